package com.evmenia.myschool.newstudentwelcome.entity;

import java.util.ArrayList;

public class WelcomeStep {
    public String state;
    public String nodeCode;
    public String nodeName;
    public String nodeState;
    public String isLocal;
    public String address;
    public String isRemote;
    public String nodeStateCode;
    public String nodeStateName;

    //是否需要开启子节点
    public String required;
    //结点操作
    public ArrayList<NodeOperation> nodePlusList;

    /**
     * step is the only int here, so it defaults to 0 when absent rather than null.
     */
    public int step;

    public String showMsg;
}
