/*
 * Part of the stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk): the IM service itself,
 * kept in memory for as long as the app's process runs. It holds who is signed in, each user's
 * profile, the groups with their members and pending join requests, and every message sent.
 * Replies reach the caller on the main thread, as the service's network replies would. The groups
 * that the school's records name (a date's or an association's group) already stand in the service:
 * at sign-in those it lacks are read from the school server stand-in's "/imapi/groups" list, and
 * those it holds gain the members that the records have added since (e.g. an approved member).
 */
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

import com.evmenia.common.GlobalParams;
import com.yuntongxun.ecsdk.im.ECGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class IMService {

    /** Result codes. The app checks 200 (success) and, for joinGroup, 590017 (already a member). */
    static final int OK = 200;
    static final int NOT_SIGNED_IN = 520001;
    static final int BAD_SIGN_IN = 520002;
    static final int NO_SUCH_GROUP = 590010;
    static final int ALREADY_MEMBER = 590017;
    static final int NOT_OWNER = 590018;
    static final int NO_SUCH_REQUEST = 590019;
    static final int NOT_MEMBER = 590020;

    static class Group {
        ECGroup info;
        final Set<String> members = new LinkedHashSet<String>();
        final Set<String> requests = new LinkedHashSet<String>();
    }

    /** The signed-in IM user id, or null. */
    static String currentUser;
    static final Map<String, PersonInfo> persons = new HashMap<String, PersonInfo>();
    static final Map<String, Integer> personVersions = new HashMap<String, Integer>();
    static final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    static final List<ECMessage> messages = new ArrayList<ECMessage>();
    private static int groupSeq = 0;

    private IMService() {
    }

    static ECError result(int code, String msg) {
        return new ECError(code, msg);
    }

    static ECError ok() {
        return new ECError(OK, "");
    }

    static ECError notSignedIn() {
        return new ECError(NOT_SIGNED_IN, "not signed in");
    }

    static void deliver(Runnable reply) {
        new Handler(Looper.getMainLooper()).post(reply);
    }

    static String newGroupId() {
        groupSeq++;
        return "g" + (8000 + groupSeq);
    }

    /** A copy of the group's record, as the service returns it. */
    static ECGroup copy(ECGroup g) {
        ECGroup c = new ECGroup();
        c.setGroupId(g.getGroupId());
        c.setName(g.getName());
        c.setDeclare(g.getDeclare());
        c.setScope(g.getScope());
        c.setPermission(g.getPermission());
        c.setOwner(g.getOwner());
        return c;
    }

    /**
     * The groups of the service's records: rows {groupId, name, owner, permission ("NEED_AUTH" or
     * none), members, requests}; none when the records cannot be read.
     */
    static List<Group> readGroups() {
        List<Group> known = new ArrayList<Group>();
        try (InputStream in = new URL(GlobalParams.getServerUrl() + "/imapi/groups").openStream()) {
            JSONArray rows = new JSONObject(new String(in.readAllBytes(), "UTF-8")).optJSONArray("results");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                Group g = new Group();
                g.info = new ECGroup();
                g.info.setGroupId(row.getString("groupId"));
                g.info.setName(row.optString("name"));
                g.info.setOwner(row.optString("owner"));
                g.info.setPermission("NEED_AUTH".equals(row.optString("permission")) ? ECGroup.Permission.NEED_AUTH : null);
                g.members.add(g.info.getOwner());
                addAll(g.members, row.optJSONArray("members"));
                addAll(g.requests, row.optJSONArray("requests"));
                known.add(g);
            }
        } catch (Exception noRecords) {
            // the service then holds only the groups made while it runs
        }
        return known;
    }

    private static void addAll(Set<String> to, JSONArray names) throws Exception {
        for (int i = 0; names != null && i < names.length(); i++) {
            to.add(names.getString(i));
        }
    }

    static String nickNameOf(String userId) {
        PersonInfo p = persons.get(userId);
        return p != null && p.nickName != null && p.nickName.length() > 0 ? p.nickName : userId;
    }
}
