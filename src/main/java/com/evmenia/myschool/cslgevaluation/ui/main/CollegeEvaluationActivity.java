/*
 * Hosts the evaluation main fragment for college-level users and adds a header button that opens
 * the records and results popup. The value 2 is passed both as the fragment's "type" argument and
 * to EvaluationMorePop, where 2 selects the college record and result screens.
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
 * 学院评价
 */
public class CollegeEvaluationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_frame_activity);

        EvaluationMainFragment evaluationMainFragment = new EvaluationMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        evaluationMainFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // On a recreate, the fragment manager restores the fragment it already holds. The new
        // instance is therefore added only on a first start, because adding it again would stack a
        // second copy in the frame.
        if (savedInstanceState == null) {
            //fragment事务
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            //用于显示Fragment
            fragmentTransaction.add(R.id.eln_frame_layout, evaluationMainFragment);
            //提交
            fragmentTransaction.commit();
        }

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

    /**
     * 显示更多对话框
     */
    private void showPop(ImageView imageView) {
        EvaluationMorePop evaluationMorePop = new EvaluationMorePop(CollegeEvaluationActivity.this, 2);
        // Anchored to the header image, so the popup opens just below it; a new popup is built on
        // each tap.
        evaluationMorePop.showAsDropDown(imageView);
    }
}
