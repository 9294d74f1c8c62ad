/*
 * Builds the side menu: a header with avatar and name, and a list that SlidingMenuAdapter fills
 * from Constant.getSlidingMenuList(). A click reads that same list at the clicked position and
 * uses the entry's "menuId" string to pick an activity to start, or to log out. bindData copies
 * GlobalParams.personBean into the header. It needs onCreateView to have run first, because it
 * uses the views found there.
 */
package com.xx.evmenia.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.Constant;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.community.ui.activity.meet.MyMeetActivity;
import com.evmenia.userself.ui.activity.feedback.FeedBackActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xx.evmenia.R;
import com.xx.evmenia.ui.activity.login.LoginActivity;
import com.xx.evmenia.ui.activity.login.PasswordLoginActivity;
import com.xx.evmenia.ui.activity.main.MainActivity;
import com.xx.evmenia.ui.adapter.SlidingMenuAdapter;

import java.util.Map;

/**
 * 侧滑主菜单Fragment
 */
public class SlidingMenuFragment extends Fragment {

	/**
	 * These views are null until onCreateView assigns them, so bindData only works after the view
	 * is created.
	 */
	private TextView personal_name_tx;
	private SimpleDraweeView headImg;
	private ListView listView;
	private SlidingMenuAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_sliding_menu, null);
		personal_name_tx = (TextView) view.findViewById(R.id.personal_name_tx);
		headImg = (SimpleDraweeView) view.findViewById(R.id.personal_head_img);
		listView = (ListView) view.findViewById(R.id.listview_sliding_menu);
		adapter = new SlidingMenuAdapter(getActivity(), Constant.getSlidingMenuList());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the list returned by Constant.getSlidingMenuList(), not the
				// adapter, so the adapter must show entries in that list's order. For example, an
				// entry at position 0 with menuId "1" opens MainActivity with type "4".
				Map<String, String> map = (Map) Constant.getSlidingMenuList().get(position);
				// Ids are compared as strings. A menuId matching none of the branches does
				// nothing.
				if ("1".equals(map.get("menuId"))) {
					Intent intent = new Intent();
					intent.putExtra("type", "4");
					intent.setClass(getActivity(), MainActivity.class);
					startActivity(intent);
				}
				else if ("2".equals(map.get("menuId"))) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MyMeetActivity.class);
					startActivity(intent);
				}
				else if ("6".equals(map.get("menuId"))) {
					UiTool.showToast(getActivity(), "退出");
					// Clears the saved token and userType to empty strings, closes the host
					// activity, then ends the whole process.
					SharedPreferencesConfig.saveStringConfig(getActivity(), "token", "");
					SharedPreferencesConfig.saveStringConfig(getActivity(), "userType", "");
					getActivity().finish();
					System.exit(0);
				}
				else if ("5".equals(map.get("menuId"))) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), FeedBackActivity.class);
					// The channelCode extra tells the next screen that it was opened from this
					// menu.
					intent.putExtra("channelCode", "SLIDING_MENU");
					startActivity(intent);
				}
				else if ("3".equals(map.get("menuId"))) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), PasswordLoginActivity.class);
					intent.putExtra("channelCode", "SLIDING_MENU");
					startActivity(intent);
				}
				else if ("4".equals(map.get("menuId"))) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		return view;
	}

	public void bindData() {
		// If no person is loaded, the header keeps whatever it already shows.
		if (GlobalParams.personBean != null) {
			// The avatar is set only when the URL passes StringTool.isNotNull; otherwise the
			// current image stays.
			if (StringTool.isNotNull(GlobalParams.personBean.avatarUrl)) {
				headImg.setImageURI(Uri.parse(GlobalParams.personBean.avatarUrl));
			}
			personal_name_tx.setText(StringTool.getNotNullStr(GlobalParams.personBean.zhName));
			personal_name_tx.setText(GlobalParams.personBean.zhName);
		}
	}

}
