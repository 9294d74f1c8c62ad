package com.evmenia.myschool.coursetable.ui.activity.student.question;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of a TitlePopup menu: a title and its icon (id 0: no icon).
 */
public class ActionItem {

	public CharSequence mTitle;
	public Drawable mDrawable;

	public ActionItem(Context context, CharSequence title, int drawableId) {
		this.mTitle = title;
		this.mDrawable = drawableId == 0 ? null : context.getResources().getDrawable(drawableId);
	}
}
