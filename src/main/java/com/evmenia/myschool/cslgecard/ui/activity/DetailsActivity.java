/*
 * Shows the consumption records of one card for a single day chosen in a date picker. Picking a
 * date writes it to the button and to queryDate. Tapping the confirm image builds the handler and
 * reloads from page 1, and header and footer pulls reload or fetch the next page. Each request
 * sends queryDate as both start and end time, and the handler adds every reply to consumptions for
 * the adapter.
 */
package com.evmenia.myschool.cslgecard.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgecard.entity.Consume;
import com.evmenia.myschool.cslgecard.ui.adapter.ConsumeAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DetailsActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    /**
     * The picker opens on these values, which are read once when the activity is created and never
     * updated, so later openings start on that day, not on the last date picked.
     */
    private Calendar calendar = Calendar.getInstance();
    private int myear = calendar.get(Calendar.YEAR);
    private int monthOfYear = calendar.get(Calendar.MONTH);
    private int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    private Button addDateDateBtn;
    /**
     * dateText holds the button text in yyyy-MM-dd form. queryDate holds the same date without
     * dashes and is sent to the server.
     */
    private String dateText, queryDate;
    /**
     * The 1-based page to request; refresh sets it to 1 and each footer pull raises it by one.
     */
    private int pageIndex = 1;
    private int pageSum = 10;
    private PullToRefreshView pulllistview;
    private ConsumeAdapter consumeAdapter;
    private ListView lv;
    private ImageView img_ok;
    private ArrayList<Consume> consumptions = new ArrayList<Consume>();
    private String card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cslgecard_activity_details);
        init();
    }

    public void init() {
        pulllistview = (PullToRefreshView) findViewById(R.id.pulllistview);
        pulllistview.setOnHeaderRefreshListener(this);
        pulllistview.setOnFooterRefreshListener(this);
        card = getIntent().getStringExtra("card");
        ((TextView) findViewById(R.id.tv_common_title)).setText("消费查询");
        addDateDateBtn = (Button) findViewById(R.id.add_date_date_btn);
        img_ok = (ImageView) findViewById(R.id.img_ok);
        img_ok.setOnClickListener(this);
        addDateDateBtn.setOnClickListener(this);
        // dateText starts as the button's own layout text. queryDate stays null until a date is
        // picked.
        dateText = addDateDateBtn.getText().toString().trim();
        consumeAdapter = new ConsumeAdapter(DetailsActivity.this, consumptions);
        lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(consumeAdapter);
    }

    private void createDateDialog() {

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        CommonTool
                                .showLog("..DatePicker....monthOfYear,,,,,,"
                                        + monthOfYear + "dayOfMonth,,,,,,"
                                        + dayOfMonth);

                        // The picker's month is 0-based, so 1 is added; a month or day below 10
                        // gets a leading zero, e.g. month index 2 and day 5 become "03" and "05".
                        int month = monthOfYear + 1;
                        String strMon = "" + month;
                        if (month <= 9) {
                            strMon = "0" + month;
                        }

                        int day = dayOfMonth;
                        String strDay = "" + day;

                        if (day <= 9) {
                            strDay = "0" + day;
                        }
                        addDateDateBtn.setText(year + "-" + strMon + "-"
                                + strDay);
                        dateText = addDateDateBtn.getText().toString().trim();
                        // Removing the dashes turns yyyy-MM-dd into yyyyMMdd, the form sent to the
                        // server.
                        queryDate = dateText.replace("-", "");
                    }
                }, myear, monthOfYear, dayOfMonth);
        datePickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_date_date_btn) {
            createDateDialog();
        } else if (id == R.id.img_ok) {
            // The handler is built again on each confirm, before refresh, because
            // queryAccHisConsubDzzfBrows hands the current handler field to NetParam.
            if (!"null".equals(dateText) && !TextUtils.isEmpty(dateText)) {
                setHandler();
                refresh();
            } else {
                Toast.makeText(this, "请选择查询日期", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void refresh() {
        pageIndex = 1;
        // The list is cleared here rather than in the reply handler, because every reply is added
        // to it.
        consumptions.clear();
        consumeAdapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {
        queryAccHisConsubDzzfBrows();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull asks for the next page of the same day, which the handler adds below the
        // records shown.
        pageIndex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list is emptied at once so the old day's records disappear while the reload runs.
        consumptions.clear();
        refresh();
    }

    public void queryAccHisConsubDzzfBrows() {
        showProgress("正在获取数据...");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("currentPage", pageIndex);
        params.put("numPerPage", pageSum);
        params.put("account", card);
        // Start and end are the same compact date, so the query covers exactly one day.
        params.put("startTime", queryDate);
        params.put("endTime", queryDate);
        params.put("trancode", "15");

        NetParam netParam = new NetParam(this,
                "/csustyktapi/queryAccHisConsubDzzfBrows", params, handler, 1);
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                // Closes the progress dialog and both pull indicators, whichever of them started
                // the request.
                closeProgress();
                pulllistview.onFooterRefreshComplete();
                pulllistview.onHeaderRefreshComplete();
            }

            @Override
            public void handleMsg(int what, String msg) {
                switch (what) {
                    case 1:
                        ArrayList<Consume> temp = (ArrayList<Consume>) JsonTool
                                .paraseObject(msg,
                                        new TypeToken<ArrayList<Consume>>() {
                                        }.getType());
                        // Each page is added after the records already shown; refresh empties the
                        // list for page 1.
                        consumptions.addAll(temp);
                        consumeAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;

                }

            }

        };
    }

}
