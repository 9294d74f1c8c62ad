// Stand-in for the Umeng share SDK's UMServiceFactory (com.umeng.socialize.controller), which no
// registry serves: one share service per descriptor.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    private UMServiceFactory() {
    }

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService s = services.get(descriptor);
        if (s == null) {
            s = new UMSocialService(descriptor);
            services.put(descriptor, s);
        }
        return s;
    }
}
