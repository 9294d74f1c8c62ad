/*
 * One action button attached to a welcome step, listed in WelcomeStep.nodePlusList.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

public class NodeOperation {
    public String isLocal;
    //访问地址
    public String accessAddr;
    public String isRemote;
    //操作code
    public String nodeCode;
    //结点ID
    public String nodeId;
    //按钮名称
    public String buttonName;
    //按钮类型
    public String buttonType;
}
