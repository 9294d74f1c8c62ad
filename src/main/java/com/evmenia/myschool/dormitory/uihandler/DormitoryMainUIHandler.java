/*
 * Builds the tab titles and the matching fragments for the dormitory main screen from the user
 * type held in the event. It stores both lists back into that same event and publishes it on the
 * default EventBus under the tag "DormitoryMainData". Type 0 gives two titles and two teacher
 * fragments, and type 1 gives three titles and three admin fragments. Type 2 gives one student
 * fragment but no titles, and any other value gives two empty lists. The two lists are built
 * separately, so their lengths match only for types 0 and 1.
 */
package com.evmenia.myschool.dormitory.uihandler;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evmenia.myschool.dormitory.event.DormitoryMainEvent;
import com.evmenia.myschool.dormitory.ui.admin.AdminMainFragment;
import com.evmenia.myschool.dormitory.ui.admin.AdminMainFragment_;
import com.evmenia.myschool.dormitory.ui.student.StudentMainFragment;
import com.evmenia.myschool.dormitory.ui.student.StudentMainFragment_;
import com.evmenia.myschool.dormitory.ui.teacher.TeacherMainFragment;
import com.evmenia.myschool.dormitory.ui.teacher.TeacherMainFragment_;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class DormitoryMainUIHandler {
    private DormitoryMainEvent event;

    public DormitoryMainUIHandler(DormitoryMainEvent event) {
        this.event = event;
    }

    /**
     * The event is filled in place and then posted, so subscribers receive the same object that
     * was passed to the constructor.
     */
    public void getFragmentData(){
        event.setTitles(getTitles(event.getUserType()));
        event.setFragmentContent(getFragment(event.getUserType()));
        EventBus.getDefault().post(event, "DormitoryMainData");
    }

    /**
     * Any type other than 0 or 1, including the student type 2, returns an empty list.
     */
    private List<String> getTitles(int userType){
        List<String> titles = new ArrayList<>();
        if (userType == 0){
            titles.add("发布的");
            titles.add("接收的");
        }else if (userType == 1){
            titles.add("巡检");
            titles.add("自查");
            titles.add("宿舍");
        }
        return titles;
    }

    /**
     * Instantiates the generated underscore subclasses. Each teacher or admin fragment gets a
     * 1-based page number equal to its position, e.g. the third admin fragment receives page 3,
     * while the single student fragment gets no arguments.
     */
    private List<Fragment> getFragment(int userType){
        List<Fragment> fragments = new ArrayList<>();
        if (userType == 0){
            TeacherMainFragment fragment1 = new TeacherMainFragment_();
            fragment1 = (TeacherMainFragment) setFragmentPager(fragment1, 1);
            TeacherMainFragment fragment2 = new TeacherMainFragment_();
            fragment2 = (TeacherMainFragment) setFragmentPager(fragment2, 2);
            fragments.add(fragment1);
            fragments.add(fragment2);
        }else if (userType == 1){
            AdminMainFragment fragment1 = new AdminMainFragment_();
            fragment1 = (AdminMainFragment) setFragmentPager(fragment1, 1);
            AdminMainFragment fragment2 = new AdminMainFragment_();
            fragment2 = (AdminMainFragment) setFragmentPager(fragment2, 2);
            AdminMainFragment fragment3 = new AdminMainFragment_();
            fragment3 = (AdminMainFragment) setFragmentPager(fragment3, 3);
            fragments.add(fragment1);
            fragments.add(fragment2);
            fragments.add(fragment3);
        }else if (userType == 2){
            StudentMainFragment fragment = new StudentMainFragment_();
            fragments.add(fragment);
        }
        return fragments;
    }

    /**
     * Replaces any existing arguments with a new Bundle holding only "page", and returns the same
     * instance so the caller can cast it back to its concrete type.
     */
    private Fragment setFragmentPager(Fragment getFragment, int pager){
        Bundle bundle = new Bundle();
        bundle.putInt("page", pager);
        getFragment.setArguments(bundle);
        return getFragment;
    }
}
