/*
 * Fills item_myshetuan rows from a list of MyCorporationVo result beans. Each row shows the first
 * image of imgList, the assnName, the introduction after 简介：, and an im_shezhang marker shown only
 * when assnUserType is 会长 or 副会长. Rows are reused through a tag holder, and every field is set
 * again on each bind.
 */
package com.evmenia.myschool.corporation.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.MyCorporationVo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MySheTuanAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MyCorporationVo.PageResultBean.ResultListBean> resultList;

    public MySheTuanAdapter(Context context, ArrayList<MyCorporationVo.PageResultBean.ResultListBean> resultList) {
        this.context = context;
        this.resultList = resultList;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int i) {
        return resultList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.item_myshetuan,null);
            holder.im_Headportrait = (SimpleDraweeView) convertView.findViewById(R.id.im_Headportrait);
            holder.tv_Headportrainame = (TextView) convertView.findViewById(R.id.tv_Headportrainame);
            holder.tv_Headportraitjianjie = (TextView) convertView.findViewById(R.id.tv_Headportraitjianjie);
            holder.im_shezhang = (ImageView) convertView.findViewById(R.id.im_shezhang);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An entry with a null or empty imgList clears the image instead of loading one. Only the
        // loading branch sets corp_empty_img as the failure image, which shows if the URL fails to
        // load.
        if (resultList.get(i) != null && resultList.get(i).getImgList()!= null && resultList.get(i).getImgList().size() > 0){
            holder.im_Headportrait.setImageURI(Uri.parse(resultList.get(i).getImgList().get(0)));
            holder.im_Headportrait.getHierarchy().setFailureImage(context.getResources().getDrawable(R.drawable.corp_empty_img));
        }else {
            holder.im_Headportrait.setImageURI((Uri) null);
        }

        // The literal is compared first, so a null assnUserType just hides the marker. Visibility
        // is set both ways so a reused row doesn't keep another row's marker.
        if ("会长".equals(resultList.get(i).getAssnUserType()) || "副会长".equals(resultList.get(i).getAssnUserType())){
            holder.im_shezhang.setVisibility(View.VISIBLE);
        }else {
            holder.im_shezhang.setVisibility(View.GONE);
        }

        holder.tv_Headportrainame.setText(resultList.get(i).getAssnName());
        // The introduction is shown in full. RecommendAdapter cuts the same field at 37
        // characters.
        holder.tv_Headportraitjianjie.setText("简介："+resultList.get(i).getAssnIntroduction());



        return convertView;
    }


    private class ViewHolder {
        SimpleDraweeView im_Headportrait;
        TextView tv_Headportrainame;
        TextView tv_Headportraitjianjie;
        ImageView im_shezhang;
    }
}
