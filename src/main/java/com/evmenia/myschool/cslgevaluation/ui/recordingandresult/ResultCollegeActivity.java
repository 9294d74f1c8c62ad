/*
 * Shows the evaluation result screen as a two-page pager, with ResultFragment at page 0 and
 * RecordingFragment at page 1, which is set up through arguments. A two-button radio group mirrors
 * the pager. Each side's listener moves the other only when the two disagree, so a tap or a swipe
 * updates both without looping.
 */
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

public class ResultCollegeActivity extends BaseActivity {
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
        fragments=new ArrayList<>();
        // With only two pages, a limit of 2 keeps both fragments alive, so neither rebuilds its
        // view when the user switches back.
        viewPager.setOffscreenPageLimit(2);


        ResultFragment rsFragment = new ResultFragment();
        RecordingFragment rdFragment = new RecordingFragment();

        // Only the recording page gets arguments; type 2 is what sets this screen apart from
        // ResultSchoolActivity, which passes 3.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putInt("rsCode",2);
        rdFragment.setArguments(bundle);

        // The order of the adds fixes the page indices that the listeners map to rb1 (page 0) and
        // rb2 (page 1).
        fragments.add(rsFragment);
        fragments.add(rdFragment);

        viewPagerAdapter = new EvaluationFragmentViewPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(viewPagerAdapter);

        // This runs before initListener, so no listener fires, and the pager already starts on
        // page 0.
        radioGroup.check(R.id.eln_result_rb1);//默认选中

        initListener();
    }

    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Both conditions prevent a loop. For example, tapping rb2 on page 0 moves the
                // pager to page 1, and onPageSelected then finds rb2 already checked and does
                // nothing.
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
                // A swipe to page 1 checks rb2, and the resulting onCheckedChanged sees the pager
                // already on 1 and leaves it there.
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
