/*
 * Shows one classroom question together with the user's own answer and per-option answer
 * statistics. onCreate reads the questionId extra, creates the response handler, builds the list's
 * header and footer, then requests the page data with code 1. That reply is split by parseData
 * into four fields, and setData draws them. Once the answer is published ("1"), setData shows the
 * solution, marks the user's answer right or wrong, and makes the answered and unanswered counts
 * open student lists. Before that it shows the refresh button, which reloads the whole page.
 * referchData asks for statistics only under code 2, and that reply updates the count fields
 * without redrawing.
 */
package com.evmenia.userself.ui.activity.myquestion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.myquestion.AnswerCountBean;
import com.evmenia.userself.entity.myquestion.AnswerCountNum;
import com.evmenia.userself.entity.myquestion.StdAnswer;
import com.evmenia.userself.entity.myquestion.StudentQuestionBean;
import com.evmenia.userself.ui.adapter.question.HistogramAdapter;
import com.evmenia.userself.ui.adapter.question.MyGridImgAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Title-bar button labelled "刷新"; setData shows it only while the solution is unpublished.
     */
    private Button tv_referch;   //刷新按钮
  
    private LayoutInflater inflater;

    private TextView answer_head_name;
    private TextView answer_head_content;   //问题内容
    private TextView answer_head_myanswer;
    private TextView answer_head_correctanswer;
    private GridView gridView;
    private TextView tv_collect_yida;  //已答
    private TextView tv_collect_weida;  //未答
    private TextView tv_answer_referch;
    private TextView rightShowText;
    private TextView wrongShowText;
    private LinearLayout topicLay;

    
    private MyGridImgAdapter gridadapter;
    
    private ListView lv_tongji;//统计数据列表
    /**
     * Holds the answered and unanswered head counts as strings; setData needs it non-null to draw
     * anything.
     */
    private AnswerCountNum answerCountNum;
    
    /**
     * Starts empty so the histogram adapter gets a list even when the reply has no
     * "answerCountList".
     */
    private ArrayList<AnswerCountBean> listBean = new ArrayList<AnswerCountBean>();
    private StudentQuestionBean questionBean;//请求得到的详细内容
    private StdAnswer stdAnswer;//请求得到的我的答案
    /**
     * One MyPic per picture id, each holding the full-size and thumbnail URIs; the grid position
     * indexes this list on click.
     */
    private ArrayList<MyPic> urls = new ArrayList<MyPic>();
    private ArrayList<String> imagelist = new ArrayList<String>();
    private ImageView iv_student;
    private ImageView iv_teacher;
    private String questionId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        TextView titleText = (TextView) this.findViewById(R.id.tv_common_title);
        titleText.setText("问答详情");
        tv_referch = (Button) findViewById(R.id.right_btn);
        tv_referch.setText("刷新");
        tv_referch.setTextSize(14);
        tv_referch.setOnClickListener(this);
        
        questionId=getIntent().getStringExtra("questionId");
        
        // The handler must exist before getPageData passes it to NetParam, and initView must run
        // before setData uses the views.
        setHandler();
        initView();
        getPageData();

    }
    
    private void getPageData(){
        // The progress dialog is closed in handleFirst of the handler.
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        // Request code 1 routes the reply to parseData and setData.
        params.put("type", "1");
        params.put("questionId", this.questionId);
        NetParam netParam = new NetParam(this, "/classroomqst/queryQuestionInfo",params, handler, 1);
        netConnect.addNet(netParam);
    }
    
    private void setHandler(){
        handler = new BaseHandler(this){

            @Override
            public void handleMsg(int returnCode, String detail) {
                // returnCode is the request code given to NetParam: 1 for the full page, 2 for the
                // statistics refresh.
                switch (returnCode) {
                case 1:

                        parseData(detail);
                        setData();
                    break;
                case 2:
                    // Refresh reply: updates only listBean and answerCountNum. Nothing is redrawn
                    // here, so the new numbers appear on the next setData call.
                    try {
                        JSONObject obj = new JSONObject(detail);
                        // contains tests the raw text, so the key may also match inside a value or
                        // nested object. If it is not a top-level key, getString throws and the
                        // catch below skips the remaining keys.
                        if(detail.contains("answerCountList")){
                            String object=obj.getString("answerCountList");
                            listBean =(ArrayList<AnswerCountBean>) JsonTool.paraseObject(object, new TypeToken<ArrayList<AnswerCountBean>>() {}.getType());
                        }
                        if(detail.contains("alreadyAnswerCount")){
                            String object=obj.getString("alreadyAnswerCount");
                            answerCountNum=JsonTool.paraseObject(object, AnswerCountNum.class);
                            CommonTool.showLog(answerCountNum.alreadyanswer+"ren");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
         
                    break;
                default:
                    break;
                }
            }

            @Override
            public void handOthers(Object object) {
               
            }

            @Override
            public void handleFirst() {
                closeProgress();
            }
            
        };
    }
    /**
     * 用于json数据的解析
     * @param detail
     */
    private void parseData(String detail){
        try {
            JSONObject obj = new JSONObject(detail);
            if(detail.contains("stdAnswer")){
                String object=obj.getString("stdAnswer");
                stdAnswer=JsonTool.paraseObject(object, StdAnswer.class);
            }
            // "question" is also a substring of keys such as "questionName". If that text occurs
            // only in a nested object, getString throws and answerCountList and alreadyAnswerCount
            // are not read.
            if(detail.contains("question")){
                String object=obj.getString("question");
                questionBean=JsonTool.paraseObject(object, StudentQuestionBean.class);
            }
            if(detail.contains("answerCountList")){
                String object=obj.getString("answerCountList");
                listBean =(ArrayList<AnswerCountBean>) JsonTool.paraseObject(object, new TypeToken<ArrayList<AnswerCountBean>>() {}.getType());
            }
            if(detail.contains("alreadyAnswerCount")){
                String object=obj.getString("alreadyAnswerCount");
                answerCountNum=JsonTool.paraseObject(object, AnswerCountNum.class);
                CommonTool.showLog(answerCountNum.alreadyanswer+"ren");
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**刷新数据*/
    private void referchData(){
        // Request code 2, unlike getPageData, so the handler updates only the statistics.
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("questionId", this.questionId);
        NetParam netParam = new NetParam(this, "/classroomqst/refreshAnswerInfo",params, handler, 2);
        netConnect.addNet(netParam);
    }
    
    
    private void initView(){

        inflater = LayoutInflater.from(this);
        // The header holds the question, the two answers with their marks, and the picture grid;
        // the footer holds the answered and unanswered counts. Both sit around the statistics rows
        // of lv_tongji.
        View headview = inflater.inflate(R.layout.answer_head1,null);
        View footView = inflater.inflate(R.layout.answer_foot1, null);           
        topicLay = (LinearLayout)headview.findViewById(R.id.result_lay);
        lv_tongji = (ListView) findViewById(R.id.lv_tongji);
        tv_collect_yida =(TextView) footView.findViewById(R.id.aleardy_ansdow_text);
        tv_collect_weida = (TextView)footView.findViewById(R.id.unansdow_text);
        
        
        gridView= (GridView) headview.findViewById(R.id.gridview);
        // A transparent selector so a tapped picture cell shows no highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        answer_head_myanswer=(TextView) headview.findViewById(R.id.answer_head_myanswer);
        tv_answer_referch=(TextView) headview.findViewById(R.id.answer_referch1);
        tv_answer_referch.setVisibility(View.GONE);
        answer_head_correctanswer=(TextView) headview.findViewById(R.id.answer_head_correctanswer);
        answer_head_name=(TextView) headview.findViewById(R.id.answer_head_name);
        answer_head_content=(TextView) headview.findViewById(R.id.answer_head_content);
        iv_student=(ImageView) headview.findViewById(R.id.iv_student);
        iv_teacher=(ImageView) headview.findViewById(R.id.iv_teacher);
        rightShowText = (TextView)headview.findViewById(R.id.tv_collect_true);
        wrongShowText = (TextView)headview.findViewById(R.id.tv_collect_false);
        
        lv_tongji.addHeaderView(headview);
        lv_tongji.addFooterView(footView);

    }
    private void setData(){

        tv_answer_referch.setOnClickListener(this);
        // Without the question or the counts nothing is drawn, leaving the views as inflated.
        if(questionBean==null||answerCountNum==null){
            return;
        }
        tv_collect_yida.setText("已答"+answerCountNum.alreadyanswer+"人");
        tv_collect_weida.setText("未答"+answerCountNum.notanswer+"人");

        answer_head_name.setText(questionBean.questionName);
        answer_head_content.setText(questionBean.questionContent);
        
        // sum is the number of students who answered, handed to the histogram. An empty or null
        // count gives 0, "23" gives 23, and non-numeric text makes parseInt throw
        // NumberFormatException.
        int sum=0;
        if(answerCountNum.alreadyanswer!=null&&answerCountNum.alreadyanswer.length()>0)
            sum=Integer.parseInt(answerCountNum.alreadyanswer);
        if(stdAnswer!=null){
            answer_head_myanswer.setText(stdAnswer.answer);
        }
        // "1" means the solution is published; any other value, including null, takes the
        // unpublished branch.
        if("1".equals(questionBean.isPublish)){  //答案已公布
            tv_referch.setVisibility(View.GONE);
            tv_referch.setClickable(false);
            topicLay.setVisibility(View.VISIBLE);
            answer_head_correctanswer.setText(questionBean.solution);
            
            iv_teacher.setImageResource(R.drawable.icon_rignt_answer);
            if(stdAnswer!=null&&stdAnswer.answer!=null){
                // Exact, case-sensitive comparison, so "A" against a solution of "a" shows the
                // wrong icon. With no stored answer the student icon keeps its layout image.
                if(stdAnswer.answer.equals(questionBean.solution)){
                    iv_student.setImageResource(R.drawable.icon_rignt_answer);
                }else{
                    iv_student.setImageResource(R.drawable.icon_cuowu);
                }
            }
            rightShowText.setVisibility(View.VISIBLE);
            wrongShowText.setVisibility(View.VISIBLE);
            tv_collect_yida.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_normal_style));
            tv_collect_weida.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_normal_style));

            // The counts become tappable only after publication; the else branch removes the
            // listeners, so a reload after unpublishing disables them again.
            tv_collect_yida.setOnClickListener(this);
            tv_collect_weida.setOnClickListener(this);
            
        }else{
            tv_referch.setVisibility(View.VISIBLE);
            tv_referch.setClickable(true);
            answer_head_correctanswer.setText("未公布");
            topicLay.setVisibility(View.GONE);
            rightShowText.setVisibility(View.GONE);
            wrongShowText.setVisibility(View.GONE);
            tv_collect_yida.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
            tv_collect_weida.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
       
            tv_collect_yida.setOnClickListener(null);
            tv_collect_weida.setOnClickListener(null);
        }

        // A new adapter is built on each setData call from the current listBean, sum, solution and
        // questionId.
        HistogramAdapter adapter =new HistogramAdapter(this,listBean,sum,questionBean.solution,questionId);
        lv_tongji.setAdapter(adapter);
        if(StringTool.isNotNull(questionBean.questionPicture)){

            String[] pictureIds;
            int length;
            // questionPicture is a comma-separated list of picture ids; "p1,p2" gives two ids and
            // two grid cells.
            pictureIds = questionBean.questionPicture.split(",");
            length = pictureIds.length;
            for (int i = 0; i < length; i++) {
                imagelist.add(pictureIds[i]);
            }
            // 图片
            String picUrl="/classroomqst/downAttach";
            if (StringTool.isNotNull(questionBean.questionPicture)) {
                String[] picArray = questionBean.questionPicture.split(",");
                if (picArray != null) {
                    // Clearing urls keeps repeated loads from adding the same pictures to the grid
                    // twice.
                    urls.clear();
                    for (int i = 0; i < picArray.length; i++) {
                        MyPic pic = new MyPic();
                        // The full-size URI carries a JSON params value holding the token and the
                        // picture id; the thumbnail URI below is the same except that the id gets
                        // an "LS" prefix.
                        String picUrlStr = "http://app.campus.example:8891"+"/magus"+ picUrl 
                                + "?params={\"token\":\""
                                + GlobalParams.getUserPassword()
                                + "\",\"pictureId\":\"" + picArray[i] + "\"}";
                        CommonTool.showLog("picUrl ------- " + picArray[i]);
                        pic.uri = Uri.parse(picUrlStr);  //pic.uri是原图
                        picUrlStr = "http://app.campus.example:8891"+"/magus"+ picUrl 
                                + "?params={\"token\":\"" + GlobalParams.getUserPassword()
                                + "\",\"pictureId\":\"" + "LS" + picArray[i] + "\"}";
                        CommonTool.showLog("picUrl ------- " + "LS" + picArray[i]);           
                        pic.thumbnailUri = Uri.parse(picUrlStr); //缩略图
                        urls.add(pic);
                    }
                    gridadapter = new MyGridImgAdapter(this, urls);
                    gridView.setAdapter(gridadapter);
                    
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                int arg2, long arg3) {
                            Intent intent=new Intent(AnswerActivity.this,ShowImageActivity.class);
                            // arg2 is the tapped grid position and indexes urls directly, since
                            // the grid has no header; only the full-size URI is passed to the
                            // viewer.
                            intent.putExtra("url",urls.get(arg2).uri.toString());
                            startActivity(intent);
                        }
                        
                    });
                }
            }
        
        }
    }
    
    @Override
    public void onClick(View v){
        
        if(v.getId() == R.id.right_btn){
            // The title refresh button reloads everything with code 1 rather than calling
            // referchData.
            getPageData();
        }else if(v.getId() == R.id.aleardy_ansdow_text){
            Intent intent=new Intent(this,AnswerStudentListActiity.class);
            intent.putExtra("questionId",questionId);
            // isAnswer "1" asks the list screen for students who answered, and "0" below for those
            // who did not.
            intent.putExtra("isAnswer", "1");
            startActivity(intent);
        }else if(v.getId()==R.id.unansdow_text){
            Intent intent=new Intent(this,AnswerStudentListActiity.class);
            intent.putExtra("questionId",questionId);
            intent.putExtra("isAnswer", "0");
            startActivity(intent);
        }
    }

    public void titlebuttonclick(View v) {
        // Only the left title view is handled: it reports RESULT_OK and closes; taps on other
        // views are ignored.
        if (v.getId() == R.id.left_view) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
