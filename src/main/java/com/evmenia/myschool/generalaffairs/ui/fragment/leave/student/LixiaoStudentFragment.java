/*
 * Shows a pull-to-refresh list of leave Item rows that is filled by events, not by requests of its
 * own. A header or footer pull posts a Boolean on the "leavePullOrDown" tag, and rows come back
 * through dataEvent on tag "1", which uses isPull to replace or append. Tapping a row opens an
 * edit or a view screen chosen from its state codes. The fragment stays on the EventBus from
 * onCreateView until onDestroy.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.student;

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
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.HistoryDetailactivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.student.ZaixiaoStudentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 离校
 */
public class LixiaoStudentFragment extends Fragment {
	private View view;
	private PullToRefreshView pullToRefreshView;
	private ListView lv;
	private List<Item> list;
	private ZaixiaoStudentAdapter adapter;
	private Item im;
	/**
	 * True means the next data event replaces the rows; only a footer pull sets it false, and
	 * dataEvent sets it back to true.
	 */
	private boolean isPull = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		view = inflater.inflate(R.layout.leave_fragment_student_zaixiao, null);
		init();
		return view;
	}

	public void init() {
		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.leave_pullToRefreshView);
		lv = (ListView) view.findViewById(R.id.lv);
		list = new ArrayList<Item>();
		adapter = new ZaixiaoStudentAdapter(getActivity(), list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// teacherState "01" or "04" opens PendingAuditActivity; "02" defers to studentState,
			// where "01" or "02" open PendingAuditActivity and "03" or "04" open
			// HistoryDetailactivity; "03" opens HistoryDetailactivity. Any other code, or "02"
			// with another student code, does nothing.
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				im = (Item) parent.getAdapter().getItem(position);
				Intent intent;
				String tCode = im.teacherState;
				if ("01".equals(tCode) || "04".equals(tCode)) {
					// 编辑
					intent = new Intent(getActivity(),
							PendingAuditActivity.class);
					intent.putExtra("id", list.get(position).id);
					// Started from the host activity with request code 2, so the result goes to
					// the activity; ZaixiaoStudentFragment uses code 1 for the same screen.
					getActivity().startActivityForResult(intent, 2);
				} else if ("02".equals(tCode)) {
					String sCode = im.studentState;
					if ("01".equals(sCode) || "02".equals(sCode)) {
						// 编辑
						intent = new Intent(getActivity(),
								PendingAuditActivity.class);
						intent.putExtra("id", list.get(position).id);
						getActivity().startActivityForResult(intent, 2);
					} else if ("03".equals(sCode) || "04".equals(sCode)) {
						// 查看
						intent = new Intent(getActivity(),
								HistoryDetailactivity.class);
						intent.putExtra("id", list.get(position).id);
						startActivity(intent);
					}
				} else if ("03".equals(tCode)) {
					// 查看
					intent = new Intent(getActivity(),
							HistoryDetailactivity.class);
					intent.putExtra("id", list.get(position).id);
					startActivity(intent);
				}
			}
		});

			pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
				@Override
				public void onFooterRefresh(PullToRefreshView view) {
					isPull = false;
					// Posting false asks the listener on this tag for the next page; the header
					// listener posts true for a reload.
					EventBus.getDefault().post(false, "leavePullOrDown");
				}
			});

			pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
				@Override
				public void onHeaderRefresh(PullToRefreshView view) {
					isPull = true;
					EventBus.getDefault().post(true, "leavePullOrDown");
				}
			});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscriber(tag = "1")
	private void dataEvent(final List<Item> mList) {
		// Example: with 10 rows shown, a footer pull followed by a 10-item event leaves 20 rows,
		// while a header pull, or an event with no pull, leaves only the 10 new ones. mList must
		// be non-null, since addAll throws on null.
		if (isPull) {
			list.clear();
		}
		list.addAll(mList);
		adapter.notifyDataSetChanged();
		pullToRefreshView.onFooterRefreshComplete();
		pullToRefreshView.onHeaderRefreshComplete();
		isPull = true;
	}
}
