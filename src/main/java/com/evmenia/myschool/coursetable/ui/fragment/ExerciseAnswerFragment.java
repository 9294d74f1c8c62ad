/*
 * Lets a teacher view and submit the answer to one exercise session, made of text plus pictures.
 * On creation it asks the server for any earlier answer for the bean's subject, week, day and
 * node, and the reply fills the text box and appends server pictures to the urls list that backs
 * the grid. New pictures are picked through the host activity and come back through setData, which
 * appends each one to both urls and filenames. Deleting a grid cell either records a server
 * picture id for removal or drops a local file. The submit button then sends the text, the kept
 * and removed ids and the new files in one request.
 */
package com.evmenia.myschool.coursetable.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.ExerciseAnswer;
import com.evmenia.myschool.coursetable.entity.ExerciseListBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.userself.ui.adapter.MyPostGridAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExerciseAnswerFragment extends Fragment implements View.OnClickListener, MyPostGridAdapter.DeletePicImp {

	/**
	 * Request codes passed to startActivityForResult and matched again in setData's switch, so the
	 * two must stay in step.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int IMAGE_CODE = 2;

	private View view;
	private Button rightBtn;
	private LinearLayout rightView;
	private ProgressDialog mProgressDialog;
	private EditText contextText;
	private GridView gridView;
	private MyPostGridAdapter adapter;
	private Activity activity;
	private View popview, root_view;
	private LinearLayout ll_popup;
	private PopupWindow pop;
	private RelativeLayout parent;
	private boolean isShow = false;
	private File tempFile;
	/**
	 * Camera file name, kept between starting the camera in onClick and rebuilding the same path
	 * in setData.
	 */
	private String fileName;
	/**
	 * Local files to upload, in the same order as the local pictures that follow the server
	 * pictures in urls.
	 */
	private ArrayList<File> filenames = new ArrayList<File>();
	/**
	 * Grid contents: server pictures first (uri set, no bitmap), then local pictures (bitmap set,
	 * no uri).
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	private TextView submitBtn, titleText;
	/**
	 * Server picture ids the user deleted, joined into delePicStr at submit time.
	 */
	private ArrayList<String> delFileNameList = new ArrayList<String>();
	private String subjectRollcall, signState;
	private TeacherCourseBean course;
	private boolean isSubmit = false;
	/**
	 * Number of server pictures at the front of urls; deletePic subtracts it from a grid position
	 * to find the matching index in filenames.
	 */
	private int oldSize = 0;
	private String delePicStr = "", contentInfo = "";

	private ExerciseAnswer answerBean;
	private ExerciseListBean bean;

	/**
	 * Private preference store holding a draft of the answer text under the key "content".
	 */
	private SharedPreferences exerciseConfig;
	private SharedPreferences.Editor answerEdit;

	/**
	 * Callback for both requests: code 1 is the answer query from getData, code 2 is the submit
	 * from postData.
	 */
	public BaseHandler handler = new BaseHandler(activity) {
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				// The query reply is parsed into answerBean before initData reads it.
				answerBean = (ExerciseAnswer) JsonTool.paraseObject(detail, new TypeToken<ExerciseAnswer>() {
				}.getType());
				initData();
				break;
			// The submit reply is JSON with an isSuccess flag; on success the host activity is
			// closed, and on failure or a parse error a toast is shown.
			case 2:
				try {
					JSONObject o = new JSONObject(detail);
					boolean isSuccess = o.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(getActivity(), "提交解答成功");
						getActivity().finish();
					} else {
						UiTool.showToast(getActivity(), "提交解答失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					UiTool.showToast(getActivity(), "提交解答失败");
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Clears the submit flag and closes the progress dialog for either request.
			isSubmit = false;
			UiTool.closeProgress(mProgressDialog);
		}
	};

	/**
	 * Keeps the exercise whose answer is shown; onCreateView only queries the server when this
	 * bean is set.
	 */
	public ExerciseAnswerFragment(ExerciseListBean bean) {
		this.bean = bean;
		CommonTool.showLog("bean--------------- " + bean.subjectCode);
	}

	public ExerciseAnswerFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CommonTool.showLog("onCreateView--------------- ");
		view = inflater.inflate(R.layout.fragment_answer_exercise, container, false);
		initView();
		// Without a bean no query is made and the form starts with only the saved draft text.
		if (bean != null) {
			getData();
		}
		return view;
	}

	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	private void initView() {
		// Reads back any draft text saved before a picker was opened, so text typed before leaving
		// for the camera or gallery reappears.
		exerciseConfig = getContext().getSharedPreferences("exerciseConfig", Context.MODE_PRIVATE);
		answerEdit=exerciseConfig.edit();
		
		// These views belong to the host activity's layout, not the fragment's, so this needs the
		// fragment to be attached; the right-hand title button is hidden here.
		rightView = (LinearLayout) getActivity().findViewById(R.id.right_view);
		rightBtn = (Button) getActivity().findViewById(R.id.right_btn);

		rightView.setOnClickListener(null);
		rightView.setVisibility(View.GONE);

		// Builds the bottom popup offering camera, gallery or cancel; setListener wires its three
		// buttons to onClick.
		popview = LayoutInflater.from(getActivity()).inflate(R.layout.item_camera_popupwindows, null);
		ll_popup = (LinearLayout) popview.findViewById(R.id.ll_popup);
		root_view = view.findViewById(R.id.root_view);

		pop = new PopupWindow(getActivity());
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(popview);

		gridView = (GridView) view.findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 选中时绘制颜色

		// The adapter shares the urls list and calls back into deletePic, so changes to urls must
		// be followed by notifyDataSetChanged.
		adapter = new MyPostGridAdapter(getActivity(), urls, this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		contextText = (EditText) view.findViewById(R.id.postedContentEt);
		String answerContent=exerciseConfig.getString("content","");
		if(StringTool.isNotNull(answerContent)){
			contextText.setText(answerContent);
		}
		submitBtn = (TextView) view.findViewById(R.id.post_btn);
		titleText = (TextView) view.findViewById(R.id.postedTitleEt);

		submitBtn.setOnClickListener(this);
		// 初始化控件点击事件
		setListener();

	}

	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) { // 左上方返回按钮
			getActivity().finish();
		}
	}

	public void getData() {
		mProgressDialog = UiTool.showProgress(getActivity(), mProgressDialog);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectCode", bean.subjectCode);
		params.put("studyWeek", bean.studyWeek);
		params.put("week", bean.weekDay);
		params.put("node", bean.node);

		// Request code 1 routes the reply to the query branch of the handler.
		NetParam netParam = new NetParam(getActivity(), "/exercise/queryExerciseAnswer", params, handler,
				1);
		new NetConnect().addNet(netParam);
	}

	public void postData() {
		UiTool.showProgress(getActivity(), mProgressDialog);
		CommonTool.showLog("delePicStr ---- " + delePicStr);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectCode", bean.subjectCode);
		params.put("studyWeek", bean.studyWeek);
		params.put("week", bean.weekDay);
		params.put("node", bean.node);
		params.put("subjectName", bean.subjectName);
		// Title is the exercise fields joined by dashes, e.g. subject "Math", week 3, day 2, node
		// 1 gives "Math-3-2-1".
		params.put("publishTitle",
				bean.subjectName + "-" + bean.studyWeek + "-" + bean.weekDay + "-" + bean.node);
		contentInfo = contextText.getText() + "";
		params.put("publishContent", contentInfo);
		// Removed ids are only sent when at least one server picture was deleted.
		if (StringTool.isNotNull(delePicStr))
			params.put("removedPicture", delePicStr);
		// The earlier comma-separated picture id string is sent back as is, or an empty string
		// when there was no earlier answer.
		if (answerBean != null && StringTool.isNotNull(answerBean.publishPicture)) {
			params.put("publishPicture", answerBean.publishPicture);
		} else {
			params.put("publishPicture", "");
		}
		// New local files go along with the form under the label "picture"; code 2 routes the
		// reply to the submit branch.
		NetParam netParam = new NetParam(getActivity(), "/exercise/teacherExerciseAnswer", params, filenames,
				handler, 2, "picture");
		new NetConnect().addNet(netParam);
	}

	/**
	 * 根据已提交的解答初始化内容和图片
	 */
	private void initData() {
		if (answerBean != null) {
			if (StringTool.isNotNull(answerBean.publishContent)) {
				contextText.setText(answerBean.publishContent);
			}
			String picUrl = "/exercise/downAttach";
			if (StringTool.isNotNull(answerBean.publishPicture)) {
				// publishPicture is a comma-separated list of picture ids, e.g. "a,b" gives two
				// grid cells.
				String[] picArray = answerBean.publishPicture.split(",");
				if (picArray != null) {
					// Counts every split entry, including empty ones that the loop below skips.
					oldSize = picArray.length;
					for (int i = 0; i < picArray.length; i++) {
						if (StringTool.isNotNull(picArray[i])) {
							MyPic pic = new MyPic();
							// The full picture and its thumbnail differ only in the id, which gets
							// an "LS" prefix for the thumbnail. The id is last in the JSON params,
							// and deletePic relies on that to pull it out again.
							String picUrlStr = "http://app.school.example:8891/magus" + picUrl + "?params={\"token\":\""
								 	+ GlobalParams.getUserPassword() + "\",\"pictureId\":\""
									+ picArray[i] + "\"}";
							CommonTool.showLog("pictureId ------- " + picArray[i]);
							pic.uri = Uri.parse(picUrlStr);
							pic.thumbnailUri = Uri.parse("http://app.school.example:8891/magus" + picUrl
									+ "?params={\"token\":\"" + GlobalParams.getUserPassword()
									+ "\",\"pictureId\":\"LS" + picArray[i] + "\"}");
							// Server pictures carry no bitmap, which is how deletePic tells them
							// apart from local ones.
							urls.add(pic);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 初始化
		this.activity = activity;
	}

	/**
	 * 初始化控件的事件监听
	 */
	@SuppressLint("SdCardPath")
	private void setListener() {
		// 拍照监听
		popview.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
		// 相册选择图片监听
		popview.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		// 取消按钮
		popview.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
		// 事件监听
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 通过点击位置判断执行哪种方法
			@SuppressLint("SdCardPath")
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// A click on the position just past the last picture opens the picture chooser,
				// and a click on a picture opens it full size.
				if (arg2 == urls.size()) {
					// The limit counts only newly added local files, not server pictures already
					// in the grid.
					if (filenames.size() < 6) {

						if (activity != null) {

							String contextStr = contextText.getText() + "";
							if (StringTool.isNotNull(contextStr)) {
								// Saves the text before leaving for a picker, so initView can
								// restore it if the view is rebuilt.
								answerEdit.putString("content", contextStr);
								answerEdit.commit();
							}
							
							ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(),
									R.anim.activity_translate_in));
							pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
						}
					} else {
						UiTool.showToast(activity, "一次最多上传6张图片");
					}

				} else {
					// Only server pictures have a uri, so clicks on local pictures do nothing.
					if(urls.get(arg2).uri != null) {

						Intent intent = new Intent(getActivity(), ShowImageActivity.class);
						intent.putExtra("url", urls.get(arg2).uri.toString());
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 监听器实例
	 */
	@SuppressLint("SdCardPath")
	public void onClick(View view) {
		if (view.getId() == R.id.item_popupwindows_camera) {// 拍照
			// 判断SD卡是否存在

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					// The name comes from the current time, e.g. 1700000000000 gives
					// "1700000000000.JPEG", and the camera writes the photo to that file in the
					// temp folder on external storage.
					fileName = String.valueOf(System.currentTimeMillis() + ".JPEG");
					File dir = new File(Environment.getExternalStorageDirectory() + "/temp");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(dir, fileName);
					Uri u = Uri.fromFile(f);
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,u);
					// Started on the host activity, so the result arrives there and has to be
					// forwarded to setData.
					getActivity().startActivityForResult(intent, TAKE_PICTURE);
				} catch (ActivityNotFoundException e) {
					UiTool.showToast(getActivity(), "没有找到储存目录");
				}

			} else {
				UiTool.showToast(getActivity(), "没有储存卡");
			}
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (view.getId() == R.id.item_popupwindows_Photo) {// 相册选择图片
			CommonTool.showLog("urls.size1 ------------ " + urls.size());
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

			CommonTool.showLog("requestCode ----------------- 2");
			getActivity().startActivityForResult(intent, IMAGE_CODE);
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (view.getId() == R.id.parent || view.getId() == R.id.item_popupwindows_cancel) {
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (view.getId() == R.id.post_btn) {
			// Joins the deleted ids with a leading comma and then drops the first character, e.g.
			// ids a and b give ",a,b" and then "a,b".
			delePicStr = "";
			for (int i = 0; i < delFileNameList.size(); i++) {
				delePicStr = delePicStr + "," + delFileNameList.get(i);
			}

			if (StringTool.isNotNull(delePicStr))
				delePicStr = delePicStr.substring(1, delePicStr.length());
			CommonTool.showLog("delePicStr ------------ " + delePicStr);

			contentInfo = contextText.getText() + "";
			boolean isModify = true;
			if (StringTool.isNotNull(delePicStr)) {
			} else {
				if (StringTool.isNotNull(contentInfo)) {
					if (answerBean != null
							&& (!contentInfo.equals(answerBean.publishContent)
									|| !answerBean.pictureNum.equals(urls.size() + ""))) {
						isModify = true;
					}
				} else {
					if (answerBean != null
							&& (StringTool.isNotNull(answerBean.publishContent) || !answerBean.pictureNum
									.equals(urls.size() + ""))) {
						isModify = true;
					}
				}
			}
			if (!isModify) {
				UiTool.showToast(getActivity(), "未作任何修改");
			} else
				postData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyPic pic;
		// Only local pictures hold bitmaps, so only those are recycled before the shared lists are
		// emptied.
		for (int i = 0; i < urls.size(); i++) {
			pic = urls.get(i);
			if ((pic.bmp != null) && (!pic.bmp.isRecycled())) {
				pic.bmp.recycle();
			}
		}
		urls.clear();
		filenames.clear();
		delFileNameList.clear();
	}

	@Override
	public void deletePic(int position) {
		// Picks one of two paths by whether the cell has a bitmap, i.e. whether it came from the
		// server or was added locally.
		MyPic pic = urls.get(position);
		String delFileName;
		if (pic.bmp == null) {
			String temp = pic.uri.toString();
			HashMap<String, String> map = new HashMap<String, String>();
			// The uri ends in pictureId":"ID"}; the last colon plus two skips the colon and the
			// opening quote, and dropping the last two characters removes the closing quote and
			// brace, leaving ID as long as the id has no colon.
			int httpPosition = temp.lastIndexOf(":") + 2;
			delFileName = temp.substring(httpPosition);

			delFileName = delFileName.substring(0, delFileName.length() - 2);
			map.put("delFileName", delFileName);
			delFileNameList.add(delFileName);
			// One fewer server picture now sits before the local ones, which keeps position minus
			// oldSize aligned with filenames.
			oldSize--;
		} else {
			pic.bmp.recycle();
			// Local pictures follow the server ones, e.g. with oldSize 2 a click on position 3
			// removes filenames index 1.
			filenames.remove(position - oldSize);
		}

		urls.remove(position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Entry point for the picker results forwarded from the host activity; it adds one local
	 * picture to both urls and filenames.
	 */
	public void setData(Activity activity, int requestCode, Intent data) {
		String path = "";
		switch (requestCode) {
		case TAKE_PICTURE:
			File f = new File(Environment.getExternalStorageDirectory() + "/temp/" + fileName);
			try {
				// Registers the captured photo with the media store and then asks the store for
				// its file path, falling back to the uri path when the query gives no cursor.
				Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), f.getAbsolutePath(),null,null));
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
				if (cursor != null) {
					int photocolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(photocolumn);
				} else {
					path = uri.getPath();
				}
				try {
					// Any failure here leaves both lists unchanged, so urls and filenames stay
					// aligned.
					Bitmap bm = CommonTool.revitionImageSize(path);
					MyPic pic = new MyPic();
					pic.bmp = bm;
					urls.add(pic);
					CommonTool.showLog("urls.siz2e ------------ " + urls.size());
					tempFile = new File(path);
					filenames.add(tempFile);
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// A gallery pick gives a content uri whose DATA column holds the file path; a null intent,
		// such as a cancelled pick, adds nothing.
		case IMAGE_CODE:
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = activity.managedQuery(data.getData(), proj, null, null, null);
				if (cursor != null) {
					int photocolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(photocolumn);
				} else {
					path = uri.getPath();
				}
				try {
					Bitmap bm = UiTool.loadBitmap(path);
					MyPic pic = new MyPic();
					pic.bmp = bm;
					urls.add(pic);
					tempFile = new File(path);
					filenames.add(tempFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
				CommonTool.showLog("urls.size ------------ " + urls.size());
			}
		// The gallery case falls through to here, which does nothing further.
		default:
			break;
		}

		// The adapter may be null if a result arrives before initView has run.
		if (adapter != null)
			adapter.notifyDataSetChanged();

	}
}
