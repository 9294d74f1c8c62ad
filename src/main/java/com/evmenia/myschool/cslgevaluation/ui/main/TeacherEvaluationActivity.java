/*
 * Hosts EvaluationMainFragment in teacher mode (type 1): the department spinner and school row
 * stay hidden, and searches fall back to the stored TEACHER_CDDW department. A top-right icon
 * opens EvaluationMorePop with the same mode code.
 */
package com.evmenia.myschool.cslgevaluation.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.ui.common.EvaluationMorePop;

/**
 * 教师 评价入口
 */
public class TeacherEvaluationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_frame_activity);
        // The fragment and its transaction are created only on a fresh start; after recreation the
        // FragmentManager restores the earlier fragment with its arguments.
        if (savedInstanceState == null) {
            EvaluationMainFragment mainFragment = new EvaluationMainFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            mainFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.eln_frame_layout, mainFragment);
            fragmentTransaction.commit();
        }
        // The icon is shown and wired on every create, since views are rebuilt even when the
        // fragment is restored.
        final ImageView imageView = (ImageView) findViewById(R.id.iv_add_channel);

        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.eln_right);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(imageView);
            }
        });
    }

    private void showPop(ImageView imageView) {
        // Mode code 1 matches the type given to the fragment.
        EvaluationMorePop pop = new EvaluationMorePop(this, 1);
        pop.showAsDropDown(imageView);
    }
}
