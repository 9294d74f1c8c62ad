/*
 * Checks the chat side after a full sign-in: a text sent in a one-to-one chat, and a group sync
 * that must report a group the user has just created through the SDK. signIn logs in, takes the
 * intent the login started, starts the main screen and waits until the SDK reports a successful
 * connection, which both tests need before they use it.
 */
package com.yuntongxun.ecdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.R;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.group.GroupService;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ChatTest extends AppTestBase {

    private void signIn() {
        login("S2017001", "123456");
        nextStarted();
        start(MainActivity.class, new Intent());
        waitFor(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
    }

    @Test
    public void aSentTextAppearsInTheChat() {
        signIn();
        MainActivity main = start(MainActivity.class, new Intent());
        // Asks for a chat with T1001 under the given display name, and the intent this starts is
        // then used to start ChattingActivity.
        CCPAppManager.startChattingAction(main, "T1001", "王老师");
        ChattingActivity chat = start(ChattingActivity.class, nextStarted());
        // The display name passed above becomes the chat's title.
        assertEquals("王老师", ((TextView) chat.findViewById(R.id.tv_common_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.chatting_content_et)).setText("老师好");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        ListView list = chat.findViewById(R.id.chatting_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Once sent, the message is the list's only row and the input box has been emptied.
        assertEquals("", ((EditText) chat.findViewById(R.id.chatting_content_et)).getText().toString());
    }

    @Test
    public void syncGroupReportsTheUsersGroups() {
        signIn();
        ECGroup group = new ECGroup();
        group.setName("周末约会");
        List<String> ids = new ArrayList<>();
        ECDevice.getECGroupManager().createGroup(group, new ECGroupManager.OnCreateGroupListener() {
            @Override
            public void onCreateGroupComplete(ECError error, ECGroup created) {
                // Runs in the SDK's callback; the list lets the waiting test read the new group's
                // id.
                ids.add(created.getGroupId());
            }
        });
        waitFor(() -> ids.size() == 1);
        List<String> synced = new ArrayList<>();
        GroupService.syncGroup(new GroupService.Callback() {
            // done marks the end of the sync, while each group's own report adds its id.
            public void onSyncGroup() { synced.add("done"); }
            public void onSyncGroupInfo(String groupId) { synced.add(groupId); }
            public void onGroupDel(String groupId) { synced.add("gone " + groupId); }
            public void onUpdateGroupAnonymitySuccess(String groupId, boolean anonymity) { }
            public void onError(ECError error) { synced.add("error"); }
        });
        // The group info callbacks are expected to have run by the time done is added, so the
        // created group's id must already be in the list.
        waitFor(() -> synced.contains("done"));
        assertTrue(synced.contains(ids.get(0)));
    }
}
