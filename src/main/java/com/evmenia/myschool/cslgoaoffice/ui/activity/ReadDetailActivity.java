/*
 * Shows a list of approval steps as a strip of tab-like radio buttons above a swipeable pager,
 * with a cursor image that slides under the checked tab. onCreate fills stepData before initView,
 * and initData then builds one button per step and one page more than that before the adapter is
 * attached. Checking a radio animates the cursor, scrolls the strip and selects page i+1.
 * Selecting a page checks radio p-1. The two listeners therefore drive each other through the
 * radio group and the shared mCurrentCheckedRadioLeft. The confirm button opens a dialog whose OK
 * action calls doAction, and tapping the content text opens that text as a URL in a web view.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.ReadStepBean;
import com.evmenia.myschool.cslgoaoffice.entity.StepBean;
import com.evmenia.myschool.cslgoaoffice.ui.view.OADialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 阅读详情
 */
public class ReadDetailActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Its text is read on click and opened as a URL in WebViewActivity, but only when it is not
     * empty.
     */
    private TextView contentText;
    private RadioGroup mRadioGroup;
    private MyPagerAdapter adapter;
    /**
     * 滑动块
     */
    private ImageView mImageView;
    /**
     * 多个滑动页面
     */
    private ViewPager mViewPager;
    /**
     * One inflated page per step, plus one for page 0, which repeats the first step. The pager's
     * count comes from this list, not from stepData.
     */
    private ArrayList<View> mViews = new ArrayList<View>();
    private HorizontalScrollView mHorizontalScrollView;
    private TextView titleText;
    private TextView reportPartText;
    private TextView writerDateText;
    private TextView sbNoText;
    private TextView stateText;
    private TextView writerText;
    private TextView sumbitText;
    /**
     * Filled by getData before initView runs; the adapter keeps this same list. Radio index i and
     * page i+1 both refer to step i.
     */
    private ArrayList<ReadStepBean> stepData = new ArrayList<ReadStepBean>();
    private OADialog dialog;

    /**
     * 网络请求
     */
    BaseHandler handler = new BaseHandler(this) {

        @Override
        public void handleMsg(int type, String detail) {
            switch (type) {
                case 1:
                    ArrayList<StepBean> list = (ArrayList<StepBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<StepBean>>() {
                    }.getType());
                    break;
                case 2:
                    // A missing key or malformed JSON throws, so the catch also shows the failure
                    // toast.
                    try {
                        boolean isSuccess = new JSONObject(detail).getBoolean("isSuccess");
                        if (isSuccess) {
                            UiTool.showToast(ReadDetailActivity.this, "推荐成功");
                        } else {
                            UiTool.showToast(ReadDetailActivity.this, "推荐失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UiTool.showToast(ReadDetailActivity.this, "推荐失败");
                    }
                    break;
            }
        }

        // Only closes the progress indicator; nothing else is reset here.
        @Override
        public void handleFirst() {
            closeProgress();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cslgoaoffice_activity_read_detail);

        // Must come before initView, because initData builds buttons and pages only when stepData
        // is not empty.
        getData();
        initView();
        // With six steps the pager holds pages 0–6, and page 6, the last, shows the last step.
        mViewPager.setCurrentItem(6);
        // Runs after setCurrentItem, so whatever the listeners stored is replaced by 0 and the
        // next cursor animation starts at img_magin.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(0);
    }

    /**
     * @Title: initView
     * @Description: 初始化控件
     */
    private void initView() {
        dialog = new OADialog(this, R.style.dialog);
        // This local shadows the titleText field; the field is set on the next line from a
        // different view.
        TextView titleText = (TextView) findViewById(R.id.tv_common_title);
        titleText.setText("详情");
        this.titleText = (TextView) findViewById(R.id.title_text);

        contentText = (TextView) findViewById(R.id.content_text);
        contentText.setOnClickListener(this);
        reportPartText = (TextView) findViewById(R.id.from_part_text);
        writerDateText = (TextView) findViewById(R.id.from_no_text);

        writerText = (TextView) findViewById(R.id.name_text);
        stateText = (TextView) findViewById(R.id.phone_text);
        sbNoText = (TextView) findViewById(R.id.recode_date_text);
        writerDateText = (TextView) findViewById(R.id.report_date_text);
        sumbitText = (TextView) findViewById(R.id.next_step_btn);
        sumbitText.setOnClickListener(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mImageView = (ImageView) findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Must run before the adapter is created, because getCount reads mViews.
        initData();
        adapter = new MyPagerAdapter(stepData);
        mViewPager.setAdapter(adapter);

        // Listeners are attached only after the buttons and the adapter exist, so page callbacks
        // can find the radio children.
        iniListener();
    }

    private void initData() {

        // With an empty stepData nothing is built and mViews stays empty, so the pager has zero
        // pages.
        if (stepData.size() > 0) {
            mRadioGroup.removeAllViews();
            for (int i = 0; i < stepData.size(); i++) {

                RadioButton rd = new RadioButton(this);
                rd.setButtonDrawable(android.R.color.transparent);// 隐藏单选按钮
                rd.setText(stepData.get(i).name);
                // Each button is rdo2 wide; the cursor and scroll arithmetic in onCheckedChanged
                // relies on this fixed width.
                rd.setWidth((int) ReadDetailActivity.this.getResources().getDimension(R.dimen.rdo2));
                rd.setGravity(Gravity.CENTER);
                mRadioGroup.addView(rd);
                // mViews is appended to and never cleared. The radio group is rebuilt on each
                // call, so only a single call keeps one page more than there are buttons.
                mViews.add(getLayoutInflater().inflate(R.layout.cslgoaoffice_layout_read_scroll_page, null));
            }
            // Page p shows step p-1, so the last step needs a page past the steps' count.
            mViews.add(getLayoutInflater().inflate(R.layout.cslgoaoffice_layout_read_scroll_page, null));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_step_btn) {
            dialog.initMessageDialog("是否完成待办事项？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    doAction();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Sizes the dialog to the full display width and 40% of its height before showing it;
            // a 1920-pixel-high display gives 768.
            WindowManager wm = this.getWindowManager();
            Display d = wm.getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = d.getWidth();
            p.height = (int) (d.getHeight() * 0.4);
            dialog.getWindow().setAttributes(p);
            dialog.show();

        } else if (v.getId() == R.id.content_text) {
            // Appending the empty string turns the CharSequence into a String, so an empty view
            // yields an empty string and nothing is launched.
            String urlStr = contentText.getText() + "";
            if (StringTool.isNotNull(urlStr)) {
// 调起webview访问
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", urlStr);
                startActivity(intent);
            }
        }
    }

    /**
     * Set true when a radio is checked, and false just before a page selection checks one.
     */
    private boolean isClicked = false;

    /**
     * Fills stepData with six fixed steps, each with a tab name and page content. The count of six
     * matches the hard-coded page 6 in onCreate and onCheckedChanged.
     */
    public void getData() {

        ReadStepBean reportDocChargeStep0 = new ReadStepBean();
        reportDocChargeStep0.name = "系领导意见";
        reportDocChargeStep0.content = "审批意见为通过——系领导";

        stepData.add(reportDocChargeStep0);
        ReadStepBean reportDocChargeStep1 = new ReadStepBean();
        reportDocChargeStep1.name = "院领导意见";
        reportDocChargeStep1.content = "审批意见为通过——院领导";
        stepData.add(reportDocChargeStep1);
        ReadStepBean reportDocChargeStep3 = new ReadStepBean();
        reportDocChargeStep3.name = "分院领导意见";
        reportDocChargeStep3.content = "审批意见为通过——分院领导";
        stepData.add(reportDocChargeStep3);
        ReadStepBean reportDocChargeStep4 = new ReadStepBean();
        reportDocChargeStep4.name = "总院领导意见";
        reportDocChargeStep4.content = "审批意见为通过——总院领导";
        stepData.add(reportDocChargeStep4);
        ReadStepBean reportDocChargeStep5 = new ReadStepBean();
        reportDocChargeStep5.name = "校级领导意见";
        reportDocChargeStep5.content = "审批意见为通过——校级领导";
        stepData.add(reportDocChargeStep5);
        ReadStepBean reportDocChargeStep6 = new ReadStepBean();
        reportDocChargeStep6.name = "珍珠领导意见";
        reportDocChargeStep6.content = "审批意见为通过——珍珠领导";
        stepData.add(reportDocChargeStep6);

    }

    /**
     * 接受最新页面动作
     */
    public void doAction() {
    }

    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.left_view) {
            this.finish();
        }
    }

    /**
     * 滑动pagerVIew
     */
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * The same list object as stepData, so any change to stepData shows up in the pages.
         */
        ArrayList<ReadStepBean> data;

        public MyPagerAdapter(ArrayList<ReadStepBean> data) {
            this.data = data;
        }

        /**
         * Only detaches the cached view; it stays in mViews, so instantiateItem can add it back
         * later.
         */
        @Override
        public void destroyItem(View v, int position, Object obj) {
            ((ViewPager) v).removeView(mViews.get(position));
        }

        @Override
        public void finishUpdate(View v) {

        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(View v, int position) {
            // Reuses the view inflated in initData instead of inflating a new one; its text is set
            // again on every call.
            View view = mViews.get(position);

            TextView signInfoText = (TextView) view.findViewById(R.id.step_content_text);

            // The check lets position equal data.size(), and that page reads data.get(position-1).
            // With 6 steps, page 6 shows step 5 and both page 0 and page 1 show step 0.
            if (data.size() >= position) {
                String dateStr = "";
                if (position == 0) {
                    dateStr = data.get(position).content;
                } else {
                    dateStr = data.get(position - 1).content;
                }
                // Blank content leaves whatever text the reused page view already held.
                if (StringTool.isNotNull(dateStr)) {
                    CommonTool.showLog("dateStr == " + dateStr);

                    signInfoText.setText(dateStr);
                }
            }

            // Adds the view only while the pager has at most stepData.size() children; with 6
            // steps, a seventh child can still be added but an eighth cannot.
            if (((ViewPager) v).getChildCount() <= stepData.size()) {
                ((ViewPager) v).addView(view);
            }

            CommonTool.showLog("mViews.size() === " + mViews.size() + "position == " + position + " ((ViewPager) v).getChildCount() === " + ((ViewPager) v).getChildCount());
            // Returning the view itself lets the identity check in isViewFromObject match it.
            return view;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return (v == obj);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so restoreState receives null.
            return null;
        }

        @Override
        public void startUpdate(View v) {
        }

    }

    /**
     * Finds the checked button's index i and slides the cursor from the previous tab to tab i. It
     * then shows page i+1, stores tab i's left edge, and scrolls the strip so the tab before i
     * sits at the left edge.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stays 0 when no child matches checkedId, such as the -1 a cleared group reports, so the
        // stored cursor left goes back to the first tab.
        int position = 0;
        // A fresh set on each call, so translations from earlier checks are not combined.
        AnimationSet animationSet = new AnimationSet(true);
        for (int i = 0; i < group.getChildCount(); i++) {

            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getId() == checkedId) {
                isClicked = true;
                position = i;
                float fromX = mCurrentCheckedRadioLeft + ReadDetailActivity.this.getResources().getDimension(R.dimen.img_magin);
                // The cursor moves from the previous tab's left edge plus img_magin to tab i's left
                // edge plus img_magin. For example, i = 2 gives 2·rdo2 + img_magin.
                float toX = (ReadDetailActivity.this.getResources().getDimension(R.dimen.rdo2)) * i + ReadDetailActivity.this.getResources().getDimension(R.dimen.img_magin);

                TranslateAnimation translateAnimation = new TranslateAnimation(
                        fromX, toX, 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                // 动画结束后控件停留在结束的位置
                animationSet.setFillBefore(false);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                // 将动画内容作用到指定的控件上
                mImageView.startAnimation(animationSet);
                CommonTool.showLog("onCheckedChanged position = i === " + (position + 1));
                // Page i+1 holds step i because page 0 repeats step 0.
                mViewPager.setCurrentItem(position + 1);
                // The last radio, index 5, asks for page 6, the last page.
                if (position + 1 == 6) {
                    CommonTool.showLog("---------------------------------------");
                    mViewPager.setCurrentItem(6);
                }
                CommonTool.showLog("mViewPager.getCurrentItem() === " + mViewPager.getCurrentItem());
            }
        }

        // This is stored without img_magin; with img_magin added it becomes fromX of the next animation.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(position);
        CommonTool.showLog(" mCurrentCheckedRadioLeft === " + mCurrentCheckedRadioLeft);
        // 使用ScollView平滑移动到选中项的位置
        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
                - (int) (ReadDetailActivity.this.getResources().getDimension(R.dimen.rdo2))
                + (int) (ReadDetailActivity.this.getResources().getDimension(R.dimen.img_magin)), 0);

    }

    /**
     * Left edge of the checked tab in pixels, equal to index·rdo2 without img_magin.
     */
    private float mCurrentCheckedRadioLeft;

    /**
     * 修改cursor一开始的位置
     *
     * @param position
     * @return
     */
    private float getCurrentCheckedRadioLeft(int position) {
        // Returns 0 for position 0 or below and position·rdo2 otherwise; position 3 gives 3·rdo2.
        float len = 0;
        if (position > 0) {
            len = ReadDetailActivity.this.getResources().getDimension(R.dimen.rdo2) * position;
        }
        return len;
    }

    /**
     * 设置Listener,使之可以点一个切换界面
     */
    private void iniListener() {
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            if (position == (stepData.size() - 1)) {
                if (positionOffset > 0) {
                }
            }
        }

        /**
         * Page 0 is never kept, because selecting it jumps to page 1, which shows the same step.
         * Page p from 1 to the radio count checks radio p-1, and that in turn calls
         * onCheckedChanged and sets page p again.
         */
        @Override
        public void onPageSelected(int position) {
            CommonTool.showLog(" onPageSelected position=== " + position);
            if (position == 0) {
                mViewPager.setCurrentItem(1);

            } else {
                if (position <= mRadioGroup.getChildCount()) {
                    RadioButton radioButton = (RadioButton) mRadioGroup
                            .getChildAt(position - 1);
                    // Cleared before setChecked, because the check synchronously calls
                    // onCheckedChanged, which sets it back to true.
                    isClicked = false;
                    radioButton.setChecked(true);
                } else {
                    // Any page past the radio count is sent to index stepData.size(), the last
                    // page.
                    mViewPager.setCurrentItem(stepData.size());
                }

            }
        }

    }

}
