/*
 * Backs an eight-column course timetable grid in which a course can be dragged from one cell to
 * another. Cells whose position is a multiple of 8 show the row number. Other cells show a course
 * from channelList, or an empty placeholder when the entry is null. getView records first-column
 * and empty positions into public arrays, notifyDataSetChanged clears the empty-position record,
 * and exchange reads that record to decide whether a drop needs confirmation. A move is reported
 * through AddClassIf: deleteClass before the list changes, addClass after.
 */
package com.evmenia.myschool.coursetable.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;

import java.util.ArrayList;
import java.util.List;

public class DragAdapter extends BaseAdapter {

	private static final String TAG = DragAdapter.class.getSimpleName();
	/** 是否显示底部的ITEM */
	private boolean isItemShow = false;
	private Context context;
	/** 控制的postion */
	private int holdPosition;
	/** 是否改变 */
	private boolean isChanged = false;
	/** 课程列表 */
	public ArrayList<CourseBean> channelList;
	/** 是否可见 */
	boolean isVisible = true;
	/** 要删除的position */
	public int remove_position = -1;
	/** 第一列的宽度，条目高度为其两倍 */
	private int firstColumnWidth;
	/** 网格宽度 */
	private int gridWidth = 0;
	/** 当前条目的文本 */
	private TextView item_text;
	/** 第一列条目的position */
	public int[] firstColumnItem = new int[8];
	/** 空条目的position */
	public int[] addColumnItem = new int[96];

	private int winWidth;

	/**
	 * Last slot written in firstColumnItem. It is incremented before each write, so getView never
	 * fills slot 0 and stops recording once slot 7 is written.
	 */
	private int fitemIndex = 0;

	public int currentWeek = 1;

	/**
	 * Callbacks that exchange calls with grid positions: deleteClass for the cell a course leaves
	 * and addClass for the cell it lands in.
	 */
	public interface AddClassIf {
		public abstract void addClass(int dropPostion);

		public abstract void deleteClass(int dropPostion);
	}

	private AddClassIf addClassIf;

	public DragAdapter(Context context, ArrayList<CourseBean> channelList,
					   int width, int currentWeek, AddClassIf addClassIf) {
		this.context = context;
		this.currentWeek = currentWeek;
		this.channelList = channelList;
		this.firstColumnWidth = width;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, read here and read again each time exchange sizes its dialog.
		winWidth = wm.getDefaultDisplay().getWidth();
		this.addClassIf = addClassIf;
		int itemWidth = winWidth / 8;
	}

	@Override
	public int getCount() {
		// A null list reports zero cells instead of failing.
		return (channelList == null) ? 0 : channelList.size();
	}

	@Override
	public CourseBean getItem(int position) {
		// Returns null only for a null or empty list; an out-of-range position on a non-empty list
		// still throws from ArrayList.get.
		if (channelList != null && channelList.size() != 0) {
			return channelList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused. Each call inflates a fresh view, and the cell's role
		// depends only on its place in the row of 8.
		final CourseBean courseBean = channelList.get(position);
		View view = null;
		// (position + 1) % 8 == 1 holds for positions 0, 8, 16 and so on, the first column of each
		// row.
		if ((position + 1) % 8 == 1) {
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_grid_first_column_item, null);
			item_text = (TextView) view.findViewById(R.id.text_item);

			// Row number from the position: position 8 gives 9 / 8 + 1 = 2, and position 0 gives
			// 1.
			item_text.setText((((position + 1) / 8) + 1) + "");

			if (fitemIndex < firstColumnItem.length - 1) {
				fitemIndex++;
				firstColumnItem[fitemIndex] = position;
			}

			// Every cell is firstColumnWidth wide and twice that tall, so all columns and rows
			// line up.
			view.setLayoutParams(new AbsListView.LayoutParams(firstColumnWidth,
					firstColumnWidth * 2));
		} else {
			if (courseBean == null) {// 设置输入课程的初始界面
				view = LayoutInflater.from(context).inflate(
						R.layout.layout_grid_empty_item, null);
				// Positions 0 to 95 are recorded.
				if (position >= 0 && position < addColumnItem.length) {
					addColumnItem[position] = position;
				}

			} else {
				if ((position + 1) % 8 == 0) {
					view = LayoutInflater.from(context).inflate(
							R.layout.layout_grid_item, null);
					item_text = (TextView) view.findViewById(R.id.text_item);
				} else {
					view = LayoutInflater.from(context).inflate(
							R.layout.layout_grid_item, null);
					item_text = (TextView) view.findViewById(R.id.text_item);
				}
				//name
				String courseName = courseBean.subjectName;
				if (StringTool.isNotNull(courseName)) {
					// Names longer than 15 characters keep their first 12 and get a
					// three-character ellipsis, so a 20-character name shows as 15 characters.
					if (courseName.length() > 15) {
						courseName = courseName.substring(0, 12) + "。。。";
					}
					item_text.setText(courseName);
				}

				// subjectSource "1" colours the cell blue and "2" yellow; any other value keeps
				// the layout's own background.
				String colorType = courseBean.subjectSource;
				if (StringTool.isNotNull(colorType)) {
					if (colorType.equals("1")) {
						item_text.setBackgroundColor(context.getResources().getColor(R.color.course_blue));
					} else if (colorType.equals("2")) {
						item_text.setBackgroundColor(context.getResources().getColor(R.color.course_yellow));
					}

				}

			}
			view.setLayoutParams(new AbsListView.LayoutParams(firstColumnWidth,
					firstColumnWidth * 2));
		}

		return view;
	}

