/*
 * A dialog that builds one of several OA forms, chosen by which init method the caller invokes
 * after construction: a phrase entry box, a year query form, a to-do search form, a message box,
 * or a common notice and approval search form. Each init method sets its own layout and then wires
 * its buttons. titleText, startTime and endTime are reassigned by whichever form set last. Results
 * leave through PhraseInterface, through SearchInterface, or through click listeners supplied by
 * the caller. The chosen year is saved under "year" in the "oaConfig" preferences and restored the
 * next time the query form opens.
 */
package com.evmenia.myschool.cslgoaoffice.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.DatePickerDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.PhraseBean;
import com.evmenia.myschool.cslgoaoffice.ui.activity.UserSearchTypeActivity;

import java.util.ArrayList;

/**
 * 描述：OA首页搜索对话框
 */
public class OADialog extends Dialog {

    private EditText titleText;
    private TextView startTime;
    private TextView endTime;
    /**
     * Defaults to page 1 with 10 items per page. initOACommonSceachDialog overwrites both values
     * and hands them back unchanged to SearchInterface.search.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    private Context context;

    private Activity activity;
    public OADialog(Activity c) {
        super(c);
        this.activity = c;
    }

    public OADialog(Activity c, int theme) {
        super(c,theme);
        this.activity = c;
    }

    /**
     * This constructor sets only context and leaves activity unset.
     */
    public OADialog(Context c, int theme) {
        super(c,theme);
        this.context = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a four-line text box. OK with text that StringTool.isNotNull accepts closes the
     * dialog and passes a PhraseBean whose info holds that text. OK with no text shows a toast and
     * keeps the dialog open. Cancel only closes the dialog.
     */
    public void initPostPhraseDialog(final PhraseInterface phraseIf) {
        setContentView(R.layout.cslgoaoffice_layout_one_input_dialog);
        final EditText textView = (EditText) findViewById(R.id.score_text);
        textView.setLines(4);
        TextView hintText = (TextView) findViewById(R.id.title_text);
        hintText.setText("添加常用语：");
        Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
        Button okBtn = (Button) findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the Editable into a String.
                String score = textView.getText() + "";
                if (StringTool.isNotNull(score)) {
                    dismiss();
                    PhraseBean bean = new PhraseBean();
                    bean.info = score;
                    phraseIf.addPhrase(bean);
                } else UiTool.showToast(getContext(), "请输入常用语");
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * These are set up by initQuestionSceachDialog and read and write only the "year" key.
     */
    private SharedPreferences oaConfig;
    private SharedPreferences.Editor oaEditor;
    /**
     * 初始化提问查询对话框
     */
    public void initQuestionSceachDialog(Context activity, final String[] yearArray, 
                                          int zcyear, int zcmonth, ArrayList<String> partArray, 
                                          View.OnClickListener positivelistener,
                                          View.OnClickListener negevatelistener) {
        setContentView(R.layout.cslgoaoffice_layout_notify_dialog);
        Activity context = this.activity;
        // The preferences come from the Context parameter named activity, which hides the field of
        // the same name.
        oaConfig = activity.getSharedPreferences("oaConfig", activity.MODE_PRIVATE);
        oaEditor = oaConfig.edit();
        final Spinner yearSpinner = (Spinner) findViewById(R.id.year_spinner);
        final Spinner termSpinner = (Spinner) findViewById(R.id.month_spinner);
        final Spinner partSpinner = (Spinner) findViewById(R.id.part_spinner);
        final EditText titleText = (EditText) findViewById(R.id.title_edit);
        // With a null yearArray the year spinner gets no adapter and no listener, but the OK and
        // cancel buttons are still wired below.
        if (yearArray != null) {
            // A placeholder at index 0 shifts every spinner position one past its yearArray index.
            // For example, yearArray {"A","B"} is shown as {"请选择年份","A","B"}, and spinner position
            // 2 maps to yearArray[1].
            String[] subjectShowArray = new String[yearArray.length + 1];
            subjectShowArray[0] = "请选择年份";
            for (int i = 0; i < yearArray.length; i++) {
                subjectShowArray[i + 1] = yearArray[i];
            }
            ArrayAdapter<String> subjectAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                    subjectShowArray);
            yearSpinner.setAdapter(subjectAdapter);
            String year = oaConfig.getString("year", "");
            if (StringTool.isNotNull(year)) {
                // The saved year is matched against the shown entries, and the last match wins. If
                // nothing matches, the placeholder at position 0 stays selected.
                for (int k = 0; k < subjectShowArray.length; k++) {
                    if (year.equals(subjectShowArray[k])) {
                        yearSpinner.setSelection(k);
                    }
                }
            }
            yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int index, long id) {
                    if (yearArray != null && yearArray.length > 0) {
                        // Picking a real year saves it. Picking the placeholder saves "" so that
                        // the next opening does not restore an old choice. commit writes
                        // synchronously.
                        if (index > 0) {
                            String yearStr = yearArray[index-1];
                            if (StringTool.isNotNull(yearStr)) {
                                oaEditor.putString("year", yearStr);
                                oaEditor.commit();
                            }
                        } else {
                            oaEditor.putString("year", "");
                            oaEditor.commit();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        // The dialog does not close itself here, so the caller's listeners must call dismiss if it
        // should close.
        Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
        Button okBtn = (Button) findViewById(R.id.ok_btn);
        cancleBtn.setOnClickListener(negevatelistener);
        okBtn.setOnClickListener(positivelistener);
    }

    /**
     * Returns -1 when StringTool.isNotNull rejects the text; otherwise returns Integer.parseInt of
     * it, which throws NumberFormatException on non-numeric text.
     */
    private int getWeekNum(String str) {
        int num = -1;
        if (StringTool.isNotNull(str)) {
            num = Integer.parseInt(str);
        }
        return num;
    }

    private EditText processText;
    private EditText nameText;
    private ImageButton nameBtn;

    /**
     * Builds the to-do search form. Its views are kept in fields, and the OK and cancel buttons go
     * straight to the caller's listeners.
     */
    public void initReadyDealSceachDialog(final Activity context, View.OnClickListener positivelistener,
                                          View.OnClickListener negevatelistener) {
        setContentView(R.layout.cslgoaoffice_layout_todo_dialog);
        titleText = (EditText) findViewById(R.id.title_edit);
        processText = (EditText) findViewById(R.id.process_edit);
        nameText = (EditText) findViewById(R.id.username_edit);
        nameBtn = (ImageButton) findViewById(R.id.username_icon);
        startTime = (TextView) findViewById(R.id.start_time);
        endTime = (TextView) findViewById(R.id.end_time);
        nameBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the user search screen; this dialog reads no result back from it.
                Intent intent = new Intent(context, UserSearchTypeActivity.class);
                context.startActivity(intent);
            }
        });
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field's current text is handed to the picker as its starting date. An empty
                // field gives "".
                String date = startTime.getText().toString();
                if (TextUtils.isEmpty(date)) {
                    date = "";
                }
                DatePickerDialog birthdayDialog = new DatePickerDialog(context,
                        R.style.Theme_Dialog_NoTitle, date, "请选择开始时间",
                        new DatePickerDialog.DatePickerListener() {
                            @Override
                            public void onOKClick(String year, String month, String day) {
                                // The picked date is written back as year-month-day, joined with
                                // hyphens.
                                startTime.setText(year + "-" + month + "-" + day);
                            }
                        });
                UiTool.setDialog(context, birthdayDialog, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, 0.9, -1);
            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = endTime.getText().toString();
                if (TextUtils.isEmpty(date)) {
                    date = "";
                }
                DatePickerDialog birthdayDialog = new DatePickerDialog(context,
                        R.style.Theme_Dialog_NoTitle, date, "请选择结束时间",
                        new DatePickerDialog.DatePickerListener() {
                            @Override
                            public void onOKClick(String year, String month, String day) {
                                endTime.setText(year + "-" + month + "-" + day);
                            }
                        });
                UiTool.setDialog(context, birthdayDialog, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, 0.9, -1);
            }
        });
        Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
        Button okBtn = (Button) findViewById(R.id.ok_btn);
        cancleBtn.setOnClickListener(negevatelistener);
        okBtn.setOnClickListener(positivelistener);
    }

    /**
     * 初始化消息提示对话框
     */
    public void initMessageDialog(String msg, View.OnClickListener positivelistener,
                                  View.OnClickListener negevatelistener) {
        // Shows msg in the course dialog layout. Both buttons go to the caller's listeners, which
        // decide whether the dialog closes.
        setContentView(R.layout.layout__course_dialog);
        TextView textView = (TextView) findViewById(R.id.course_mag_text);
        textView.setText(msg);
        Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
        Button okBtn = (Button) findViewById(R.id.ok_btn);
        cancleBtn.setOnClickListener(negevatelistener);
        okBtn.setOnClickListener(positivelistener);
    }

    /**
     * Receives the form's values. Unchosen dates arrive as "", and partnum carries either the part
     * number or the file name, depending on the form type.
     */
    public interface SearchInterface {
        void search(String title, String partnum, String startTime, String endTime, int pageIndex, int pageSum);
    }

    /**
     * 初始化办公公告OA审批收文查询对话框
     */
    public void initOACommonSceachDialog(int theDealType, 
                                         final Activity context,
                                         final SearchInterface searchIf,
                                         String titleStr, String numStr, String startDateStr,
                                         String endDateStr, int pageIndex, int pageSum) {
        setContentView(R.layout.cslgoaoffice_layout_search_dialog);
        // Stored so the OK handlers can return the caller's paging values unchanged.
        this.pageSum = pageSum;
        this.pageIndex = pageIndex;
        titleText = (EditText) findViewById(R.id.title_edit);
        startTime = (TextView) findViewById(R.id.start_time);
        endTime = (TextView) findViewById(R.id.end_time);
        // Each field is prefilled only when the value the caller passed in is non-empty, so a
        // later search can show the previous search's criteria again.
        if (StringTool.isNotNull(titleStr)) {
            titleText.setText(titleStr);
        }
        if (StringTool.isNotNull(startDateStr)) {
            startTime.setText(startDateStr);
        }
        if (StringTool.isNotNull(endDateStr)) {
            endTime.setText(endDateStr);
        }
        LinearLayout partLay = (LinearLayout) findViewById(R.id.part_lay);
        LinearLayout filenameLay = (LinearLayout) findViewById(R.id.filename_lay);
        Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
        Button okBtn = (Button) findViewById(R.id.ok_btn);
        // A theDealType of 0 shows the part-number field. Any other value shows the file-name
        // field instead, and its text still goes into the partnum argument.
        if (0 == theDealType) {
            filenameLay.setVisibility(View.GONE);
            partLay.setVisibility(View.VISIBLE);
            final EditText partText = (EditText) findViewById(R.id.part_edit);
            if (StringTool.isNotNull(numStr)) {
                partText.setText(numStr);
            }
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed first; the views remain readable afterwards, so the
                    // texts below are read after dismissal.
                    dismiss();
                    String titleStr = titleText.getText() + "";
                    String partNumStr = partText.getText() + "";
                    String startTimeStr = startTime.getText() + "";
                    // If the field still shows the literal text "开始时间", no date was picked and ""
                    // is sent. If a date was picked, the text is in year-month-day form and is
                    // sent as it is.
                    if (StringTool.isNotNull(startTimeStr) && "开始时间".equals(startTimeStr))
                        startTimeStr = "";
                    String endTimeStr = endTime.getText() + "";
                    // The end date follows the same rule, with "结束时间" mapped to "".
                    if (StringTool.isNotNull(endTimeStr) && "结束时间".equals(endTimeStr))
                        endTimeStr = "";
                    searchIf.search(titleStr, partNumStr, startTimeStr, endTimeStr, OADialog.this.pageIndex, OADialog.this.pageSum);
                }
            });
        } else {
            filenameLay.setVisibility(View.VISIBLE);
            partLay.setVisibility(View.GONE);
            final EditText filenameText = (EditText) findViewById(R.id.filename_edit);
            if (StringTool.isNotNull(numStr)) {
                filenameText.setText(numStr);
            }
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    String titleStr = titleText.getText() + "";
                    String partNumStr = filenameText.getText() + "";
                    String startTimeStr = startTime.getText() + "";
                    if (StringTool.isNotNull(startTimeStr) && "开始时间".equals(startTimeStr))
                        startTimeStr = "";
                    String endTimeStr = endTime.getText() + "";
                    if (StringTool.isNotNull(endTimeStr) && "结束时间".equals(endTimeStr))
                        endTimeStr = "";
                    searchIf.search(titleStr, partNumStr, startTimeStr, endTimeStr, OADialog.this.pageIndex, OADialog.this.pageSum);
                }
            });
        }
        // Same picker flow as in the to-do form. The picked date replaces the placeholder text, so
        // the OK handler then passes it through.
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = startTime.getText().toString();
                if (TextUtils.isEmpty(date)) {
                    date = "";
                }
                DatePickerDialog birthdayDialog = new DatePickerDialog(context,
                        R.style.Theme_Dialog_NoTitle, date, "请选择开始时间",
                        new DatePickerDialog.DatePickerListener() {
                            @Override
                            public void onOKClick(String year, String month, String day) {
                                startTime.setText(year + "-" + month + "-" + day);
                            }
                        });
                UiTool.setDialog(context, birthdayDialog, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, 0.9, -1);
            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = endTime.getText().toString();
                if (TextUtils.isEmpty(date)) {
                    date = "";
                }
                DatePickerDialog birthdayDialog = new DatePickerDialog(context,
                        R.style.Theme_Dialog_NoTitle, date, "请选择结束时间",
                        new DatePickerDialog.DatePickerListener() {
                            @Override
                            public void onOKClick(String year, String month, String day) {
                                endTime.setText(year + "-" + month + "-" + day);
                            }
                        });
                UiTool.setDialog(context, birthdayDialog, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, 0.9, -1);
            }
        });
        // Cancel closes the dialog without calling searchIf, so no search runs.
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Called once for each confirmed non-empty phrase from initPostPhraseDialog.
     */
    public interface PhraseInterface {
        void addPhrase(PhraseBean bean);
    }
}
