/*
 * Shows one popular dish: a header with its name, price, merchant, address, picture and whether
 * the user has commented, above a paged list of its comments. Two requests share one handler.
 * geCsgrading sends code 2, matching the case 2 branches that fill the header and set url and
 * csId. queryCsCommentList sends code 1, matching the case 1 branch that appends FoodList rows.
 * Tapping the comment area opens CommentsActivity with the picture url and csId. Paging works as
 * in FoodHotActivity: refresh goes back to page 1, and pull-up raises the page.
 */
package com.evmenia.schoollife.food.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.evmenia.schoollife.food.config.UriConfig;
import com.evmenia.schoollife.food.entivity.CsgradingEntity;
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

public class FoodHotDetailActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
    private ListView lv;
    private LinearLayout dianzan;
    private PullToRefreshView pulllist;
    private ArrayList<FoodList> foodLists = new ArrayList<FoodList>();
    private Page page;
    private FoodTodaylistAdapter foodlistAdapter;
    private TextView tvHot1, tvHot2, tvHot5, tvHot6, dianzan_text;

    private SimpleDraweeView im_food;
    /**
     * 1-based comment page and page size, sent as "page" and "rows".
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    /**
     * csId starts from the Intent and is replaced by the detail response's csId. url holds the
     * picture path handed to CommentsActivity and stays null until that response arrives.
     */
    private String csId, url, comment;
    private LinearLayout hearderViewLayout;
    private CsgradingEntity csgradingEntity;
    private Button btn_dianzan;
    /**
     * Value of the Intent's "id" extra, sent as both id and aloneByCsId in the detail request;
     * when FoodHotActivity starts this screen, it holds the same csId.
     */
    String id_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.food_activity_food_hot_detail);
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
        // Needs an Intent with extras, because getExtras returns null otherwise.
        id_2 = bundle.getString("id");
        String name = bundle.getString("name");
        csId = getIntent().getStringExtra("csId");

        ((TextView) findViewById(R.id.tv_common_title)).setText(name);
        // The header is inflated without a parent and added with addHeaderView before setAdapter,
        // so it scrolls with the comments.
        hearderViewLayout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.foud_todayhearder, null);
        tvHot1 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot1);
        tvHot2 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot2);
        tvHot5 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot5);
        tvHot6 = (TextView) hearderViewLayout.findViewById(R.id.tv_hot6);
        im_food = (SimpleDraweeView) hearderViewLayout.findViewById(R.id.iv_img);

        dianzan = (LinearLayout) hearderViewLayout.findViewById(R.id.dianzan);
        dianzan_text = (TextView) hearderViewLayout.findViewById(R.id.dianzan_text);
        // Opens the rating screen for this dish. The url passed may still be null if the detail
        // response has not come back yet.
        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoodHotDetailActivity.this, CommentsActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("csId", csId);
                startActivity(intent);
                Log.e("FoodHotDetailActivity", String.valueOf(url));


            }
        });
        foodlistAdapter = new FoodTodaylistAdapter(
                getApplicationContext(), foodLists);
        lv.addHeaderView(hearderViewLayout);
        lv.setAdapter(foodlistAdapter);

        setHandler();
        refresh();
        // The first comment request uses the csId from the Intent, since the detail response that
        // may replace it has not arrived yet.
        geCsgrading(id_2);

    }

    /**
     * Runs when this screen comes back into view, for example after CommentsActivity finishes. It
     * reloads the header and page 1 so that a new comment and the commented state appear.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart", "onRestart");
        setHandler();
        refresh();
        geCsgrading(id_2);
    }

    public void refresh() {
        pageIndex = 1;
        foodLists.clear();
        foodlistAdapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {
        // Comments are looked up by the current csId, which after the first detail response is the
        // one the server returned.
        queryCsCommentList(csId);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // 加载下一页
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //刷新数据
        foodLists.clear();
        refresh();
    }

    /**
     * 热门推荐详情
     *
     * @param id
     */
    public void geCsgrading(String id) {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("id", id);
        params.put("aloneByCsId",id);
        NetParam netParam = new NetParam(this,
                UriConfig.QUERY_CSGRADING_GROUP_DETAIL, params, handler, 2);
        netConnect.addNet(netParam);

    }

    public void queryCsCommentList(String csId) {

        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("csId", csId);
        params.put("page", pageIndex);
        params.put("rows", pageSum);

        NetParam netParam = new NetParam(this,
                UriConfig.QUERY_CS_COMMENT_LIST, params, handler, 1);
        netConnect.addNet(netParam);
    }

    public void setHandler() {

        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {
                closeProgress();
                // Both pull indicators end on any response, because header, paging and detail
                // loads share this handler.
                pulllist.onFooterRefreshComplete();
                pulllist.onHeaderRefreshComplete();

            }


            // Reads the "comment" flag from the response object. "false" shows the not-commented
            // label and keeps the comment area tappable. "true" shows the commented label in red
            // and disables the area. Any other value leaves the header unchanged.
            public void handOthers(int returnCode, Object object) {
                super.handOthers(returnCode, object);
                switch (returnCode) {
                    case 2:

                        try {
                       JSONObject studentsJsonObj = new JSONObject(object.toString());
                        String comment =studentsJsonObj.getString("comment");
                            Log.e("object2", comment.toString());
                            Log.e("object3", comment.toString());
                          if ("false".equals(comment)) {
                              dianzan_text.setText("未评论");
                              dianzan.setEnabled(true);
                          }else if("true".equals(comment)){
                              dianzan_text.setText("已评论");
                              dianzan_text.setTextColor(Color.rgb(255, 67, 66));
                              dianzan.setEnabled(false);
                          }
                        } catch (JSONException e) {
                            // A missing "comment" key or a non-JSON object is only logged, and the
                            // label keeps its previous text.
                            e.printStackTrace();
                        }

                        break;
                    default:
                        break;
                }
            }

            @SuppressWarnings("unchecked")
            public void handleMsg(int returnCode, String detail) {
                Log.e("返回:", detail.toString());
                ArrayList<FoodList> temp;
                switch (returnCode) {
                    case 1:
                        Log.e("返回:", detail.toString());
                        temp = (ArrayList<FoodList>) JsonTool.paraseObject(detail,
                                new TypeToken<ArrayList<FoodList>>() {
                                }.getType());
                        // The page is appended after the rows already shown; refresh is what
                        // empties the list for page 1.
                        foodLists.addAll(temp);
                        foodlistAdapter.notifyDataSetChanged();
                        break;
                    case 2:

                        ArrayList<CsgradingEntity> csgradingEntity = (ArrayList<CsgradingEntity>) JsonTool.paraseObject(detail,
                                new TypeToken<ArrayList<CsgradingEntity>>() {
                                }.getType());
                        // Only the first entry of the detail response fills the header.
                        tvHot1.setText(csgradingEntity.get(0).csName);
                        tvHot2.setText(csgradingEntity.get(0).csPrice);
                        tvHot5.setText(csgradingEntity.get(0).mcName);
                        tvHot6.setText(csgradingEntity.get(0).csAddress);
                        // A missing large picture becomes an empty string, so url handed to
                        // CommentsActivity is non-null, and CommentsActivity skips loading an
                        // empty url.
                        if (csgradingEntity.get(0).csPicaddrb != null) {
                            url = csgradingEntity.get(0).csPicaddrb;
                        } else {
                            url = "";
                        }

                        im_food.setImageURI(Uri.parse(url));
                        // From here on, getData and the comment screen use this csId instead of
                        // the Intent's.
                        csId = csgradingEntity.get(0).csId;

                        break;

                    default:
                        break;
                }

            }
        };

    }
}
