// Stand-in for the Umeng share SDK's SocializeConfig (com.umeng.socialize.bean), which no
// registry serves: the platforms the share panel offers, in order.
package com.umeng.socialize.bean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SocializeConfig {
    private List<SHARE_MEDIA> platforms = Collections.emptyList();

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = Arrays.asList(platforms);
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }
}
