/*
 * Requests the current user's book-borrowing data and shows it on one screen: a list of records
 * and three account labels. onCreate binds the views, builds the handler and sends the request;
 * code-1 replies are parsed into BookRecord objects and shown through setView. Data handed to
 * handOthers is read as JSON into a BookAccount and shown through setAccountView. The handler,
 * netConnect and the progress calls come from BaseActivity.
 */
package com.evmenia.myschool.bookborrowing.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.bookborrowing.config.UriConfig;
import com.evmenia.myschool.bookborrowing.entity.BookAccount;
import com.evmenia.myschool.bookborrowing.entity.BookRecord;
import com.evmenia.myschool.bookborrowing.ui.adapter.BookAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BookManagerActivity extends BaseActivity {

    private TextView  tvOutOfCredit,tvIsReturn;
    private TextView outOfMoney;
    private ListView lvBook;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_book_manager );
        ((TextView) findViewById(R.id.tv_common_title)).setText("图书借阅");
        // setHandler must run before getData, because the request is built with handler. initView
        // must also come before any reply reaches setView or setAccountView.
        initView();
        setHandler();
        // The dialog shown inside getData is closed by handleFirst.
        getData();
    }

    private void getData() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        // Unlike the fragments' requests, the token goes to NetParam as a parameter map; the 1
        // pairs the reply with case 1 in handleMsg.
        NetParam netParam = new NetParam(this, UriConfig.Book_Borrowing, params, handler, 1);
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this, false) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMsg(int returnCode, String detail) {
                switch (returnCode) {
                    case 1:
                        ArrayList<BookRecord> recordlist = (ArrayList<BookRecord>) JsonTool.paraseObject( detail, new TypeToken<ArrayList<BookRecord>>() {} .getType());
                        // setView ignores a null or empty parse result.
                        setView(recordlist);
                        break;
                }
            }

            @Override
            public void handleFirst() {
                closeProgress();
            }
            @Override
            public void handOthers ( int returnCode , Object object ) {
                // The base handling runs first; the object's text is then read as JSON holding
                // three keys.
                super.handOthers( returnCode , object );
                BookAccount bookaccount = new BookAccount();
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // getString throws when a key is missing, so the catch skips setAccountView
                    // and the labels keep their current text.
                    bookaccount.isReturn = jsonObject.getString( "isReturn" );
                    bookaccount.outOfCredit = jsonObject.getString( "outOfCredit" );
                    bookaccount.outOfMoney = jsonObject.getString( "outOfMoney" );
                    setAccountView( bookaccount );
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }

            }
        };
    }

    private void setView(ArrayList<BookRecord> rlist) {
        if(rlist!=null&&rlist.size()>0){
            // A new adapter is made for each reply rather than updating an existing one.
            BookAdapter adapter = new BookAdapter(BookManagerActivity.this, rlist);
            lvBook.setAdapter( adapter );
        }

    }

    private void setAccountView( BookAccount bookaccount ) {
        if(bookaccount!=null){
            // Only the exact string "0" picks the first label: isReturn "0" shows 未还, while "1" or
            // null shows 已还; outOfCredit follows the same rule with 否 and 是.
            tvIsReturn.setText("0".equals(bookaccount.isReturn)?"未还":"已还");
            tvOutOfCredit.setText("0".equals(bookaccount.outOfCredit )?"否":"是");
            // The amount is shown as received with 元 appended, so "12.5" becomes "12.5元".
            outOfMoney.setText (bookaccount.outOfMoney+"元");
        }

    }

    private void initView() {
        // Must run before any reply arrives, since setView and setAccountView use these fields
        // without null checks.
        tvIsReturn = (TextView)findViewById( R.id .tv_isreturn );
        tvOutOfCredit = (TextView)findViewById( R.id .tv_oufofcredit );
        outOfMoney = (TextView)findViewById( R.id .tv_outofmoney );
        lvBook = (ListView)findViewById( R.id .lv_bookrecord );
    }

}
