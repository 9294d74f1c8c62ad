// Stand-in for the JPush Android SDK's JPushInterface (cn.jpush.android.api), which no registry
// serves (io.github.jpush:jiguang-sdk is the server-side SDK). There is no push service: it keeps
// the alias and tags it is given and answers code 0 on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static Set<String> tags;

    private JPushInterface() {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias;
            JPushInterface.tags = tags;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }
}
