/*
 * Stand-in for the Yuntongxun IM SDK's ECDevice (com.yuntongxun.ecsdk), which is not served by any
 * registry: sign-in to the IM service, the profile push, and the group and chat managers. The
 * service's work is done in memory by IMService.
 */
package com.yuntongxun.ecsdk;

import java.util.List;

public class ECDevice {

    public enum ECConnectState {
        CONNECT_SUCCESS, CONNECT_FAILED, CONNECTING
    }

    public interface OnECDeviceConnectListener {
        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnSetPersonInfoListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }

    private static final ECGroupManager groupManager = new ECGroupManager();
    private static final ECChatManager chatManager = new ECChatManager();

    /**
     * Signs the params' user in; the listener hears CONNECTING at once, then CONNECT_SUCCESS, or
     * CONNECT_FAILED when the user id, app key or token is missing. A new sign-in replaces the
     * signed-in user.
     */
    public static void login(final ECInitParams params, final OnECDeviceConnectListener listener) {
        final boolean complete = notEmpty(params.userid) && notEmpty(params.appKey) && notEmpty(params.token);
        listener.onConnectState(ECConnectState.CONNECTING, IMService.ok());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<IMService.Group> known = IMService.readGroups();
                IMService.deliver(new Runnable() {
                    @Override
                    public void run() {
                        for (IMService.Group g : known) {
                            if (!IMService.groups.containsKey(g.info.getGroupId())) {
                                IMService.groups.put(g.info.getGroupId(), g);
                            } else {
                                IMService.groups.get(g.info.getGroupId()).members.addAll(g.members);
                            }
                        }
                        signedIn(params, listener, complete).run();
                    }
                });
            }
        }).start();
    }

    private static Runnable signedIn(final ECInitParams params, final OnECDeviceConnectListener listener, final boolean complete) {
        return new Runnable() {
            @Override
            public void run() {
                if (complete) {
                    IMService.currentUser = params.userid;
                    listener.onConnectState(ECConnectState.CONNECT_SUCCESS, IMService.ok());
                } else {
                    IMService.currentUser = null;
                    listener.onConnectState(ECConnectState.CONNECT_FAILED,
                            IMService.result(IMService.BAD_SIGN_IN, "user id, app key and token are required"));
                }
            }
        };
    }

    /** Stores the signed-in user's profile; the reply carries the profile's new version. */
    public static void setPersonInfo(final PersonInfo info, final OnSetPersonInfoListener listener) {
        IMService.deliver(new Runnable() {
            @Override
            public void run() {
                String user = IMService.currentUser;
                if (user == null) {
                    listener.onSetPersonInfoComplete(IMService.notSignedIn(), 0);
                    return;
                }
                Integer old = IMService.personVersions.get(user);
                int version = old == null ? 1 : old + 1;
                IMService.persons.put(user, info);
                IMService.personVersions.put(user, version);
                listener.onSetPersonInfoComplete(IMService.ok(), version);
            }
        });
    }

    public static ECGroupManager getECGroupManager() {
        return groupManager;
    }

    public static ECChatManager getECChatManager() {
        return chatManager;
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
