/*
 * Shows one dish as a header with its name, price, merchant, address, picture and a comment-status
 * button, above a paged list of its comments. init reads the dish id from the id extra, builds the
 * header, installs the handler, then starts two requests: the comment list (code 1, paged,
 * appended to foodLists) and the dish detail (code 2). handleMsg and handOthers both act on code
 * 2: the first fills the header and stores the picture url, the second reads a comment flag that
 * sets the button text and enables or disables it. The button opens CommentsActivity, and coming
 * back after this screen was stopped runs onRestart, which repeats both loads.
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
import com.evmenia.schoollife.food.entivity.CanteenEntity;
import com.evmenia.schoollife.food.entivity.FoodList;
import com.evmenia.schoollife.food.entivity.Page;
import com.evmenia.schoollife.food.ui.adapter.FoodTodaylistAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜式详情及评论列表
 */

public class FoodRoomDetailActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView lv;
    private PullToRefreshView pulllist;
    private FoodTodaylistAdapter foodlistAdapter;
    /**
     * Comment rows under the header, shared by reference with FoodTodaylistAdapter, so clearing or
     * appending here and then notifying updates the list.
     */
    private ArrayList<FoodList> foodLists = new ArrayList<>();
    private LinearLayout hearderViewLayout;
    private TextView tvHot1;
    private TextView tvHot2;
    private TextView tvHot3;
    private TextView tvHot4;
    private TextView tvHot5;
    private TextView tvHot6;
    private LinearLayout dianzan;
    private TextView dianzan_text;
    /**
     * 1-based page of the comment list; refresh resets it to 1 and each pull-up adds one.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    /**
     * Dish id from the id extra: sent as id and aloneByCsId for the detail, as csId for the
     * comment list, and passed to CommentsActivity as csId.
     */
    private String id_2;
    private CanteenEntity canteenEntity;
    private SimpleDraweeView im_food;
    private String comment;
    /**
     * Picture address from the latest detail response; it stays null until the first such response
     * sets it.
     */
    private String url;
    private Page page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        id_2 = intent.getStringExtra("id");

        TextView commomTitle = (TextView) findViewById(R.id.tv_common_title);
        commomTitle.setText("菜式详情");
        hearderViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.foud_todayhearder, null);
        tvHot1 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot1);
        tvHot2 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot2);
        tvHot3 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot3);
        tvHot4 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot4);
        // Only the first, second, fifth and sixth text fields are filled, so the third and fourth
        // are hidden.
        tvHot3.setVisibility(View.GONE);
        tvHot4.setVisibility(View.GONE);
        tvHot5 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot5);
        tvHot6 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot6);
        im_food = (SimpleDraweeView) hearderViewLayout.findViewById(R.id.iv_img);
        dianzan = (LinearLayout) hearderViewLayout.findViewById(R.id.dianzan);
        dianzan_text = (TextView) hearderViewLayout.findViewById(R.id.dianzan_text);
        // The button is disabled by handOthers once the detail reports the dish as already
        // commented, which stops this from opening CommentsActivity again.
        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoodRoomDetailActivity.this, CommentsActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("csId", id_2);
                startActivity(intent);
                Log.e("FoodRoomDetailActivity", String.valueOf(url));
            }
        });

        foodlistAdapter = new FoodTodaylistAdapter(getApplicationContext(), foodLists);
        // The header is added before setAdapter, which older Android versions require, and it
        // scrolls above the comment rows.
        lv.addHeaderView(hearderViewLayout);
        lv.setAdapter(foodlistAdapter);

        // The handler is installed before both requests, because each NetParam takes the current
        // handler field.
        setHandler();
        refresh();
        getCanteen(id_2);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart", "onRestart");
        // A new handler is installed, then both the first comment page and the detail are fetched
        // again, so the comment flag and list show the current state on return.
        setHandler();
        refresh();
        getCanteen(id_2);
    }

    public void refresh() {
        pageIndex = 1;
        foodLists.clear();
        // Emptying and notifying first keeps page 1 from being appended after comments from an
        // earlier load.
        foodlistAdapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {
        queryCsCommentList(id_2);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After the first load pageIndex goes from 1 to 2, and the second page of comments is
        // appended below the first.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        foodLists.clear();
        refresh();
    }

    public void getCanteen(String id) {
        // Only the detail request opens the progress indicator; the comment-list request does not.
        showProgress();
        Map params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("id", id);
        params.put("aloneByCsId", id);
        // Code 2 tags the detail request; both handleMsg and handOthers branch on this value.
        NetParam netParam = new NetParam(this, "/appcanteenapi/csgrading/queryCsgradingGroupDetail", params, handler, 2);
        netConnect.addNet(netParam);
    }

    public void queryCsCommentList(String csId) {
        Map params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("csId", csId);
        params.put("page", pageIndex);
        params.put("rows", pageSum);
        // Code 1 tags the comment-list request, which handleMsg parses and appends.
        NetParam netParam = new NetParam(this, "/appcanteenapi/csgrading/queryCsCommentList", params, handler, 1);
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                // Closes the progress indicator and ends both pull animations, whichever one
                // started the load.
                closeProgress();
                pulllist.onFooterRefreshComplete();
                pulllist.onHeaderRefreshComplete();
            }

            @Override
            public void handOthers(int returnCode, Object object) {
                super.handOthers(returnCode, object);
                String comment = null;
                Log.e("object1", object.toString());
                switch (returnCode) {
                    case 2:
                        try {
                            comment = new JSONObject(object.toString()).getString("comment");
                            Log.e("object2", comment.toString());
                            Log.e("object3", comment.toString());
                            if ("false".equals(comment)) {
                                dianzan_text.setText("未评论");
                                // Re-enables the button in case an earlier response on this reused
                                // header disabled it.
                                dianzan.setEnabled(true);
                            } else if ("true".equals(comment)) {
                                dianzan_text.setText("已评论");
                                // Already commented: the text turns red (255, 67, 66) and the
                                // button stops taking clicks.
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
                switch (returnCode) {
                    case 1:
                        ArrayList<FoodList> temp = (ArrayList) JsonTool.paraseObject(detail, new TypeToken<ArrayList<FoodList>>() {
                        }.getType());
                        // Each comment page is appended, so pull-up extends the list rather than
                        // replacing it.
                        foodLists.addAll(temp);
                        foodlistAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        ArrayList<CanteenEntity> canteenEntities = (ArrayList) JsonTool.paraseObject(detail, new TypeToken<ArrayList<CanteenEntity>>() {
                        }.getType());
                        // Only the first CanteenEntity of the parsed array is read, so the detail
                        // response is expected to hold at least one.
                        tvHot1.setText(canteenEntities.get(0).csName);
                        tvHot2.setText(canteenEntities.get(0).csPrice);
                        tvHot5.setText(canteenEntities.get(0).mcName);
                        tvHot6.setText(canteenEntities.get(0).csAddress);
                        // A missing picture address becomes an empty string, so Uri.parse and the
                        // url extra get an empty string instead of null.
                        if (canteenEntities.get(0).csPicaddrb != null) {
                            url = canteenEntities.get(0).csPicaddrb;
                        } else {
                            url = "";
                        }

                        im_food.setImageURI(Uri.parse(url));
                        break;
                }
            }
        };
    }
}
