/*
 * Shows a list of ExamineGatherVO items passed in the fragment arguments under "data", and opens
 * TeacherPersonalExamineDetailActivity_ for a tapped item. After the views are bound, the items
 * are copied into this fragment's own list, which backs the adapter. A click reads "vo" from the
 * same arguments and sends it along with the tapped item.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.content.Intent;
import android.widget.ListView;

import com.evmenia.myschool.dormitory.baseclass.MyBaseFragment;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryExamineDetailVO;
import com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO;
import com.evmenia.myschool.dormitory.ui.teacher.TeacherPersonalExamineDetailActivity_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 个人检查列表
 */
@EFragment(resName = "common_listview")
public class DormitoryPersonalExamineFragment extends MyBaseFragment {
    @ViewById(resName = "common_list_view")
    ListView listView;

    private List<ExamineGatherVO> list;


    @AfterViews
    void doAfterViews() {
        list = new ArrayList<>();
       // The arguments must hold "data" as a serializable list; if it is absent, vos is null and
       // addAll throws.
       List<ExamineGatherVO> vos =(List<ExamineGatherVO>) getArguments().getSerializable("data");
        list.addAll(vos);
        DormitoryPersonalExamineAdapter adapter = new DormitoryPersonalExamineAdapter(list, getActivity());
        listView.setAdapter(adapter);
    }

    @ItemClick(resName = "common_list_view")
    void doItemClick(int postion) {
        DormitoryExamineDetailVO vo = (DormitoryExamineDetailVO) getArguments().getSerializable("vo");
        Intent intent = new Intent(getActivity(), TeacherPersonalExamineDetailActivity_.class);
        // The position indexes the same list the adapter shows, so the item sent is the row that
        // was tapped.
        intent.putExtra("data", list.get(postion));
        intent.putExtra("vo", vo);
        getActivity().startActivity(intent);

    }


}
