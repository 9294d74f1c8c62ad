/*
 * Packs everything one network request needs into a single bus object: the path, the parameters,
 * the files, the reply's code and tag, and either the screen or a handler and connection. The
 * screen, path, parameters, files, code and tag have getter and setter pairs. handler and
 * netConnect have only setters and are public fields that are read directly.
 */
package com.evmenia.myschool.dormitory.event;

import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * One request as the dormitory screens put it on the bus: path, parameters, files, the reply's
 * message code and tag, and the screen (or handler and connection) that runs it.
 */
public class GetNetDataEvent {
    /**
     * This is 0 until setMsgCode runs, so an unset code cannot be told apart from a real 0.
     */
    private int msgCode;
    private String tag;
    private String url;
    /**
     * This is a raw Map, so neither key nor value types are checked at compile time.
     */
    private Map params;
    /**
     * Null unless setFiles runs, so a request without files leaves it null rather than empty.
     */
    private ArrayList<File> files;
    private BaseAppCompatActivity appActivity;
    public BaseHandler handler;
    public NetConnect netConnect;

    public int getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public ArrayList<File> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<File> files) {
        this.files = files;
    }

    public BaseAppCompatActivity getAppActivity() {
        return appActivity;
    }

    public void setAppActivity(BaseAppCompatActivity appActivity) {
        this.appActivity = appActivity;
    }

    public void setHandler(BaseHandler handler) {
        this.handler = handler;
    }

    public void setNetConnect(NetConnect netConnect) {
        this.netConnect = netConnect;
    }
}
