/*
 * Binds a teacher's TeacherCourseBean records to rows that show subject, description, period and
 * place, with one button whose role depends on isSigned. For isSigned 0 the button shows a
 * CourseDialog, prepared and sized while the row is bound, that offers fixed distance and duration
 * choices. For isSigned 1 the button opens TeacherSignStudentListActivity. Each unsigned row's
 * dialog is stored in one shared field, and the button listeners read that field when they are
 * tapped.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.activity.teacher.course.TeacherSignStudentListActivity;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;

import java.util.ArrayList;

/**
 * 教师课程适配器
 *
 */
public class TeacherCourseAdapter extends BaseAdapter {
    private Activity context = null;
    private ArrayList<TeacherCourseBean> teacherCourseData;
    /**
     * Overwritten each time an unsigned row is bound. Every sign button's listener shows whatever
     * this field holds at tap time.
     */
    private CourseDialog dialog;
    private int type = 0;

    /**
     * The list is kept by reference, not copied.
     */
    public TeacherCourseAdapter(Activity context,ArrayList<TeacherCourseBean> studentData){
        this.context = context;
        this.teacherCourseData = studentData;
    }

    @Override
    public int getCount() {
        return teacherCourseData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list. Otherwise the position goes straight to
        // ArrayList.get.
        return (teacherCourseData != null) && (teacherCourseData.size() > 0)?teacherCourseData.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if(view == null){
            view = View.inflate(context, R.layout.layout_teacher_course_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tcourseName = (TextView)view.findViewById(R.id.teacher_course_name_text);
            viewHolder.tcourseDetail = (TextView)view.findViewById(R.id.teacher_course_detail_text);
            viewHolder.tcourseNode = (TextView)view.findViewById(R.id.teacher_course_node_text);
            viewHolder.tcourseAddress = (TextView)view.findViewById(R.id.teacher_course_address_text);
            viewHolder.signState = (TextView)view.findViewById(R.id.sign_state_text);
            viewHolder.signBtn = (Button)view.findViewById(R.id.sign_btn);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        // Empty fields are cleared, so a recycled row does not keep its old text.
        TeacherCourseBean course = teacherCourseData.get(position);
        //课名
        if(StringTool.isNotNull(course.subjectName)){
            viewHolder.tcourseName.setText(course.subjectName);
        }else{
            viewHolder.tcourseName.setText("");
        }
        //课程说明
        if(StringTool.isNotNull(course.classDetail)){
            viewHolder.tcourseDetail.setText(course.classDetail);
        }else{
            viewHolder.tcourseDetail.setText("");
        }
        //节次
        if(StringTool.isNotNull(course.node)){
            viewHolder.tcourseNode.setText(course.node);
        }else{
            viewHolder.tcourseNode.setText("");
        }
        //地点
        if(StringTool.isNotNull(course.address)){
            viewHolder.tcourseAddress.setText(course.address);
        }else{
            viewHolder.tcourseAddress.setText("");
        }

        // Only 0 and 1 are handled. Any other value keeps the button text, state visibility and
        // listener that the reused row view already had.
        if(course.isSigned == 0){ //未签到
            viewHolder.signBtn.setText("发起签到");
            viewHolder.signState.setVisibility(View.GONE);

            //签到规则设置
            final CourseDialog signDialog = new CourseDialog(context,R.style.dialog);
            // The final local signDialog lets the cancel listener dismiss this exact dialog, even
            // after the shared field has been replaced.
            dialog = signDialog;
            // The distance and duration choices are fixed arrays handed to the dialog. The second
            // listener closes the dialog.
            dialog.initSignDialog(context,new String[]{"5m","10m","50m","100m","150m"},
                    new String[]{"一分钟","五分钟","十分钟","三十分钟","一个小时"},
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    },new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            signDialog.dismiss();
                        }
                    });
            // The dialog is sized once at bind time to the full display width and half the display
            // height, so a display 1920 pixels tall gives a dialog 960 pixels tall.
            WindowManager windowManager = context.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            lp.height = (int)(display.getHeight() * 0.5);
            dialog.getWindow().setAttributes(lp);

            // The listener reads the shared field at tap time rather than signDialog, so it shows
            // the dialog from the latest unsigned bind.
            viewHolder.signBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                }
            });
        }else if(course.isSigned == 1){    //已签到
            viewHolder.signBtn.setText("查看签到");
            // The signed-state label is shown only for signed courses and is hidden for unsigned
            // ones, so a recycled row does not keep it.
            viewHolder.signState.setVisibility(View.VISIBLE);

            //查看签到设置
            viewHolder.signBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries no extras from this row.
                    Intent intent = new Intent(context, TeacherSignStudentListActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        return view;
    }

    /**
     * Caches the row's six child views in the row's tag, so findViewById runs only when a row view
     * is first inflated.
     */
    private class ViewHolder {
        public TextView tcourseName;
        public TextView tcourseDetail;
        public TextView tcourseNode;
        public TextView tcourseAddress;
        public TextView signState;
        public Button signBtn;
    }
}
