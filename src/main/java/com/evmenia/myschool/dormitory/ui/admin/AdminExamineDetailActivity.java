/*
 * Shows the details of one check, passed in as a DormitoryTeacherMainEntity under "data". It
 * copies the entity's fields into a DormitoryExamineDetailVO on a background thread, shows that VO
 * in a DormitoryExamineDetailFragment, and hides the right button when the result is "0". The left
 * button opens the gather screen and the right button opens the personal examination screen, and
 * both are passed the built VO.
 */
package com.evmenia.myschool.dormitory.ui.admin;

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
import com.evmenia.myschool.dormitory.ui.teacher.TeacherPersonalExamineActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "dormitory_examine_detail_activity")
public class AdminExamineDetailActivity extends BaseAppCompatActivity {
	
	@ViewById(resName = "common_title")
	TextView titleTv;
	/**
	 * Assigned only at the end of getVo. The click handlers pass whatever it holds at the time of
	 * the click.
	 */
	private DormitoryExamineDetailVO detailVO;
	@ViewById(resName = "examine_bottom_left_btn")
	Button leftBtn;
	@ViewById(resName = "examine_bottom_right_btn")
	Button rightBtn;
	private String checkId;
	private String title;

	@AfterViews
	void doAfterViews() {
		DormitoryExamineDetailVO vo = new DormitoryExamineDetailVO();
		DormitoryTeacherMainEntity entity = (DormitoryTeacherMainEntity) getIntent()
				.getSerializableExtra("data");
		title=entity.getCheckTitle();
		titleTv.setText(title);
		getVo(vo, entity);
	}
	
	@Click(resName = "common_back")
	void back(){
		finish();
	}
	@Background
	void getVo(DormitoryExamineDetailVO vo,
			DormitoryTeacherMainEntity entity) {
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
		// Fixed user type "1" for this screen; AdminGatherActivity instead passes userType 0 as an
		// int.
		vo.setUserType("1");
		addFragment(vo);
		detailVO = vo;
		// A result of "0" hides the right button, so the personal examination screen cannot be
		// opened from here.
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
	void addFragment(DormitoryExamineDetailVO vo) {
		FragmentManager manager = getSupportFragmentManager();
		Bundle bundle = new Bundle();
		bundle.putSerializable("vo", vo);
		DormitoryExamineDetailFragment fragment = new DormitoryExamineDetailFragment_();
		fragment.setArguments(bundle);
		manager.beginTransaction()
				.add(R.id.examine_detail_fragment, fragment)
				.commit();
	}
	@Click(resName = "examine_bottom_left_btn")
	void leftClick() {
		Intent intent = new Intent(AdminExamineDetailActivity.this,
				AdminGatherActivity_.class);
		// AdminGatherActivity reads this VO back from "data" and uses its theme and id.
		intent.putExtra("data", detailVO);
		startActivity(intent);
	}
	@Click(resName = "examine_bottom_right_btn")
	void rightClick() {
		Intent intent = new Intent(AdminExamineDetailActivity.this,
				TeacherPersonalExamineActivity_.class);
		intent.putExtra("data", detailVO);
		startActivity(intent);
	}
}
