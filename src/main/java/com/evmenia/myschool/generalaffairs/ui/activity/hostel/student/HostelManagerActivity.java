/*
 * Hosts two hostel tabs, cleaning and night sign-in, and swaps their fragments inside
 * hostel_container from two buttons. initView creates both fragments, wires the buttons to onClick
 * and selects the cleaning tab. clickCleanBtn and clickSignBtn restyle both buttons so the chosen
 * one is filled and the other is transparent, record the choice in signTabSelected, and call
 * changeFragment. A BaseHandler parses a JSON list of ScoreDateBean on return code 1 and then runs
 * initView again.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.hostel.student;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.fragment.hostel.student.HostelHealthFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.hostel.student.NightSignFragment;
import com.evmenia.myschool.score.entity.ScoreDateBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 学生 宿舍管理
 *
 */
public class HostelManagerActivity extends BaseActivity implements
		View.OnClickListener {

	private Button cleanBtn;
	private Button signBtn;
	private HostelHealthFragment cleanFragment;
	private NightSignFragment nightSignFragment;

	private FragmentManager fragmentManager;
	/**
	 * Filled only by the handler on return code 1, which replaces its whole contents.
	 */
	private ArrayList<ScoreDateBean> listBeans = new ArrayList<ScoreDateBean>();
	private boolean signTabSelected = false;

	/**
	 * handleMsg acts only on return code 1 and ignores other codes; handleFirst calls
	 * closeProgress.
	 */
	BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				listBeans.clear();
				// The TypeToken supplies the generic list type, so Gson can build ScoreDateBean
				// elements from the JSON array in detail.
				ArrayList<ScoreDateBean> temp = (ArrayList<ScoreDateBean>) JsonTool
						.paraseObject(
								detail,
								new TypeToken<ArrayList<ScoreDateBean>>() {
								}.getType());
				listBeans.addAll(temp);
				// Rerunning initView builds new fragment instances and selects the cleaning tab
				// again, so a night sign selection made earlier is dropped.
				initView();
				break;
			}
		}

		@Override
		public void handleFirst() {
			closeProgress();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hostel_manager);
		this.initView();
	}

	private void initView() {
		((TextView) this.findViewById(R.id.tv_common_title)).setText("宿舍管理");

		cleanBtn = (Button) this.findViewById(R.id.clean_btn);
		signBtn = (Button) this.findViewById(R.id.sign_btn);

		// 通过 FragmentManager 来执行
		fragmentManager = this.getSupportFragmentManager();
		cleanFragment = new HostelHealthFragment();
		nightSignFragment = new NightSignFragment();

		cleanBtn.setOnClickListener(this);
		signBtn.setOnClickListener(this);
		this.clickCleanBtn();

	}

	private void getData() {

	}

	@Override
	public void leftbuttonclick(View v) {
		if (v.getId() == R.id.common_back_btn) {
			finish();
		}
	}

	/**
	 * Tab 0 picks the cleaning fragment and any other value picks night sign. replace runs only
	 * when the fragment is not yet added, so reselecting the shown tab keeps its instance, and
	 * replace clears whatever else is in the container.
	 */
	public void changeFragment(int tab) {

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		switch (tab) {
		case 0:// 卫生
			if (!cleanFragment.isAdded()) {
				transaction.replace(R.id.hostel_container, cleanFragment);
			}
			transaction.show(cleanFragment);
			break;

		default:// 晚签到
			if (!nightSignFragment.isAdded()) {
				transaction.replace(R.id.hostel_container, nightSignFragment);
			}
			transaction.show(nightSignFragment);
			break;
		}
		// commit schedules the transaction on the FragmentManager rather than applying it at once.
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; clicks from other views fall through and do nothing.
		if (v.getId() == R.id.clean_btn) {
			this.clickCleanBtn();
		} else if (v.getId() == R.id.sign_btn) {
			this.clickSignBtn();
		}
	}

	public void clickCleanBtn() {
		// signTabSelected is false while the cleaning tab is selected and true while the night
		// sign tab is selected.
		signTabSelected = false;
		cleanBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.add_btn_bg_unpress));
		cleanBtn.setTextColor(getResources().getColor(R.color.white));
		signBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transparent));
		signBtn.setTextColor(getResources().getColor(R.color.blue_background));
		// clickSignBtn mirrors this styling with the roles swapped and passes 1.
		changeFragment(0);
	}

	public void clickSignBtn() {
		signTabSelected = true;
		signBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.add_btn_bg_unpress));
		signBtn.setTextColor(getResources().getColor(R.color.white));
		cleanBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transparent));
		cleanBtn.setTextColor(getResources().getColor(R.color.blue_background));
		changeFragment(1);
	}
}
