/*
 * Runs one dormitory inspection chosen by the intent extras "title" and "id". Loading is a fixed
 * chain. First the blocks are fetched (msgCode 1) and turned into one DormitoryDoExaminingVO each.
 * Then the check items are fetched (msgCode 2), split into service, safety and health lists, and
 * attached to every block. Finally a DormitoryDoExaminingFragment is added with the block list as
 * its argument. The left button asks for a save, and each save reply triggers a query (msgCode 3)
 * that marks the blocks already submitted. The right button submits the whole check (msgCode 4),
 * but only once every block is marked.
 */
package com.evmenia.myschool.dormitory.ui.teacher;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.DormitoryDoExaminingEntity;
import com.evmenia.myschool.dormitory.repository.entity.HouseCheckingOptionsEntity;
import com.evmenia.myschool.dormitory.repository.entity.PersonAlreadyEntity;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryDoExaminingVO;
import com.evmenia.myschool.dormitory.repository.vo.ExamineContentVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryDoExaminingFragment;
import com.evmenia.myschool.dormitory.ui.common.DormitoryDoExaminingFragment_;
import com.evmenia.myschool.dormitory.uihandler.GetExaminingDataUIHandler;
import com.evmenia.myschool.dormitory.uihandler.GetHouseCheckingOptionsUIHandler;
import com.evmenia.myschool.dormitory.uihandler.GetNetDataUIHandler;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity(resName = "dormitory_do_examining_activity")
public class TeacherDoExaminingActivity extends BaseAppCompatActivity {

    @ViewById(resName = "common_title")
    TextView titleTv;
    @ViewById(resName = "examining_bottom_right_btn")
    Button commitBtn;
    @ViewById(resName = "examining_bottom_left_btn")
    Button continueNextBtn;
    /**
     * Read once in doAfterViews and sent as the "token" parameter on every request here.
     */
    private String token;


    /**
     * Taken from the "id" extra while loading blocks, and reused by the submit and
     * already-submitted queries.
     */
    private String checkId;
    /**
     * One entry per block, in server order. The same list is handed to the fragment and later
     * marked by selectInitialized.
     */
    private List<DormitoryDoExaminingVO> vos;
    @Click(resName = "common_back")
    void back(){
        finish();
    }

    @AfterViews
    void doAfterViews(){
        String title = getIntent().getStringExtra("title");
        titleTv.setText(title);
        // Closed in initView once both loads have finished.
        showProgress();
        // It must exist before the blocks reply arrives, because getHouseDataResp appends to it.
        vos = new ArrayList<>();
        token = GlobalParams.getUserPassword();
        getHouseDataEvent();
    }

    private void getHouseDataEvent(){
        checkId = getIntent().getStringExtra("id");
        Map<String,String> param = new HashMap<>();
        param.put("token",token);
        param.put("checkId",checkId);
        GetNetDataEvent getNetDataEvent = new GetNetDataEvent();
        getNetDataEvent.setMsgCode(1);
        getNetDataEvent.setNetConnect(netConnect);
        getNetDataEvent.setParams(param);
        getNetDataEvent.setHandler(handler);
        getNetDataEvent.setUrl("/dromcheck/getCheckActivityBlock");
        // Untagged, so it is delivered by type to getHousedataHandler, which runs it against this
        // activity.
        EventBus.getDefault().post(new GetExaminingDataUIHandler(getNetDataEvent));
    }

    @Subscriber
    private void getHousedataHandler(GetExaminingDataUIHandler handler){
        handler.getNetData(this);
    }

