/*
 * Shows one of four bottom tabs above a shared content container, starting on the first tab. Every
 * button click goes through onClick to setTabSelection. For three of the tabs, setTabSelection
 * adds that tab's fragment on its first visit, then hides the other two and shows it, all in one
 * transaction. The second tab instead opens a screen looked up through UiTool and puts the check
 * mark back on the tab already showing. currIndex holds the last content tab shown and turns a
 * repeat selection into a no-op. fragmentManager must be assigned before the first selection runs.
 */
package com.evmenia.schoollife.water.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.evmenia.common.UiTool;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.water.ui.fragment.BuyWaterFragment;
import com.evmenia.schoollife.water.ui.fragment.CompanyDescFragment;
import com.evmenia.schoollife.water.ui.fragment.WaterOrderFragment;

public class WaterActivity extends FragmentActivity implements View.OnClickListener {
	
	//	Bottom tab buttons
	private RadioButton waterBottomBtn1;
	private RadioButton waterBottomBtn2;
	private RadioButton waterBottomBtn3;
	private RadioButton waterBottomBtn4;
	
	//	Fragment
	private BuyWaterFragment buyWaterFragment = new BuyWaterFragment();
    private WaterOrderFragment waterOrderFragment = new WaterOrderFragment();
	private CompanyDescFragment companyDescFragment = new CompanyDescFragment();
   
    /**
     * -1 means no tab has been shown yet, so the first selection of index 0 is not skipped as a
     * repeat.
     */
    private int currIndex = -1;
	private FragmentManager fragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds content, or the platform
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_water_main);
		
		setupView();
		
		fragmentManager = this.getSupportFragmentManager();
		// Goes through onClick to setTabSelection(0), so this must come after fragmentManager is
		// assigned.
		waterBottomBtn1.performClick();
	}
	
	private void setupView() {
		waterBottomBtn1 = (RadioButton) findViewById(R.id.water_bottom_btn1);
		waterBottomBtn2 = (RadioButton) findViewById(R.id.water_bottom_btn2);
		waterBottomBtn3 = (RadioButton) findViewById(R.id.water_bottom_btn3);
		waterBottomBtn4 = (RadioButton) findViewById(R.id.water_bottom_btn4);
		
		waterBottomBtn1.setOnClickListener(this);
		waterBottomBtn2.setOnClickListener(this);
		waterBottomBtn3.setOnClickListener(this);
		waterBottomBtn4.setOnClickListener(this);
	}
	
	/**
	 * Switches to the bottom tab at the given index.
	 * @param index tab index, 0 to 3
	 */
	public void setTabSelection(int index) {
		// Because index 1 is never stored, it never matches here, and each click on that tab opens
		// the screen again.
		if (index == currIndex) {
			return;
		}

		// The feedback tab opens another screen and keeps the content, so its index is not stored.
		if (index != 1) {
			currIndex = index;
		}
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		
		switch (index) {
		
		case 0://	For company desc
			// Added only on first visit. add keeps the other fragments in id_content, hidden.
			if(!companyDescFragment.isAdded()) {
				transaction.add(R.id.id_content, companyDescFragment);
			}
			transaction.hide(buyWaterFragment).hide(waterOrderFragment).show(companyDescFragment);
			waterBottomBtn1.setChecked(true);
			break;
			
		case 1://	For feedback
			Class<?> descClass = UiTool.getUiClass(this, "uikey_feedback");
			// Clicking the radio button has already checked it, so this re-checks the tab whose
			// content is still showing. It runs before the null check, so the check is restored
			// even when no screen is found.
			checkCurrentTab();
            if (descClass == null) {
                return;
            }
			Intent intent = new Intent(this, descClass);
			// Tells the opened screen which channel the request came from.
			intent.putExtra("channelCode", "ORDER_WATER");
			startActivity(intent);
			break;

		case 2://	For water order
			if(!waterOrderFragment.isAdded()) {
				transaction.add(R.id.id_content, waterOrderFragment);
			}
			transaction.hide(buyWaterFragment).hide(companyDescFragment).show(waterOrderFragment);
			waterBottomBtn3.setChecked(true);
			break;

		// Like tabs 0 and 2, this uses add, which keeps existing fragments in the container and
		// relies on hide.
		case 3://	For buy water
			if(!buyWaterFragment.isAdded()) {
				transaction.add(R.id.id_content, buyWaterFragment);
			} 
			transaction.hide(waterOrderFragment).hide(companyDescFragment).show(buyWaterFragment);
			waterBottomBtn4.setChecked(true);
			break;
		// An index outside 0 to 3 still becomes currIndex and commits an empty transaction, so the
		// content does not change.
		default:
			break;
		}
		transaction.commit();
	}

	private void checkCurrentTab() {
		RadioButton[] buttons = {waterBottomBtn1, waterBottomBtn2, waterBottomBtn3, waterBottomBtn4};
		// The bounds check skips the initial -1 and any out-of-range index.
		if (currIndex >= 0 && currIndex < buttons.length) {
			buttons[currIndex].setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Maps the four button ids to tab indexes 0 to 3 in layout order.
		if (v.getId() == R.id.water_bottom_btn1) {
			setTabSelection(0);
		} else if (v.getId() == R.id.water_bottom_btn2) {
			setTabSelection(1);
		} else if (v.getId() == R.id.water_bottom_btn3) {
			setTabSelection(2);
		} else if (v.getId() == R.id.water_bottom_btn4) {
			setTabSelection(3);
		}
	}
}
