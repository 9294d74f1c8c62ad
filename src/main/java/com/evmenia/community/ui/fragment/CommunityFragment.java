/*
 * Builds the community tab: it titles the screen, binds a list adapter to menuBeans, and asks the
 * server for the menus of module code modeCode. When the response arrives, each returned MenuBean
 * is sorted into one of three lists. Entries whose menuDesc is "LB" feed an image pager, entries
 * with status "1" fill the visible list, and all others go to menuBeansHide. Each response
 * rebuilds the pager and swaps it into the container. onStart and onStop resume and pause the
 * pager once one exists.
 */
package com.evmenia.community.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.menu.MenuBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonViewPager;
import com.evmenia.community.R;
import com.evmenia.community.ui.adapter.CommunityListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//社区
public class CommunityFragment extends BaseFragment {

    private View view;
    private ListView communityList;
    /**
     * Shared with the adapter and only mutated in place, so the list must never be reassigned or
     * the adapter would keep showing the old one.
     */
    private ArrayList<MenuBean> menuBeans = new ArrayList<>();
    private ArrayList<MenuBean> menuBeansHide = new ArrayList<>();
    private CommunityListAdapter adapter;
    private final String modeCode = "SQ";
    private FrameLayout layout_2;
    private CommonViewPager mViewPager;
    private ArrayList<MenuBean> menuBeansImg = new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_community, null);
        // init must run before getData, because the response handler uses adapter and layout_2,
        // which init sets up.
        init();
        getData();
        UiTool.showNewGuide(getActivity(), "CommunityFragmentFirst", R.drawable.new_guide_community);
        return view;
    }

    public void init() {
        //设置标题
        TextView tv = (TextView) view.findViewById(R.id.tv_common_title);
        tv.setText("社区");
        view.findViewById(R.id.common_back_btn).setVisibility(View.GONE);
        communityList = (ListView) view.findViewById(R.id.communityList);
        layout_2 = (FrameLayout) view.findViewById(R.id.viewPagerContainer);
        adapter = new CommunityListAdapter(getContext(), menuBeans);
        communityList.setAdapter(adapter);
    }

    //根据模块标识获取该模块下菜单
    public void getData() {
        // The dialog opened here is closed in handleFirst of the request below.
        mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
        Map<Object, Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("MODEL_CODE", modeCode);
        NetParam netParam = new NetParam(getActivity(), "/commonalityapi/queryCommoalityMenu", params, new BaseHandler(getActivity()) {
            @Override
            public void handleFirst() {
                UiTool.closeProgress(mProgressDialog);
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                // All four lists are emptied before parsing, so a repeated response replaces the
                // previous menus instead of appending to them.
                menuBeans.clear();
                menuBeansHide.clear();
                menuBeansImg.clear();
                imageUrls.clear();
                ArrayList<MenuBean> temp = (ArrayList<MenuBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<MenuBean>>() {
                }.getType());
                // If parsing yields null, every list stays empty, yet the adapter is still
                // notified and an empty pager is built.
                if (temp != null)
                for (int i = 0; i < temp.size(); i++) {
                    // "LB" entries go only to the pager lists, whatever their status.
                    if ("LB".equals(temp.get(i).menuDesc)) {
                        menuBeansImg.add(temp.get(i));
                        // imageUrls and menuBeansImg grow together, so pager index i maps back to
                        // menuBeansImg.get(i); e.g. for [A(LB), B(status 1), C(LB)] the pager
                        // shows A and C, B is listed, and clicking page 1 opens C.
                        imageUrls.add(temp.get(i).iconUrl);
                    } else {
                        //是否显示0=不显示，1=显示
                        if ("1".equals(temp.get(i).status)) {
                            menuBeans.add(temp.get(i));
                        } else {
                            menuBeansHide.add(temp.get(i));
                        }
                    }
                }
                adapter.notifyDataSetChanged();

                //图片设置
                CommonTool.showLog("图片：" + imageUrls.size());
                mViewPager = new CommonViewPager(getActivity(), imageUrls, true, new CommonViewPager.ClickIF() {
                    @Override
                    public void onPagerClick(int index) {
                        Intent intent = getForwardIntent(menuBeansImg.get(index).androidParam);
                        // A null intent means nothing is started for that page.
                        if (intent != null) {
                            intent.putExtra("title", menuBeansImg.get(index).menuName);
                            startActivity(intent);
                        }
                    }
                });
                // Drops the pager from the previous response so only the newest one is shown.
                layout_2.removeAllViews(); // 图片更新了。
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layout_2.addView(mViewPager, layoutParams);
                mViewPager.start();

            }
        }, 1);
        new NetConnect().addNet(netParam);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null until the first menu response has built a pager.
        if (mViewPager != null) {
            mViewPager.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mViewPager != null) {
            mViewPager.stop();
        }
    }

}
