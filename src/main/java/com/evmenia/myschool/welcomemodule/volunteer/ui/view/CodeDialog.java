/*
 * Dialog that shows a QR code image for one student, loaded from a remote report URL built from
 * the student id. The one-argument constructor leaves studentId null, so no image is requested;
 * tapping outside or pressing back closes the dialog.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;

import com.evmenia.myschool.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CodeDialog extends Dialog {
    private String studentId;
    private ImageView code;

    public CodeDialog(Context context) {
        super(context);
    }

    public CodeDialog(Context context, String studentId, int theme) {
        super(context, theme);
        this.studentId = studentId;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_welcomemodule_code);
        code = (ImageView) findViewById(R.id.code);
        if (!TextUtils.isEmpty(studentId)) {
            // The id is placed inside a JSON parameter with type 2, and the whole string is passed
            // as the image URL to the shared ImageLoader.
            String url = "http://app.school.example:8891/magus/welcomecampusweb/report/create_welcome_qrcode_info?params=%20{\"studentId\":\"" + studentId + "\",\"type\":\"2\"}";
            ImageLoader.getInstance().displayImage(url, code);
        }
		setCanceledOnTouchOutside(true);
        setCancelable(true);
	}
}
