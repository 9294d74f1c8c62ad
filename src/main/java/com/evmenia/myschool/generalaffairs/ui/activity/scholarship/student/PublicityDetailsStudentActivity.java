/*
 * Shows publicity details for the Item passed as extra "im": its title, a fixed list of three
 * candidate rows with vote counts, and a grid of three identical avatar images. im.type decides
 * whether the release button can be tapped: "0" greys it out as already answered, and any other
 * value leaves it clickable. A tap passes the same Item to FeedbackStudentActivity and closes this
 * screen.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.view.MyGridview;
import com.evmenia.common.view.MyListView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.MyGridviewAdapter;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.PublicityDetailsStudentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**   
 *    
 * 类名称：PublicityDetailsStudentActivity   
 * 类描述：  公示详情
 */
public class PublicityDetailsStudentActivity extends BaseActivity implements
		View.OnClickListener {

	private MyListView lv;
	private List<Item> list;
	private PublicityDetailsStudentAdapter detailsStudentAdapter;
	private TextView release;
	private LinearLayout line;
	private LinearLayout line1;
	private Item im;
	private MyGridview gridview;
	private MyGridviewAdapter myGridviewAdapter;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_student_publicity_detail);
		init();
	}

	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("公示详情");
		// The intent must carry "im", because type and text_title are read from it below without a
		// check.
		im = (Item) getIntent().getSerializableExtra("im");
		line = (LinearLayout) findViewById(R.id.line);
		line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		line1 = (LinearLayout) findViewById(R.id.line1);
		line1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		release = (TextView) findViewById(R.id.release);
		release.setOnClickListener(this);
		// Calling equals on the constant means a null type takes the clickable branch instead of
		// throwing.
		if ("0".equals(im.type)) {
			// This must follow setOnClickListener, because registering a listener makes the view
			// clickable again and would undo it.
			release.setClickable(false);
			release.setText("已反馈");
			release.setBackgroundColor(Color.rgb(50, 50, 50));
		} else {
			release.setClickable(true);
		}
		lv = (MyListView) findViewById(R.id.lv);
		title = (TextView) findViewById(R.id.title);
		title.setText(im.text_title);
		gridview = (MyGridview) findViewById(R.id.gridview);
		// Rows are built here with fixed values; each Item holds a name, a phone and a vote count
		// already formatted with its unit.
		list = new ArrayList<Item>();
		Item im1 = new Item();
		im1.name = "张三";
		im1.phone = "1380000000";
		im1.number = "20票";
		list.add(im1);

		Item im2 = new Item();
		im2.name = "李四";
		im2.phone = "1380000000";
		im2.number = "10票";
		list.add(im2);

		Item im3 = new Item();
		im3.name = "王五";
		im3.phone = "1380000000";
		im3.number = "50票";
		list.add(im3);

		detailsStudentAdapter = new PublicityDetailsStudentAdapter(this, list);
		lv.setAdapter(detailsStudentAdapter);

		// 图片gridview
		List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		// Each map holds a drawable resource id under "img", the key handed to the grid adapter.
		map.put("img", R.drawable.user_icon_man);
		data_list.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("img", R.drawable.user_icon_man);
		data_list.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("img", R.drawable.user_icon_man);
		data_list.add(map2);
		myGridviewAdapter = new MyGridviewAdapter(this, data_list);
		gridview.setAdapter(myGridviewAdapter);

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.release) {
			Intent intent = new Intent(this, FeedbackStudentActivity.class);
			intent.putExtra("im", im);
			startActivity(intent);
			// finish right after startActivity takes this screen off the back stack, so going back
			// from the feedback screen skips it.
			this.finish();
		}
	}

}
