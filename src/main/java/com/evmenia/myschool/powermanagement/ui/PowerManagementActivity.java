/*
 * Shows the current electricity summary for the user's room. onCreate inflates the layout and
 * calls initView, which binds the text views, sets the title, installs the response handler and
 * then requests data. getData shows a progress indicator and queues a request to
 * /powerapi/getPowerInfo. When the handler gets return code 1, it parses the reply into a
 * PowerEntity, formats the fields into a PowerVo, and showGUi closes the progress indicator and
 * fills the views.
 */
package com.evmenia.myschool.powermanagement.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.powermanagement.repostiory.entity.PowerEntity;
import com.evmenia.myschool.powermanagement.repostiory.vo.PowerVo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 电力管理
 */
public class PowerManagementActivity extends BaseActivity {
    private TextView title;
    private TextView surplus,houseTv,newTime,price;
    private PowerVo vo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_management_activity);
        initView();
    }
    public void initView(){
        title = (TextView) this.findViewById(R.id.common_title);
        houseTv = (TextView)findViewById(R.id.power_house_tv);
        surplus = (TextView)findViewById(R.id.power_surplus);
        newTime = (TextView)findViewById(R.id.power_new_time);
        price = (TextView)findViewById(R.id.power_price);

        title.setText(this.getString(R.string.power_management));

        // The handler must be assigned before getData runs, because getData passes the current
        // value of the handler field into the NetParam it builds.
        initHandler();
        getData();
    }
    /**
     * Only the common_back id is handled, and it closes the activity. The public method with a
     * View argument is the form a layout onClick attribute calls.
     */
    public void titlebuttonclick(View v){
        switch (v.getId()){
            case R.id.common_back:
                finish();
                break;
        }
    }
    private void initHandler(){
        handler = new BaseHandler(this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                switch(returnCode){
                    // Code 1 is the same number getData passes to NetParam. For any other code
                    // this class only runs super.handleMsg and leaves the views unchanged.
                    case 1:
                        vo = new PowerVo();
                        PowerEntity entity = (PowerEntity) JsonTool.paraseObject(detail, new TypeToken<PowerEntity>(){}.getType());
                        vo.setHouseNo("房间号："+entity.powerInfo.room);
                        vo.setNewTime(entity.powerInfo.readingDate);
                        // A unit suffix is appended to the raw values. For example, remain 12.5
                        // becomes "12.5度" and price 0.6 becomes "0.6元/度". The reading date is
                        // copied as it is.
                        vo.setSurplusPower(entity.powerInfo.remain+"度");
                        vo.setPrice(entity.powerInfo.price+"元/度");
                        showGUi();
                        break;
                    default:
                        break;
                }
            }
        };
    }
    /**
     * Must run after the handler has set vo; it also closes the progress indicator that getData
     * opened.
     */
    void showGUi(){
        closeProgress();
        surplus.setText(vo.getSurplusPower());
        houseTv.setText(vo.getHouseNo());
        price.setText(vo.getPrice());
        newTime.setText(vo.getNewTime());
    }
    private void getData(){
        showProgress();
        Map<String,String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        NetParam param = new NetParam(this, "/powerapi/getPowerInfo",map , handler, 1);
        netConnect.addNet(param);
    }
}