    @Subscriber
    private void getHouseDataResp(List<DormitoryDoExaminingEntity> entities){
        // Gives each block its position in the reply; for example, three blocks get indexes 0, 1
        // and 2.
        int i = 0;
        for(DormitoryDoExaminingEntity item : entities){
            // Every block starts with its own empty image URL list.
            List<String> stringList = new ArrayList<>();
            DormitoryDoExaminingVO vo = new DormitoryDoExaminingVO();
            vo.setMissionId(item.getMissionId());
            vo.setHouse(item.getBlockName());
            vo.setId(item.getBlockId());
            vo.setImgUrl(stringList);
            vo.setIndex(i++);
            vo.setState(item.getBlockState());
            // False marks a block as not yet submitted. selectInitialized sets it to true, and
            // isAllCommit needs true on every block.
            vo.setUninitialized(false);
            vos.add(vo);
        }
        // Check items are requested only after all blocks exist, so the loop in the options reply
        // reaches every block.
        getHouseCheckingOptionsEvent();
    }

    private void getHouseCheckingOptionsEvent(){
        GetNetDataEvent event = new GetNetDataEvent();
        event.setHandler(handler);
        event.setMsgCode(2);
        event.setNetConnect(netConnect);
        event.setUrl("/dromcheck/getCheckActivityIndex");
        Map<String,String> params = new HashMap<>();
        params.put("token", token);
        event.setParams(params);
        EventBus.getDefault().post(new GetHouseCheckingOptionsUIHandler(event));
    }

    @Subscriber
    private void getHousCheckingOptionsUIHandler(GetHouseCheckingOptionsUIHandler handler){
        handler.getNetData(this);
    }

    @Subscriber
    private void getHousCheckingOptionsResp(List<HouseCheckingOptionsEntity> entities){
        List<ExamineContentVO> safetyList=new ArrayList<>();
        List<ExamineContentVO> serviceList=new ArrayList<>();
        List<ExamineContentVO> healthList=new ArrayList<>();
        for(HouseCheckingOptionsEntity item : entities){
            // An indexType of "1" goes to service with index 2, and "2" goes to safety with index
            // 1. Any other value, for example "3", goes to health with index 3.
            if(item.getIndexType().equals("1")){
                ExamineContentVO vo = getExamineContentEntity(item);
                vo.setIndex(2);
                serviceList.add(vo);
            }else if(item.getIndexType().equals("2")) {
                ExamineContentVO vo = getExamineContentEntity(item);
                vo.setIndex(1);
                safetyList.add(vo);
            }else {
                ExamineContentVO vo = getExamineContentEntity(item);
                vo.setIndex(3);
                healthList.add(vo);
            }
        }
        // Every block gets the same three list instances, so an ExamineContentVO changed through
        // one block is seen by all of them.
        for(DormitoryDoExaminingVO item : vos){
            item.setService(serviceList);
            item.setSafety(safetyList);
            item.setHealth(healthList);
        }
        initView();
    }

    private ExamineContentVO getExamineContentEntity(HouseCheckingOptionsEntity entity){
        ExamineContentVO vo = new ExamineContentVO();
        vo.setId(entity.getIndexId());
        vo.setContent(entity.getIndexName());
        vo.setContentType(entity.getIndexType());
        // A state of "1" means not selected, and any other value means selected.
        if(entity.getState().equals("1")){
            vo.setSelect(false);
        }else {
            vo.setSelect(true);
        }
        return vo;
    }

