// Stand-in for the QR code scanner screen. The camera is a device that the host does not have: the
// text that the camera would read from a code comes from the system property evmenia.scan. With
// it set, the screen finishes at once with RESULT_OK and the text as the "scan_result" extra; unset,
// it finishes with RESULT_CANCELED and no data, as when the user backs out of the scanner.
package com.evmenia.common.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {
	public static final String SCAN_PROPERTY = "evmenia.scan";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("扫描二维码");
		setContentView(text);
		String content = System.getProperty(SCAN_PROPERTY);
		if (content == null || content.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra("scan_result", content);
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
