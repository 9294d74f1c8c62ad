/*
 * Runs the form for publishing a second-hand item: title, name, price, description, a category
 * chosen from a spinner, and an optional picture from the gallery. On creation it wires the views
 * and asks the server for the category list. One handler serves both requests and tells them apart
 * by request code, 1 for categories and 2 for publishing. Sending first runs validate(), then
 * disables the button and posts the fields with the picture as a file part. A successful reply
 * clears the form.
 */
package com.evmenia.schoollife.trading.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.trading.config.UriConfig;
import com.evmenia.schoollife.trading.entity.Classs;
import com.evmenia.schoollife.trading.entity.Fabu;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 二手市场"发布"页：填写标题、名称、价格、描述，选分类（querySecondHandGoodsType），可从相册选一张图片，
 * 提交到 secondHandGoodsSend（图片为 firstGoodsUrl 文件域），回复为 Fabu{message,isSuccess}。
 */
public class FabuFragment extends Fragment {

	/**
	 * Request code for the gallery pick, checked in onActivityResult.
	 */
	private static final int IMAGE_CODE = 2;

	private EditText titleEt, nameEt, priceEt, descEt;
	private Spinner classSpinner;
	private ImageView picImg;
	private Button sendBtn;
	/**
	 * The picked picture. It is null when none has been chosen, and it is reset to null after a
	 * successful publish.
	 */
	private File picFile;
	/**
	 * Category list from the server, kept in the same order as the spinner's names.
	 */
	private ArrayList<Classs> classs = new ArrayList<Classs>();
	private BaseHandler handler;
	private NetConnect netConnect = new NetConnect();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trading_fragment_fabu, container, false);
		((TextView) view.findViewById(R.id.tv_common_title)).setText("发布二手商品");
		view.findViewById(R.id.common_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		titleEt = (EditText) view.findViewById(R.id.fabu_title_et);
		nameEt = (EditText) view.findViewById(R.id.fabu_name_et);
		priceEt = (EditText) view.findViewById(R.id.fabu_price_et);
		descEt = (EditText) view.findViewById(R.id.fabu_desc_et);
		classSpinner = (Spinner) view.findViewById(R.id.fabu_class_s);
		picImg = (ImageView) view.findViewById(R.id.fabu_pic_img);
		sendBtn = (Button) view.findViewById(R.id.fabu_send_btn);
		picImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Started from the fragment, so the result comes back to this fragment's
				// onActivityResult.
				startActivityForResult(intent, IMAGE_CODE);
			}
		});
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					send();
				}
			}
		});
		// The handler must exist before queryClass() hands it to the network request.
		setHandler();
		queryClass();
		return view;
	}

	private void setHandler() {
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleFirst() {
				// Re-enables the button that send() disables, so the user can submit again.
				sendBtn.setEnabled(true);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					ArrayList<Classs> temp = (ArrayList<Classs>) JsonTool.paraseObject(detail,
							new TypeToken<ArrayList<Classs>>() {
							}.getType());
					// Clear-then-add replaces the contents in place, so a repeated reply leaves no
					// duplicates.
					classs.clear();
					classs.addAll(temp);
					// Names are added in the same order as classs, so spinner position i is classs
					// entry i.
					ArrayList<String> names = new ArrayList<String>();
					for (Classs c : classs) {
						names.add(c.dictDataName);
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_spinner_item, names);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					classSpinner.setAdapter(adapter);
					break;
				case 2:
					Fabu fabu = JsonTool.paraseObject(detail, Fabu.class);
					// Only the exact string "false" counts as failure, and then the server message
					// or a default is shown. Any other isSuccess value is treated as success and
					// clears the form.
					if ("false".equals(fabu.isSuccess)) {
						UiTool.showToast(getActivity(), StringTool.isNotNull(fabu.message) ? fabu.message : "发布失败");
					} else {
						UiTool.showToast(getActivity(), "发布成功");
						titleEt.setText("");
						nameEt.setText("");
						priceEt.setText("");
						descEt.setText("");
						// Resetting picFile keeps the old picture out of the next publish.
						picFile = null;
						picImg.setImageResource(R.drawable.trading_add_pic);
					}
					break;
				}
			}
		};
	}

	/** 分类下拉框的数据，与分类页同一接口 */
	private void queryClass() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("", "");
		// Request code 1 routes the reply to the category branch of the handler.
		netConnect.addNet(new NetParam(getActivity(), UriConfig.QUERY_GOODS_TYPE, params, handler, 1));
	}

	/**
	 * Checks the fields in order and toasts only the first problem found; the description and the
	 * picture are optional.
	 */
	private boolean validate() {
		if (!StringTool.isNotNull(titleEt.getText().toString().trim())) {
			UiTool.showToast(getActivity(), "标题不能为空");
		} else if (!StringTool.isNotNull(nameEt.getText().toString().trim())) {
			UiTool.showToast(getActivity(), "商品名称不能为空");
		} else if (!priceEt.getText().toString().trim().matches("\\d+(\\.\\d{1,2})?")) {
			// Reached when the price is not digits with at most two decimals: "12" and "12.5"
			// pass, while "12.", ".5" and "12.345" fail.
			UiTool.showToast(getActivity(), "请输入正确的价格");
		} else if (classSpinner.getSelectedItemPosition() < 0 || classs.isEmpty()) {
			// Reached when no category is selected or none has loaded. Passing this check is what
			// lets send() index classs by the spinner position.
			UiTool.showToast(getActivity(), "请选择分类");
		} else {
			return true;
		}
		return false;
	}

	private void send() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("goodsTitle", titleEt.getText().toString().trim());
		params.put("goodsName", nameEt.getText().toString().trim());
		params.put("goodsPrice", priceEt.getText().toString().trim());
		params.put("goodsDesc", descEt.getText().toString().trim());
		// validate() has already required a selected position and a loaded list, and the spinner's
		// names match classs by index.
		params.put("dictDataId", classs.get(classSpinner.getSelectedItemPosition()).dictDataId);
		ArrayList<File> files = new ArrayList<File>();
		// The picture is optional; with none chosen, an empty file list is sent.
		if (picFile != null) {
			files.add(picFile);
		}
		// Disabled so repeated taps cannot queue another publish; handleFirst turns it back on.
		sendBtn.setEnabled(false);
		// Request code 2 routes the reply to the publish branch, and the picture goes under the
		// field name firstGoodsUrl.
		netConnect.addNet(new NetParam(getActivity(), UriConfig.SECOND_HAND_GOODS_SEND, params, files, handler, 2,
				"firstGoodsUrl"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful gallery pick that carries a URI is handled, so cancelling keeps the
		// current picture.
		if (requestCode == IMAGE_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// Fallback path, kept when the provider returns no cursor or no row.
			String path = uri.getPath();
			Cursor cursor = getActivity().getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// The MediaStore DATA column gives a file path that both the preview and the
					// upload File use.
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
				// The cursor is closed whether or not it had a row.
				cursor.close();
			}
			picImg.setImageBitmap(UiTool.loadBitmap(path));
			picFile = new File(path);
		}
	}
}
