/*
 * Shows an untitled dialog with one text field and two buttons, and exposes their click handlers
 * and the trimmed text to the caller. The views are looked up only in onCreate, which runs on the
 * first show(), so callers must call show() before setOkClick or setNoClick.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.evmenia.myschool.R;

public class ApprovalDialog extends Dialog {
	private EditText edit;
	private Button ok, no;
	
    public ApprovalDialog(Context context) {
        super(context);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window has already
        // been configured.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.leave_approval_dialog);

        edit = (EditText) findViewById(R.id.approval_edit);
        ok = (Button) findViewById(R.id.approval_ok);
        no = (Button) findViewById(R.id.approval_no);
    }

    public void setOkClick(View.OnClickListener click) {
        ok.setOnClickListener(click);
    }
    
    public void setNoClick(View.OnClickListener click) {
        no.setOnClickListener(click);
    }
    
    /**
     * Trims surrounding whitespace, so a field holding only spaces returns an empty string.
     */
    public String getEditString(){
    	return edit.getText().toString().trim();
    }
}
