/*
 * Shows the signed-in student's basic details. onCreateView inflates the layout, binds six
 * TextViews, builds the response handler and only then sends the summary query, because the
 * NetParam takes the handler field as it is at construction. A response routed to handOthers has
 * its studentInfo member read out and converted to StudentInfo. The result is kept in mStudentInfo
 * and written into the views by setView.
 */
package com.evmenia.myschool.leaveschool.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.leaveschool.entity.ExamineInfo;
import com.evmenia.myschool.leaveschool.entity.StudentInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment {
	private ExamineInfo mExamineInfo;
	private View view;
	private ProgressDialog mProgressDialog;
	/**
	 * Assigned in setHandler and read by getData; if getData ran first, the request would be built
	 * with a null handler.
	 */
	BaseHandler handler;
	TextView studentNum;// 学号
	TextView studentName;// 姓名
	TextView grade;// 年级
	TextView department;// 专业
	TextView subject;// 学科
	TextView studentClass;// 班级
	private StudentInfo mStudentInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_leaveschool_message, null);
		initView();
		setHandler();
		// Must come after initView and setHandler: the request needs the handler, and its response
		// writes into the bound views.
		getData();

		return view;
	}

	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// The token, the query path, this handler and request code 1 travel together in the
		// NetParam, and the reply comes back through the handler's callbacks.
		NetParam netParam = new NetParam(getActivity(),
				"/lxxt/querySummarilyInfo", params, handler, 1);
		new NetConnect().addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:

					break;

				default:
					break;
				}
			}

			@Override
			public void handleFirst() {

			}

			@Override
			public void handOthers(int returnCode, Object object) {
				// If the response cannot be parsed, jsonString stays empty and is still passed to
				// JsonTool.paraseObject; a null result ends the callback before any view is
				// touched.
				String jsonString = "";
				try {
					JSONObject json = new JSONObject(object.toString());
					jsonString = json.getString("studentInfo");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				mStudentInfo = JsonTool.paraseObject(jsonString,
						StudentInfo.class);
				if (mStudentInfo == null) {
					return;
				}

				CommonTool.showLog("===============" + mStudentInfo.studentName);
				setView();
			}
		};
	}

	private void setView() {
		// Needs initView to have bound all six views and mStudentInfo to be non-null; handOthers
		// checks the latter before calling this.
		studentNum.setText(mStudentInfo.studentNum);
		studentName.setText(mStudentInfo.studentName);
		studentClass.setText(mStudentInfo.studentClass);
		department.setText(mStudentInfo.department);
		subject.setText(mStudentInfo.subject);
		grade.setText(mStudentInfo.grade);
	}

	private void initView() {
		if (view != null) {
			studentNum = (TextView) view.findViewById(R.id.tv_studentNum);
			studentName = (TextView) view.findViewById(R.id.tv_studentName);
			grade = (TextView) view.findViewById(R.id.tv_grade);
			department = (TextView) view.findViewById(R.id.tv_department);
			subject = (TextView) view.findViewById(R.id.tv_subject);
			studentClass = (TextView) view.findViewById(R.id.tv_studentClass);
		}

	}
}
