/*
 * Shows the details of one dormitory check, which arrives as a serialized entity under "data", and
 * lets the teacher open either a summary view or a per-person view of it. After the views are
 * bound, the title is set and the entity's fields are copied into a detail VO on a background
 * thread. That VO is handed to a detail fragment on the UI thread and kept in a field. Both bottom
 * buttons forward the kept VO to the screen they open.
 */
package com.evmenia.myschool.dormitory.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.repository.entity.DormitoryTeacherMainEntity;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryExamineDetailVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryExamineDetailFragment;
import com.evmenia.myschool.dormitory.ui.common.DormitoryExamineDetailFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "dormitory_examine_detail_activity")
public class TeacherExamineDetailActivity extends BaseAppCompatActivity {

    @ViewById(resName = "common_title")
    TextView titleTv;

    @ViewById(resName = "examine_bottom_left_btn")
    Button leftBtn;

    @ViewById(resName = "examine_bottom_right_btn")
    Button rightBtn;

    @Click(resName = "common_back")
    void back() {
        finish();
    }

    /**
     * Filled by getVo and passed as "data" to whichever activity a bottom button starts.
     */
    private DormitoryExamineDetailVO detailVO;

    private String checkId;

    private String title;

    @AfterViews
    void doAfterViews() {
        // The VO starts empty here and is filled in getVo, which AndroidAnnotations runs on a
        // background thread.
        DormitoryExamineDetailVO vo = new DormitoryExamineDetailVO();
        DormitoryTeacherMainEntity entity = (DormitoryTeacherMainEntity)getIntent()
                .getSerializableExtra("data");
        title = entity.getCheckTitle();
        titleTv.setText(title);
        getVo(vo, entity);
    }

    @Background
    void getVo (DormitoryExamineDetailVO vo, DormitoryTeacherMainEntity entity) {
        checkId = entity.getCheckId();
        vo.setId(entity.getCheckId());
        vo.setName(entity.getPersons());
        vo.setTheme(entity.getCheckTitle());
        vo.setTime(entity.getCheckStarttime());
        vo.setHouse(entity.getBlocks());
        vo.setPhone(entity.getCheckPhone());
        vo.setExamineType(entity.getState());
        vo.setExplanation(entity.getCheckDes());
        vo.setResult(entity.getResult());
        // addFragment carries @UiThread, so the fragment transaction is posted to the main thread
        // rather than running on this background thread.
        addFragment(vo, entity);
        detailVO = vo;
        // A result of "0" hides the right button, which opens the per-person view. Views may only
        // change on the main thread, so the change is posted there.
        if (vo.getResult().equals("0")) {
            // 视图只能在主线程中修改
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rightBtn.setVisibility(View.GONE);
                }
            });
        }
    }

    @UiThread
    void  addFragment(DormitoryExamineDetailVO vo, DormitoryTeacherMainEntity entity) {
        FragmentManager fm = getSupportFragmentManager();
            // 通过Bundle对象存储需要传递的数据
                Bundle bundle = new Bundle();
                // The same object is stored in detailVO afterwards, so the VO that the buttons
                // forward also carries this user type of "0".
                vo.setUserType("0");
                bundle.putSerializable("vo",vo);
            // 把bundle设置给fragment
                DormitoryExamineDetailFragment examineDetailFragment = new DormitoryExamineDetailFragment_();
                examineDetailFragment.setArguments(bundle);
                // Adds the fragment to the examine_detail_fragment container. Plain commit runs
                // the transaction later, not right away.
                fm.beginTransaction().add(R.id.examine_detail_fragment, examineDetailFragment).commit();

    }

    @Click(resName = "examine_bottom_left_btn")
    void leftClick () {
        // The summary screen reads this VO's theme as its title and its id as the check id.
        Intent intent = new Intent(this, TeacherGatherActivity_.class);
        intent.putExtra("data", detailVO);
        startActivity(intent);
    }

    @Click(resName = "examine_bottom_right_btn")
    void rightClick() {
        Intent intent = new Intent(this, TeacherPersonalExamineActivity_.class);
        intent.putExtra("data", detailVO);
        startActivity(intent);
    }
}
