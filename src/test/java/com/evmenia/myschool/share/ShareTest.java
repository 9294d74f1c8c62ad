/*
 * Opens the share screen, checks its title, taps the share control and expects a success toast.
 */
package com.evmenia.myschool.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.share.ui.activity.SchoolshareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing the app through the share service's stand-in. */
public class ShareTest extends AppTestBase {

    @Test
    public void tappingTheCodeSharesTheApp() {
        SchoolshareActivity screen = start(SchoolshareActivity.class, new Intent());
        assertEquals("分享", ((android.widget.TextView) screen.findViewById(R.id.tv_common_title)).getText().toString());
        screen.findViewById(R.id.share).performClick();
        // Runs the pending main-looper work so the toast raised by the share is already shown when
        // it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
