/*
 * Non-Serializable group list entry. Every field is a String, including fields that
 * OrganizationDetailBean holds as typed lists.
 */
package com.evmenia.community.entity.organizations;

/**
 * 校园群实体
 */
public class OrganizationListBean {

    public String assnState;
    public String assnPictureAlbum;
    public String editTime;
    public String addTime;
    public String assnIntroduction;
    public String assnId;
    public String createUser;
    public String assnDepict;
    public String assnLogoUrl;
    public String assnName;
    /**
     * assnNotice : 社团通知
     * assnDictCodeList : 校园群池的id
     * appAssociationModuleList : 对应的功能id
     * communityAssnPic : 校园群相册
     */

    public String assnNotice;
    public String assnDictCodeList;
    /**
     * A String here, but an ArrayList of OrganizationButtonBean in OrganizationDetailBean, so the
     * two do not convert directly.
     */
    public String appAssociationModuleList;
    public String communityAssnPic;
}
