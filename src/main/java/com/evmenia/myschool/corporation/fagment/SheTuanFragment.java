/*
 * Holds two tabs, one for the user's own associations and one for recommended ones, and swaps
 * their child fragments inside R.id.corporationmain1 through this fragment's child fragment
 * manager. Setup adds MycorporationFragment and marks it current. Each tab click creates its
 * fragment on first use, hides the current child and adds or shows the chosen one, then recolors
 * the two labels and toggles their underline views. currentFragment1 is the state shared by setup
 * and every switch.
 */
package com.evmenia.myschool.corporation.fagment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseFragment;
import com.evmenia.myschool.R;

/**
 * 用途：社团
 */
public class SheTuanFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout view;
    private RelativeLayout rel_mycorporation;
    private RelativeLayout rel_recommend;
    private TextView tv_mycorporation;
    private TextView tv_recommend;
    private View view_mycorporation;
    private View view_recommend;
    private Fragment recommendFragment;
    private Fragment mycorporationFragment;
    /**
     * The child now on screen; addOrShowFragment hides it, so it must be set before the first tab
     * click.
     */
    private Fragment currentFragment1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (LinearLayout) inflater.inflate(R.layout.fragment_shetuan, null);
        initview();
        return view;
    }

    private void initview() {
        rel_mycorporation = (RelativeLayout) view.findViewById(R.id.rel_mycorporation);
        rel_recommend = (RelativeLayout) view.findViewById(R.id.rel_recommend);
        tv_mycorporation = (TextView) view.findViewById(R.id.tv_mycorporation);
        tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);
        view_mycorporation = (View) view.findViewById(R.id.view_mycorporation);
        view_recommend = (View) view.findViewById(R.id.view_recommend);
        rel_mycorporation.setOnClickListener(this);
        rel_recommend.setOnClickListener(this);
        // The field outlives the view, so a recreated view reuses the same child instead of making
        // a new one.
        if (mycorporationFragment == null) {
            mycorporationFragment = new MycorporationFragment();
        }
        // The isAdded check keeps the child from being added twice when the view is built again.
        if (!mycorporationFragment.isAdded()) {
            // Uses this fragment's child fragment manager, so the children live and go with this
            // fragment.
            getChildFragmentManager().beginTransaction().add(R.id.corporationmain1, mycorporationFragment).commit();
            currentFragment1 = mycorporationFragment;
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.rel_mycorporation) {
            if (mycorporationFragment == null) {
                mycorporationFragment = new MycorporationFragment();
            }
            addOrShowFragment(getChildFragmentManager().beginTransaction(), mycorporationFragment);
            // The selected label turns blue_background and the other gray07; INVISIBLE rather than
            // GONE keeps the underline's space so the tabs don't shift.
            tv_mycorporation.setTextColor(getActivity().getResources().getColor(R.color.blue_background));
            tv_recommend.setTextColor(getActivity().getResources().getColor(R.color.gray07));
            view_mycorporation.setVisibility(View.VISIBLE);
            view_recommend.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.rel_recommend) {
            if (recommendFragment == null) {
                recommendFragment = new RecommendFragment();
            }
            addOrShowFragment(getChildFragmentManager().beginTransaction(), recommendFragment);
            tv_recommend.setTextColor(getActivity().getResources().getColor(R.color.blue_background));
            tv_mycorporation.setTextColor(getActivity().getResources().getColor(R.color.gray07));
            view_recommend.setVisibility(View.VISIBLE);
            view_mycorporation.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 添加或者显示碎片
     */
    private void addOrShowFragment(FragmentTransaction transaction,
                                   Fragment fragment) {
        // Clicking the tab already shown returns here, leaving the caller's transaction
        // uncommitted.
        if (currentFragment1 == fragment) {
            return;
        }
        if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
            // The old child is hidden, not replaced, so it keeps its view and state, such as
            // RecommendFragment's rows and search text, for when it is shown again.
            transaction.hide(currentFragment1).add(R.id.corporationmain1, fragment).commit();
        } else {
            transaction.hide(currentFragment1).show(fragment).commit();
        }
        currentFragment1 = fragment;
    }
}
