/*
 * Lists leave items in a pull-to-refresh list and opens a detail screen chosen by each item's
 * teacher and student state codes. It does not load data itself: a header pull posts true and a
 * footer pull posts false on the "unLeavePullOrDownQuery" event tag, and results come back through
 * the "0" tag subscriber. That subscriber either replaces or appends to the list, which the
 * adapter shares. The fragment registers with the event bus in onCreateView and unregisters in
 * onDestroy.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.PendingAuditActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ApprovalLeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ContinueLeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.HistoryDetailactivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.LeaveAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AtSchoolFragment extends Fragment {

	private View view;
	private ListView lv;
	private List<Item> list;
	private LeaveAdapter leaveAdapter;
	private PullToRefreshView pullToRefreshView;
	/**
	 * True after a header pull (and at start), so the next result replaces the list; false after a
	 * footer pull, so the next result is appended.
	 */
	private boolean isPull;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.leave_fragment_teacher_at_school, null);
		// Registration comes before init so the "0" subscriber is active while the view is being
		// built.
		EventBus.getDefault().register(this);
		init();
		return view;
	}

	public void init() {
		isPull = true;
		lv = (ListView) view.findViewById(R.id.lv);
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
		list = new ArrayList<Item>();
		leaveAdapter = new LeaveAdapter(getContext(), list);
		lv.setAdapter(leaveAdapter);

		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				isPull = true;
				EventBus.getDefault().post(true, "unLeavePullOrDownQuery");
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				isPull = false;
				EventBus.getDefault().post(false, "unLeavePullOrDownQuery");
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Routing compares the string codes exactly. A combination not matched below, such
				// as teacher "01" with student "05", or a null code, opens nothing.
				Item im = (Item) parent.getAdapter().getItem(position);
				String tCode = im.teacherState;
				String sCode = im.studentState;
				if ("01".equals(tCode)) {
					if ("01".equals(sCode) || "03".equals(sCode)) {
						Intent intent = new Intent(getActivity(), ApprovalLeaveActivity.class);
						intent.putExtra("id", list.get(position).id);
						// Started through the host activity, so the result with request code 100
						// arrives in the activity's onActivityResult, not in this fragment's.
						getActivity().startActivityForResult(intent, 100);
					} else if ("02".equals(sCode) || "04".equals(sCode)) {
						Intent intent = new Intent(getActivity(), ContinueLeaveActivity.class);
						intent.putExtra("id", list.get(position).id);
						getActivity().startActivityForResult(intent, 100);
					}
				} else if ("02".equals(tCode)) {
					if ("01".equals(sCode) || "02".equals(sCode)) {
						Intent intent = new Intent(getActivity(), PendingAuditActivity.class);
						intent.putExtra("id", list.get(position).id);
						intent.putExtra("teacher", list.get(position).name);
						startActivity(intent);
					} else if ("03".equals(sCode) || "04".equals(sCode)) {
						Intent intent = new Intent(getActivity(), HistoryDetailactivity.class);
						intent.putExtra("id", list.get(position).id);
						startActivity(intent);
					}
				} else if ("03".equals(tCode)) {
					Intent intent = new Intent(getActivity(), HistoryDetailactivity.class);
					intent.putExtra("id", list.get(position).id);
					startActivity(intent);
				} else if ("04".equals(tCode)) {
					Intent intent = new Intent(getActivity(), PendingAuditActivity.class);
					intent.putExtra("id", list.get(position).id);
					// Unlike the branch above, this passes the literal "teacher" rather than the
					// item's name under the "teacher" extra.
					intent.putExtra("teacher", "teacher");
					startActivity(intent);
				}
			}
		});
	}

	// 接收数据并绑定数据
	@Subscriber(tag = "0")
	private void dataEvent(List<Item> mList) {
		// A header pull clears old rows first. For example, with 20 rows shown, a footer pull that
		// returns 10 rows gives 30, while a header pull that returns 10 gives 10.
		if (isPull) {
			list.clear();
		}
		list.addAll(mList);
		leaveAdapter.notifyDataSetChanged();
		// Both indicators are completed whichever pull started the query, so neither stays
		// spinning.
		pullToRefreshView.onFooterRefreshComplete();
		pullToRefreshView.onHeaderRefreshComplete();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
