/*
 * Serves the given fragments as ViewPager pages, page n being fragments.get(n), and the page count
 * follows the list size.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the result screens: one fragment a page, in list order.
 */
public class EvaluationFragmentViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference; it must not be null, and its order fixes the page order.
     */
    private List<Fragment> fragments;

    public EvaluationFragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when the fragment manager has none for that
        // position, so a later change to this entry may not be shown.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
