/*
 * Entry screen for activities: three image buttons, each opening its own screen. These are the
 * current/history activity list (HuodongProductActivity), micro-wishes (WantProductActivity) and
 * student votes (VoteProductActivity).
 */
package com.evmenia.schoollife.huodong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.huodong.ui.activity.vote.VoteProductActivity;
import com.evmenia.schoollife.huodong.ui.activity.want.WantProductActivity;

/**
 * 活动
 *
 */
public class HuodongActivity extends BaseActivity implements View.OnClickListener
{
	/* 活动图标 */
	private ImageView ivType;
	private ImageButton mWant;
	private ImageButton imge_bnt_vote;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call has to stay above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_huodong);
        
		TextView tvTitle = (TextView) this.findViewById(R.id.tv_common_title);
		tvTitle.setText("活动");

		ivType = (ImageView) this.findViewById(R.id.bt_hedotype);
		mWant = (ImageButton) this.findViewById(R.id.bt_wanttype);
		imge_bnt_vote = (ImageButton) this.findViewById(R.id.imge_bnt_vote);

		// The activity is the one listener for all three buttons, and onClick tells them apart by
		// view id.
		ivType.setOnClickListener(this);
		mWant.setOnClickListener(this);
		imge_bnt_vote.setOnClickListener(this);
	}
	

	public void onClick(View v)
	{
		// A click on an unmatched id does nothing.
		if (v.getId() == R.id.bt_hedotype)
		{
			Intent intent = new Intent(HuodongActivity.this, HuodongProductActivity.class);
			startActivity(intent);
		}else if (v.getId() == R.id.bt_wanttype) {
			Intent inte = new Intent(HuodongActivity.this, WantProductActivity.class);
			startActivity(inte);
		}else if(v.getId() == R.id.imge_bnt_vote){
			Intent vote = new Intent(HuodongActivity.this, VoteProductActivity.class);
			startActivity(vote);	
		}
	}

}
