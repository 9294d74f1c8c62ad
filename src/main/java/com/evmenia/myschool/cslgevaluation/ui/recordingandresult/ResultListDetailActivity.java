/*
 * Shows one evaluation entry: its number, content and time, taken from the extras
 * ResultListActivity put under "uid" and "data".
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.os.Bundle;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.vo.RecordingResultVo;

public class ResultListDetailActivity extends BaseActivity {
    private TextView uid;
    private TextView content;
    private TextView time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_result_list_detail);

        uid = (TextView)findViewById(R.id.evaluation_result_item_uid);
        content = (TextView)findViewById(R.id.evaluation_result_item_content);
        time = (TextView)findViewById(R.id.evaluation_result_item_time);
        ((TextView)findViewById(R.id.tv_common_title)).setText("教学课堂评价详情");


        Bundle bundle = getIntent().getExtras();
        RecordingResultVo vo = (RecordingResultVo) bundle.getSerializable("data");
        // The number is turned into text by concatenation, because setText with a bare int would
        // treat it as a string resource id.
        uid.setText(bundle.getInt("uid") + "");
        content.setText(vo.getContent());
        time.setText(vo.getTime());
    }
}
