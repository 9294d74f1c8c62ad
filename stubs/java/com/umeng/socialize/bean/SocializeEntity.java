// Stand-in for the Umeng share SDK's SocializeEntity (com.umeng.socialize.bean), which no
// registry serves: the share service's record of one share, handed to the listener.
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String descriptor;
    private final String shareContent;

    public SocializeEntity(String descriptor, String shareContent) {
        this.descriptor = descriptor;
        this.shareContent = shareContent;
    }

    @Override
    public String toString() {
        return descriptor + ": " + shareContent;
    }
}
