/*
 * Lets a student vote in the poll described by the Item in extra "im". init shows its title and
 * time, states whether it is single choice (choose "0") or multiple, greys out the submit area
 * when im.id is "2", and fills the list with three fixed candidates. Each candidate has an isCheck
 * flag that row taps and the submit button both use. In single-choice mode a row tap clears every
 * flag and sets the tapped one. onClick then collects the names of all checked rows and either
 * asks the user to vote first or marks the poll as voted and shows the chosen names.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.student.VotingListStudentAdapter;

import java.util.ArrayList;
import java.util.List;

/**   
 *    
 * 类名称：VotingListStudentActivity   
 */
public class VotingListStudentActivity extends BaseActivity implements
		View.OnClickListener {

	private List<Item> list;
	private VotingListStudentAdapter votingListStudentAdapter;
	private ListView lv;
	private TextView title;
	private LinearLayout release;
	private LinearLayout line;
	private Item im;
	private TextView toupiao;
	private TextView type;
	private TextView time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_student_voting_list);
		init();
	}

	public void init() {
		im = (Item) getIntent().getSerializableExtra("im");
		((TextView) findViewById(R.id.tv_common_title)).setText("物理二班");
		line = (LinearLayout) findViewById(R.id.line);
		line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		lv = (ListView) findViewById(R.id.lv);
		title = (TextView) findViewById(R.id.title);
		title.setText(im.text_title);
		release = (LinearLayout) findViewById(R.id.release);
		release.setOnClickListener(this);
		time = (TextView) findViewById(R.id.time);
		time.setText(im.text_time);
		type = (TextView) findViewById(R.id.type);
		toupiao = (TextView) findViewById(R.id.toupiao);

		// Calling equals on the constant sends a null choose to the multiple-choice text.
		if ("0".equals(im.choose)) {
			type.setText("此投票为单选");
		} else {
			type.setText("此投票为多选");
		}

		// An id of "2" gives the same greyed, voted state that a successful submit produces.
		if ("2".equals(im.id)) {
			release.setBackgroundResource(R.color.wenzi);
			toupiao.setText("已经投票");
			// This comes after setOnClickListener, so registering the listener does not make the
			// view clickable again.
			release.setClickable(false);
		} else {
			release.setClickable(true);
		}
		list = new ArrayList<Item>();
		Item im1 = new Item();
		im1.name = "张三";
		im1.number = "100";
		im1.text_number = "40票";
		im1.id = "1";
		im1.type = "1";
		im1.deductPoint = "0";
		list.add(im1);

		Item im2 = new Item();
		im2.name = "李四";
		im2.number = "10";
		im2.text_number = "10票";
		im2.id = "2";
		im2.type = "1";
		im2.deductPoint = "0";
		list.add(im2);

		Item im3 = new Item();
		im3.name = "王五";
		im3.number = "20";
		im3.text_number = "20票";
		im3.id = "3";
		im3.type = "0";
		im3.deductPoint = "0";
		list.add(im3);

		votingListStudentAdapter = new VotingListStudentAdapter(this, list,
				im.choose);
		lv.setAdapter(votingListStudentAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ("0".equals(im.choose)) {
					// Clearing every flag first keeps at most one row checked: tapping row 2 after
					// row 0 leaves only row 2 set.
					for (Item item : list) {
						item.isCheck = false;
					}
					list.get(position).isCheck = true;
					votingListStudentAdapter.notifyDataSetChanged();

				} else if (im.choose == "1") {
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.release) {
			List<String> check = new ArrayList<String>();
			// Names are collected in list order, so with rows 0 and 2 checked the toast lists
			// those two names in that order.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isCheck) {
					check.add(list.get(i).name);
				}
			}
			if (check == null || check.isEmpty()) {
				UiTool.showToast(this, "请先进行投票");
			} else {

				// This matches the preset "2" state, and setClickable(false) blocks a second
				// submission.
				release.setBackgroundResource(R.color.wenzi);
				toupiao.setText("已经投票");
				release.setClickable(false);
				UiTool.showToast(this, "您的投票是" + check.toString());
			}
		}
	}

}
