/*
 * Hosts two fragments in one container and lets the user switch between them from a drop-down
 * opened by the title or the choice button. Picking entry i sets the title to texts[i] and calls
 * changeFragment(i). The first entry is shown on start.
 */
package com.evmenia.community.ui.activity.organizations;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.community.R;
import com.evmenia.community.ui.fragment.organizations.ActiveFragment;
import com.evmenia.community.ui.fragment.organizations.AllOrganizationFragment;

public class OrganizationListActivity extends BaseActivity implements
		View.OnClickListener, CommonPopControl.OnDismiss {
	private FragmentManager fragmentManager;
	/**
	 * Both fragments are created once with the activity and reused on every switch.
	 */
	private ActiveFragment activeFragment = new ActiveFragment();
	private AllOrganizationFragment allOrganizationFragment = new AllOrganizationFragment();

	private TextView titleTv;
	private ImageView choiceBtn;
	private CommonPopControl control;

	/**
	 * Indexes here match the positions passed to changeFragment: 0 selects activeFragment and 1
	 * selects allOrganizationFragment.
	 */
	private final String[] texts = { "动态广场", "全部社团" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_list);
		init();
		// 添加新手引导
		UiTool.showNewGuide(this, "organizationListFirst", R.drawable.new_guide_dongtai);
	}

	private void init() {
		titleTv = (TextView) findViewById(R.id.titleTv);
		choiceBtn = (ImageView) findViewById(R.id.choiceBtn);
		titleTv.setText(texts[0]);

		control = new CommonPopControl(this, this);
		control.bindLayout(texts, new CommonPopControl.OnItemClickLis() {

			@Override
			public void onItemClick(int position) {
				titleTv.setText(texts[position]);
				changeFragment(position);
				// The popup is closed after each pick.
				control.dismiss();
			}
		});
		choiceBtn.setOnClickListener(this);
		titleTv.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		fragmentManager = getSupportFragmentManager();
		changeFragment(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.choiceBtn || v.getId() == R.id.titleTv) {
			control.showAsDropDown(titleTv);
		}else if(v.getId()==R.id.back){
			finish();
		}
	}

	/**
	 * Any position other than 0 selects allOrganizationFragment. replace is used only when the
	 * target is not added. Because replace clears whatever is in the container, switching to the
	 * other fragment re-adds it, while picking the one already shown only calls show.
	 */
	public void changeFragment(int po) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (po == 0) {
			if (!activeFragment.isAdded()) {
				fragmentTransaction.replace(R.id.container, activeFragment);
			}
			fragmentTransaction.show(activeFragment);
		} else {
			if (!allOrganizationFragment.isAdded()) {
				fragmentTransaction.replace(R.id.container,
						allOrganizationFragment);
			}
			fragmentTransaction.show(allOrganizationFragment);
		}
		fragmentTransaction.commit();
	}

	@Override
	public void onDismiss() {

	}
}
