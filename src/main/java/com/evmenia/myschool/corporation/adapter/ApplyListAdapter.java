/*
 * Fills item_applilist rows from a list of ApplyListVo result beans. Each row shows the user's
 * image, the nickname, and two buttons: a tap on one passes that row's userCard to
 * ApplyListActivity's setjujue (the 拒绝 button), a tap on the other to settongguo (the 同意 button).
 * The list is kept by reference, so changes to it show up once the adapter is told to refresh, and
 * positions also serve as item ids.
 */
package com.evmenia.myschool.corporation.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.ApplyListVo;
import com.evmenia.myschool.corporation.ui.ApplyListActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ApplyListAdapter extends BaseAdapter {

    ViewHolder holder = null;
    // 上下文
    private ApplyListActivity context;

    private List<ApplyListVo.PageResultBean.ResultListBean> listBeanList;

    public ApplyListAdapter(ApplyListActivity context, List<ApplyListVo.PageResultBean.ResultListBean> listBeanList) {
        this.context = context;
        this.listBeanList = listBeanList;
    }

    @Override
    public int getCount() {
        // The count is read live from the shared list, so an empty list gives no rows.
        return listBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return listBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // A row's views are inflated only once. When a view is reused, its holder is read back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_applilist, null);
            holder.im_userim = (SimpleDraweeView) convertView.findViewById(R.id.im_userim);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_jujue = (TextView) convertView.findViewById(R.id.tv_jujue);
            holder.tv_tongyi = (TextView) convertView.findViewById(R.id.tv_tongyi);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonTool.showLog("listBeanList.get(i).getUserImg() --- "+listBeanList.get(i).getUserImg());
        // Both branches set the image, so a reused row never keeps the previous user's picture. A
        // null URL gets the ico_wdkb_unpress drawable.
        if (listBeanList.get(i).getUserImg()!=null){
            holder.im_userim.setImageURI(Uri.parse(listBeanList.get(i).getUserImg()));
        }else {
            holder.im_userim.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_wdkb_unpress));
        }

        holder.tv_username.setText(listBeanList.get(i).getUserNickName());

        //拒绝
        holder.tv_jujue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                context.setjujue(listBeanList.get(i).getUserCard());
            }

        });
        //同意
        holder.tv_tongyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                context.settongguo(listBeanList.get(i).getUserCard());
            }

        });


        return convertView;
    }

    private class ViewHolder {
        SimpleDraweeView im_userim;
        TextView tv_username;
        TextView tv_jujue;
        TextView tv_tongyi;
    }
}
