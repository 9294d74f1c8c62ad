/*
 * Reads the recipient id and the title from the launching intent, lists the IM conversation with
 * that recipient, and sends the typed text as a new message. The adapter reads only the messages
 * list, and refresh rebuilds that list from ECChatManager.getConversation. send locks the button
 * until the SDK's completion callback runs. That callback clears the box and reloads on success,
 * or logs the code and shows a toast on failure.
 */
package com.yuntongxun.ecdemo.ui.chatting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.R;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat with one person or group (extra RECIPIENTS: an IM id or group id; CONTACT_USER: the
 * title): the conversation that the IM service keeps, and a box to send a text.
 */
public class ChattingActivity extends BaseActivity {

	public static final String RECIPIENTS = "recipients";
	public static final String CONTACT_USER = "contact_user";

	private String recipients;
	private ListView messageList;
	private EditText contentEt;
	private Button sendBtn;
	/**
	 * This list is refilled in place and never replaced, so the adapter keeps reading the same
	 * list that refresh fills.
	 */
	private final List<ECMessage> messages = new ArrayList<ECMessage>();
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chatting);
		recipients = getIntent().getStringExtra(RECIPIENTS);
		((TextView) findViewById(R.id.tv_common_title)).setText(getIntent().getStringExtra(CONTACT_USER));
		messageList = (ListView) findViewById(R.id.chatting_list);
		contentEt = (EditText) findViewById(R.id.chatting_content_et);
		sendBtn = (Button) findViewById(R.id.chatting_send_btn);
		adapter = new MessageAdapter();
		messageList.setAdapter(adapter);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		// refresh is called only here and after a successful send, so the list shows the
		// conversation as it stood at those moments.
		refresh();
	}

	private void refresh() {
		messages.clear();
		messages.addAll(ECDevice.getECChatManager().getConversation(recipients));
		adapter.notifyDataSetChanged();
	}

	private void send() {
		String text = contentEt.getText().toString();
		// Text that is empty after trimming is not sent, but text that passes is sent as typed,
		// with its spaces kept.
		if (!StringTool.isNotNull(text.trim())) {
			return;
		}
		// The button blocks a second send while one is still out, and the callback turns it back
		// on in both branches.
		sendBtn.setEnabled(false);
		ECDevice.getECChatManager().sendMessage(new ECMessage(recipients, text), new ECChatManager.OnSendMessageListener() {
			@Override
			public void onSendMessageComplete(ECError error, ECMessage message) {
				sendBtn.setEnabled(true);
				// A code of 200 counts as success, as it does in the group sync.
				if (error.errorCode == 200) {
					contentEt.setText("");
					refresh();
				} else {
					CommonTool.showLog("send message fail, errorCode=" + error.errorCode);
					UiTool.showToast(ChattingActivity.this, "发送失败，请稍后再试！");
				}
			}
		});
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids follow the list's current order.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Passing the parent with false gives the row the parent's layout params without
				// adding the row to the parent, which the ListView does itself.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatting_msg, parent, false);
			}
			ECMessage message = messages.get(position);
			((TextView) convertView.findViewById(R.id.chatting_msg_from)).setText(message.getNickName() + "  "
					+ CommonTool.parseDateToString(message.getMsgTime(), "yyyy-MM-dd HH:mm"));
			((TextView) convertView.findViewById(R.id.chatting_msg_text)).setText(message.getText());
			return convertView;
		}
	}
}
