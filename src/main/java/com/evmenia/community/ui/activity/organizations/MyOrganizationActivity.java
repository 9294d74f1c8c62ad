/*
 * Lists the associations the current user belongs to, page by page, and lets the user sign in to
 * one, open its management screen or start its group chat. init wires pull-to-refresh, binds
 * MyOrganizationAdapter to beans and builds the handler. It then calls refresh, which must come
 * after setHandler because each request is built with the handler reference current at that
 * moment. List pages return under request id 1 and are appended to beans. Sign-in replies return
 * under id 2, and the whole list is then reloaded from page 1 so each row's sign button matches
 * the server.
 */
package com.evmenia.community.ui.activity.organizations;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.community.R;
import com.evmenia.community.entity.Sign;
import com.evmenia.community.entity.organizations.MyOrganizationListBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrganizationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private TextView title;
    private ListView lv;
    /**
     * Holds the most recent parsed sign-in reply. It is overwritten on every id 2 response.
     */
    public Sign sign;
    private PullToRefreshView pullToRefreshView;
    public MyOrganizationAdapter commentAdapter;
    /**
     * One-based page number for CURRENT_PAGE. refresh resets it to 1 and each footer pull adds
     * one, so a refresh followed by two pulls requests page 3.
     */
    private int pageIndex = 1;
    private int pageSum = 10;

    /**
     * The adapter reads this same list instance, so clear and addAll here change what it shows
     * once notifyDataSetChanged is called.
     */
    public ArrayList<MyOrganizationListBean> beans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myorganization_list);
        init();
    }

    public void init() {
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("我的社团");

        lv = (ListView) findViewById(R.id.lv);
        commentAdapter = new MyOrganizationAdapter(MyOrganizationActivity.this, beans);
        lv.setAdapter(commentAdapter);
        setHandler();
        refresh();
    }

    public void refresh() {
        pageIndex = 1;
        beans.clear();
        commentAdapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {
        querymyAssociationList();
    }

    public void querymyAssociationList() {
        Map<String, Object> builders = new HashMap<String, Object>();
        builders.put("token", GlobalParams.getUserPassword());
        builders.put("CURRENT_PAGE", pageIndex);
        builders.put("NUM_PER_PAGE", pageSum);

        // Parameters go to NetParam as a map. Id 1 routes the reply to the list-page branch of
        // handleMsg.
        NetParam netParam = new NetParam(MyOrganizationActivity.this, "/communityapi/myAssociationList",
                builders, handler, 1);
        netConnect.addNet(netParam);
    }

    // 签到请求
    public void associationSign(String id) {
        Map<String, Object> builders = new HashMap<String, Object>();
        builders.put("token", GlobalParams.getUserPassword());
        builders.put("ASSN_ID", id);
        // Id 2 routes the reply to the sign-in branch, which shows a toast and reloads the list.
        NetParam netParam = new NetParam(MyOrganizationActivity.this, "/communityapi/associationSign", builders, handler, 2);
        netConnect.addNet(netParam);

    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number is incremented before the request, so the next page is fetched and
        // appended after the rows already loaded.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        beans.clear();
        refresh();
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                // Both indicators are stopped, whichever one started the request.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int id, String jsonString) {
                switch (id) {

                    case 1:
                        ArrayList<MyOrganizationListBean> temp = (ArrayList) JsonTool.paraseObject(
                                jsonString,
                                new TypeToken<ArrayList<MyOrganizationListBean>>() {
                                }.getType());
                        // Appending keeps earlier pages. Only refresh clears beans before page 1
                        // is requested again.
                        beans.addAll(temp);
                        commentAdapter.notifyDataSetChanged();
                        break;

                    case 2:
                        sign = JsonTool.paraseObject(jsonString, Sign.class);
                        // The literal is on the left, so a null isSuccess falls through to the
                        // failure toast instead of throwing.
                        if ("true".equals(sign.isSuccess)) {
                            UiTool.showToast(getApplicationContext(), "签到成功");
                        } else {
                            Log.e("...", String.valueOf(sign.isSuccess));
                            UiTool.showToast(getApplicationContext(), "签到失败");
                        }
                        // The list is reloaded even after a failure, so each row's isSign and sign
                        // button state come from the server rather than from the click.
                        refresh();
                        commentAdapter.notifyDataSetChanged();
                        break;

                }
            }
        };
    }

    /**
     * Inner class, so row clicks can call associationSign and start activities through the outer
     * activity and read its beans.
     */
    public class MyOrganizationAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater flater;
        private List<MyOrganizationListBean> list;

        public MyOrganizationAdapter(Context context, List<MyOrganizationListBean> list) {
            flater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Item id is just the row position.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their child views cached in the tag. A recycled row
            // reuses them, so every bind below sets visibility, text and listeners again to keep
            // the previous row's state from showing.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = flater.inflate(R.layout.item_myorganization_list, null);
                holder.iv_img = (SimpleDraweeView) convertView.findViewById(R.id.iv_img);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                holder.sign = (Button) convertView.findViewById(R.id.Sign);
                holder.guanli = (Button) convertView.findViewById(R.id.guanli);
                holder.qunliao = (Button) convertView.findViewById(R.id.qunliao);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iv_img.setImageURI(Uri.parse(list.get(position).assnLogoUrl));
            holder.name.setText(list.get(position).assnName);

            // An empty userNum shows (0). Any other value is wrapped, so "12" shows as (12).
            if ("".equals(list.get(position).userNum)) {
                holder.num.setText("(0)");
            } else {
                holder.num.setText("(" + list.get(position).userNum + ")");
            }

            holder.content.setText(list.get(position).assnDepict);
            // status picks the row mode. "1" and "3" show shenhe with a message and hide sign and
            // qunliao. "2" shows sign, and shows qunliao only when groupId passes
            // StringTool.isNotNull. Any other value hides all three.
            if ("1".equals(list.get(position).status)) {
                holder.shenhe.setVisibility(View.VISIBLE);
                holder.sign.setVisibility(View.GONE);
                holder.shenhe.setText("正在审核中....");
                holder.qunliao.setVisibility(View.GONE);
            } else if ("2".equals(list.get(position).status)) {
                holder.shenhe.setVisibility(View.GONE);
                holder.sign.setVisibility(View.VISIBLE);
                if (StringTool.isNotNull(list.get(position).groupId)) {
                    holder.qunliao.setVisibility(View.VISIBLE);

                } else {
                    holder.qunliao.setVisibility(View.GONE);

                }

            } else if ("3".equals(list.get(position).status)) {
                holder.shenhe.setVisibility(View.VISIBLE);
                holder.sign.setVisibility(View.GONE);
                holder.shenhe.setText("您的申请已被拒绝");
                holder.qunliao.setVisibility(View.GONE);
            } else {
                holder.shenhe.setVisibility(View.GONE);
                holder.sign.setVisibility(View.GONE);
                holder.qunliao.setVisibility(View.GONE);

            }
            // guanli is shown only when isAdmin is "1". Its click passes assnId, assnName and
            // assnDepict to OrganizationManagerActivity.
            if ("1".equals(list.get(position).isAdmin)) {
                holder.guanli.setVisibility(View.VISIBLE);
            } else {
                holder.guanli.setVisibility(View.GONE);
            }
            // Listeners are set on every bind because each one captures this call's position. A
            // recycled row would otherwise act on the row it showed before.
            holder.guanli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OrganizationManagerActivity.class);
                    intent.putExtra("assnId", list.get(position).assnId);
                    intent.putExtra("assnName", list.get(position).assnName);
                    intent.putExtra("assnDepict", list.get(position).assnDepict);
                    context.startActivity(intent);
                }
            });
           holder.qunliao.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   // Any exception from starting the chat is printed, and the click does nothing
                   // more.
                   try {
                       CCPAppManager.startChattingAction(context,list.get(position).groupId,list.get(position).assnName);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           });
            // When isSign is "1", the button is disabled and gets the signed text and another
            // background. Any other value enables it again, which a recycled row needs after
            // showing a signed one.
            if ("1".equals(list.get(position).isSign)) {
                holder.sign.setText("已签到");
                holder.sign.setEnabled(false);
                holder.sign.setBackgroundResource(R.drawable.corner_bangraybg_360dp);
            } else {
                holder.sign.setText("签到");
                holder.sign.setEnabled(true);
                holder.sign.setBackgroundResource(R.drawable.corner_bangrbl_360dp);
            }
            holder.sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reply to this request arrives in handleMsg under id 2.
                    String id = list.get(position).assnId;
                    // 对签到进行操作
                    associationSign(id);

                }
            });

            //点击社团跳转到社团详情页面
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyOrganizationActivity.this, OrganizationDetailActivity.class);
                    // beans is the same list the adapter received as list at construction, so this
                    // reads the same row.
                    intent.putExtra("assnId", beans.get(position).assnId);
                    startActivity(intent);

                }
            });


            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        public class ViewHolder {
            SimpleDraweeView iv_img;
            TextView name;
            TextView num;
            TextView content;
            TextView shenhe;
            Button sign;
            Button guanli;
            Button qunliao;


        }
    }
}
