/*
 * Serializable group function entry. It shares code, intentDesc, intentParams and isFilter with
 * FunctionTypeBean and adds module fields, appIntentType and assnId.
 */
package com.evmenia.community.entity.organizations;

import java.io.Serializable;

/**
 * 校园群功能实体
 */
public class OrganizationButtonBean implements Serializable{

    public String code;
    public String intentDesc;
    public String intentParams;
    public String isFilter;
    public String moduleId;
    public String moduleName;
    public String appIntentType;
    public String assnId;
}
