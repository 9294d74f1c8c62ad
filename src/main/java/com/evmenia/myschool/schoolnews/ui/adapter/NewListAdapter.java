/*
 * Binds each News item into an item_schoolnews_news row. A row's four text views are looked up
 * once per inflated view and kept in its tag, so recycled rows skip the lookups.
 */
package com.evmenia.myschool.schoolnews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.entity.News;

import java.util.ArrayList;

/**
 * 新闻、动态、公告列表：每行标题、来源、时间和浏览次数
 */
public class NewListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<News> news;

	public NewListAdapter(Context context, ArrayList<News> news) {
		this.context = context;
		this.news = news;
	}

	@Override
	public int getCount() {
		return news.size();
	}

	/**
	 * Returns News instead of Object, so getView and callers get the item without a cast.
	 */
	@Override
	public News getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_schoolnews_news, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.news_title);
			holder.source = (TextView) convertView.findViewById(R.id.news_source);
			holder.time = (TextView) convertView.findViewById(R.id.news_time);
			holder.account = (TextView) convertView.findViewById(R.id.news_account);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		News item = getItem(position);
		// Every text field is set on each bind, even to "", so a recycled row keeps nothing of the
		// item it showed before.
		holder.title.setText(StringTool.isNotNull(item.title) ? item.title : "");
		// 来源为空时显示作者
		String source = StringTool.isNotNull(item.source) ? item.source : item.author;
		// The author fallback is checked again, so a row with neither a source nor an author shows
		// an empty source.
		holder.source.setText(StringTool.isNotNull(source) ? source : "");
		holder.time.setText(StringTool.isNotNull(item.time) ? item.time : "");
		// The label is joined to item.account by string concatenation, so the count appears as
		// whatever item.account holds.
		holder.account.setText("浏览 " + item.account);
		return convertView;
	}

	/**
	 * Static, so holders carry no adapter reference; one is made per inflated row.
	 */
	static class ViewHolder {
		TextView title;
		TextView source;
		TextView time;
		TextView account;
	}
}
