/*
 * Lets the signed-in user edit a profile: avatar, sex, birthday, nickname, signature and
 * interests. onCreate builds the views, installs the shared handler and wires one click listener
 * for all controls and popup buttons. It then requests the profile (reply code 1) and the interest
 * dictionary (code 2). Replies arrive in handleMsg, which fills the form via bindData or stores
 * interestList for the interest dialog. An avatar goes from camera or album to a crop activity,
 * then to setCropImg, which uploads it at once. The other fields are sent only on save, after the
 * IM SDK profile is updated if the nickname changed.
 */
package com.evmenia.userself.ui.activity.userinfo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.PicUtil;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.UriUtil;
import com.evmenia.common.entity.CommonBean;
import com.evmenia.common.entity.DictDataBean;
import com.evmenia.common.entity.PersonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.common.view.DatePickerDialog;
import com.evmenia.common.view.DatePickerDialog.DatePickerListener;
import com.evmenia.userself.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.ui.chatting.IMChattingHelper;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.PersonInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"InflateParams", "SdCardPath"})
public class MyInfoEditActivity extends BaseActivity implements DatePickerListener {
	private SimpleDraweeView headerImage;
	private RelativeLayout sexLayout, birthdayLayout, parent;
	private TextView sexTv, birthdayTv, title, interestTv;
	private EditText nameEt, infoEt;
	// Pending values sent by editUserExpand. sex holds "0" or "1" from the dialog, or the raw
	// server value copied in bindData. The other three are read from the form only in
	// setPersonInfo.
	private String sex = "", age = "", name = "", info = "";
	private PersonBean personBean;
	private Button saveBtn;
	private ArrayList<DictDataBean> interestList;
	// Current interest selection as maps with the single key DICT_DATA_ID. bindData and the
	// interest dialog both build maps of this shape, so List.contains can match them by HashMap
	// equality. editUserExpand sends this list as INTEREST_HOBBIES.
	private ArrayList<HashMap> interests = new ArrayList<HashMap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myinfo_edit);
		// initView must run first because setListener attaches listeners to its views and popup.
		// setHandler must run before getData because each NetParam captures the handler when it is
		// built.
		initView();
		setHandler();
		setListener();
		getData();
	}

	/** 控件的初始化 */
	private void initView() {
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("个人信息编辑");
		headerImage = (SimpleDraweeView) findViewById(R.id.headerImg);

		sexLayout = (RelativeLayout) findViewById(R.id.sexLayout);
		sexTv = (TextView) findViewById(R.id.sexTv);

		birthdayLayout = (RelativeLayout) findViewById(R.id.birthdayLayout);
		birthdayTv = (TextView) findViewById(R.id.birthdayTv);

		nameEt = (EditText) findViewById(R.id.nameEt);
		infoEt = (EditText) findViewById(R.id.infoEt);

		interestTv = (TextView) findViewById(R.id.interestTv);

		saveBtn = (Button) findViewById(R.id.saveBtn);

		// The photo-source popup is inflated once and reused. As a focusable, outside-touchable
		// window with a background drawable, it closes when the user taps outside it.
		view = LayoutInflater.from(this).inflate(
				R.layout.item_camera_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		parent = (RelativeLayout) view.findViewById(R.id.parent);
		pop = new PopupWindow(MyInfoEditActivity.this);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
	}

	public void setHandler() {
		handler = new BaseHandler(this, false) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				// Only the first element of the returned array is used; a null or empty array
				// leaves the form as it was.
				case 1:// 获取个人信息
					CommonTool.showLog("-------------------------------------");
					ArrayList<PersonBean> temp = JsonTool.paraseObject(detail,
							new TypeToken<ArrayList<PersonBean>>() {
							}.getType());
					if (temp != null && temp.size() > 0) {
						personBean = temp.get(0);
						bindData();
					}
					break;
				// Stored as parsed; if this yields null, createInterestDialog shows its failure
				// toast instead of a list.
				case 2:// 兴趣爱好列表
					interestList = JsonTool.paraseObject(detail,
							new TypeToken<ArrayList<DictDataBean>>() {
							}.getType());
					break;
				// Reply to editUserExpand; the server message is shown as a toast. Reply code 3
				// from the avatar upload has no case here.
				case 4:// 上传用户扩展信息
					CommonBean bean = JsonTool.paraseObject(detail,
							CommonBean.class);
					UiTool.showToast(MyInfoEditActivity.this, bean.message);
					break;
				}
			}

			@Override
			public void handleFirst() {
				super.handleFirst();
				// Besides the base behaviour, hides the progress indicator that setPersonInfo
				// shows.
				closeProgress();
			};
		};
	}

	/** 获取数据 */
	public void getData() {
		getUserInfo();
		getInterestList();
	}

	/** 事件的监听 */
	public void setListener() {
		// One listener serves both the screen controls and the popup buttons, dispatching on view
		// id. Every popup branch dismisses the window and clears the slide-in animation on
		// ll_popup.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.headerImg) {
					createPhotoDialog();
				} else if (v.getId() == R.id.sexLayout) {
					createSexDialog();
				} else if (v.getId() == R.id.birthdayLayout) {
					createBirthdayDialog();
				} else if (v.getId() == R.id.interestTv) {
					createInterestDialog();
				} else if (v.getId() == R.id.saveBtn) {
					setPersonInfo();
				} else if (v.getId() == R.id.item_popupwindows_camera) {
					// 拍照
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The capture target is a file URI kept in imageUri, because doCrop later
					// points the crop intent at this field rather than at anything in the camera
					// result.
					imageUri = Uri.parse("file:///sdcard/"
							+ PicUtil.getPhotoFileName());
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, PHOTO_CODE);
					pop.dismiss();
					ll_popup.clearAnimation();
				} else if (v.getId() == R.id.item_popupwindows_Photo) {
					// 从相册中选择
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intent, ALBUM_CODE);
					pop.dismiss();
					ll_popup.clearAnimation();
				} else if (v.getId() == R.id.parent
						|| v.getId() == R.id.item_popupwindows_cancel) {
					pop.dismiss();
					ll_popup.clearAnimation();
				}
			}
		};
		headerImage.setOnClickListener(listener);
		sexLayout.setOnClickListener(listener);
		birthdayLayout.setOnClickListener(listener);
		interestTv.setOnClickListener(listener);
		saveBtn.setOnClickListener(listener);

		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
				listener);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
				listener);
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
				listener);
		// parent is the popup's root, so a tap on its empty area closes the popup just like
		// Cancel.
		parent.setOnClickListener(listener);
	}

	public void bindData() {
		if (StringTool.isNotNull(personBean.avatarUrl))
			headerImage.setImageURI(Uri.parse(personBean.avatarUrl));
		// Server sex codes: "1" shows 男 and "0" shows 女. Any other value leaves sexTv unchanged
		// but is still copied into sex and sent back on save.
		if ("1".equals(personBean.sex))
			sexTv.setText("男");
		else if ("0".equals(personBean.sex))
			sexTv.setText("女");
		sex = personBean.sex;
		nameEt.setText(StringTool.getNotNullStr(personBean.nickName));
		birthdayTv.setText(StringTool.getNotNullStr(personBean.age));
		infoEt.setText(StringTool.getNotNullStr(personBean.personalSign));

		// 设置兴趣爱好
		String interest = "";
		// The selection is rebuilt from the server list. For example, dictData [A, B] gives
		// interestTv "A B " with a trailing space, and two maps in interests.
		interests.clear();
		for (int i = 0; personBean.dictData != null
				&& i < personBean.dictData.size(); i++) {
			interest += personBean.dictData.get(i).dictDataName + " ";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("DICT_DATA_ID", personBean.dictData.get(i).dictDataId);
			interests.add(map);
		}
		interestTv.setText(interest);
	}

	private LinearLayout ll_popup;
	private View view;
	private PopupWindow pop;
	// Request codes that onActivityResult routes on: capture, album pick and crop.
	private static final int PHOTO_CODE = 1;
	private static final int ALBUM_CODE = 2;
	private static final int CROP_BIG_CAMERA_PICTURE = 3;
	private Uri imageUri;

	/** 拍照窗口 */
	private void createPhotoDialog() {
		// The keyboard is hidden first so that it does not cover the popup, which is anchored to
		// the bottom of the window.
		UiTool.hideKeyboard(this);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.activity_translate_in));
		pop.showAtLocation(headerImage, Gravity.BOTTOM, 0, 0);
	}

	/** 性别选择对话框 */
	private void createSexDialog() {
		final CustomDialog customDialog = new CustomDialog(this);
		// The array index doubles as the server code: position 0 (女) gives sex "0" and position 1
		// (男) gives "1", matching the mapping in bindData.
		final String[] sexes = { "女", "男" };
		customDialog.bindListLayout(sexes, new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sexTv.setText(sexes[position]);
				sex = position + "";
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}

	/** 生日选择对话框 */
	private DatePickerDialog birthdayDialog;

	private void createBirthdayDialog() {
		// The current label, possibly empty, seeds the picker. The chosen date returns through
		// onOKClick, which writes it back to birthdayTv, where setPersonInfo reads it as age.
		String date = birthdayTv.getText().toString();
		if (TextUtils.isEmpty(date))
			date = "";
		birthdayDialog = new DatePickerDialog(this, R.style.Theme_Dialog_NoTitle, date, "请选择生日", MyInfoEditActivity.this);
		UiTool.setDialog(this, birthdayDialog, Gravity.CENTER, ViewGroup.LayoutParams.FILL_PARENT, 0.9, -1);
	}

	/** 获取用户信息 */
	protected void getUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// The token comes from GlobalParams.getUserPassword(), and the reply reaches handleMsg
		// with code 1.
		params.put("token", GlobalParams.getUserPassword());
		params.put("CARD", "");
		NetParam netParam = new NetParam(MyInfoEditActivity.this,
				"/Dating/aboutUserInfoQuery", params, handler, 1);
		netConnect.addNet(netParam);
	}

	/** 获取兴趣爱好列表 */
	private void getInterestList() {
		Map<String, String> params = new HashMap<String, String>();
		// Fetches the dictionary entries under code DATE_TYPE as the selectable interests; the
		// reply has code 2.
		params.put("DICT_CODE", "DATE_TYPE");
		NetParam netParam = new NetParam(MyInfoEditActivity.this,
				"/Dating/queryBaseDictDataByDictCode", params, handler, 2);
		netConnect.addNet(netParam);
	}

	/** 兴趣选择对话框 */
	private void createInterestDialog() {
		// Without a loaded dictionary the dialog cannot be built, so only a toast is shown.
		if (interestList == null || interestList.isEmpty()) {
			UiTool.showToast(MyInfoEditActivity.this, "兴趣爱好列表获取失败！");
			return;
		}

		// Three arrays parallel to interestList, indexed by the item position in the dialog.
		final String[] interestArray = new String[interestList.size()];
		final String[] interestValueArray = new String[interestList.size()];
		final String[] interestIdArray = new String[interestList.size()];
		// Items are preselected by matching dictDataId against the current selection, which the
		// saved selection also uses.
		final boolean[] selectItemArray = new boolean[interestList.size()];
		for (int i = 0; i < interestList.size(); i++) {
			DictDataBean baseDict = interestList.get(i);
			interestArray[i] = baseDict.dictDataName;
			interestIdArray[i] = baseDict.dictDataId;
			interestValueArray[i] = baseDict.dictDataValue;
			HashMap<String, String> selected = new HashMap<String, String>();
			selected.put("DICT_DATA_ID", baseDict.dictDataId);
			if (interests.contains(selected)) {
				selectItemArray[i] = true;
			}
		}

		AlertDialog mDialog = new AlertDialog.Builder(MyInfoEditActivity.this).setTitle("兴趣类型")
				.setMultiChoiceItems(interestArray, selectItemArray, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// Checks only update this local array. Cancel discards them because the
						// next opening rebuilds the array from interests.
						selectItemArray[which] = isChecked;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String interestStr = "";
						// On confirm the selection is replaced, not merged, by the checked items
						// in dictionary order.
						interests.clear();
						for (int i = 0; i < selectItemArray.length; i++) {
							if (selectItemArray[i]) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("DICT_DATA_ID", interestIdArray[i]);
								interestStr += interestArray[i];
								interests.add(map);
							}
							// A space follows each checked item except one at the final index.
							// With three items, checking 0 and 2 gives "A C", while checking 0 and
							// 1 gives "A B ".
							if (selectItemArray[i] && i != selectItemArray.length - 1) {
								interestStr += " ";
							}
						}
						interestTv.setText(interestStr);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		mDialog.show();
	}

	//////////////////////////////////////////////////////////////上传头像//////////////////////////////////////////////////////////////////////////
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera capture goes on to cropping only on RESULT_OK; album and crop results are
		// handled whenever data is present.
		switch (requestCode) {
		case PHOTO_CODE:
			if (resultCode == RESULT_OK)
				doCrop();
			break;
		case ALBUM_CODE:
			if (data != null && data.getData() != null) {
				// The picked content URI replaces imageUri and goes straight to startPhotoZoom.
				imageUri = data.getData();
				startPhotoZoom(imageUri);
			}
			break;
		case CROP_BIG_CAMERA_PICTURE:
			// 处理结果
			if (data != null) {
				setCropImg(data);
			}
			break;
		}
	}

	private void doCrop() {
		// Looks up the activities that handle the crop action and, if one exists, sends an
		// explicit intent to the first match. The request asks for a 300x300 square returned
		// inline as the data extra that setCropImg reads.
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);
		int size = list.size();
		if (size == 0) {
			Toast.makeText(this, "can't find crop app", Toast.LENGTH_SHORT)
					.show();
		} else {
			intent.setData(imageUri);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			Intent i = new Intent(intent);
			ResolveInfo res = list.get(0);
			i.setComponent(new ComponentName(res.activityInfo.packageName,
					res.activityInfo.name));
			startActivityForResult(i, CROP_BIG_CAMERA_PICTURE);
		}
	}

	public void startPhotoZoom(Uri uri) {
		if (uri != null) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			// From KitKat on, the picked URI is resolved to a filesystem path with UriUtil and
			// passed as a file URI; older versions pass it unchanged. A null uri starts nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				String url = UriUtil.getPath(this, uri);
				intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
			} else {
				intent.setDataAndType(uri, "image/*");
			}
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, CROP_BIG_CAMERA_PICTURE);
		}
	}
	public File tempFile;// 临时缓存用的头像图片
	/**
	 * 设置图片
	 * 
	 * @param picdata
	 */
	private void setCropImg(Intent picdata) {
		// The crop result carries the bitmap under the data extra because return-data was
		// requested. It is shown, saved to a file and uploaded straight away, without waiting for
		// the save button.
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap bm = bundle.getParcelable("data");
			headerImage.setImageBitmap(bm);
			String filepath = CommonTool.saveBitmap2file(bm);// 保存图片
			tempFile = new File(filepath);
			editUserAvatar();
		}
	}

	// 修改用户头像
	public void editUserAvatar() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		ArrayList<File> files = new ArrayList<File>();
		if (tempFile != null)
			files.add(tempFile);
		// Sends tempFile in the file list along with the token; if tempFile is null the list is
		// empty. The reply has code 3.
		NetParam netParam = new NetParam(MyInfoEditActivity.this, "/Dating/aboutUserAvatarUrlUpdate", params, files, handler, 3);
		netConnect.addNet(netParam);
	}

	//////////////////////////////////////////////////////////////上传用户扩展信息/////////////////////////////////////////////////////////////////////////	
	/** 上传用户扩展信息 */
	private void editUserExpand() {
		// Object-typed because INTEREST_HOBBIES carries the interests list of maps rather than a
		// string.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("SEX", StringTool.getNotNullStr(sex));
		params.put("AGE", StringTool.getNotNullStr(age));
		params.put("NICK_NAME", StringTool.getNotNullStr(name));
		params.put("PERSONAL_SIGN", StringTool.getNotNullStr(info));
		params.put("INTEREST_HOBBIES", interests);
		NetParam netParam = new NetParam(MyInfoEditActivity.this, "/Dating/aboutUserInfoExpandUpdate", params, handler, 4);
		netConnect.addNet(netParam);
	}

	/** 提交数据 */
	private void setPersonInfo() {
		// The birthday label is what is sent as AGE and as the IM birth field.
		name = nameEt.getText().toString();
		age = birthdayTv.getText().toString();
		info = infoEt.getText().toString();
		PersonInfo personInfo = new PersonInfo();
		personInfo.setBirth(age);
		personInfo.setNickName(name);
		personInfo.setSign(info);
		if ("0".equals(sex))
			personInfo.setSex(PersonInfo.Sex.FEMALE);
		else if ("1".equals(sex))
			personInfo.setSex(PersonInfo.Sex.MALE);

		// An empty nickname stops here with a toast and no request.
		if (StringTool.isNotNull(name)) {
			showProgress();
			// When no profile was loaded or the nickname is unchanged, the IM SDK update is
			// skipped and only the server fields are saved.
			if(personBean == null || name.equals(personBean.nickName)){
				editUserExpand();
				return;
			}
			ECDevice.setPersonInfo(personInfo, new ECDevice.OnSetPersonInfoListener() {
				@Override
				public void onSetPersonInfoComplete(ECError e, int version) {
					// The returned version is stored before the error check, so it is recorded on
					// failure too. Only error code 200 goes on to the server update; any other
					// code closes the progress and shows a retry message.
					IMChattingHelper.getInstance().mServicePersonVersion = version;
					CommonTool.showLog("错误码=" + e.errorCode);
					if (200 == e.errorCode) {
						setResult(RESULT_OK);
						editUserExpand();
					} else {
						UiTool.showToast(MyInfoEditActivity.this, "设置失败,请稍后重试");
						closeProgress();
					}
				}
			});
		} else
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onOKClick(String year, String month, String date) {
		// Joined as year-month-date from the parts exactly as the picker supplies them; e.g. 1990,
		// 05, 12 gives 1990-05-12.
		birthdayTv.setText(year + "-" + month + "-" + date);
	}
	
	@Override
	public void finish() {
		// Every exit reports RESULT_OK, so the caller sees success even when nothing was saved.
		setResult(RESULT_OK);
		super.finish();
	}
}
