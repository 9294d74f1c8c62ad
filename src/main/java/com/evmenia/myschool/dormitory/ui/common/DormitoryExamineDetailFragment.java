/*
 * Shows the details of one dormitory inspection from the "vo" argument and styles the status
 * button by the inspection's type text. Only an in-progress inspection whose result is not "1"
 * gets a clickable button. Tapping it opens the admin or the teacher examining activity, chosen by
 * user type "1", and passes the record's id and theme as extras.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.MyBaseFragment;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryExamineDetailVO;
import com.evmenia.myschool.dormitory.ui.admin.AdminDoExaminingActivity_;
import com.evmenia.myschool.dormitory.ui.teacher.TeacherDoExaminingActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Description:宿舍检查详情界面
 */

@EFragment(resName = "dormitory_examine_detail_fargment")
public class DormitoryExamineDetailFragment extends MyBaseFragment{

    @ViewById(resName = "examine_time_tv") TextView timeTv;
    @ViewById(resName = "examiner_name_tv") TextView nameTv;
    @ViewById(resName = "examine_house_tv") TextView houseTv;
    @ViewById(resName = "examiner_phone_tv") TextView phoneTv;
    @ViewById(resName = "examiner_explanation_edt") EditText explanationEdt;
    @ViewById(resName = "examine_type_btn") Button isOverBtn;

    @AfterViews void doAfterViews() {
        // The "vo" argument must be present; its fields go straight into the views.
        DormitoryExamineDetailVO vo = (DormitoryExamineDetailVO) getArguments().getSerializable("vo");
        showGUI(vo);
    }

    @UiThread void showGUI(final DormitoryExamineDetailVO vo) {
        timeTv.setText(vo.getTime());
        nameTv.setText(vo.getName());
        houseTv.setText(vo.getHouse());
        phoneTv.setText(vo.getPhone());
        explanationEdt.setText(vo.getExplanation());
        isOverBtn.setText(vo.getExamineType());
        // Three status texts are matched. Any other text keeps its label with the default style,
        // and equals is called on the vo's own values, so a null type or result throws.
        if (vo.getExamineType().equals("未开始")) {
            isOverBtn.setBackgroundResource(R.drawable.circle_gary);
        } else if (vo.getExamineType().equals("已结束")) {
            isOverBtn.setTextColor(Color.BLACK);
            isOverBtn.setBackgroundResource(R.drawable.circle_black);
        } else if (vo.getExamineType().equals("进行中")) {
            // A result of "1" replaces the label and leaves the button without a click listener.
            if (vo.getResult().equals("1")) {                    //1表示已完成检查
                isOverBtn.setTextColor(Color.BLACK);
                isOverBtn.setBackgroundResource(R.drawable.circle_black);
                isOverBtn.setText("已完成");
            } else {
                isOverBtn.setTextColor(Color.BLACK);
                isOverBtn.setEnabled(true);
                isOverBtn.setBackgroundResource(R.drawable.circle_blue);
                // The listener captures the final vo, so the extras it sends come from the same
                // object shown on screen.
                isOverBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (vo.getUserType().equals("1")) {                         //1代表用户是管理员
                            // Both branches send the same "id" and "title" extras; only the target
                            // activity differs.
                            Intent intent = new Intent(getActivity(),AdminDoExaminingActivity_.class);
                            intent.putExtra("id",vo.getId());
                            intent.putExtra("title",vo.getTheme());
                            getActivity().startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(),TeacherDoExaminingActivity_.class);
                            intent.putExtra("id",vo.getId());
                            intent.putExtra("title",vo.getTheme());
                            getActivity().startActivity(intent);
                        }
                    }
                });
            }
        }
    }
}
