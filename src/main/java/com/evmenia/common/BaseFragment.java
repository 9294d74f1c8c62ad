package com.evmenia.common;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Base of the app's tab and page fragments.
 */
public class BaseFragment extends Fragment {

    /** See BaseActivity.getForwardIntent. */
    public Intent getForwardIntent(String androidParam) {
        return BaseActivity.forwardIntent(getActivity(), androidParam);
    }
}
