package com.evmenia.myschool.generalaffairs.ui.activity.notice.teacher;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.fragment.notice.WeiduFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.notice.YiduFragment;

public class ReadListActivity extends BaseActivity implements View.OnClickListener {
    private Button yidu;
    private Button weidu;
	private YiduFragment yiduFragment=new YiduFragment();
	private WeiduFragment weiduFragment=new WeiduFragment();
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_activity_teacher_read);
		init();
		fragmentManager = getSupportFragmentManager();
		setTabSelection(0);
	}
	public void init(){
        ((TextView) findViewById(R.id.tv_common_title)).setText("详情");
        yidu = (Button) findViewById(R.id.yidu);
        weidu = (Button) findViewById(R.id.weidu);
        yidu.setOnClickListener(this);
        weidu.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.yidu) {//已读
			setTabSelection(0);
        } else if (i == R.id.weidu) {//未读
			setTabSelection(1);
        }
    }
	private void setTabSelection(int index) {
		resetTabBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
			case 0:
				yidu.setTextColor(Color.rgb(255, 255, 255));
				yidu.setBackgroundResource(R.color.blue);
				if (!yiduFragment.isAdded()) {
					transaction.replace(R.id.tab_content, yiduFragment);
				}
				transaction.show(yiduFragment);
				break;
			case 1:
				weidu.setTextColor(Color.rgb(255, 255, 255));
				weidu.setBackgroundResource(R.color.blue);
				if (!weiduFragment.isAdded()) {
					transaction.replace(R.id.tab_content, weiduFragment);
				}
				transaction.show(weiduFragment);
				break;
		}
		transaction.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (yiduFragment != null) {
			transaction.hide(yiduFragment);
		}
		if (weiduFragment != null) {
			transaction.hide(weiduFragment);
		}
	}
	private void resetTabBtn() {
		yidu.setTextColor(Color.rgb(22, 154, 255));
		yidu.setBackgroundResource(R.color.white);
		weidu.setTextColor(Color.rgb(22, 154, 255));
		weidu.setBackgroundResource(R.color.white);
	}

}
