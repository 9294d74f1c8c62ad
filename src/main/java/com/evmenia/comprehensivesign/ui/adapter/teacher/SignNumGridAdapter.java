/*
 * Fills a grid with one cell per SignedStudentBean, showing its studentName. Cells are recycled: a
 * layout is inflated only when none is handed in.
 */
package com.evmenia.comprehensivesign.ui.adapter.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.entity.teacher.SignedStudentBean;

import java.util.ArrayList;

/**
 * Grid of the students in one sign status: a cell with each student's name.
 */
public class SignNumGridAdapter extends BaseAdapter {
	private Activity context = null;
	private ArrayList<SignedStudentBean> listBean;

	public SignNumGridAdapter(Activity context, ArrayList<SignedStudentBean> listBean) {
		this.context = context;
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		// The list must be non-null when the grid first asks for its size, since size() is called
		// on it directly.
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The text is set on every call, recycled cells included, so a reused cell shows the
		// student at its new position.
		if (view == null) {
			view = View.inflate(context, R.layout.comsign_layout_choose_grid_item, null);
		}
		((TextView) view.findViewById(R.id.info_text)).setText(listBean.get(position).studentName);
		return view;
	}
}
