/*
 * Hosts RecordingFragment with type 3, so the college spinner is shown; with no rsCode given, the
 * fragment runs in record mode with change and delete.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

public class RecordingSchoolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_frame_activity);
        ((TextView)findViewById(R.id.tv_common_title)).setText("评价记录");
        RecordingFragment fragment = new RecordingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the one it had. commit runs either way.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.eln_frame_layout, fragment);
        }
        fragmentTransaction.commit();
    }
}
