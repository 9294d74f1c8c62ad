/*
 * Fetches the list of resit periods from the server, offers them in a year spinner, and shows
 * either the "not passed" or the "passed" PassFragment in one container, switched by two buttons.
 * onCreate only sends the request; when the handler gets code 1 it fills listBeans and only then
 * calls initView, which binds the views, builds the spinner labels, creates an initial pair of
 * fragments with empty year and term, and selects the not-passed tab. Choosing a spinner entry
 * rebuilds both fragments for that period and shows again whichever tab isPassed records.
 * listBeans and spinnerArray share indexes, so a spinner position maps straight to its bean.
 */
package com.evmenia.myschool.score.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.ScoreDateBean;
import com.evmenia.myschool.score.ui.fragment.PassFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 补考信息
 * 
 */
public class ResitActivity extends BaseActivity implements View.OnClickListener {
    private Button unDownBtn;// 未通过
    private Button downBtn;// 已通过
    private FragmentManager fragmentManager;
    private PassFragment unPassFragment;// 未通过补考信息
    private PassFragment passedFragment;// 已通过补考信息

    private Spinner yearSpinner;// 选择年份

    /**
     * Filled only by the handler; entry i is the source of spinnerArray[i], so the spinner
     * position can index this list directly.
     */
    private ArrayList<ScoreDateBean> listBeans = new ArrayList<ScoreDateBean>();

    private String[] spinnerArray;// 年份和学期

    /**
     * Empty year and term are used only for the first pair of fragments, before any spinner
     * selection replaces them.
     */
    private String year = "";
    private String team = "";
    /**
     * Written by the two click methods and read by the spinner listener, so picking a new period
     * keeps the tab the user was on.
     */
    private boolean isPassed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resit);
        // Views and listeners are bound in initView, which runs only after a successful response,
        // so the view fields stay null until then.
        getData();
    }

    private void initView() {
        unDownBtn = (Button) findViewById(R.id.undown_btn);
        downBtn = (Button) findViewById(R.id.down_btn);

        yearSpinner = (Spinner) findViewById(R.id.year_spinner);
        // One label per bean; an empty response gives an empty spinner.
        spinnerArray = new String[listBeans.size()];
        for (int i = 0; i < listBeans.size(); i++) {
            ScoreDateBean bean = listBeans.get(i);
            String yearStr = "";
            String teamStr = "";
            if (StringTool.isNotNull(bean.xnxqh)) {
                // The year is the second dash-separated part of xnxqh, e.g. "a-b-1" gives "b";
                // with fewer than two parts the label starts with an empty year.
                String[] array = bean.xnxqh.split("-");
                if (array != null && array.length > 1) {
                    yearStr = array[1];
                }
            }

            if (StringTool.isNotNull(bean.xq)) {
                // Only xq "1" or "2" picks one of the two term labels; any other value leaves the
                // term part of the label empty.
                if ("1".equals(bean.xq)) {
                    teamStr = "上学期";
                } else if ("2".equals(bean.xq)) {
                    teamStr = "下学期";
                }
            }

            spinnerArray[i] = yearStr + "年" + teamStr + "补考";
        }

        CommonTool.showLog("spinnerArray ------------ " + spinnerArray.length);
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
        yearSpinner.setAdapter(yearAdapter);

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores selection events when there are no labels or no valid position.
                if (spinnerArray == null || spinnerArray.length <= 0 || position < 0) {
                    return;
                }
                ScoreDateBean bean = listBeans.get(position);
                if (bean != null) {
                    String yearStr = "";
                    if (StringTool.isNotNull(bean.xnxqh)) {
                        String[] array = bean.xnxqh.split("-");
                        if (array != null && array.length > 1) {
                            yearStr = array[1];
                        }
                    }
                    // New instances each time are never added yet, so changeFragment always takes
                    // the replace branch and the container shows the newly selected period.
                    unPassFragment = new PassFragment(yearStr, bean.xq, false);
                    passedFragment = new PassFragment(yearStr, bean.xq, true);

                    CommonTool.showLog("year === " + yearStr + " team === " + bean.xq);

                    // Re-shows the current tab with the new fragments rather than always falling
                    // back to the not-passed tab.
                    if (isPassed) {
                        clickDownBtn();
                    } else {
                        clickunDownBtn();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The initial fragments use the empty year and term fields, not the first period in the
        // list.
        fragmentManager = getSupportFragmentManager();
        unPassFragment = new PassFragment(year, team, false);
        passedFragment = new PassFragment(year, team, true);

        unDownBtn.setOnClickListener(this);
        downBtn.setOnClickListener(this);

        // The not-passed tab is the default each time initView runs.
        clickunDownBtn();

    }

    private void getData() {
        showProgress();
        Map params = new HashMap<String, String>();
        // The only request parameter is the token, read from GlobalParams.getUserPassword().
        params.put("token", GlobalParams.getUserPassword());

        // Request code 1 is the value handleMsg switches on when this response comes back.
        NetParam netParam = new NetParam(this, "/scoremanageapi/queryYearAgainExam", params, handler, 1);
        netConnect.addNet(netParam);
    }

    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.left_view) {
            finish();
        }
    }

    public void changeFragment(int tab) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tab 0 is the not-passed fragment and any other value the passed one; replace removes
        // whatever fragment the container held before.
        if (tab == 0) {
            if (!unPassFragment.isAdded()) {
                transaction.replace(R.id.resit_list_container, unPassFragment);
            }
            transaction.show(unPassFragment);
        } else {
            if (!passedFragment.isAdded()) {
                transaction.replace(R.id.resit_list_container, passedFragment);
            }
            transaction.show(passedFragment);
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.undown_btn) {
            clickunDownBtn();
        } else if (v.getId() == R.id.down_btn) {
            clickDownBtn();
        }
    }

    /**
     * 未通过按钮点击事件
     */
    public void clickunDownBtn() {
        // The flag is set before the fragment switch so a later spinner selection reapplies this
        // tab.
        isPassed = false;
        unDownBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_pressed));
        unDownBtn.setTextColor(getResources().getColor(R.color.blue_background));

        downBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
        downBtn.setTextColor(getResources().getColor(R.color.black));

        changeFragment(0);
    }

    /**
     * 已通过按钮点击事件
     */
    public void clickDownBtn() {
        // Mirrors clickunDownBtn with the two buttons' styles swapped and tab 1.
        isPassed = true;
        downBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_pressed));
        downBtn.setTextColor(getResources().getColor(R.color.blue_background));

        unDownBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
        unDownBtn.setTextColor(getResources().getColor(R.color.black));

        changeFragment(1);
    }

    BaseHandler handler = new BaseHandler(this) {
        @Override
        public void handleMsg(int returnCode, String detail) {
            switch (returnCode) {
            case 1:
                // Clearing first means a repeated response replaces the periods instead of
                // appending to them.
                listBeans.clear();
                ArrayList<ScoreDateBean> temp = (ArrayList<ScoreDateBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<ScoreDateBean>>() {
                }.getType());
                listBeans.addAll(temp);
                // initView runs on every code-1 response, rebinding views and resetting the shown
                // tab to not passed.
                initView();
                break;
            default:
                break;
            }
        };

        @Override
        public void handleFirst() {
            // Closes the progress indicator that getData opened.
            closeProgress();
        };
    };
}
