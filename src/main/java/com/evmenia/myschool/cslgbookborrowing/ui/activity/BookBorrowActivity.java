/*
 * Hosts the library-borrowing screen, with two tab buttons that swap an account fragment and a
 * borrow-list fragment in one container. A search icon in the title bar opens BookSearchActivity.
 * onCreate creates both fragments before initView, because initView ends by selecting the account
 * tab, and that switch needs the fragment. Both tab paths restyle the two buttons as pressed and
 * unpressed, then call changeFragment with 0 or 1.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.ui.fragment.AccountFragment;
import com.evmenia.myschool.cslgbookborrowing.ui.fragment.BorrowFragment;

/**
 * 书籍查询主界面
 * 
 */
public class BookBorrowActivity extends BaseActivity implements OnClickListener{

	private Button accountBtn;
	private Button borrowListBtn;
	private AccountFragment accountFragment;
	private BorrowFragment borrowFragment;
	private FragmentManager fragmentManager;
	/**
	 * Never changed in this class. "0" tells BookSearchActivity to load the ranking list rather
	 * than a keyword search.
	 */
	private String chaxun = "0";
	private TextView titleText;
	private ImageView rigntBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cslgbook_activity_book_borrow);
		accountFragment = new AccountFragment();
		borrowFragment = new BorrowFragment();
		initView();
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("图书借阅");
		rigntBtn = (ImageView) findViewById(R.id.iv_add_channel);
		rigntBtn.setVisibility(View.VISIBLE);
		rigntBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_fdj));
		// Adds 10 px of right padding so the magnifier icon sits in from the title bar edge.
		rigntBtn.setPadding(0, 0, 10, 0);
		rigntBtn.setOnClickListener(this);
		accountBtn = (Button) findViewById(R.id.account_btn);
		borrowListBtn = (Button) findViewById(R.id.borrow_btn);
		fragmentManager = getSupportFragmentManager();
		accountBtn.setOnClickListener(this);
		borrowListBtn.setOnClickListener(this);
		// Selects the account tab as the initial state, setting button styles and the fragment
		// together.
		clickAccountBtn();
	}

	/**
	 * Tab 0 shows the account fragment, and any other value shows the borrow list. replace removes
	 * whatever the container holds, so isAdded is true only when the current tab is chosen again.
	 * In that case the transaction only shows it.
	 */
	public void changeFragment(int tab) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (tab == 0) {
			if (!accountFragment.isAdded()) {
				transaction.replace(R.id.book_list_container, accountFragment);
			}
			transaction.show(accountFragment);
		} else {
			if (!borrowFragment.isAdded()) {
				transaction.replace(R.id.book_list_container, borrowFragment);
			}
			transaction.show(borrowFragment);
		}
		// commit is asynchronous, so the swap happens after this method returns.
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.account_btn) {
			clickAccountBtn();
		} else if (v.getId() == R.id.borrow_btn) {
			// Mirrors clickAccountBtn with the roles reversed. Keep both in step when changing the
			// tab styling.
			borrowListBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.teacher_btn_pressed));
			borrowListBtn.setTextColor(getResources()
					.getColor(R.color.blue_background));
			accountBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.teacher_btn_unpress));
			accountBtn.setTextColor(getResources().getColor(R.color.black));
			changeFragment(1);
		}else if(v.getId() == R.id.iv_add_channel){
			// Passes chaxun "0", so the search screen first shows the ranking list until a
			// category is chosen there.
			Intent intent = new Intent(BookBorrowActivity.this,BookSearchActivity.class);
			intent.putExtra("chaxun", chaxun);
			startActivity(intent);
		} 
	}

	public void clickAccountBtn() {
		accountBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.teacher_btn_pressed));
		accountBtn
				.setTextColor(getResources().getColor(R.color.blue_background));
		borrowListBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.teacher_btn_unpress));
		borrowListBtn.setTextColor(getResources().getColor(R.color.black));
		changeFragment(0);
	}
}
