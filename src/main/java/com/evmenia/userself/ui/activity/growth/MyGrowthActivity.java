/*
 * Displays the user's growth score against a maximum as a gauge. init measures the chengzhangzhi
 * image, scales its height by fenshu/zongfenshu and sets tv_fenshu's height to the unfilled
 * remainder. If that remainder is 10 or less, the score moves to tfenshu and tv_fenshu is hidden.
 * teacher or student, chosen by CommonTool.isTeacher, then colours tv_fenshu and sets imageView3's
 * background by the 300-point band the score falls in. Tapping obtain opens GrowthListActivity.
 */
package com.evmenia.userself.ui.activity.growth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.userself.R;

public class MyGrowthActivity extends BaseActivity implements View.OnClickListener{
     private ImageView chengzhangzhi;
    /* 图像底下变化的指针    */
    private ImageView imageView3;
    /* 得到分数 */
    private float fenshu=1800;
    /* 总分数 */
    private  float zongfenshu=1800;
    /*得到百分比  */
    private float baifenbi;
    /* 获取成长值*/
    private TextView obtain;
    /* 最后到高度 */
    private int zuihougaodu;
    /* 真正展现的高度 */
    private int zhanlingmianji;
    /* 角色的成长值*/
    private TextView tv_fenshu;
    private TextView tfenshu;
    /* 得到成长值图像的高度*/
     private int imgwidth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth);

        init();

    }
    public void init(){

        ((TextView) findViewById(R.id.tv_common_title)).setText("我的成长值");
        chengzhangzhi=(ImageView)findViewById(R.id.chengzhangzhi);
        imageView3=(ImageView)findViewById(R.id.imageView3);
        tv_fenshu=(TextView)findViewById(R.id.tv_fenshu);
        tfenshu=(TextView)findViewById(R.id.fenshu);
        obtain=(TextView)findViewById(R.id.obtain);
        obtain.setOnClickListener(this);
        /**-----------------------------------------------------------------------*/
        /**
         * 根据成长值图像算出了成长值的展现高度
         */
        int w=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measured with UNSPECIFIED specs so that getMeasuredHeight returns the image's natural
        // height here in onCreate, before any layout pass has sized it.
        chengzhangzhi.measure(w, h);
        // Example: a fenshu of 900 out of 1800 gives 0.5; with a measured height of 200 px,
        // zhanlingmianji is 100 and zuihougaodu is 100.
        baifenbi=fenshu/zongfenshu;
        /*得到成长值图像的高度   */
        imgwidth=chengzhangzhi.getMeasuredHeight();
        /** 获取成长值展现的高度   **/
        zhanlingmianji=(int)(imgwidth*baifenbi);
        /* 最后真正展现的高度   */
        if(fenshu==0){
            // With fenshu at 0, zhanlingmianji is 0, so a 200 px image gives 199 here rather than
            // 200.
            zuihougaodu=imgwidth-zhanlingmianji-1;
        }else{
            zuihougaodu=imgwidth-zhanlingmianji;
        }
        /**------------------------------------------------------------------------*/
        tv_fenshu.setText((int)fenshu+" 分");

        // When 10 px or less remains, the score is shown in tfenshu in the top-band colour and
        // tv_fenshu is hidden.
        if(zuihougaodu<=10){
            tfenshu.setVisibility(View.VISIBLE);
            tfenshu.setText((int)fenshu+" 分");
            tfenshu.setTextColor(Color.rgb(255, 118, 33));
            tv_fenshu.setVisibility(View.GONE);

        }
        // Applied even when tv_fenshu is hidden; the height is the unfilled part of the image.
        tv_fenshu.setHeight(zuihougaodu);
       if( CommonTool.isTeacher()){
           teacher();
       }else{
           student();
       }
    }
    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.obtain) {
            Intent intent=new Intent(MyGrowthActivity.this,GrowthListActivity.class);
            startActivity(intent);
        }
    }
        /**根据不同的身份进行等级的判如老师*/
        public void teacher(){
            // The bands run from (0,300] up to (1500,1800]. A score of 0 or less, or above 1800,
            // matches none of them and leaves tv_fenshu's colour and imageView3's background as
            // the layout set them.
            if (fenshu > 0 && fenshu <= 300) {//初级
                tv_fenshu.setTextColor(Color.rgb(156, 204, 101));
                imageView3.setBackgroundResource(R.drawable.laoshikedu_right1);
            } else if (fenshu > 300 && fenshu <= 600) {//低级
                tv_fenshu.setTextColor(Color.rgb(0, 212, 176));
                imageView3.setBackgroundResource(R.drawable.laoshikedu_right2);
            } else if (fenshu > 600 && fenshu <= 900) {//中级
                tv_fenshu.setTextColor(Color.rgb(86, 177, 252));
                imageView3.setBackgroundResource(R.drawable.laoshikedu_right3);
            } else if (fenshu > 900 && fenshu <= 1200) {//高级
                tv_fenshu.setTextColor(Color.rgb(140, 83, 252));
                imageView3.setBackgroundResource(R.drawable.laoshikedu_right4);
            } else if (fenshu > 1200 && fenshu <= 1500) {//专家
                tv_fenshu.setTextColor(Color.rgb(255, 89, 122));
                imageView3.setBackgroundResource(R.drawable.laoshikedu_right5);
            } else if (fenshu > 1500 && fenshu <= 1800) {//大师
                tv_fenshu.setTextColor(Color.rgb(255, 118, 33));
                imageView3.setBackgroundResource(R.drawable.laoshikedu_right6);
            }
        }
        /**根据不同的身份进行等级的判如学生*/
        public void student(){
            // Uses the same bands and colours as teacher, but the kedu_right drawables run in
            // reverse, from 6 at the lowest band to 1 at the highest.
            if (fenshu > 0 && fenshu <= 300) {//初级
                tv_fenshu.setTextColor(Color.rgb(156, 204, 101));
                imageView3.setBackgroundResource(R.drawable.kedu_right6);
            } else if (fenshu > 300 && fenshu <= 600) {//低级
                tv_fenshu.setTextColor(Color.rgb(0, 212, 176));
                imageView3.setBackgroundResource(R.drawable.kedu_right5);
            } else if (fenshu > 600 && fenshu <= 900) {//中级
                tv_fenshu.setTextColor(Color.rgb(86, 177, 252));
                imageView3.setBackgroundResource(R.drawable.kedu_right4);
            } else if (fenshu > 900 && fenshu <= 1200) {//高级
                tv_fenshu.setTextColor(Color.rgb(140, 83, 252));
                imageView3.setBackgroundResource(R.drawable.kedu_right3);
            } else if (fenshu > 1200 && fenshu <= 1500) {//专家
                tv_fenshu.setTextColor(Color.rgb(255, 89, 122));
                imageView3.setBackgroundResource(R.drawable.kedu_right2);
            } else if (fenshu > 1500 && fenshu <= 1800) {//大师
                tv_fenshu.setTextColor(Color.rgb(255, 118, 33));
                imageView3.setBackgroundResource(R.drawable.kedu_right1);
            }
        }



}
