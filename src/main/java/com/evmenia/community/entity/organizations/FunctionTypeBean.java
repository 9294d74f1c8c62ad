/*
 * Plain, non-Serializable holder of a code, a filter flag and intent parameters.
 */
package com.evmenia.community.entity.organizations;

public class FunctionTypeBean {

    public String code;
    public String isFilter;
    public String intentParams;
    public String intentDesc;
}
