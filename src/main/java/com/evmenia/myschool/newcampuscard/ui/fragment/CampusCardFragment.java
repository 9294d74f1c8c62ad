/*
 * Campus card menu fragment. onCreateView inflates the layout, initView finds the search and
 * recharge rows, and initEvent registers the fragment as their click listener. onClick checks the
 * clicked view's id and calls jump with SearchDetailsActivity or RechargeActivity. jump starts
 * that activity with an explicit Intent and no extras.
 */
package com.evmenia.myschool.newcampuscard.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evmenia.myschool.R;
import com.evmenia.myschool.newcampuscard.ui.activity.RechargeActivity;
import com.evmenia.myschool.newcampuscard.ui.activity.SearchDetailsActivity;

public class CampusCardFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout rSearch;
    private RelativeLayout rRecharge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_campus_card, container, false);
        initView(view);
        // Must run after initView, since it sets listeners on the two fields initView fills.
        initEvent();
        return view;

    }

    private void initEvent() {
        rSearch.setOnClickListener(this);
        rRecharge.setOnClickListener(this);
    }

    private void initView(View view) {
        rSearch = (RelativeLayout) view.findViewById(R.id.search_text);
        rRecharge = (RelativeLayout) view.findViewById(R.id.recharge_text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_text) {
            jump(SearchDetailsActivity.class);
        } else if (id == R.id.recharge_text) {
            jump(RechargeActivity.class);
        }
    }

    /**
     * 无参跳转
     * @param clz
     */
    protected void jump(Class<? extends Activity> clz) {
        // Explicit intent from the host activity to the given class. No extras are added, so the
        // target starts with no input.
        Intent intent = new Intent(getActivity(),clz);
        startActivity(intent);
    }
}
