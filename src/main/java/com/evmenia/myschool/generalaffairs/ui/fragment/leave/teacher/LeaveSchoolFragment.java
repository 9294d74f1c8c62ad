/*
 * Shows a pull-to-refresh list of leave items and routes a tapped item to one of several
 * activities according to its teacherState and studentState codes. It does not load data itself. A
 * pull posts a Boolean under "leavePullOrDown" (true for header, false for footer), and results
 * come back as a list under tag "1". isPull, set by the last pull, decides whether the arriving
 * list replaces or extends mList. The fragment stays registered on the bus from onCreateView until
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

public class LeaveSchoolFragment extends Fragment {
    private View view;
    private LeaveAdapter mAdapter;
    private List<Item> mList;
    private ListView lv;
    /**
     * Starts true so the first delivered list replaces the empty list.
     */
    private boolean isPull;
    private PullToRefreshView refreshView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.leave_fragment_teacher_at_school, null);
        EventBus.getDefault().register(this);
        init();
        return view;
    }


    public void init() {
        isPull = true;
        lv = (ListView) view.findViewById(R.id.lv);
        refreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        // Shared with LeaveAdapter by reference; dataEvent mutates it in place.
        mList = new ArrayList<>();
        mAdapter = new LeaveAdapter(getContext(), mList);
        lv.setAdapter(mAdapter);

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                isPull = true;
                //刷新
                EventBus.getDefault().post(true, "leavePullOrDown");
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                isPull = false;
                EventBus.getDefault().post(false, "leavePullOrDown");
            }
        });
        // Branches first on teacherState, then on studentState; a code pair that matches no branch
        // does nothing.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item im = mList.get(position);
                String tCode = im.teacherState;
                String sCode = im.studentState;
                if ("01".equals(tCode)||"04".equals(tCode)){//待审批，二次
                    if("01".equals(sCode)||"03".equals(sCode)){//未开始，销假中
                        //跳转到审批请假
                        Intent i = new Intent(getActivity(), ApprovalLeaveActivity.class);
                        i.putExtra("id", mList.get(position).id);
                        // Started through the host activity with request code 200, so the result
                        // is delivered to the activity's onActivityResult, not to this fragment.
                        getActivity().startActivityForResult(i,200);
                    }else if("02".equals(sCode)||"04".equals(sCode)){
                        //待销假，销假不通过初始化
                        //跳转到继续请假
                        Intent i=new Intent(getActivity(),ContinueLeaveActivity.class);
                        i.putExtra("id",mList.get(position).id);
                        getActivity().startActivityForResult(i,200);
                    }
                }else if("02".equals(tCode)){//通过
                    if("01".equals(sCode)||"02".equals(sCode)){//待审批,待销假
                        //跳转到待审核界面
                        Intent i = new Intent(getActivity(), PendingAuditActivity.class);
                        i.putExtra("id", mList.get(position).id);
                        // Appending "" turns a null name into the string "null" rather than
                        // passing null.
                        i.putExtra("teacher", mList.get(position).name + "");
                        startActivity(i);
                    }else if("03".equals(sCode)||"04".equals(sCode)){//销假中,销假未通过
                        Intent i = new Intent(getActivity(), HistoryDetailactivity.class);
                        i.putExtra("id", mList.get(position).id);
                        startActivity(i);
                    }
                }else if("03".equals(tCode)){//拒绝
                    //历史记录详情
                    Intent i = new Intent(getActivity(), HistoryDetailactivity.class);
                    i.putExtra("id", mList.get(position).id);
                    startActivity(i);
                }else if("04".equals(tCode)){//二次审批
                    Intent i = new Intent(getActivity(), PendingAuditActivity.class);
                    i.putExtra("id", mList.get(position).id);
                    i.putExtra("teacher", "teacher");//表明老师端二次审核
                    startActivity(i);
                }


            }
        });
    }


    /**
     * Clears in replace mode, appends the received list, notifies the adapter and ends both
     * refresh indicators. The parameter shadows the field, so this.mList is the adapter's list.
     */
    @Subscriber(tag = "1")
    private void dataEvent(List<Item> mList) {
        if (isPull) {
            this.mList.clear();
        }
        this.mList.addAll(mList);
        mAdapter.notifyDataSetChanged();
        refreshView.onFooterRefreshComplete();
        refreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
