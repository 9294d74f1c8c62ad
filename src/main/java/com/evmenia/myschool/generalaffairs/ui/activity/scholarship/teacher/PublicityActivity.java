/*
 * Lists three Items built in init, each with only a title set, through PublicityAdapter. Tapping a
 * row takes the Item the adapter returns for that position and passes it to
 * PublicityDetailsActivity under the "im" extra.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.PublicityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 公示结果
 */
public class PublicityActivity extends BaseActivity {
	private ListView lv;
	private PublicityAdapter publicityAdapter;
	private List<Item> list;
	private Item im;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scholarship_activity_teacher_vote);
		init();
	}

	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("公示");
		lv = (ListView) findViewById(R.id.lv);

		// Only text_title is set on these items, so any other field the adapter or the details
		// screen reads stays at its default.
		list = new ArrayList<Item>();
		Item item = new Item();
		item.text_title = "WWWWW测试标题公事结果大叔大叔大叔的黑色的受到火山灰色调";
		list.add(item);
		Item item1 = new Item();
		item1.text_title = "QQQQ测试标题QQQQ测试标题";
		list.add(item1);
		Item item2 = new Item();
		item2.text_title = "标题标题标题标题";
		list.add(item2);

		publicityAdapter = new PublicityAdapter(this, list);
		lv.setAdapter(publicityAdapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the adapter attached to the list view, so whatever
				// PublicityAdapter.getItem returns is what gets passed on.
				im = (Item) parent.getAdapter().getItem(position);
				Intent intent = new Intent(PublicityActivity.this,
						PublicityDetailsActivity.class);
				intent.putExtra("im", im);
				startActivity(intent);
			}
		});
	}
}
