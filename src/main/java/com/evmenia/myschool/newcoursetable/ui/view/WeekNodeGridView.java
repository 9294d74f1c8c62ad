/*
 * Turns a press and release on the grid into a range toggle of week cells: the cells under
 * ACTION_DOWN and ACTION_UP bound an inclusive range of adapter positions. On release it changes
 * weekType on the adapter's WeekBean objects in place and hands the same list back through
 * setData, whose rebinding repaints the cells and updates weekContent. The adapter must be a
 * WeekNodeGridAdapter, since getAdapter is cast to that type.
 */
package com.evmenia.myschool.newcoursetable.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.newcoursetable.entity.WeekBean;
import com.evmenia.myschool.newcoursetable.ui.adapter.WeekNodeGridAdapter;

import java.util.ArrayList;

public class WeekNodeGridView extends GridView{
	private Context context;
	public int downX,downY,windowX, windowY;
	private int win_view_x, win_view_y, startPosition, dPosition;
	private WeekNodeGridAdapter adapter;
	private SharedPreferences shared;

	public WeekNodeGridView(Context context) {
		super(context);

		init(context);
	}

	public WeekNodeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public WeekNodeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public void init(Context context) {
		this.context = context;
		
	    // Only read here: weekContent is consulted on release, but the cells and the dialog do the
	    // writing.
	    shared = context.getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// GridView's own handling runs first, and its result is returned unchanged after the range
		// logic.
		boolean handled = super.onTouchEvent(ev);

		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) ev.getX();
				windowX = (int) ev.getX();
				downY = (int) ev.getY();
				windowY = (int) ev.getY();
				// pointToPosition gives INVALID_POSITION (-1) when the press lands outside every
				// cell, and the range check below rejects that.
				startPosition = this.pointToPosition(x, y);//得到起始位置
				break;
			case MotionEvent.ACTION_MOVE :

				break;
			case MotionEvent.ACTION_UP:
				dPosition = this.pointToPosition(x, y);//得到偏移位置
				CommonTool.showLog("startPosition ---------- " + startPosition);
				CommonTool.showLog("dPosition ---------- " + dPosition);

				adapter = (WeekNodeGridAdapter)getAdapter();

				String weekContent = shared.getString("weekContent", "");
				CommonTool.showLog("weekData weekContent ------ " + weekContent);
				boolean isChecked = false;

				// Both ends must be real positions; a release outside any cell gives -1 and skips
				// the toggle entirely.
				if(adapter != null && startPosition>=0 && startPosition<adapter.getCount() && dPosition>=0 && dPosition<adapter.getCount()) {
					ArrayList<WeekBean> weekData = adapter.getData();

					// Forward drag, for example from position 2 to 5: every available week in
					// positions 2 through 5 flips weekType between 0 and 1, whatever isChecked
					// holds.
					if(startPosition < dPosition) {
						for(int i=startPosition; i<=dPosition; i++) {
							if(weekData.get(i).isAvailable) {
								CommonTool.showLog("weekData start ------ " + weekData.get(i).weekName + " -- " + weekData.get(i).weekType);

								if(StringTool.isNotNull(weekContent) && StringTool.isNotNull(weekData.get(i).weekName)) {
									if(weekContent.contains(weekData.get(i).weekName)){
										isChecked = true;
									}
								}

								CommonTool.showLog("weekData isChecked ------ " + isChecked);
								if(weekData.get(i).weekType==0)
									weekData.get(i).weekType = 1;
								else
									weekData.get(i).weekType = 0;

								CommonTool.showLog("weekData end ------ " + weekData.get(i).weekName + " -- " + weekData.get(i).weekType);
							}
						}

						// The beans were changed in place, so the list the adapter was given (the
						// dialog's data or a preset's newData) now carries the new weekType values
						// too.
						adapter.setData(weekData);
					} else {
						// backward drag or tap: data is updated, then setData redraws the grid
						for(int i=dPosition; i<=startPosition; i++) {
							if(weekData.get(i).isAvailable) {
								isChecked = false;
								CommonTool.showLog("weekData start ------ " + weekData.get(i).weekName + " -- " + weekData.get(i).weekType);

								if(StringTool.isNotNull(weekContent) && StringTool.isNotNull(weekData.get(i).weekName)) {
									String[] tarray = weekContent.split("-");
									if(tarray != null) {
										for(int j=0; j<tarray.length; j++) {
											if(tarray[j].equals(weekData.get(i).weekName)){
												// isChecked is reset for each cell, so only a
												// week in the stored list gets weekType 0.
												isChecked = true;
												break;
											}
										}
									}
								}

								CommonTool.showLog("weekData isChecked ------ " + isChecked);
								// Example: a tapped, available cell with weekType 0 whose name
								// matches no part of the split list becomes 1, and one with
								// weekType 1 becomes 0.
								if(weekData.get(i).weekType==0 && !isChecked)
									weekData.get(i).weekType = 1;
								else
									weekData.get(i).weekType = 0;

								CommonTool.showLog("weekData end ------ " + weekData.get(i).weekName + " -- " + weekData.get(i).weekType);
							}
						}

						adapter.setData(weekData);
					}
				}


		    	break;
		}

		return handled;
	}
}
