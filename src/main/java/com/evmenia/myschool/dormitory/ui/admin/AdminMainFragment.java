/*
 * One list page of the admin dormitory screen, whose mode comes from the "page" argument: 1 for
 * checks received, 2 for self checks, 3 for participating student checks. Each mode has its own
 * EventBus tag handled on a background thread, where the JSON string is parsed into that mode's
 * entity type and turned into DormitoryMainDataVO rows. The rows are then shown through showGUI on
 * the UI thread. Item clicks open a detail screen chosen by page, and the button is hidden on page
 * 1 and opens a new-record screen on pages 2 and 3.
 */
package com.evmenia.myschool.dormitory.ui.admin;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evmenia.common.JsonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.MyBaseFragment;
import com.evmenia.myschool.dormitory.repository.entity.DormitoryManagmentAdminEntity;
import com.evmenia.myschool.dormitory.repository.entity.DormitoryManagmentStudentEntity;
import com.evmenia.myschool.dormitory.repository.entity.DormitoryTeacherMainEntity;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryMainDataVO;
import com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryMainFragmentListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

@EFragment(resName = "dormitory_management_main_fragment")
public class AdminMainFragment extends MyBaseFragment {
	@ViewById(resName = "dormitory_management_fragment_list")
	ListView mListView;
	/**
	 * Every instance has all three subscribers, and each one ignores its response unless page
	 * matches its mode.
	 */
	private int page;
	@ViewById(resName = "dormitory_management_fragment_btn")
	Button mButton;
	/**
	 * Raw entities, filled only on page 1, so a click can pass the whole entity on.
	 */
	private List<DormitoryTeacherMainEntity> list;
	/**
	 * Rows shown on pages 2 and 3. Clicks read it by position, so it must match the adapter's
	 * list.
	 */
	private List<DormitoryMainDataVO> dataVOs ;
	
	@AfterViews
	void doAfterViews() {
	
		page = getArguments().getInt("page");
		list = new ArrayList<DormitoryTeacherMainEntity >();
		dataVOs= new ArrayList<DormitoryMainDataVO>(); 
		
		// Any page other than 1 to 3 leaves the button as the layout defines it.
		if (page == 1) {
			mButton.setVisibility(View.GONE);
		} else if (page ==2) {
			mButton.setText(getResources().getString(R.string.dormitory_new_record));
		} else if( page == 3) {
			mButton.setText(getResources().getString(R.string.dormitory_new_record));
		}

	}

	@ItemClick(resName = "dormitory_management_fragment_list")
	void doListItemClick(int pos) {

		switch (page) {
		case 1:
			Intent intent1 = new Intent(getActivity(),AdminExamineDetailActivity_.class);
			// Page 1 passes the entity itself; AdminExamineDetailActivity reads it back as a
			// DormitoryTeacherMainEntity.
			intent1.putExtra("data", list.get(pos));
			getActivity().startActivity(intent1);
			break;
		case 2:
			Intent intent2 = new Intent(getActivity(),
					AdminPersonalExamineDetailActivity_.class);
			// Page 2 builds an ExamineGatherVO from the row, using the row id as checkid.
			ExamineGatherVO vo = new ExamineGatherVO();
			vo.setName(dataVOs.get(pos).getName());
			vo.setCheckid(dataVOs.get(pos).getId());
			vo.setStartTime(dataVOs.get(pos).getStartTime());
			intent2.putExtra("data", vo);
			getActivity().startActivity(intent2);
			break;
		case 3:
			Intent intent3 = new Intent(getActivity(),
					AdminRoomDetailActivity_.class);
			// Page 3 passes the row VO itself.
			intent3.putExtra("data",  dataVOs.get(pos));
			getActivity().startActivity(intent3);
			break;
		}
	}

	@Click(resName = "dormitory_management_fragment_btn")
	void clickButton() {
		if (page == 2) {
			Intent intent = new Intent(getActivity(),
					AdminNewExamineActivity_.class);
			startActivity(intent);
		} else if(page == 3){
			Intent intent = new Intent(getActivity(),
					AdminNewRoomExamineActivity_.class);
			startActivity(intent);
		}

	}

	/**
	 * 我收到的检查
	 * 
	 * @param str
	 */
	@Subscriber(tag = "adminReceiveResp", mode = ThreadMode.ASYNC)
	private void getAdminReceiveResp(String str) {
		if (1 == page) {

			ArrayList<DormitoryTeacherMainEntity> entities = (ArrayList<DormitoryTeacherMainEntity>) JsonTool
					.paraseObject(str,
							new TypeToken<ArrayList<DormitoryTeacherMainEntity>>() {
							}.getType());
			

			// Replaced on the background thread before showGUI is queued.
			list= entities;
			List<DormitoryMainDataVO> vos = new ArrayList<DormitoryMainDataVO>();
			vos.addAll(getReceiveVOs(entities));
			showGUI(vos);
		}

	}

