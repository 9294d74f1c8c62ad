/*
 * Holds one file reference as a URI string, a flag saying it came from the network, and an id.
 */
package com.evmenia.myschool.repairmanage.entity;

public class FileModel {
    public boolean isFromNet;
    public String mUri;
    public String id;

    public FileModel(String uri, boolean fromnet, String _id) {
        this.mUri = uri;
        this.isFromNet = fromnet;
        this.id = _id;
    }
}
