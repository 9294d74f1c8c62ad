/*
 * Lists service-guide entries fetched from the server and opens MenuItemDetailActivity_ for the
 * tapped entry. The intent's "type" extra (default 0) picks the title, is sent as a request
 * parameter, and sets each row's style. The request and the reply go through EventBus tags in the
 * same way as the detail screen. A progress indicator is shown before the request and closed when
 * the reply arrives. The reply replaces vos and installs a new MenuAdapter, which reads vos and
 * type straight from the activity.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.vo.MenuListVO;
import com.evmenia.myschool.dormitory.uihandler.GetNetDataUIHandler;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity(resName = "common_listview")
public class MenuListActivity extends BaseAppCompatActivity {
    @ViewById(resName = "common_title")
    TextView titleTv;
    @ViewById(resName = "common_list_view")
    ListView listView;
    @ViewById(resName = "common_title_view")
    View titleView;
    /**
     * Empty until the reply arrives. The adapter's count and the click handler both read it by
     * position.
     */
    private ArrayList<MenuListVO> vos;
    private int type;

    @Click(resName = "common_back")
    void back() {
        finish();
    }

    @AfterViews
    void doAfterViews() {
        showProgress();
        titleView.setVisibility(View.VISIBLE);

        //服务指南
        type = getIntent().getIntExtra("type",0);
        // Type 0 sets the title "中心概况"; any other value sets "服务大厅".
        if(type == 0) {
            titleTv.setText("中心概况");
        }
        else {
            titleTv.setText("服务大厅");
        }


        // Starts as an empty list so vos is not null before the reply.
        vos = new ArrayList<>();

        getNetDataEvent();


    }

    /**
     * 网络请求
     */
    public void getNetDataEvent() {

        GetNetDataEvent event = new GetNetDataEvent();
        event.setAppActivity(this);
        event.setMsgCode(1);
        event.setTag("menuListResp");
        event.setUrl("/dromcheck/getServiceGuideList");
        Map param = new HashMap();
        param.put("token", GlobalParams.getUserPassword());
        // The type goes to the server, so the list contents depend on it, not only the title.
        param.put("type", type);
        event.setParams(param);
        EventBus.getDefault().post(new GetNetDataUIHandler(event), "menuListHandler");
    }

    @Subscriber(tag = "menuListHandler")
    private void menuListHandler(GetNetDataUIHandler handler) {
        handler.getNetData();
    }

    @Subscriber(tag = "menuListResp")
    private void menuListResp(String detail) {
        // The progress indicator closes before parsing, so it goes away even if the parsing
        // throws.
        closeProgress();
        // Reassigning the field is enough because the new MenuAdapter reads vos on every call.
        vos = (ArrayList<MenuListVO>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<MenuListVO>>() {
        }.getType());
        MenuAdapter adapter = new MenuAdapter();
        listView.setAdapter(adapter);
    }

    @ItemClick(resName = "common_list_view")
    void doListItemClick(int pos) {
        Intent intent = new Intent(this, MenuItemDetailActivity_.class);
        intent.putExtra("data", vos.get(pos));
        // The type travels on so the detail screen can send it with its grid request.
        intent.putExtra("type", type);
        startActivity(intent);
    }


    private class MenuAdapter extends BaseAdapter {
        /**
         * A single holder field shared by all rows; getView assigns it on every call before using
         * it.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            return vos.size();
        }

        @Override
        public MenuListVO getItem(int i) {
            return vos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View converView, ViewGroup viewGroup) {
            if (converView == null) {
                converView = View.inflate(MenuListActivity.this, R.layout.dormitory_menu_item, null);
                holder = new ViewHolder(converView);
                converView.setTag(holder);

            } else {
                holder = (ViewHolder) converView.getTag();
            }
            holder.name.setText(getItem(pos).getServiceName());
            // Type 1 gives centered names with no arrow. Any other type, for example 0 or 2, gets
            // a 1-pixel black divider, the right arrow and start-aligned text.
            if(type == 1) {
                holder.rightImg.setVisibility(View.GONE);
                holder.line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                holder.name.setGravity(Gravity.CENTER);
            }
            else {
                ViewGroup.LayoutParams params = holder.line.getLayoutParams();
                // LayoutParams height is in pixels, so the divider is one physical pixel tall.
                params.height = 1;
                holder.line.setLayoutParams(params);
                holder.line.setBackgroundColor(Color.BLACK);
                holder.rightImg.setVisibility(View.VISIBLE);
                holder.name.setGravity(Gravity.START);
            }



            return converView;
        }

    }

    /**
     * Looks up the name, arrow and divider views once, when the row is inflated.
     */
    private class ViewHolder {
        private TextView name;
        private ImageView rightImg, line;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.dormitory_examine_gather_item_name);
            rightImg = (ImageView) view.findViewById(R.id.dormitory_menu_item_right);
            line = (ImageView) view.findViewById(R.id.dormitory_examine_gather_line);
        }

    }


}
