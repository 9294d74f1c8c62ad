package com.evmenia.myschool.generalaffairs.Common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.myschool.R;

/**
 * A confirm dialog: a title, a message and 确定/取消 buttons. As with ApprovalDialog, the views exist
 * once show() has run, so callers set the texts and clicks after show(). 取消 closes it unless a
 * caller sets its own click.
 */
public class CommonDialog extends Dialog {
    private TextView title, message;
    private Button ok, cancel;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.generalaffairs_common_dialog);

        title = (TextView) findViewById(R.id.common_dialog_title);
        message = (TextView) findViewById(R.id.common_dialog_message);
        ok = (Button) findViewById(R.id.common_dialog_ok);
        cancel = (Button) findViewById(R.id.common_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDialogTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setOkClick(View.OnClickListener click) {
        ok.setOnClickListener(click);
    }

    public void setCancelClick(View.OnClickListener click) {
        cancel.setOnClickListener(click);
    }
}
