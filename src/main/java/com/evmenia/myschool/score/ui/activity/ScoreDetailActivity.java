/*
 * Shows the details of one course score passed in through the intent and fetches how many students
 * fall into each score range for that course and term, drawing them as a pie chart with pass and
 * fail totals. onCreate reads the bean, prepares a ScoreDialog whose image type depends on whether
 * the score reaches 60, then initView binds the views and derives year and term from xnxqh.
 * initView must run before getData, because those derived values are sent as request parameters.
 * On a code-1 response the handler replaces listBeans and initDate fills the texts and totals.
 */
package com.evmenia.myschool.score.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.BarChartBean;
import com.evmenia.myschool.score.ui.view.PieChart;
import com.evmenia.myschool.score.ui.view.ScoreDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 成绩详情
 *
 */
public class ScoreDetailActivity extends BaseActivity {

	private TextView pieScale1, pieScale2, pieScale3, pieScale4, pieScale5, pieScale6;// 成绩刻度人数
	private TextView scoreText;// 成绩
	private TextView subjectText;// 科目
	private TextView dateText;// 学期
	private TextView noralScoreText;// 平时成绩
	private TextView examScoreText;// 考试成绩
	private TextView creditText;// 学分
	private TextView passNumText;
	private TextView unpassNumText;

	// 柱形图传递过来的参数
	private BarChartBean barChartBean;

	/**
	 * Score-range buckets from countScale; each carries a countScale range string and a
	 * countPeopleNum count.
	 */
	private ArrayList<BarChartBean> listBeans = new ArrayList<BarChartBean>();

	/**
	 * Both counters are reset to zero at the start of initDate, so a repeated response does not
	 * add to earlier totals.
	 */
	private int unpassNum;// 未通过的人数
	private int passNum;// 已通过的人数

	/**
	 * These defaults are sent unchanged when xnxqh has fewer than three dash-separated parts; the
	 * term then defaults to "1".
	 */
	private String year = "";
	private String team = "1";

