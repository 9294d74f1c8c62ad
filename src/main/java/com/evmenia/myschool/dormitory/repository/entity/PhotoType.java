/*
 * Pairs a uri string with the isNet flag, exposed as isNet() and setNet() under the boolean bean
 * naming pattern; the flag is false until set.
 */
package com.evmenia.myschool.dormitory.repository.entity;

public class PhotoType {
    private boolean isNet;
    private String uri;

    public boolean isNet() {
        return isNet;
    }

    public void setNet(boolean net) {
        isNet = net;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
