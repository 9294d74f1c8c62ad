/*
 * Shows one image full screen. The view is built in code, loaded from the "uri" intent extra, and
 * a tap anywhere on it closes the activity.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Description:显示一张大图片
 */
public class CommonBigPhoto extends Activity {

    private SimpleDraweeView draView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        draView = new SimpleDraweeView(this);
        draView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(draView);
        // The caller must supply the "uri" string extra. It is parsed as given and handed to the
        // drawee view, which loads and displays it.
        String uri = getIntent().getStringExtra("uri");
        draView.setImageURI(Uri.parse(uri));
        draView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
