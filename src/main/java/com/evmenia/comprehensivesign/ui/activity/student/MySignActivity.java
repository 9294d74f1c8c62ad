/*
 * Shows the student's own sign-in records as a paged, pull-to-refresh list that can be filtered by
 * course name, teaching week and sign-in status. onCreate first requests the current week (request
 * code 2). That reply builds the filter dialog and then calls refresh, which loads page one of the
 * records (request code 1). Both replies reach the single BaseHandler, which switches on the code.
 * The filters are kept in subjectName, week and signStateStr, which getData reads on every
 * request. Each filter change goes through refresh, which resets paging and empties the list.
 */
package com.evmenia.comprehensivesign.ui.activity.student;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.NumberUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.config.UriConfig;
import com.evmenia.comprehensivesign.entity.student.HistoryBean;
import com.evmenia.comprehensivesign.entity.student.SignInfoBean;
import com.evmenia.comprehensivesign.ui.adapter.student.MySignAdapter;
import com.evmenia.comprehensivesign.ui.view.HistoryEdit;
import com.evmenia.comprehensivesign.ui.view.SignDialog;
import com.evmenia.comprehensivesign.utils.SearchHistoryDatabase;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener and both pull listeners: a header pull reloads from page
 * one, and a footer pull fetches the next page.
 */
