/*
 * Shows one second-hand item and lets the user post a comment on it. The top of the screen is a
 * list header with the item's fields, a picture carousel and the seller; below it is a paged list
 * of comments. init reads the goods id from the Intent, builds the header and sends two requests,
 * one for the item detail and one for the first comment page. All replies go through one handler,
 * which tells them apart by the code given to each NetParam: 1 appends a comment page, 2 confirms
 * a posted comment and reloads the comments from page 1, and 3 fills the header and starts the
 * carousel. CARD is set only by the detail reply, and it decides where a tap on the seller leads.
 */
package com.evmenia.schoollife.trading.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.corporation.ui.BBSImagePager;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.trading.entity.ChangePageManager;
import com.evmenia.schoollife.trading.entity.CircleFlowIndicator;
import com.evmenia.schoollife.trading.entity.Goods;
import com.evmenia.schoollife.trading.entity.GoodsCommentList;
import com.evmenia.schoollife.trading.entity.PopupWindowView;
import com.evmenia.schoollife.trading.entity.SecondHandGoodsPictureUrl;
import com.evmenia.schoollife.trading.entity.ViewFlow;
import com.evmenia.schoollife.trading.ui.adapter.InfoAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsdetailsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ListView lv;
    private LinearLayout pinglun;
    private List<SecondHandGoodsPictureUrl> list;
    private PullToRefreshView pulllist;
    private TextView top;
    private PopupWindow pow = null;
    private EditText title;
    private String commentinfo;
    private Button ok;
    private InfoAdapter infoAdapter;
    /**
     * Backing list for infoAdapter: the handler appends to it and refresh clears it, each followed
     * by notifyDataSetChanged.
     */
    private ArrayList<GoodsCommentList> goodsCommentLists = new ArrayList<GoodsCommentList>();
    private String GOODS_ID;
    private int pageIndex = 1;
    private int pageSum = 10;
    private SimpleDraweeView img;
    /**
     * Seller identifier taken from the detail reply; it stays null until that reply has been
     * handled.
     */
    private String CARD;
    private LinearLayout hearderViewLayout;
    private Goods goods;
    private TextView name, money, time, pv, classs, region, miaoshu, username;
    private ViewFlow viewFlow;
    private CircleFlowIndicator viewflowindic;
    private Imgadapter imgdaapter;
    private String phone;
    private ImageView postBtn;
    private LinearLayout ll_user;
    private String TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trading_goodsdetails);
        init();
    }

    public void init() {
        // This is the extra that AllGoodsActivity puts when a list item is tapped.
        GOODS_ID = getIntent().getStringExtra("goodsid");
        pow = new PopupWindow(this);
        pulllist = (PullToRefreshView) findViewById(R.id.pulllistview);
        pulllist.setIsHead(true);
        pulllist.setOnHeaderRefreshListener(this);
        pulllist.setOnFooterRefreshListener(this);
        top = (TextView) findViewById(R.id.tv_common_title);

        //留言
        postBtn = (ImageView) findViewById(R.id.postBtn);
        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new PopupWindowView is made on each tap, and itemsOnClick reads the typed text
                // from that class's static text field.
                popupWindow = new PopupWindowView(GoodsdetailsActivity.this, itemsOnClick);
                // 显示窗口
                popupWindow.showAtLocation((View) GoodsdetailsActivity.this.findViewById(R.id.postBtn), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        top.setText("二手商品详情");
        lv = (ListView) findViewById(R.id.lv);


        // Inflated with no parent and later added as a list header, so it scrolls with the
        // comments; every view below is looked up inside it, not in the activity layout.
        hearderViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.trading_goods_top_info, null);
        name = (TextView) hearderViewLayout.findViewById(R.id.name);
        money = (TextView) hearderViewLayout.findViewById(R.id.money);
        time = (TextView) hearderViewLayout.findViewById(R.id.time);
        pv = (TextView) hearderViewLayout.findViewById(R.id.pv);
        classs = (TextView) hearderViewLayout.findViewById(R.id.classs);
        region = (TextView) hearderViewLayout.findViewById(R.id.region);
        miaoshu = (TextView) hearderViewLayout.findViewById(R.id.miaoshu);
        img = (SimpleDraweeView) hearderViewLayout.findViewById(R.id.img);
        username = (TextView) hearderViewLayout.findViewById(R.id.username);
        ll_user = (LinearLayout) hearderViewLayout.findViewById(R.id.ll_user);
        viewFlow = (ViewFlow) hearderViewLayout.findViewById(R.id.viewFlow_shop);
        viewflowindic = (CircleFlowIndicator) hearderViewLayout.findViewById(R.id.viewflowindic);
        //发布者头像
        ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果是自己,跳转到个人中心
                if (GlobalParams.getUserName().equals(CARD)) {
                    // UiTool resolves the target screen from a key; when it returns null, nothing
                    // is opened.
                    Class<?> descClass = UiTool.getUiClass(GoodsdetailsActivity.this, "uikey_main");
                    if (descClass != null) {
                        Intent intent = new Intent(GoodsdetailsActivity.this, descClass);
                        intent.putExtra("type", "4");
                        startActivity(intent);
                    }
                } else {

                    // Reached for any other seller, and also before the detail reply sets CARD,
                    // because equals(null) is false; in that case the user-info screen gets a null
                    // CARD.
                    Class<?> descClass = UiTool.getUiClass(GoodsdetailsActivity.this, "uikey_user_info");
                    if (descClass != null) {
                        Intent intent = new Intent(GoodsdetailsActivity.this, descClass);
                        intent.putExtra("CARD", CARD);
                        startActivity(intent);
                    }
                }
            }
        });
        infoAdapter = new InfoAdapter(getApplicationContext(), goodsCommentLists);
        // The header is added before setAdapter, which older ListView versions require.
        lv.addHeaderView(hearderViewLayout);
        lv.requestDisallowInterceptTouchEvent(true);
        lv.setAdapter(infoAdapter);
        setHandler();
        // Sends the detail request with code 3; refresh below then sends comment page 1 with code
        // 1.
        querySecondHandGoodsDetail(GOODS_ID);
        refresh();
    }

    public void querySecondHandGoodsDetail(String GOODS_ID) {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("GOODS_ID", GOODS_ID);
        params.put("CURRENT_PAGE", pageIndex);
        params.put("NUM_PER_PAGE", pageSum);
        NetParam netParam = new NetParam(this, "/sendhandapi/querySecondHandGoodsDetail", params, handler, 3);
        netConnect.addNet(netParam);
    }

    //刷新
    public void refresh() {
        // Unlike the list screen, this refresh clears the comments itself, so init, pull-down and
        // a successful post all restart from an empty first page.
        pageIndex = 1;
        goodsCommentLists.clear();
        infoAdapter.notifyDataSetChanged();
        getData();
    }

    //获取数据
    public void getData() {
        querySecondHandGoodsCommentlist(GOODS_ID);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Asks for the next comment page, which the handler appends below the loaded ones.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        goodsCommentLists.clear();
        refresh();
    }

    /**
     * Unlike the other two requests, this one does not call showProgress, so a pull gesture shows
     * only the pull animation.
     */
    public void querySecondHandGoodsCommentlist(String GOODS_ID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("GOODS_ID", GOODS_ID);
        params.put("CURRENT_PAGE", pageIndex);
        params.put("NUM_PER_PAGE", pageSum);
        NetParam netParam = new NetParam(this, "/sendhandapi/querySecondHandGoodsCommentByGoodsId", params, handler, 1);
        netConnect.addNet(netParam);
    }

    public void secondHandGoodComment(String GOODS_ID, String commentinfo) {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        // The token parameter is filled from GlobalParams.getUserPassword(); code 2 routes the
        // reply to the success toast and the reload.
        params.put("token", GlobalParams.getUserPassword());
        params.put("GOODS_ID", GOODS_ID);
        params.put("COMMENT_INFO", commentinfo);
        NetParam netParam = new NetParam(this, "/sendhandapi/secondHandGoodComment", params, handler, 2);
        netConnect.addNet(netParam);
    }

    private PopupWindowView popupWindow;
    // 通过监听按钮事件要求的内部接口
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The OK button trims the text first, so input of only spaces becomes empty and is
            // rejected with a toast, and the dialog stays open for retyping. Non-empty text is
            // posted, and the dialog closes at once, without waiting for the reply.
            if (v.getId() == R.id.OK) {
                String tile = PopupWindowView.text.getText().toString().trim();
                commentinfo = tile.toString();
                if (commentinfo.length() <= 0) {
                    Toast.makeText(getApplicationContext(), "留言不能为空,请输入", Toast.LENGTH_SHORT).show();
                } else if (commentinfo != null && !"".equals(commentinfo) && commentinfo.length() > 0) {
                    secondHandGoodComment(GOODS_ID, commentinfo);
                    popupWindow.dismiss();
                }
            } else if (v.getId() == R.id.fals) {
                popupWindow.dismiss();
            }

        }

    };

    //执行
    public void setHandler() {
        handler = new BaseHandler(GoodsdetailsActivity.this, false) {
            @Override
            public void handleFirst() {
                // Stops the progress dialog and both pull animations, whichever request or gesture
                // started them.
                closeProgress();
                pulllist.onFooterRefreshComplete();
                pulllist.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {
                    case 1:
                        // A comment page arrives as a JSON array of GoodsCommentList and is
                        // appended to the rows already shown.
                        ArrayList<GoodsCommentList> temp = (ArrayList<GoodsCommentList>) JsonTool.paraseObject
                                (detail, new TypeToken<ArrayList<GoodsCommentList>>() {
                                }.getType());
                        goodsCommentLists.addAll(temp);
                        //通知适配器更新视图
                        infoAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // After a successful post, refresh reloads the comments from page 1, so
                        // the new comment appears in its server-given place.
                        Toast.makeText(getApplication(), "留言成功", Toast.LENGTH_SHORT).show();
                        refresh();
                        pow.dismiss();
                        break;
                    case 3:
                        // The detail reply is parsed into one Goods object, whose fields are
                        // copied into the header views.
                        goods = JsonTool.paraseObject(detail, Goods.class);
                        name.setText(goods.goodsName);
                        money.setText(goods.goodsPrice);
                        // Shows the date part (yyyy-MM-dd, 10 characters) of sendTime. A shorter
                        // string throws StringIndexOutOfBoundsException, and a null one throws
                        // NullPointerException.
                        time.setText(goods.sendTime.substring(0, 10));
                        pv.setText("已有" + goods.pv + "人浏览");
                        classs.setText(goods.dictDataName);
                        region.setText(goods.goodsStatusName);
                        miaoshu.setText(goods.goodsDesc);
                        // The avatar is set only when a URL is present; otherwise the view keeps
                        // what the layout gives it.
                        if (goods.avatarUrl != null) {
                            img.setImageURI(Uri.parse(goods.avatarUrl));
                        }
                        // The nickname is shown when present; otherwise the view falls back to
                        // zhName.
                        if (goods.nickName != null) {
                            username.setText(goods.nickName);
                        } else {
                            username.setText(goods.zhName);
                        }

                        // From here on, a tap on the seller compares this value with the logged-in
                        // user name.
                        CARD = goods.card;
                        list = goods.secondHandGoodsPictureUrl;
                        // A new adapter and page manager are built on every detail reply. The
                        // indicator and the ViewFlow are linked to each other in both directions,
                        // and the manager is given the picture count.
                        imgdaapter = new Imgadapter(getApplicationContext(), list);
                        viewFlow.setAdapter(imgdaapter);
                        viewFlow.setFlowIndicator(viewflowindic);
                        viewflowindic.setViewFlow(viewFlow);
                        ChangePageManager manager = new ChangePageManager();
                        manager.init(list.size(), viewFlow, 3000);
                        manager.changePage();
                        break;
                }

            }
        };
    }

    /**
     * Carousel adapter for the goods pictures. Tapping a page opens BBSImagePager with every picture
     * URL and the tapped index.
     */
    class Imgadapter extends BaseAdapter {
        Context context;
        List<SecondHandGoodsPictureUrl> list;

        public Imgadapter(Context context, List<SecondHandGoodsPictureUrl> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: the SimpleDraweeView is looked up once per inflated view and is
            // then taken from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.trading_flow_item, null);
                holder.img = (SimpleDraweeView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // An empty URL string clears the image and shows the placeholder drawable as the
            // background instead.
            if ("".equals(list.get(position).goodsUrl)) {
                holder.img.setImageURI((Uri) null);
                holder.img.setBackgroundResource(R.drawable.article_img);
            } else {
                holder.img.setImageURI(Uri.parse(list.get(position).goodsUrl));
            }

            // Collects every picture URL on each getView call, so a tap passes the whole set. For
            // example, with three pictures, tapping the second sends index 1 and a list of three
            // URLs.
            final ArrayList<String> url = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String urls = list.get(i).goodsUrl;
                url.add(urls);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, BBSImagePager.class);
                    // position is the one getView received for this page, used as the starting
                    // index in the pager.
                    in.putExtra("index", position);
                    in.putExtra("imgList", url);
                    startActivity(in);
                    CommonTool.showLog("url" + url);

                }
            });
            return convertView;
        }

        public class ViewHolder {
            SimpleDraweeView img;
        }

    }
}
