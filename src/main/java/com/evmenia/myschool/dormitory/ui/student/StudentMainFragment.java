/*
 * Lists the current student's dormitories and opens the detail or message board screens. After the
 * views are bound it creates an empty list. When a "student" reply arrives on the main thread, it
 * parses the JSON into StudentListRoomEntity items and maps each one to a DormitoryMainDataVO. It
 * then builds a new adapter over the list. A row tap passes that row's VO to
 * StudentExamineRoomActivity_ under "data", and the button opens the message board list.
 */
package com.evmenia.myschool.dormitory.ui.student;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.evmenia.common.JsonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.MyBaseFragment;
import com.evmenia.myschool.dormitory.repository.entity.StudentListRoomEntity;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryMainDataVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryMainFragmentListAdapter;
import com.evmenia.myschool.dormitory.ui.messageboard.MessageBoardListActivity_;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

@EFragment(resName = "dormitory_management_main_fragment")
public class StudentMainFragment extends MyBaseFragment {
    @ViewById(resName = "dormitory_management_fragment_btn")
    Button mButton;
    @ViewById(resName = "dormitory_management_fragment_list")
    ListView mListView;
    private List<DormitoryMainDataVO> vos;

    @AfterViews
    void doAfterViews(){
        mButton.setText(getResources().getString(R.string.dormitory_message_board));
        // getDataResp appends to this list. It relies on doAfterViews having run first, or the
        // list is still null.
        vos = new ArrayList<>();
    }
    @Subscriber(tag = "student",mode = ThreadMode.MAIN)
    private void getDataResp(String str){
        List<StudentListRoomEntity> entities = (List<StudentListRoomEntity>) JsonTool.paraseObject(str,new TypeToken<ArrayList<StudentListRoomEntity>>() {
        }.getType());
        for (StudentListRoomEntity entity: entities) {
            DormitoryMainDataVO vo = new DormitoryMainDataVO();
            vo.setId(entity.getDromId());
            vo.setName(entity.getDromName());
            vo.setStartTime(entity.getCheckTime());
            vo.setScore(entity.getGoal()+"");
            vo.setPage(2);
            vo.setExamineState(2);
            // Rows build up: each "student" reply appends to the existing list without clearing
            // it. For example, two replies of 3 rooms each give 6 rows.
            vos.add(vo);
        }
        showGUI();
    }
    @ItemClick(resName = "dormitory_management_fragment_list")
    void doListItemClick(int postion){
        Intent intent = new Intent(getActivity(), StudentExamineRoomActivity_.class);
        // Sent under "data", the key StudentExamineRoomActivity reads. postion indexes vos, the
        // same list and order the adapter shows.
        intent.putExtra("data",vos.get(postion));
        getActivity().startActivity(intent);
    }
    @Click(resName = "dormitory_management_fragment_btn")
    void doClick(){
        Intent messageBoardIntent = new Intent(getActivity(), MessageBoardListActivity_.class);
        startActivity(messageBoardIntent);
    }
    @UiThread
    void showGUI(){
        // Each call builds a fresh adapter over the same vos list rather than updating an existing
        // one.
        DormitoryMainFragmentListAdapter adapter = new DormitoryMainFragmentListAdapter(vos,getContext());
        mListView.setAdapter(adapter);
    }
}
