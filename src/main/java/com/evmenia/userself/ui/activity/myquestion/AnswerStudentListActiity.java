/*
 * Shows the list of student answers to one question. onCreate reads questionId, isAnswer and
 * answer from the launching Intent, installs the response handler and then sends one request. When
 * that request returns with code 1, the handler parses it into AnswerStudentBean items and binds
 * them to the ListView. setHandler must run before getData because the request is built with the
 * handler field.
 */
package com.evmenia.userself.ui.activity.myquestion;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.myquestion.AnswerStudentBean;
import com.evmenia.userself.ui.adapter.question.StudentAnswerAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnswerStudentListActiity extends BaseActivity {
	private ArrayList<AnswerStudentBean> list;
	private StudentAnswerAdapter adapter;
	private ListView listView;
	/**
	 * The "" default is replaced in onCreate by getStringExtra, which yields null when the extra
	 * is absent, so getData checks for both null and empty.
	 */
	private String isAnswer = "";
	private String questionId;
	private String answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_student_list_actiity);
		Intent intent = getIntent();
		questionId = intent.getStringExtra("questionId");
		isAnswer = intent.getStringExtra("isAnswer");
		answer = intent.getStringExtra("answer");
		listView = (ListView) findViewById(R.id.student_listview);
		((TextView) findViewById(R.id.tv_common_title)).setText("回答列表");
		setHandler();
		// The request is sent only after the handler exists, so its response has a receiver.
		getData();

	}

	/**
	 * 获取回答信息
	 */
	private void getData() {
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("answer", answer);
		map.put("questionId", questionId);
		// The isanswer filter is sent only when it has content; a null or empty value leaves the
		// key out of the request entirely.
		if (isAnswer!=null&&isAnswer.length()>0) {
			map.put("isanswer", isAnswer);
		}
		NetParam param = new NetParam(AnswerStudentListActiity.this,
				"/classroomqst/getStdAnswerListByAnswer", map, handler, 1);
		netConnect.addNet(param);
	}

	private void setHandler() {
		handler = new BaseHandler(AnswerStudentListActiity.this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					// Each response replaces the list and builds a fresh adapter rather than
					// notifying the old one.
					list = JsonTool
							.paraseObject(
									detail,
									new TypeToken<ArrayList<AnswerStudentBean>>() {
									}.getType());
					// Only the first student's name is logged, and the size check keeps an empty
					// or null list from throwing here.
					if (list != null && list.size() > 0) {
						CommonTool.showLog("===="+list.get(0).studentName);
					}
					adapter = new StudentAnswerAdapter(
							getApplicationContext(), list);
					listView.setAdapter(adapter);
					break;
				}
			}

			@Override
			public void handleFirst() {
				// Closes the progress indicator opened in getData.
				closeProgress();
			}

			@Override
			public void handOthers(Object object) {

			}
		};
	}
}
