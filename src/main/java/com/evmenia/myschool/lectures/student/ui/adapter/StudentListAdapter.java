/*
 * Binds AnswerStudentBean entries to adapter_lecture_student rows through a ViewHolder. It
 * implements SectionIndexer with the upper-cased first character of sortLetters as the section
 * number. getView shows the letter header only on the first row of a section, which it finds by
 * asking getPositionForSection for the row's own section. The adapter never sorts, so the header
 * logic relies on the list already being grouped by letter.
 */
package com.evmenia.myschool.lectures.student.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.AnswerStudentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Students who answered a question, in the order of their sort letters; the first row of each
 * letter shows the letter above it. A section is the letter's char code.
 */
public class StudentListAdapter extends BaseAdapter implements SectionIndexer {

	private Activity context;
	/**
	 * The caller's list, held by reference. getPositionForSection scans it on every bind.
	 */
	private ArrayList<AnswerStudentBean> studentData;

	public StudentListAdapter(Activity context, ArrayList<AnswerStudentBean> studentData) {
		this.context = context;
		this.studentData = studentData;
	}

	@Override
	public int getCount() {
		return studentData.size();
	}

	@Override
	public Object getItem(int position) {
		return studentData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_lecture_student, null);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.catalog);
			holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.student_icon);
			holder.name = (TextView) convertView.findViewById(R.id.student_name);
			holder.answer = (TextView) convertView.findViewById(R.id.student_answer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AnswerStudentBean student = studentData.get(position);
		// Example with sortLetters "a", "A", "b": the sections are 65, 65, 66.
		// getPositionForSection(65) is 0, so row 0 shows a header and row 1 does not. Row 2 is the
		// first row for 66, so it shows one. The header text is the raw sortLetters, not the
		// upper-cased letter.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(student.sortLetters);
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		// avatarUrl comes first and headPic is the fallback. If both fail the check, the icon gets
		// a null URI instead of a parse.
		String avatar = StringTool.isNotNull(student.avatarUrl) ? student.avatarUrl : student.headPic;
		holder.icon.setImageURI(StringTool.isNotNull(avatar) ? Uri.parse(avatar) : null);
		holder.name.setText(student.studentName);
		// The answer is set on every bind, to "" when absent, so a recycled row never shows
		// another student's answer.
		holder.answer.setText(StringTool.isNotNull(student.answer) ? student.answer : "");
		return convertView;
	}

	@Override
	public Object[] getSections() {
		// Returns null. The section numbers here are char codes worked out from the data, not
		// indexes into an array.
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every student needs a non-empty sortLetters. An empty value throws
		// StringIndexOutOfBoundsException and null throws NullPointerException, and getView calls
		// this for every row.
		return studentData.get(position).sortLetters.toUpperCase().charAt(0);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// This is a linear scan from the top where the first match wins, so each row's header
		// check costs up to one pass over the list.
		for (int i = 0; i < getCount(); i++) {
			if (studentData.get(i).sortLetters.toUpperCase().charAt(0) == sectionIndex) {
				return i;
			}
		}
		// Returns -1 when no row's letter matches. getView never gets here, because a row's own
		// section always matches at least that row.
		return -1;
	}

	private static class ViewHolder {
		TextView letter;
		SimpleDraweeView icon;
		TextView name;
		TextView answer;
	}
}
