/*
 * Shows the information card discount notice with one warning phrase highlighted. Its button opens
 * the booking screen and closes this one.
 */
package com.evmenia.myschool.schoolinfomationcard.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

public class InformationCardDisCountActivity extends BaseActivity implements View.OnClickListener{
	private TextView name,discountInfo1;
	private Button submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_card_dis_count);
		initView();
	}
	
	private void initView(){
		
		((TextView) findViewById(R.id.tv_common_title)).setText("信息卡优惠介绍");
		
		name = (TextView) findViewById(R.id.name);
		discountInfo1 = (TextView) findViewById(R.id.discount_info1);
		String discountText = "此校园信息卡套餐额度内免费体验三个月（体验期至2017年 9月30日）如修改套餐则免费体验失效，"
				+ "凭此卡办理校园网宽带享受折扣优惠。所有非预约邮寄或非“校园信息卡服务中心”领取的“信息卡”均不属于学校数字校园专用卡，"
				+ "请勿使用、谨防受骗！其他“信息卡”也不能享受校园信息卡专属优惠资费套餐。";
		
		SpannableString discountSpan = new SpannableString(discountText);
		// The phrase is located with indexOf, so it must stay in the text. If it is removed, the
		// span start becomes -1 and setSpan throws.
		discountSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#505050")), discountText.indexOf("请勿使用、谨防受骗！"), discountText.indexOf("请勿使用、谨防受骗！")+"请勿使用、谨防受骗！".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		discountInfo1.setText(discountSpan);
		
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		
	}

	
	/**
	 * Closes the screen when the title bar's left view is tapped.
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id== R.id.submit){
			Intent intent = new Intent(
					InformationCardDisCountActivity.this,
					InfomationCardReservationActivity.class);
			startActivity(intent);
			// Finishing removes this notice from the back stack, so pressing Back on the booking
			// screen does not return here.
			finish();
		}
	}
}
