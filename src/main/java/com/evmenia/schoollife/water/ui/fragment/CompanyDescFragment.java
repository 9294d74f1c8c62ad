/*
 * Shows a static service-description screen whose common title bar gets its text set here and
 * whose back button opens the screen registered under "uikey_main".
 */
package com.evmenia.schoollife.water.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.UiTool;
import com.evmenia.schoollife.R;

public class CompanyDescFragment extends Fragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_water_desc, container,false);

        LinearLayout back = (LinearLayout) view.findViewById(R.id.common_back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> descClass = UiTool.getUiClass(CompanyDescFragment.this.getActivity(), "uikey_main");
                if(null != descClass){
                    Intent intent = new Intent(CompanyDescFragment.this.getActivity(), descClass);
                    CompanyDescFragment.this.startActivity(intent);
                    // The host activity is closed only when the target class was found and
                    // started; if the lookup returns null, a tap on back does nothing.
                    CompanyDescFragment.this.getActivity().finish();
                }
            }
        });
        TextView title = (TextView) view.findViewById(R.id.tv_common_title);
        title.setText("服务简介");
        return view;
    }
}
