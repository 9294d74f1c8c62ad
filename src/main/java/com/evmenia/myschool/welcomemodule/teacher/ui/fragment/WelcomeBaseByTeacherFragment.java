/*
 * Base for the teacher-side welcome fragments, linking each one to its host activity. onAttach
 * keeps the host, which must be a WelcomeTeacherMainActivity, and onCreate reads flowId, studentId
 * and isArticle from the arguments. Title, progress, finish and screen switches are passed on to
 * the host. changeContent passes the three values on, so the next fragment's onCreate finds them.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evmenia.common.http.BaseHandler;
import com.evmenia.myschool.welcomemodule.teacher.ui.activity.WelcomeTeacherMainActivity;

public class WelcomeBaseByTeacherFragment extends Fragment {
    /**
     * Not set here; each subclass creates it before it makes requests that deliver replies to it.
     */
    protected BaseHandler handler;
    private WelcomeTeacherMainActivity activity;
    protected String studentId;
    protected String flowId;
    protected boolean isArticle = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the fragment is attached to any other activity type.
        activity = (WelcomeTeacherMainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so every subclass has to be created with an
        // arguments Bundle; changeContent always supplies one.
        flowId = getArguments().getString("flowId");
        studentId = getArguments().getString("studentId");
        isArticle = getArguments().getBoolean("isArticle");
    }

    public void setText(String _title) {
        activity.setTitle(_title);
    }

    public void closeProgress() {
        activity.closeProgress();
    }

    public void showProgress() {
        activity.showProgress();
    }

    public void changeContent(WelcomeBaseByTeacherFragment _fragment) {
        changeContent(_fragment, new Bundle());
    }

    /**
     * The three shared values are written into the caller's bundle, overwriting any keys of the
     * same name, before the host swaps the content.
     */
    public void changeContent(WelcomeBaseByTeacherFragment _fragment, Bundle bundle) {
        bundle.putString("flowId", flowId);
        bundle.putString("studentId", studentId);
        bundle.putBoolean("isArticle", isArticle);
        activity.changeContent(_fragment, bundle);
    }

    protected void finish() {
        activity.finish();
    }
    /**
     * A modal prompt that cannot be dismissed by back or outside taps: the OK button calls
     * dialogClickOk, and the cancel button just closes it.
     */
    protected void showDialog(String msg) {
        new AlertDialog.Builder(getActivity()).setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogClickOk();
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(false).show();
    }

    /**
     * Empty by default; subclasses override it to act when the user confirms showDialog.
     */
    protected void dialogClickOk() {
    }
}
