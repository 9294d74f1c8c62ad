/*
 * A fragment that inflates a layout holding an expandable list, opens the private "exerciseConfig"
 * preferences, and hides the host activity's right title-bar view. onAttach stores the host
 * activity, and initView runs from onCreateView once the layout exists. The public handler treats
 * message type 2 as a JSON submit reply: it shows a toast with the outcome and closes the activity
 * on success. handleFirst passes mProgressDialog to UiTool.closeProgress.
 */
package com.evmenia.myschool.cslgoaoffice.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.evmenia.common.CommonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.myschool.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class GroupFragment extends Fragment {
    private ArrayList[] childList;//要展示的题目集合数据
    private ArrayList responList;//要展示的答题集合数据
    private ExpandableListView expandableListView;

    private SharedPreferences exerciseConfig;
    private SharedPreferences.Editor answerEdit;
    private View view;
    private Activity activity;
    private LinearLayout rightView;
    private Button rightBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CommonTool.showLog("onCreateView--------------- ");
        view = inflater.inflate(R.layout.cslgoaoffice_fragment_group, container, false);
        initView();
        return view;
    }

    /**
     * Must run after onCreateView assigns view, because the list is looked up in the inflated
     * layout.
     */
    private void initView() {
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_list);
        expandableListView.setGroupIndicator(null);//去除指示箭头
        exerciseConfig = getContext().getSharedPreferences("exerciseConfig", getContext().MODE_PRIVATE);
        answerEdit = exerciseConfig.edit();
        // These two ids are looked up in the host activity's view tree, not the fragment's layout,
        // so the activity layout must contain them or the calls below fail.
        rightView = (LinearLayout) getActivity().findViewById(R.id.right_view);
        rightBtn = (Button) getActivity().findViewById(R.id.right_btn);
        // Removes any click listener set earlier and hides the right view.
        rightView.setOnClickListener(null);
        rightView.setVisibility(View.GONE);
    }

    /**
     * Only left_view is handled, and it closes the host activity; every other id is ignored.
     */
    public void titlebuttonclick(View view){
        switch (view.getId()){
            case R.id.left_view:
                getActivity().finish();
                break;

            default:
                break;

        }
    }

    public void getData() {
    }

    public void postData() {
    }

    public BaseHandler handler = new BaseHandler(activity) {
        @Override
        public void handleMsg(int showType, String str) {
            switch (showType) {
                // The reply must carry a boolean isSuccess. If the JSON is malformed or the key is
                // missing, the catch below swallows the exception, so no toast appears and the
                // activity stays open.
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        boolean isSuccess = jsonObject.getBoolean("isSuccess");
                        if(isSuccess) {
                            UiTool.showToast(getActivity(),"提交解答成功");
                            getActivity().finish();
                        } else UiTool.showToast(getActivity(),"提交解答失败");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleFirst() {
            UiTool.closeProgress(mProgressDialog);
        }
    };

    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Keeps the attached activity as the fragment's host reference.
        activity = context;
    }
}
