/*
 * Adapts a list of inspection summaries to recycled list rows, each showing name, safety, health,
 * service, ranking and score text.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO;

import java.util.List;

public class DormitoryExamineGatherListAdapter extends BaseAdapter{
	private List<ExamineGatherVO> vos;
	
	public DormitoryExamineGatherListAdapter(List<ExamineGatherVO> vos) {
		super();
		this.vos = vos;
	}

	@Override
	public int getCount() {
		return vos.size();
	}

	@Override
	public Object getItem(int position) {
		return vos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// New rows are inflated and get a ViewHolder stored as the tag; recycled rows reuse that
		// tag, so every row passed back must have come from this method.
		if (convertView==null) {
			view=View.inflate(parent.getContext(), R.layout.dormitory_examine_gather_item, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else {
			view=convertView;
			holder=(ViewHolder)view.getTag();
		}
		showGUI(holder,(ExamineGatherVO)getItem(position));
		return view;
	}
	/**
	 * Every field is overwritten on each bind, so a recycled row shows no text left over from its
	 * previous item.
	 */
	private void showGUI(ViewHolder holder,ExamineGatherVO vo){
		holder.level.setText(vo.getName());
		holder.safety.setText(vo.getSafety());
		holder.health.setText(vo.getHealth());
		holder.ranking.setText(vo.getRanking());
		holder.service.setText(vo.getService());
		holder.score.setText(vo.getScore());
	}
	
	/**
	 * Caches the six TextViews, so findViewById runs only once per inflated row.
	 */
	private class ViewHolder{
		public TextView level,safety,service,health,score,ranking;
		public ViewHolder(View view){
			level=(TextView)view.findViewById(R.id.examine_gather_level_tv);
			safety=(TextView)view.findViewById(R.id.examine_gather_safety);
			service=(TextView)view.findViewById(R.id.examine_gather_service);
			health=(TextView)view.findViewById(R.id.examine_gather_health);
			score=(TextView)view.findViewById(R.id.examine_gather_score);
			ranking=(TextView)view.findViewById(R.id.examine_gather_ranking);
		}
	}
}
