/*
 * Fills item_chengyuan member rows and keeps at most one row's action panel, lin_item, open,
 * tracked by itemId (-1 means none). Each bind colors the tv_shuxing badge by assnUserType and
 * wires the panel buttons again. Tapping rel_tou changes itemId and calls notifyDataSetChanged, so
 * every visible row binds again and shows or hides its panel. The panel buttons pass the member's
 * userCard to OrganizationActivity: tv_Promote calls setpromoteManager for 成员 and
 * setDeclineManager for 副会长, tv_Play calls setsetdo_join_assn_apply, and each of them resets
 * itemId to -1.
 */
package com.evmenia.myschool.corporation.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.MemberVo;
import com.evmenia.myschool.corporation.ui.OrganizationActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OrganizationAdapter extends BaseAdapter {
    // 上下文
    private OrganizationActivity context;
    private List<MemberVo.PageResultBean.ResultListBean> membervo;

    ViewHolder holder = null;
    /**
     * The position of the row whose lin_item is open, or -1 when none is.
     */
    private int itemId = -1;
    /**
     * Compared with "8" together with a member's assnUserTypeId to keep that member's panel from
     * opening.
     */
    private String isAdmin;

    public OrganizationAdapter(OrganizationActivity context ,List<MemberVo.PageResultBean.ResultListBean> membervo,String isAdmin) {
        this.context = context;
        this.membervo = membervo;
        this.isAdmin = isAdmin;
    }

    @Override
    public int getCount() {
        return membervo.size();
    }

    @Override
    public Object getItem(int i) {
        return membervo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_chengyuan, null);
            holder.tv_shuxing = (TextView) convertView.findViewById(R.id.tv_shuxing);
            holder.img1 = (SimpleDraweeView) convertView.findViewById(R.id.img1);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.lin_item = (LinearLayout) convertView.findViewById(R.id.lin_item);
            holder.tv_Play = (TextView) convertView.findViewById(R.id.tv_Play);
            holder.tv_Promote = (TextView) convertView.findViewById(R.id.tv_Promote);
            holder.rel_tou = (RelativeLayout) convertView.findViewById(R.id.rel_tou);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null getUserImg() clears the image instead of being parsed. The failure image is shown if
        // loading fails.
        String userImg = membervo.get(i).getUserImg();
        holder.img1.setImageURI(userImg == null ? null : Uri.parse(userImg));
        holder.img1.getHierarchy().setFailureImage(context.getResources().getDrawable(R.drawable.bbs_emtpy_head));

        holder.tv_username.setText(membervo.get(i).getUserName());
        // The badge is red for 会长, blue for 副会长 and green for any other type. Its text is the type
        // itself in every case.
        if (membervo.get(i).getAssnUserType().equals("会长")) {
            holder.tv_shuxing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_selector));
            holder.tv_shuxing.setText(membervo.get(i).getAssnUserType());
        }else if (membervo.get(i).getAssnUserType().equals("副会长")){
            holder.tv_shuxing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_selector));
            holder.tv_shuxing.setText(membervo.get(i).getAssnUserType());

        }else {
            holder.tv_shuxing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_selector));
            holder.tv_shuxing.setText(membervo.get(i).getAssnUserType());
        }

        // The promote button's text and action follow the member's type, so the same button
        // promotes a 成员 and demotes a 副会长.
        if (membervo.get(i).getAssnUserType().equals("成员")) {
            holder.tv_Promote.setText("提升副会长");
            holder.tv_Promote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // itemId is cleared before the call, so the panel is closed at the next bind.
                    itemId = -1;
                    context.setpromoteManager(membervo.get(i).getUserCard());
                }
            });
        }else if (membervo.get(i).getAssnUserType().equals("副会长")){
            holder.tv_Promote.setText("降为普通成员");
            holder.tv_Promote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemId = -1;
                    context.setDeclineManager(membervo.get(i).getUserCard());
                }
            });
        }



        holder.rel_tou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tap works as a toggle. With itemId at -1, tapping row 3 sets it to 3 and
                // opens that row. Tapping row 3 again sets it back to -1. Tapping row 5 while row
                // 3 is open sets it to 5, and the new bind closes row 3.
                if (i == itemId) {
                    itemId = -1;
                } else {
                    itemId = i;
                    // The row doesn't open for the signed-in user's own entry (getUserName equals
                    // the member's userCard), nor when both isAdmin and the member's type id are
                    // "8".
                    if (GlobalParams.getUserName().equals(membervo.get(i).getUserCard())){
                        itemId = -1;
                    }else if(isAdmin.equals("8")&& membervo.get(i).getAssnUserTypeId().equals("8")){
                        itemId = -1;
                    }
                }
                notifyDataSetChanged();
            }
        });
        // Visibility is set on every bind because rows are reused. A reused view would otherwise
        // keep another row's open panel.
        if (i == itemId) {
            holder.lin_item.setVisibility(View.VISIBLE);
        } else {
            holder.lin_item.setVisibility(View.GONE);
        }
        // Row 0 never shows its panel, even when itemId is 0.
        if (i == 0){
            holder.lin_item.setVisibility(View.GONE);
        }
        holder.tv_Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemId = -1;
                context.setsetdo_join_assn_apply(membervo.get(i).getUserCard());
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView tv_shuxing;
        SimpleDraweeView img1;
        TextView tv_username;
        LinearLayout lin_item;
        TextView tv_Play;
        TextView tv_Promote;
        RelativeLayout rel_tou;
    }
}
