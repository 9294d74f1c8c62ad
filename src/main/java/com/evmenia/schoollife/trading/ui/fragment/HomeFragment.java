/*
 * Shows a two-tab second-hand goods screen: a ViewPager holds two prebuilt list pages, kept in
 * step with a RadioGroup of two tab buttons. onCreateView inflates the layout and builds both
 * pages and the response handler. It then loads the first page of the paged goods list (request
 * code 1, into pushs1 on tab one) and the recommended list (request code 2, into pushs2 on tab
 * two). Pull-down restarts paging at page 1 and pull-up fetches the next page. Tapping any row
 * opens the detail screen for that item's goodsId.
 */
package com.evmenia.schoollife.trading.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.trading.entity.Push;
import com.evmenia.schoollife.trading.ui.activity.GoodsdetailsActivity;
import com.evmenia.schoollife.trading.ui.activity.MytradingActivity;
import com.evmenia.schoollife.trading.ui.adapter.NewsListAdapter;
import com.evmenia.schoollife.trading.ui.adapter.PushListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二手市场主界面（信息交易）
 */
public class HomeFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Root view inflated in onCreateView; initView looks up every widget from it, so it must be
     * set before initView runs.
     */
    private View                view;

    //二手交易
    private PushListAdapter         pushListAdapter;// 此条发布适配器
    private ListView                lv1;
    private ListView                lv2;
    /**
     * Pull-to-refresh wrapper around the first page only; its header and footer gestures drive
     * paging of pushs1.
     */
    private PullToRefreshView Home_list1;
    private ViewPager               mvp;

    private int                     currIndex             = 0;// 当前页卡编号
    private RadioButton             rb1;
    private RadioButton             rb2;
    private RadioGroup              group;
    private TextView                tv_common_title;
    private NewsListAdapter         newsListAdapter;//热门推荐适配器
    private MytradingActivity   mainActivity;
    private ArrayList<View>         pageview;
    PagerAdapter mPagerAdapte;

    /**
     * One-based page number sent as CURRENT_PAGE; refresh resets it to 1 and each footer pull adds
     * 1, so after two pulls it is 3.
     */
    private int                     pageIndex             = 1;//分页
    private int                     pageSum               = 10;

    /**
     * Backing list of the first tab's adapter; it is filled in place so the adapter sees new rows
     * after notifyDataSetChanged.
     */
    private ArrayList<Push>         pushs1          = new ArrayList<Push>();
    /**
     * Backing list of the second tab's adapter, replaced wholesale by each recommended-list
     * response.
     */
    private ArrayList<Push>         pushs2         = new ArrayList<Push>();
    /**
     * Holds the last tapped row from either list.
     */
    private Push                    pushlist;
    private ImageButton ib_bnt;
    private List<View>              listViews;
    private ProgressDialog mProgressDialog;

    /**
     * Passed into each NetParam when a request is built, so setHandler must run before any query
     * or that request is built with a null handler.
     */
    public BaseHandler              handler;
    /**
     * One connection object queues both the paged and the recommended requests.
     */
    NetConnect                  netConnect            = new NetConnect();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity;
        // initView relies on this reference for its inflater.
        mainActivity = (MytradingActivity) HomeFragment.this.getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.trading_fragment_home, null);
        initView();
        // Runs after initView, so the handler already exists when this request is queued.
        getqueryRecommend();

        return view;

    }

    public void initView() {


        ib_bnt = (ImageButton) view.findViewById(R.id.ib_bnt);
        ib_bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFragment.this.getActivity().finish();

            }
        });
        tv_common_title = (TextView)view.findViewById(R.id.tv_common_title);
        tv_common_title.setText("二手交易市场");
        mvp = (ViewPager) view.findViewById(R.id.viewPager);
        rb1 = (RadioButton) view.findViewById(R.id.rb01);
        rb2 = (RadioButton) view.findViewById(R.id.rb02);

        group = (RadioGroup) view.findViewById(R.id.group);

        // 建立数据源
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        View view1 = inflater.inflate(R.layout.trading_home_recommended, null);
        View view2 = inflater.inflate(R.layout.trading_home_new, null);
        lv1 = (ListView) view1.findViewById(R.id.lv);
        lv2 = (ListView) view2.findViewById(R.id.lv);
        Home_list1 = (PullToRefreshView) view1.findViewById(R.id.pulllistview);
        Home_list1.setIsHead(true);
        Home_list1.setOnHeaderRefreshListener(this);
        Home_list1.setOnFooterRefreshListener(this);
        newsListAdapter = new NewsListAdapter(getContext(),pushs1);
        pushListAdapter = new PushListAdapter(getContext(), pushs2);
        lv1.setAdapter(newsListAdapter);
        lv2.setAdapter(pushListAdapter);
        group.setOnCheckedChangeListener(new CheckedChangeListener());
        // 将两界面放进适配器
        pageview = new ArrayList<View>();
        pageview.add(view1);
        pageview.add(view2);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The item comes from the list's adapter, so the tapped row maps straight to its
                // Push; the id goes under the "goodsid" key, which the detail screen has to read
                // by that same key.
                pushlist = (Push) parent.getItemAtPosition(position);
                String goodsid = pushlist.goodsId;
                Intent intent = new Intent(getActivity(),GoodsdetailsActivity.class);
                intent.putExtra("goodsid",goodsid);
                startActivity(intent);
                Log.e("id", goodsid);
            }
        });
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                pushlist = (Push) parent.getItemAtPosition(position);
                String goodsid = pushlist.goodsId;
                Intent intent = new Intent(getActivity(),GoodsdetailsActivity.class);
                intent.putExtra("goodsid",goodsid);
                startActivity(intent);
                Log.e("id", goodsid);

            }
        });

        // Pages are not created on demand: instantiateItem adds the stored view and returns that
        // view as the page key, which is why isViewFromObject is a plain identity test.
        mPagerAdapte = new PagerAdapter() {

            @Override
            public int getCount() {
                return pageview.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in pageview so the same instance is added again
                // when the page comes back.
                container.removeView(pageview.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageview.get(position));
                Log.e("HomeFragmen", position + "");
                return pageview.get(position);
            }
        };
        mvp.setAdapter(mPagerAdapte);
        // 默认设置为第一张
        mvp.setCurrentItem(0);
        // The checked-change listener is already attached, so this fires it, and it asks the pager
        // for page 0, the page already shown.
        group.check(R.id.rb01);
        // 页卡滑动监听
        mvp.setOnPageChangeListener(new MyOnPageChangeListener());

        setHandler();
        // The handler is created first because refresh immediately queues the paged request that
        // needs it.
        refresh();
    }

    /**
     * Starts paging over: page 1, empty list shown at once, then the first page is requested and
     * appended when it arrives.
     */
    public void refresh(){
        pageIndex = 1;
        pushs1.clear();
        newsListAdapter.notifyDataSetChanged();
        getData();
    }


    //获取商品信息
    public void getData(){
        getquerySecond();
    }
    protected void closeProgress() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class CheckedChangeListener implements
            android.widget.RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A tap on a tab moves the pager; onPageSelected then checks that same button, which
            // is already checked, so the two listeners stop there.
            if (checkedId == R.id.rb01) {
                mvp.setCurrentItem(0);
            } else if (checkedId == R.id.rb02) {
                mvp.setCurrentItem(1);
            }
        }
    }

    /**
     * page改变
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int i, float v, int arg2) {
            Log.e("滑动i", i + "");
            Log.e("滑动v", v + "");
        }

        /*
         * 页面选中状态改变
         */
        @Override
        public void onPageSelected(int position) {
            // Colours the selected tab red and the other black, then checks the matching button so
            // a swipe also moves the tab; the button then asks the pager for the page it is
            // already on.
            switch (position) {
                case 0:
                    rb1.setTextColor(Color.rgb(255, 67, 66));    //#ff4342 颜色
                    rb2.setTextColor(Color.rgb(0, 0, 0));
                    group.check(R.id.rb01);
                    Log.e("1", position + "");
                    break;
                case 1:
                    rb2.setTextColor(Color.rgb(255, 67, 66));
                    rb1.setTextColor(Color.rgb(0, 0, 0));
                    group.check(R.id.rb02);
                    Log.e("2", position + "");

                    break;
            }
        }

    }



    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Next page is requested and its rows are appended by handleMsg case 1; with 10 per page,
        // three pages give up to 30 rows.
        pageIndex++;
        getData();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pushs1.clear();
        refresh();

    }

    public void getqueryRecommend(){
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("","");
        pushs2.clear();
        NetParam netParam = new NetParam(getActivity(),
                "/sendhandapi/queryRecommendSecondHandGoodsList", params, handler, 2);
        netConnect.addNet(netParam);
    }
    public void getquerySecond(){
        Map<String,Object> params = new HashMap<String, Object>();
        // Sorted newest first by send time, paged by pageIndex with pageSum (10) rows per page;
        // code 1 routes the reply to handleMsg case 1.
        params.put("DICT_DATA_ID", "");
        params.put("GOODS_NAME","");
        params.put("SEND_TIME_SORT","DESC");
        params.put("SOME_TIME","3");
        params.put("CURRENT_PAGE", pageIndex);
        params.put("NUM_PER_PAGE", pageSum);
        NetParam netParam = new NetParam(getActivity(),
                "/sendhandapi/querySecondHandGoodsList", params, handler, 1);
        netConnect.addNet(netParam);
    }

    public void setHandler(){
        handler = new BaseHandler(getActivity()) {

            @Override
            public void handleFirst() {
                // Ends both the footer and the header refresh, so whichever pull started the
                // request is closed without tracking which one it was.
                Home_list1.onFooterRefreshComplete();
                Home_list1.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                switch (returnCode) {
                    case 1://查询所有二手市场的商品
                        // Paged results are appended, not replaced, so pages accumulate in pushs1
                        // until refresh clears it.
                        ArrayList<Push> temp = (ArrayList<Push>) JsonTool.paraseObject(
                                detail, new TypeToken<ArrayList<Push>>() {
                                }.getType());
                        pushs1.addAll(temp);
                        Log.e("temp:", temp.size() + "");
                        newsListAdapter.notifyDataSetChanged();
                        break;
                    case 2://推荐的商品
                        ArrayList<Push> temp1 = (ArrayList<Push>) JsonTool.paraseObject(
                                detail, new TypeToken<ArrayList<Push>>() {
                                }.getType());
                        // The recommended list is not paged, so each reply replaces the whole
                        // list.
                        pushs2.clear();
                        pushs2.addAll(temp1);
                        Log.e("temp:", temp1.toString());

                        pushListAdapter.notifyDataSetChanged();
                        break;


                }

            }

        };
    }
}
