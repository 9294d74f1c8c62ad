// Stand-in for the Umeng share SDK's SocializeListeners (com.umeng.socialize.controller.listener),
// which no registry serves: the callbacks of a share.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
    private SocializeListeners() {
    }

    public interface SnsPostListener {
        void onStart();

        /** stCode 200 means the share went through. */
        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }
}
