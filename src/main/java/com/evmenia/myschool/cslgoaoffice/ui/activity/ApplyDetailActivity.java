/*
 * Builds a screen for writing an opinion: a list of ready-made phrases, an opinion field, a
 * spinner of people to pick, and a confirm button. onCreate calls initView, which wires the views
 * and fills the spinner, and then getData, which loads the phrases. Tapping a phrase appends its
 * text to the opinion field. The add-phrase button opens an OADialog with this activity as its
 * phrase callback. Confirm returns RESULT_OK and closes the screen. The handler answers code 1 by
 * replacing the phrases from a JSON array and code 2 by showing a success or failure toast.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.PhraseBean;
import com.evmenia.myschool.cslgoaoffice.ui.adapter.PhraseAdapter;
import com.evmenia.myschool.cslgoaoffice.ui.view.OADialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class ApplyDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OADialog.PhraseInterface {
	private OADialog dialog;
	private ArrayList<PhraseBean> listBeans = new ArrayList<PhraseBean>();
	private PhraseAdapter adapter;
	private ArrayList<String> userArray = new ArrayList<String>();
	private Spinner userSpinner;

	private TextView addPhraseText;
	private ListView phraseList;
	private TextView confirmText;
	private EditText opinionText;
	private TextView stepText;

	/**
	 * Both handleMsg cases work on detail as text. Case 1 parses it as a JSON array of PhraseBean,
	 * and case 2 parses it as an object carrying an isSuccess flag.
	 */
	BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				// Clearing first makes a code-1 reply replace the phrases instead of adding to
				// them.
				listBeans.clear();
				ArrayList<PhraseBean> temp = (ArrayList<PhraseBean>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<PhraseBean>>() {
				}.getType());
				listBeans.addAll(temp);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				try {
					JSONObject reObject = new JSONObject(detail);
					// getBoolean throws when the key is missing or not a boolean. The catch then
					// only prints the trace, so no toast appears.
					boolean isSuccess = reObject.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(ApplyDetailActivity.this, "推荐成功");
					} else {
						UiTool.showToast(ApplyDetailActivity.this, "推荐失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			closeProgress();
		}

	};

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cslgoaoffice_activity_apply_detail);
		initView();
		// getData has to come after initView because it notifies the adapter that initView
		// creates. Called first, it would dereference a null adapter.
		getData(); 
	}

	private void initView() {
		((TextView)findViewById(R.id.tv_common_title)).setText("待办事项");
		dialog = new OADialog(this,R.style.dialog);
		stepText = (TextView) findViewById(R.id.step_text);
		addPhraseText = (TextView) findViewById(R.id.add_phrase_btn);
		confirmText = (TextView) findViewById(R.id.confirm_btn);
		opinionText = (EditText) findViewById(R.id.opinion_edit);
		
		confirmText.setOnClickListener(this);
		addPhraseText.setOnClickListener(this);
		phraseList = (ListView) findViewById(R.id.phraseList);
		// The adapter is given listBeans itself, so any change to that list shows after
		// notifyDataSetChanged without a new adapter being set.
		adapter = new PhraseAdapter(this, listBeans);
		phraseList.setAdapter(adapter);
		phraseList.setOnItemClickListener(this);

		userSpinner = (Spinner) findViewById(R.id.user_spinner);
		
		initData();
	}

	
	
	/**
	 * Each call appends the three names to the userArray field again, so calling it twice would
	 * list every name twice. It runs once, from initView.
	 */
	private void initData() {
		userArray.add("李某某");
		userArray.add("写某某");
		userArray.add("张某某");
		
		if (userArray!=null) {
			// Slot 0 holds the prompt, and each name moves one place down. With three names the
			// array has four entries, and spinner position 2 shows userArray.get(1).
			String[] subjectShowArray = new String[userArray.size()+1];
			subjectShowArray[0]="请选择经办人";
			for (int i = 0; i < userArray.size(); i++) {
				subjectShowArray[i+1] = userArray.get(i);
			}
			ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, subjectShowArray);
			userSpinner.setAdapter(subjectAdapter);
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.confirm_btn) {
			// DealDeatilsActivity starts this screen with request code 0 and reloads its steps
			// when it gets RESULT_OK.
			setResult(RESULT_OK);
			finish();
		} else if (v.getId() == R.id.add_phrase_btn) {
			// The dialog is set up before its window is sized. The window then takes the full
			// display width and 40% of its height, for example 768 px on a 1920 px display. The
			// attributes are applied before show.
			dialog.initPostPhraseDialog(this);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
	        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	        lp.width = display.getWidth();
	        lp.height = (int) (display.getHeight() * 0.4);
	        dialog.getWindow().setAttributes(lp);
	        dialog.show();
	        
		}
	}
	
	/**
	 * Replaces the phrases with three fixed entries and refreshes the list.
	 */
	public void getData() {
		listBeans.clear();
		PhraseBean bean1 = new PhraseBean();
		bean1.info = "拟办意见刷卡的挥洒";
		listBeans.add(bean1);
		
		PhraseBean bean2 = new PhraseBean();
		bean2.info = "肯定杀开了很多卡时间爱上了空间大大家觉得";
		listBeans.add(bean2);
		
		PhraseBean bean3 = new PhraseBean();
		bean3.info = "123456789";
		listBeans.add(bean3);
		
		adapter.notifyDataSetChanged();
	}

	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// No header is added to phraseList, so position indexes listBeans directly.
		PhraseBean bean = listBeans.get(position);
		if (bean != null && StringTool.isNotNull(bean.info)) {
			// Appends with no separator: text "A" plus the phrase "123456789" becomes
			// "A123456789". A null bean, or text that StringTool.isNotNull rejects, leaves the
			// field as it is.
			opinionText.setText(opinionText.getText()+bean.info);
		}
	}

	@Override
	public void addPhrase(PhraseBean bean) {
		
	}
}
