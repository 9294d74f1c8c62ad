/*
 * Builds one of three spinner-based filter dialogs, picked by calling its init method; that method
 * sets the layout, so one init call must come before the widgets exist. Each init method opens a
 * private SharedPreferences file into the shared signConfig and signEditor fields, fills each
 * spinner, restores the last saved choice from that file, and commits every later selection
 * straight back. The question and exercise dialogs share the "searchConfig" file and its
 * subjectCode, studyWeek and node keys, so a choice made in one shows up in the other. The OK and
 * cancel buttons only run the listeners the caller supplies.
 */
package com.evmenia.userself.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.evmenia.common.StringTool;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.attendance.CourseBean;
import com.evmenia.userself.entity.myquestion.SubjectBean;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDialog extends Dialog {

    /**
     * Set only by the Activity constructors; the init methods read MODE_PRIVATE through it, which
     * is the static Context constant.
     */
    private Activity activity;
    private Context context;
    /**
     * Each init call reassigns this, so it points at whichever preferences file the latest setup
     * opened; the spinner listeners write through signEditor.
     */
    private SharedPreferences signConfig;
    private SharedPreferences.Editor signEditor;

    public MyDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
    }

    public MyDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    public MyDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Course and week picker backed by the "signConfig" file: courseParams holds the chosen
     * course's subjectCode, and weekParams holds the chosen week number as text. currentWeek is
     * 1-based and preselects that week; maxWeek sets how many weeks are listed.
     */
    public void initSignDialog(Context context, final ArrayList<CourseBean> courseArray,
                               final int currentWeek, final int maxWeek,
                               final View.OnClickListener positivelistener, final View.OnClickListener negevatelistener) {
        setContentView(R.layout.layout_search_sign_dialog);
        this.signConfig = context.getSharedPreferences("signConfig",
                this.activity.MODE_PRIVATE);
        signEditor = signConfig.edit();
        // The course code saved in an earlier session, or empty; each course below is matched
        // against it to find the row to restore.
        String courseParam = signConfig.getString("courseParams", "");
        int selectPosistion = -1;

        Spinner courseSpinner = (Spinner) findViewById(R.id.course_spinner);
        Spinner weekSpinner = (Spinner) findViewById(R.id.week_spinner);

        // The array is sized to the list; for a null or empty list it is replaced by a single
        // placeholder row, which the listener ignores because it checks the list again.
        String[] courseStrArray = new String[courseArray != null ? courseArray.size() : 0];
        if (courseArray != null && courseArray.size() > 0) {
            for (int i = 0; i < courseArray.size(); i++) {
                courseStrArray[i] = courseArray.get(i).subjectName;
                // If several courses share the saved code, the last one wins.
                if (StringTool.isNotNull(courseParam) && courseParam.equals(courseArray.get(i).subjectCode)) {
                    selectPosistion = i;
                }
            }
        } else {
            courseStrArray = new String[]{"暂无数据"};
        }
        ArrayAdapter<String> rangeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, courseStrArray);
        courseSpinner.setAdapter(rangeAdapter);
        // Only positions above 0 are applied; a match at row 0 is left to the spinner's default,
        // which is also row 0.
        if (selectPosistion > 0) {
            courseSpinner.setSelection(selectPosistion);
        }
        // A spinner reports its shown row to this listener once it is laid out, so the code of the
        // course on screen is committed even without a user touch.
        courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long index) {
                if (courseArray != null && courseArray.size() > 0) {
                    signEditor.putString("courseParams", courseArray.get(position).subjectCode);
                    signEditor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Labels are 1-based, with week i at index i-1; a maxWeek of 0 leaves the list empty.
        final String[] weekArray = new String[maxWeek];
        for (int i = 1; i <= maxWeek; i++) {
            weekArray[i - 1] = "第" + i + "周";
        }
        ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, weekArray);
        weekSpinner.setAdapter(timeAdapter);
        weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long index) {
                // Pulls out the number between the two marker characters; the label for week 12
                // yields "12", which is stored as a string.
                String str = weekArray[position];
                if (StringTool.isNotNull(str)) {
                    str = str.substring(str.indexOf("第") + 1, str.indexOf("周"));
                }
                signEditor.putString("weekParams", str);
                signEditor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Converts the 1-based week to a row index, so week 3 selects row 2; a week of 0 or less
        // keeps row 0.
        if (currentWeek > 0) {
            weekSpinner.setSelection(currentWeek - 1);
        }

        Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
        Button okBtn = (Button) findViewById(R.id.ok_btn);
        cancleBtn.setOnClickListener(negevatelistener);
        okBtn.setOnClickListener(positivelistener);
    }

    /**
     * Question filter over subject, week, lesson node, question type and answer-published state,
     * saved in "searchConfig". Unlike the sign dialog, the subject, week and node lists start with
     * a prompt row at index 0, and choosing that row clears the saved value. Subject row i
     * therefore maps to list item i-1.
     */
    public void initQuestionSceachDialog(Context context, final ArrayList<SubjectBean> subjectArray,
                                         final int maxWeek, final int maxNode,final String[] typeArray,
                                         final View.OnClickListener positivelistener, final View.OnClickListener negevatelistener) {
        setContentView(R.layout.layout_question_search_dialog);
        this.signConfig = context.getSharedPreferences("searchConfig",
                this.activity.MODE_PRIVATE);
        signEditor = signConfig.edit();

        Spinner subjectSpinner = (Spinner) findViewById(R.id.subject_spinner);
        Spinner weekSpinner = (Spinner) findViewById(R.id.week_spinner);
        Spinner nodeSpinner = (Spinner) findViewById(R.id.node_spinner);
        Spinner typeSpinner = (Spinner) findViewById(R.id.type_spinner);
        Spinner answerSpinner = (Spinner) findViewById(R.id.answer_spinner);

        // With a null subject list the subject spinner gets no adapter and no listener, and the
        // stored subjectCode stays as it was.
        if(subjectArray!=null){
            String[] subjectShowArray = new String[subjectArray.size()+1];
            subjectShowArray[0] = "请选择课程";
            for (int i = 0; i < subjectArray.size(); i++) {
                subjectShowArray[i+1] = subjectArray.get(i).subjectName;
            }
            ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, subjectShowArray);
            subjectSpinner.setAdapter(subjectAdapter);

            String subjectCode = signConfig.getString("subjectCode", "");
            if (StringTool.isNotNull(subjectCode)) {
                for (int i = 0 ; i < subjectShowArray.length; i++) {
                    // Starts the real comparison at row 1 because row 0 is the prompt; row i is
                    // compared with subjectArray entry i-1, so a saved code matching the third
                    // subject selects row 3.
                    if (i > 0 && subjectArray.get(i - 1) != null && subjectCode.equals(subjectArray.get(i - 1).subjectCode)){
                        subjectSpinner.setSelection(i);
                    }
                }
            }
            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long index) {
                    // An empty subject list shows only the prompt row and never changes the saved
                    // code.
                    if (subjectArray != null && subjectArray.size() > 0) {
                        if (position > 0) {
                            SubjectBean bean = subjectArray.get(position - 1);
                            // A null entry or one without a code leaves the saved value untouched
                            // rather than clearing it.
                            if (bean != null && StringTool.isNotNull(bean.subjectCode)) {
                                signEditor.putString("subjectCode", bean.subjectCode);
                                signEditor.commit();
                            }
                        }else {
                            signEditor.putString("subjectCode", "");
                            signEditor.commit();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // One extra slot holds the prompt, so week i sits at index i; a maxWeek of 20 gives 21
        // rows.
        final String[] weekArray = new String[maxWeek+1];
        weekArray[0] = "请选择周次";
        for (int i = 1; i <= maxWeek; i++) {
            weekArray[i] = "第"+i+"周";
        }
        ArrayAdapter<String> weekAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, weekArray);
        weekSpinner.setAdapter(weekAdapter);
        String studyWeek = signConfig.getString("studyWeek", "");
        if (StringTool.isNotNull(studyWeek)) {
            for (int i = 0 ; i < weekArray.length; i++) {
                // Restores by rebuilding the label from the saved number and comparing text, so a
                // saved week beyond maxWeek matches nothing and the prompt stays shown.
                if (("第" + studyWeek + "周").equals(weekArray[i])){
                    weekSpinner.setSelection(i);
                }
            }
        }
        weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long index) {
                // Row 0 stores an empty string, which the restore step above treats as no filter.
                if (position > 0) {
                    String str = weekArray[position];
                    if (StringTool.isNotNull(str)) {
                        str = str.substring(str.indexOf("第") + 1, str.indexOf("周"));
                    }
                    signEditor.putString("studyWeek", str);
                    signEditor.commit();
                } else {
                    signEditor.putString("studyWeek", "");
                    signEditor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same layout as the week list: one prompt row, then lesson i at index i.
        final String[] nodeArray = new String[maxNode+1];
        nodeArray[0] = "请选择节次";
        for (int i = 1; i <= maxNode; i++) {
            nodeArray[i] = "第"+i+"节";
        }
        ArrayAdapter<String> nodeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, nodeArray);
        nodeSpinner.setAdapter(nodeAdapter);
        String node = signConfig.getString("node", "");
        if (StringTool.isNotNull(node)) {
            for (int i = 0 ; i < nodeArray.length; i++) {
                if (("第" + node + "节").equals(nodeArray[i])){
                    nodeSpinner.setSelection(i);
                }
            }
        }
        nodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long index) {
                if (position > 0) {
                    String str = nodeArray[position];
                    if (StringTool.isNotNull(str)) {
                        // Same extraction as for weeks but cut at the lesson marker, so lesson 4
                        // stores "4".
                        str = str.substring(str.indexOf("第") + 1, str.indexOf("节"));
                    }
                    signEditor.putString("node", str);
                    signEditor.commit();
                } else {
                    signEditor.putString("node", "");
                    signEditor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Type options come straight from the caller, so index 0 of typeArray serves as its prompt
        // row; the saved value is the chosen label text, not an index.
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, typeArray);
        typeSpinner.setAdapter(typeAdapter);
        String type = signConfig.getString("type", "");
        if (StringTool.isNotNull(type)) {
            for (int i = 0 ; i < typeArray.length; i++) {
                if (type.equals(typeArray[i])){
                    typeSpinner.setSelection(i);
                }
            }
        }
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long index) {
                // Row 0 is skipped entirely, so going back to the first type leaves the previously
                // saved type in place rather than clearing it.
                if (position > 0) {
                    String str = typeArray[position];
                    if (StringTool.isNotNull(str)) {
                        signEditor.putString("type", str);
                        signEditor.commit();
                    }else {
                        signEditor.putString("type", "");
                        signEditor.commit();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Three rows: prompt, published and unpublished; only the two real choices map to the
        // boolean isPublish.
        String[] answerArray = new String[] { "请选择是否公布答案","已公布", "未公布", };
        ArrayAdapter<String> answerAdapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_spinner_item, answerArray);
        answerSpinner.setAdapter(answerAdapter);
        boolean isPublish = signConfig.getBoolean("isPublish", false);
        // A false or a missing isPublish both leave the prompt row showing, since the two cannot
        // be told apart.
        if (isPublish) {
            answerSpinner.setSelection(1);
        }
        answerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long index) {
                // Row 0 writes nothing, so the stored flag keeps its last value; commit still runs
                // on every selection.
                if(position == 1){
                    signEditor.putBoolean("isPublish", true);
                }else if (position == 2){
                    signEditor.putBoolean("isPublish", false);
                }
                signEditor.commit();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
        Button okBtn = (Button) findViewById(R.id.ok_btn);
        cancleBtn.setOnClickListener(negevatelistener);
        okBtn.setOnClickListener(positivelistener);
    }

    /**
     * Parses a week number string to int, returning -1 when StringTool.isNotNull rejects it;
     * non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    private int getWeekNum(String str) {
        int weekNum = -1;
        if (StringTool.isNotNull(str)) {
            weekNum = Integer.parseInt(str);
        }
        return weekNum;
    }

    /**
     * Exercise filter built like the question filter, except that subjects are maps read by the
     * keys "name" (the label) and "code" (the saved value). Its last spinner records whether work
     * was submitted, in place of the type and answer-state spinners.
     */
    public void initExerciseSceachDialog(final Context context, final ArrayList<HashMap<String, String>> subjectArray,
                                         final int maxWeek, final int maxNode,
                                         final View.OnClickListener positivelistener, final View.OnClickListener negevatelistener) {
        setContentView(R.layout.layout_search_exercise_dialog);
        this.signConfig = context.getSharedPreferences("searchConfig",
                this.activity.MODE_PRIVATE);
        signEditor = signConfig.edit();

        Spinner subjectSpinner = (Spinner) findViewById(R.id.subject_spinner);
        Spinner weekSpinner = (Spinner) findViewById(R.id.week_spinner);
        Spinner nodeSpinner = (Spinner) findViewById(R.id.node_spinner);
        Spinner choiceSpinner = (Spinner) findViewById(R.id.su_spinner);

        if(subjectArray!=null){
            String[] subjectShowArray = new String[subjectArray.size()+1];
            subjectShowArray[0] = "请选择课程";
            for (int i = 0; i < subjectArray.size(); i++) {
                subjectShowArray[i+1] = subjectArray.get(i).get("name");
            }
            ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, subjectShowArray);
            subjectSpinner.setAdapter(subjectAdapter);
            String subjectCode = signConfig.getString("subjectCode", "");
            if (StringTool.isNotNull(subjectCode)) {
                for (int i = 0 ; i < subjectShowArray.length; i++) {
                    // Same offset as in the question dialog: row i is checked against the "code"
                    // value of map i-1.
                    if (i > 0 && subjectArray.get(i - 1) != null && subjectCode.equals(subjectArray.get(i - 1).get("code"))){
                        subjectSpinner.setSelection(i);
                    }
                }
            }
            subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long index) {
                    if (subjectArray != null && subjectArray.size() > 0) {
                        if (position > 0) {
                            // Saves both code and name, so a caller can show the chosen subject
                            // without the list; the prompt row clears both.
                            HashMap<String, String> map = subjectArray.get(position - 1);
                            if (map != null && StringTool.isNotNull(map.get("code"))) {
                                signEditor.putString("subjectCode", map.get("code"));
                                signEditor.putString("subjectName", map.get("name"));
                                signEditor.commit();
                            }
                        }else {
                            signEditor.putString("subjectCode", "");
                            signEditor.putString("subjectName", "");
                            signEditor.commit();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        final String[] weekArray = new String[maxWeek+1];
        weekArray[0] = "请选择周次";
        for (int i = 1; i <= maxWeek; i++) {
            weekArray[i] = "第"+i+"周";
        }
        ArrayAdapter<String> weekAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, weekArray);
        weekSpinner.setAdapter(weekAdapter);
        String studyWeek = signConfig.getString("studyWeek", "");
        if (StringTool.isNotNull(studyWeek)) {
            for (int i = 0 ; i < weekArray.length; i++) {
                if (("第" + studyWeek + "周").equals(weekArray[i])){
                    weekSpinner.setSelection(i);
                }
            }
        }
        weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long index) {
                if (position > 0) {
                    String str = weekArray[position];
                    if (StringTool.isNotNull(str)) {
                        str = str.substring(str.indexOf("第") + 1, str.indexOf("周"));
                    }
                    signEditor.putString("studyWeek", str);
                    signEditor.commit();
                } else {
                    signEditor.putString("studyWeek", "");
                    signEditor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final String[] nodeArray = new String[maxNode+1];
        nodeArray[0] = "请选择节次";
        for (int i = 1; i <= maxNode; i++) {
            nodeArray[i] = "第"+i+"节";
        }
        ArrayAdapter<String> nodeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, nodeArray);
        nodeSpinner.setAdapter(nodeAdapter);
        String node = signConfig.getString("node", "");
        if (StringTool.isNotNull(node)) {
            for (int i = 0 ; i < nodeArray.length; i++) {
                if (("第" + node + "节").equals(nodeArray[i])){
                    nodeSpinner.setSelection(i);
                }
            }
        }
        nodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long index) {
                if (position > 0) {
                    String str = nodeArray[position];
                    if (StringTool.isNotNull(str)) {
                        str = str.substring(str.indexOf("第") + 1, str.indexOf("节"));
                    }
                    signEditor.putString("node", str);
                    signEditor.commit();
                } else {
                    signEditor.putString("node", "");
                    signEditor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Prompt, submitted and not submitted, which the listener maps to the stored strings "",
        // "1" and "0".
        String[] submitArray = new String[] { "请选择是否提交","已提交", "未提交" };
        ArrayAdapter<String> submitAdapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_spinner_item, submitArray);
        choiceSpinner.setAdapter(submitAdapter);

        // Only "1" and "0" restore a row; any other saved text leaves the prompt showing.
        String submit = signConfig.getString("submit", "");
        if (StringTool.isNotNull(submit)) {
            if ("1".equals(submit)) {
                choiceSpinner.setSelection(1);
            } else if ("0".equals(submit)){
                choiceSpinner.setSelection(2);
            }
        }
        choiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long index) {
                // The submit choice is saved only when the subject list has entries; with a null
                // or empty list this spinner never writes, whatever the user picks.
                if (subjectArray != null && subjectArray.size() > 0) {
                    if (position == 1) {
                        signEditor.putString("submit", "1");
                        signEditor.commit();
                    } else if (position == 2){
                        signEditor.putString("submit", "0");
                        signEditor.commit();
                    } else {
                        signEditor.putString("submit", "");
                        signEditor.commit();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Both buttons take the caller's listeners as given; nothing here dismisses the dialog,
        // and every selection has already been committed by the time a button is pressed.
        Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
        Button okBtn = (Button) findViewById(R.id.ok_btn);
        cancleBtn.setOnClickListener(negevatelistener);
        okBtn.setOnClickListener(positivelistener);
    }
}
