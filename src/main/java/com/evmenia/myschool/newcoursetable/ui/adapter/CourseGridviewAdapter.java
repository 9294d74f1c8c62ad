/*
 * Lays out a course timetable as a flat grid of columnCount cells per row, where each position
 * with (position + 1) % columnCount == 1 is a row-number cell and the rest are course cells. A
 * null CourseBean shows a "+" placeholder; a filled cell shows the course name on a background
 * chosen by subjectSource. While binding, getView records row-start positions in firstColumnItem
 * and empty-cell positions in addColumnItem, both public for other code to read. channelList is
 * expected to hold one slot, possibly null, for every cell.
 */
package com.evmenia.myschool.newcoursetable.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.entity.CourseBean;

import java.util.ArrayList;
import java.util.List;

public class CourseGridviewAdapter extends BaseAdapter {
	private static final String TAG = "CourseGridviewAdapter";
	private boolean isItemShow = false;
	public ArrayList<CourseBean> channelList;
	private Context context;
	/**
	 * Filled as row-number cells are drawn; index 0 is left unused.
	 */
	public int[] firstColumnItem = null;
	public int[] addColumnItem = null;
	private int columnCount = 8;
	private int rowCount = 12;
	private TextView item_text;
	/**
	 * Counts row-number cells recorded so far; it is never reset and stops at rowCount, so once
	 * every slot is filled later binds leave firstColumnItem unchanged.
	 */
	private int fitemIndex = 0;
	public int currentWeek = 1;
	private int firstColumnWidth;
	/** 是否可见 */
	boolean isVisible = true;
	private int winWidth;
	private int gridWidth = 0;

	public CourseGridviewAdapter(Context context,
			ArrayList<CourseBean> channelList,
			int firstColumnWidth,int currentWeek,int rowCount,int columnCount) {
		this.context = context;
		this.currentWeek = currentWeek;
		this.channelList = channelList;
		this.firstColumnWidth = firstColumnWidth;
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Display.getWidth is deprecated but still returns the screen width in pixels.
		winWidth = manager.getDefaultDisplay().getWidth();
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		int gridWidth = winWidth / columnCount;
		// firstColumnItem has one slot per row (filled from index 1), and addColumnItem one per cell;
		// 8 columns by 12 rows gives 96.
		firstColumnItem = new int[rowCount + 1];
		addColumnItem = new int[columnCount*rowCount];
	}

	@Override
	public int getCount() {
		return (channelList == null) ? 0 : channelList.size();
	}

	@Override
	public CourseBean getItem(int position) {
		return (channelList != null && channelList.size() != 0) ? channelList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		CourseBean course = channelList.get(position);
			// With 8 columns, positions 0, 8, 16 give remainder 1 and become row labels; position
			// 8 shows (9 / 8) + 1 = 2.
			if((position + 1) % columnCount == 1){
				view = LayoutInflater.from(context).inflate(
						R.layout.layout_grid_first_column_item, null);
				item_text = (TextView) view.findViewById(R.id.text_item);
				item_text.setText(""+((position + 1) / columnCount + 1));
				if(fitemIndex < firstColumnItem.length-1){
					fitemIndex++;
					firstColumnItem[fitemIndex] = position;
				}
				// Every cell is firstColumnWidth wide and twice that tall, so all columns have one
				// width and each row is twice as tall as it is wide.
				view.setLayoutParams(new AbsListView.LayoutParams(firstColumnWidth,firstColumnWidth*2));
			}else{
				if(course == null){
					view = LayoutInflater.from(context).inflate(
							R.layout.layout_grid_empty_item, null);
					item_text = (TextView) view.findViewById(R.id.text_item);
					item_text.setText("+");
					// Keeps the write inside columnCount*rowCount; a position past that is still
					// drawn but not recorded.
					if(position >= 0 && position < addColumnItem.length){
						addColumnItem[position] = position;
					}
				}else{
					// Both branches inflate the same layout, so the last column looks like the
					// others.
					if((position + 1) % columnCount == 0){
						view = LayoutInflater.from(context).inflate(R.layout.layout_grid_item, null);
						item_text = (TextView) view.findViewById(R.id.text_item);
					}else{
						view = LayoutInflater.from(context).inflate(R.layout.layout_grid_item, null);
						item_text = (TextView) view.findViewById(R.id.text_item);
					}
					String courseName = course.subjectClassDepicts;
					if(StringTool.isNotNull(courseName)){
						// Names longer than 15 characters are cut to 15 plus "...".
						if(courseName.length() > 15){
							courseName = courseName.substring(0,15)+"...";
						}
						item_text.setText(courseName);
					}
					//颜色
					String colorType = course.subjectSource;
					if(StringTool.isNotNull(colorType)){
						// "0" gives blue and "1" yellow; any other value keeps the layout's own
						// background.
						if(colorType.equals("0")) {
							item_text.setBackgroundColor(context.getResources().getColor(R.color.course_blue));
						}else if(colorType.equals("1")) {
							item_text.setBackgroundColor(context.getResources().getColor(R.color.course_yellow));
						}
					}
				}
				view.setLayoutParams(new AbsListView.LayoutParams(firstColumnWidth,firstColumnWidth*2));
			}
		return view;
	}


	/** 获取课程列表 */
	public List<CourseBean> getChannnelLst() {
		return channelList;
	}

	/** 设置课程列表 */
	public void setListDate(ArrayList<CourseBean> list) {
		// Only swaps the reference; notifyDataSetChanged must be called for the grid to redraw.
		channelList = list;
	}

	/** 获取是否可见 */
	public boolean isVisible() {
		return isVisible;
	}

	/** 设置是否可见 */
	public void setVisible(boolean visible) {
		// The flag is only stored here; getView does not read it.
		isVisible = visible;
	}
}
