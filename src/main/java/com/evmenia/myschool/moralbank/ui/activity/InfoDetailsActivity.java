/*
 * Shows a detail screen with a fixed heading and body text, a list of eight hard-coded comment
 * rows, and a popup for entering a comment. onCreate calls init once to bind the views, fill the
 * list and attach a click handler to the comments bar. Each tap on that bar builds a new
 * PopupWindow bound to itemsOnClick. itemsOnClick reads the entered text through the PopupWindow's
 * static text field and either warns about empty input or confirms and dismisses the popup.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.PopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoDetailsActivity extends BaseActivity {
	private TextView title;//头部的标题
	private TextView text;//详情内容
	private ListView lv;
	private SimpleDraweeView img;
	private LinearLayout comments;
	/**
	 * Replaced on every tap of the comments bar, so itemsOnClick always dismisses the most
	 * recently created popup.
	 */
	private PopupWindow popupWindow;
	/**
	 * Holds the last trimmed comment text; it is only used to decide which toast to show.
	 */
	private String commentinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infodetails);
		init();
	}
	public void init(){
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("详情");
		text = (TextView) findViewById(R.id.details);
		text.setText("我们都只是测试测试测试测试测试测试测我们都只是测试测试测试测试测试测试测我们都只是测试测试测试测试测试测试测我们都只是测试测试测试测试测试测试测我们都只是测试测试测试测试测试测试测我们都只是测试测试测试测试测试测试测我们都只是测试测试测试测试测试测试测我们都只是测试测试测试测试测试测试测我们都只是测试测试测试测试测试测试测我们都只是测试测试测试测试测试测试测我们都只是测试测试测试测试测试测试测我们都只是测试测试测试测试测试测试测我们都只是测试测试测试测试测试测试测");
		lv = (ListView) findViewById(R.id.lv);
		img = (SimpleDraweeView) findViewById(R.id.img);
		img.setBackgroundResource(R.drawable.icon_ntx);
		// Keys are bound to view ids by position, so "img" goes to R.id.img and "title" to
		// R.id.tile; "img" holds an Integer drawable id, which SimpleAdapter sets as an image
		// resource when the target is an ImageView.
		SimpleAdapter adapter = new SimpleAdapter(this,getData(),
				R.layout.infodetails_list_item, 
				new String[]{"img","name","time","title"}, 
				new int[]{R.id.img,R.id.name,R.id.time,R.id.tile});
		lv.setAdapter(adapter);
		comments = (LinearLayout) findViewById(R.id.comments);
		comments.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popupWindow = new PopupWindow(InfoDetailsActivity.this,itemsOnClick);
				// Anchored to the comments bar and placed at the bottom centre of the window with
				// zero offsets.
				popupWindow.showAtLocation((View) InfoDetailsActivity.this.findViewById(R.id.comments),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Any view other than the OK button that reaches this listener only closes the popup.
			if (v.getId() == R.id.OK) {//提交
				// Reads the static EditText on PopupWindow, which depends on the popup created
				// just before; trimming makes a whitespace-only entry count as empty.
				commentinfo = PopupWindow.text.getText().toString().trim();
				if(commentinfo.length() <= 0){
					// The popup stays open here so the user can keep typing.
					Toast.makeText(getApplicationContext(), "评论不能为空,请输入", Toast.LENGTH_SHORT).show();
				}else{
					if(commentinfo != null && !"".equals(commentinfo) && commentinfo.length() > 0){
						Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
						popupWindow.dismiss();
					}
				}
			} else {
				popupWindow.dismiss();
			}
		}
	};
	/**
	 * Builds eight maps with identical values for the four adapter keys, in display order; nothing
	 * is loaded from the network.
	 */
	private List<Map<String,Object>> getData(){//模拟
		List<Map<String,Object>> list = new ArrayList<Map<String, Object>>();
		Map<String,Object> m1 = new HashMap<String, Object>();
		m1.put("img", R.drawable.icon_ntx);
		m1.put("name", "李三");
		m1.put("time", "2016-3-20 17:30:00");
		m1.put("title", "值得表扬......");
		list.add(m1);
		Map<String,Object> m2 = new HashMap<String, Object>();
		m2.put("img", R.drawable.icon_ntx);
		m2.put("name", "李三");
		m2.put("time", "2016-3-20 17:30:00");
		m2.put("title", "值得表扬......");
		list.add(m2);
		Map<String,Object> m3 = new HashMap<String, Object>();
		m3.put("img", R.drawable.icon_ntx);
		m3.put("name", "李三");
		m3.put("time", "2016-3-20 17:30:00");
		m3.put("title", "值得表扬......");
		list.add(m3);
		Map<String,Object> m4 = new HashMap<String, Object>();
		m4.put("img", R.drawable.icon_ntx);
		m4.put("name", "李三");
		m4.put("time", "2016-3-20 17:30:00");
		m4.put("title", "值得表扬......");
		list.add(m4);
		Map<String,Object> m5 = new HashMap<String, Object>();
		m5.put("img", R.drawable.icon_ntx);
		m5.put("name", "李三");
		m5.put("time", "2016-3-20 17:30:00");
		m5.put("title", "值得表扬......");
		list.add(m5);
		Map<String,Object> m6 = new HashMap<String, Object>();
		m6.put("img", R.drawable.icon_ntx);
		m6.put("name", "李三");
		m6.put("time", "2016-3-20 17:30:00");
		m6.put("title", "值得表扬......");
		list.add(m6);
		Map<String,Object> m7 = new HashMap<String, Object>();
		m7.put("img", R.drawable.icon_ntx);
		m7.put("name", "李三");
		m7.put("time", "2016-3-20 17:30:00");
		m7.put("title", "值得表扬......");
		list.add(m7);
		Map<String,Object> m8 = new HashMap<String, Object>();
		m8.put("img", R.drawable.icon_ntx);
		m8.put("name", "李三");
		m8.put("time", "2016-3-20 17:30:00");
		m8.put("title", "值得表扬......");
		list.add(m8);
		return list;
	}
}
