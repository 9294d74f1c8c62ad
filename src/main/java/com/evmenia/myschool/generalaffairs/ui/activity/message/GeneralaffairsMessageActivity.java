/*
 * Shows the message screen as a pull-to-refresh list of MessageBean items. listBeans is handed to
 * the adapter in initView, and each method that changes it calls notifyDataSetChanged afterwards
 * so the list redraws. refresh resets pageIndex to 1, starts the header animation and calls
 * getData, which ends that animation and fills the list with fixed entries. A footer pull
 * increments pageIndex before calling getData. The handler reads JSON replies by return code: it
 * refills the list, shows toasts, or runs refresh again after a successful recommend or cancel.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.message.MessageBean;
import com.evmenia.myschool.generalaffairs.ui.adapter.GeneralaffairsMessageAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 消息首页
 */
public class GeneralaffairsMessageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
    PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
  private GeneralaffairsMessageAdapter adapter;
  private ListView listView;
  private PullToRefreshView pullToRefreshView;
  /**
   * Page counter starting at 1: refresh sets it back to 1, and each footer pull adds one.
   */
  private int pageIndex = 1; // 当前页
  private int pageSum = 10; // 每页加载数
  /**
   * The same instance given to the adapter in initView; code here clears and adds to it in place,
   * then notifies the adapter.
   */
  private ArrayList<MessageBean> listBeans = new ArrayList<MessageBean>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_generalaffairs_message);
    initView();
    // Must follow initView, because refresh uses pullToRefreshView, which initView assigns;
    // calling it first would throw a NullPointerException.
    refresh();
  }

  public void initView() {
    ((TextView) findViewById(R.id.tv_common_title)).setText("消息列表");
    pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
    pullToRefreshView.setOnHeaderRefreshListener(this);
    pullToRefreshView.setOnFooterRefreshListener(this);
    listView = (ListView) findViewById(R.id.messageList);
    adapter = new GeneralaffairsMessageAdapter(this, listBeans);
    listView.setAdapter(adapter);
    // A null listener means tapping a row does nothing on this screen.
    listView.setOnItemClickListener(null);
  }

  // 得到数据的方法
  public void getData() {
    // Ends the header animation that refresh started with onHeaderRefreshBegin.
    pullToRefreshView.onHeaderRefreshComplete();
    // Clearing first means each call leaves exactly seven entries, whether or not the list held
    // items before.
    listBeans.clear();
    MessageBean bean = new MessageBean();
    bean.msgInfo = "刷卡连接的拉伸机来得及啊";
    bean.type = "1";
    bean.sendTime = "2016-8-4 16:39:05";
    listBeans.add(bean);
    bean = new MessageBean();
    bean.msgInfo = "刷卡连接的拉伸机来得及啊";
    bean.type = "2";
    bean.sendTime = "2016-8-4 16:39:05";
    listBeans.add(bean);
    bean = new MessageBean();
    bean.msgInfo = "刷卡连接的拉伸机来得及啊";
    bean.type = "3";
    bean.sendTime = "2016-8-4 16:39:05";
    listBeans.add(bean);
    bean = new MessageBean();
    bean.msgInfo = "刷卡连接的拉伸机来得及啊dsadasdsa";
    bean.type = "4";
    bean.sendTime = "2016-8-3 16:39:05";
    listBeans.add(bean);
    bean = new MessageBean();
    bean.msgInfo = "刷卡连接的拉伸机来得及啊";
    bean.type = "5";
    bean.sendTime = "2016-8-4 16:39:05";
    listBeans.add(bean);
    bean = new MessageBean();
    bean.msgInfo = "刷卡连接的拉伸机来得及啊";
    bean.type = "6";
    bean.sendTime = "2016-8-4 16:39:05";
    listBeans.add(bean);
    bean = new MessageBean();
    bean.msgInfo = "刷卡连接的拉伸机来得及啊";
    bean.type = "1";
    bean.sendTime = "2016-8-4 16:39:05";
    listBeans.add(bean);
    // Needed because the list changed in place; without it the ListView keeps the old rows.
    adapter.notifyDataSetChanged();
  }

  // 上拉刷新
  @Override
  public void onFooterRefresh(PullToRefreshView view) {
    // For example, the first footer pull moves pageIndex from 1 to 2; getData then still leaves
    // the same seven entries.
    pageIndex += 1;
    getData();
    // getData only ends the header animation, so the footer one is ended here.
    pullToRefreshView.onFooterRefreshComplete();
  }

  // 下拉刷新
  @Override
  public void onHeaderRefresh(PullToRefreshView view) {
    refresh();
  }

  // 刷新
  public void refresh() {
    // Clears before starting the header animation, so the list is empty until getData fills it.
    pageIndex = 1;
    listBeans.clear();
    pullToRefreshView.onHeaderRefreshBegin();
    getData();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.right_btn) {
    }
  }

  public void titlebuttonclick(View view) {
    // Only the left title view is handled, and it closes the activity.
    if (view.getId() == R.id.left_view) { // 返回
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    CommonTool.showLog("requestCode ---------------- " + requestCode);
    CommonTool.showLog("resultCode ---------------- " + resultCode);
    // Reloads after any child activity returns, whatever its request and result codes; the codes
    // are only logged.
    refresh();
  }

  /**
   * Receives server replies; returncode picks the request type and json is the response body.
   */
  BaseHandler handler = new BaseHandler(this) {
    @Override
    public void handleMsg(int returncode, String json) {
      switch (returncode) {
        case 1: // 获取消息列表
          // Case 1 replaces the whole list with the parsed array rather than appending to it.
          listBeans.clear();
          ArrayList<MessageBean> temp = JsonTool.paraseObject(json, new TypeToken<ArrayList<MessageBean>>() {
          }.getType());
          listBeans.addAll(temp);
          adapter.notifyDataSetChanged();
          break;
        case 2:// 推荐问题
          JSONObject ohj1;
          try {
            ohj1 = new JSONObject(json);
            // getBoolean throws if "isSuccess" is missing or not a boolean; the catch below then
            // logs the error, with no toast and no refresh.
            boolean isSuccess = ohj1.getBoolean("isSuccess");
            if (isSuccess) {
              UiTool.showToast(GeneralaffairsMessageActivity.this, "推荐成功");
              refresh();
            } else {
              UiTool.showToast(GeneralaffairsMessageActivity.this, "推荐失败");
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case 3:// 取消推荐
          JSONObject ohj2;
          try {
            ohj2 = new JSONObject(json);
            boolean isSuccess = ohj2.getBoolean("isSuccess");
            if (isSuccess) {
              UiTool.showToast(GeneralaffairsMessageActivity.this, "取消推荐成功");
              refresh();
            } else {
              UiTool.showToast(GeneralaffairsMessageActivity.this, "取消推荐失败");
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case 4:// 解答问题
          ExplainBean bean = JsonTool.paraseObject(json, new TypeToken<ExplainBean>() {
          }.getType());
          // A toast appears only when parsing gives null or solutionId fails StringTool.isNotNull;
          // in any other case this branch does nothing visible.
          if (bean == null || !StringTool.isNotNull(bean.solutionId)) {
            UiTool.showToast(GeneralaffairsMessageActivity.this, "解答不能进行");
          }
          break;
        default:
          break;
      }
    }

    @Override
    public void handleFirst() {
      // Closes the progress indicator and stops both pull animations, so neither spinner stays
      // running whichever return code arrives.
      closeProgress();
      pullToRefreshView.onFooterRefreshComplete();
      pullToRefreshView.onHeaderRefreshComplete();
    };
  };
}
