/*
 * Reuses the community post editor as a form for a new message-board post. It hides the title
 * field and keeps only the content field. On send, it checks the content length and image count,
 * then submits the content and picked images to the save-message endpoint.
 */
package com.evmenia.myschool.dormitory.ui.messageboard;

import android.view.View;
import android.widget.LinearLayout;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.NetParam;
import com.evmenia.community.ui.activity.PostedNewActivity;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

public class MessageBoardNewActivity extends PostedNewActivity {

    @Override
    protected void initGUIView() {
        super.initGUIView();
        titleTv.setText("发留言");
        postedTitleEt.setText("标题隐藏中");
        postedTitleEt.setVisibility(View.GONE);
        postedContentEt.setBackgroundResource(R.drawable.bg_btn_gray);
        postedContentEt.setHint("写下您想说的话……");
        ((LinearLayout.LayoutParams) postedContentEt.getLayoutParams()).setMargins(30, 20, 30, 0);
    }

    @Override
    public void sendData(String title, String content) {
        // Content over 300 characters is rejected with a toast. A null content skips this check
        // and is sent as is.
        if (content != null && content.length() > 300) {
            UiTool.showToast(this, "内容不能超过300个字");
        } else if (filenames.size() > 6) {
            UiTool.showToast(this, "图片不能超过6张");
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("token", GlobalParams.getUserPassword());
            param.put("msgContent", content);
            // The images in filenames are uploaded under the "picture" field, and the result goes
            // to the inherited handler.
            NetParam netParam = new NetParam(this, "/messageboard/saveMessage", param, filenames, handler, 1, "picture");
            netConnect.addNet(netParam);
        }
    }
}