	public void addItem(CourseBean channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/**
	 * Moves the course at postion to dropPostion. If the last redraw did not record dropPostion as
	 * empty, the move waits until the user confirms replacing the course there, and that course is
	 * overwritten. Otherwise the move happens at once.
	 */
	public void exchange(int postion, final int dropPostion) {
		final int sPostion = postion;

		final CourseDialog dialog = new CourseDialog(context, R.style.dialog);
		CommonTool.showLog("sPostion ---------- " + sPostion);
		CommonTool.showLog("dropPostion ----------  " + dropPostion);
		CommonTool.showLog("isEmptyPosition ---------- " + !isEmptyPosition(dropPostion));

		if (!isEmptyPosition(dropPostion)) {
			dialog.initMessageDialog("是否替换当前课程？", new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 可以获取点击 改变dropPostion位置
					holdPosition = dropPostion;
					// Order matters: the source is reported to deleteClass before the list
					// changes. addClass is called only after the course sits at dropPostion and
					// the grid has been notified.
					CourseBean dragItem = getItem(sPostion);
					addClassIf.deleteClass(sPostion);

					channelList.set(dropPostion, dragItem);
					// The source cell becomes null, which getView renders as an empty placeholder.
					channelList.set(sPostion, null);
					isChanged = true;
					refershData();
					notifyDataSetChanged();
					addClassIf.addClass(dropPostion);
					dialog.dismiss();

				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});


			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			winWidth = wm.getDefaultDisplay().getWidth();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			p.width = winWidth; // 宽度设置为屏幕宽度
			// The dialog fills the screen width and is 0.7 of it tall, so a 1080 px wide screen
			// gives 756 px.
			p.height = (int) (winWidth * 0.7); // 根据屏幕大小设置高度，微调
			dialog.getWindow().setAttributes(p);


			dialog.show();
		} else {
			// 可以获取点击 改变dropPostion位置
			holdPosition = dropPostion;
			CourseBean dragItem = getItem(sPostion);
			addClassIf.deleteClass(sPostion);
			channelList.set(dropPostion, dragItem);
			channelList.set(sPostion, null);

			refershData();
			isChanged = true;
			notifyDataSetChanged();

			addClassIf.addClass(dropPostion);
		}

	}

	public List<CourseBean> getChannnelLst() {
		return channelList;
	}

	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// Precondition: setRemove was called with a valid index; with the default -1,
		// ArrayList.remove throws IndexOutOfBoundsException. Removing shifts every later cell back
		// one position, unlike exchange, which keeps the list size fixed.
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	public void setListDate(ArrayList<CourseBean> list) {
		// Only swaps the reference; the grid is not redrawn until notifyDataSetChanged is called.
		channelList = list;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}

	public void setGridWidth(int gridWidth) {
		this.gridWidth = gridWidth;
	}

	public void setGridTextWidth(TextView tx) {
		if (tx != null) {
			Log.i(TAG, "gridWidth ----- " + gridWidth);
		}
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// A fresh record after each change, so isEmptyPosition reflects only the positions getView
		// records on the next redraw.
		addColumnItem = new int[96];
	}

	/**
	 * Linear scan of the 96-slot empty-position record. getView never records a position of 96 or
	 * above, so this returns false for it.
	 */
	public boolean isEmptyPosition(int posotion) {
		for (int i = 0; i < addColumnItem.length; i++) {
			if (posotion == addColumnItem[i]) {
				return true;
			}
		}

		return false;
	}


	private void refershData() {
		// Rebuilds channelList in place from a copy with the same elements in the same order,
		// keeping the list object that callers of getChannnelLst hold.
		ArrayList<CourseBean> tempArray = new ArrayList<CourseBean>();

		for (CourseBean courseBean : channelList) {
			tempArray.add(courseBean);
		}

		channelList.clear();

		channelList.addAll(tempArray);
	}
}
