/*
 * Looks up each control of the evaluation form once, in the constructor, and keeps it in a public
 * field that the host fills and reads. It holds no state beyond these references, so building it
 * again on the same view gives the same controls.
 */
package com.evmenia.myschool.cslgevaluation.ui.comment;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.myschool.R;

/**
 * The views of the evaluation form (cslgevaluation_comment_activity).
 */
public class CommentViewHolder {
    /**
     * Header texts for the teacher, the teaching class and the course.
     */
    public TextView tName, tClass, courseName;
    /** Class size (not typed), present and late counts. */
    public EditText should, real, late;
    public EditText content, suggest;
    /**
     * Counters shown beside the two text boxes.
     */
    public TextView contentNum, suggestNum;
    /** The total of the ten scores. */
    public TextView score;
    /**
     * The ten score boxes, each looked up by its own id.
     */
    public EditText fraction1, fraction2, fraction3, fraction4, fraction5, fraction6, fraction7, fraction8, fraction9, fraction10;
    public TextView address;
    /**
     * Six pickers, each looked up by its own id in the constructor.
     */
    public Spinner school, house, room, week, day, lesson;
    /**
     * Kept as a plain View, so the layout may use any clickable widget for it.
     */
    public View commit;

    /**
     * The view must contain every id below. A missing id leaves its field null, and a control of
     * another widget type throws ClassCastException at its cast.
     */
    public CommentViewHolder(View view) {
        tName = (TextView) view.findViewById(R.id.eln_comment_tname);
        tClass = (TextView) view.findViewById(R.id.eln_comment_tclass);
        courseName = (TextView) view.findViewById(R.id.eln_comment_course);
        should = (EditText) view.findViewById(R.id.eln_comment_should);
        real = (EditText) view.findViewById(R.id.eln_comment_real);
        late = (EditText) view.findViewById(R.id.eln_comment_late);
        content = (EditText) view.findViewById(R.id.eln_comment_content);
        contentNum = (TextView) view.findViewById(R.id.eln_comment_content_num);
        suggest = (EditText) view.findViewById(R.id.eln_comment_suggest);
        suggestNum = (TextView) view.findViewById(R.id.eln_comment_suggest_num);
        score = (TextView) view.findViewById(R.id.eln_comment_score);
        fraction1 = (EditText) view.findViewById(R.id.eln_comment_fraction1);
        fraction2 = (EditText) view.findViewById(R.id.eln_comment_fraction2);
        fraction3 = (EditText) view.findViewById(R.id.eln_comment_fraction3);
        fraction4 = (EditText) view.findViewById(R.id.eln_comment_fraction4);
        fraction5 = (EditText) view.findViewById(R.id.eln_comment_fraction5);
        fraction6 = (EditText) view.findViewById(R.id.eln_comment_fraction6);
        fraction7 = (EditText) view.findViewById(R.id.eln_comment_fraction7);
        fraction8 = (EditText) view.findViewById(R.id.eln_comment_fraction8);
        fraction9 = (EditText) view.findViewById(R.id.eln_comment_fraction9);
        fraction10 = (EditText) view.findViewById(R.id.eln_comment_fraction10);
        address = (TextView) view.findViewById(R.id.eln_comment_address);
        school = (Spinner) view.findViewById(R.id.eln_comment_school);
        house = (Spinner) view.findViewById(R.id.eln_comment_house);
        room = (Spinner) view.findViewById(R.id.eln_comment_room);
        week = (Spinner) view.findViewById(R.id.eln_comment_week);
        day = (Spinner) view.findViewById(R.id.eln_comment_day);
        lesson = (Spinner) view.findViewById(R.id.eln_comment_lesson);
        // The only lookup without a cast, matching its View field.
        commit = view.findViewById(R.id.eln_comment_commit);
    }
}
