/*
 * Shows a list screen built from fixed local data: init binds a SimpleAdapter over getData's rows
 * to the ListView, mapping each row's keys onto views in addlist_item. No network request is made;
 * getData returns the same thirteen rows every time, each with the same avatar, name, title and
 * text. Tapping any row starts InfoDetailsActivity without extras.
 */
package com.evmenia.myschool.moralbank.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 德育加分榜界面
 */
public class HonestActivity extends BaseActivity{
	
	private ListView lv;
	private SimpleDraweeView img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before init, which looks up R.id.lv in this layout.
		setContentView(R.layout.honest);
		init();
	}
	
	public void init() {
			
			lv=(ListView)findViewById(R.id.lv);
			
				/*
				 * 实例化一个适配器 
				 * 五个参数
				 *1,上下文环境
				 *2,数据源
				 *3，列表项 布局文件的id(我们自定义好的XML,表示一行数据)
				 *4,from 数组 来源表列名(实际上是map中的key)
				 *5,to 数组  去向区域ID(TextView的ID)
				 */
				SimpleAdapter adapter = new SimpleAdapter(
						this, 
						getData(), 
						R.layout.addlist_item,
						new String[] { "img", "text1","text2","card"},
						new int[] { R.id.img, R.id.textView,R.id.textView2,R.id.card});
				// The from and to arrays pair up by position: "img" goes to R.id.img, "text1" to
				// textView, "text2" to textView2 and "card" to R.id.card. The Integer under "img"
				// is a drawable resource id, which SimpleAdapter sets as the image of an ImageView
				// target.
				lv.setAdapter(adapter);
				
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// position and id are ignored, so every row opens the same
						// InfoDetailsActivity screen with an empty Intent.
						Intent intent=new Intent(HonestActivity.this,InfoDetailsActivity.class);
						startActivity(intent);
						
					}
				
				});
		
	}
	
		/**
		 * Builds thirteen rows. map is reassigned to a new HashMap before each row because adding
		 * the same map again would make all rows share one object.
		 */
		private List<Map<String, Object>> getData() {

			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

			Map<String, Object> map = new HashMap<String, Object>();
					// These keys must match the from array in init, since SimpleAdapter looks
					// values up by these names.
					map.put("img", R.drawable.icon_ntx);
					map.put("text1", "李三");
					map.put("text2", "超神");
					map.put("card", "如果你无法简介表明,你要告诉我你到底是谁！");
					list.add(map);
					
					map = new HashMap<String, Object>();
					map.put("img", R.drawable.icon_ntx);
					map.put("text1", "李三");
					map.put("text2", "超神");
					map.put("card", "如果你无法简介表明,你要告诉我你到底是谁！");
					list.add(map);
					
					map = new HashMap<String, Object>();
					map.put("img", R.drawable.icon_ntx);
					map.put("text1", "李三");
					map.put("text2", "超神");
					map.put("card", "如果你无法简介表明,你要告诉我你到底是谁！");
					list.add(map);
					
					map = new HashMap<String, Object>();
					map.put("img", R.drawable.icon_ntx);
					map.put("text1", "李三");
					map.put("text2", "超神");
					map.put("card", "如果你无法简介表明,你要告诉我你到底是谁！");
					list.add(map);
					
					map = new HashMap<String, Object>();
					map.put("img", R.drawable.icon_ntx);
					map.put("text1", "李三");
					map.put("text2", "超神");
					map.put("card", "如果你无法简介表明,你要告诉我你到底是谁！");
					list.add(map);
					
					map = new HashMap<String, Object>();
					map.put("img", R.drawable.icon_ntx);
					map.put("text1", "李三");
					map.put("text2", "超神");
					map.put("card", "如果你无法简介表明,你要告诉我你到底是谁！");
					list.add(map);
					
					map = new HashMap<String, Object>();
					map.put("img", R.drawable.icon_ntx);
					map.put("text1", "李三");
					map.put("text2", "超神");
					map.put("card", "如果你无法简介表明,你要告诉我你到底是谁！");
					list.add(map);
					
					map = new HashMap<String, Object>();
					map.put("img", R.drawable.icon_ntx);
					map.put("text1", "李三");
					map.put("text2", "超神");
					map.put("card", "如果你无法简介表明,你要告诉我你到底是谁！");
					list.add(map);
					
					map = new HashMap<String, Object>();
					map.put("img", R.drawable.icon_ntx);
					map.put("text1", "李三");
					map.put("text2", "超神");
					map.put("card", "如果你无法简介表明,你要告诉我你到底是谁！");
					list.add(map);
					
					map = new HashMap<String, Object>();
					map.put("img", R.drawable.icon_ntx);
					map.put("text1", "李三");
					map.put("text2", "超神");
					map.put("card", "如果你无法简介表明,你要告诉我你到底是谁！");
					list.add(map);
					
					map = new HashMap<String, Object>();
					map.put("img", R.drawable.icon_ntx);
					map.put("text1", "李三");
					map.put("text2", "超神");
					map.put("card", "如果你无法简介表明,你要告诉我你到底是谁！");
					list.add(map);
					
					map = new HashMap<String, Object>();
					map.put("img", R.drawable.icon_ntx);
					map.put("text1", "李三");
					map.put("text2", "超神");
					map.put("card", "如果你无法简介表明,你要告诉我你到底是谁！");
					list.add(map);
					
					map = new HashMap<String, Object>();
					map.put("img", R.drawable.icon_ntx);
					map.put("text1", "李三");
					map.put("text2", "超神");
					map.put("card", "如果你无法简介表明,你要告诉我你到底是谁！");
					list.add(map);

			// The returned list goes straight to SimpleAdapter, so its order is the on-screen row
			// order.
			return list;
		}

}
