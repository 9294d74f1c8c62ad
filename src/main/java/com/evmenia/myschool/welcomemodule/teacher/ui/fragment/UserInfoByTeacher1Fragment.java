/*
 * Lets a teacher upload photos of required documents for a student and then submit them. On
 * creation it requests the list of required picture types (reply 1) and the pictures already
 * uploaded (reply 4), and copies each uploaded picture onto the row with the same idcard_code. All
 * requests share one handler that switches on the request number passed with each NetParam.
 * Tapping a row remembers its position and opens a bottom dialog for camera or gallery. The chosen
 * file is uploaded with that row's id as pictype (reply 2), and the returned url and picId are
 * written into the row. Submit sends the rows only when every row has a picId (reply 3), and
 * closes the screen on success.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ResultPicBean;
import com.evmenia.myschool.welcomemodule.student.entity.StudentPicBean;
import com.evmenia.myschool.welcomemodule.student.entity.UserInfoModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.StudentPicAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * <p>
 * <b>教师个人信息上传</b>
 * </p>
 * 
 * 
 */
public class UserInfoByTeacher1Fragment extends WelcomeBaseByTeacherFragment implements OnClickListener {

	/**
	 * Request codes passed to startActivityForResult, so onActivityResult can tell a camera shot
	 * from a gallery pick.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;

	private static final int PHOTO_REQUEST_GALLERY = 2;
	private StudentPicBean picBean;
	private ArrayList<ResultPicBean> resultListBean;
	private ListView picList;
	private Button submit;
	private Dialog mDialog;
	/**
	 * Index of the last tapped row in listBean, or -1 before any tap; uploadImage sends nothing
	 * while it is negative.
	 */
	private int positionInt = -1;
	private Button btn_open_camera;
	private Button btn_choose_img;
	private Button btn_cancel;
	private int mClickId;
	/**
	 * Output file of the latest camera() call, kept until onActivityResult uploads it.
	 */
	private File tempFile;
	private UserInfoModel model;
	private ArrayList<StudentPicBean> listBean = new ArrayList<StudentPicBean>();

