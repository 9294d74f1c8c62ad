/*
 * Shows a small popup with two buttons: one opens a records screen and the other opens a results
 * screen. The type passed to the constructor picks which of three screen families is used: 1 for
 * the teacher screens, 2 for the college screens and 3 for the school screens. The constructor
 * first sets the window behaviour in init, then inflates the content and wires the buttons in
 * initView. Both steps finish before the caller can show the popup. Each button starts its
 * activity and then dismisses the popup.
 */
package com.evmenia.myschool.cslgevaluation.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.RecordingCollegeActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.RecordingSchoolActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.RecordingTeacherActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.ResultCollegeActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.ResultSchoolActivity;
import com.evmenia.myschool.cslgevaluation.ui.recordingandresult.ResultTeacherActivity;

/**
 * 教学评价主界面的更多对话框
 */
public class EvaluationMorePop extends PopupWindow {
    private Context context;
    /**
     * Must be 1, 2 or 3, because only these values put a target class on the intents the buttons
     * build.
     */
    private int type;

    public EvaluationMorePop(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;

        init();
        initView();
    }

    /**
     * 初始化popwindow
     */
    private void init() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // The empty ColorDrawable background works with the focusable and outside-touchable
        // settings so that a touch outside the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * 初始化界面
     */
    private void initView() {
        View view = View.inflate(context, R.layout.evaluation_more_pop, null);

        // Must be set before the lookups below, because they find the buttons through
        // getContentView.
        setContentView(view);

        //记录
        getContentView().findViewById(R.id.eln_recording_btn).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                switch (type) {
                    case 1:
                        intent.setClass(context, RecordingTeacherActivity.class);
                        break;
                    case 2:
                        intent.setClass(context, RecordingCollegeActivity.class);
                        break;
                    case 3:
                        intent.setClass(context, RecordingSchoolActivity.class);
                        break;
                }
                // The popup is dismissed right after the launch, so it is already closed when the
                // user returns to this screen.
                context.startActivity(intent);
                dismiss();
            }
        });

        //结果
        getContentView().findViewById(R.id.eln_result_btn).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                switch (type) {
                    case 1:
                        intent.setClass(context, ResultTeacherActivity.class);
                        break;
                    case 2:
                        intent.setClass(context, ResultCollegeActivity.class);
                        break;
                    case 3:
                        intent.setClass(context, ResultSchoolActivity.class);
                        break;
                }
                context.startActivity(intent);
                dismiss();
            }
        });
    }
}
