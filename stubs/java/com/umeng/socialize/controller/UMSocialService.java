// Stand-in for the Umeng share SDK's UMSocialService (com.umeng.socialize.controller), which no
// registry serves. Nothing is sent anywhere: it keeps the content and media it is given, and
// openShare() reports the share as done (code 200) on the first offered platform, as if the user
// had picked it, on the main looper.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    private static final int STATUS_OK = 200;

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private final List<UMediaObject> media = new ArrayList<UMediaObject>();
    private String shareContent;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareMedia(UMediaObject object) {
        media.add(object);
    }

    public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        List<SHARE_MEDIA> platforms = config.getPlatforms();
        final SHARE_MEDIA platform = platforms.isEmpty() ? null : platforms.get(0);
        final SocializeEntity entity = new SocializeEntity(descriptor, shareContent);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, STATUS_OK, entity);
            }
        });
    }
}
