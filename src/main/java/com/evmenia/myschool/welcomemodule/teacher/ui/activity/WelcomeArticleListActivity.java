/*
 * Shows one student's header details and a list of products that can be granted to the student,
 * using the id from the intent extra. onCreate installs the handler and asks once for the header
 * (code 2). onResume runs after onCreate and again on every return to the page, and each time asks
 * for the product list (code 3). A grant triggered from a list row sends code 4, and a successful
 * grant reloads the product list. All requests share one handler that switches on the request
 * code, and tapping the payment area opens WelcomeAriticlePayListActivity for the same student.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ArticleModel;
import com.evmenia.myschool.welcomemodule.teacher.entity.PaymentBean;
import com.evmenia.myschool.welcomemodule.teacher.entity.ProductBean;
import com.evmenia.myschool.welcomemodule.teacher.ui.adapter.WelcomeTeacherArticleListAdapter;
import com.evmenia.myschool.welcomemodule.volunteer.entity.StudentInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeArticleListActivity extends BaseActivity implements
		WelcomeTeacherArticleListAdapter.provideIf {

	private TextView studentSex;
	private TextView unitName;
	private TextView majorName;
	private TextView gradeName;
	private TextView birthday;
	private TextView studentMz;
	private TextView studentZzmm;
	private TextView studentName;
	private ImageView studentImg;
	private ScrollView scrollview;

	private ListView listview;
	private WelcomeTeacherArticleListAdapter mAdapter;

	private ArrayList<ArticleModel> mArticles = new ArrayList<ArticleModel>();
	private StudentInfoModel studentModel = new StudentInfoModel();

	private String studentId;
	
	/**
	 * Handed to the adapter at construction; it is cleared and refilled in place, never
	 * reassigned, before each notifyDataSetChanged.
	 */
	private ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
	private ArrayList<PaymentBean> paymentList = new ArrayList<PaymentBean>();
	private LinearLayout payInfoLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomemodule_welcome_article_list);
		// Read before initView because the pay-area click and every request use it.
		studentId = getIntent().getStringExtra("studentId");
		initView();
		// Must run before getStudentInfo and before the getList in onResume, since each NetParam
		// takes the handler field as it is at that moment.
		setHandler();
		getStudentInfo();
	}

	private void getStudentInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", studentId);
		NetParam netParam = new NetParam(this,
				"/welcomeintegratedapi/get_student_head_detail_info", map,
				handler, 2);
		netConnect.addNet(netParam);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the products each time the page becomes visible again, for
		// example after coming back from the payment page.
		getList();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		mAdapter = new WelcomeTeacherArticleListAdapter(this, productList, this);
		listview.setAdapter(mAdapter);
		// Rows have no item click, and row actions come back through provideAction instead.
		listview.setOnItemClickListener(null);

		studentSex = (TextView) findViewById(R.id.studentSex);
		unitName = (TextView) findViewById(R.id.unitName);
		majorName = (TextView) findViewById(R.id.majorName);
		gradeName = (TextView) findViewById(R.id.gradeName);
		birthday = (TextView) findViewById(R.id.birthday);
		studentMz = (TextView) findViewById(R.id.studentMz);
		studentZzmm = (TextView) findViewById(R.id.studentZzmm);
		studentName = (TextView) findViewById(R.id.studentName);
		studentImg = (ImageView) findViewById(R.id.studentImg);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		
		payInfoLay = (LinearLayout) findViewById(R.id.pay_info_lay);
		payInfoLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WelcomeArticleListActivity.this, WelcomeAriticlePayListActivity.class);
				intent.putExtra("studentId", studentId);
				startActivity(intent);
			}
		});
	}

	private void getList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", studentId);
		NetParam netParam = new NetParam(this,
				"/welcomeintegratedapi/get_student_info_by_sfzh", map, handler,
				3);
		netConnect.addNet(netParam);
	}

	private void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode + detail);
				// Closed before the switch, so every response, including unknown codes, hides the
				// progress indicator.
				closeProgress();
				switch (returnCode) {
				case 1:
					ArrayList<ArticleModel> alist = (ArrayList<ArticleModel>) JsonTool
							.paraseObject(
									detail,
									new TypeToken<ArrayList<ArticleModel>>() {
									}.getType());
					mArticles.clear();
					mArticles.addAll(alist);
					mAdapter.notifyDataSetChanged();
					break;
				case 2:
					Gson gson = new Gson();
					// Gson replaces the default model entirely, and setHeadData then reads its
					// nested student info.
					studentModel = gson.fromJson(detail,
							StudentInfoModel.class);
					setHeadData();
					// The scroll to the top is posted to run 100 ms later on the scroll view's
					// queue instead of at once.
					scrollview.postDelayed(new Runnable() {
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_UP);
						}
					}, 100);
					break;
				case 3:
					try {
						JSONObject resultObj = new JSONObject(detail);
						// Only the productList array is parsed; any exception, including a missing
						// key, leaves the current rows unchanged.
						JSONArray productArray = resultObj.getJSONArray("productList");
						ArrayList<ProductBean> listTemp = (ArrayList<ProductBean>) JsonTool.paraseObject(productArray.toString(), new TypeToken<ArrayList<ProductBean>>(){}.getType());
						productList.clear();
						productList.addAll(listTemp);
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
					try {
						JSONObject resultObj = new JSONObject(detail);
						// Grant responses use the keys msg and isSuccess, unlike the message and
						// isSucced keys read in WelcomeArticleActivity.
						String message = resultObj.optString("msg");
						boolean isSuccess = resultObj.optBoolean("isSuccess");
						if(isSuccess){
							ToastUtil.showMessage("发放成功！");
							// A successful grant reloads the list with code 3, so the rows reflect
							// the new state.
							getList();
						}else{
							ToastUtil.showMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Fills every header field from the nested student info and hands the image URL to
	 * ImageLoader, which loads it into studentImg asynchronously.
	 */
	private void setHeadData() {
		studentSex.setText(studentModel.getStudentInfo().getStudentSex());
		unitName.setText(studentModel.getStudentInfo().getUnitName());
		majorName.setText(studentModel.getStudentInfo().getMajorName());
		gradeName.setText(studentModel.getStudentInfo().getGradeName());
		birthday.setText(studentModel.getStudentInfo().getBirthday());
		studentMz.setText(studentModel.getStudentInfo().getStudentMz());
		studentZzmm.setText(studentModel.getStudentInfo().getStudentZzmm());
		studentName.setText(studentModel.getStudentInfo().getStudentName());
		ImageLoader.getInstance().displayImage(
				studentModel.getStudentInfo().getStudentImg(), studentImg);
		studentImg = (ImageView) findViewById(R.id.studentImg);
	}

	public void back(View v) {
		this.finish();
	}

	@Override
	public void provideAction(ProductBean bean) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", studentId);
		String objectId = "";
		String objectName = "";
		if(bean != null){
			// The product's dictDataId and dictDataName become the id and name of the granted
			// object.
			objectId = bean.dictDataId;
			objectName = bean.dictDataName;
		}
		map.put("objectId", objectId);
		map.put("objectName", objectName);
		NetParam netParam = new NetParam(this,
				"/welcomeintegratedapi/grant_product", map,
				handler, 4);
		netConnect.addNet(netParam);
	}

	private void parseList(String detail) {}
	
}
