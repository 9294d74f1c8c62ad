/*
 * Lists leave items awaiting teacher approval, with per-row checks, a select-all checkbox and a
 * batch action that approves or rejects all checked items at once. Loading is left to other code:
 * pulls post a Boolean under "PinFalseFragment", and items arrive on the main thread under tag
 * "PinFalse". The batch button joins checked ids into a comma-separated string and opens
 * ApprovalDialog. The dialog's buttons post a request Map under the same "PinFalse" tag.
 * Registration happens in init and ends in onDestroy.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.PinFalseAdapter;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class PinFalseFragment extends Fragment implements View.OnClickListener {

    private PullToRefreshView pullToRefreshView;
    /**
     * Set by the last pull; true makes receiveDataOnEvent replace the rows instead of appending.
     */
    private boolean isPull;
    private ListView lv;
    private PinFalseAdapter adapter;
    /**
     * What the next select-all click does: true checks all rows, false clears them. It is not
     * reset when rows reload.
     */
    private Boolean checkAllNext = true;
    private CheckBox checkBox;
    private LinearLayout release;
    /**
     * Shared with PinFalseAdapter by reference, so the adapter reads each row's isCheck flag from
     * these same objects.
     */
    private List<Item> list;

    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.leave_fragment_teacher_pinfalse, null);
        init();
        return view;
    }

    public void init() {
        EventBus.getDefault().register(this);
        isPull = true;
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pulllistview);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);

        lv = (ListView) view.findViewById(R.id.lv);
        release = (LinearLayout) view.findViewById(R.id.release);
        release.setOnClickListener(this);
        list = new ArrayList<>();
        adapter = new PinFalseAdapter(getActivity(), list);
        lv.setAdapter(adapter);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox state is set from checkAllNext, not from the click's own toggle.
                // Rows loaded later keep the isCheck value they arrive with.
                if (checkAllNext) {
                    // Marks every loaded row; the adapter shows the new flags after
                    // notifyDataSetChanged.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isCheck = true;
                    }
                    adapter.notifyDataSetChanged();
                    checkAllNext = false;
                    checkBox.setChecked(true);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isCheck = false;
                    }
                    adapter.notifyDataSetChanged();
                    checkAllNext = true;
                    checkBox.setChecked(false);
                }
            }
        });

        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                isPull = true;
                EventBus.getDefault().post(true, "PinFalseFragment");
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                isPull = false;
                EventBus.getDefault().post(false, "PinFalseFragment");
            }
        });


    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The batch button refuses to open the dialog when no row is checked.
        if (i == R.id.release) {
            String ids = getIds();
            if (TextUtils.isEmpty(ids)) {
                ToastUtil.showMessage("请至少选择一个进行批量审核");
            } else {
                showDialog(ids);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * MAIN mode delivers on the UI thread, so the views and list can be touched directly.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "PinFalse")
    private void receiveDataOnEvent(List<Item> items) {
        pullToRefreshView.onFooterRefreshComplete();
        pullToRefreshView.onHeaderRefreshComplete();
        if (isPull) {
            list.clear();
        }
        list.addAll(items);
        adapter.notifyDataSetChanged();

    }


    /**
     * The ok button posts an approval and the no button a rejection, both with the dialog's text
     * and the same ids, then closes the dialog.
     */
    private void showDialog(final String ids) {
        final ApprovalDialog dialog = new ApprovalDialog(getContext());
        dialog.show();
        dialog.setOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backApproval(true, dialog.getEditString(), ids);
                dialog.dismiss();
            }
        });
        dialog.setNoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backApproval(false, dialog.getEditString(), ids);
                dialog.dismiss();
            }
        });
    }


    /**
     * Builds the batch request. isAgree is "1" or "0", an empty opinion is replaced by "同意" or
     * "不同意" to match that choice, and deductPoint is always "0".
     */
    private void backApproval(boolean isAgree, String auditOpinion, String ids) {
        Map map = new HashMap();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyIds", ids);
        if (isAgree) {
            map.put("isAgree", "1");
        } else {
            map.put("isAgree", "0");
        }
        if (TextUtils.isEmpty(auditOpinion)) {
            if (isAgree) {
                map.put("auditOpinion", "同意");
            } else {
                map.put("auditOpinion", "不同意");
            }
        } else {
            map.put("auditOpinion", auditOpinion);
        }
        map.put("deductPoint", "0");
        // Uses the tag receiveDataOnEvent listens on, but with a Map payload instead of a list of
        // items.
        EventBus.getDefault().post(map, "PinFalse");
    }

    /**
     * Joins checked ids with leading commas and drops the first: checked ids 5 and 9 give ",5,9",
     * then "5,9". With no row checked it returns "".
     */
    private String getIds() {
        String ids = "";

        for (Item mItem : list) {
            if (mItem.isCheck) {
                ids += "," + mItem.id;
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(1);
        }
        return ids;
    }
}