	private String idcardPositiveUrl;
	private String idcardOppositeUrl;
	private String idcardHandPositiveUrl;
	private String lqtzsHandOppositeUrl;
	private StudentPicAdapter adapter;
	/**
	 * Set by reply 4 when the number of uploaded results equals the number of rows.
	 */
	private boolean isUploadComplete = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_welcomemodule_user_info_by_teacher, container, false);
		setText("个人证件上传");
		initView(view);
		initEvent();
		// Must run before the two requests below, because each NetParam is built with the current
		// handler field.
		setHandler();
		getInitData();
		getPicData();
		return view;
	}

	private void getInitData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", studentId);
		// The trailing 1 is the returnType that handleMsg switches on; the detail request below
		// uses 4.
		NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/query_student_pic_type", map, handler, 1);
		new NetConnect().addNet(netParam);
	}

	private void getPicData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", studentId);
		NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_oneself_detail_info_new", map, handler, 4);
		new NetConnect().addNet(netParam);
	}

	private void initEvent() {
	}

	private void initView(View view) {
		picList = (ListView) view.findViewById(R.id.pic_list);
		LayoutInflater inflaterFoot = LayoutInflater.from(getActivity());
		View footView = inflaterFoot.inflate(R.layout.welcomemodule_layout_teacher_userinfo_foot, null);
		// The footer holds the submit button and is added as not selectable, so taps on it never
		// reach the item listener.
		picList.addFooterView(footView, null, false);
		adapter = new StudentPicAdapter(getActivity(), listBean);
		picList.setAdapter(adapter);
		picList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommonTool.showLog("position ---- " + position);
				// With no header view, the list position equals the index in listBean.
				positionInt = position;
				showDialog();
			}
		});
		submit = (Button) footView.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		initDialog();
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleMsg(int returnType, String infoStr) {
				// Called for every reply, including the two start-up requests that never called
				// showProgress.
				closeProgress();
				CommonTool.showLog(returnType + infoStr);
				Gson gson = new Gson();
				// Any JSON or parsing failure is caught and printed, leaving the rows as they
				// were.
				try {
					JSONObject obj = new JSONObject(infoStr);
					switch (returnType) {
					case 1:
						CommonTool.showLog("obj.getJStoString() --- " + obj.getJSONArray("list").toString());
						ArrayList<StudentPicBean> temp = JsonTool.paraseObject(obj.getJSONArray("list").toString(),
								new TypeToken<ArrayList<StudentPicBean>>() {
								}.getType());
						// Replaces the contents in place, so the adapter, which holds this same
						// list, sees the new rows after notifyDataSetChanged.
						listBean.clear();
						CommonTool.showLog("picList --- " + listBean.size());
						listBean.addAll(temp);
						adapter.notifyDataSetChanged();
						break;
					case 2:
						String picType = obj.optString("picType");
						String url = obj.optString("picUrl");
						String id = obj.optString("picId");
						upLoadResult(picType, url, id);
						break;
					case 3:
						String message = obj.optString("message");
						boolean isSuccess = obj.optBoolean("isSuccess");
						ToastUtil.showMessage(message);
						if (isSuccess) {
							finish();
						}
						break;
					case 4:
						resultListBean = JsonTool.paraseObject(obj.getJSONArray("list").toString(),
								new TypeToken<ArrayList<ResultPicBean>>() {
								}.getType());
						// For each row, every result with an equal, non-null idcard_code is copied
						// in, so the last match wins; rows with no match keep their values.
						for (StudentPicBean bean : listBean) {
							for (ResultPicBean resultBean : resultListBean) {
								if (StringTool.isNotNull(bean.idcard_code) && StringTool.isNotNull(resultBean.idcard_code) && resultBean.idcard_code.equals(bean.idcard_code)) {
									bean.idcard_url = resultBean.idcard_url;
									bean.picId = resultBean.idcard_picid;
								}
							}
						}
						// A new adapter is built over the same list instead of notifying the old
						// one.
						adapter = new StudentPicAdapter(getActivity(), listBean);
						picList.setAdapter(adapter);
						// Compares only counts, not codes: 3 rows and 3 returned results set the
						// flag even if codes differ.
						if(listBean!=null&&resultListBean != null&&listBean.size()==resultListBean.size()){
							isUploadComplete = true;
						}
						break;

					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void handleError() {
				closeProgress();
			}
		};
	}

	private void upLoadResult(String picType, String url, String id) {
		// Rebuilds listBean from a copy with the same objects in the same order, after updating
		// the tapped row.
		ArrayList<StudentPicBean> listTemp = new ArrayList<StudentPicBean>();
		listTemp.addAll(listBean);
		listBean.clear();
		// Uses the position stored when the row was tapped, which uploadImage already checked to
		// be non-negative.
		picBean = listTemp.get(positionInt);
		if (picBean != null) {
			picBean.idcard_url = url;
			picBean.picId = id;
		}
		for (StudentPicBean bean : listTemp) {
			CommonTool.showLog("bean --- " + bean.idcard_url);
			listBean.add(bean);
		}
		adapter = new StudentPicAdapter(getActivity(), listBean);
		picList.setAdapter(adapter);
	}

	private void setData() {
	}

	private void initDialog() {
		mDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_schoolnews_img_sel, null);
		btn_open_camera = (Button) view.findViewById(R.id.btn_open_camera);
		btn_choose_img = (Button) view.findViewById(R.id.btn_choose_img);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_open_camera.setOnClickListener(this);
		btn_choose_img.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		mDialog.setContentView(view);
	}

	/**
	 * Shows the shared dialog pinned to the screen bottom at full width with no decor padding.
	 */
	private void showDialog() {
		mDialog.show();
		WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		mDialog.getWindow().setAttributes(layoutParams);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Camera and gallery launch their intent first and then dismiss the dialog; cancel only
		// dismisses.
		if (id == R.id.btn_open_camera) {
			camera();
			mDialog.dismiss();
		} else if (id == R.id.btn_choose_img) {
			gallery();
			mDialog.dismiss();
		} else if (id == R.id.btn_cancel) {
			mDialog.dismiss();
		} else if (id == R.id.submit) {
			submitInfo();
		}
	}

	private void submitInfo() {
		ArrayList<Map<String, Object>> array = new ArrayList<Map<String,Object>>();
		// The first row without a picId stops the whole submit with a toast and no request; an
		// empty list submits an empty array.
		for (StudentPicBean bean : listBean) {
			try {
				if (!TextUtils.isEmpty(bean.picId)) {
					Map<String, Object> obj = new HashMap<String, Object>();
					obj.put("idcard_code", bean.idcard_code);
					obj.put("idcard_name", bean.idcard_name);
					// The server's idcard_url field receives the picture id returned by the
					// upload, not the URL.
					obj.put("idcard_url", bean.picId);
					obj.put("show_sort", bean.show_sort);
					array.add(obj);
				} else {
					// 有证件未上传时不提交
					ToastUtil.showMessage("请按要求完成相关证件上传");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", studentId);
		map.put("flowId", flowId);
		map.put("list", array);
		NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/update_oneself_detail_info_new", map, handler, 3);
		new NetConnect().addNet(netParam);
	}

	/**
	 * 选择相册
	 */
	public void gallery() {
		// Opens any image picker; the result arrives with request code PHOTO_REQUEST_GALLERY.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 选择相机
	 */
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断是否存在sdcard
		if (hasSdcard()) {
			// Uses the public Pictures folder of external storage, created if absent; the
			// millisecond timestamp gives each shot a new file name.
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// 判断路径文件夹是否存在，不存在则创建
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 这里保证每次都是要新创建文件
			tempFile = new File(dir, System.currentTimeMillis() + ".jpg");
			// file转uri
			Uri imageUri = Uri.fromFile(tempFile);
			// 拍照
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
		} else {
			ToastUtil.showMessage("未找到存储卡，无法存储照片！");
		}
	}

	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			return true;
		} else {

			return false;
		}

	}

	/**
	 * Resolves a picked image to a file path: a null or "file" scheme returns the URI path, a
	 * content URI is queried for the DATA column of its first row, and any other scheme or empty
	 * cursor yields null.
	 */
	public String getAbsolutePath(final Context context, final Uri uri) {
		if (uri == null) {
			return null;
		}

		String data = null;

		if (uri.getScheme() == null) {
			data = uri.getPath();
		} else if ("file".equals(uri.getScheme())) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery branch ignores resultCode and relies on data being null when nothing was
		// picked; an unresolved path skips the upload.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				String path = getAbsolutePath(getActivity(), uri);
				if (path != null) {
					uploadImage(new File(path));
				}
			}

		} else if (requestCode == PHOTO_REQUEST_CAREMA) {
			// A cancelled shot uploads nothing.
			if (resultCode != Activity.RESULT_CANCELED) {
				// Uploads the file named by the latest camera() call, which the camera app was
				// asked to write through EXTRA_OUTPUT.
				uploadImage(tempFile);
			}

		}

		// The superclass call runs for every request code, after any upload has been queued.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传当前选中证件的图片
	 * 
	 * @param tempFile
	 */
	private void uploadImage(File tempFile) {
		ArrayList<File> _files = new ArrayList<File>();
		_files.add(tempFile);
		String pictype = "";
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", studentId);
		// Without a tapped row the progress started above is closed again and nothing is sent; a
		// row with no id sends an empty pictype.
		if (positionInt >= 0) {
			picBean = listBean.get(positionInt);
			if (picBean != null && StringTool.isNotNull(picBean.id)) {
				pictype = picBean.id;
			}
			map.put("pictype", pictype);
			// This NetParam carries the file list, and its reply arrives as returnType 2, which
			// updates the tapped row.
			NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/update_oneself_info_pic", map, _files, handler, 2);
			new NetConnect().addNet(netParam);
		} else {
			closeProgress();
		}
	}
}
