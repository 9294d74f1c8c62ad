/*
 * Shows a teacher's paged list of leave records for one selected class, filtered by leave type and
 * on/off-campus status, and opens a detail screen for a tapped row. The class list arrives by
 * EventBus under tag "inLeave". Once it is bound to the class popup, the first class is selected
 * and a query is posted under tag "InFalseFragment" with the class code, filter codes and page.
 * Results come back under tag "inFalseLeave" and either replace the rows or are appended,
 * depending on isPull. Popup picks and pulls set isPull before they query.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.addClass.FdyrefListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.PendingAuditActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.InFalseAdapter;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 教师--待销假
 */

public class InFalseFragment extends Fragment implements CommonPopControl.OnDismiss, View.OnClickListener {


    private View view;
    private LinearLayout classs, state, type;
    private TextView tv_class, tv_state, tv_type;
    private CommonPopControl classControl, stateControl, typeControl;
    /**
     * Starts empty and is replaced by the class names once loadClassOnEvent receives a non-empty
     * list; the class popup has no items bound before that.
     */
    private String[] spinnerclass = new String[0];
    /**
     * Labels of the state popup; getApplyType maps each label text back to a request code, so the
     * two must be edited together.
     */
    private String[] spinnerstate = {"病假", "事假", "公假", "其他"};
    /**
     * Labels of the campus popup; the first entry has no case in getIsLeave and so sends an empty
     * isLeave.
     */
    private String[] spinnertype = {"全部", "在校", "离校"};
    /**
     * Set by both "inLeave" subscribers; getClassBh searches it to turn the shown class name into
     * a class code.
     */
    private List<FdyrefListBean> classList;

    private List<Map<String, Object>> data;
    private InFalseAdapter inFalseAdapter;

    private PullToRefreshView pullToRefreshView;
    private ListView lv;

