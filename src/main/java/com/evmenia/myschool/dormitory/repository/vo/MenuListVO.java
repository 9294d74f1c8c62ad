package com.evmenia.myschool.dormitory.repository.vo;

import java.io.Serializable;

/**
 * A service guide entry: its name, code and how it shows ("text" or a list).
 */
public class MenuListVO implements Serializable {
    private String serviceName;
    private String serviceCode;
    private String showType;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
