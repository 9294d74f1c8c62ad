/*
 * An empty android.app.Fragment subclass that both feedback fragments extend; it adds no behaviour
 * of its own.
 */
package com.evmenia.userself.ui.activity.feedback.fragment;

import android.app.Fragment;

public class BaseFragments extends Fragment {
}