    private boolean isPull;//true表示下拉刷新
    /**
     * page is 1-based and reset to 1 on every replace-mode refresh; size is the fixed page size of
     * 10 sent as PAGE_SIZE.
     */
    private int size, page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.leave_fragment_teacher_infalse, null);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    public void init() {
        size = 10;
        page = 1;
        lv = (ListView) view.findViewById(R.id.lv);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pulllistview);
        classs = (LinearLayout) view.findViewById(R.id.classs);
        classs.setOnClickListener(this);
        tv_class = (TextView) view.findViewById(R.id.tv_class);
        classControl = new CommonPopControl(getContext(), this);
        // This placeholder matches no class name, so getClassBh returns "" and sendQueryForClass
        // posts nothing until a class list arrives.
        tv_class.setText("请选择班级");
        state = (LinearLayout) view.findViewById(R.id.state);
        state.setOnClickListener(this);
        tv_state = (TextView) view.findViewById(R.id.tv_state);
        stateControl = new CommonPopControl(getContext(), this);
        tv_state.setText(spinnerstate[0]);
        // Picking a state switches to replace mode and page 1 before querying, so the list
        // restarts from the first page under the new filter.
        stateControl.bindCornerLayout(spinnerstate, new CommonPopControl.OnItemClickLis() {
            @Override
            public void onItemClick(int position) {
                tv_state.setText(spinnerstate[position]);
                isPull = true;
                page = 1;
                sendQueryForClass();
                stateControl.dismiss();
            }
        }, UiTool.dpToPx(getContext(), 72));
        type = (LinearLayout) view.findViewById(R.id.type);
        type.setOnClickListener(this);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        typeControl = new CommonPopControl(getContext(), this);
        tv_type.setText(spinnertype[0]);
        // Same reset-and-query sequence as the state popup.
        typeControl.bindCornerLayout(spinnertype, new CommonPopControl.OnItemClickLis() {
            @Override
            public void onItemClick(int position) {
                tv_type.setText(spinnertype[position]);
                isPull = true;
                page = 1;
                sendQueryForClass();
                typeControl.dismiss();
            }
        }, UiTool.dpToPx(getContext(), 72));
        // data is shared with the adapter by reference; showDataGUI mutates this same list and
        // then notifies the adapter, so it must not be reassigned.
        data = new ArrayList<>();
        inFalseAdapter = new InFalseAdapter(getContext(), data);
        lv.setAdapter(inFalseAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PendingAuditActivity.class);
                // "id" and "text_name" are the keys showDataGUI writes into each row map.
                intent.putExtra("id", (String) data.get(position).get("id"));
                intent.putExtra("teacher", (String) data.get(position).get("text_name"));
                startActivity(intent);

            }
        });


        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                isPull = true;

                page = 1;
                sendQueryForClass();
            }
        });
        // Footer pull switches to append mode and asks for the next page; after two footer pulls
        // page is 3, and that page's rows are added after those of pages 1 and 2.
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                isPull = false;
                page++;
                sendQueryForClass();
            }
        });

    }


    @Override
    public void onDismiss() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.classs) {//班级选择
            classControl.showAsDropDown(tv_class);
        } else if (i == R.id.state) {//状态选择
            stateControl.showAsDropDown(tv_state);
        } else if (i == R.id.type) {//是否在校
            typeControl.showAsDropDown(tv_type);
        }
    }

    /**
     * Stores the class list without building the popup; loadClassOnEvent listens on the same tag
     * and does that.
     */
    @org.simple.eventbus.Subscriber(tag = "inLeave")
    private void getClassOnEvent(List<FdyrefListBean> list) {
        classList = list;

    }


    /**
     * Ends both refresh indicators first, then clears the rows only in replace mode before adding.
     * Each bean becomes a map keyed for InFalseAdapter.
     */
    @Subscriber(tag = "inFalseLeave")
    private void showDataGUI(List<CommonLeaveListBean> listBeen) {

        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (isPull) {
            data.clear();
        }
        for (CommonLeaveListBean item : listBeen) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", item.getApplyId());
            map.put("text_name", item.getApplyName());
            map.put("text_class", item.getClassName());
            map.put("deductPoint", item.getApplyTypeStr());
            map.put("phone", item.getApplyPhone());
            // Joins start and end with a separator and a line break: start "A", end "B" gives
            // "A至\nB".
            map.put("time", item.getApplyStartTime() + "至\n" + item.getApplyEndTime());
            map.put("phone_lianxiren", item.getContactName());
            data.add(map);
        }
        inFalseAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the class popup. Names are joined with leading commas, the first comma is dropped,
     * and the string is split back: classes X and Y give ",X,Y", then {"X","Y"}. An empty list
     * leaves str empty and shows a toast instead.
     */
    @org.simple.eventbus.Subscriber(tag = "inLeave")
    private void loadClassOnEvent(List<FdyrefListBean> listBeen) {
        classList = listBeen;
        String str = "";
        for (FdyrefListBean item : listBeen) {
            str += "," + item.getClassName();
        }
        if (!TextUtils.isEmpty(str)) {
            spinnerclass = (str).substring(1).split(",");
            classControl.bindCornerLayout(spinnerclass, new CommonPopControl.OnItemClickLis() {
                @Override
                public void onItemClick(int position) {
                    tv_class.setText(spinnerclass[position]);
                    classControl.dismiss();
                    isPull = true;
                    page = 1;
                    sendQueryForClass();
                }
            }, UiTool.dpToPx(getContext(), 110));
            // Showing the first name lets getClassBh resolve a code, which sendQueryForClass needs
            // before it will post; this query uses the current page and isPull values.
            tv_class.setText(spinnerclass[0]);
            sendQueryForClass();
        } else {
            ToastUtil.showMessage("班级列表为空，请检查网络或添加班级");
        }
    }


    /**
     * Posts the query map under "InFalseFragment" only when the shown class name resolves to a
     * class code. Otherwise it just ends both refresh indicators, so a pull does not keep spinning
     * with no request sent.
     */
    private void sendQueryForClass() {

        Map map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        if (!TextUtils.isEmpty(getClassBh())) {
            map.put("classBh", getClassBh());
            map.put("applyType", getApplyType());
            map.put("isLeave", getIsLeave());
            map.put("CURRENT_PAGE", page);
            map.put("PAGE_SIZE", size);

            EventBus.getDefault().post(map, "InFalseFragment");
        } else {
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }
    }

    /**
     * Linear scan comparing the shown class text with each class name; with duplicate names the
     * last match wins, and no match or a null classList returns "".
     */
    private String getClassBh() {
        String id = "";
        if (classList == null) {
            return id;
        }
        for (FdyrefListBean item : classList) {
            if (tv_class.getText().toString().equals(item.getClassName())) {//选中状态
                id = item.getClassBh();
            }
        }

        return id;
    }

    /**
     * Maps the shown state label to a code: the second label "事假" gives "1". Any other text gives
     * "".
     */
    private String getApplyType() {
        String id = "";
        switch (tv_state.getText().toString()) {
            case "病假":
                id = "2";
                break;
            case "事假":
                id = "1";
                break;
            case "公假":
                id = "3";
                break;
            case "其他":
                id = "4";
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * The second and third labels give "0" and "1"; the first label "全部" falls to default and
     * sends "".
     */
    private String getIsLeave() {
        String id = "";
        switch (tv_type.getText().toString()) {
            case "在校":
                id = "0";
                break;
            case "离校":
                id = "1";
                break;
            default:
                break;
        }
        return id;
    }


}
