/*
 * Runs one examination session for a check activity. It loads the blocks to examine, then the
 * default examination options, and builds one DormitoryDoExaminingVO per block that holds those
 * options. It then hands the list to a fragment. Each request is posted on the EventBus as a
 * UI-handler object; this activity's own subscriber runs it, and the parsed result comes back to a
 * typed subscriber, so blocks are always loaded before options. Saving a block goes to the
 * fragment through a tagged event, and every save reloads the submitted blocks to mark the
 * matching VOs. The final commit is allowed only once all VOs are marked.
 */
package com.evmenia.myschool.dormitory.ui.admin;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.DormitoryDoExaminingEntity;
import com.evmenia.myschool.dormitory.repository.entity.HouseCheckingOptionsEntity;
import com.evmenia.myschool.dormitory.repository.entity.PersonAlreadyEntity;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryDoExaminingVO;
import com.evmenia.myschool.dormitory.repository.vo.ExamineContentVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryDoExaminingFragment;
import com.evmenia.myschool.dormitory.ui.common.DormitoryDoExaminingFragment_;
import com.evmenia.myschool.dormitory.uihandler.GetExaminingDataUIHandler;
import com.evmenia.myschool.dormitory.uihandler.GetHouseCheckingOptionsUIHandler;
import com.evmenia.myschool.dormitory.uihandler.GetNetDataUIHandler;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity(resName = "dormitory_do_examining_activity")
public class AdminDoExaminingActivity extends BaseAppCompatActivity {
	/**
	 * One entry per block, in the order the server returned them. It is filled by
	 * getHouseDataResp, completed by getHousCheckingOptionsResp and handed to the fragment in
	 * initView.
	 */
	private List<DormitoryDoExaminingVO> vos;
	
	@ViewById(resName = "common_title")
	TextView titleTv;
	@ViewById(resName = "examining_bottom_left_btn")
	Button continueNextBtn;
	@ViewById(resName = "examining_bottom_right_btn")
	Button commitBtn;
	/**
	 * Read from the "id" extra in getHouseDataEvent and sent with every later request, including
	 * the final commit.
	 */
	private String checkId;
	/**
	 * Taken from GlobalParams.getUserPassword() and sent as the "token" parameter of every
	 * request.
	 */
	private String token;

	@AfterViews
	void doAfterViews(){
	
		String title = getIntent().getStringExtra("title");
		titleTv.setText(title);
		// This progress stays open through both loads and is closed only in initView.
		showProgress();
		// Must exist before getHouseDataResp appends to it.
		vos = new ArrayList<DormitoryDoExaminingVO>() ;
		token = GlobalParams.getUserPassword();
		getHouseDataEvent();
	}
	
	/**
	 * 获取大楼，教室检查情况
	 */
	private void getHouseDataEvent(){
		checkId = getIntent().getStringExtra("id");
		Map<String,String> param = new HashMap<String,String>();
		param.put("token", token);
		param.put("checkId", checkId);
		GetNetDataEvent event = new GetNetDataEvent();
		event.setMsgCode(1);
		event.setNetConnect(netConnect);
		event.setParams(param);
		event.setHandler(handler);
		event.setUrl("/dromcheck/getCheckActivityBlock");
		// The handler is posted rather than run here; getHousedataHandler receives it and calls
		// getNetData with this activity.
		EventBus.getDefault().post(new GetExaminingDataUIHandler(event));
	}
	
	@Subscriber
	private void getHousedataHandler(GetExaminingDataUIHandler handler){
		handler.getNetData(this);
	}
	
	/**
	 * 很多考核内容没有作用，只是起了初始化DormitoryDoExaminingVO对象的作用。
	 * @param entities
	 */
	@Subscriber
	private void getHouseDataResp(List<DormitoryDoExaminingEntity> entities){
		
		// Position counter, so the VO's index matches its place in vos; three blocks get indexes
		// 0, 1 and 2.
		int index = 0 ;
		for(DormitoryDoExaminingEntity entity : entities){
			
			List<String> imgs = new ArrayList<String>();
			DormitoryDoExaminingVO vo = new DormitoryDoExaminingVO();
			
			vo.setMissionId(entity.getMissionId());
			vo.setHouse(entity.getBlockName());
			vo.setId(entity.getBlockId());
			vo.setImgUrl(imgs);
			vo.setIndex(index);
			vo.setState(entity.getBlockState());
			// Every block starts unmarked. Only selectInitialized sets the flag to true, and
			// isAllCommit needs it true on every VO.
			vo.setUninitialized(false);
			index++;
			vos.add(vo);
		}
		
		// Options are requested only after vos is filled, so the loop in
		// getHousCheckingOptionsResp has VOs to fill.
		getHouseCheckingOptionsEvent();
			
	}
	
