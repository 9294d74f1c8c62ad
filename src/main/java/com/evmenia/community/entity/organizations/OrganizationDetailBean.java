/*
 * Serializable detail of one group: descriptive texts, the isSign and isAdmin flags, edit and
 * creator fields, and two nested lists holding its function entries and album pictures.
 */
package com.evmenia.community.entity.organizations;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationDetailBean implements Serializable{

    public String addTime;

    public String assnId;
    public String assnIntroduction;
    public String assnNotice;
    public String groupId;
    public String assnDepict;
    public String assnLogoUrl;
    public String assnName;
    public String isSign;
    public String isAdmin;
    public String assnPictureAlbum;

    public String editTime;
    public String createUser;
    public String assnDictCode;
    public String status;
    

    /**
     * Both element types implement Serializable, which serialising this class through these lists
     * requires.
     */
    public ArrayList<OrganizationButtonBean> appAssociationModuleList;
    public ArrayList<OrganizationPicBean> communityAssnPicList;
}
