package com.evmenia.myschool.cslgevaluation.ui.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Helpers of the evaluation screens: the search panel's open/close animation and the checks of
 * the form's number fields.
 */
public class EvaluationTools {

    /** Shows the view and grows its height from 0 to h pixels. */
    public static void animatorOpen(View view, int h) {
        view.setVisibility(View.VISIBLE);
        heightAnimator(view, 0, h).start();
    }

    /** Shrinks the view's height from h pixels to 0, then hides it. */
    public static void animatorClose(final View view, int h) {
        ValueAnimator animator = heightAnimator(view, h, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private static ValueAnimator heightAnimator(final View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        return animator;
    }

    /** Whether the text box can scroll up or down, i.e. its text is taller than its view. */
    public static boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout() == null ? 0 : editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /** A score: a number (decimals allowed) from 0 to 10. */
    public static boolean isNumericAndX10(String str) {
        if (str == null || !str.trim().matches("\\d+(\\.\\d+)?")) {
            return false;
        }
        return Double.parseDouble(str.trim()) <= 10;
    }

    /** Whether the field holds a whole number (digits only). */
    public static boolean isNumericForEdit(EditText editText) {
        return editText.getText().toString().trim().matches("\\d+");
    }
}
