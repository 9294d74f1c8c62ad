/*
 * Loads the summary statistics of one check and shows them in a gather fragment. It reads the
 * DormitoryExamineDetailVO from the "data" extra for the title and the check id. It then posts a
 * GetGatherListDataUIHandler that this activity's own subscriber runs, and receives the result as
 * a list of ExamineGatherVO on the "gather" tag.
 */
package com.evmenia.myschool.dormitory.ui.admin;

import android.os.Bundle;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryExamineDetailVO;
import com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryExamineGatherFragment;
import com.evmenia.myschool.dormitory.ui.common.DormitoryExamineGatherFragment_;
import com.evmenia.myschool.dormitory.uihandler.GetGatherListDataUIHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity(resName = "comom_framelayout")
public class AdminGatherActivity extends BaseAppCompatActivity {

	@ViewById(resName = "common_title")
	TextView titleTv;
	private String checkId;
	private String token;
	private DormitoryExamineDetailVO vo;

	@AfterViews
	void doAfterViews() {

		// Closed either when the list arrives in setFragemnt or when a String is posted on the
		// "closeProgress" tag.
		showProgress();
		vo = (DormitoryExamineDetailVO) getIntent().getSerializableExtra("data");
		String title = vo.getTheme();
		titleTv.setText(title);
		checkId = vo.getId();
		// Sent as the "token" parameter with the check id.
		token = GlobalParams.getUserPassword();
		getNetDataEvent(checkId);
	}
	@Click(resName = "common_back")
	void black(){
		finish();
	}
	/**
	 * 发出获取考核任务数据事件
	 * 
	 * @param id
	 */
	private void getNetDataEvent(String id) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("checkId", id);

		GetNetDataEvent event = new GetNetDataEvent();
		event.setMsgCode(1);
		event.setUrl("/dromcheck/getCheckActivityStats");
		event.setNetConnect(netConnect);
		event.setHandler(handler);
		event.setParams(map);

		// Posted without a tag; getDataHandler receives it and runs it with this activity.
		EventBus.getDefault().post(new GetGatherListDataUIHandler(event));
	}
	
	/**
	 * A String on this tag closes the progress without building the fragment.
	 */
	@Subscriber(tag="closeProgress")
	private void closeprogress(String str) {
		closeProgress();
	}
	
	@Subscriber
	private void getDataHandler(GetGatherListDataUIHandler handler) {

		handler.getNetData(AdminGatherActivity.this);
	}
	
	@Subscriber(tag="gather")
	private void setFragemnt(List<ExamineGatherVO> vos) {

		// Stamps each item with this screen's check id before the list goes to the fragment.
		for (ExamineGatherVO vo : vos) {
			
			vo.setCheckid(checkId);
		}
		closeProgress();
		
		DormitoryExamineGatherFragment fragment = new DormitoryExamineGatherFragment_();
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", (Serializable)vos);
		// The whole detail VO goes along with the list.
		bundle.putSerializable("vo",vo);
		// userType 0 here, while AdminExamineDetailActivity sets userType "1" on its VO.
		bundle.putInt("userType", 0);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.common_frame_layout, fragment)
				.commit();
	
	}
}
