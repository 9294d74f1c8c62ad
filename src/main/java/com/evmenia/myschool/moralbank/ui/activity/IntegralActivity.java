/*
 * Lets a user apply for moral points for a group of participants. onCreate sends request code 1;
 * handler case 1 parses the reply into pointBean, initMyInfo adds the applicant as the first
 * participant, and initData draws participant chips and fills the applicant fields and category
 * spinners. Choosing a category in spinner1 filters pointBean.listCateDetail into spinner2, and
 * choosing a sub-category writes its points into pointText. The participant picker returns people
 * through onActivityResult. submitData validates the form and sends request code 2, whose reply
 * closes the screen on success. isClicking blocks repeat submits until handleFirst or a failed
 * check clears it.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.CategoryBean;
import com.evmenia.myschool.moralbank.entity.CategoryDetailBean;
import com.evmenia.myschool.moralbank.entity.EngagedPerson;
import com.evmenia.myschool.moralbank.entity.PointBean;
import com.evmenia.myschool.moralbank.ui.adapter.CategoryAdapter;
import com.evmenia.myschool.moralbank.ui.adapter.CategoryDetailAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请积分界面
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Person from the latest picker result; it is only added to engagedData when its card number
	 * is new.
	 */
	EngagedPerson result;   //添加参与人界面得到的数据
	private TextView title;//头部的标题
	private Spinner spinner1;
    private Spinner spinner2;
    private ImageView img;
	/**
	 * The card number studentSfzh acts as the key for removing, de-duplicating and building the
	 * comma-separated "cards" parameter.
	 */
	private ArrayList<EngagedPerson> engagedData = new ArrayList<EngagedPerson>();  //参与人列表
	/**
	 * Index 0 of this list and of detailData is a placeholder prompt, so real entries start at
	 * position 1.
	 */
	private ArrayList<CategoryBean> categoryData = new ArrayList<CategoryBean>();  //大类数据
	private ArrayList<CategoryDetailBean> detailData = new ArrayList<CategoryDetailBean>(); //小类数据
	private LinearLayout addLay;       // 参与人列表容器
	private TextView nameText,typeText,classText,phoneText,pointText;
	private EditText infoText;
	private String addtext = "";   //参与人证件号用“,”连接
	private LinearLayout integralBtn;     //申请积分
	private CategoryAdapter adapter;
	private CategoryDetailAdapter adapter1;
	int count = 0;
	/**
	 * Set when submitData starts; cleared by handleFirst or by any failed validation step.
	 */
	private boolean isClicking = false;

	private PointBean pointBean;       //获取到的数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral);
		// Keeps the soft keyboard hidden when the screen opens, even though the layout has an edit
		// field.
		this.getWindow().setSoftInputMode(  WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		init();
		getData();
	}
	public void init(){
		title = (TextView) findViewById(R.id.tv_common_title);
		addLay = (LinearLayout) findViewById(R.id.add_egaged_lay);
		integralBtn = (LinearLayout) findViewById(R.id.layou_bt);
		integralBtn.setOnClickListener(this);
		addLay.removeAllViews();
		title.setText("申请积分");

		img = (ImageView) findViewById(R.id.img);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);


		img.setOnClickListener(this);

		// Spinners only report selections once initData has set adapter and adapter1, so both are
		// non-null inside these listeners.
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					CategoryBean cate = (CategoryBean) adapter.getItem(position);
					if(cate != null) {
						// Changing the category rebuilds the sub-category list as the placeholder
						// plus the matching details, then resets spinner2 to the placeholder and
						// blanks the points.
						detailData.clear();
						CategoryDetailBean detailDefault = new CategoryDetailBean();
						detailDefault.cateContent = "请选择小类";
						detailData.add(detailDefault);

						detailData.addAll(getDetailFromCategory(cate.cateId));
						adapter1.notifyDataSetChanged();
						spinner2.setSelection(0);
						pointText.setText("");
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				CategoryDetailBean cate = (CategoryDetailBean) adapter1.getItem(position);
				// The placeholder has no cateMoney, so selecting it leaves pointText unchanged; it
				// is already blank after the category change.
				if(cate != null && StringTool.isNotNull(cate.cateMoney)) {
					pointText.setText(cate.cateMoney);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		nameText = (TextView) findViewById(R.id.integral_name_text);
		typeText = (TextView) findViewById(R.id.integral_type_text);
		classText = (TextView) findViewById(R.id.integral_class_text);
		phoneText = (TextView) findViewById(R.id.integral_phone_text);
		pointText = (TextView) findViewById(R.id.integral_points_text);
		infoText = (EditText) findViewById(R.id.integral_info_text);
	}
	
	/**
	 * Called once after the first data load, so the applicant sits ahead of any participant added
	 * through the picker.
	 */
	public void initMyInfo(){
			//把自己的信息添加到参与人列表中
            if(pointBean != null){
                EngagedPerson person = new EngagedPerson();
                person.studentSfzh = pointBean.card;
                person.studentName = pointBean.applyName;
				person.gradeName = pointBean.applyGradName;
                engagedData.add(person);
			}

	}

	/**
	 * Rebuilds the participant chips from engagedData and, once pointBean is loaded, recreates
	 * both spinner adapters; every call therefore resets the category and sub-category selections
	 * to their placeholders.
	 */
	public void initData(){
		//动态的添加参与人
		addLay.removeAllViews();
		int shown = 0;
		for(int i=0; i<engagedData.size(); i++){
			// Entries without a name stay in engagedData and are still submitted, but get no chip;
			// shown counts only drawn chips and drives row placement.
			if(StringTool.isNotNull(engagedData.get(i).studentName)) {
				View view = View.inflate(this, R.layout.layout_add_engaged_name_item, null);
				TextView eName = (TextView) view.findViewById(R.id.add_engeged_name_text);
				final TextView eId = (TextView) view.findViewById(R.id.add_engeged_id);
				// The hidden id view carries the card number so the click handler can find the
				// matching entry.
				eId.setAlpha(0.0f);
				eId.setWidth(10);
				eId.setHeight(10);
				eName.setText(engagedData.get(i).studentName);
				eId.setText("" + engagedData.get(i).studentSfzh);

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes entries whose card number matches the chip's hidden text, then
						// clears the container and redraws every chip.
						for (int i = 0; i < engagedData.size(); i++) {
							String eid = "" + eId.getText();
							if (StringTool.isNotNull(eid)) {
								if (("" + engagedData.get(i).studentSfzh).equals(eid)) {
									engagedData.remove(i);
								}
							}
						}
						addLay.removeAllViews();
						addLay.invalidate();
						initData();
					}
				});

				// Each chip whose shown count is divisible by three starts a new horizontal row,
				// so shown values 0–2 fill row 0 and 3–5 fill row 1.
				if (shown % 3 == 0) {
					LinearLayout line = new LinearLayout(this);
					line.setOrientation(LinearLayout.HORIZONTAL);
					line.addView(view);
					addLay.addView(line);
				} else {
					// Index shown/3 is the row opened at the last count divisible by three, e.g.
					// the fifth chip goes into row 1.
					LinearLayout line = (LinearLayout) addLay.getChildAt(shown / 3);
					line.addView(view);
					addLay.invalidate();
				}
				shown++;
			}
		}

		//更新界面显示数据
		if(pointBean != null){
			if(StringTool.isNotNull(pointBean.applyGradName)){
				classText.setText(pointBean.applyGradName);
			}
			if(StringTool.isNotNull(pointBean.applyName)){
				nameText.setText(pointBean.applyName);
			}
			if(StringTool.isNotNull(pointBean.applyPhone)){
				phoneText.setText(pointBean.applyPhone);
			}

			//添加大类
			categoryData.clear();
			CategoryBean cateDefault = new CategoryBean();
			cateDefault.cateName = "请选择类型";
			categoryData.add(cateDefault);

			if(pointBean.listCate != null && pointBean.listCate.size() > 0) {
				categoryData.addAll(pointBean.listCate);
			}

			// New adapters are created on every call, which is what resets the spinner selections.
			adapter = new CategoryAdapter(this, categoryData);
			spinner1.setAdapter(adapter);

			//添加第一个小类
			detailData.clear();
			CategoryDetailBean detailDefault = new CategoryDetailBean();
			detailDefault.cateContent = "请选择小类";
			detailData.add(detailDefault);

			adapter1 = new CategoryDetailAdapter(this, detailData);
			spinner2.setAdapter(adapter1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the startActivityForResult call in onClick; only RESULT_OK
		// results are handled.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				result = (EngagedPerson) data.getSerializableExtra("person");
			}
			boolean isExist = false;
			for (int i = 0; i < engagedData.size(); i++) {
				// Compares card numbers, so picking the same person twice leaves a single entry.
				if (engagedData.get(i).studentSfzh.equals(result.studentSfzh)) {
					//数据因已经存在，所以不在添加到参与人中
					isExist = true;
				}
			}
			if(!isExist) {
				//不存在才添加
				engagedData.add(result);
			}
			CommonTool.showLog("engagedData === " + engagedData.size());
			// Redrawing through initData also resets the category spinners, so the user must
			// select the category again after adding a person.
			initData();
		}
	}

	//获取积分信息
	public void getData(){
		Map<String, Object> params =new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());//密码
		// Request code 1 routes the reply to handler case 1.
		NetParam netParam = new NetParam(this, "/moralbankapi/queryApply", params, handler, 1);
		netConnect.addNet(netParam);
	}

	public void submitData(){
		isClicking = true;
		Map<String, Object> params =new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());//token
		// Checks run in order: participants, a non-placeholder sub-category, a description, then
		// points; each failure clears isClicking and shows a toast so the button can be pressed
		// again.
		if(engagedData != null && engagedData.size() > 0) {
			//参与人
			String cardStr = "";
			// Joins card numbers with commas; for participants with cards A, B and C, cards
			// becomes "A,B,C".
			for(int i = 0; i < engagedData.size();i++ ){
				if(i == 0){
					cardStr = engagedData.get(i).studentSfzh;
				}else{
					cardStr = cardStr + "," + engagedData.get(i).studentSfzh;
				}
			}
			params.put("cards", cardStr);

			//小类
			int position = spinner2.getSelectedItemPosition();
			// Position 0 is the "please choose" placeholder, so only a real sub-category passes.
			if (position > 0) {
				CategoryDetailBean bean = (CategoryDetailBean) adapter1.getItem(position);
				if (bean != null) {
					params.put("cateDeatail", bean.cateDetailId);
				}

				//事件描述
				String cateInfo = "" + infoText.getText();
				if (StringTool.isNotNull(cateInfo)) {
					params.put("applyContent", cateInfo);

					//分数
					String cateMoney = "" + pointText.getText();
					if (StringTool.isNotNull(cateMoney)) {
						params.put("applyMoney", cateMoney);

						// Request code 2 routes the reply to handler case 2; isClicking stays set
						// until handleFirst runs.
						NetParam netParam = new NetParam(this, "/moralbankapi/submitApply", params, handler, 2);
						netConnect.addNet(netParam);
					} else {
						isClicking = false;
						UiTool.showToast(this, "请选择有道德积分的小类！");
					}
				} else {
					isClicking = false;
					UiTool.showToast(this, "请填写事件详情！");
				}
			} else {
				isClicking = false;
				UiTool.showToast(this, "请选择小类！");
			}
		} else {
			isClicking = false;
			UiTool.showToast(this, "请添加参与人！");
		}
	}

	private ArrayList<CategoryDetailBean> getDetailFromCategory(String cateId) {
		CommonTool.showLog("cateId === " + cateId + " pointBean.listCateDetail ----- " + pointBean.listCateDetail);
		ArrayList<CategoryDetailBean> list = new ArrayList<CategoryDetailBean>();
		// Returns the sub-categories whose cateId equals the given one, in server order, or an
		// empty list when there is no id or no detail data.
		if (StringTool.isNotNull(cateId) && pointBean != null && pointBean.listCateDetail != null) {
			for (CategoryDetailBean bean : pointBean.listCateDetail) {
				if (cateId.equals(bean.cateId)) {
					list.add(bean);
				}
			}
		}
		return list;
	}


	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.layou_bt){    //提交申请
			if(!isClicking) {
				submitData();
			}else{
				UiTool.showToast(this,"正在提交！");
			}
		}else if(v.getId() == R.id.img){
			Intent intent = new Intent(this, AddEngagedActivity.class);
			// Rebuilt on every tap from the current list and passed as "addEngeged", so the picker
			// receives the card numbers already added.
			addtext = "";  //拼接参与人id
			for(int i=0; i<engagedData.size(); i++){
				if(addtext.length() == 0){
					addtext = addtext + engagedData.get(i).studentSfzh;
				}else{
					addtext = addtext + "," +engagedData.get(i).studentSfzh;
				}
			}
			intent.putExtra("addEngeged", addtext);
			startActivityForResult(intent,1);
		}
	}

	/**
	 * handleMsg dispatches on the request code given to NetParam; handleFirst re-enables
	 * submitting and closes the progress indicator.
	 */
	public BaseHandler handler =new BaseHandler(this) {
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				try {
                    // If parsing fails, the exception is only printed, pointBean stays as it was,
                    // and the form stays unfilled.
                    pointBean = (PointBean) JsonTool.paraseObject(detail, new TypeToken<PointBean>() {
                    }.getType());
                    initMyInfo();
                    initData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 2:
				try {
					JSONObject jsonObject = new JSONObject(detail);
					// A missing key throws JSONException, which is caught with a failure toast.
					boolean isSuccess = jsonObject.getBoolean("isSuccess");
					String message = jsonObject.getString("message");

					UiTool.showToast(IntegralActivity.this, "" + message);

					// The server message is shown in every case, but only a successful reply
					// closes the screen; otherwise the user can edit and resubmit.
					if(isSuccess){
						IntegralActivity.this.finish();
					}
				}catch (Exception e) {
					e.printStackTrace();
					UiTool.showToast(IntegralActivity.this, "提交失败");
				}
				break;
			}
		}

		@Override
		public void handleFirst() {
			isClicking = false;
			closeProgress();
		}
	};
}
