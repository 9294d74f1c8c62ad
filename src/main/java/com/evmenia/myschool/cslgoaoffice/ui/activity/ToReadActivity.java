/*
 * Shows a pull-to-refresh list of items to read, with a search dialog opened from the title bar.
 * onCreate builds the views and then calls refresh, which resets the page to 1 and fills the
 * shared listBeans through getData. The adapter reads that same list, so every change to it is
 * followed by notifyDataSetChanged. Pulling down calls refresh again, and pulling up raises
 * pageIndex before reloading. A BaseHandler either replaces the rows from a JSON array result or
 * reports a recommendation result and refreshes.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.ToReadBean;
import com.evmenia.myschool.cslgoaoffice.ui.adapter.ToReadAdapter;
import com.evmenia.myschool.cslgoaoffice.ui.view.OADialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class ToReadActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, View.OnClickListener
{
    // 列表view
    private ListView listView;

    // 列表数据适配器
    private ToReadAdapter adapter;

    // 实现上拉和下拉效果的view
    private PullToRefreshView pullToRefreshView;

    // 待阅项数据对象列表
    private ArrayList<ToReadBean> listBeans = new ArrayList<ToReadBean>();

    // 当前页数
    private int pageIndex = 1;

    // 每页显示数
    private int pageSum = 10;

    // 搜索
    private ImageView rightBtn;

    // 对话框实现view
    private OADialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initView must run before refresh, because refresh uses pullToRefreshView and the adapter
        // that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cslgoaoffice_activity_to_read);
        initView();
        refresh();
    }

    public void initView()
    {
        // Created once here and reused each time the search button is tapped.
        dialog = new OADialog(this, R.style.dialog);
        TextView title = (TextView) this.findViewById(R.id.tv_common_title);
        title.setText("待阅");
        pullToRefreshView = (PullToRefreshView) this.findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView = (ListView) this.findViewById(R.id.toReadList);
        adapter = new ToReadAdapter(this, listBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemListener);
        LinearLayout rightView = (LinearLayout) this.findViewById(R.id.right_view);
        rightView.setVisibility(View.VISIBLE);
        rightBtn = (ImageView) this.findViewById(R.id.right_img);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_fdj));
        // The listener is on the whole right_view container, not on the image, so onClick checks
        // for the container's id.
        rightView.setOnClickListener(this);
    }

    /**
     * Replaces the list contents with four fixed entries and redraws. pageIndex is not read, so a
     * pull-up yields the same four rows. It also ends the header animation itself, so refresh
     * begins and completes the header within one call.
     */
    public void getData()
    {
        pullToRefreshView.onHeaderRefreshComplete();
        listBeans.clear();
        ToReadBean bean1 = new ToReadBean();
        bean1.title = "关于2016年端午节放假通知";
        bean1.content = "2016.05.12";
        listBeans.add(bean1);
        ToReadBean bean2 = new ToReadBean();
        bean2.title = "关于2016年端午节放假通知1";
        listBeans.add(bean2);
        ToReadBean bean3 = new ToReadBean();
        bean3.title = "关于2016年端午节放假通知3";
        listBeans.add(bean3);
        ToReadBean bean4 = new ToReadBean();
        bean4.title = "关于2016年端午节放假通知4";
        listBeans.add(bean4);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view)
    {
        // Incremented before getData runs. The footer animation is closed only after the list has
        // been refilled.
        pageIndex++;
        getData();
        pullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
        refresh();
    }

    public void refresh()
    {
        pageIndex = 1;
        // The list is emptied before the header animation starts, and getData then refills it.
        listBeans.clear();
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The tapped position and id are not put on the intent, so every row opens
            // ReadDetailActivity the same way.
            Intent intent = new Intent(ToReadActivity.this, ReadDetailActivity.class);
            startActivity(intent);
        }
    };

    public void titlebuttonclick(View v)
    {
        // Only the left title view is handled, and it closes this screen; any other id is ignored.
        switch (v.getId())
        {
            case R.id.left_view:
                finish();
                break;
            default:
                break;
        }
    }

    public void onClick(View v)
    {
        if (v.getId() == R.id.right_view)
        {
            // 为弹出窗口实现监听类
            dialog.initReadyDealSceachDialog(this, new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                    refresh();
                }
            }, new View.OnClickListener()
            {
                // 取消弹出窗口
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Sizing is applied after the dialog is built and before show. For example, on a
            // 1080×1920 display the window becomes 1080 wide and (int)(1920*0.7)=1344 high, with
            // the cast dropping any fraction.
            lp.width = display.getWidth(); // 设置宽度为屏幕宽度
            lp.height = (int) (display.getHeight() * 0.7); // 设置高度为屏幕的0.7
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
    }

    BaseHandler handler = new BaseHandler(this)
    {
        public void handleMsg(int returnCode, String detail)
        {
            switch (returnCode)
            {
                // Code 1 parses detail as a JSON array of ToReadBean through the TypeToken, and
                // the result replaces the current rows.
                case 1:
                    listBeans.clear();
                    ArrayList<ToReadBean> temp = (ArrayList<ToReadBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<ToReadBean>>()
                    {
                    }.getType());
                    listBeans.addAll(temp);
                    adapter.notifyDataSetChanged();
                    break;
                // 推荐
                case 2:
                    try
                    {
                        // Code 2 expects detail to be a JSON object with a boolean isSuccess. Bad
                        // JSON or a missing key throws, and the exception is caught and only
                        // printed, so no toast appears.
                        JSONObject obj = new JSONObject(detail);
                        boolean isSuccess = obj.getBoolean("isSuccess");
                        if (isSuccess)
                        {
                            UiTool.showToast(ToReadActivity.this, "推荐成功");
                            // Reloads from page 1 after a successful recommendation.
                            refresh();
                        }
                        else
                        {
                            UiTool.showToast(ToReadActivity.this, "推荐失败");
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                default :
                    break;
            }
        }

        public void handleFirst()
        {
            // Closes the progress display and stops both the header and the footer animations.
            closeProgress();
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }
    };
}
