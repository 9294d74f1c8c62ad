/*
 * Hosts two child tabs, a batch-approval list and a second list, and switches between them with
 * two buttons. Both children are added once to the child fragment manager, hidden, and then only
 * shown or hidden. setTabSelection recolours the buttons, moves the indicator views and shows the
 * chosen child. The button labels receive counts from the "setBtnPJSize" and "setBtnXJSize" event
 * tags.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.myschool.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BackLogFragment extends Fragment implements View.OnClickListener {
	private FragmentManager fragmentManager;
	private TextView img, img1;
	private Button pijia, xiaojia;
	/**
	 * Created eagerly, but initFragment replaces both with the manager's instances when it
	 * restores them.
	 */
	private BatchFalseFragment batchFalseFragment = new BatchFalseFragment();
	private PinFalseFragment pinFalseFragment = new PinFalseFragment();
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.leave_fragment_teacher_backlog, null);
		fragmentManager = getChildFragmentManager();
		EventBus.getDefault().register(this);
		init();
		initFragment();
		setTabSelection(0);
		return view;
	}

	private void initFragment() {
		// After recreation the child manager already holds the tagged fragments. Reusing them
		// avoids adding a second copy of each to tab_content.
		if (fragmentManager.findFragmentByTag("batchFalse") != null) {
			batchFalseFragment = (BatchFalseFragment) fragmentManager.findFragmentByTag("batchFalse");
			pinFalseFragment = (PinFalseFragment) fragmentManager.findFragmentByTag("pinFalse");
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Both children are added hidden in one transaction. setTabSelection(0) then shows the
		// first one.
		transaction.add(R.id.tab_content, batchFalseFragment, "batchFalse");
		transaction.hide(batchFalseFragment);
		transaction.add(R.id.tab_content, pinFalseFragment, "pinFalse");
		transaction.hide(pinFalseFragment);
		transaction.commit();
	}

	private void init() {
		img = (TextView) view.findViewById(R.id.img);
		img1 = (TextView) view.findViewById(R.id.img1);
		pijia = (Button) view.findViewById(R.id.bt_pijia);
		xiaojia = (Button) view.findViewById(R.id.bt_xiaojia);
		pijia.setOnClickListener(this);
		xiaojia.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.bt_pijia) {
			setTabSelection(0);
		} else if (i == R.id.bt_xiaojia) {
			setTabSelection(1);
		}
	}

	/**
	 * Greys both buttons and hides both children before showing one, so exactly one tab is
	 * highlighted for index 0 or 1. Any other index leaves both hidden and grey.
	 */
	private void setTabSelection(int index) {
		resetTabBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			img.setVisibility(View.VISIBLE);
			img1.setVisibility(View.INVISIBLE);
			// The selected tab's text is set to rgb(22,154,255), and resetTabBtn sets the other to
			// rgb(180,180,180).
			pijia.setTextColor(Color.rgb(22, 154, 255));
			transaction.show(batchFalseFragment);
			break;
		case 1:
			img.setVisibility(View.INVISIBLE);
			img1.setVisibility(View.VISIBLE);
			xiaojia.setTextColor(Color.rgb(22, 154, 255));
			transaction.show(pinFalseFragment);
			break;
		}
		transaction.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void hideFragments(FragmentTransaction transaction) {
		transaction.hide(batchFalseFragment);
		transaction.hide(pinFalseFragment);
	}

	private void resetTabBtn() {
		pijia.setTextColor(Color.rgb(180, 180, 180));
		xiaojia.setTextColor(Color.rgb(180, 180, 180));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscriber(tag = "setBtnPJSize")
	private void setBtnPJSize(int i) {
		// A count of 3 gives the label "批假(3)".
		pijia.setText("批假(" + i + ")");
	}

	@Subscriber(tag = "setBtnXJSize")
	private void setBtnXJSize(int i) {
		xiaojia.setText("销假(" + i + ")");
	}
}
