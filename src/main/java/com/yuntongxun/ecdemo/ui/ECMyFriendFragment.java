/*
 * Friends tab that lists the people of the user's classes, grouped under the first letter of their
 * name's pinyin. getData fetches the people and turns each one into a SortModel through
 * toSortModel and firstLetter. It then sorts the shared friends list so that "#" entries come
 * last, and refreshes the FriendAdapter. The adapter draws a letter heading on the first row of
 * each group. The side bar and the list clicks index the same friends list, using
 * getPositionForSection to jump to a letter and the card as the chat recipient.
 */
package com.yuntongxun.ecdemo.ui;

import android.icu.text.Transliterator;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseFragment;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.R;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.SideBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.UriConfig;
import com.yuntongxun.ecdemo.entity.MyClass;
import com.yuntongxun.ecdemo.entity.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * The friends tab: the people of the user's classes (/appapi/queryUsers), sorted by the first
 * letter of their names' pinyin, with a letter side bar. A tap opens the chat with that person.
 */
public class ECMyFriendFragment extends BaseFragment {

	private View view;
	private ListView friendList;
	private SideBar sideBar;
	private FriendAdapter adapter;
	/**
	 * Shared by the adapter, the click listener and getPositionForSection; it is sorted in place
	 * after each load.
	 */
	private final ArrayList<SortModel> friends = new ArrayList<SortModel>();
	/**
	 * Created on first use in firstLetter and reused for every later name.
	 */
	private Transliterator pinyin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my_friend, null);
		// init runs first so the adapter exists before any reply reaches the handler.
		init();
		getData();
		return view;
	}

	private void init() {
		TextView tv = (TextView) view.findViewById(R.id.tv_common_title);
		tv.setText("我的朋友");
		view.findViewById(R.id.common_back_btn).setVisibility(View.GONE);
		friendList = (ListView) view.findViewById(R.id.friend_list);
		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		sideBar.setTextView((TextView) view.findViewById(R.id.dialog));
		adapter = new FriendAdapter();
		friendList.setAdapter(adapter);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The side bar sends a letter string, and its first char is searched; -1 means no
				// friend has that letter, so the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					friendList.setSelection(position);
				}
			}
		});
		friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				SortModel friend = friends.get(position);
				// The card is used as the chat recipient id and the display name as the chat
				// title.
				CCPAppManager.startChattingAction(getActivity(), friend.card, friend.name);
			}
		});
	}

	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(getActivity(), UriConfig.GET_ClASS, params, new BaseHandler(getActivity()) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				ArrayList<MyClass> temp = (ArrayList<MyClass>) JsonTool.paraseObject(detail,
						new TypeToken<ArrayList<MyClass>>() {
						}.getType());
				// An unparseable reply returns before clearing, so the previous friends stay
				// shown.
				if (temp == null) {
					return;
				}
				friends.clear();
				for (MyClass person : temp) {
					friends.add(toSortModel(person));
				}
				// Collections.sort is stable, so friends under the same letter keep the server's
				// order. Sorting letters "B", "#", "A" gives "A", "B", "#".
				Collections.sort(friends, new Comparator<SortModel>() {
					@Override
					public int compare(SortModel lhs, SortModel rhs) {
						// "#" (names not starting with a letter) comes after Z.
						if (lhs.sortLetters.equals(rhs.sortLetters)) {
							return 0;
						} else if ("#".equals(lhs.sortLetters)) {
							return 1;
						} else if ("#".equals(rhs.sortLetters)) {
							return -1;
						}
						return lhs.sortLetters.compareTo(rhs.sortLetters);
					}
				});
				adapter.notifyDataSetChanged();
			}
		}, 1);
		new NetConnect().addNet(netParam);
	}

	private SortModel toSortModel(MyClass person) {
		SortModel model = new SortModel();
		// A person with no usable zhName is listed under their card, and is sorted by it too.
		model.name = StringTool.isNotNull(person.zhName) ? person.zhName : person.card;
		model.phone = person.phone;
		model.card = person.card;
		model.avatarUrl = person.avatarUrl;
		// sortLetters is always a single char, "A" to "Z" or "#", so the charAt(0) calls elsewhere
		// cannot fail.
		model.sortLetters = firstLetter(model.name);
		return model;
	}

	/** The upper-case first letter of the name's pinyin, or "#" when it is no letter A-Z. */
	private String firstLetter(String name) {
		// A name that fails StringTool.isNotNull goes under "#".
		if (!StringTool.isNotNull(name)) {
			return "#";
		}
		if (pinyin == null) {
			pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		// Only the first character is transliterated: "Han-Latin" gives its pinyin and
		// "Latin-ASCII" strips the tone marks, so "张" becomes "zhang".
		String latin = pinyin.transliterate(name.substring(0, 1)).trim();
		String letter = latin.length() > 0 ? latin.substring(0, 1).toUpperCase() : "";
		// A digit or other symbol, or an empty transliteration, fails the [A-Z] match and falls to
		// "#"; "zhang" yields "Z".
		return letter.matches("[A-Z]") ? letter : "#";
	}

	private class FriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/** The first row whose letter is the section, or -1. */
		public int getPositionForSection(int section) {
			// A linear scan is enough because the list is sorted, so the first match is the start
			// of that letter's group.
			for (int i = 0; i < friends.size(); i++) {
				if (friends.get(i).sortLetters.charAt(0) == section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_friend, parent, false);
			}
			SortModel friend = friends.get(position);
			TextView catalog = (TextView) convertView.findViewById(R.id.friend_catalog);
			// The letter heads the first row of its section.
			if (position == getPositionForSection(friend.sortLetters.charAt(0))) {
				catalog.setVisibility(View.VISIBLE);
				catalog.setText(friend.sortLetters);
			} else {
				catalog.setVisibility(View.GONE);
			}
			SimpleDraweeView avatar = (SimpleDraweeView) convertView.findViewById(R.id.friend_avatar);
			// When there is no avatar URL, the image is cleared so a recycled row does not keep
			// the previous friend's picture.
			if (StringTool.isNotNull(friend.avatarUrl)) {
				avatar.setImageURI(Uri.parse(friend.avatarUrl));
			} else {
				// The cast picks the Uri overload of setImageURI for the null argument.
				avatar.setImageURI((Uri) null);
			}
			((TextView) convertView.findViewById(R.id.friend_name)).setText(friend.name);
			return convertView;
		}
	}
}
