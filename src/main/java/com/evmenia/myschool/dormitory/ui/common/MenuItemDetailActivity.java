/*
 * Shows the detail of one MenuListVO received under "data", either as a text page (title, content,
 * optional image) or as a list of grid entries, chosen by the item's show type. doAfterViews hides
 * the unused view and sends a request. The request is posted on EventBus as a GetNetDataUIHandler
 * under "menuItemDetailHandler", and this activity's own subscriber receives it and runs it. The
 * reply comes back as a string under "menuItemDetailResp". It is parsed with the type that matches
 * the show type and passed to a @UiThread display method.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.MenuItemDetailGridEntity;
import com.evmenia.myschool.dormitory.repository.entity.MenuItemDetailTextEntity;
import com.evmenia.myschool.dormitory.repository.vo.MenuListVO;
import com.evmenia.myschool.dormitory.uihandler.GetNetDataUIHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity(resName = "dormitory_menu_item_detail")
public class MenuItemDetailActivity extends BaseAppCompatActivity {
    @ViewById(resName = "common_title")
    TextView titleTv;
    /**
     * Set in doAfterViews and read again when the reply arrives, so the parse type matches the
     * request that was sent.
     */
    private MenuListVO vo;
    @ViewById(resName = "menu_text_ll")
    LinearLayout textLayout;
    @ViewById(resName = "menu_detail_tv")
    TextView detailTv;
    @ViewById(resName = "menu_detail_title")
    TextView textTitle;
    @ViewById(resName = "menu_detail_simple")
    SimpleDraweeView draweeView;
    @ViewById(resName = "menu_detail_lv")
    ListView listView;

    @Click(resName = "common_back")
    void back() {
        finish();
    }

    @AfterViews
    void doAfterViews() {
        titleTv.setText("详情");
        vo = (MenuListVO) getIntent().getSerializableExtra("data");
        // Only "text" selects the text page; any other value selects the grid. equals is called on
        // the show type, so a null show type throws.
        if (vo.getShowType().equals("text")) {  // 显示文字界面
            listView.setVisibility(View.GONE);
            getTextData();

        } else { // 显示 九宫格
            textLayout.setVisibility(View.GONE);
            getGridData();
        }


    }

    /**
     * 请求文字的信息
     */
    private void getTextData() {
        Map param = new HashMap();
        param.put("serviceCode", vo.getServiceCode());
        param.put("token", GlobalParams.getUserPassword());
        getNetData("/dromcheck/getServiceGuideDetail", param);
    }

    /**
     * 请求 九宫格 数据
     */
    private void getGridData() {
        Map param = new HashMap();
        param.put("token", GlobalParams.getUserPassword());
        // A missing "type" extra defaults to 0; MenuListActivity passes its own type here.
        param.put("type", getIntent().getIntExtra("type", 0));
        getNetData("/dromcheck/getServiceLinkList", param);
    }


    private void getNetData(String uri, Map param) {
        GetNetDataEvent event = new GetNetDataEvent();
        event.setAppActivity(this);
        event.setMsgCode(1);
        event.setUrl(uri);
        // This tag names the subscriber that receives the server's reply string.
        event.setTag("menuItemDetailResp");
        event.setParams(param);
        // The handler travels through EventBus to menuItemDetailHandler, which calls getNetData on
        // it.
        EventBus.getDefault().post(new GetNetDataUIHandler(event), "menuItemDetailHandler");
    }

    @Subscriber(tag = "menuItemDetailHandler")
    private void menuItemDetailHandler(GetNetDataUIHandler handler) {
        handler.getNetData();
    }

    @Subscriber(tag = "menuItemDetailResp")
    private void menuItemDetailResp(String detail) {
        // The same show-type test as doAfterViews: "text" parses one MenuItemDetailTextEntity, and
        // anything else parses an ArrayList of grid entities.
        if (vo.getShowType().equals("text")) {
            MenuItemDetailTextEntity entity = (MenuItemDetailTextEntity) JsonTool.paraseObject(detail, new TypeToken<MenuItemDetailTextEntity>() {
            }.getType());
            showTextGUi(entity);
        } else {
            ArrayList<MenuItemDetailGridEntity> entities = (ArrayList<MenuItemDetailGridEntity>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<MenuItemDetailGridEntity>>() {
            }.getType());
            showGridGUI(entities);
        }
    }


    /**
     * 显示文字 信息内容
     */
    @UiThread
    void showTextGUi(MenuItemDetailTextEntity entity) {
        // @UiThread moves this onto the main thread when the reply arrives elsewhere.
        // TextUtils.isEmpty treats null and "" alike, and either one hides the image view.
        textTitle.setText(entity.getServiceName());
        detailTv.setText(entity.getServiceContent());
        if (TextUtils.isEmpty(entity.getImage())) {
            draweeView.setVisibility(View.GONE);
        } else {
            draweeView.setImageURI(Uri.parse(entity.getImage()));
        }
    }

    /**
     * 显示 九宫格
     */
    @UiThread
    void showGridGUI(ArrayList<MenuItemDetailGridEntity> entities) {
        // The grid entries are shown in the same ListView that the text case hides.
        MenuDetailGridAdapter adapter = new MenuDetailGridAdapter(entities, this);
        listView.setAdapter(adapter);
    }


}
