package com.evmenia.myschool.generalaffairs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.student.PersonalLeaveActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.ClassHistoryActivity;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.LeaveActivity;

import org.junit.Test;

public class LeaveTest extends AppTestBase {

    @Test
    public void studentSeesOwnLeavesOnBothTabs() {
        login("S2017001", "123456");
        PersonalLeaveActivity screen = start(PersonalLeaveActivity.class, new Intent());
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .mapToInt(f -> ((ListView) f.getView().findViewById(R.id.lv)).getCount()).sum() == 3);
    }

    @Test
    public void teachersDeskCountsTheLeavesOfEachList() {
        login("T1001", "123456");
        LeaveActivity desk = start(LeaveActivity.class, new Intent());
        TextView approve = (TextView) desk.findViewById(R.id.bt_pijia);
        TextView back = (TextView) desk.findViewById(R.id.bt_xiaojia);
        waitFor(() -> approve.getText().toString().equals("批假(2)") && back.getText().toString().equals("销假(1)"));
    }

    @Test
    public void teacherSeesClassCountsByWeek() {
        login("T1001", "123456");
        ClassHistoryActivity screen = start(ClassHistoryActivity.class, new Intent());
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .allMatch(f -> ((ListView) f.getView().findViewById(R.id.lv)).getCount() == 1));
        assertEquals(3, screen.getSupportFragmentManager().getFragments().size());
    }
}
