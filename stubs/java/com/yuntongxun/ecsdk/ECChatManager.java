/*
 * Stand-in for the Yuntongxun IM SDK's ECChatManager (com.yuntongxun.ecsdk): sends text messages
 * and gives back a conversation, kept in memory by IMService.
 */
package com.yuntongxun.ecsdk;

import java.util.ArrayList;
import java.util.List;

public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);
    }

    ECChatManager() {
    }

    /**
     * Sends the message from the signed-in user. A message to a known group needs its sender to be
     * a member; any other id is taken as a person's.
     */
    public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        IMService.deliver(new Runnable() {
            @Override
            public void run() {
                String user = IMService.currentUser;
                IMService.Group g = IMService.groups.get(message.to);
                if (user == null) {
                    listener.onSendMessageComplete(IMService.notSignedIn(), message);
                } else if (g != null && !g.members.contains(user)) {
                    listener.onSendMessageComplete(IMService.result(IMService.NOT_MEMBER, "not a member of the group"), message);
                } else {
                    message.from = user;
                    message.nickName = IMService.nickNameOf(user);
                    message.msgTime = System.currentTimeMillis();
                    IMService.messages.add(message);
                    listener.onSendMessageComplete(IMService.ok(), message);
                }
            }
        });
    }

    /**
     * The signed-in user's conversation with a person or a group, oldest first: for a group every
     * message sent to it, for a person those between the two.
     */
    public List<ECMessage> getConversation(String sessionId) {
        List<ECMessage> list = new ArrayList<ECMessage>();
        String user = IMService.currentUser;
        if (user == null || sessionId == null) {
            return list;
        }
        boolean group = IMService.groups.containsKey(sessionId);
        for (ECMessage m : IMService.messages) {
            if (group ? sessionId.equals(m.to)
                    : (user.equals(m.from) && sessionId.equals(m.to)) || (sessionId.equals(m.from) && user.equals(m.to))) {
                list.add(m);
            }
        }
        return list;
    }
}
