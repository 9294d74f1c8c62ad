/*
 * Fills item_recommend rows from a list of RecommendVo result beans. Each row shows the first
 * image of imgList or corp_empty_img, the assnName, a shortened introduction, the member count and
 * the activity count. Rows are reused through a tag holder, and every field shown is set again on
 * each bind.
 */
package com.evmenia.myschool.corporation.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.RecommendVo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RecommendVo.PageResultBean.ResultListBean> resultListBeen;

    public RecommendAdapter(Context context, ArrayList<RecommendVo.PageResultBean.ResultListBean> resultListBeen) {
        this.context = context;
        this.resultListBeen = resultListBeen;
    }

    @Override
    public int getCount() {
        // The count comes live from the list passed in, which the adapter keeps by reference.
        return resultListBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return resultListBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row's views are inflated only once, and the holder is kept in the view's tag for
        // reuse.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context,R.layout.item_recommend,null);
            holder.im_shetuanim = (SimpleDraweeView) convertView.findViewById(R.id.im_shetuanim);
            holder.tv_shetuanname = (TextView) convertView.findViewById(R.id.tv_shetuanname);
            holder.tv_shetuanjianjie = (TextView) convertView.findViewById(R.id.tv_shetuanjianjie);
            holder.tv_chengyuan = (TextView) convertView.findViewById(R.id.tv_chengyuan);
            holder.tv_huodong = (TextView) convertView.findViewById(R.id.tv_huodong);
            holder.im_shezhang = (ImageView) convertView.findViewById(R.id.im_shezhang);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing or empty imgList shows corp_empty_img directly. When there is a URL, the same
        // drawable is set as the failure image, so both cases fall back to the same picture.
        if (resultListBeen.get(i).getImgList()!= null && resultListBeen.get(i).getImgList().size() > 0){
            holder.im_shetuanim.setImageURI(Uri.parse( resultListBeen.get(i).getImgList().get(0)));
            holder.im_shetuanim.getHierarchy().setFailureImage(context.getResources().getDrawable(R.drawable.corp_empty_img));
        }else {
            holder.im_shetuanim.setImageResource(R.drawable.corp_empty_img);
        }


        holder.tv_shetuanname.setText(resultListBeen.get(i).getAssnName());

        // isNotNull is checked first, so length() is called only on a value that passed it. Texts
        // of 38 characters or more keep their first 37 and get "...": a 40-character text shows 37
        // characters plus the ellipsis, while a 37-character text is shown whole.
        if (StringTool.isNotNull(resultListBeen.get(i).getAssnIntroduction()) && resultListBeen.get(i).getAssnIntroduction().length() >= 38 ){
            holder.tv_shetuanjianjie.setText("简介："+ resultListBeen.get(i).getAssnIntroduction().substring(0,37)+"...");
        }else {
            holder.tv_shetuanjianjie.setText("简介：" + resultListBeen.get(i).getAssnIntroduction());
        }


        holder.tv_chengyuan.setText("成员数："+resultListBeen.get(i).getTbAssnPeopleCount());
        holder.tv_huodong.setText("活动数："+resultListBeen.get(i).getAssnActCount());
        
        return convertView;
    }

    
    private class ViewHolder {
        SimpleDraweeView im_shetuanim;
        TextView tv_shetuanname;
        TextView tv_shetuanjianjie;
        TextView tv_chengyuan;
        TextView tv_huodong;
        ImageView im_shezhang;
    }
}
