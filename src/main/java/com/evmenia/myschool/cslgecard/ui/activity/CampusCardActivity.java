/*
 * Shows the signed-in user's campus card accounts and the details of the chosen one, and lets the
 * user report a card lost with a password. init wires the views, builds the response handler and
 * asks for the account list. The list reply fills the spinner, and each spinner selection asks for
 * that account's details, which fill the text fields. The selected account is kept in item for the
 * loss request. The displayed card number, kept in card_string, goes to the consumption and top-up
 * screens. All three requests share one handler and are told apart by the codes 1, 2 and 3.
 */
package com.evmenia.myschool.cslgecard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgecard.entity.CardUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampusCardActivity extends BaseActivity implements
        View.OnClickListener {
    private Spinner spinner;
    private ArrayAdapter<String> arr_adapter;
    /**
     * Spinner labels, one per account, built from cardNoArray by position and kept index-aligned
     * with listCard.
     */
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * Account strings from the server, in the same order as list, so a spinner position maps
     * straight to its account.
     */
    private ArrayList<String> listCard = new ArrayList<String>();
    private TextView card, state, money, name, type, time, nameType;
    private EditText book_search_edit;
    private CardUserInfo cardUserInfo;
    private LinearLayout guashiTipLay, guashiLay;
    /**
     * Label suffixes picked by array position for the spinner entries: the i-th account in the
     * reply gets the i-th entry.
     */
    private String[] cardNoArray = new String[]{"一", "二", "三", "四", "五", "六",
            "七", "八", "九", "十", "十一", "十二"};
    /**
     * item is the account of the spinner's current selection, and both getCardUserInfo and doLoss
     * send it; edit holds the trimmed password text.
     */
    private String edit, item;
    /**
     * Card number as last displayed by a details reply; null before any details arrive, and
     * forwarded as the "card" extra.
     */
    private String card_string;
    private Button tv_remark;
    private LinearLayout ll_chaxun, ll_chongzhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which Android requires; the
        // layout's tv_common_title acts as the title instead.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cslgecard_activity_campuscard_card);
        init();
    }

    /**
     * Finds the views, sets the listeners, picks the id label by user type, then builds the
     * handler and starts the account request.
     */
    private void init() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("一卡通");
        ll_chaxun = (LinearLayout) findViewById(R.id.ll_chaxun);
        ll_chongzhi = (LinearLayout) findViewById(R.id.ll_chongzhi);
        ll_chaxun.setOnClickListener(this);
        ll_chongzhi.setOnClickListener(this);
        spinner = (Spinner) findViewById(R.id.spinner);
        name = (TextView) findViewById(R.id.name_text);
        card = (TextView) findViewById(R.id.card_number);
        state = (TextView) findViewById(R.id.state_text);
        type = (TextView) findViewById(R.id.type_text);
        time = (TextView) findViewById(R.id.time_text);
        money = (TextView) findViewById(R.id.money_text);
        nameType = (TextView) findViewById(R.id.account_type_text);

        guashiTipLay = (LinearLayout) findViewById(R.id.guashi_tip_lay);
        guashiLay = (LinearLayout) findViewById(R.id.guashi_lay);
        // Tapping the tip row shows or hides the loss form; tv_remark only acts while that form is
        // visible.
        guashiTipLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guashiLay.getVisibility() != View.VISIBLE) {
                    guashiLay.setVisibility(View.VISIBLE);
                } else {
                    guashiLay.setVisibility(View.GONE);
                }
            }
        });
        book_search_edit = (EditText) findViewById(R.id.book_search_edit);
        tv_remark = (Button) findViewById(R.id.tv_remark);
        edit = book_search_edit.getText().toString().trim();
        tv_remark.setOnClickListener(this);
        /*
         * 判断是教师还是学生
         */
        String userType = GlobalParams.getUserType();
        // A missing user type or "1" shows the student-number label; any other value, e.g. "2",
        // shows the staff-number label.
        if (StringTool.isNotNull(userType) && !"1".equals(userType)) {
            nameType.setText("教工号:");
        } else {
            nameType.setText("学工号:");
        }
        // The handler has to exist before getAccounts, because every request method passes the
        // current handler field into its NetParam.
        setHandler();
        getAccounts();
    }

    @Override
    public void onClick(View v) {
        // The two menu rows open the consumption and top-up screens for the displayed card;
        // tv_remark submits the loss report.
        int id = v.getId();
        if (id == R.id.ll_chaxun) {
            Intent intent = new Intent(CampusCardActivity.this,
                    ConsumeQueryActivity.class);
            // card_string is whatever the last details reply showed; before any reply it is null.
            intent.putExtra("card", card_string);

            startActivity(intent);
        } else if (id == R.id.ll_chongzhi) {
            Intent intent1 = new Intent(CampusCardActivity.this,
                    TopRecordActivity.class);
            intent1.putExtra("card", card_string);
            startActivity(intent1);
        } else if (id == R.id.tv_remark) {
            // The loss request is sent only while the loss form is open and the trimmed password
            // is neither empty nor the text "null".
            if (guashiLay.getVisibility() == View.VISIBLE) {
                edit = book_search_edit.getText().toString().trim();
                if ("null".equals(edit) || TextUtils.isEmpty(edit)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
                } else {
                    doLoss(edit);
                }
            }
        }

    }

    /**
     * Request code 1 fetches the account list; handleMsg case 1 turns the reply into spinner
     * entries.
     */
    public void getAccounts() {
        showProgress("正在获取数据...");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(this, "/csustyktapi/getAccounts",
                params, handler, 1);
        netConnect.addNet(netParam);
    }

    /**
     * Request code 2 asks for one account; handleMsg case 2 fills the detail fields from the
     * reply.
     */
    public void getCardUserInfo(String item) {
        showProgress("正在获取数据...");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("account", item);
        NetParam netParam = new NetParam(this, "/csustyktapi/getCardUserInfo",
                params, handler, 2);
        netConnect.addNet(netParam);
    }

    /**
     * Request code 3 sends the spinner's current account from item, not a parameter, together with
     * the entered password.
     */
    public void doLoss(String password) {
        showProgress("正在获取数据...");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("account", item);
        params.put("passwd", password);
        NetParam netParam = new NetParam(this, "/csustyktapi/doLoss", params,
                handler, 3);
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this) {
            @Override
            public void handleFirst() {
                // Closes the progress dialog that each request method opens.
                closeProgress();
            }

            @Override
            public void handOthers(int backType, Object object) {
                super.handOthers(backType, object);

                // For code 3 the raw object is parsed as JSON and its result value is shown as a
                // toast; a reply that is not valid JSON or has no result key is only logged.
                switch (backType) {
                    case 3:
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    object.toString());
                            Object result = jsonObject.get("result");
                            Toast.makeText(CampusCardActivity.this, String.valueOf(result), Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;

                    default:
                        break;
                }
            }

            @Override
            public void handleMsg(int what, String msg) {

                switch (what) {
                    case 1:
                        try {
                            // Both lists are cleared first, so a repeated reply replaces the
                            // spinner entries instead of adding to them.
                            list.clear();
                            listCard.clear();
                            JSONArray jsonArray = new JSONArray(msg);
                            // Example: a reply holding accounts A and B gives labels for positions
                            // one and two, and listCard becomes [A, B].
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add("卡" + cardNoArray[i]);
                                listCard.add(jsonArray.getString(i));
                            }
                            // A new adapter is built each time to bind the fresh label list; the
                            // dropdown layout is used for the opened list.
                            arr_adapter = new ArrayAdapter<String>(
                                    CampusCardActivity.this,
                                    android.R.layout.simple_spinner_item, list);
                            arr_adapter
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(arr_adapter);
                            // 给下拉列表设置一个监听事件
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent,
                                                           View view, int position, long id) {
                                    // position indexes listCard directly because listCard is built
                                    // in step with list.
                                    item = listCard.get(position);
                                    getCardUserInfo(item);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        // The reply is mapped onto CardUserInfo, whose text fields are each
                        // checked against empty and against the text "null".
                        cardUserInfo = JsonTool.paraseObject(msg, CardUserInfo.class);
                        // Each field shows its value only when the value is neither empty nor
                        // "null"; otherwise the view is cleared, so the previous card's value
                        // doesn't stay on screen.
                        if (!"null".equals(cardUserInfo.uname) && !TextUtils.isEmpty(cardUserInfo.uname)) {
                            name.setText(cardUserInfo.uname);
                        } else {
                            name.setText("");
                        }

                        if (!"null".equals(cardUserInfo.account) && !TextUtils.isEmpty(cardUserInfo.account)) {
                            card.setText(cardUserInfo.account);
                        } else {
                            card.setText("");
                        }
                        if (!"null".equals(cardUserInfo.flag) && !TextUtils.isEmpty(cardUserInfo.flag)) {
                            state.setText(cardUserInfo.flag);
                        } else {
                            state.setText("");
                        }
                        if (!"null".equals(cardUserInfo.idclass) && !TextUtils.isEmpty(cardUserInfo.idclass)) {
                            type.setText(cardUserInfo.idclass);
                        } else {
                            type.setText("");
                        }
                        if (!"null".equals(cardUserInfo.idsno) && !TextUtils.isEmpty(cardUserInfo.idsno)) {
                            time.setText(cardUserInfo.idsno);
                        } else {
                            time.setText("");
                        }
                        if (!"null".equals(cardUserInfo.balance) && !TextUtils.isEmpty(cardUserInfo.balance)) {
                            // The balance gets a currency sign in front, e.g. 12.5 shows as ￥12.5;
                            // an empty balance shows nothing.
                            money.setText("￥" + cardUserInfo.balance);
                        } else {
                            money.setText("");
                        }
                        // Taken from the displayed text, so a missing account leaves card_string
                        // empty rather than null.
                        card_string = card.getText().toString().trim();
                        break;
                    case 3:
                        // A code 3 message sets the password hint again and shows the message text
                        // as a toast.
                        book_search_edit.setHint(" 输入密码");
                        Toast.makeText(CampusCardActivity.this, msg,
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }

            }

        };
    }

}
