/*
 * Binds a list of BookRecord entries to list rows, one row per record, showing the book name,
 * operation time, return time, book number and an operation-type label. Rows are recycled: a
 * ViewHolder that caches the five text views is created once per inflated row, stored as the
 * view's tag, and read back whenever the list hands in a reused view.
 */
package com.evmenia.myschool.bookborrowing.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.bookborrowing.entity.BookRecord;

import java.util.List;

public class BookAdapter extends BaseAdapter{

	private Context context;
	private List<BookRecord> bookRecordList;
	
	public BookAdapter(Context context,List<BookRecord> bookRecordList){
		this.context = context;
		this.bookRecordList = bookRecordList;
	}
	@Override
	public int getCount() {
		// The row count is the list's size at call time, so the list passed to the constructor
		// must not be null.
		return bookRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// convertView is null only when there is no row to reuse, so a new row is inflated from
		// item_book_list and its text views are looked up once.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.item_book_list,null);
			holder.tvBooksName = (TextView) convertView.findViewById(R.id.tv_booksname);
			holder.tvOperTime = (TextView) convertView.findViewById(R.id.tv_opertime);
			holder.tvReturnTime = (TextView) convertView.findViewById(R.id.tv_returntime);
			holder.tvBookNo = (TextView) convertView.findViewById(R.id.tv_bookno);
			holder.tvOptype = (TextView) convertView.findViewById(R.id.tv_optype);
			// Keeps the holder on the row so that later reuses skip the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvBooksName.setText(bookRecordList.get(position).booksName);
		holder.tvOperTime.setText(bookRecordList.get(position).operTime);
		holder.tvReturnTime.setText(bookRecordList.get(position).returnTime);
		holder.tvBookNo.setText(bookRecordList.get(position).booksNO);
		// Clears the label first, because a recycled row may still show the previous record's
		// type, and an opType other than 1, 2 or 3 would otherwise keep that stale text.
		holder.tvOptype.setText("");

		
		/*"1"对应借入，"2"对应归还图书 "3"对应续借图书*/
		if("1".equals(bookRecordList.get(position).opType)){
			holder.tvOptype.setText("借");
		}
		if("2".equals(bookRecordList.get(position).opType)){
			holder.tvOptype.setText("还");
		}
		if("3".equals(bookRecordList.get(position).opType)){
			holder.tvOptype.setText("续借");
		}
		
		this.notifyDataSetChanged();
		return convertView;
	}
	
	private class ViewHolder{
		TextView tvBooksName;
		TextView tvOperTime;
		TextView tvReturnTime;
		TextView tvBookNo;
		TextView tvOptype;
	}
}
