/*
 * Shows the students of one roll call split into unsigned and signed tabs, each a
 * SignStudentFragment given "0" or "1" plus the course from the intent. When the subjectRollcall
 * extra passes StringTool.isNotNull, both fragments are also given it; otherwise the shorter
 * constructor is used. The two buttons restyle themselves and call changeFragment to put the
 * chosen fragment in the container, and the screen opens on the signed tab.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.course;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.fragment.SignStudentFragment;

public class TeacherSignStudentListActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleText;
	private SignStudentFragment signedFragment;
	private SignStudentFragment unsignedFragment;
	private TeacherCourseBean course;

	private FragmentManager fragmentManager;
	private boolean isSigned = false;

	private Button unsignBtn, signBtn;

	private SharedPreferences signConfig;
	private SharedPreferences.Editor editor;
	
	private String subjectRollcall = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_sign_list);
		// Passed unchanged to both fragments, so a missing extra reaches them as null.
		course = (TeacherCourseBean) getIntent().getSerializableExtra("course");
		subjectRollcall = getIntent().getStringExtra("subjectRollcall");
		if(StringTool.isNotNull(subjectRollcall)) {
			// The first argument distinguishes the two tabs: "0" for the unsigned list, "1" for
			// the signed list.
			unsignedFragment = new SignStudentFragment("0", course,subjectRollcall);
			signedFragment = new SignStudentFragment("1", course,subjectRollcall);
		}else {
			unsignedFragment = new SignStudentFragment("0", course);
			signedFragment = new SignStudentFragment("1", course);
		}
		initView();
	}

	private void initView() {
		titleText = (TextView) this.findViewById(R.id.tv_common_title);
		titleText.setText("签到列表");
		unsignBtn = (Button) findViewById(R.id.unsign_btn);
		signBtn = (Button) findViewById(R.id.signed_btn);
		// fragmentManager must be set before clickSignBtn below, because changeFragment uses it to
		// open the initial tab.
		fragmentManager = getSupportFragmentManager();
		unsignBtn.setOnClickListener(this);
		signBtn.setOnClickListener(this);
		clickSignBtn();
	}

	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();

		}
	}

	/**
	 * 改变Fragment
	 */
	public void changeFragment(int tab) {
		// Tab 0 selects the unsigned fragment and any other value the signed one. Because replace
		// removes whatever fragment the container holds, each switch re-adds the chosen one:
		// starting on signed, pressing unsigned replaces signed, and pressing signed again finds
		// it not added and replaces once more.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (tab) {
		case 0:
			if (!unsignedFragment.isAdded()) {
				transaction.replace(R.id.sign_list_container, unsignedFragment);
			}
			transaction.show(unsignedFragment);
			break;

		default:
			if (!signedFragment.isAdded()) {
				transaction.replace(R.id.sign_list_container, signedFragment);
			}
			transaction.show(signedFragment);
			break;
		}
		transaction.commit();
	}

	/**
	 * The unsigned branch applies its styling inline before switching to tab 0; the signed branch
	 * reuses clickSignBtn.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.unsign_btn) {
			unsignBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.teacher_btn_pressed));
			unsignBtn.setTextColor(getResources().getColor(
					R.color.blue_background));
			signBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.teacher_btn_unpress));
			signBtn.setTextColor(getResources().getColor(R.color.black));
			changeFragment(0);
		} else if (v.getId() == R.id.signed_btn) {
			clickSignBtn();
		}
	}

	/**
	 * Marks the signed button as selected and shows tab 1; also used by initView to open the
	 * screen on the signed list.
	 */
	public void clickSignBtn() {
		signBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.teacher_btn_pressed));
		signBtn.setTextColor(getResources().getColor(R.color.blue_background));
		unsignBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.teacher_btn_unpress));
		unsignBtn.setTextColor(getResources().getColor(R.color.black));
		changeFragment(1);
	}

}
