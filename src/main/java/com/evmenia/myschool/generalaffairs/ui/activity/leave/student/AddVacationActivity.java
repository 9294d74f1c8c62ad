/*
 * Builds a leave-application form that both creates a new request and edits an existing one: an
 * intent extra "data" holding a leave record switches it to edit mode, and the detail request then
 * fills the form and server images. Every network reply returns through one BaseHandler, and the
 * request code it was sent with picks the branch: 1 leave types, 2 update, 3 submit, 4 detail.
 * Images come from the camera or gallery through a bottom popup and are held in imgList, which the
 * grid adapter displays. On submit, commitLeave checks the fields in order, then getFiles turns
 * local images into upload files and server images into a list of kept ids. initHandler runs
 * before init because the requests that init starts are built with that handler.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.student;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.MyGridview;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.addClass.CommonBean;
import com.evmenia.myschool.generalaffairs.entity.leave.ApplyTypeListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.LeaveEntity;
import com.evmenia.myschool.generalaffairs.entity.leave.NetImageEntity;
import com.evmenia.myschool.lectures.teacher.entity.release.Bimp;
import com.evmenia.myschool.lectures.teacher.ui.adapter.release.MyGridImageAdapter;
import com.evmenia.myschool.lectures.view.DateTimePickDialogUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请假期 activity
 */
public class AddVacationActivity extends BaseActivity implements View.OnClickListener, MyGridImageAdapter.DeleteMyPicImp, CommonPopControl.OnDismiss
{
	/**
	 * Request code for camera captures. IMAGE_CODE (2) marks gallery picks, and onActivityResult
	 * switches on the two.
	 */
	private static final int TAKE_PICTURE = 1;

	private TextView nameTv;

	private ToggleButton mTogBtn;

	private EditText end_date;

	private EditText start_date;

	private LinearLayout addLayout;

	private TextView typeTv;

	private LinearLayout ll_popup;

	private MyGridImageAdapter adapter;
	/**
	 * Holds both kinds of picture: local ones (imgPath plus decoded bitmap) and server ones
	 * (netUri plus netId). The adapter is built on this list, and deletePic removes from it.
	 */
	private List<NetImageEntity> imgList;
	private MyGridview gridview;

	private LinearLayout release;
	private CommonLeaveListBean leaveBean;
	private LeaveEntity leaveEntity;

