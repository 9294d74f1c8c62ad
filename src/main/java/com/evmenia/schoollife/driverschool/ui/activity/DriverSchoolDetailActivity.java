/*
 * Shows a school's detail screen as two tabs, a main tab and an introduction tab, each backed by
 * one fragment kept for the activity's lifetime. init sets the title, finds the two tab labels and
 * opens the main tab. A shared click listener recolours the labels and calls changeFragment, which
 * puts the chosen fragment into the container through the support fragment manager.
 */
package com.evmenia.schoollife.driverschool.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.driverschool.ui.fragment.DriverSchoolIntroduceFragment;
import com.evmenia.schoollife.driverschool.ui.fragment.DriverSchoolMainFragment;

/**驾校详情*/
public class DriverSchoolDetailActivity extends BaseActivity {
	private TextView  titleTv,mainTv,introduceTv;
	
	/**
	 * Both fragments are created once and reused on every tab switch, so isAdded tells whether one
	 * is currently in the container.
	 */
	private DriverSchoolMainFragment mainFragment=new DriverSchoolMainFragment();
	private DriverSchoolIntroduceFragment introduceFragment=new DriverSchoolIntroduceFragment();
	private FragmentManager fragmentManager;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_driverschool_detail);
		init();
	}
	
	public void init(){
		titleTv=(TextView) findViewById(R.id.tv_common_title);
		titleTv.setText("驾校");
		
		mainTv=(TextView) findViewById(R.id.mainTv);
		introduceTv=(TextView) findViewById(R.id.introduceTv);
		
		// Must be set before changeFragment(0) runs, because changeFragment begins its transaction
		// on it.
		fragmentManager = getSupportFragmentManager();
		changeFragment(0);
		
		
		View.OnClickListener listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.mainLayout){
					mainTv.setTextColor(0xff169aff);
					introduceTv.setTextColor(0xff000000);
					changeFragment(0);
				}else if(v.getId()==R.id.introduceLayout){
					introduceTv.setTextColor(0xff169aff);
					mainTv.setTextColor(0xff000000);
					changeFragment(1);
				}
			}
		};
		
		findViewById(R.id.mainLayout).setOnClickListener(listener);
		findViewById(R.id.introduceLayout).setOnClickListener(listener);
	}
	
	
	/**
	 * Type 0 selects the main fragment and any other value the introduction. replace removes
	 * whatever the container held and is skipped when the target is already added, so tapping the
	 * current tab only shows it again.
	 */
	public void changeFragment(int type){
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if(type==0){
			if(!mainFragment.isAdded()){
				transaction.replace(R.id.container, mainFragment);
			}
			transaction.show(mainFragment);
		}else {
			if(!introduceFragment.isAdded()){
				transaction.replace(R.id.container, introduceFragment);
			}
			transaction.show(introduceFragment);
		}
		transaction.commit();
	}
	
}