	/**
	 * 获取系统默认考核选项
	 */
	private void getHouseCheckingOptionsEvent(){
		GetNetDataEvent event = new GetNetDataEvent();
		event.setHandler(handler);
		event.setMsgCode(2);
		event.setNetConnect(netConnect);
		event.setUrl("/dromcheck/getCheckActivityIndex");
					
		Map<String,String> param = new HashMap<String,String>();
		param.put("token", token);
		event.setParams(param);
		EventBus.getDefault().post(new GetHouseCheckingOptionsUIHandler(event));
			
	}
	
	@Subscriber
	private void getHousCheckingOptionsUIHandler(GetHouseCheckingOptionsUIHandler handler){
		handler.getNetData(this);
	}
	
	@Subscriber
	private void getHousCheckingOptionsResp(List<HouseCheckingOptionsEntity> entities){
				
		List<ExamineContentVO> safetys = new ArrayList<ExamineContentVO>();
		List<ExamineContentVO> services= new ArrayList<ExamineContentVO>(); ;
		List<ExamineContentVO> healths = new ArrayList<ExamineContentVO>();;
		
		//对entities进行划分
		for(HouseCheckingOptionsEntity e : entities){
			// Type "1" goes to services with index 2 and type "2" to safetys with index 1. Any
			// other type, for example "3", goes to healths with index 3.
			if(e.getIndexType().equals("1")){
				ExamineContentVO vo = getExamineContentEntity(e);
				vo.setIndex(2);	
				services.add(vo);
			
			}else if (e.getIndexType().equals("2")){
				ExamineContentVO vo = getExamineContentEntity(e);
				vo.setIndex(1);
				safetys.add(vo);

			}else{
				ExamineContentVO vo = getExamineContentEntity(e);
				vo.setIndex(3);			
				healths.add(vo);
			}
		}
		
		// Every VO gets the same three list instances, so in this activity a change to one option
		// item shows in every block.
		for(DormitoryDoExaminingVO vo : vos) {
			vo.setService(services);
			vo.setSafety(safetys);
			vo.setHealth(healths);
		}

		initView();	
   }
	
	/**
	 * 将entity转换为ExamineContentVO的形式，并且根据state字段来设置isSelect字段
	 * @param entity
	 * @return
	 */
	private ExamineContentVO getExamineContentEntity(
			HouseCheckingOptionsEntity entity) {
			ExamineContentVO vo= new ExamineContentVO();
			
			vo.setId(entity.getIndexId());
			vo.setContent(entity.getIndexName());
			vo.setContentType(entity.getIndexType());
			// state为"1"时不选中，其余情况选中
			if(entity.getState().equals("1")){
				vo.setSelect(false);
			}else{
				vo.setSelect(true);
			}
	
		return vo;
			
	}
	
	/**
	 * 显示界面
	 */
	@UiThread
	void initView(){
		DormitoryDoExaminingFragment fragment = new DormitoryDoExaminingFragment_();
		Bundle bundle =new Bundle();
		// The cast holds because vos is an ArrayList.
		bundle.putSerializable("data",(Serializable)vos);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.examining_frame_layout, fragment)
				.commit();
		// Closes the progress opened in doAfterViews, once both loads have finished.
		closeProgress();
	}
	
