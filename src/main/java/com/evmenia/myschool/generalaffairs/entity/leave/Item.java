package com.evmenia.myschool.generalaffairs.entity.leave;

import java.io.Serializable;
import java.util.List;

/**
 * A row as the affairs screens show it: a leave (name, time, states...), a class's or a student's
 * leave counts (clname, inSchool, sickLeave...), or a scholarship entry (text_*, choose, stuItems).
 */
public class Item implements Serializable {
    public String id;
    public String name;
    public String time;
    public String phone;
    public String mClass;
    public String clname;
    public String type;
    public String number;
    public String choose;
    public String deductPoint;
    public String leaveAllDay;
    public String leaveState;
    public String leaveStateStr;
    public String leaveType;
    public String leaveTypeStr;
    public String hisOperation;
    public String studentState;
    public String teacherState;
    public String inSchool;
    public String outSchool;
    public String falseSalesOnTime;
    public String sickLeave;
    public String thingLeave;
    public String otherLeave;
    public String publicLeave;
    public String text_title;
    public String text_time;
    public String text_context;
    public String text_yes;
    public String text_no;
    public String text_number;
    public boolean isCheck;
    public boolean isGroupCheckd;
    public List<StuItem> stuItems;
}
