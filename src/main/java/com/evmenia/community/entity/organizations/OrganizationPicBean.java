/*
 * Serializable picture entry of a group album, linked by assnId, with its description, state and
 * createUser fields kept as Strings.
 */
package com.evmenia.community.entity.organizations;

import java.io.Serializable;

public class OrganizationPicBean implements Serializable{

    public String assnPictureDepict;
    public String assnPictureId;
    public String pictureState;
    public String createUser;
    public String assnPictureUrl;
    public String assnId;
    public String addTime;
}
