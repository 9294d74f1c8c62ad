/*
 * Binds each Score into a score row showing the course name, the credit when present and the total
 * score. The pass state comes from parsing the total as a number and comparing it with 60. A
 * ViewHolder stored in the row tag keeps the four text views across recycling.
 */
package com.evmenia.myschool.score.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.Score;

import java.util.ArrayList;

/**
 * Lists my scores: course name, credit, score and a pass/fail state (pass line 60), in the rows of
 * layout_score_list_item that ScoreListAdapter also uses.
 */
public class ScoreAdapter extends BaseAdapter {

	private ArrayList<Score> scoreData;
	private Context context;

	public ScoreAdapter(Context context, ArrayList<Score> scoreData) {
		this.context = context;
		this.scoreData = scoreData;
	}

	@Override
	public int getCount() {
		return scoreData.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_score_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.subject_name_text);
			viewHolder.scoreText = (TextView) convertView.findViewById(R.id.score_text);
			viewHolder.creditNumText = (TextView) convertView.findViewById(R.id.credit_text);
			viewHolder.stateText = (TextView) convertView.findViewById(R.id.state_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Score bean = scoreData.get(position);
		viewHolder.nameText.setText(StringTool.isNotNull(bean.kcmc) ? bean.kcmc : "");
		// The credit gets its label only when it is present; otherwise the field is set to "" so a
		// recycled row does not keep an old credit.
		viewHolder.creditNumText.setText(StringTool.isNotNull(bean.xf) ? "学分：" + bean.xf : "");
		// Score and state are cleared first because the row may be recycled. Without this, a row
		// whose total is missing or not a number would keep the previous course's score or state.
		viewHolder.scoreText.setText("");
		viewHolder.stateText.setText("");
		if (StringTool.isNotNull(bean.zcj)) {
			viewHolder.scoreText.setText("成绩：" + bean.zcj + "分");
			try {
				// Parsing as float lets decimals compare: "59.5" is below 60 and fails, while "60"
				// and "85.5" pass. Non-numeric text throws and leaves the state blank.
				boolean passed = Float.parseFloat(bean.zcj) >= 60;
				// The color is set together with the text, because a recycled row may still carry
				// the other state's color.
				viewHolder.stateText.setTextColor(passed ? Color.BLACK : Color.RED);
				viewHolder.stateText.setText(passed ? "已通过" : "已挂科");
			} catch (NumberFormatException e) {
				// A grade given as text (e.g. 优秀) has no pass line to compare.
			}
		}
		return convertView;
	}

	/**
	 * One holder per inflated row, kept as that row's tag.
	 */
	private class ViewHolder {
		public TextView nameText;
		public TextView scoreText;
		public TextView creditNumText;
		public TextView stateText;
	}
}
