package com.evmenia.myschool.dormitory.repository.entity;

/**
 * One link of a service guide entry that shows as a list: its name and address.
 */
public class MenuItemDetailGridEntity {
    private String serviceName;
    private String serviceLink;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceLink() {
        return serviceLink;
    }

    public void setServiceLink(String serviceLink) {
        this.serviceLink = serviceLink;
    }
}
