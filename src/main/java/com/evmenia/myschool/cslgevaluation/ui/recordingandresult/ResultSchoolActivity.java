package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Same two-page layout as ResultCollegeActivity: page 0 is results, page 1 is recording, and rb1
 * and rb2 mirror them.
 */
public class ResultSchoolActivity extends BaseActivity{
    private ViewPager viewPager;
    private RadioGroup radioGroup;

    private List<Fragment> fragments;    //装fragment集合的
    private EvaluationFragmentViewPagerAdapter viewPagerAdapter; //PagerAdapter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_result_activity);
        ((TextView)findViewById(R.id.tv_common_title)).setText("评价结果");

        viewPager = (ViewPager)findViewById(R.id.eln_result_vp);
        radioGroup = (RadioGroup)findViewById(R.id.eln_result_rg);
        fragments=new ArrayList<Fragment>();
        // Both pages stay alive, since there are only two.
        viewPager.setOffscreenPageLimit(2);

        ResultFragment rsFragment = new ResultFragment();
        RecordingFragment rdFragment = new RecordingFragment();

        Bundle bundle = new Bundle();
        // Type 3 marks the school screen; the college screen passes 2 with the same rsCode.
        bundle.putInt("type", 3);
        bundle.putInt("rsCode",2);
        rdFragment.setArguments(bundle);

        // The adding order fixes the page indices 0 and 1 used by both listeners.
        fragments.add(rsFragment);
        fragments.add(rdFragment);

        viewPagerAdapter = new EvaluationFragmentViewPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(viewPagerAdapter);

        // Checked before the listener exists, so it does not move the pager, which is already on
        // page 0.
        radioGroup.check(R.id.eln_result_rb1);//默认选中

        initListener();
    }

    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The current-item guard breaks the loop of setCurrentItem firing onPageSelected,
                // which checks a button again.
                if(viewPager.getCurrentItem() != 0 &&  radioGroup.getCheckedRadioButtonId() == R.id.eln_result_rb1)
                {
                    viewPager.setCurrentItem(0);
                }
                else if(viewPager.getCurrentItem() != 1 &&  radioGroup.getCheckedRadioButtonId() == R.id.eln_result_rb2)
                {
                    viewPager.setCurrentItem(1);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only checks a button that differs from the page, so the radio and pager sync
                // ends after one pass.
                if(viewPager.getCurrentItem() == 0 &&  radioGroup.getCheckedRadioButtonId() != R.id.eln_result_rb1)
                {
                    radioGroup.check(R.id.eln_result_rb1);
                }
                else if(viewPager.getCurrentItem() == 1 &&  radioGroup.getCheckedRadioButtonId() != R.id.eln_result_rb2)
                {
                    radioGroup.check(R.id.eln_result_rb2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
