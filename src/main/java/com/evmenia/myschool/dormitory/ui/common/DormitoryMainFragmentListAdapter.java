/*
 * Adapts a list of DormitoryMainDataVO records into ListView rows. Every row uses one layout: two
 * left image, label and value lines and a right name and value pair. getView inflates a new row or
 * reuses an old one, keeping the row's child views in a ViewHolder stored as the view's tag. It
 * then fills the row by the record's page value: 1 fills a center-check row and 2 fills a studio
 * row. The list and Context given to the constructor are stored as given and read on every call.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryMainDataVO;

import java.util.List;

/**
 * 首页的listview adapter
 */

public class DormitoryMainFragmentListAdapter extends BaseAdapter {
    /**
     * Backs every row in order; getCount returns its size, so a null list throws at the first
     * getCount call.
     */
    private List<DormitoryMainDataVO> entities;
    private Context mContext;


    public DormitoryMainFragmentListAdapter(List<DormitoryMainDataVO> entities, Context mContext) {
        this.entities = entities;
        this.mContext = mContext;
    }


    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public DormitoryMainDataVO getItem(int position) {

        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the position, not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // findViewById runs only when a row is first inflated; a recycled row gets its cached
        // views back from the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the layout root's own layout attributes are not applied against
            // the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dormitory_management_list_item, null);
            viewHolder.leftTopImg = (ImageView) convertView.findViewById(R.id.dormitory_item_left_top_img);
            viewHolder.leftTopNameText = (TextView) convertView.findViewById(R.id.dormitory_item_left_top_name_text);
            viewHolder.leftTopValueText = (TextView) convertView.findViewById(R.id.dormitory_item_left_top_value_text);
            viewHolder.leftBottomImg = (ImageView) convertView.findViewById(R.id.dormitory_item_left_bottom_img);
            viewHolder.leftBottomNameText = (TextView) convertView.findViewById(R.id.dormitory_item_left_bottom_name_text);
            viewHolder.leftBottomValueText = (TextView) convertView.findViewById(R.id.dormitory_item_left_bottom_value_text);
            viewHolder.rightLayout = (LinearLayout) convertView.findViewById(R.id.dormitory_item_right_layout);
            viewHolder.rightNameText = (TextView) convertView.findViewById(R.id.dormitory_item_right_name_text);
            viewHolder.rightValueText = (TextView) convertView.findViewById(R.id.dormitory_item_right_value_text);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Page 1 goes to the center routine and page 2 to the studio routine. Any other page
        // writes nothing, so the row shows whatever the layout or an earlier binding left in it.
        switch (getItem(position).getPage()) {
            case 1:
                // 中心检查 不打分
                showDormitoryCenterGUI(viewHolder, getItem(position));
                break;
            case 2:
                // 工作室
                showDormitoryStudioGUI(viewHolder, getItem(position));
                break;
            default:
                break;
        }


        return convertView;
    }

    /**
     * 显示 中心检查的item信息
     */
    private void showDormitoryCenterGUI(ViewHolder viewHolder, DormitoryMainDataVO dormitoryMainDataVO) {
        // The bottom dot is INVISIBLE rather than GONE, so it keeps its space and the bottom label
        // stays aligned with the top one.
        viewHolder.leftTopImg.setVisibility(View.VISIBLE);
        viewHolder.leftBottomImg.setVisibility(View.INVISIBLE);
        viewHolder.leftTopImg.setImageResource(R.drawable.circle_blue);
        viewHolder.leftBottomImg.setImageResource(R.drawable.circle_blue);

        viewHolder.leftTopNameText.setText(dormitoryMainDataVO.getName());
        // Cleared so that a reused row does not keep a value from an earlier binding.
        viewHolder.leftTopValueText.setText("");
        viewHolder.leftBottomNameText.setText(mContext.getString(R.string.dormitory_examine_time));
        viewHolder.leftBottomValueText.setText(dormitoryMainDataVO.getStartTime());


        // The vertical orientation stacks the state text above an empty value line.
        viewHolder.rightLayout.setOrientation(LinearLayout.VERTICAL);

        viewHolder.rightNameText.setText(dormitoryMainDataVO.getState());
        viewHolder.rightValueText.setText("");

    }


    /**
     * 工作室 信息显示
     */
    private void showDormitoryStudioGUI(ViewHolder viewHolder, DormitoryMainDataVO dormitoryMainDataVO) {
        // Both dots are shown, blue on top beside the check time and green below beside the name.
        viewHolder.leftTopImg.setVisibility(View.VISIBLE);
        viewHolder.leftBottomImg.setVisibility(View.VISIBLE);
        viewHolder.leftTopImg.setImageResource(R.drawable.circle_blue);
        viewHolder.leftBottomImg.setImageResource(R.drawable.circle_green);


        viewHolder.leftTopNameText.setText("检查时间：");
        viewHolder.leftTopValueText.setText(dormitoryMainDataVO.getStartTime());

        // An examineState of 1 labels the name as a house number; any other value labels it as a
        // dormitory.
        if (dormitoryMainDataVO.getExamineState() == 1) {
            viewHolder.leftBottomNameText.setText(mContext.getString(R.string.dormitory_house_number));
        } else {
            viewHolder.leftBottomNameText.setText(mContext.getString(R.string.dormitory_dormitory));
        }
        viewHolder.leftBottomValueText.setText(dormitoryMainDataVO.getName());


        // The horizontal orientation puts the score beside the "分" unit. The single-argument
        // setTextSize sets 25 in scaled pixels.
        viewHolder.rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        viewHolder.rightNameText.setText(dormitoryMainDataVO.getScore());
        viewHolder.rightValueText.setText("分");
        viewHolder.rightNameText.setTextSize(25);
        viewHolder.rightNameText.setTextColor(Color.RED);
    }


    /**
     * Holds the nine child views looked up once per inflated row and reused on each later bind.
     */
    private class ViewHolder {
        ImageView leftTopImg;
        TextView leftTopNameText;
        TextView leftTopValueText;
        ImageView leftBottomImg;
        TextView leftBottomNameText;
        TextView leftBottomValueText;
        LinearLayout rightLayout;
        TextView rightNameText;
        TextView rightValueText;

    }


}
