/*
 * Shows one list of dormitory checks on the teacher's main screen. The "page" argument picks which
 * list: those the teacher started (page 1) or those received (page 2). Both response events reach
 * each instance on the main thread. Each handler acts only when the page matches, replacing the
 * stored entities and rebuilding the adapter from VOs built by getVOs. Tapping a row passes the
 * stored entity at that position to the detail activity, and the button on page 1 opens the
 * new-function screen.
 */
package com.evmenia.myschool.dormitory.ui.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.MyBaseFragment;
import com.evmenia.myschool.dormitory.repository.entity.DormitoryTeacherMainEntity;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryMainDataVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryMainFragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 学校寝室管理教师端 fragment
 */
@EFragment(resName = "dormitory_management_main_fragment")
public class TeacherMainFragment extends MyBaseFragment {

    @ViewById(resName = "dormitory_management_fragment_list")
    ListView mListView;

    @ViewById(resName = "dormitory_management_fragment_btn")
    Button mButton;

    /**
     * Read from the arguments in doAfterViews. Any value other than 1 or 2 leaves the button as
     * laid out and makes both response handlers ignore their data.
     */
    private int page;

    /**
     * Holds the entities in the same order as the adapter's rows, so a click position indexes
     * straight into it.
     */
    private List<DormitoryTeacherMainEntity> list;

    @AfterViews
    void doAfterViews () {
        page = getArguments().getInt("page");
        if (page == 1) {
            // Page 1 relabels the button, and page 2 hides it, since the received list has no
            // action to start.
            mButton.setText(getResources().getString(R.string.dormitory_new_function));
        }else if (page == 2) {
            mButton.setVisibility(View.GONE);
        }
        list = new ArrayList<>();
    }

    @ItemClick(resName = "dormitory_management_fragment_list")
    void doListItemClick (int pos) {
        Intent intent = new Intent(getActivity(), TeacherExamineDetailActivity_.class);
        // Put as a Serializable extra under "data", which TeacherExamineDetailActivity reads back
        // and casts to DormitoryTeacherMainEntity.
        intent.putExtra("data",list.get(pos));
        getActivity().startActivity(intent);
    }

    @Click(resName = "dormitory_management_fragment_btn")
    void click () {
        Intent intent = new Intent(getActivity(), TeacherNewFunctionActivity_.class);
        startActivity(intent);
    }
    //----------------------bus事件---------------------//

    @Subscriber(mode = ThreadMode.MAIN, tag = "getTeacherReceiveResp")
    void getReceiveDataResp (List<DormitoryTeacherMainEntity> entities) {
        if (page == 2) {
            // Clearing first makes a repeated response replace the list instead of appending to
            // it. This keeps click positions aligned with the rows of the new adapter.
            list.clear();
            list.addAll(entities);
            DormitoryMainFragmentListAdapter adapter = new DormitoryMainFragmentListAdapter
                    (getVOs(list), getContext());
            mListView.setAdapter(adapter);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "getTeacherInitiaorResp")
    void getInitiaorDataResp (List<DormitoryTeacherMainEntity> entities) {
        if (page == 1) {
            // Same replace-and-rebuild step as the received handler, applied only to the page 1
            // instance.
            list.clear();
            list.addAll(entities);
            DormitoryMainFragmentListAdapter adapter = new DormitoryMainFragmentListAdapter
                    (getVOs(list), getContext());
            mListView.setAdapter(adapter);
        }
    }
    //-------------------------私有方法----------------------//
    private List<DormitoryMainDataVO> getVOs (List<DormitoryTeacherMainEntity> list) {
        // Maps each entity to one VO in the same order, so row i of the adapter still matches
        // list.get(i). An empty list yields an empty adapter.
        List<DormitoryMainDataVO> vos = new ArrayList();
        for (DormitoryTeacherMainEntity item : list) {
            DormitoryMainDataVO vo = new DormitoryMainDataVO();
            vo.setId(item.getCheckId());
            vo.setName(item.getCheckTitle());
            vo.setState(item.getState());
            vo.setStartTime(item.getCheckStarttime());
            // Every VO is marked page 1, whichever page it is shown on.
            vo.setPage(1);
            vo.setResult(item.getResult());
            vos.add(vo);
        }
        return vos;
    }
}
