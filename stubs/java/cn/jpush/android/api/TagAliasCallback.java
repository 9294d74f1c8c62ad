// Stand-in for the JPush Android SDK's TagAliasCallback (cn.jpush.android.api), which no registry
// serves (io.github.jpush:jiguang-sdk is the server-side SDK): the answer to setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 means the alias and tags were set. */
    void gotResult(int code, String alias, Set<String> tags);
}
