/*
 * Backs a form screen that publishes a new lost-and-found record or edits an existing one.
 * onCreate reads an int "type" extra (0 means publish, anything else means edit) and an optional
 * serialized MyLost, then builds the views and popup, wires one shared click listener and
 * pre-fills the form. The camera or gallery result sets tempFile, which is attached to the
 * request. Submitting validates the form, then sends either addArticle (request code 1) or
 * editArticle (request code 2) through netConnect with the shared handler. On either code, the
 * handler opens MyLostActivity and finishes this screen.
 */
package com.evmenia.schoollife.lost.ui.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.lost.entity.MyLost;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 失物 发布物品
 *
 */
public class AddLostActivity extends BaseActivity{
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell a camera
	 * result from a gallery result.
	 */
	private static final int TAKE_PICTURE = 1; //相机
	private static final int IMAGE_CODE = 2; //相册
	private EditText uphone;
	private EditText uname;
	private EditText pname;
	private EditText pdescribe;
	private EditText address;
	private EditText bz;
	
	/**
	 * Either "0" (paytypeA tab) or "1" (paytypeMe tab), sent as the btype parameter; initData
	 * overwrites it from an existing record.
	 */
	private String btype="0";
	
	private View view;
	private PopupWindow pop;
	private LinearLayout ll_popup;
	private RelativeLayout parent;
	
	/**
	 * Anchor view used by showAtLocation to place the photo popup at the bottom of the screen.
	 */
	private View root_view;// 需要设置的根布局

	private Button ptime;// 可修改的时间
	private Button pdate;
	
	
	/**
	 * Read once when the activity is built and only used to seed the pickers; the picker listeners
	 * write to button text, not to these fields, so each dialog opens at this initial moment.
	 */
	private Calendar calendar = Calendar.getInstance();
	private int year = calendar.get(Calendar.YEAR);
	private int monthOfYear = calendar.get(Calendar.MONTH);
	private int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
	private int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
	private int minute = calendar.get(Calendar.MINUTE);
	
	/**
	 * Set when the camera is launched and read again in onActivityResult, which rebuilds the same
	 * "/temp/" path from it.
	 */
	private String fileName;
	private TextView pickupaddressId;//拾取地点的
	private TextView pickuptimeId;//拾取时间
	private Button addDateRecordBtn;//添加图片
	private ImageView addDatePicImg;
	private Button addDateDateBtn,addDateTimeBtn;
	private TextView addDatePayTypeATv,addDatePayTypeMeTv;//拾取信息类型
	private Button addDateBtn;

	/**
	 * Chooses between addArticle and editArticle and between the button labels.
	 */
	private int type = 0 ;
	
	/**
	 * The single image to upload; a later pick replaces an earlier one, and null means the request
	 * carries no file.
	 */
	private File tempFile;
	
