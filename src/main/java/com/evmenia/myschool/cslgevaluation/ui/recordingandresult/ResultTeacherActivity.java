/*
 * Hosts a single ResultFragment in a frame layout under the same title as the pager screens,
 * without the recording page.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

public class ResultTeacherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_frame_activity);
        ((TextView)findViewById(R.id.tv_common_title)).setText("评价结果");

        ResultFragment fragment = new ResultFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a second copy. In that case the new instance goes unused and an empty transaction
        // is committed.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.eln_frame_layout, fragment);
        }
        fragmentTransaction.commit();
    }
}