	/**
	 * Rebuilt by getFiles on every submit, so images deleted since the last attempt are not
	 * uploaded.
	 */
	private ArrayList<File> filenames = new ArrayList<File>();
	public final int IMAGE_CODE = 2;
	private PopupWindow pop = null;
	private CommonPopControl control;
	/**
	 * Starts empty, so the type dropdown has no entries until reply 1 fills it with the display
	 * names.
	 */
	private String[] mLeaveTypes = new String[] {};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fileName must survive recreation of this activity while the camera app is in front,
		// because onActivityResult rebuilds the photo path from it.
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("fileName");
		}
		setContentView(R.layout.leave_activity_student_add_vacation);
		initHandler();
		init();

		// Builds the picture popup once. The grid click handler assumes pop and ll_popup already
		// exist.
		photos();
	}

	public void init() {
		imgList = new ArrayList<NetImageEntity>();
		adapter = new MyGridImageAdapter(AddVacationActivity.this, imgList , this );
		nameTv = (TextView) findViewById(R.id.leave_name);

		nameTv.setText(GlobalParams.getUserZhName());

		TextView title = ((TextView) findViewById(R.id.tv_common_title));
		title.setText("申请假期");
		mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
		// The toggle only shows a toast here; commitLeave reads its checked state as isLeave.
		mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					UiTool.showToast(AddVacationActivity.this, "离校");
				} else {
					UiTool.showToast(AddVacationActivity.this, "在校");
				}
			}
		});

		start_date = (EditText) findViewById(R.id.start_date);
		end_date = (EditText) findViewById(R.id.end_date);
		start_date.setOnClickListener(this);
		end_date.setOnClickListener(this);

		addLayout = (LinearLayout) findViewById(R.id.add_layout);
		typeTv = (TextView) findViewById(R.id.typeTv);
		addLayout.setOnClickListener(this);

		control = new CommonPopControl(this, this);
		typeTv.setText("请选择请假原因");
		// The dropdown is rebuilt from the current mLeaveTypes on every tap, at half the row's
		// width. The chosen name goes into typeTv, and getLeaveType later maps that text back to a
		// value.
		addLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int width = addLayout.getWidth() / 2;
				control.bindCornerLayout(mLeaveTypes, new CommonPopControl.OnItemClickLis() {
					@Override
					public void onItemClick(int position) {
						typeTv.setText(mLeaveTypes[position]);
						control.dismiss();
					}
				}, width);
				control.showAsDropDown(addLayout);
			}
		});

		gridview = ((MyGridview) findViewById(R.id.noScrollgridview));
		gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> arg0, View arg1, int arg2, long arg3 )
			{
				// With 6 images nothing more can be added. Otherwise only the position one past
				// the last image opens the picker: with 2 images, position 2 opens it and
				// positions 0 and 1 do nothing.
				if (imgList.size() == 6) {
					Toast.makeText(AddVacationActivity.this, "图片数6张已满", Toast.LENGTH_SHORT).show();
				}
				else if ((arg2 == imgList.size()))
				{
					ll_popup.startAnimation(AnimationUtils.loadAnimation(AddVacationActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(arg1, Gravity.BOTTOM, 0, 0);
				}
			}
		});

		release = (LinearLayout) findViewById(R.id.release);
		release.setOnClickListener(this);
		// A record passed as "data" means edit mode, which triggers request 4. The type list
		// (request 1) is loaded in both modes.
		leaveBean = (CommonLeaveListBean) getIntent().getSerializableExtra("data");
		if(leaveBean != null){
			loadLeaveDetails();
		}
		loadLeaveType();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.start_date) {
			// Each date field opens a picker that writes the chosen time back into that same
			// EditText, which commitLeave then reads as text.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(AddVacationActivity.this, "");
			dateTimePicKDialog.dateTimePicKDialog(start_date);
		} else if (id == R.id.end_date) {
			DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(AddVacationActivity.this, "");
			dateTimePicKDialog1.dateTimePicKDialog(end_date);
		} else if (id == R.id.release) {
			commitLeave();
		} else if (id == R.id.add) {
			control.showAsDropDown(addLayout);
		}
	}

	public void photos()
	{
		// The popup has three buttons (camera, gallery, cancel), and tapping its background also
		// closes it. Every path dismisses it and clears the slide-in animation that the grid click
		// started on ll_popup.
		View view = this.getLayoutInflater().inflate( R.layout.lecture_picture_popupwindow, null );
		ll_popup = (LinearLayout) view.findViewById( R.id.ll_popup );

		pop = new PopupWindow( this );
		pop.setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
		pop.setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
		pop.setBackgroundDrawable( new BitmapDrawable() );
		pop.setFocusable( true );
		pop.setOutsideTouchable( true );
		pop.setContentView( view );

		RelativeLayout parent = (RelativeLayout) view.findViewById( R.id.parent );
		Button bt1 = (Button) view.findViewById( R.id.item_popupwindows_camera );
		Button bt2 = (Button) view.findViewById( R.id.item_popupwindows_Photo );
		Button bt3 = (Button) view.findViewById( R.id.item_popupwindows_cancel );
		parent.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		} );
		bt1.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		} );
		bt2.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// A gallery pick returns through onActivityResult with IMAGE_CODE.
				Intent intent = new Intent( Intent.ACTION_PICK, null );
				intent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*" );
				startActivityForResult( intent, IMAGE_CODE );
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		} );
		bt3.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		} );
	}

	/**
	 * Name of the most recent camera file. photo sets it, onActivityResult reads it, and
	 * onSaveInstanceState stores it.
	 */
	private String fileName;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileName", fileName);
	}

	@Override
	public void deletePic( int posi )
	{
		// posi indexes imgList directly. Removing a server image also drops its netId from the
		// keepImgId that getFiles sends next.
		imgList.remove( posi );
		adapter.notifyDataSetChanged();
	}

	public void photo(){
		// Needs mounted external storage. The file is named from the current millisecond count
		// plus ".JPEG" inside a temp folder, which is created if missing, and the camera writes
		// the full image there through EXTRA_OUTPUT.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {

				fileName = String.valueOf(System.currentTimeMillis()
						+ ".JPEG");//起个名子
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/temp");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(dir, fileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, AddVacationActivity.TAKE_PICTURE);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this,
						"没有找到储存目录",  Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(this, "没有储存卡",  Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// A fresh entity is made for each result; it reaches imgList only when a bitmap is
		// decoded.
		NetImageEntity entity = new NetImageEntity();
		String imgPath=null;
		Bitmap bm;
		switch ( requestCode )
		{
			case TAKE_PICTURE:
				// A cancelled capture adds nothing.
				if ( resultCode == RESULT_OK )
				{
					// The captured file is copied into the media store, and its DATA column gives
					// the stored path. If the query returns no cursor, the content URI's path is
					// used instead. Either way, that path is what getFiles uploads.
					File f = new File(Environment.getExternalStorageDirectory() + "/temp/" + fileName);
					try {
						Uri uri1 = Uri.parse(MediaStore.Images.Media
								.insertImage(AddVacationActivity.this.getContentResolver(), f.getAbsolutePath(), null, null));
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = managedQuery(uri1, proj, null, null,
								null);
						if (cursor != null) {
							int photocolumn = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							imgPath = cursor.getString(photocolumn);
						} else {
							imgPath = uri1.getPath();
						}
						entity.setImgPath(imgPath);
						try {
							// An entity is added to the grid only when a bitmap was decoded. A
							// decode that throws drops the picture with a toast.
							bm = Bimp.revitionImageSize(imgPath);
							if (bm != null) {
								entity.setBitmap(bm);
								imgList.add(entity);
								adapter.notifyDataSetChanged();
							}
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(AddVacationActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(AddVacationActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case IMAGE_CODE:
				// Gallery results resolve their path the same way but decode with
				// UiTool.loadBitmap, and a failure here is only logged, with no toast.
				if (resultCode == RESULT_OK && data != null) {
					Uri uri1 = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(data.getData(), proj, null, null,
							null);
					if (cursor != null) {
						int photocolumn = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						imgPath = cursor.getString(photocolumn);
					} else {
						imgPath = uri1.getPath();
					}
					entity.setImgPath(imgPath);
					try {
						bm = UiTool.loadBitmap(imgPath);
						if (bm != null) {
							entity.setBitmap(bm);
							imgList.add(entity);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}
	@Override
	public void finish()
	{
		super.finish();
	}
	@Override
	public void onDismiss()
	{

	}
	private void initHandler(){
		// handleFirst hides the progress indicator that each request opened with showProgress.
		handler = new BaseHandler(this){
			@Override
			public void handleFirst()
			{
				super.handleFirst();
				closeProgress();
			}

			@Override
			public void handleMsg( int returnCode, String returnMsg)
			{
				super.handleMsg(returnCode, returnMsg);
				// Cases match the codes given to NetParam: 1 type list, 2 update, 3 submit, 4
				// detail.
				switch (returnCode) {
					case 1:
						leaveEntity  = (LeaveEntity) JsonTool.paraseObject(returnMsg,  new TypeToken<LeaveEntity>(){}.getType());
						String type = "";
						for (ApplyTypeListBean item : leaveEntity.getApplyTypeList()) {
							// Each name is prepended, so the order reverses. Items A, B, C give
							// "C,B,A,"; dropping the last character and splitting yields [C, B,
							// A]. In edit mode, the item whose value equals the record's applyType
							// also sets the shown type name.
							type = item.getDictDataName() + "," + type;
							if(leaveBean!=null){
								if(leaveBean.getApplyType().equals(item.getDictDataValue())){
									typeTv.setText(item.getDictDataName());
								}
							}
						}
						if(!TextUtils.isEmpty(type)){
							type = type.substring(0, type.length()-1);
							mLeaveTypes = type.split(",");
						}
						break;
					case 2:
						CommonBean bean = JsonTool.paraseObject(returnMsg, CommonBean.class);
						// Status "1" means success: the caller gets RESULT_OK and this screen
						// closes. The server message is toasted either way.
						if(bean.status.equals("1")){
							setResult(Activity.RESULT_OK);
							finish();
						}
						UiTool.showToast(AddVacationActivity.this, bean.message);
						break;
					case 3:
						CommonBean bean2 = JsonTool.paraseObject(returnMsg, CommonBean.class);
						// A successful new submission opens PersonalLeaveActivity instead of
						// returning a result.
						if (bean2.status.equals("1")) {
							Intent intent = new Intent(AddVacationActivity.this,
									PersonalLeaveActivity.class);
							AddVacationActivity.this.startActivity(intent);
							AddVacationActivity.this.finish();
						}
						UiTool.showToast(AddVacationActivity.this, bean2.message);
						break;
					case 4:
						try
						{
							CommonTool.showLog("detail --- "+returnMsg);
							// The reply must contain imageList, bigImageList and tbApplyLeave. A
							// missing key throws, which skips all image loading, but showEditUi
							// below still runs.
							JSONObject obj = new JSONObject(returnMsg);
							CommonTool.showLog("obj --- "+obj.toString());
							JSONArray imgArray = obj.getJSONArray("imageList");
							obj.getJSONArray("bigImageList");
							JSONObject enti = obj.getJSONObject("tbApplyLeave");
							// leaveBean is replaced by the server copy, whose applyId and imageId
							// are used from here on.
							leaveBean = (CommonLeaveListBean) JsonTool.paraseObject( enti.toString(), new TypeToken<CommonLeaveListBean>(){}.getType());
	
							if(imgArray != null){
								for(int i = 0; i < imgArray.length(); i++){
									NetImageEntity imgbean = new NetImageEntity();
									imgbean.setNetUri(imgArray.get(i).toString());
									
									String imgStr = leaveBean.getImageId();
									CommonTool.showLog("imgStr ------------ "+imgStr);
									// A server image is kept only if one of the comma-separated
									// ids in imageId occurs in its URL. The longest such id becomes
									// its netId, so it is sent back later as a kept image.
									if(StringTool.isNotNull(imgStr)){
										String[] imgArrays = imgStr.split(",");
										String match = null;
										for (String str : imgArrays) {
											// Example: imageId "12,123" and a URL ending in
											// "123.jpg" both contain "12" and "123", so the longer
											// "123" becomes the netId.
											if(imgArray.get(i).toString().contains(str) && (match == null || str.length() > match.length())){
												match = str;
											}
										}
										if(match != null){
											imgbean.setNetId(match);
											imgList.add(imgbean);
										}
									}
								}
							}
							adapter.notifyDataSetChanged();
						}
						catch ( Exception e )
						{
							e.printStackTrace();
						}
						// Runs outside the try, so the form is filled from leaveBean even when
						// image parsing fails.
						showEditUi();
						break;
				}
			}
		};
	}

	/**
	 * 加载请假类型
	 */
	private void loadLeaveType(){
		showProgress();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		// Reply comes back as code 1 and fills mLeaveTypes and leaveEntity.
		NetParam netParam = new NetParam(AddVacationActivity.this, "/leaveapi/loadApplyTypeList", map, handler, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * 加载请假详情
	 */
	private void loadLeaveDetails(){
		showProgress();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("applyId", leaveBean.getApplyId() );
		map.put("isSelf", "");
		// Reply comes back as code 4.
		NetParam netParam = new NetParam(AddVacationActivity.this, "/leaveapi/loadApplyLeaveDetail", map, handler, 4);
		netConnect.addNet(netParam);
	}

	/**
	 * Checks run in a fixed order (phone, contact, contact phone, start, end, duration, type,
	 * reason) and stop at the first failure with a toast. Each value is put into the map once it
	 * passes; only the two contact fields are trimmed.
	 */
	private void commitLeave(){
		Map<String, String> entity = new HashMap<String, String>();
		entity.put("token", GlobalParams.getUserPassword());

		EditText tel = (EditText) findViewById(R.id.leave_tel);
		if(TextUtils.isEmpty(tel.getText().toString())){
			UiTool.showToast(AddVacationActivity.this, "请填写电话");
		}else{
			entity.put("applyPhone", tel.getText().toString());
			EditText contacts = (EditText) findViewById(R.id.leave_contacts_name);
			if(TextUtils.isEmpty(contacts.getText().toString())){
				UiTool.showToast(AddVacationActivity.this, "请填写紧急联系人");
			}else{
				entity.put("contactName", contacts.getText().toString().trim());
				EditText contactsTel = (EditText) findViewById(R.id.leave_contacts_tel);
				if(TextUtils.isEmpty(contactsTel.getText().toString())){
					UiTool.showToast(AddVacationActivity.this, "请填写紧急联系人电话");
				}else{
					entity.put("contactPhone", contactsTel.getText().toString().trim());
					if(TextUtils.isEmpty(start_date.getText().toString())){
						UiTool.showToast(AddVacationActivity.this, "请选择请假开始时间");
					}else{
						entity.put("applyStartTime", start_date.getText().toString());
						if(TextUtils.isEmpty(end_date.getText().toString())){
							UiTool.showToast(AddVacationActivity.this, "请选择请假结束时间");
						}else{
							entity.put("applyEndTime", end_date.getText().toString());
							// The two date texts and 10 are passed to dateCompare as they are; a
							// false result blocks the submit with the minimum-duration toast.
							if(!DateTimePickDialogUtil.dateCompare( start_date.getText().toString(), end_date.getText().toString(), 10)){
								UiTool.showToast(AddVacationActivity.this, "请假时间不能低于1个小时");
							}else{
								// The placeholder text matches no type name, so an unchosen type,
								// or a type list that has not loaded, yields "" and blocks here.
								if(TextUtils.isEmpty(getLeaveType())){
									UiTool.showToast(AddVacationActivity.this, "请选择请假类型");
								}else{
									entity.put("applyType", getLeaveType());

									if (mTogBtn.isChecked()) {//是否离校
										entity.put("isLeave", "1" );//离校
									} else {
										entity.put("isLeave", "0" );//在校
									}

									EditText reason = (EditText) findViewById(R.id.leave_apply_reason);
									if(TextUtils.isEmpty(reason.getText().toString())){
										UiTool.showToast(AddVacationActivity.this, "请填写请假原因");
									}else{
										// Exactly 150 characters passes and 151 is rejected. This
										// is the only branch that leaves with an explicit return.
										if(reason.getText().toString().length() <=150){
											entity.put("applyReason", reason.getText().toString());
										}else{
											UiTool.showToast(AddVacationActivity.this, "请假原因描述不能超过150个字");
											return;
										}
										showProgress();
										// Must run before the NetParam is built, because it fills
										// filenames and adds keepImgId to the same map.
										getFiles(entity);
										NetParam netParam;
										// Without a record the request is a new submission (reply
										// 3); with one, applyId is added and it is an update
										// (reply 2).
										if(leaveBean == null){
											netParam = new NetParam(AddVacationActivity.this, "/leaveapi/submitApplyLeave", entity,filenames, handler, 3);
										}else {
											entity.put("applyId", leaveBean.getApplyId());
											netParam = new NetParam(AddVacationActivity.this, "/leaveapi/updateApplyLeave", entity, filenames, handler, 2);
										}
										netConnect.addNet(netParam);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Maps the trimmed type text back to its value by the first exact name match. It returns ""
	 * when leaveEntity is not loaded yet or nothing matches.
	 */
	private String getLeaveType(){
		String type ="";
		String  string = typeTv.getText().toString().trim();
		if (leaveEntity == null) {
			return type;
		}
		for (ApplyTypeListBean item : leaveEntity.getApplyTypeList()) {
			if(string.equals(item.getDictDataName())){
				type = item.getDictDataValue();
				break;
			}
		}

		return type;
	}

	/**
	 * Every entity with a local path becomes an upload file, and every netId is appended after a
	 * comma. For netIds 7 and 9 the text is ",7,9", which becomes "7,9" once the leading comma is
	 * cut. keepImgId is left out when there are none.
	 */
	private void getFiles(Map<String, String> map){
		filenames.clear();
		String ids = "";
		for (NetImageEntity item : imgList) {
			if(!TextUtils.isEmpty(item.getImgPath())){
				File file = new File(item.getImgPath());
				filenames.add(file);
			}
			if(!TextUtils.isEmpty(item.getNetId())){
				ids += ","+item.getNetId();
			}
		}
		CommonTool.showLog("keepImgId --- "+ids);
		if(!TextUtils.isEmpty(ids)){
			ids = ids.substring(1);
			map.put("keepImgId", ids);
		}
	}

	/**
	 * Fills the form from leaveBean after reply 4. The type name is set by reply 1 instead, and
	 * the toggle is on only when isLeave is "1", the same value commitLeave sends for leaving
	 * school.
	 */
	private void showEditUi(){

		EditText tel = (EditText) findViewById(R.id.leave_tel);
		tel.setText(leaveBean.getApplyPhone());

		EditText contacts = (EditText) findViewById(R.id.leave_contacts_name);
		contacts.setText(leaveBean.getContactName());

		EditText contactsTel = (EditText) findViewById(R.id.leave_contacts_tel);
		contactsTel.setText(leaveBean.getContactPhone());
		start_date.setText(leaveBean.getApplyStartTime());
		end_date.setText(leaveBean.getApplyEndTime());

		mTogBtn.setChecked(leaveBean.getIsLeave().equals("1"));

		EditText reason = (EditText) findViewById(R.id.leave_apply_reason);
		reason.setText(leaveBean.getApplyReason());
	}
}
