/*
 * Lists the students assigned to the signed-in volunteer, page by page, and opens a student's
 * detail screen either from a tapped row or from a scanned QR code. Both paths send a request to
 * the same endpoint through netConnect, and the shared handler tells them apart by request code: 1
 * appends a page to lists, 2 opens the single matched student. The canRefresh flag links onClick,
 * onActivityResult, onResume and the handler, so that returning from the scanner does not wipe and
 * reload the list while a scan lookup is still running.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.common.zxing.android.CaptureActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.volunteer.entity.StudentModel;
import com.evmenia.myschool.welcomemodule.volunteer.ui.adapter.VolunteerListAdapter;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolunteerMainActivity extends BaseActivity implements TextView.OnEditorActionListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listview;
    private ImageView scan;
    private VolunteerListAdapter mAdapter;
    private EditText search_text;
    private PullToRefreshView pullRefreshView;
    /**
     * 1-based page number sent with each list request; reset to 1 whenever the list is rebuilt and
     * advanced by one on each footer pull.
     */
    private int currentPage = 1;
    private int numPerPage = 10;
    /**
     * Search filter sent as studentMark; empty until the user submits a search, then kept for
     * later pages and reloads.
     */
    private String studentMark = "";
    /**
     * Backing list shared with mAdapter, so every change here has to be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<StudentModel> lists = new ArrayList<StudentModel>();

    /**
     * When false, onResume skips the reload; it is cleared before the scanner opens and while a
     * scan lookup runs, and set again when that lookup answers.
     */
    private boolean canRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_main);
        initView();
        // setHandler must run before the first search, which happens in onResume after onCreate,
        // because search hands the handler field to the request.
        setHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the detail screen reloads from page 1 with the current filter, so rows
        // already fetched are dropped first to avoid duplicates.
        if (canRefresh) {
            lists.clear();
            mAdapter.notifyDataSetChanged();
            currentPage = 1;
            search();
        }
    }


    private void initView() {
        search_text = (EditText) findViewById(R.id.search_text);
        search_text.setOnEditorActionListener(this);
        pullRefreshView = (PullToRefreshView) findViewById(R.id.pullRefreshView);
        // Only the footer pull is enabled; it drives paging through onFooterRefresh.
        pullRefreshView.setIsHead(false);
        pullRefreshView.setOnFooterRefreshListener(this);
        mAdapter = new VolunteerListAdapter(VolunteerMainActivity.this, lists);
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
        scan = (ImageView) findViewById(R.id.scan);
        scan.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.title_text);
        // The title is replaced only under one package name; other builds keep the layout's title.
        if (StringTool.isNotNull(getPackageName()) && "com.xn.evmenia".equals(getPackageName())) {
            titleText.setText("辅导员服务");
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; returning false for other actions lets
        // the text field handle them normally.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            lists.clear();
            mAdapter.notifyDataSetChanged();
            studentMark = search_text.getText().toString().trim();
            currentPage = 1;
            search();
            return true;
        }
        return false;
    }

    private void search() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        // Page values are read at call time, e.g. after two footer pulls currentPage is 3 and page
        // 3 of 10 rows is requested.
        params.put("currentPage", String.valueOf(currentPage));
        params.put("numPerPage", String.valueOf(numPerPage));
        params.put("studentMark", studentMark);
        // Request code 1 routes the reply to case 1 of handleMsg.
        NetParam netParam = new NetParam(VolunteerMainActivity.this, "/welcomeintegratedapi/get_student_list_by_voluntter", params, handler, 1);
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                // Ends the footer's loading state so the next pull can fire.
                pullRefreshView.onFooterRefreshComplete();
            }

            @Override
            public void handleMsg(int what, String str) {
                CommonTool.showLog(what + str);
                try {
                    JSONObject obj = new JSONObject(str);
                    switch (what) {
                        //1为列表加载 2为扫描结果
                        case 1:
                            // The page's rows sit under pageResult.resultList and are appended, so
                            // successive pages accumulate; an empty page adds nothing although
                            // currentPage has already moved on.
                            ArrayList<StudentModel> _alist = JsonTool.paraseObject(obj.getJSONObject("pageResult")
                                    .getJSONArray("resultList").toString(), new TypeToken<ArrayList<StudentModel>>() {
                            }.getType());
                            lists.addAll(_alist);
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            closeProgress();
                            canRefresh = true;
                            ArrayList<StudentModel> mAlist = JsonTool.paraseObject(obj.getJSONObject("pageResult")
                                    .getJSONArray("resultList").toString(), new TypeToken<ArrayList<StudentModel>>() {
                            }.getType());
                            // The scan lookup asked for one row filtered by the scanned id; an
                            // empty result means the id is not among this volunteer's students, so
                            // a toast is shown and no screen opens.
                            if (mAlist.size() == 0) {
                                ToastUtil.showMessage("此学生不在你所负责的范围内！");
                                return;
                            }
                            Intent intent = new Intent(VolunteerMainActivity.this, InfoByStudentActivity.class);
                            intent.putExtra("studentId", mAlist.get(0).getStudentId());
                            startActivity(intent);
                            break;
                    }
                } catch (Exception e) {
                    // Any parse failure is only logged, leaving the list and screen as they were.
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before search because search reads currentPage; e.g. from page 2 a
        // pull requests page 3.
        currentPage += 1;
        search();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent in = new Intent(VolunteerMainActivity.this, InfoByStudentActivity.class);
        // position indexes lists directly because the adapter is built on that same list.
        in.putExtra("studentId", lists.get(position).getStudentId());
        startActivity(in);
    }

    @Override
    public void onClick(View v) {
        // Only the scan icon registers this listener. Clearing canRefresh stops the onResume that
        // follows the scanner's return from reloading.
        canRefresh = false;
        Intent intent = new Intent(VolunteerMainActivity.this, CaptureActivity.class);
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before onResume on return; the flag is set back so a result with no data or an
        // invalid code lets the list reload, and it is cleared again below only when a lookup
        // starts.
        canRefresh = true;
        if (data != null) {
            String content = data.getStringExtra("scan_result");
            try {
                // The scan result must be a JSON object with a studentId key, e.g.
                // {"studentId":"123"} sends studentMark 123 with page 1 and one row per page; any
                // other text ends in the invalid-code toast.
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("studentId")) {
                    canRefresh = false;
                    showProgress();
                    String _studentId = jsonObject.optString("studentId");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", GlobalParams.getUserPassword());
                    params.put("currentPage", "1");
                    params.put("numPerPage", "1");
                    params.put("studentMark", _studentId);
                    // Request code 2 routes the reply to case 2, which closes the progress shown
                    // above.
                    NetParam netParam = new NetParam(VolunteerMainActivity.this, "/welcomeintegratedapi/get_student_list_by_voluntter", params, handler, 2);
                    netConnect.addNet(netParam);
                } else {
                    ToastUtil.showMessage("无效二维码！");
                }
            } catch (JSONException e) {
                ToastUtil.showMessage("无效二维码！");
                e.printStackTrace();
            }
        }
    }


}
