// Stand-in for the Umeng share SDK's SmsHandler (com.umeng.socialize.sso), which no registry
// serves. No message is sent.
package com.umeng.socialize.sso;

public class SmsHandler {
    /** There is no platform to register with. */
    public void addToSocialSDK() {
    }
}
