/*
 * Hosts two tabs in the title bar, common problems and feedback, each swapping its fragment into
 * frame_layout_main. The enabled state of the two title views records which tab is active: tapping
 * one disables it and enables the other. Each time the screen resumes, it asks the server for the
 * user's feedback list. It shows the title bar's badge image when any entry has feedLogo "0",
 * which the code's own comment marks as not yet viewed.
 */
package com.evmenia.userself.ui.activity.feedback;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.userself.R;
import com.evmenia.userself.ui.activity.feedback.bean.MyFeedbackbean;
import com.evmenia.userself.ui.activity.feedback.fragment.BaseFragments;
import com.evmenia.userself.ui.activity.feedback.fragment.CommonProblemFragment;
import com.evmenia.userself.ui.activity.feedback.fragment.FeedbackFragment;
import com.evmenia.userself.ui.view.TitleBarView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题与意见反馈
 */
public class FeedbacksActivity extends BaseActivity {

	private TitleBarView mTitleBarView;
	/**
	 * The fragment currently placed in frame_layout_main. Tab clicks check its type so they skip
	 * replacing a fragment of the same kind.
	 */
	private BaseFragments bf;
	private FragmentManager fragmentManager;
	private FragmentTransaction tran;
	private ProgressDialog mProgressDialog;
	private List<String> list = new ArrayList<String>();
	/**
	 * Positive when the last response held at least one entry with feedLogo "0", and zero
	 * otherwise; it drives the badge visibility.
	 */
	private int listsezi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedbacks);
		fragmentManager = getFragmentManager();
		initView();
	
		mTitleBarView.getTitleLeft().setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The enabled check makes a second tap on the already active tab do nothing.
				if(mTitleBarView.getTitleLeft().isEnabled()){
					mTitleBarView.getTitleLeft().setEnabled(false);
					mTitleBarView.getTitleRight().setEnabled(true);
					if(!(bf instanceof CommonProblemFragment)){
						bf = new CommonProblemFragment();
						replaceFragment(bf);
					}
					
				}
			}
		});
		mTitleBarView.getTitleRight().setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if(mTitleBarView.getTitleRight().isEnabled()){
					mTitleBarView.getTitleLeft().setEnabled(true);
					mTitleBarView.getTitleRight().setEnabled(false);
					if(!(bf instanceof FeedbackFragment)){
						bf = new FeedbackFragment();
						replaceFragment(bf);
					}
					
					}
			}
		});
		
		mTitleBarView.setBtnLeftOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// initView has already placed a CommonProblemFragment. If the left title is enabled, this
		// click only sets the tab states, left disabled and right enabled, and the instanceof
		// check skips a second replace.
		mTitleBarView.getTitleLeft().performClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including on return from another screen, so the badge is refetched
		// each time.
		queryMyQuest();
	}
	
	public void queryMyQuest(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		mProgressDialog = UiTool.showProgress(this, mProgressDialog);
		NetParam netParam = new NetParam(this, "/aboutUserCherk/queryMyQuest", params,
				new BaseHandler(this) {
					@Override
					public void handleFirst() {
						UiTool.closeProgress(mProgressDialog);
					}
					@Override
					public void handleMsg(int returnCode, String detail) {
						super.handleMsg(returnCode, detail);
						ArrayList<MyFeedbackbean> temp = (ArrayList<MyFeedbackbean>) JsonTool.paraseObject(detail, 
								new TypeToken<ArrayList<MyFeedbackbean>>(){}.getType());
						// 有未查看的反馈时显示提示图标
						listsezi = 0;
						// Any single entry with feedLogo "0" sets listsezi to list.size() plus
						// one, which is at least 1, so two such entries give the same result as
						// one. Entries with a null feedLogo are skipped.
						for (int i = 0; i < temp.size(); i++) {
							if(temp.get(i).getFeedLogo()!=null&&temp.get(i).getFeedLogo().equals("0")){
								listsezi = list.size()+1;
							}
						}
						if(listsezi>0){
							mTitleBarView.getimageview().setVisibility(View.VISIBLE);
						}else{
							mTitleBarView.getimageview().setVisibility(View.GONE);
						}
					}
				}, 1);
		new NetConnect().addNet(netParam);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setCommonTitle(View.GONE, View.GONE, 0, 0);

		// After recreation, the fragment manager may still hold a fragment here. It is kept only
		// if it is a CommonProblemFragment and is otherwise replaced, so the screen always opens
		// on that tab.
		bf = (BaseFragments) fragmentManager.findFragmentById(R.id.frame_layout_main);

		if(!(bf instanceof CommonProblemFragment)){
			bf = new CommonProblemFragment();
			replaceFragment(bf);
		}
	}

	/**
	 * Replaces whatever occupies frame_layout_main and commits without adding to the back stack,
	 * so back leaves the activity rather than returning to the previous tab.
	 */
	private void replaceFragment(BaseFragments base) {
		tran = fragmentManager.beginTransaction();
		tran.replace(R.id.frame_layout_main, base);
		tran.commit();
	}
}