public class MySignActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

    private PullToRefreshView pullToRefreshView;

    private ListView listView;

    private MySignAdapter adapter;

    private ImageView emptyImg; // 数据为空时显示

    /**
     * One-based page number sent to the server. refresh resets it to 1, and each footer pull adds
     * 1.
     */
    private int pageIndex = 1; // 页码

    /**
     * Row count requested per page, sent as "rows".
     */
    private int pageSum = 10; // 每页获取数量

    /**
     * The same list instance is handed to the adapter. It must only be changed in place (clear or
     * addAll) and followed by notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    private ArrayList< SignInfoBean > listBeans = new ArrayList< SignInfoBean >(); // 签到数据

    private TextView rightBtn; // 右侧标题栏按钮

    private SignDialog dialog; // 选择时间或状态弹出框

    private HistoryEdit searchText; // 搜索框

    private ImageButton chooseBtn; // 选择按钮

    private TextView cancleBtn; // 取消按钮

    private TextView closeBtn; // 关闭按钮

    /**
     * An empty value means no course filter. initView overwrites it with the intent extra, which
     * is null when the caller passes none; searching sets it, and the close button clears it.
     */
    private String subjectName = ""; // 课程名称

    /**
     * Week number as a one-based string, or empty for all weeks. It is set from the filter
     * dialog's week label.
     */
    private String week = ""; // 选择的周次

    /**
     * Status label exactly as stored by the filter dialog. getData maps it to a numeric code.
     */
    private String signStateStr = ""; // 选择的签到状态

    private boolean getShowData = false; // 弹出框中内容是否已经获取

    private SearchHistoryDatabase searchDB; // 历史搜索数据库对象

    private ArrayList< HistoryBean > historyBeanList; // 存储历史搜索记录数据

    private SignDialog choosedialog;

    /**
     * Stays 0 until the current-week reply parses. While it is 0, the filter button asks for the
     * week again instead of opening the dialog.
     */
    private int currentWeekInt = 0; // 当前周，来源于服务器

    /**
     * True while a next-page load is pending, so the handler appends rows instead of replacing
     * them. It is cleared after a page parses or fails to parse.
     */
    private boolean isPush = false;

    /**
     * Only the current-week request is sent here. The first page of records is requested from that
     * reply's handler.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.comsign_activity_my_sign );
        initView();
        getChooseData();
    }

    @Override
    protected void onDestroy() {
        // Closes the history database that initView opened.
        if ( searchDB != null ) {
            searchDB.close();
        }
        super.onDestroy();
    }

    public void initView() {
        subjectName = getIntent().getStringExtra( "subjectName" );
        ( ( TextView )findViewById( R.id.tv_common_title ) ).setText( "我的签到" );
        findViewById( R.id.title_line ).setVisibility( View.GONE );
        choosedialog = new SignDialog( this, R.style.dialog );
        dialog = new SignDialog( this, R.style.choose_dialog );
        rightBtn = ( TextView )findViewById( R.id.saveTv );
        cancleBtn = ( TextView )findViewById( R.id.cancle_btn );
        closeBtn = ( TextView )findViewById( R.id.close_btn );
        chooseBtn = ( ImageButton )findViewById( R.id.condition_choose_btn );
        emptyImg = ( ImageView )findViewById( R.id.empty_img );
        rightBtn.setVisibility( View.VISIBLE );
        rightBtn.setText( "反馈问题" );
        rightBtn.setOnClickListener( this );
        chooseBtn.setOnClickListener( this );
        searchText = ( HistoryEdit )findViewById( R.id.search_course_btn );
        pullToRefreshView = ( PullToRefreshView )findViewById( R.id.pullToRefreshView );
        pullToRefreshView.setOnHeaderRefreshListener( this );
        pullToRefreshView.setOnFooterRefreshListener( this );
        listView = ( ListView )findViewById( R.id.my_sign_list );
        adapter = new MySignAdapter( this, listBeans );
        listView.setAdapter( adapter );
        listView.setOnItemClickListener( null );

        searchDB = new SearchHistoryDatabase( this );
        // The history box is filled and wired to the database only if a writable database was
        // obtained. Otherwise the search box gets no history data.
        SQLiteDatabase db = searchDB.getWritableDatabase();
        if ( db != null ) {
            searchDB.onCreate( db );
            historyBeanList = searchDB.selectEntityTable();

            searchText.initDeleteListener( searchDB );
            searchText.initView();
            searchText.setData( historyBeanList );
        }

        // Runs last, because the listeners use searchText, cancleBtn, closeBtn and chooseBtn,
        // which must already be bound above.
        initListener();
    }

    /**
     * Sends one page request built from the current filters and paging fields, then returns at
     * once. The rows arrive later in case 1 of the handler.
     */
    public void getData() {
        showProgress();
        Map< String, Object > params = new HashMap< String, Object >();
        params.put( "token", GlobalParams.getUserPassword() );
        params.put( "subjectName", subjectName );
        params.put( "week", this.week );
        // Maps the status label to the server's code: 出勤→1, 迟到→2, 请假→3, 未签→0, 旷课→4. For example,
        // "迟到" sends "2". An empty or unmatched label sends the empty string, which leaves the
        // status unfiltered.
        String signStatusIndex = "";
        if ( StringTool.isNotNull( signStateStr ) ) {
            if ( signStateStr.equals( "出勤" ) ) {
                signStatusIndex = "1";
            }
            else if ( signStateStr.equals( "请假" ) ) {
                signStatusIndex = "3";
            }
            else if ( signStateStr.equals( "迟到" ) ) {
                signStatusIndex = "2";
            }
            else if ( signStateStr.equals( "未签" ) ) {
                signStatusIndex = "0";
            }
            else if ( signStateStr.equals( "旷课" ) ) {
                signStatusIndex = "4";
            }
            params.put( "signStatus", signStatusIndex );
        }
        params.put( "signStatus", signStatusIndex );
        // pageIndex and pageSum pick which slice of rows the server returns.
        params.put( "page", pageIndex );
        params.put( "rows", pageSum );
        // The final argument 1 is the code that case 1 of the handler switch receives.
        NetParam netParam = new NetParam( this, UriConfig.GET_MYSIGN_LIST,
                params, handler, 1 );
        netConnect.addNet( netParam );

    }

    /**
     * Asks for the current teaching week under code 2. It is called at start-up, and again from
     * the filter button while no week is known.
     */
    public void getChooseData() {
        Map< String, Object > params = new HashMap< String, Object >();
        params.put( "token", GlobalParams.getUserPassword() );
        NetParam netParam = new NetParam( this, UriConfig.GET_CURRENT_WEEK,
                params, handler, 2 );
        netConnect.addNet( netParam );
    }

    @Override
    public void onFooterRefresh( PullToRefreshView view ) {
        // isPush makes the handler append this page instead of replacing the list.
        pageIndex += 1;
        isPush = true;
        getData();
    }

    @Override
    public void onHeaderRefresh( PullToRefreshView view ) {
        refresh();
    }

    /**
     * Resets paging to page one and empties the list, updating the adapter right away so old rows
     * disappear before the reply arrives.
     */
    public void refresh() {
        pageIndex = 1;
        listBeans.clear();
        adapter.notifyDataSetChanged();
        // Enters the header-refresh state even when the reload comes from a search or a filter
        // rather than a pull.
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    @SuppressWarnings( "deprecation" )
    @Override
    public void onClick( View v ) {
        if ( v.getId() == R.id.condition_choose_btn ) {
            // The dialog is opened only after the week reply has set currentWeekInt. Otherwise the
            // week is requested again, and the user has to tap once more after it arrives.
            if ( currentWeekInt > 0 ) {
                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay();
                WindowManager.LayoutParams p = choosedialog.getWindow().getAttributes();
                p.gravity = Gravity.RIGHT;
                // The dialog is sized from the screen and anchored to the right. A 1080×1920
                // display gives a dialog of 864 by 1824 pixels (0.8 and 0.95 of each side).
                p.width = ( int )( d.getWidth() * 0.8 );
                p.height = ( int )( d.getHeight() * 0.95 );
                choosedialog.getWindow().setAttributes( p );
                choosedialog.show();
            }
            else {
                getChooseData();
            }

        }
        else if ( v.getId() == R.id.saveTv ) {
            // The feedback screen is opened without extras and this list stays on the back stack.
            Intent intent = new Intent( this, ReportQuestionActivit.class );
            startActivity( intent );
        }
        else if ( v.getId() == R.id.cancle_btn ) {
            // 让edittext清除焦点,关闭软键盘,同时将其清空
            InputMethodManager imm = ( InputMethodManager )getSystemService( INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
            // Clears the box and hides the history popup but does not reload or reset subjectName,
            // so an earlier search stays applied to the list.
            searchText.setText( "" );
            searchText.clearFocus();
            searchText.closeDialog();
            cancleBtn.setVisibility( View.GONE );
            cancleBtn.setVisibility( View.GONE );
            chooseBtn.setVisibility( View.VISIBLE );
            chooseBtn.setOnClickListener( this );
        }
        else if ( v.getId() == R.id.close_btn ) {
            // 点击后软键盘收缩，取消按钮、关闭按钮隐藏，筛选按钮恢复显示，列表数据重新加载
            InputMethodManager imm = ( InputMethodManager )getSystemService( INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
            searchText.setText( "" );
            searchText.clearFocus();
            closeBtn.setVisibility( View.GONE );
            closeBtn.setOnClickListener( null );
            cancleBtn.setVisibility( View.GONE );
            cancleBtn.setOnClickListener( null );
            chooseBtn.setVisibility( View.VISIBLE );
            chooseBtn.setOnClickListener( this );
            // Dropping the course name and reloading shows all courses again. The week and status
            // filters are kept.
            subjectName = "";
            refresh();
        }
    }

    private void initListener() {
        // 回车键触发搜索
        searchText.setOnKeyListener( new View.OnKeyListener() {

            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Acting only on ACTION_DOWN makes one Enter press trigger one search instead of
                // two (down and up). Returning false lets the key event go on to default handling.
                if ( ( keyCode == KeyEvent.KEYCODE_ENTER )
                        && event.getAction() == KeyEvent.ACTION_DOWN ) {

                    InputMethodManager imm = ( InputMethodManager )getSystemService( INPUT_METHOD_SERVICE );
                    imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
                    // The text is used as typed. An empty box removes the course filter, and only
                    // a non-empty name is saved to history after the reply.
                    subjectName = searchText.getText().toString();
                    closeBtn.setVisibility( View.VISIBLE );
                    closeBtn.setOnClickListener( MySignActivity.this );
                    cancleBtn.setVisibility( View.GONE );
                    cancleBtn.setOnClickListener( null );
                    chooseBtn.setVisibility( View.VISIBLE );
                    chooseBtn.setOnClickListener( MySignActivity.this );
                    refresh();
                }
                return false;
            }
        } );

        // 文本框焦点监听，取消按钮出现，筛选按钮消失；获得焦点时关闭按钮消失，失去焦点时关闭历史弹出框
        searchText.setOnFocusChangeListener( new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange( View v, boolean hasFocus ) {
                // Both branches show cancel and hide the filter button. Gaining focus also hides
                // the close button, and losing focus closes the history popup.
                if ( hasFocus ) {
                    cancleBtn.setVisibility( View.VISIBLE );
                    cancleBtn.setOnClickListener( MySignActivity.this );
                    chooseBtn.setVisibility( View.GONE );
                    chooseBtn.setOnClickListener( null );
                    closeBtn.setVisibility( View.GONE );
                    closeBtn.setOnClickListener( null );
                }
                else {
                    cancleBtn.setVisibility( View.VISIBLE );
                    cancleBtn.setOnClickListener( MySignActivity.this );
                    chooseBtn.setVisibility( View.GONE );
                    chooseBtn.setOnClickListener( null );
                    searchText.closeDialog();
                }
            }
        } );

        // Cancel is listened to from the start, even before the search box first gains focus.
        cancleBtn.setOnClickListener( this );
        rightBtn.setOnClickListener( this );
    }

    /**
     * A single handler serves both requests, and returnCode says which one replied.
     */
    BaseHandler handler = new BaseHandler( this ) {

        // Shows the empty image instead of the list, whichever request the empty reply belongs to.
        @Override
        public void handNullMsg( int returnCode ) {
            super.handNullMsg( returnCode );
            pullToRefreshView.setVisibility( View.GONE );
            emptyImg.setVisibility( View.VISIBLE );
        }

        @Override
        public void handleMsg( int returnCode, String detail ) {

            switch ( returnCode ) {
            case 1:
                try {
                    // A first-page load replaces the rows, while a next-page load keeps them and
                    // appends.
                    if ( !isPush ) {
                        listBeans.clear();
                    }
                    // The reply is expected as {"mySignList":{"resultList":[...]}}. A missing key
                    // or malformed JSON throws and lands in the catch below.
                    JSONArray array = new JSONObject( detail ).getJSONObject( "mySignList" )
                            .getJSONArray( "resultList" );
                    ArrayList< SignInfoBean > temp = ( ArrayList< SignInfoBean > )JsonTool
                            .paraseObject( array.toString(),
                                    new TypeToken< ArrayList< SignInfoBean > >() {
                                    }.getType() );

                    // Whether to show the empty image is decided only for the first page. When a
                    // later page has no rows, the list stays visible as it is.
                    if ( !isPush ) {
                        if ( temp == null || temp.size() <= 0 ) {
                            pullToRefreshView.setVisibility( View.GONE );
                            emptyImg.setVisibility( View.VISIBLE );
                        }
                        else {
                            pullToRefreshView.setVisibility( View.VISIBLE );
                            emptyImg.setVisibility( View.GONE );
                            listBeans.addAll( temp );
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        pullToRefreshView.setVisibility( View.VISIBLE );
                        emptyImg.setVisibility( View.GONE );
                        listBeans.addAll( temp );
                        adapter.notifyDataSetChanged();
                    }
                    // Runs after each successful load while a course name is set, paging included.
                    // It stores the name and then reloads the whole history into the search box.
                    if ( StringTool.isNotNull( subjectName ) ) {
                        HistoryBean historyBean = new HistoryBean();
                        historyBean.name = subjectName;
                        searchDB.insertEntityTable( historyBean );
                        historyBeanList = searchDB.selectEntityTable();
                        searchText.setData( historyBeanList );
                    }
                    // Not reached if parsing throws, in which case the catch below clears it.
                    if ( isPush ) {
                        isPush = false;
                    }

                }
                catch ( Exception e ) {
                    e.printStackTrace();
                    // After a parse failure, the list keeps whatever it already held (emptied for
                    // a first-page load) and the adapter is told to redraw it.
                    adapter.notifyDataSetChanged();
                    isPush = false;
                }
                break;

            case 2:

                try {
                    JSONObject json3 = new JSONObject( detail );

                    String currentWeek = json3.getString( "currentWeek" );

                    // 获取当前周成功后初始化筛选弹出框
                    if ( StringTool.isNotNull( currentWeek ) ) {
                        // A non-numeric week throws NumberFormatException, which is caught below,
                        // and currentWeekInt stays 0.
                        currentWeekInt = Integer.parseInt( currentWeek );

                        choosedialog.initSignChooseDialog( currentWeekInt, new View.OnClickListener() {

                            @Override
                            public void onClick( View v ) {
                                choosedialog.dismiss();
                                // The dialog's choices are read back from these preferences.
                                SharedPreferences shared = context.getSharedPreferences( "chooseConditionConfig", Context.MODE_PRIVATE );
                                // The week label is matched by position in NumberUtils.weekData:
                                // index i gives week i+1, so a match at index 4 sets "5". "全部"
                                // clears the week. An empty or unmatched label leaves the previous
                                // week in place.
                                String weekStr = shared.getString( "timeCondition", "" );
                                if ( StringTool.isNotNull( weekStr ) ) {
                                    if ( !weekStr.equals( "全部" ) ) {
                                        for ( int i = 0; i < NumberUtils.weekData.length; i++ ) {
                                            if ( weekStr.equals( NumberUtils.weekData[ i ] ) ) {
                                                MySignActivity.this.week = "" + ( i + 1 );
                                            }
                                        }
                                    }
                                    else {
                                        MySignActivity.this.week = "";
                                    }
                                }
                                // The status label is kept as it is, and getData converts it to
                                // the server code.
                                signStateStr = shared.getString( "stateCondition", "" );
                                refresh();
                            }
                        }, 2 );
                    }
                }
                catch ( Exception e ) {
                    e.printStackTrace();
                }
                // Runs whether or not the week parsed, so this is what loads the first page after
                // start-up. It also reloads the list each time the week is fetched again.
                refresh();
                break;
            }

        }

        // Closes the progress dialog and ends both the header and footer refresh indicators. It
        // does not switch on returnCode, so it behaves the same for both requests.
        @Override
        public void handleFirst() {
            closeProgress();
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }
    };
}