    @UiThread
    void initView(){
        DormitoryDoExaminingFragment fragment = new DormitoryDoExaminingFragment_();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) vos);
        fragment.setArguments(bundle);
        // The fragment is added into the frame, not replaced, and initView runs once per load
        // chain.
        getSupportFragmentManager().beginTransaction().add(R.id.examining_frame_layout,fragment).commit();
        closeProgress();
    }

    @Click(resName = "examining_bottom_left_btn")
    void continueNextHouse(){
        // Stays open until examiningCommitResp receives the "ExaminingCommit" reply.
        showProgress();
        //保存数据
        EventBus.getDefault().post(true,"doExaminingCommit");
    }

    /**
     * Listens on "ExaminingCommit", a different tag from the "doExaminingCommit" request posted by
     * the left button.
     */
    @Subscriber(tag="ExaminingCommit")
    private void examiningCommitResp(String resultJson){
        closeProgress();
        ToastUtil.showMessage("保存成功，重复保存会覆盖");
        // After each save, reloads which blocks this person has already submitted, so the submit
        // check stays current.
        EventBus.getDefault().post(true,"getPersonAlreadyEvent");
    }

    @Click(resName = "examining_bottom_right_btn")
    void commitData(){
        // Submitting is allowed only when every block has been marked as submitted by
        // getPersonAlreadyDataResp.
        if(isAllCommit()){
            showProgress();
            GetNetDataEvent event = new GetNetDataEvent();
            event.setAppActivity(this);
            event.setMsgCode(4);
            event.setTag("commitDataResp");
            event.setUrl("/dromcheck/updateCheckActivityStats");
            Map<String,String> params = new HashMap<>();
            params.put("token", token);
            params.put("checkId", checkId);
            event.setParams(params);
            EventBus.getDefault().post(new GetNetDataUIHandler(event),"commitDataHandler");
        }else {
            ToastUtil.showMessage("还有楼栋没有检查，请全部检查后提交");
        }
    }

    /**
     * Returns true only when every block's flag is true. An empty block list also returns true.
     */
    private boolean isAllCommit(){
        boolean isAllCommit = true;
        for(DormitoryDoExaminingVO vo :vos){
            if(!vo.isUninitialized()){
                isAllCommit = false;
                break;
            }
        }
        return isAllCommit;
    }

    @Subscriber(tag = "commitDataHandler")
    private void commitDataHandler(GetNetDataUIHandler netData){
        netData.getNetData();
    }

    @Subscriber(tag = "commitDataResp")
    private void commitDataResp(String resultJson){
        closeProgress();
        ToastUtil.showMessage("提交成功");
        // Closes the screen after a successful submit.
        finish();
    }
    /**
     * 查询已经检测的宿舍
     */
    @Subscriber(tag = "getPersonAlreadyEvent")
    private void getPersonAlreadyEvent(boolean b){
        GetNetDataEvent event = new GetNetDataEvent();
        event.setAppActivity(this);
        // msgCode 3 with the reply tag "getPersonAlreadyResp", which routes the result to
        // getPersonAlreadyDataResp.
        event.setMsgCode(3);
        event.setTag("getPersonAlreadyResp");
        event.setUrl("/dromcheck/getPersonAlreadySubmitMession");
        Map<String,String> params = new HashMap<>();
        params.put("token", token);
        params.put("checkId",checkId);
        event.setParams(params);
        EventBus.getDefault().post(new GetNetDataUIHandler(event),"getPersonAlreadyHandler");
    }

    @Subscriber(tag = "getPersonAlreadyHandler")
    private void getPersonAlreadyHandler(GetNetDataUIHandler netData){
        netData.getNetData();
    }

    @Subscriber(tag = "getPersonAlreadyResp")
    private void getPersonAlreadyDataResp(String resultJson){
        ArrayList<PersonAlreadyEntity> entities = new ArrayList<>();
        entities = JsonTool.paraseObject(resultJson,new TypeToken<ArrayList<PersonAlreadyEntity>>(){}.getType());
        List<String> list = new ArrayList<>();
        // Collects each submitted block's name for the "refreshAlreadyGUI" post and marks the
        // matching block locally.
        for(PersonAlreadyEntity item : entities){
            list.add(item.getBlockName());
            selectInitialized(item);
        }
        EventBus.getDefault().post(list,"refreshAlreadyGUI");
    }

    /**
     * Marks the first block whose missionId equals the entity's. Blocks are only ever set to true
     * here, never cleared. A null missionId on a block throws.
     */
    private void selectInitialized(PersonAlreadyEntity entity){
        for(DormitoryDoExaminingVO vo : vos){
            if(vo.getMissionId().equals(entity.getMissionId())){
                vo.setUninitialized(true);
                break;
            }
        }
    }

}