	/**
	 * Record being edited, or null; editArticle reads its pid.
	 */
	private MyLost myArticle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lost_add);
		Intent intent = getIntent();
		// Defaults to 0 (publish) when the extra is absent.
		type = intent.getIntExtra("type", 0);
		myArticle = (MyLost) intent.getSerializableExtra("myArticle");
		((TextView) findViewById(R.id.tv_common_title)).setText("\u5931\u7269\u62db\u9886");
		
		// setUpView must run first, because setListener and initData dereference the views it
		// assigns.
		setUpView();
		setListener();
		initData(myArticle);
		
	}
	/**
	 * 初始化控件
	 */
	private void setUpView() {
		// The popup layout is inflated on its own, so its buttons must be found through view, not
		// through the activity.
		view = LayoutInflater.from(this).inflate(R.layout.item_camera_popupwindows, null);
		
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		parent = (RelativeLayout) view.findViewById(R.id.parent);
		
		pop = new PopupWindow(this);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable lets the focusable, outside-touchable popup close when the user
		// touches outside it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		
		root_view = findViewById(R.id.root_view);
		uphone = (EditText) findViewById(R.id.add_uphone_et);
		uname =  (EditText) findViewById(R.id.add_uname_et);
		pname =  (EditText) findViewById(R.id.add_pname_et);
		pdescribe =  (EditText) findViewById(R.id.add_pdescribe_et);
		address =  (EditText) findViewById(R.id.add_address_et);
		bz =  (EditText) findViewById(R.id.add_bz_et);
		// pdate/ptime refer to the same buttons as addDateDateBtn/addDateTimeBtn; editArticle
		// reads the first pair, while the picker listeners write through the second.
		pdate =  (Button) findViewById(R.id.add_date_date_btn);
		ptime =  (Button) findViewById(R.id.add_date_time_btn);
		//组件初始化
		pickupaddressId = (TextView) findViewById(R.id.address_name);//拾取地点
		pickuptimeId = (TextView) findViewById(R.id.time_name);//拾取时间
		
		addDateRecordBtn = (Button) findViewById(R.id.adddate_record_btn);
		addDatePicImg = (ImageView) findViewById(R.id.adddate_pic_img);
		
		addDateDateBtn = (Button) findViewById(R.id.add_date_date_btn);
		addDateTimeBtn = (Button) findViewById(R.id.add_date_time_btn);
		
		addDatePayTypeATv = (TextView) findViewById(R.id.add_date_paytypeA_tv);
		addDatePayTypeMeTv = (TextView) findViewById(R.id.add_date_paytypeMe_tv);
		
		addDateBtn = (Button) findViewById(R.id.add_date_btn);
		
		// One handler serves both requests; handleFirst closes the progress dialog and re-enables
		// the submit button that the click handler disabled.
		handler = new BaseHandler(this) {

			@Override
			public void handleFirst() {
				super.handleFirst();
				AddLostActivity.this.closeProgress();
				addDateBtn.setClickable(true);
				if(type != 0){
					addDateBtn.setText("\u66f4\u65b0");
				}
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				super.handleMsg(returnCode, detail);
				// Codes 1 and 2 are the request codes passed in addArticle and editArticle; other
				// codes get only the superclass handling.
				switch (returnCode) {
				case 1:
				case 2:
					Intent intent = new Intent();
					intent.setClass(AddLostActivity.this, MyLostActivity.class);
					startActivity(intent);
					if(type == 0){
						UiTool.showToast(AddLostActivity.this, "\u53d1\u5e03\u6210\u529f");
					}else{
						UiTool.showToast(AddLostActivity.this, "\u66f4\u65b0\u6210\u529f");
					}
					finish();
					break;
				}
				
			}
		};
		
		
	}
	/**
	 * 初始化数据
	 */
	private void initData(MyLost myArticle) {
		//初始化数据
		if(GlobalParams.personBean!=null){//填充当前个人信息
			uname.setText(GlobalParams.personBean.zhName);
			uname.setEnabled(true);
			uphone.setText(GlobalParams.personBean.phone);
			uphone.setEnabled(true);
		}else if(myArticle != null){
			uname.setText(myArticle.uname);
			uname.setEnabled(true);
			
			uphone.setText(myArticle.uphone);
			uphone.setEnabled(true);
		}
		
		// Edit mode: any btype other than "0" is treated as "1", and the submit button gets the
		// same label that handleFirst uses for edits.
		if(myArticle != null ){
			if("0".equals(myArticle.btype)){
				btype="0";
				pickuptimeId.setText("\u62fe\u7269\u65f6\u95f4");
				pickupaddressId.setText("\u62fe\u7269\u5730\u70b9");
			}else{
				btype="1";
				pickuptimeId.setText("\u5931\u7269\u65f6\u95f4");
				pickupaddressId.setText("\u5931\u7269\u5730\u70b9");
			}
			
			addDateBtn.setText("\u66f4\u65b0");
			pname.setText(myArticle.pname);
			pdescribe.setText(myArticle.pdescribe);
			address.setText(myArticle.address);
			bz.setText(myArticle.bz);
			
			// Splits a stored timestamp into button text, e.g. "<date>T12:30:45" becomes "<date>
			// 12:30:45", the date goes to pdate, and the time is cut at its last ':' to "12:30". A
			// value without a space or colon throws, which is caught, so the buttons keep their
			// text. myArticle.pdata itself keeps the 'T' replaced.
			if(myArticle.pdata != null){
				try {
					myArticle.pdata = myArticle.pdata.replace("T", " ");
					String[] time = myArticle.pdata.split(" ");
					pdate.setText(time[0]);
					time[1] = time[1].substring(0, time[1].lastIndexOf(":"));
					ptime.setText(time[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	/**
	 * 设置监听事件
	 */
	public void setListener() {
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves every clickable view, telling them apart by view id.
				if (v.getId() == R.id.item_popupwindows_camera) {// 点击拍照
					// The camera is only offered when external storage is mounted; otherwise a
					// toast is shown.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						try {
							// The name comes from the current millis, e.g. 1000 gives "1000.JPEG".
							fileName = String.valueOf(System.currentTimeMillis() + ".JPEG");
							File dir = new File(Environment.getExternalStorageDirectory() + "/temp");
							if (!dir.exists()) {
								dir.mkdirs();
							}
							// 跳转到照相页面
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							File f = new File(dir, fileName);
							Uri u = Uri.fromFile(f);
							intent.putExtra("orientation", 0);
							// With EXTRA_OUTPUT the camera writes the photo into that file, so
							// onActivityResult ignores the returned data intent.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
							startActivityForResult(intent, TAKE_PICTURE);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(AddLostActivity.this,"\u6ca1\u6709\u627e\u5230\u50a8\u5b58\u76ee\u5f55",Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(AddLostActivity.this, "\u6ca1\u6709\u50a8\u5b58\u5361", Toast.LENGTH_LONG).show();
					}
					// 销毁掉当前popupwindow
					pop.dismiss();
					ll_popup.clearAnimation();

				} else if (v.getId() == R.id.item_popupwindows_Photo) {// 点击从相册取图片
					// Gallery pick limited to image types on external media.
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, IMAGE_CODE);
					pop.dismiss();
					ll_popup.clearAnimation();

				} else if (v.getId() == R.id.parent || v.getId() == R.id.item_popupwindows_cancel) {
					pop.dismiss();
					ll_popup.clearAnimation();
				} else if (v.getId() == R.id.adddate_record_btn || v.getId() == R.id.adddate_pic_img) {
					// 弹出popupWindow
					UiTool.hideKeyboard(AddLostActivity.this);
					CommonTool.showLog("\u5f39\u6846");
					ll_popup.startAnimation(AnimationUtils.loadAnimation(AddLostActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
				}  else if (v.getId() == R.id.add_date_date_btn) {//日期事件
					createDateDialog();
				} else if (v.getId() == R.id.add_date_time_btn) {//时间事件
					createTimeDialog();
				}else if (v.getId() == R.id.add_date_paytypeA_tv) {//A事件
					// checkbox2 marks the chosen tab and checkbox1 the other one; the labels and
					// btype follow the choice.
					addDatePayTypeATv.setBackgroundResource(R.drawable.date_default_checkbox2);
					addDatePayTypeMeTv.setBackgroundResource(R.drawable.date_default_checkbox1);
					btype="0";
					pickuptimeId.setText("\u62fe\u7269\u65f6\u95f4");
					pickupaddressId.setText("\u62fe\u7269\u5730\u70b9");
				}else if (v.getId() == R.id.add_date_paytypeMe_tv) {//我事件
					addDatePayTypeMeTv.setBackgroundResource(R.drawable.date_default_checkbox2);
					addDatePayTypeATv.setBackgroundResource(R.drawable.date_default_checkbox1);
					pickuptimeId.setText("\u5931\u7269\u65f6\u95f4");
					pickupaddressId.setText("\u5931\u7269\u5730\u70b9");
					btype="1";
				}else if (v.getId() == R.id.add_date_btn) {//发布事件
					// The button stays unclickable until handleFirst runs, so repeated taps cannot
					// send duplicate requests.
					if(validateDateInfo()){
						addDateBtn.setClickable(false);
						if(type == 0){
							addArticle();
						}else{
							addDateBtn.setText("\u66f4\u65b0\u4e2d\uff0c\u8bf7\u7a0d\u540e......");
							editArticle();
						}
					}
				}
			}
		};
		// The popup's parent area and its three buttons are wired to the same listener below.
		addDateBtn.setOnClickListener(listener);
		addDatePayTypeMeTv.setOnClickListener(listener);
		addDatePayTypeATv.setOnClickListener(listener);
		addDateTimeBtn.setOnClickListener(listener);
		addDateDateBtn.setOnClickListener(listener);
		addDatePicImg.setOnClickListener(listener);
		addDateRecordBtn.setOnClickListener(listener);
		
		parent.setOnClickListener(listener);
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(listener);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(listener);
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(listener);
	}
	/**
	 * 对应的回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case TAKE_PICTURE://拍照上传照片
			if (resultCode == RESULT_OK) {
				// Rebuilds the camera output path from fileName, matching the directory created in
				// the click handler.
				File f = new File(Environment.getExternalStorageDirectory() + "/temp/" + fileName);
				try {
					// insertImage copies the photo into the media store and returns a content URI
					// string, which is then queried for its DATA path. If that string is null,
					// Uri.parse throws, the outer catch handles it, and tempFile is left
					// unchanged.
					Uri uri = Uri.parse((MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(), null, null)));
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = this.managedQuery(uri, proj, null, null, null);
					String img_path;
					if (actualimagecursor != null) {
						int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						actualimagecursor.moveToFirst();
						img_path = actualimagecursor.getString(actual_image_column_index);
					} else {
						// Without a cursor, the URI path is used as the file path.
						img_path = uri.getPath();
					}
					try {
						// The preview comes from CommonTool.revitionImageSize; if it throws
						// IOException the preview is skipped, but tempFile is still set below.
						Bitmap bm = CommonTool.revitionImageSize(img_path);
						addDatePicImg.setImageBitmap(bm);
						addDateRecordBtn.setVisibility(View.GONE);
						findViewById(R.id.adddate_record_tv).setVisibility(View.GONE);
						
					} catch (IOException e) {
						e.printStackTrace();					
					}
					// The upload uses the media-store path resolved above, not necessarily the
					// original temp file.
					tempFile = new File(img_path);
				} catch (Exception e) {
					e.printStackTrace();						
				}
			}
			break;
		case IMAGE_CODE://选择图片
			// A gallery result needs the data intent, since the picked URI comes from it.
			if(resultCode == RESULT_OK && data!=null){
				try {
				Uri uri = data.getData();
				String img_path;
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = this.managedQuery(data.getData(), proj, null, null, null);
				if (actualimagecursor != null) {
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					img_path = actualimagecursor.getString(actual_image_column_index);
				} else {
					img_path = uri.getPath();
				}
				try {
					// Any failure while loading the preview is caught here, so tempFile is still
					// assigned afterwards.
					Bitmap bm = UiTool.loadBitmap(img_path);
					addDatePicImg.setImageBitmap(bm);
					addDateRecordBtn.setVisibility(View.GONE);
					findViewById(R.id.adddate_record_tv).setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				tempFile = new File(img_path);				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		}

	}
	/**
	 * 创建日期对话框
	 */
	private void createDateDialog(){
		// onDateSet gets a 0-based month, hence the +1. Parts are not zero-padded: month index 0,
		// day 5 gives "<year>-1-5".
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				addDateDateBtn.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
			}
		}, year, monthOfYear, dayOfMonth);
		datePickerDialog.show();
	}
	/**
	 * 创建时间对话框
	 */
	private void createTimeDialog(){
		// 24-hour picker without zero padding, e.g. 9:05 is written as "9:5".
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, new OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				addDateTimeBtn.setText(hourOfDay+":"+minute);
			}
			
		}, hourOfDay, minute, true);
		timePickerDialog.show();
	}
	/**
	 * 填写的信息的验证
	 * @return 填写的信息是否完整
	 */
	private boolean validateDateInfo() {
		//1.物品名称
		if(!StringTool.isNotNull(((EditText)findViewById(R.id.add_pname_et)).getText().toString())){
			UiTool.showToast(AddLostActivity.this, "\u7269\u54c1\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
			return false;
		}
		//2.物品简介
		if(!StringTool.isNotNull(((EditText)findViewById(R.id.add_pdescribe_et)).getText().toString())){
			UiTool.showToast(AddLostActivity.this, "\u7269\u54c1\u7b80\u4ecb\u4e0d\u80fd\u4e3a\u7a7a\uff01");
			return false;
		}
		//3.拾（失）物时间，不能为空！
		if(!StringTool.isNotNull(((Button)findViewById(R.id.add_date_date_btn)).getText().toString())
				||!StringTool.isNotNull(((Button)findViewById(R.id.add_date_time_btn)).getText().toString())){
			UiTool.showToast(AddLostActivity.this, "\u62fe\uff08\u5931\uff09\u7269\u65f6\u95f4\uff0c\u4e0d\u80fd\u4e3a\u7a7a\uff01");
			return false;
		}
		//4.拾（失）物地点，不能为空！
		if(!StringTool.isNotNull(((EditText)findViewById(R.id.add_address_et)).getText().toString())){
			UiTool.showToast(AddLostActivity.this, "\u62fe\uff08\u5931\uff09\u7269\u5730\u70b9\uff0c\u4e0d\u80fd\u4e3a\u7a7a\uff01");
			return false;
		}
		return true;
	}

	/**
	 * 发布失物招领信息
	 */
	private void addArticle() {
		// Copies each form field into the request; did is fixed to "1", and pdata joins the date
		// and time button texts with a space.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pname", pname.getText().toString());
		params.put("pdescribe", pdescribe.getText().toString());
		params.put("address", address.getText().toString());
		params.put("uname", uname.getText().toString());
		params.put("uphone", uphone.getText().toString());
		params.put("bz", bz.getText().toString());
		params.put("token", GlobalParams.getUserPassword());
		params.put("btype",btype);
		params.put("did","1");
		//拼凑时间
		String date = ((Button)(findViewById(R.id.add_date_date_btn))).getText().toString();
		String time = ((Button)(findViewById(R.id.add_date_time_btn))).getText().toString();
		
		params.put("pdata", date+" "+time);
		
		// The list is empty when no image was picked.
		ArrayList<File> files = new ArrayList<File>();
		if(tempFile!=null){
			files.add(tempFile);
		}
		showProgress();
		// The last argument, 1, is the code handleMsg checks for a successful publish.
		NetParam netParam = new NetParam(this, "/articleappapi/addPostBar", params, files, handler, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * Edit request: same fields as addArticle plus pid, so myArticle must be non-null here.
	 */
	private void editArticle() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("token", GlobalParams.getUserPassword());
		params.put("pid", myArticle.pid);
		params.put("btype", btype);
		params.put("pname", pname.getText().toString());
		params.put("pdescribe", pdescribe.getText().toString());
		params.put("address", address.getText().toString());
		params.put("uname", uname.getText().toString());
		params.put("uphone", uphone.getText().toString());
		params.put("bz", bz.getText().toString());
		params.put("did","1");
		//拼凑时间
		String date = pdate.getText().toString();
		String time = ptime.getText().toString();
		
		params.put("pdata", date+" "+time);
		
		ArrayList<File> files = new ArrayList<File>();
		if(tempFile!=null){
			files.add(tempFile);
		}
		showProgress();
		// Request code 2 lets handleMsg show the update toast before opening MyLostActivity.
		NetParam netParam = new NetParam(this, "/articleappapi/upPostBar", params, files, handler, 2);
		netConnect.addNet(netParam);
	}
	
	
}
