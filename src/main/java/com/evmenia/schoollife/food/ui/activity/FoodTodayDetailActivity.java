/*
 * Shows one dish's details in a list header, with a paged list of its comments below it; pulling
 * down reloads the list and pulling up fetches the next page. Two requests share one BaseHandler
 * and are told apart by their return code. Code 2 is the recommendation query: it fills the header
 * texts and image and sets the comment button's state. Code 1 is the comment-list query: it
 * appends rows to foodLists, which the adapter shows. refresh resets the paging state, and
 * onFooterRefresh advances it. onRestart rebuilds the handler and sends both requests again, so
 * coming back to this screen reloads everything.
 */
package com.evmenia.schoollife.food.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.food.entivity.CsrecmdEntity;
import com.evmenia.schoollife.food.entivity.FoodList;
import com.evmenia.schoollife.food.ui.adapter.FoodTodaylistAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodTodayDetailActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView pulllist;
    private ListView lv;
    /**
     * The adapter holds this same list object, so every change must be followed by
     * notifyDataSetChanged for the ListView to show it.
     */
    private ArrayList<FoodList> foodLists = new ArrayList<>();
    private FoodTodaylistAdapter foodlistAdapter;
    private LinearLayout hearderViewLayout;
    /**
     * Comes from the "id" extra and is sent as the "id" parameter of the recommendation query.
     */
    String foodId;
    private TextView tvHot1, tvHot2, tvHot3, tvHot4, tvHot5, tvHot6;
    /**
     * Page number sent as "page", starting at 1. refresh sets it back to 1, and each pull-up adds
     * one.
     */
    private int pageIndex = 1;
    /**
     * Rows per page, sent as "rows".
     */
    private int pageSum = 10;
    private SimpleDraweeView im_food;
    private LinearLayout dianzan;
    private TextView dianzan_text;
    /**
     * Image address of the shown dish, passed to CommentsActivity. It stays null until the first
     * code-2 response. It becomes an empty string when that response has no image.
     */
    private String url;
    /**
     * Comes from the "csId" extra. It keys both requests and is forwarded to CommentsActivity.
     */
    private String csId;
    private String comment;
    private CsrecmdEntity csrecmdEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.food_activity_food_today_detail);
        init();

    }

    public void init() {

        pulllist = (PullToRefreshView) findViewById(R.id.pulllistview);
        pulllist.setIsHead(true);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        lv = (ListView) findViewById(R.id.lv);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        foodId = bundle.getString("id");
        String name = bundle.getString("name");
        // The title bar shows the "name" extra passed by the caller.
        TextView lastPage = (TextView) findViewById(R.id.tv_common_title);
        lastPage.setText(name);
        csId = getIntent().getStringExtra("csId");
        // Inflated without a parent because it is attached to the ListView as a header, not to a
        // layout.
        hearderViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.foud_todayhearder,
                null);
        tvHot1 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot1);
        tvHot2 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot2);
        tvHot3 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot3);
        tvHot4 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot4);
        tvHot5 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot5);
        tvHot6 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot6);
        im_food = (SimpleDraweeView) hearderViewLayout.findViewById(R.id.iv_img);
        dianzan = (LinearLayout) hearderViewLayout.findViewById(R.id.dianzan);
        dianzan_text = (TextView) hearderViewLayout.findViewById(R.id.dianzan_text);
        // Opens the comment screen with the current image address and dish id. If the code-2
        // response reports an existing comment, the handler disables this button and the click
        // never fires.
        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FoodTodayDetailActivity.this,CommentsActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("csId",csId);
               startActivity(intent);
                Log.e("FoodTodayDetailActivity",String.valueOf(url));
            }
        });
        foodlistAdapter = new FoodTodaylistAdapter(this, foodLists);
        // The header is added before setAdapter, which older Android versions require for
        // addHeaderView to work.
        lv.addHeaderView(hearderViewLayout);
        lv.setAdapter(foodlistAdapter);
        // The handler must exist before any request is queued, because each NetParam takes the
        // handler current at that moment.
        setHandler();
        getCsrecmd(foodId, csId);

        refresh();


    }

    @Override
    protected void onRestart() {
        // Builds a new handler and then sends both requests again. The list and header therefore
        // reflect any changes made while the user was on another screen.
        super.onRestart();
        Log.e("onRestart","onRestart");
        setHandler();
        refresh();
        getCsrecmd(foodId,csId);
    }

    public void refresh() {
        // Returning to page 1 and emptying the list before fetching means a reload replaces the
        // rows instead of appending a duplicate page.
        pageIndex = 1;
        foodLists.clear();
        foodlistAdapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {
        queryCsCommentList(csId);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // The code-1 handler appends each page, so after pages 1 and 2 the list holds up to 20
        // rows with rows set to 10.
        ++pageIndex;//页码加一
        getData();//重新请求数据

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // refresh empties the list again, so this clear has no further effect.
        foodLists.clear();
        refresh();
    }

    public void getCsrecmd(String id, String csid) {
        // The token parameter is read from GlobalParams.getUserPassword(). The result comes back
        // under code 2.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("id", id);
        params.put("aloneByCsId", csid);
        NetParam netParam = new NetParam(this, "/appcanteenapi/csrecmd/queryCsrecmd", params, handler, 2);
        netConnect.addNet(netParam);
    }

    public void queryCsCommentList(String csId) {
        showProgress();
        // A raw Map lets the int values page and rows sit beside the string values. The result
        // comes back under code 1.
        Map params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("csId", csId);
        params.put("page", pageIndex);
        params.put("rows", pageSum);
        NetParam netParam = new NetParam(this, "/appcanteenapi/csgrading/queryCsCommentList", params, handler, 1);
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {
                // Hides the progress indicator and ends both pull animations, whichever one is
                // running.
                closeProgress();
                pulllist.onFooterRefreshComplete();
                pulllist.onHeaderRefreshComplete();
            }

            @Override
            public void handOthers(int returnCode, Object object) {
                super.handOthers(returnCode, object);
                switch (returnCode) {
                    // Reads the "comment" flag from the response. "false" enables the button and
                    // labels it "not commented". "true" labels it "commented" in red and disables
                    // it. Any other value leaves the button unchanged, and a parse failure only
                    // prints the stack trace.
                    case 2:
                        try {
                            JSONObject obj = new JSONObject(object.toString());
                            String comment = obj.getString("comment");
                            Log.e("object2", comment.toString());
                            Log.e("object3", comment.toString());
                            if ("false".equals(comment)) {
                                dianzan_text.setText("未评论");
                                dianzan.setEnabled(true);
                            } else if ("true".equals(comment)) {
                                dianzan_text.setText("已评论");
                                dianzan_text.setTextColor(Color.rgb(255, 67, 66));
                                dianzan.setEnabled(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                Log.e("返回:", detail.toString());
                switch (returnCode) {
                    case 1:
                        Log.e("返回:", detail.toString());
                        // Parses the page into FoodList items and appends them after the rows
                        // already loaded.
                        ArrayList<FoodList> temp = (ArrayList<FoodList>) JsonTool
                                .paraseObject(
                                        detail,
                                        new TypeToken<ArrayList<FoodList>>() {
                                        }.getType());
                        foodLists.addAll(temp);
                        foodlistAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // Only the first entry of the parsed list is shown. Its six fields fill
                        // the header texts in a fixed order, from name to address.
                        ArrayList<CsrecmdEntity> csrecmdEntity = (ArrayList<CsrecmdEntity>) JsonTool
                                .paraseObject(
                                        detail,
                                        new TypeToken<ArrayList<CsrecmdEntity>>() {
                                        }.getType());
                        tvHot1.setText(csrecmdEntity.get(0).csName);
                        tvHot2.setText((csrecmdEntity.get(0).csPrice));
                        tvHot3.setText((csrecmdEntity.get(0).csrLevel));
                        tvHot4.setText((csrecmdEntity.get(0).csrReason));
                        tvHot5.setText((csrecmdEntity.get(0).mcName));
                        tvHot6.setText((csrecmdEntity.get(0).csAddress));
                        // With an image address, the header image loads it and url keeps it for
                        // the comment screen. Without one, url becomes an empty string and the
                        // image stays as it was.
                        if (csrecmdEntity.get(0).csPicaddrb != null) {
                            im_food.setImageURI(Uri.parse(csrecmdEntity.get(0).csPicaddrb));
                            url = csrecmdEntity.get(0).csPicaddrb;
                        } else {
                            url = "";
                        }

                        break;


                }

            }
        };
    }
}
