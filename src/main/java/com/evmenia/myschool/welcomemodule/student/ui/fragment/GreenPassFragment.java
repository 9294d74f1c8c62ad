/*
 * Collects a green-channel application: a type picked from a server list, an amount and material
 * photos held in files, then posts them together with the files. onCreateView builds the handler,
 * queues the type-list request (request code 1) and seeds the photo list with a null placeholder
 * before the grid adapter wraps that same list. Tapping a grid cell stores its position in index
 * and opens a bottom sheet for camera or gallery, and onActivityResult writes the resulting image
 * into that slot. Submit runs checkData; when it passes, postData sends request code 2, and a
 * success reply swaps in ResultForGreenFragment.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonSelectDialog.SelectDialog;
import com.evmenia.common.view.CommonSelectDialog.SeletDialogAdapter;
import com.evmenia.myschool.R;
import com.evmenia.common.view.MyGridview;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.GreenImageAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绿色通道申请
 * 
 */
public class GreenPassFragment extends WelcomeBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, SelectDialog.OnSelectListener,
		SeletDialogAdapter.ISelectDialog {

	private Button submit;
	private Button ignore;
	private EditText type;
	private EditText money;
	private MyGridview myGridView;
	private GreenImageAdapter mAdapter;  

	private final static int PHOTO_REQUEST_CAREMA = 1;// 相机
	private final static int PHOTO_REQUEST_GALLERY = 2;// 相册

	private File tempFile;

	private Dialog mDialog;
	private Button btn_open_camera;
	private Button btn_choose_img;
	private Button btn_cancel;
	
	/**
	 * Photo slots shown by the grid; a null entry is an empty slot. The adapter receives this same
	 * list object, so it must be changed in place, not replaced.
	 */
	private ArrayList<File> files = new ArrayList<File>();
	/**
	 * Type options from the server; itemselect and setText2View index into this list by dialog
	 * position.
	 */
	private List<ApplyModel> applyModels = new ArrayList<ApplyModel>();

	/**
	 * The chosen application type. It stays null until itemselect runs, and checkData rejects the
	 * form while it is null.
	 */
	private ApplyModel model;
	
	/**
	 * onActivityResult writes into files at this position, so it must remain a valid index of
	 * files between the tap and the result.
	 */
	private int index;// 正在设置的图片索引

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_welcomemodule_green_pass, container,
				false);

		// setHandler comes first because initData builds a NetParam from the handler field's
		// current value.
		setHandler();
		
		initData();
		// initView disables the type field, and the type-list reply enables it again, so the
		// picker is not opened before that reply is handled.
		initView(view);

		return view;
	}

	/** 设置handler处理网络返回数据 */
	public void setHandler() {
		/** Call Back Function: 处理网络操作消息 */
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				closeProgress();
				CommonTool.showLog(returnCode + detail);

				Gson gson = new Gson();
				JSONObject obj;
				try {
					switch (returnCode) {
					case 1:// 加载分类列表
						
						// If parsing throws or yields null, the exception skips setEnabled and the
						// type field stays disabled.
						ArrayList<ApplyModel> alist = (ArrayList<ApplyModel>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<ApplyModel>>() {}.getType());

						// addAll appends to the list that the select dialog reads, keeping the
						// same list object.
						applyModels.addAll(alist);
						
						type.setEnabled(true);
						break;
					case 2:// 提交
						
						obj = new JSONObject(detail);

						String message = obj.optString("message");
						// isSuccess decides whether to move on to ResultForGreenFragment; the
						// message is shown either way.
						boolean isSuccess = obj.optBoolean("isSuccess");

						ToastUtil.showMessage(message);
						
						if (isSuccess) {
							changeContent(new ResultForGreenFragment());
						}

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

	/**
	 * 加载分类列表数据
	 */
	private void initData() {
		
		// The placeholder is the first photo slot, and it stays null until a picture fills it.
		files.add(null);//初始化添加一个占位对象
		
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_green_gallery_type_list", params, handler, 1);
		new NetConnect().addNet(netParam);
		
	}
	
	private void initView(View view) {
		type = (EditText) view.findViewById(R.id.type);
		money = (EditText) view.findViewById(R.id.money);

		type.setEnabled(false);
		
		myGridView = (MyGridview) view.findViewById(R.id.listview);
		myGridView.setOnItemClickListener(this);
		mAdapter = new GreenImageAdapter(getActivity(), files);
		myGridView.setAdapter(mAdapter);

		submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		ignore = (Button) view.findViewById(R.id.ignore);
		ignore.setOnClickListener(this);

		type.setOnClickListener(this);

		initDialog();
		
	}

	private void initDialog() {
		// Built once per view and reused by showDialog; its three buttons report to this
		// fragment's onClick.
		mDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_schoolnews_img_sel, null);

		btn_open_camera = (Button) view.findViewById(R.id.btn_open_camera);
		btn_choose_img = (Button) view.findViewById(R.id.btn_choose_img);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		btn_open_camera.setOnClickListener(this);
		btn_choose_img.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		mDialog.setContentView(view);
	}

	private void showDialog(){
		
		mDialog.show();
		// The window attributes are changed after show(), pinning the sheet to the bottom at full
		// width with wrap-content height and no decor padding.
		WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.gravity = Gravity.BOTTOM;
		p.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度设置为屏幕
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
		mDialog.getWindow().getDecorView()
				.setPadding(0, 0, 0, 0);
		mDialog.getWindow().setAttributes(p); // 设置生效
	}
	
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The picked image's Uri comes back in onActivityResult, which resolves it to a path with
		// getAbsolutePath.
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			File sdcardFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!sdcardFile.exists()) {
				// 若该文件夹不存在，则创建它
				sdcardFile.mkdirs();
			} 
			// The capture goes to a file named by the current milliseconds in the public Pictures
			// folder. tempFile keeps that file because the camera result is read from the file,
			// not from the returned Intent.
			tempFile = new File(sdcardFile, System.currentTimeMillis() + ".jpg");
			Uri u = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
		} else {
			ToastUtil.showMessage("未找到存储卡，无法存储照片！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_open_camera:

			camera();
			// The dialog closes right after the intent starts, while the chosen slot is still held
			// in index.
			mDialog.dismiss();
			
			break;

		case R.id.btn_choose_img:

			gallery();
			mDialog.dismiss();

			break;

		case R.id.btn_cancel:

			mDialog.dismiss();

			break;

		case R.id.submit:
			
			if(checkData()){
				
				postData();
			}
			
			break;

		case R.id.ignore:
			
			toNextPage();
			
			break;
		case R.id.type:
			
			if(model != null){
				
				for (int i = 0; i < applyModels.size(); i++) {
					if(model.applyId == applyModels.get(i).applyId){
						break;
					}
				}
			}
			
			// Opens the picker over applyModels; this fragment labels the rows through
			// setText2View and receives the choice through itemselect.
			SelectDialog.build(getActivity()).setAdapter(applyModels, this, this).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the type, then the photos, then the amount, showing a message and returning false at
	 * the first gap. For example, with a type chosen and files still [null], the photo check fails
	 * and the amount is never examined.
	 */
	private boolean checkData(){
		
		boolean ishas = false;
		
		if(model != null){
			for(File f: files){
				
				if(f == null){
					
					ToastUtil.showMessage("请上传材料照片！");
					
					return ishas;
				}
			}
			
			if(TextUtils.isEmpty(money.getText().toString().trim())){
				
				ToastUtil.showMessage("请输入申请金额！");
				
				return ishas;
			}
			
			return true;
			
		}else{
			ToastUtil.showMessage("请选择申请类型！");
			
			return ishas;
		}
		
	}
	
	private void postData() {
		showProgress();

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("token", GlobalParams.getUserPassword());
		map.put("applyId", model.applyId);
		map.put("flowId", flowId);
		map.put("applyContent", "");
		map.put("applyMoney", money.getText().toString().trim());
		map.put("applyImgIds", new ArrayList<String>());

		// The files list is sent with the form fields, and request code 2 delivers the reply to
		// case 2 of the handler.
		NetParam netParam = new NetParam(getActivity(),	"/welcomeintegratedapi/insert_green_gallery_info", map, files, handler, 2);
		new NetConnect().addNet(netParam);
	}

	/**
	 * True only when the external storage state is MEDIA_MOUNTED; read-only or removed storage
	 * counts as absent.
	 */
	private boolean hasSdcard() {// 判断SD卡
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 根据Uri获取文件绝对路径
	 * @param context
	 * @param uri
	 * @return
	 */
	public String getAbsolutePath(final Context context, final Uri uri) {
		// Returns null for a null Uri and for any scheme other than none, file or content.
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null){
			data = uri.getPath();
		}else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// For content Uris, the DATA column of the first row is read. An empty cursor or a
			// missing column leaves the result null, and a non-null cursor is closed either way.
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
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
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			
			// Without a returned Intent or a resolvable path, the slot is left as it was.
			if(data != null){
				Uri uri = data.getData();
				String file = getAbsolutePath(getActivity(), uri);
				if (file != null) {
					File imgFile = new File(file);
					// The image passes through UiTool.revitionImageFileSize before it replaces the
					// slot at index.
					files.set(index, UiTool.revitionImageFileSize(imgFile));
				}
			}
			
		} else if (requestCode == PHOTO_REQUEST_CAREMA) {
			
			// Every code other than RESULT_CANCELED counts as a photo taken into tempFile.
			if (resultCode != Activity.RESULT_CANCELED) {// 不等于0说明拍了照 0表示取消
				files.set(index, UiTool.revitionImageFileSize(tempFile));
			}
		}
		
		// The refresh runs for every request code, including cancelled results.
		mAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Kept until onActivityResult so the picked image lands in the tapped cell.
		index = position;
		
		showDialog();
	}
	

	/**
	 * One option from the type-list reply; applyType is the label shown, and applyId is what
	 * postData sends.
	 */
	class ApplyModel{
		public String applyId;//申请表id
		public String applyType;//申请类型
		public String applyMoney;//申请金额
		
	}

	@Override
	public void itemselect(int index) {
		
		// The parameter shadows the field index, so choosing a type does not move the photo slot.
		type.setText(applyModels.get(index).applyType);
		
		model = applyModels.get(index);// 当前选择类别
	}

	@Override
	public String setText2View(int position) {
		// Supplies the label the dialog shows for each row position.
		return applyModels.get(position).applyType;
	}
}
