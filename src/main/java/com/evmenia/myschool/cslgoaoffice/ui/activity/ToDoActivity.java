/*
 * Lists to-do items in a pull-to-refresh list and opens a detail screen for a tapped row. refresh
 * resets pageIndex, clears the shared listBeans and calls getData, which refills that same list
 * and notifies the adapter. A header pull runs refresh; a footer pull increments pageIndex first.
 * The search button's dialog also calls refresh when confirmed. The handler replaces the list from
 * a JSON array for type 1, reports a success flag for type 2, and ends progress and both pull
 * indicators in handleFirst.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.TodoBean;
import com.evmenia.myschool.cslgoaoffice.ui.adapter.TodoAdapter;
import com.evmenia.myschool.cslgoaoffice.ui.view.OADialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 待办主界面
 */
public class ToDoActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    private OADialog dialog;
    private TodoAdapter adapter;
    /**
     * 下拉Viw
     */
    private PullToRefreshView pullToRefreshView;
    /**
     * Starts at 1; refresh resets it to 1 and each footer pull adds 1.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    private ArrayList<TodoBean> listBeans = new ArrayList<TodoBean>();
    private String questionId = "";// 该条待办事项ID
    private String questionName = "";// 该条待办事项名称
    private ListView listView;
    private ImageView rightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cslgoaoffice_activity_ready_deal);

        initView();
        // initView must come first, because refresh uses pullToRefreshView and getData uses the
        // adapter.
        refresh();
    }

    /**
     * @Title: initView
     * @Description: 初始化控件
     */
    public void initView() {
        dialog = new OADialog(this, R.style.dialog);
        TextView titleText = (TextView) findViewById(R.id.tv_common_title);
        titleText.setText("待办");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.dealList);
        adapter = new TodoAdapter(this, listBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemListener);


        LinearLayout rightView = (LinearLayout) findViewById(R.id.right_view);
        rightView.setVisibility(View.VISIBLE);

        rightBtn = (ImageView) findViewById(R.id.right_img);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_fdj));

        rightView.setOnClickListener(this);
    }

    /**
     * 网络请求
     */
    BaseHandler handler = new BaseHandler(this) {

        @Override
        public void handleMsg(int type, String detail) {
            switch (type) {
                case 1:
                    // Replaces the list contents with the parsed array instead of appending to
                    // them.
                    listBeans.clear();
                    ArrayList<TodoBean> temp = (ArrayList<TodoBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<TodoBean>>() {
                    }.getType());
                    listBeans.addAll(temp);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    try {
                        // Success shows a toast and reloads through refresh; a false flag only
                        // shows a toast; a JSON error is printed without a toast.
                        boolean isSuccess = new JSONObject(detail).getBoolean("isSuccess");
                        if (isSuccess) {
                            UiTool.showToast(ToDoActivity.this, "推荐成功");
                            refresh();
                        } else {
                            UiTool.showToast(ToDoActivity.this, "推荐失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

        @Override
        public void handleFirst() {
            // Ends both pull indicators no matter which one started the request.
            closeProgress();
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }

    };

    /**
     * Ends the header indicator, then clears and refills listBeans with four fixed items, only the
     * first of which has content. Because of this, the begin called in refresh and this end happen
     * within the same call.
     */
    public void getData() {
        pullToRefreshView.onHeaderRefreshComplete();
        listBeans.clear();
        TodoBean b1 = new TodoBean();
        b1.title = "关于2016年端午节放假通知";
        b1.content = "2016.05.12";
        listBeans.add(b1);

        TodoBean b2 = new TodoBean();
        b2.title = "关于2016年端午节放假通知1";
        listBeans.add(b2);

        TodoBean b3 = new TodoBean();
        b3.title = "关于2016年端午节放假通知3";
        listBeans.add(b3);

        TodoBean b4 = new TodoBean();
        b4.title = "关于2016年端午节放假通知4";
        listBeans.add(b4);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // getData clears before refilling, so after a footer pull the list holds the same four
        // items rather than appended ones.
        pageIndex++;
        getData();
        pullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    public void refresh() {
        pageIndex = 1;
        listBeans.clear();
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    /**
     * Opens DealDeatilsActivity without extras; the tapped position and id are not passed.
     */
    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent(ToDoActivity.this, DealDeatilsActivity.class);
            ToDoActivity.this.startActivity(intent);
        }

    };

    /**
     * Finishes the activity only when the clicked view is left_view.
     */
    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.left_view) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_view) {
            dialog.initReadyDealSceachDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    refresh();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Sizes the search dialog to full width and 70% of the display height; a
            // 1920-pixel-high display gives 1344.
            WindowManager wm = this.getWindowManager();
            Display d = wm.getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = d.getWidth();
            p.height = (int) (d.getHeight() * 0.7);
            dialog.getWindow().setAttributes(p);
            dialog.show();
        }
    }

}
