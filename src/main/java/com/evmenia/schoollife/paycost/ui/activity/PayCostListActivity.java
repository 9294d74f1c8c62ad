/*
 * Shows the recharge menu: a grid of four titled icons built from two parallel arrays, a title
 * bar, and a query row that opens the recharge history screen (PayDetailsActivity). Tapping the
 * first grid cell opens the phone top-up screen, PayCostTopActivity.
 */
package com.evmenia.schoollife.paycost.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.paycost.ui.adapter.PayCostListAdapter;

/**
 * 充值界面
 */

public class PayCostListActivity extends BaseActivity {

	private GridView gv;
	private ImageButton ib_bnt;// 返回
	private TextView tv_common_title;// 标题
	private int pageIndex = 1;// 设置页码
	private int pageSum = 10;// 每页条数
	private LinearLayout query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.paycost_activity_list);
		init();
	}

	/**
	 * titles and images are matched by index, so entry i of each array forms grid cell i. Both
	 * arrays must keep the same length and order.
	 */
	private String titles[] = { "话费充值", "电费充值", "上网缴费", "一卡通充值" };
	private int images[] = { R.drawable.phone_ico_hh, R.drawable.phone_ico_df,
			R.drawable.phone_ico_sw, R.drawable.phone_ico_ykt };

	/**
	 * 初始化
	 */
	public void init() {

		tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_title.setText("充值列表");
		ib_bnt = (ImageButton) findViewById(R.id.ib_bnt);// 返回
		gv = (GridView) findViewById(R.id.gv);// 表格布局
		query = (LinearLayout) findViewById(R.id.query);// 充值查询按钮
		query.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(PayCostListActivity.this,
						PayDetailsActivity.class);
				startActivity(intent);
			}
		});// 跳转交易明细

		PayCostListAdapter adapter = new PayCostListAdapter(titles, images, this);
		gv.setAdapter(adapter);

		/**
		 * 表格布局导航
		 */
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow the array order above, so position 0 is the first entry. The
				// other three positions match no case and do nothing.
				switch (position) {

				case 0:
					Intent intent = new Intent(PayCostListActivity.this,
							PayCostTopActivity.class);
					startActivity(intent);
					; break;
				}
			}
		});

	}
}
