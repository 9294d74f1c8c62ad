/*
 * Shows the add-class screen: onCreate lets BaseActivity set up first, then inflates this screen's
 * layout and adds nothing else.
 */
package com.evmenia.myschool.generalaffairs.ui.activity;

import android.os.Bundle;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;

public class AddClassActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generalaffairs_addclass);
    }
}
