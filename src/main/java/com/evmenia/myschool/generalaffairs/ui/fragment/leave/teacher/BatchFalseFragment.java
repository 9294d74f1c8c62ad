/*
 * Shows a checkable list of leave items and submits the checked ones for bulk approval or
 * rejection. Pull-to-refresh posts true (replace) or false (append) on the "BatchFalseFragment"
 * tag, and the rows come back on the main thread through the "BathFalse" subscriber. The release
 * button joins the checked ids, opens ApprovalDialog, and posts the request map on the
 * "BulkApproval" tag. The select-all checkbox flips every item's isCheck through a flag of its
 * own.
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
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.BatchFalseAdapter;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class BatchFalseFragment extends Fragment implements View.OnClickListener {
	private View view;
	private LinearLayout release;
	private CheckBox checkBox;
	private ListView lv;
	private List<Item> list;
	/**
	 * Tells what the next tap on the select-all box does: true checks every row, false unchecks
	 * every row.
	 */
	private Boolean checkAllNext = true;
	private BatchFalseAdapter adapter;
	private PullToRefreshView pullToRefreshView;
	private boolean isPull;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.leave_fragment_teacher_batchfalse, null);
		EventBus.getDefault().register(this);
		init();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void init() {
		isPull = true;
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pulllistview);
		checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		lv = (ListView) view.findViewById(R.id.lv);
		release = (LinearLayout) view.findViewById(R.id.release);
		release.setOnClickListener(this);
		list = new ArrayList<Item>();
		adapter = new BatchFalseAdapter(getActivity(), list);
		lv.setAdapter(adapter);

		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box's state is set from the flag rather than read from its own check state,
				// so box and rows stay in step. With an empty list, only the flag and the box
				// change.
				if (checkAllNext) {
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
				EventBus.getDefault().post(true, "BatchFalseFragment");
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				isPull = false;
				EventBus.getDefault().post(false, "BatchFalseFragment");
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.release) {
			final String ids = getIds();
			if (TextUtils.isEmpty(ids)) {
				ToastUtil.showMessage("请至少选择一个进行批量审核");
			} else {
				showDialog(ids);
			}
		}
	}

	@Subscriber(tag = "BathFalse", mode = ThreadMode.MAIN)
	private void receiveDataOnEvent(List<Item> items) {
		// Both indicators are completed before merging, whichever pull triggered the query.
		pullToRefreshView.onFooterRefreshComplete();
		pullToRefreshView.onHeaderRefreshComplete();
		// isPull is true for a header pull and for the first load, so those replace the list, and
		// a footer pull appends to it.
		if (isPull) {
			list.clear();
		}
		list.addAll(items);
		adapter.notifyDataSetChanged();
	}

	private void showDialog(final String ids) {
		final ApprovalDialog dialog = new ApprovalDialog(getContext());
		// show() must come first because ApprovalDialog finds its buttons in onCreate, and the
		// setters below need them.
		dialog.show();
		dialog.setOkClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK sends an approval and the other button sends a rejection. Both read the typed
				// opinion and then dismiss the dialog.
				bulkApproval(true, dialog.getEditString(), ids);
				dialog.dismiss();
			}
		});
		dialog.setNoClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bulkApproval(false, dialog.getEditString(), ids);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 批量审批东西
	 * 
	 * @param b
	 *            是否同意
	 * @param apName
	 *            批语
	 * @param ids
	 *            ids
	 */
	private void bulkApproval(boolean b, String apName, String ids) {
		Map<String, String> map = new HashMap<String, String>();
		// The token is taken from GlobalParams.getUserPassword().
		map.put("token", GlobalParams.getUserPassword());
		map.put("applyIds", ids);
		if (b) {
			map.put("isAgree", "1");
		} else {
			map.put("isAgree", "0");
		}
		// A blank opinion is replaced by a default. For example, approving with an empty field
		// sends auditOpinion "同意", and rejecting sends "不同意".
		if (TextUtils.isEmpty(apName)) {
			if (b) {
				map.put("auditOpinion", "同意");
			} else {
				map.put("auditOpinion", "不同意");
			}
		} else {
			map.put("auditOpinion", apName);
		}
		EventBus.getDefault().post(map, "BulkApproval");
	}

	private String getIds() {
		// 获取选中项的ID并以逗点拼接
		String ids = "";
		// Items checked with ids 5 and 9 build ",5,9", and dropping the leading comma gives "5,9".
		// With nothing checked the result is "", which onClick reports as no selection.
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
