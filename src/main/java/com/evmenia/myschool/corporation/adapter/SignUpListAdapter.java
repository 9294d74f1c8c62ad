/*
 * Shows one header row per sign-up post, each with a collapsible nested list of that post's
 * registrations, which a fresh SignUpList1Adapter fills on every bind. listShow maps each post id
 * to whether its nested list is expanded, so a recycled row is restored from the map rather than
 * from whatever its previous post showed. Tapping the header changes that flag, the nested list's
 * visibility and the header arrow together. A post with no registrations shows a toast and stays
 * collapsed. The arrow is ico_community_blue_arrow_down while expanded and
 * ico_community_blue_arrow_up while collapsed.
 */
package com.evmenia.myschool.corporation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.SigUpVo;
import com.evmenia.myschool.corporation.view.ChildLiistView;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUpListAdapter extends BaseAdapter {
    private Context context;
    private List<SigUpVo.PageResultBean.ResultListBean> listBeen;
    private Map<String, Boolean> listShow;

    public SignUpListAdapter(Context context, List<SigUpVo.PageResultBean.ResultListBean> listBeen) {
        this.context = context;
        this.listBeen = listBeen;
        // Starts empty; an entry is added the first time each post id is bound.
        listShow=new HashMap<>();

    }

    @Override
    public int getCount() {
        return listBeen.size();
    }

    @Override
    public SigUpVo.PageResultBean.ResultListBean getItem(int i) {
        return listBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_signuplist, null);
            holder.tv_postname = (TextView) convertView.findViewById(R.id.tv_postname);
            holder.item_sinlist1= (ChildLiistView) convertView.findViewById(R.id.item_sinlist1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalHolder = holder;
        holder.tv_postname.setText(listBeen.get(i).getAssnPostName());
        // This local shadows the field and is final so the click listener below can check the
        // registrations of this row's post.
        final List<SigUpVo.PageResultBean.ResultListBean.RegistrationListBean>
                listBeen = this.listBeen.get(i).getRegistrationList();

        // A new child adapter is built on every bind because a recycled row may now belong to a
        // different post.
        SignUpList1Adapter list1Adapter=new SignUpList1Adapter(context,listBeen);
        holder.item_sinlist1.setAdapter(list1Adapter);

        // Expanded state is remembered per post id so recycled views show the right state
        final String mapKey = getItem(i).getAssnPostId();
        // An id seen for the first time is recorded as collapsed, which also guarantees that the
        // get below finds a Boolean to unbox.
        if (listShow.containsKey(mapKey)){
            if (listShow.get(mapKey)){
                finalHolder.item_sinlist1.setVisibility(View.VISIBLE);
            }else {
                finalHolder.item_sinlist1.setVisibility(View.GONE);
            }
        }else {
            listShow.put(mapKey,false);
            finalHolder.item_sinlist1.setVisibility(View.GONE);
        }
        Drawable arrow = context.getResources().getDrawable(listShow.get(mapKey)
                ? R.drawable.ico_community_blue_arrow_down : R.drawable.ico_community_blue_arrow_up);
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are first set to
        // its minimum size.
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        finalHolder.tv_postname.setCompoundDrawables(null, null, arrow, null);

        // The listener is replaced on every bind so it captures this position's key and list
        // rather than those of the row's earlier post.
        holder.tv_postname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nested list's current on-screen visibility decides which way the toggle
                // goes, and the map is updated in both directions so later binds agree with it.
                if (!finalHolder.item_sinlist1.isShown()){
                    if (listBeen!=null && listBeen.size()>0) {
                        listShow.put(mapKey,true);
                        finalHolder.item_sinlist1.setVisibility(View.VISIBLE);
                        Drawable img = context.getResources().getDrawable(R.drawable.ico_community_blue_arrow_down);
                        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                        finalHolder.tv_postname.setCompoundDrawables(null, null, img, null);
                    }else {
                        ToastUtil.showMessage("此活动还没有人报名");
                        finalHolder.item_sinlist1.setVisibility(View.GONE);
                        listShow.put(mapKey,false);
                    }
                }else {
                    listShow.put(mapKey,false);
                    finalHolder.item_sinlist1.setVisibility(View.GONE);
                    Drawable img = context.getResources().getDrawable(R.drawable.ico_community_blue_arrow_up);
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                    finalHolder.tv_postname.setCompoundDrawables(null, null, img, null);
                }
            }
        });
        return convertView;
    }


    private class ViewHolder {
        TextView tv_postname;
        ChildLiistView item_sinlist1;
    }
}
