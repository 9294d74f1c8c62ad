/*
 * Hosts EvaluationMainFragment in school mode (type 3) and shows a top-right icon that opens
 * EvaluationMorePop with the same mode code.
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
 * 学校 评价入口
 */
public class SchoolEvaluationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_frame_activity);
        EvaluationMainFragment mainFragment = new EvaluationMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        mainFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A fragment is built on every create but added only on a fresh start, because after
        // recreation the FragmentManager restores the earlier instance; the commit then carries an
        // empty transaction.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.eln_frame_layout, mainFragment);
        }
        fragmentTransaction.commit();
        // The icon view comes from the frame layout, so it is set up on every create, including
        // recreation.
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
        // Mode code 3 matches the type given to the fragment.
        EvaluationMorePop pop = new EvaluationMorePop(this, 3);
        pop.showAsDropDown(imageView);
    }
}
