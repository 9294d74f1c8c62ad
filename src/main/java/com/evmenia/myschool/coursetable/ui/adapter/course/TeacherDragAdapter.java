/*
 * Lays out a weekly timetable as a grid of eight positions per row. The first cell of each row
 * shows the row number, and each of the other seven shows a course name on a coloured background,
 * or an empty cell when the bean at that position is null. Every call inflates a new view, sized
 * firstColumnWidth wide and twice that tall, so the passed view is never reused. While binding,
 * the adapter records row-start positions in firstColumnItem and empty-cell positions in
 * addColumnItem. notifyDataSetChanged clears both records and fitemIndex.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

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
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;

import java.util.ArrayList;

/**
 * 教师课程按周表格
 *
 */
public class TeacherDragAdapter extends BaseAdapter {
    private static final String TAG = "DragAdapter";
    private Context context;
    /**
     * Public and indexed directly by grid position. A null entry means that cell has no course.
     */
    public ArrayList<TeacherCourseBean> channelList;
    /**
     * The display width, read once in the constructor.
     */
    private int winWidth;
    private TextView item_text;
    /**
     * Row r is stored in slot r+1, so slot 0 is never written by getView. Rows past the seventh
     * are not recorded.
     */
    public int[] firstColumnItem = new int[8];		//左侧行号列表
    /**
     * Indexed by position and holding that same position for each empty cell. Slots never written
     * stay 0, which is the same value position 0 would store.
     */
    public int[] addColumnItem = new int[96];		//占位课程列表
    /**
     * Every cell uses this as its width and twice this as its height.
     */
    private int firstColumnWidth;				//格子宽度
    /**
     * The highest row number recorded so far in firstColumnItem.
     */
    private int fitemIndex = 0;					//行号列表索引
    public int currentWeek = 1;

    private boolean isItemShow = false;
    private boolean isChanged = false;
    boolean isVisible = true;
    public int remove_position = -1;
    private int gridWidth = 0;

    public TeacherDragAdapter(Context context, ArrayList<TeacherCourseBean> channelList,int firstColumnWidth,int currentWeek){
        this.context = context;
        this.currentWeek = currentWeek;
        this.channelList = channelList;
        this.firstColumnWidth = firstColumnWidth;

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        winWidth = manager.getDefaultDisplay().getWidth() ;
        int columnWidth = winWidth/8;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (channelList == null) ? 0 : channelList.size();
    }

    @Override
    public TeacherCourseBean getItem(int position) {
        if(channelList == null || channelList.size() == 0){
            return null;
        }
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A null entry is allowed here and selects the empty-cell layout below.
        TeacherCourseBean courseBean = channelList.get(position) ;

        // (position+1)%8 == 1 holds exactly when position is a multiple of 8, which is the first
        // column.
        if((position+1)%8 == 1){
            view = LayoutInflater.from(context).inflate(R.layout.layout_grid_first_column_item, null) ;
            item_text = (TextView) view.findViewById(R.id.text_item) ;
            // The label is (position+1)/8+1, so position 0 shows 1 and position 8 shows 2. For
            // first-column positions this equals row below.
            item_text.setText((position + 1)/8 + 1 + "");

            int row = position / 8 + 1;
            if(row<firstColumnItem.length) {
                // fitemIndex only grows, keeping the largest row number recorded since the last
                // reset.
                fitemIndex = Math.max(fitemIndex, row);
                firstColumnItem[row] = position;
            }

            view.setLayoutParams(new AbsListView.LayoutParams(firstColumnWidth, firstColumnWidth * 2));
        }else{

            if(courseBean == null){		//无课程
                view = LayoutInflater.from(context).inflate(R.layout.layout_grid_empty_item, null);
                item_text = (TextView) view.findViewById(R.id.text_item);

                // Positions 0 to 95 are recorded.
                if(position>=0 && position<addColumnItem.length) {

                    addColumnItem[position] = position;
                }

                item_text.setText("");
            }else{	//有课程

                // Both branches inflate the same layout and find the same text view.
                if ((position + 1) % 8 == 0) { 		//填充最后一列

                    view = LayoutInflater.from(context).inflate(R.layout.layout_grid_item, null);
                    item_text = (TextView) view.findViewById(R.id.text_item);

                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.layout_grid_item, null);
                    item_text = (TextView) view.findViewById(R.id.text_item);
                }
                String courseName = courseBean.subjectName;
                if(StringTool.isNotNull(courseName)){
                    // Names longer than 15 characters are cut to 12 plus "...", so a 20-character
                    // name shows as 15 characters. Names of 13 to 15 characters are shown whole.
                    if(courseName.length() > 15){
                        courseName = courseName.substring(0, 12) + "...";
                    }
                    item_text.setText(courseName);
                }
                // Every course cell gets course_blue, whatever its subject.
                item_text.setBackgroundColor(context.getResources().getColor(R.color.course_blue));
            }
            view.setLayoutParams(new AbsListView.LayoutParams(firstColumnWidth,firstColumnWidth*2));
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // New arrays replace the old ones rather than being zeroed, so any outside reference to
        // the old arrays keeps its values.
        super.notifyDataSetChanged();

        // The placeholder record, firstColumnItem and fitemIndex are reset.
        addColumnItem = new int[96] ;
        firstColumnItem = new int[8] ;
        fitemIndex = 0 ;
    }
}
