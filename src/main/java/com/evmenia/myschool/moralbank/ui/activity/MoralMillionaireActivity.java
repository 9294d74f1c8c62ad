/*
 * Shows a moral-points ranking list in two modes that the user switches with two buttons. In mode
 * 0 getData fills the shared listBeans list, and in mode 1 getData1 fills it. Each loader clears
 * the list, adds four fixed StudentBean rows and ends the pull-to-refresh animations; callers then
 * bind a new RankAdapter built with the mode. Pull-down runs refresh, and pull-up raises pageIndex
 * and reloads the same rows for the current mode. Tapping a row opens StudentDetailActivity with
 * that row's bean.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.StudentBean;
import com.evmenia.myschool.moralbank.ui.adapter.RankAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 道德富翁
 */
public class MoralMillionaireActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private RankAdapter adapter;
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    /**
     * Starts at 1, is set back to 1 by refresh and is raised by onFooterRefresh; neither loader
     * reads it.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    private TextView titleTv;
    private Button subjectBtn;
    private Button schoolBtn;
    /**
     * Shared by the adapters, the item click handler and the network handler; the loaders clear
     * and refill this same instance, so adapters bound to it see the new rows.
     */
    private ArrayList<StudentBean> listBeans = new ArrayList<StudentBean>();
    /**
     * Selects the loader and the adapter mode: 0 for the department ranking, 1 for the
     * whole-school ranking. The buttons set it, and refresh and onFooterRefresh read it.
     */
    private int rankMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moral_millionaire);
        init();
        refresh();
    }

    public void init() {
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        titleTv = (TextView) findViewById(R.id.tv_common_title);
        titleTv.setText("道德富翁");

        subjectBtn = (Button) findViewById(R.id.subject_rank_btn);
        // The subject button starts highlighted to match the default rankMode of 0.
        subjectBtn.setTextColor(getResources().getColor(R.color.blue_background));
        schoolBtn = (Button) findViewById(R.id.school_rank_btn);
        subjectBtn.setOnClickListener(listener);
        schoolBtn.setOnClickListener(listener);

        listView = (ListView) findViewById(R.id.moralList);
        // 0：院系排名，1：全校排名
        adapter = new RankAdapter(MoralMillionaireActivity.this, listBeans, 0);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MoralMillionaireActivity.this, StudentDetailActivity.class);
                // The position indexes listBeans directly, which holds because no header views are
                // added to this ListView.
                StudentBean stuBean = listBeans.get(position);
                // This assignment changes the bean stored in listBeans as well, not only the copy
                // sent in the intent.
                stuBean.subjectName = "外国语学院";
                intent.putExtra("studentBean", stuBean);
                startActivity(intent);
            }
        });

        handler = new BaseHandler(this) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {
                    case 1:
                        // The TypeToken carries the generic element type into the JSON parse, so
                        // the array comes back as StudentBean objects. The parsed rows are
                        // appended without clearing, so repeated code-1 replies accumulate.
                        ArrayList<StudentBean> temp = (ArrayList<StudentBean>) JsonTool.paraseObject(detail,
                                new TypeToken<ArrayList<StudentBean>>() {
                                }.getType());
                        listBeans.addAll(temp);
                        break;
                }
            }

            @Override
            public void handleFirst() {
                // Ends both the header and the footer animation, because either kind of pull may
                // have started the request.
                closeProgress();
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        };

    }

    /**
     * 获取Data
     */
    public void getData() {
        // Loading is synchronous, so the header and footer animations are ended before the rows
        // are built.
        pullToRefreshView.onFooterRefreshComplete();
        pullToRefreshView.onHeaderRefreshComplete();
        listBeans.clear(); // 先清空数据  
        // Four rows with school ranks 1, 2, 3 and 5, and points falling from 2400 to 2020.
        StudentBean bean1 = new StudentBean();
        bean1.moralPoints = "2400";
        bean1.schoolRank = "1";
        bean1.subjectRank = "1";
        bean1.studentName = "王一一";
        listBeans.add(bean1);

        StudentBean bean2 = new StudentBean();
        bean2.moralPoints = "2387";
        bean2.schoolRank = "2";
        bean2.subjectRank = "1";
        bean2.studentName = "梨大大";
        listBeans.add(bean2);

        StudentBean bean3 = new StudentBean();
        bean3.moralPoints = "2251";
        bean3.schoolRank = "3";
        bean3.subjectRank = "2";
        bean3.studentName = "吴薇薇";
        listBeans.add(bean3);

        StudentBean bean4 = new StudentBean();
        bean4.moralPoints = "2020";
        bean4.schoolRank = "5";
        bean4.subjectRank = "1";
        bean4.studentName = "张美丽";
        listBeans.add(bean4);

    }

    /**
     * Has the same shape as getData, but the first and last student names differ; it is used when
     * rankMode is 1.
     */
    public void getData1() {
        pullToRefreshView.onFooterRefreshComplete();
        pullToRefreshView.onHeaderRefreshComplete();
        listBeans.clear(); // 先清空数据  
        StudentBean bean1 = new StudentBean();
        bean1.moralPoints = "2400";
        bean1.schoolRank = "1";
        bean1.subjectRank = "1";
        bean1.studentName = "王二二";
        listBeans.add(bean1);

        StudentBean bean2 = new StudentBean();
        bean2.moralPoints = "2387";
        bean2.schoolRank = "2";
        bean2.subjectRank = "1";
        bean2.studentName = "梨大大";
        listBeans.add(bean2);

        StudentBean bean3 = new StudentBean();
        bean3.moralPoints = "2251";
        bean3.schoolRank = "3";
        bean3.subjectRank = "2";
        bean3.studentName = "吴薇薇";
        listBeans.add(bean3);

        StudentBean bean4 = new StudentBean();
        bean4.moralPoints = "2020";
        bean4.schoolRank = "5";
        bean4.subjectRank = "1";
        bean4.studentName = "张美丽1";
        listBeans.add(bean4);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, after a refresh pageIndex goes from 1 to 2, yet the loader still replaces
        // the list with the same four rows rather than appending a page.
        pageIndex++;
        if (rankMode == 1) {
            getData1();
        } else {
            getData();
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Clearing here and setting pageIndex back to 1 puts the screen back at its first page
        // before the loader runs.
        listBeans.clear();
        pageIndex = 1;
        // Shows the header spinner; getData or getData1 ends it at once.
        pullToRefreshView.onHeaderRefreshBegin();
        if (rankMode == 1) {
            getData1();
        } else {
            getData();
        }
        // A new adapter is built after loading so that it binds the refilled list and shows the
        // rank column for the current mode.
        adapter = new RankAdapter(MoralMillionaireActivity.this, listBeans, rankMode);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK triggers a reload; any other code or result is
        // ignored.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    refresh();
                }
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button turns its own text blue and the other black, sets rankMode, reloads and
            // rebinds. Unlike refresh, it leaves pageIndex unchanged.
            if (v.getId() == R.id.subject_rank_btn) {
                subjectBtn.setTextColor(getResources().getColor(R.color.blue_background));
                schoolBtn.setTextColor(Color.BLACK);
                rankMode = 0;
                getData();
                adapter = new RankAdapter(MoralMillionaireActivity.this, listBeans, 0);
                listView.setAdapter(adapter);
            } else if (v.getId() == R.id.school_rank_btn) {
                schoolBtn.setTextColor(getResources().getColor(R.color.blue_background));
                subjectBtn.setTextColor(Color.BLACK);
                rankMode = 1;
                getData1();
                adapter = new RankAdapter(MoralMillionaireActivity.this, listBeans, 1);
                listView.setAdapter(adapter);
            }
        }
    };

}
