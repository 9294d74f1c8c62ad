/*
 * A teacher uses this screen to compose a question for a lecture: a title, content, single or
 * multiple answer type, a chosen number of lettered options, and pictures taken with the camera or
 * picked from the gallery. Pictures arrive in onActivityResult and are appended to bitmapList and
 * filenames at the same index, and deletePic removes from both. On submit, onClick reads the form
 * into a list of one-entry maps, setHandler installs the response handler, and addQuestion posts
 * the fields and files to "/lectureapi/addQuestion" with request code 1, which the handler's case
 * 1 matches.
 */
package com.evmenia.myschool.lectures.teacher.ui.activity.manage.initiate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.release.Bimp;
import com.evmenia.myschool.lectures.teacher.ui.adapter.release.MyGridAdapter;
import com.evmenia.myschool.lectures.teacher.ui.adapter.release.MyGridAdapter.DeletePicImp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: InitiateQuestionActivity
 * @Description: 发起问答活动
 */
public class InitiateQuestionActivity extends BaseActivity implements DeletePicImp,OnClickListener {

	private GridView gridview;
	private LinearLayout itemLay;
	private TextView nameText;
	private EditText infoText;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private MyGridAdapter myGridAdapter;
	/**
	 * Thumbnails shown in the grid. They stay index-aligned with filenames, so entry i in both
	 * lists is the same picture.
	 */
	private ArrayList<Bitmap> bitmapList=new ArrayList<Bitmap>();
	// 定义Intent常量
	private static final int TAKE_PICTURE = 1;
	/**
	 * Request code for a gallery pick. onActivityResult tells it apart from TAKE_PICTURE (1).
	 */
	public final int IMAGE_CODE = 2;
	/**
	 * Saved in onSaveInstanceState and restored in onCreate, so the camera result can still find
	 * its file if the activity is recreated while the camera app is open.
	 */
	private String fileName; // 存放拍照所得图片文件的名字
	/**
	 * File behind the latest picture result. It is added to filenames only when that result also
	 * produced a bitmap.
	 */
	private File tempFile;
	/**
	 * Files uploaded with the question, parallel to bitmapList.
	 */
	private ArrayList<File> filenames = new ArrayList<File>();
	/**
	 * Letters for the option rows. There are ten of them, one per spinner choice, so the row count
	 * (position + 1, at most 10) never runs past the array.
	 */
	private String[] itemNameArray = {"A","B","C","D","E","F","G","H","I","J"};
	private RadioButton oneChioceBtn,mulChioceBtn;
	private Spinner itemNumSpinner;
	private EditText question_title,edit_content;
	private  Button submit_btn;
	/**
	 * Shared by both radio buttons and told apart by view id: checked shows white text, unchecked
	 * shows question_text_color.
	 */
	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(buttonView.getId() == R.id.one_choice_btn){
				if(isChecked){
					oneChioceBtn.setTextColor(getResources().getColor(R.color.white));
				}else{
					oneChioceBtn.setTextColor(getResources().getColor(R.color.question_text_color));
					}
			}else if(buttonView.getId() == R.id.mul_choice_btn){
				if(isChecked){
					mulChioceBtn.setTextColor(getResources().getColor(R.color.white));
				}else{
					mulChioceBtn.setTextColor(getResources().getColor(R.color.question_text_color));
					}
			}
		}
	};
	
	/**
	 * Read from the "lectId" intent extra in init and sent with the question.
	 */
	private String lectId;



	/**
	 * "1" when the multiple-choice button is checked, otherwise "0", as set in onClick.
	 */
	private String answerType;



	private String stitle;



	private String scontent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fileName is restored before init, so a pending camera result can rebuild its path.
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("fileName");
		}
		setContentView(R.layout.activity_lecture_initate_question);
		getWindow().setSoftInputMode(
			 WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileName", fileName);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume", "onResume");
		// onActivityResult adds pictures without notifying the adapter, and it runs before
		// onResume, so this refresh is what makes new pictures appear in the grid.
		if (myGridAdapter != null) {
			myGridAdapter.notifyDataSetChanged();
		}
	}
	
	public void init() {
		((TextView)this.findViewById(R.id.tv_common_title)).setText("讲座问答");
		lectId = getIntent().getStringExtra("lectId");
		oneChioceBtn =  (RadioButton)findViewById(R.id.one_choice_btn);
		mulChioceBtn =  (RadioButton)findViewById(R.id.mul_choice_btn);
		oneChioceBtn.setOnCheckedChangeListener(changeListener);
		mulChioceBtn.setOnCheckedChangeListener(changeListener);
		
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		itemNumSpinner =  (Spinner) findViewById(R.id.choice_num_spinner);
		question_title = (EditText) findViewById(R.id.question_title);
		edit_content = (EditText) findViewById(R.id.content);
		itemLay = (LinearLayout) findViewById(R.id.item_lay);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		// Spinner labels "1" to "10". Position p means p + 1 options.
		String[] numarray = new String[10];
		for(int i = 1; i<= 10; i++){
			numarray[i-1] = i + "";
		}
		ArrayAdapter<String> numTimesAdatpter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,numarray);
		itemNumSpinner.setAdapter(numTimesAdatpter);
		// Position 3 selects "4", so the form starts with option rows A to D once the selection
		// listener fires.
		itemNumSpinner.setSelection(3);
		itemNumSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// The rows are rebuilt from scratch, so any option text already typed is lost when
				// the count changes. For example, position 2 builds rows A, B and C.
				itemLay.removeAllViews();
				for(int i = 0;i < position+1;i++){
					View itemView = LayoutInflater.from(InitiateQuestionActivity.this).inflate(R.layout.layout_question_choice_item, null);
					((TextView)itemView.findViewById(R.id.item_name_text)).setText(itemNameArray[i]);
					// After the loop this holds the last row's field. onClick reads every row
					// again itself.
					infoText = (EditText)itemView.findViewById(R.id.item_info_text);
					itemLay.addView(itemView);
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		// Popup offering camera, gallery or cancel. It is focusable and outside-touchable so a tap
		// elsewhere can close it.
		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(
				R.layout.lecture_picture_popupwindow, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// Every way out clears the slide-in animation that the grid click started on ll_popup.
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The chosen image comes back to onActivityResult under IMAGE_CODE.
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);
				intent1.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent1, IMAGE_CODE);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		// The adapter is given bitmapList and this activity as its delete callback, which routes
		// to deletePic.
		myGridAdapter = new MyGridAdapter(getApplicationContext(),bitmapList,this);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview.setAdapter(myGridAdapter);
		myGridAdapter.notifyDataSetChanged();

		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// At five pictures only a notice is shown. Below five, the source popup slides in
				// from the bottom.
				if (bitmapList.size() == 5) {
					Toast.makeText(InitiateQuestionActivity.this, "图片数5张已满", Toast.LENGTH_SHORT).show();
				} else {
					Log.e("ddddddd", position + "arg2");
					Log.e("ddddddd", bitmapList.size() + "bitmaps");
					ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.activity_translate_in));
					pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}
			}
		});
		
	}

	@Override
	public void finish() {
		super.finish();
		// The picture list is emptied after the screen is finished, including after a successful
		// submit.
		bitmapList.clear();
	}
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}
	@Override
	public void deletePic(int position) {
		bitmapList.remove(position);
		filenames.remove(position);
		myGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Requires mounted external storage. The camera writes its output to "<millis>.JPEG" under the
	 * "temp" directory through EXTRA_OUTPUT. Only a missing camera app (ActivityNotFoundException)
	 * is caught, and it shows a notice.
	 */
	public void photo() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			try {
				fileName = String.valueOf(System.currentTimeMillis()+ ".JPEG");
				File dir = new File(Environment.getExternalStorageDirectory()+ "/temp");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				File f = new File(dir, fileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, TAKE_PICTURE);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch only tries to produce mbitmap and tempFile. The shared tail after the switch
		// appends them.
		Bitmap mbitmap = null;
		switch (requestCode) {
		case TAKE_PICTURE:
			// On a cancelled or failed capture mbitmap stays null and
			// nothing is added below.
			if (Bimp.tempSelectBitmap.size() < 5 && resultCode == RESULT_OK) {
				// The path is rebuilt from fileName, which is why it must survive recreation. The
				// photo is inserted into the MediaStore, and that entry's DATA column gives the
				// path to decode. If the query returns no cursor, the URI's own path is used
				// instead.
				File f = new File(
						Environment.getExternalStorageDirectory()
								+ "/temp/" + fileName);
				try {
					Uri uri = Uri.parse(android.provider.MediaStore.Images.Media
							.insertImage(getContentResolver(),
									f.getAbsolutePath(), null, null));
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					String path = "";
					if (cursor != null) {
						int photocolumn = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(photocolumn);
					} else {
						path = uri.getPath();
					}
					tempFile = new File(path);
					try {
						mbitmap = Bimp.revitionImageSize(path);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "图片添加失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case IMAGE_CODE:
			// Gallery results also need non-null data, which carries the chosen image's URI.
			if (Bimp.tempSelectBitmap.size() < 5 && resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(data.getData(), proj, null, null,
						null);
				String path = "";
				if (cursor != null) {
					int photocolumn = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(photocolumn);
				} else {
					path = uri.getPath();
				}
				tempFile = new File(path);
				try {
					mbitmap = UiTool.loadBitmap(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
		// Only a decoded bitmap is kept, so a failed decode adds nothing to either list and the
		// two stay aligned.
		if (mbitmap != null) {
			bitmapList.add(mbitmap);
			filenames.add(tempFile);
		}
	}

	/**
	 * The handler field must already be set by setHandler, because the reply goes to it. The value
	 * 1 is the code its case 1 checks.
	 */
	public void addQuestion(String name,String content,String answerType,ArrayList<Map> array){
		showProgress("正在获取数据...");
		Map<String, Object> dataParams = new HashMap<String, Object>();
		// The token value comes from GlobalParams.getUserPassword().
		dataParams.put("token", GlobalParams.getUserPassword());
		dataParams.put("questionName", name);
		dataParams.put("questionContent", content);
		dataParams.put("answerType", answerType);
		dataParams.put("lectId", lectId);
		// Spinner position plus one, so position 3 sends "4", matching the number of option rows.
		dataParams.put("answerNum", (itemNumSpinner.getSelectedItemPosition()+1)+"");
		dataParams.put("answerList", array);
		NetParam netParam = new NetParam(this, "/lectureapi/addQuestion" , dataParams,filenames, handler, 1);
		new NetConnect().addNet(netParam);
	}

	@Override
	public void onClick(View v) {
		// The form is read on every click whatever the id, but only submit_btn sends it.
		int id = v.getId();
		stitle = question_title.getText().toString().trim();
		scontent = edit_content.getText().toString().trim();
		answerType = "0";
		if(mulChioceBtn.isChecked()){
			answerType = "1";
		}else{
			answerType = "0";
		}
		ArrayList<Map> array = new ArrayList<Map>();
		for (int j = 0; j < itemLay.getChildCount(); j++) {
			View view =   itemLay.getChildAt(j);
			nameText = (TextView)view.findViewById(R.id.item_name_text);
			infoText = (EditText)view.findViewById(R.id.item_info_text);
			Map obj = new HashMap();
			// Each option becomes its own one-entry map, letter to text, for example {"A": "text
			// of A"}, in row order.
			obj.put(nameText.getText()+"", infoText.getText()+"");
			array.add(obj);
		}
		
		switch (id) {
		case R.id.submit_btn:
			// The handler is built before the request is sent, so the reply reaches this screen.
			setHandler();
			addQuestion(stitle,scontent,answerType,array);
			break;
		default:
			break;
		}
	}
	private void setHandler(){
		handler = new BaseHandler(this,false) {
			@Override
			public void handleFirst() {
				// Closes the progress dialog opened in addQuestion.
				InitiateQuestionActivity.this.closeProgress();
			}

			@Override
			public void handOthers(int returnCode, Object object) {
				JSONObject jsonObject;
					switch (returnCode) {
					case 1:
						try {
							// The reply is expected as JSON with string fields isSuccess and
							// message. If either is missing, the catch below shows a notice.
							jsonObject = new JSONObject(object.toString());
							String  isSuccess = jsonObject.getString("isSuccess");
							String message = jsonObject.getString("message");
							// On success the screen closes, and finish also clears bitmapList. On
							// failure the form stays open with the server message. A reply that
							// cannot be parsed is printed and a notice is shown.
							if ("true".equals(isSuccess)) {
								finish();
								UiTool.showToast(InitiateQuestionActivity.this, message.toString());
							}else {
								UiTool.showToast(InitiateQuestionActivity.this, message.toString());
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							UiTool.showToast(InitiateQuestionActivity.this, "服务器返回数据异常，请确认问答是否已提交");
						}
						break;
						default:
							break;
		
					}
			}
		};
	}
}
