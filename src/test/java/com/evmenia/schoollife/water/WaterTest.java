package com.evmenia.schoollife.water;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.water.ui.activity.WaterActivity;

import org.junit.Before;
import org.junit.Test;

public class WaterTest extends AppTestBase {

    @Before
    public void signIn() {
        login("S2017001", "123456");
        nextStarted();
    }

    @Test
    public void theOrdersTabListsMyOrdersWithThePriceInYuan() {
        WaterActivity screen = start(WaterActivity.class, new Intent());
        screen.findViewById(R.id.water_bottom_btn3).performClick();
        waitFor(() -> {
            ListView list = screen.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        ListView list = screen.findViewById(R.id.list);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("农夫山泉 18.9L 12.5元", ((TextView) row.findViewById(R.id.water_prod_name)).getText().toString());
        assertEquals("本部校区1号楼3层305", ((TextView) row.findViewById(R.id.water_address)).getText().toString());
    }
}
