/*
 * Lists inspection summaries from the "data" argument and, for userType 0 only, opens
 * TeacherExamineGatherDetailActivity_ on a tap, passing the tapped summary and the "vo" argument.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.MyBaseFragment;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryExamineDetailVO;
import com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO;
import com.evmenia.myschool.dormitory.ui.teacher.TeacherExamineGatherDetailActivity_;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dormitory_examine_gather_activity)
public class DormitoryExamineGatherFragment extends MyBaseFragment{
	@ViewById(R.id.examine_gather_list)
	ListView listView;
	@ViewById(R.id.common_title)
	TextView title;
	private List<ExamineGatherVO> vos;
	/**
	 * Set from arguments in doAfterViews; getInt without a default yields 0 when userType is
	 * missing, which enables item taps.
	 */
	private int type=0;
	@Click(R.id.common_back)
	void back(){
		getActivity().finish();
	}
	@AfterViews
	void doAfterViews() {
		type=getArguments().getInt("userType");
		initView();
	}
	@UiThread
	void initView() {
		// The unchecked cast assumes "data" holds a List of ExamineGatherVO; a null list makes the
		// adapter's getCount throw.
		vos=(List<ExamineGatherVO>)getArguments().getSerializable("data");
		DormitoryExamineGatherListAdapter mAdapter=new DormitoryExamineGatherListAdapter(vos);
		listView.setAdapter(mAdapter);
	}
	@ItemClick(R.id.examine_gather_list)
	void doItemClick(int pos){
		// Other user types ignore taps; vos must already be set, and initView sets it from a task
		// posted to the main thread.
		if (type==0) {
			DormitoryExamineDetailVO vo=(DormitoryExamineDetailVO)getArguments().getSerializable("vo");
			Intent intent=new Intent(getActivity(), TeacherExamineGatherDetailActivity_.class);
			intent.putExtra("data", vos.get(pos));
			intent.putExtra("vo", vo);
			getActivity().startActivity(intent);
		}
	}
}
