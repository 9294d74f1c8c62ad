/*
 * Stand-in for the Yuntongxun IM SDK's ECGroupManager (com.yuntongxun.ecsdk): IM groups, their
 * members and join requests, kept in memory by IMService. Every call needs a signed-in user.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;

import java.util.ArrayList;
import java.util.List;

public class ECGroupManager {

    public interface OnCreateGroupListener {
        void onCreateGroupComplete(ECError error, ECGroup group);
    }

    public interface OnJoinGroupListener {
        void onJoinGroupComplete(ECError error, String groupId);
    }

    public interface OnSearchPublicGroupsListener {
        void onSearchPublicGroupsComplete(ECError error, List<ECGroup> groups);
    }

    public interface OnAckJoinGroupRequestListener {
        void onAckJoinGroupRequestComplete(ECError error, String groupId, String member);
    }

    public interface OnQueryOwnGroupsListener {
        void onQueryGroupComplete(ECError error, List<ECGroup> groups);
    }

    ECGroupManager() {
    }

    /** Creates the group with a new id; its owner (the signed-in user unless set) is its first member. */
    public void createGroup(final ECGroup group, final OnCreateGroupListener listener) {
        IMService.deliver(new Runnable() {
            @Override
            public void run() {
                String user = IMService.currentUser;
                if (user == null) {
                    listener.onCreateGroupComplete(IMService.notSignedIn(), null);
                    return;
                }
                IMService.Group g = new IMService.Group();
                g.info = IMService.copy(group);
                g.info.setGroupId(IMService.newGroupId());
                if (g.info.getOwner() == null || g.info.getOwner().length() == 0) {
                    g.info.setOwner(user);
                }
                g.members.add(g.info.getOwner());
                IMService.groups.put(g.info.getGroupId(), g);
                listener.onCreateGroupComplete(IMService.ok(), IMService.copy(g.info));
            }
        });
    }

    /**
     * Joins the signed-in user to the group, or, where the group needs the owner's consent, files a
     * join request for the owner to answer. A member already in it gets 590017.
     */
    public void joinGroup(final String groupId, String declare, final OnJoinGroupListener listener) {
        // The declare text is ignored in this stub, while the real SDK passes it to the group
        // owner along with the join request.
        IMService.deliver(new Runnable() {
            @Override
            public void run() {
                String user = IMService.currentUser;
                IMService.Group g = IMService.groups.get(groupId);
                if (user == null) {
                    listener.onJoinGroupComplete(IMService.notSignedIn(), groupId);
                } else if (g == null) {
                    listener.onJoinGroupComplete(IMService.result(IMService.NO_SUCH_GROUP, "no such group"), groupId);
                } else if (g.members.contains(user)) {
                    listener.onJoinGroupComplete(IMService.result(IMService.ALREADY_MEMBER, "already a member"), groupId);
                } else {
                    if (g.info.getPermission() == ECGroup.Permission.NEED_AUTH) {
                        g.requests.add(user);
                    } else {
                        g.members.add(user);
                    }
                    listener.onJoinGroupComplete(IMService.ok(), groupId);
                }
            }
        });
    }

    /** Finds the group whose id is the match's keywords; none found is an error. */
    public void searchPublicGroups(final ECGroupMatch match, final OnSearchPublicGroupsListener listener) {
        IMService.deliver(new Runnable() {
            @Override
            public void run() {
                if (IMService.currentUser == null) {
                    listener.onSearchPublicGroupsComplete(IMService.notSignedIn(), null);
                    return;
                }
                // Only a search by group id can find a group in this stub; any other search type
                // ends in the no-such-group error, while the real SDK can also search groups by
                // name.
                IMService.Group g = match.getSearchType() == ECGroupMatch.SearchType.GROUPID
                        ? IMService.groups.get(match.getKeywords()) : null;
                if (g == null) {
                    listener.onSearchPublicGroupsComplete(IMService.result(IMService.NO_SUCH_GROUP, "no such group"), null);
                    return;
                }
                List<ECGroup> found = new ArrayList<ECGroup>();
                found.add(IMService.copy(g.info));
                listener.onSearchPublicGroupsComplete(IMService.ok(), found);
            }
        });
    }

    /** The group's owner agrees to (the member joins) or refuses a pending join request. */
    public void ackJoinGroupRequest(final String groupId, final String member, final ECAckType type,
            final OnAckJoinGroupRequestListener listener) {
        IMService.deliver(new Runnable() {
            @Override
            public void run() {
                String user = IMService.currentUser;
                IMService.Group g = IMService.groups.get(groupId);
                ECError error;
                if (user == null) {
                    error = IMService.notSignedIn();
                } else if (g == null) {
                    error = IMService.result(IMService.NO_SUCH_GROUP, "no such group");
                } else if (!user.equals(g.info.getOwner())) {
                    error = IMService.result(IMService.NOT_OWNER, "only the owner answers join requests");
                } else if (!g.requests.remove(member)) {
                    error = IMService.result(IMService.NO_SUCH_REQUEST, "no join request from " + member);
                } else {
                    if (type == ECAckType.AGREE) {
                        g.members.add(member);
                    }
                    error = IMService.ok();
                }
                listener.onAckJoinGroupRequestComplete(error, groupId, member);
            }
        });
    }

    /** The groups that the signed-in user is a member of. */
    public void queryOwnGroups(final OnQueryOwnGroupsListener listener) {
        IMService.deliver(new Runnable() {
            @Override
            public void run() {
                String user = IMService.currentUser;
                if (user == null) {
                    listener.onQueryGroupComplete(IMService.notSignedIn(), null);
                    return;
                }
                List<ECGroup> own = new ArrayList<ECGroup>();
                for (IMService.Group g : IMService.groups.values()) {
                    if (g.members.contains(user)) {
                        own.add(IMService.copy(g.info));
                    }
                }
                listener.onQueryGroupComplete(IMService.ok(), own);
            }
        });
    }
}