	/**
	 * 本人自检
	 * 
	 * @param str
	 */
	@Subscriber(tag = "adminSelfCheckResp", mode = ThreadMode.ASYNC)
	void getAdminSelfCheckResp(String str) {
		if (2 == page) {

			ArrayList<DormitoryManagmentAdminEntity> entities = (ArrayList<DormitoryManagmentAdminEntity>) JsonTool
					.paraseObject(str,
							new TypeToken<ArrayList<DormitoryManagmentAdminEntity>>() {
							}.getType());
			showGUI(getSelfVOs(entities));
		}
	}

	/**
	 * 参与学生自检
	 * 
	 * @param str
	 */
	@Subscriber(tag = "studentDrom", mode = ThreadMode.ASYNC)
	void getNetDataResp(String str) {
		if (3 == page) {
			ArrayList<DormitoryManagmentStudentEntity> entities = (ArrayList<DormitoryManagmentStudentEntity>) JsonTool
					.paraseObject(str,
							new TypeToken<ArrayList<DormitoryManagmentStudentEntity>>() {
							}.getType());
	
			showGUI(getRomVOs(entities));
		}
	}
	/**
	 * 将DormitoryManagmentAdminEntity转换为DormitoryMainDataVO类型
	 * @param entities
	 * @return
	 */
	private List<DormitoryMainDataVO> getSelfVOs(
			List<DormitoryManagmentAdminEntity> entities) {
		
		List<DormitoryMainDataVO> vos = new ArrayList<DormitoryMainDataVO>();
		for (DormitoryManagmentAdminEntity entity : entities) {
			DormitoryMainDataVO vo = new DormitoryMainDataVO();
			vo.setId(entity.getSelfcheckId());
			vo.setName(entity.getBlockName());
			// Every self-check row gets examineState 1 and page 2. The goal is turned into text by
			// appending "", so a goal of 85 becomes "85".
			vo.setExamineState(1);
			vo.setScore(entity.getGoal() + "");
			vo.setPage(2);
			vo.setStartTime(entity.getCheckTime());
			vos.add(vo);
		}
		return vos;
	}


	private List<DormitoryMainDataVO> getReceiveVOs(
			List<DormitoryTeacherMainEntity> entities) {
		List<DormitoryMainDataVO> vos = new ArrayList<DormitoryMainDataVO>();
		for (DormitoryTeacherMainEntity entity : entities) {
			DormitoryMainDataVO vo = new DormitoryMainDataVO();
			vo.setId(entity.getCheckId());
			vo.setName(entity.getCheckTitle());
			vo.setState(entity.getState());
			vo.setStartTime(entity.getCheckStarttime());
			vo.setPage(1);
			vo.setResult(entity.getResult());
			vos.add(vo);
		}
		return vos;
		
	}

	private List<DormitoryMainDataVO> getRomVOs(
			List<DormitoryManagmentStudentEntity> entities) {
		List<DormitoryMainDataVO> vos = new ArrayList<DormitoryMainDataVO>();
		for (DormitoryManagmentStudentEntity entity : entities) {
			DormitoryMainDataVO vo = new DormitoryMainDataVO();
			vo.setId(entity.getDromId());
			vo.setName(entity.getDromName());
			vo.setExamineState(1);
			vo.setScore(entity.getGoal() + "");
			// Student rows also get page 2, the same as self-check rows.
			vo.setPage(2);
			vo.setStartTime(entity.getCheckTime());
			vos.add(vo);
		}
		return vos;
	}

	@UiThread
	void showGUI(List<DormitoryMainDataVO> dataVOs) {
		// On pages 2 and 3 the rows are copied into the field so clicks index the shown list, and
		// the parameter is pointed at the field so the adapter uses that same list. Page 1 gives
		// the new list to the adapter directly and leaves dataVOs empty, so its clicks use list
		// instead.
		if (page != 1) {
			this.dataVOs.clear();
			this.dataVOs.addAll(dataVOs);
			dataVOs = this.dataVOs;
		}
		// A new adapter is built on every response, replacing the previous one.
		DormitoryMainFragmentListAdapter adapter = new DormitoryMainFragmentListAdapter(
				dataVOs, getContext());
		mListView.setAdapter(adapter);
	}

}