/**
 * 继续下一栋，重新设置vos，并提交选中考核事件
 */
	
	@Click(resName = "examining_bottom_left_btn")
	void continueNextHouse(){
		showProgress();		
		//发出系统事件通知fragment将选中情况提交给vos
		EventBus.getDefault().post(true, "doExaminingCommit");		
	}
	@Subscriber(tag="ExaminingCommit")
	private void examiningCommitResp(String resp){
		closeProgress();
		ToastUtil.showMessage("保存成功，重复保存会覆盖");
		//发出3事件，重新读取人员已经检查数据
		EventBus.getDefault().post(true, "getPersonAlreadyEvent");
		
	}
	
	/**
	 * 判断本人的所有楼栋是否都已经考核，如果是则直接提交，如果不是，弹出提示信息
	 */
	@Click(resName = "examining_bottom_right_btn")
	void commitData(){
		// The commit request is sent only when every block is marked as submitted; otherwise a
		// toast is shown.
		if(isAllCommit()){
			showProgress();		
			GetNetDataEvent event = new GetNetDataEvent();
			event.setAppActivity(this);
			event.setMsgCode(4);
			event.setTag("commitDataResp");
			event.setUrl("/dromcheck/updateCheckActivityStats");
			Map<String,String> params = new HashMap<String,String>();
			params.put("token",token);
			params.put("checkId",checkId);
			event.setParams(params);
			// Posted with a tag so that commitDataHandler runs it, and the String response comes
			// back on the "commitDataResp" tag set above.
			EventBus.getDefault().post(new GetNetDataUIHandler(event), "commitDataHandler");
		}else{
			ToastUtil.showMessage("还有楼栋没有检查，请全部检查后提交");
		}
		
		
		}
	/**
	 * Returns true only if every VO has its flag set, and it stops at the first unset one. With
	 * flags true, false, true it returns false at the second VO. An empty vos returns true.
	 */
	private boolean isAllCommit() {
		boolean flag = true;
		
		for(DormitoryDoExaminingVO vo : vos){
			if(!vo.isUninitialized()){
				flag = false;
				break;
			}
		}
		return flag;
	}	
	@Subscriber(tag="commitDataHandler")
	private void commitDataHandler(GetNetDataUIHandler handler){
		handler.getNetData();
	}
	
	@Subscriber(tag="commitDataResp")
	private void commitDataResp(String detail){
		closeProgress();
		ToastUtil.showMessage("提交成功");
		// Closes the screen only after the server has accepted the commit.
		finish();
	}
	/**
	 * 更新显示已经考核楼栋，
	 * 1.设置unInitialized属性为true
	 * 2.通知fragment更新them选项卡显示已经考核楼栋
	 * @param deamon
	 */
	@Subscriber(tag="getPersonAlreadyEvent")
	private void getPersonAlreadyEvent(boolean deamon)
	{
		GetNetDataEvent event = new GetNetDataEvent();
		event.setAppActivity(this);
		event.setMsgCode(3);
		event.setTag("getPersonAlreadyResp");
		event.setUrl("/dromcheck/getPersonAlreadySubmitMession");
		Map<String,String> params = new HashMap<String,String>();

		params.put("token",token);
		params.put("checkId",checkId);
		event.setParams(params);
		EventBus.getDefault().post(new GetNetDataUIHandler(event),"getPersonAlreadyHandler");
	}
	 @Subscriber(tag="getPersonAlreadyHandler")
	 private void getPersonAlreadyHandler(GetNetDataUIHandler handler){
		 handler.getNetData();
	 }
	
	 @Subscriber(tag="getPersonAlreadyResp")
	 private void getPersonAlreadyDataResp(String detail){
			// detail is parsed as a JSON array of PersonAlreadyEntity.
			ArrayList<PersonAlreadyEntity> alEntities = (ArrayList<PersonAlreadyEntity>) JsonTool.paraseObject(detail,
					new TypeToken<ArrayList<PersonAlreadyEntity>>() {}.getType());	
			// Block names are collected for the fragment's refresh, in response order.
			List<String> list =new ArrayList<String>();
			for(PersonAlreadyEntity alEntity : alEntities){
				list.add(alEntity.getBlockName());
				selectInitialized(alEntity);
			}
			//通知fragment刷新
			EventBus.getDefault().post(list,"refreshAlreadyGUI");
	}
	/**
	 * Marks the first VO whose missionId equals the entity's. Missions not in vos are ignored, and
	 * flags are never cleared here, so a block stays marked once it is submitted.
	 */
	private void selectInitialized(PersonAlreadyEntity alEntity) {
		for(DormitoryDoExaminingVO vo : vos) {
			if(vo.getMissionId().equals(alEntity.getMissionId())) {
				vo.setUninitialized(true);
				break;
			}
		}
		
	}
}
