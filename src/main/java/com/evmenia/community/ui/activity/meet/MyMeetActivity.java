/*
 * Shows the user's dating events in two tabs, created and replied, using two instances of the same
 * list fragment built with "0" and "1". The top radio buttons swap the matching fragment into
 * R.id.container, and the back image finishes the activity. The created list is shown at startup.
 */
package com.evmenia.community.ui.activity.meet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.community.R;
import com.evmenia.community.ui.fragment.meet.MyMeetListFragment;

/**
 * <p>
 * 我的约会页面
 * </p>
 * 
 */
public class MyMeetActivity extends BaseActivity
{
	/** 发起列表Fragment */
	private MyMeetListFragment mySendListFragment;
	/** 回复列表Fragment */
	private MyMeetListFragment myReceiveListFragment;
	/** Fragment管理器 */
	private FragmentManager fragmentManager;

	/** 发起按钮 */
	private RadioButton dateManageTopCreateBtn;

	/** 应约按钮 */
	private RadioButton dateManageTopReplyBtn;

	/** 返回按钮 */
	private ImageView back;

	/**
	 * Both fragments are created once with the activity and reused on every switch, which is what
	 * the isAdded checks in changeFragment rely on.
	 */
	public MyMeetActivity()
	{
		super();
		mySendListFragment = new MyMeetListFragment("0");
		myReceiveListFragment = new MyMeetListFragment("1");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mymeet_list);

		initView();
		setListener();
	}

	/*
	 * 初始化组件
	 */
	private void initView()
	{
		dateManageTopCreateBtn = (RadioButton) findViewById(R.id.date_manage_top_create_btn);
		dateManageTopReplyBtn = (RadioButton) findViewById(R.id.date_manage_top_reply_btn);
		// 重建时不恢复选中的按钮，与下面显示的发起列表一致
		dateManageTopCreateBtn.setSaveEnabled(false);
		dateManageTopReplyBtn.setSaveEnabled(false);
		// The listener is not attached yet, so this only checks the create button; the
		// changeFragment(0) below does the actual display.
		dateManageTopCreateBtn.performClick();
		back = (ImageView) findViewById(R.id.date_manage_top_back_img);
		// fragmentManager must be set before changeFragment is first called.
		fragmentManager = getSupportFragmentManager();
		CommonTool.showLog(fragmentManager + "哈哈哈哈");
		changeFragment(0);

	}

	/**
	 * <p>
	 * 点击事件
	 * </p>
	 * 
	 */
	public void setListener()
	{
		View.OnClickListener listener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (v.getId() == R.id.date_manage_top_create_btn)
				{
					changeFragment(0);
				} else if (v.getId() == R.id.date_manage_top_reply_btn)
				{
					changeFragment(1);
				} else if (v.getId() == R.id.date_manage_top_back_img)
				{
					finish();
				}
			}
		};
		dateManageTopCreateBtn.setOnClickListener(listener);
		dateManageTopReplyBtn.setOnClickListener(listener);
		back.setOnClickListener(listener);
	}

	/**
	 * <p>
	 * 根据传入的index切换Fragment
	 * </p>
	 * 
	 * @param index
	 *            Fragment位置
	 */
	public void changeFragment(int index)
	{
		// replace removes whatever fragment is in the container. Switching back therefore finds
		// the other fragment no longer added and replaces it in again; show only matters when the
		// fragment is already added.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (index == 0)
		{
			if (!mySendListFragment.isAdded())
			{
				transaction.replace(R.id.container, mySendListFragment);
			}
			transaction.show(mySendListFragment);
		} else
		{
			if (!myReceiveListFragment.isAdded())
			{
				transaction.replace(R.id.container, myReceiveListFragment);
			}
			transaction.show(myReceiveListFragment);
		}
		transaction.commit();
	}

}
