/*
 * Lays out a weekly timetable as a flat grid of rows × columns cells backed by one CourseBean
 * list, where a null entry is a free slot. getView draws the first cell of each row as a
 * row-number label, null entries as "+" cells whose positions it records in addColumnItem, and all
 * other entries as course cells coloured by their source. exchange moves a course from a dragged
 * cell to a drop cell, asking for confirmation when isEmptyPosition does not find the drop cell
 * among the recorded empty ones, and reports the move through the AddClassIf callbacks.
 * notifyDataSetChanged replaces addColumnItem with a fresh array, so empty-cell records come back
 * only as cells are drawn again.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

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
    private static final String TAG = "DragAdapter";
    private TextView item_text;
    /**
     * Flat grid in row-major order: the cell at row r and column c, both counted from 0, sits at
     * index r * columnCount + c; null entries are free slots.
     */
    public ArrayList<CourseBean> channelList;
    private Context context;
    private int columnCount = 8;
    private int rowCount = 12;
    private int firstColumnWidth;
    /**
     * Filled in getView with the positions of first-column cells, starting at index 1.
     */
    public int[] firstColumnItem;
    /**
     * One slot per grid cell; getView stores each empty cell's position at its own index, and
     * isEmptyPosition searches it.
     */
    public int[] addColumnItem;
    private int holdPosition;
    private int fitemIndex = 0;
    public int currentWeek = 1;
    private boolean isItemShow = false;
    private boolean isChanged = false;
    boolean isVisible = true;
    /**
     * Index used by remove(); -1 means none chosen.
     */
    public int remove_position = -1;
    private int gridWidth = 0;
    private int winWidth;

    private AddClassIf addClassIf;
    /**
     * Implemented by the owner; both methods receive a cell index into channelList. deleteClass is
     * called for the source cell before the move, and addClass for the target cell after the list
     * is updated and redrawn.
     */
    public interface AddClassIf{
        public void addClass(int key);
        public void deleteClass(int key);
    }

    public DragAdapter(Context context, ArrayList<CourseBean> channelList, int firstColumnWidth, int currentWeek, AddClassIf addClassIf, int totalRows, int totalColumns) {
        this.context = context;
        this.currentWeek = currentWeek;
        this.channelList = channelList;
        this.firstColumnWidth = firstColumnWidth;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, read from the default display.
        winWidth = wm.getDefaultDisplay().getWidth();
        this.addClassIf = addClassIf;
        rowCount = totalRows;
        columnCount = totalColumns;
        int secondColumnWidth = winWidth / columnCount;
        this.firstColumnItem = new int[totalColumns];
        // Sized to match totalRows × totalColumns cells, so 12 rows and 8 columns give 96 entries.
        this.addColumnItem = new int[totalColumns * totalRows];
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return (channelList == null) ? 0 : channelList.size();
    }

    @Override
    public CourseBean getItem(int position) {
        // Returns null both for a free slot and for a null or empty list.
        return (channelList == null || channelList.size() == 0) ? null : channelList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new view and ignores convertView, so no state from an earlier cell
        // carries into this one.
        CourseBean item = channelList.get(position);
        // True for the first cell of each row: with 8 columns, positions 0, 8, 16 and so on.
        if ((position + 1) % columnCount == 1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_grid_first_column_item, null);
            item_text = (TextView) convertView.findViewById(R.id.text_item);
            // Shows the row number: with 8 columns, position 0 gives 1 / 8 + 1 = 1, and position 8
            // gives 9 / 8 + 1 = 2.
            item_text.setText(((position + 1) / columnCount + 1) + "");
            // fitemIndex is incremented before the write, so index 0 keeps its default and filling
            // stops once the last index is used.
            if (fitemIndex < firstColumnItem.length - 1) {
                fitemIndex++;
                firstColumnItem[fitemIndex] = position;
            }
            // Cells are firstColumnWidth wide and twice that high.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(firstColumnWidth, firstColumnWidth * 2);
            convertView.setLayoutParams(params);
        } else if (item == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_grid_empty_item, null);
            item_text = (TextView) convertView.findViewById(R.id.text_item);
            item_text.setText("+");
            // The bounds check keeps a list longer than rows × columns from writing past the
            // array.
            if (position >= 0 && position < addColumnItem.length) {
                addColumnItem[position] = position;
            }
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(firstColumnWidth, firstColumnWidth * 2);
            convertView.setLayoutParams(params);
        } else if ((position + 1) % columnCount == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_grid_item, null);
            item_text = (TextView) convertView.findViewById(R.id.text_item);
            String itemValue = item.subjectName;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(firstColumnWidth, firstColumnWidth * 2);
            convertView.setLayoutParams(params);
            if (StringTool.isNotNull(itemValue)) {
                // Names over 15 characters are cut to their first 15 plus "...", so a 20-character
                // name shows as 18 characters.
                if (itemValue.length() > 15)
                    itemValue = itemValue.substring(0, 15) + "...";
                item_text.setText(itemValue);
            }
            String itemSource = item.subjectSource;
            if (StringTool.isNotNull(itemSource)) {
                // Source "1" gives blue and "2" gives yellow; any other value keeps the layout's
                // own background.
                if (itemSource.equals("1")) {
                    item_text.setBackgroundColor(context.getResources().getColor(R.color.course_blue));
                } else if (itemSource.equals("2")) {
                    item_text.setBackgroundColor(context.getResources().getColor(R.color.course_yellow));
                }
            }
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_grid_item, null);
            item_text = (TextView) convertView.findViewById(R.id.text_item);
            String itemValue = item.subjectName;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    firstColumnWidth, firstColumnWidth * 2);
            convertView.setLayoutParams(params);
            if (StringTool.isNotNull(itemValue)) {
                if (itemValue.length() > 15)
                    itemValue = itemValue.substring(0, 15) + "...";
                item_text.setText(itemValue);
            }
            String itemSource = item.subjectSource;
            if (StringTool.isNotNull(itemSource)) {
                if (itemSource.equals("1")) {
                    item_text.setBackgroundColor(context.getResources().getColor(R.color.course_blue));
                } else if (itemSource.equals("2")) {
                    item_text.setBackgroundColor(context.getResources().getColor(R.color.course_yellow));
                }
            }
        }
        return convertView;
    }

    /**
     * 动态添加课程
     */
    public void addItem(CourseBean course) {
        // Appends after the last cell, so the new course takes the next index at the end rather
        // than a "+" slot.
        channelList.add(course);
        notifyDataSetChanged();
    }

    /**
     * 移动课程到目标位置，目标位置已有课程时先询问是否替换
     */
    public void exchange(final int dragPostion, final int dropPostion) {
        // Shown only when the drop cell is taken; either button dismisses it.
        final CourseDialog courseDialog = new CourseDialog(context, R.style.dialog);
        CommonTool.showLog("sPostion ---------- " + dragPostion);
        CommonTool.showLog("dropPostion ----------  " + dropPostion);
        CommonTool.showLog("isEmptyPosition ---------- " + !isEmptyPosition(dropPostion));
        // A drop cell not found among the recorded empty positions is treated as occupied and
        // needs confirmation.
        if(!isEmptyPosition(dropPostion)){
            courseDialog.initMessageDialog("是否替换当前课程？", new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    holdPosition = dropPostion;
                    // The dragged cell must hold a course, since a null here would fail on the
                    // next line.
                    CourseBean dragItem = getItem(dragPostion);
                    // A moved course is marked source "1", so it is drawn blue after the move.
                    dragItem.subjectSource = "1";
                    addClassIf.deleteClass(dragPostion);
                    // The drop cell's previous course is overwritten, and the source cell becomes
                    // null, which getView draws as a "+" cell.
                    channelList.set(dropPostion, dragItem);
                    channelList.set(dragPostion, null);
                    isChanged = true;
                    refershData();
                    notifyDataSetChanged();
                    addClassIf.addClass(dropPostion);
                    courseDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Cancelling leaves the list unchanged and calls no callback.
                    courseDialog.dismiss();
                }
            });
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            winWidth = wm.getDefaultDisplay().getWidth();
            WindowManager.LayoutParams p = courseDialog.getWindow().getAttributes();
            p.width = winWidth;
            // The dialog spans the screen width and is 0.7 of that high, so a width of 1080 pixels
            // gives a height of 756.
            p.height = (int) (winWidth * 0.7);
            courseDialog.getWindow().setAttributes(p);
            courseDialog.show();
        } else{
            // Same move as the confirmed branch, done at once because the drop cell is free.
            holdPosition = dropPostion;
            CourseBean dragItem = getItem(dragPostion);
            dragItem.subjectSource = "1";
            addClassIf.deleteClass(dragPostion);
            channelList.set(dropPostion, dragItem);
            channelList.set(dragPostion, null);
            refershData();
            isChanged = true;
            notifyDataSetChanged();
            addClassIf.addClass(dropPostion);
        }
    }

    public List<CourseBean> getChannnelLst() {
        // Returns the live list, so changes made through it affect the grid directly.
        return channelList;
    }

    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // Removes at remove_position, which must be a valid index set through setRemove; later
        // cells shift back by one index and so move to other grid slots.
        channelList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    public void setListDate(ArrayList<CourseBean> list) {
        // Replaces the backing list without redrawing; notifyDataSetChanged must follow for the
        // grid to show it.
        channelList = list;
    }

    public boolean isVisible() {
        return isVisible;
    }

    // 设置是否可见
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    public void setGridWidth(int width) {
        this.gridWidth = width;
    }

    public void setGridTextWidth(TextView tx) {
        if (tx != null) {
            Log.i(TAG, "gridWidth ----- " + gridWidth);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The new array is all zeros and replaces the empty-cell positions recorded during the
        // last draw until getView records them again.
        addColumnItem = new int[columnCount * rowCount];
    }

    public boolean isEmptyPosition(int posotion) {
        boolean bl = false;
        // Linear scan over every grid cell.
        for (int i = 0; i < addColumnItem.length; i++) {
            if (posotion == addColumnItem[i]) {
                bl = true;
                break;
            }
        }
        return bl;
    }

    private void refershData() {
        ArrayList<CourseBean> tempArray = new ArrayList<CourseBean>();
        // Copies the elements, then clears and refills the same list object, leaving the same
        // entries in the same order.
        for (CourseBean CourseBean : this.channelList) {
            tempArray.add(CourseBean);
        }
        this.channelList.clear();
        this.channelList.addAll(tempArray);
    }


}
