/*
 * Backs a list of books with one row for each BookBean in data, reusing recycled rows through a
 * ViewHolder kept in each row's tag.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.entity.BookBean;

import java.util.ArrayList;

/**
 * 书籍列表适配器：每行显示题名、作者和条码；getItem 返回该行的 BookBean。
 */
public class BookListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied; callers change this list and then call notifyDataSetChanged.
	 * It must not be null, since getCount reads its size.
	 */
	private ArrayList<BookBean> data;

	public BookListAdapter(Context context, ArrayList<BookBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and searched for its three text views; a recycled row brings
		// its holder in the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.cslgbook_item_book, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.book_name_text);
			holder.authorText = (TextView) convertView.findViewById(R.id.book_author_text);
			holder.tstmText = (TextView) convertView.findViewById(R.id.book_tstm_text);
			// Without this tag the else branch would get null on the first recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BookBean book = data.get(position);
		// All three texts are set on every call, so a reused row shows only this book's values.
		holder.nameText.setText(StringTool.getNotNullStr(book.tm));
		holder.authorText.setText(StringTool.getNotNullStr(book.bzz));
		holder.tstmText.setText(StringTool.getNotNullStr(book.tstm));
		return convertView;
	}

	private class ViewHolder {
		TextView nameText, authorText, tstmText;
	}
}
