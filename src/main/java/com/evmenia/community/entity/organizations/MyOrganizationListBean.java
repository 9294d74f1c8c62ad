/*
 * Serializable row of a group list. All nine fields, including userNum and flags such as isSign
 * and isAdmin, are Strings.
 */
package com.evmenia.community.entity.organizations;

import java.io.Serializable;

/**
 * 校园群实体
 */
public class MyOrganizationListBean implements Serializable{

    public String assnId;
    public String assnLogoUrl;
    public String groupId;
    public String assnName;
    public String assnDepict;
    public String userNum;
    public String isSign;
    public String status;
    public String isAdmin;
}
