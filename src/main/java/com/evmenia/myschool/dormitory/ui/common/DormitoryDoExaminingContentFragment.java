/*
 * One tab page of the examining screen: it lists check items whose selection toggles on tap, and
 * it takes part in a chain of bus events that gathers selected ids across the three pages. The
 * page's index, read from its first item, decides which link it answers. Page 1 starts a new list
 * on "getSafeCheckedID", page 2 appends to it on "getServiceCheckedID", and page 3 appends on
 * "getHealthCheckedID" and posts the result as "examineCommit". A "refreshGUI" event clears every
 * selection on the page.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.os.Bundle;
import android.widget.ListView;

import com.evmenia.myschool.dormitory.baseclass.MyBaseFragment;
import com.evmenia.myschool.dormitory.repository.vo.ExamineContentVO;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Description:进行审查的时候每一个分页上显示的listView
 */
@EFragment(resName = "dormitory_do_examining_content_fragment")
public class DormitoryDoExaminingContentFragment extends MyBaseFragment{

    @ViewById(resName = "examining_content_lv")
    ListView listView;

    private DoExaminingContentAdapter adapter;
    private List<ExamineContentVO> list;
    int index;                                      //1:宿舍安全检查 2:宿舍服务检查 3:宿舍卫生检查

    @AfterViews void doAfterViews() {
        Bundle bundle = getArguments();
        list = new ArrayList<>();
        // The "data" argument must be a non-empty list, because the first item's index labels the
        // whole page and get(0) throws on an empty list.
        list.addAll((List<ExamineContentVO>) bundle.getSerializable("data"));
        index = list.get(0).getIndex();
        adapter = new DoExaminingContentAdapter(list,getContext());
        listView.setAdapter(adapter);
    }

    /**
     * Clears the select flag on every item and redraws, so ticks from the previously chosen house
     * do not carry over.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "refreshGUI")void refreshGUI(boolean b) {
        for (ExamineContentVO vo : list) {
            vo.setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Tapping a row flips its select flag in the shared list, then redraws so the checkbox
     * follows.
     */
    @ItemClick(resName = "examining_content_lv")void doItemClick(int pos) {
        if (list.get(pos).isSelect()) {
            list.get(pos).setSelect(false);
        } else {
            list.get(pos).setSelect(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "getSafeCheckedID")private void getSafeCheckedID(boolean b) {
        if (index == 1) {
            List<String> strings = new ArrayList<>();
            for (ExamineContentVO item : list) {
                if (item.isSelect()) {
                    strings.add(item.getId());
                }
            }
            // One list object travels down the chain and pages 2 and 3 add to it in place. For
            // example, 2, 0 and 1 ticked items on the three pages end as one list of three ids.
            EventBus.getDefault().post(strings,"getServiceCheckedID");
        }
    }

    @Subscriber(tag = "getServiceCheckedID")private void getServiceCheckedID(List<String> strings) {
        if (index == 2) {
            for (ExamineContentVO item : list) {
                if(item.isSelect())
                    strings.add(item.getId());
            }
            EventBus.getDefault().post(strings,"getHealthCheckedID");
        }
    }

    @Subscriber(tag = "getHealthCheckedID")private void getHealthCheckedID(List<String> strings) {
        if (index == 3) {
            for (ExamineContentVO item : list) {
                if(item.isSelect())
                    strings.add(item.getId());
            }
            EventBus.getDefault().post(strings,"examineCommit");
        }
    }
}