	private ScoreDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_detail);

		// The bean is dereferenced without a null check just below, so the launching intent must
		// carry it under "barChartBean".
		barChartBean = (BarChartBean) getIntent().getSerializableExtra("barChartBean");

		dialog = new ScoreDialog(this, R.style.dialog);
		dialog.setCanceledOnTouchOutside(false);

		// Type is 1 when zcj parses to 60 or more and 0 when it is missing or lower, e.g. "59.5"
		// gives 0 and "60" gives 1; zcj must parse as a float.
		int type = 0;
		if (StringTool.isNotNull(barChartBean.zcj)) {
			Float score = Float.parseFloat(barChartBean.zcj);
			if (score >= 60) {
				type = 1;
			}
		}
		dialog.initImageView(this, type);

		// Must precede getData, which sends the year and term derived here.
		initView();

		CommonTool.showLog("dialog.setOnShowListener ----------- 2");

		getData();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("成绩详情");

		pieScale1 = (TextView) findViewById(R.id.pie_color_num1);
		pieScale2 = (TextView) findViewById(R.id.pie_color_num2);
		pieScale3 = (TextView) findViewById(R.id.pie_color_num3);
		pieScale4 = (TextView) findViewById(R.id.pie_color_num4);
		pieScale5 = (TextView) findViewById(R.id.pie_color_num5);

		scoreText = (TextView) findViewById(R.id.score_text);
		subjectText = (TextView) findViewById(R.id.subject_name_text);
		dateText = (TextView) findViewById(R.id.date_text);

		noralScoreText = (TextView) findViewById(R.id.normal_score_text);
		examScoreText = (TextView) findViewById(R.id.exam_score_text);
		creditText = (TextView) findViewById(R.id.credit_text);

		passNumText = (TextView) findViewById(R.id.passed_num);
		unpassNumText = (TextView) findViewById(R.id.unpass_num);

		if (barChartBean != null && StringTool.isNotNull(barChartBean.xnxqh)) {

			// For "a-b-2", year becomes "b" and team "2".
			String[] strArray = barChartBean.xnxqh.split("-");
			if (strArray != null && strArray.length >= 3) {
				year = strArray[1];
				team = strArray[2];
			}
		}
	}

	/** 初始化数据显示 */
	private void initDate() {
		unpassNum = 0;
		passNum = 0;
		PieChart pieChartView = (PieChart) this.findViewById(R.id.pie_chart);
		// The pie chart draws from the same bucket list that the loop below totals.
		pieChartView.setPieItems(listBeans);

		if (barChartBean != null) {
			if (StringTool.isNotNull(barChartBean.zcj)) {
				scoreText.setText(barChartBean.zcj);
			}
			if (StringTool.isNotNull(barChartBean.kcmc)) {
				subjectText.setText(barChartBean.kcmc);
			}
			if (StringTool.isNotNull(barChartBean.xnxqh)) {
				dateText.setText(barChartBean.xnxqh);
			}

			if (StringTool.isNotNull(barChartBean.pscj)) {
				noralScoreText.setText(barChartBean.pscj + "分");
			}

			if (StringTool.isNotNull(barChartBean.kscj)) {
				examScoreText.setText(barChartBean.kscj + "分");
			}
			if (StringTool.isNotNull(barChartBean.xf)) {
				creditText.setText(barChartBean.xf + "分");
			}

			// This overwrites the raw xnxqh text set above; "a-b-1" becomes "a-b" plus the
			// first-term label, any other third part gets the second-term label, and fewer than
			// three parts leaves the text empty.
			if (StringTool.isNotNull(barChartBean.xnxqh)) {
				String[] strArray = barChartBean.xnxqh.split("-");
				String dateStr = "";
				if (strArray != null && strArray.length >= 3) {
					dateStr = strArray[0] + "-" + strArray[1];
					if (StringTool.isNotNull(strArray[2])) {

						if (strArray[2].equals("1")) {
							dateStr += "上学期";
						} else {
							dateStr += "下学期";
						}
					}
				}

				dateText.setText(dateStr);
			}
		}

		// "0-60" counts as not passed and the other four ranges as passed; unknown ranges are
		// skipped, and countPeopleNum must parse as an int. E.g. 0-60 with 3, 60-70 with 5 and
		// 90-100 with 2 give 3 not passed and 7 passed.
		for (BarChartBean bean : listBeans) {
			if (StringTool.isNotNull(bean.countScale)) {
				if ("0-60".equals(bean.countScale)) {
					pieScale1.setText(bean.countPeopleNum + "人");
					unpassNum += Integer.parseInt(bean.countPeopleNum);
					continue;
				}
				if ("60-70".equals(bean.countScale)) {
					pieScale2.setText(bean.countPeopleNum + "人");
					passNum += Integer.parseInt(bean.countPeopleNum);
					continue;
				}
				if ("70-80".equals(bean.countScale)) {
					pieScale3.setText(bean.countPeopleNum + "人");
					passNum += Integer.parseInt(bean.countPeopleNum);
					continue;
				}
				if ("80-90".equals(bean.countScale)) {
					pieScale4.setText(bean.countPeopleNum + "人");
					passNum += Integer.parseInt(bean.countPeopleNum);
					continue;
				}

				if ("90-100".equals(bean.countScale)) {
					pieScale5.setText(bean.countPeopleNum + "人");
					passNum += Integer.parseInt(bean.countPeopleNum);
					continue;
				}
			}
		}

		passNumText.setText("已通过人数:" + passNum + "人");
		unpassNumText.setText("未通过人数:" + unpassNum + "人");
	}

	public void getData() {
		showProgress();

		// Sends token, year, term and kcdm; kcdm is an empty string when the bean lacks one.
		Map params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("year", year);
		params.put("term", team);

		String kcdm = "";
		if (barChartBean != null && StringTool.isNotNull(barChartBean.kcdm)) {
			kcdm = barChartBean.kcdm;
		}

		params.put("kcdm", kcdm);

		// Request code 1 routes the response to the list-parsing case in handleMsg.
		NetParam netParam = new NetParam(this, "/scoremanageapi/countScale", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				// Clearing first makes each response replace the buckets instead of adding to
				// them.
				listBeans.clear();
				ArrayList<BarChartBean> temp = (ArrayList<BarChartBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<BarChartBean>>() {
				}.getType());
				listBeans.addAll(temp);
				initDate();
				break;

			case 2:
				CommonTool.showLog("detail ---- " + detail);
				try {
					JSONObject jsonObject = new JSONObject(detail);
					String countPassPeopleNum = jsonObject.getString("countPassPeopleNum");
					String countFailPeopleNum = jsonObject.getString("countFailPeopleNum");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Closes the progress indicator that getData opened.
			closeProgress();
		}
	};
}
