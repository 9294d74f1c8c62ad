/*
 * Holds one service guide entry: a display type, a service code, a name, the content text and an
 * image value, each behind plain accessors. showType is only stored here, and how the content is
 * presented from it is decided by whatever reads the entry.
 */
package com.evmenia.myschool.dormitory.repository.entity;

public class MenuItemDetailTextEntity {
    private String showType;
    private String serviceCode;
    private String serviceContent;
    private String serviceName;

    /**
     * image is a plain String, and nothing here checks its form.
     */
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
