/*
 * Shows a pass or fail notice as an image and a message. A caller constructs the dialog and then
 * calls initImageView, which loads the layout and picks the image and text from flag.
 */
package com.evmenia.myschool.score.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.entity.WeekBean;
import com.evmenia.myschool.newcoursetable.ui.adapter.WeekGridAdapter;

import java.util.ArrayList;

public class ScoreDialog extends Dialog {

    /*
     * 通用成员
     */
    private SharedPreferences courseConfig;
    private SharedPreferences.Editor courseEditor;
    private SharedPreferences nodeConfig;
    private SharedPreferences.Editor nodeEditor;
    private SharedPreferences signConfig;
    private SharedPreferences.Editor signEditor;
    /*
     * 节点设置界面
     */
    private Button oneBtn, doubleBtn, AllBtn;
    private String nodeWeekDay = "周一", nodeInfo = "第1节", nodeRange = "到第1节";

    /*
     * 每周设置页面
     */
    private GridView weekGrid;
    private ArrayList<WeekBean> data;
    private WeekGridAdapter adapter;
    private ArrayList<WeekBean> newData = new ArrayList<WeekBean>();
    private Activity activity;
    private Context Context;

    /*
     * 快速搜索栏内容
     */
    public String quickSearchText = "";

    public ScoreDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    public ScoreDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
    }

    /**
     * Only this constructor keeps the plain Context; activity stays null here until initImageView
     * sets it.
     */
    public ScoreDialog(Context context, int theme) {
        super(context, theme);

        this.Context = context;
    }


    /**
     * Adds no layout; the content view is set in initImageView instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the content view on every call, so it must run before findViewById can find the image
     * and text. Flag 0 shows the fail image and message, and any other value shows the pass ones.
     */
    public void initImageView(Activity context, int flag) {
        this.activity = context;
        setContentView(R.layout.layout_score_dialog);
        ImageView img = (ImageView) findViewById(R.id.img);
        TextView text = (TextView) findViewById(R.id.text);
        if (flag == 0) {
            img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_unpass_img));
            text.setText("很抱歉，该科已挂,请节哀！");
        } else {
            img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_pass_img));
            text.setText("恭喜你，已通过本次考试！继续努力！");
        }
    }
}
