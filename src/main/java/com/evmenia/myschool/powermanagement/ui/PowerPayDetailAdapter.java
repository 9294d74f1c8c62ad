/*
 * Shows electricity purchase detail rows in a RecyclerView. The constructor keeps the given list
 * and context. onCreateViewHolder inflates one power_management_item row per holder and wraps it
 * in a private holder that looks up its five TextViews once. onBindViewHolder copies the five
 * string fields of the BuyPowerDetailVO at that position: pay, time, quantity bought, remaining
 * power and pay type. The list is kept by reference, so the item count is read from it each time
 * it is asked for.
 */
package com.evmenia.myschool.powermanagement.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.powermanagement.repostiory.vo.BuyPowerDetailVO;

import java.util.List;

/**
 * 电力购买明细
 */
public class PowerPayDetailAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> { private List<BuyPowerDetailVO> list;

    private Context mContext;

    /**
     * The list must not be null, because getItemCount calls size on it. The context is used only
     * for inflating rows.
     */
    public PowerPayDetailAdapter(List<BuyPowerDetailVO> list,Context mContext){
        this.list = list;
        this.mContext=mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // The row is inflated with a null parent, so the parent does not supply layout params for
        // the row's root view.
        View view= View.inflate(mContext, R.layout.power_management_item, null);
        MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        // The cast holds because onCreateViewHolder only creates MyViewHolder; this adapter has a
        // single view type.
        MyViewHolder holder1=(MyViewHolder)holder ;
        holder1.pay.setText(list.get(position).getPay());
        holder1.time.setText(list.get(position).getTime());
        holder1.purchase.setText(list.get(position).getPurchaseQuantity());
        holder1.surplus.setText(list.get(position).getSurplusPower());
        holder1.type.setText(list.get(position).getPayType());
    }

    /**
     * Caches the row's views so that binding does not repeat findViewById for every position.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView time,purchase,pay,surplus,type;
        public MyViewHolder(View itemView) {
            super(itemView);
            time = (TextView)itemView.findViewById(R.id.power_time);
            purchase = (TextView)itemView.findViewById(R.id.power_purchase);
            pay = (TextView)itemView.findViewById(R.id.power_pay);
            surplus = (TextView)itemView.findViewById(R.id.power_surplus);
            type = (TextView)itemView.findViewById(R.id.power_type);
        }
    }
}
