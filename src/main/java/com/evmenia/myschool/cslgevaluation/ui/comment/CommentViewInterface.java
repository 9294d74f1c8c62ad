package com.evmenia.myschool.cslgevaluation.ui.comment;

/**
 * The screen that hosts CommentFragment: it gets the form's views once they exist, then fills
 * them (from the chosen class, or from the saved evaluation).
 */
public interface CommentViewInterface {

    void customizeInitUi(CommentViewHolder holder);

    void initDate();
}
