/*
 * Opens the school calendar by forwarding straight away to ShowImageActivity with a full image
 * address and a title, then closing itself, so this screen works only as a launcher.
 */
package com.evmenia.myschool.cslgschoolcalendar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.myschool.R;

public class SchoolCalendlarActivity extends BaseActivity {
    /**
     * Path of the calendar image, which onCreate appends to a fixed host prefix to form the
     * address passed on.
     */
    public String calendlarURI="/xiaoliPic/xiaoli-cslg-2016-2017.png";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_calendlar);
        TextView title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("校历");
        // The image address and the title travel to ShowImageActivity as Intent extras under the
        // keys "url" and "titleStr".
        Intent intent = new Intent(SchoolCalendlarActivity.this, ShowImageActivity.class);
        intent.putExtra("url", "http://app.campus.example:8891/magus"+calendlarURI);
        intent.putExtra("titleStr", "校历");
        startActivity(intent);
        // Calling finish right after startActivity takes this screen off the back stack, so
        // pressing back skips it.
        finish();

    }
    private class WebViewClientDemo extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // 如果不需要其他对点击链接事件的处理返回true 否则返回false
            return true;
        }

    }
}
