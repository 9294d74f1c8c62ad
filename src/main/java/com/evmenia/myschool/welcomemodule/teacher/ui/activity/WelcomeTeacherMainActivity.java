/*
 * Hosts a single fragment chosen by the launching Intent. If pageType is 2, className is loaded as
 * a URL in a WebViewFragment; any other value makes className a fragment class created by
 * reflection. Each fragment built this way gets flowId, isArticle and studentId as arguments. If
 * none can be built, the activity finishes. Hosted fragments can call setTitle and changeContent
 * to change the header or swap the container's content.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.teacher.ui.fragment.WebViewFragment;
import com.evmenia.myschool.welcomemodule.teacher.ui.fragment.WelcomeBaseByTeacherFragment;

public class WelcomeTeacherMainActivity extends BaseActivity {

	private FragmentManager manager = getSupportFragmentManager();
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomemodule_welcome_teacher_main);
		// commit() is asynchronous, so the fragment attaches after onCreate returns, and by then
		// initView has found title.
		initFragmnet();
		initView();
	}

	private void initView(){
		title = (TextView) findViewById(R.id.title);
	}

	private void initFragmnet(){
		Fragment fragment = getFragment();
		if(fragment == null){
			finish();
		}else{
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.container, fragment);
			transaction.commit();
		}
	}

	private Fragment getFragment(){
		String className = getIntent().getStringExtra("className");
		Fragment fragment = null;

		//是否是页面类型
		int pageType = getIntent().getIntExtra("pageType", 1);
		//1是Fragment
		//2是webView
		if(pageType == 2){
			fragment = new WebViewFragment();
			((WebViewFragment)fragment).setUrl(className);
		}else{
			try {
				Class<?> obj = Class.forName(className);
				fragment = (Fragment)obj.newInstance();
			} catch (Exception e) {
				return fragment;
			}
		}



		Bundle bundle = new Bundle();
		String flowId = getIntent().getStringExtra("flowId");
		bundle.putString("flowId", flowId);
		bundle.putBoolean("isArticle", getIntent().getBooleanExtra("isArticle", false));
		bundle.putString("studentId", getIntent().getStringExtra("studentId"));
		fragment.setArguments(bundle);

		return fragment;
	}

	public void setTitle(String _title){
		title.setText(_title);
	}

	public void back(View v){
		finish();
	}

	public void changeContent(WelcomeBaseByTeacherFragment _fragment, Bundle bundle){
		// A null bundle is replaced by an empty one, so the new fragment never has null arguments.
		_fragment.setArguments(bundle == null ? new Bundle() : bundle);
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.container, _fragment);
		// Allows the swap even after the activity state is saved; a swap made then may be lost if
		// the state is restored.
		transaction.commitAllowingStateLoss();
	}


}
