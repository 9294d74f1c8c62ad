/*
 * Shows the goods lines of an order in listitem_order_goods rows: the name, the count prefixed
 * with "x" and the price prefixed with "¥". Rows are reused when the ListView offers a recycled
 * view, and all three texts are rewritten on every bind.
 */
package com.evmenia.userself.ui.adapter.myorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.userself.R;
import com.evmenia.userself.entity.myorder.Goods;

import java.util.List;

/**
 * The goods lines of an order: name, count and price.
 */
public class GoodsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Goods> list;

    public GoodsListAdapter(Context context, List<Goods> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built with null shows no rows and the
        // ListView never asks for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row's layout params are kept.
            convertView = inflater.inflate(R.layout.listitem_order_goods, parent, false);
        }
        // The prefixes are joined by string concatenation; goodsNum 2 and goodsPrice 9.9 show "x2"
        // and "¥9.9".
        Goods goods = list.get(position);
        ((TextView) convertView.findViewById(R.id.goods_name_text)).setText(goods.goodsName);
        ((TextView) convertView.findViewById(R.id.goods_num_text)).setText("x" + goods.goodsNum);
        ((TextView) convertView.findViewById(R.id.goods_price_text)).setText("¥" + goods.goodsPrice);
        return convertView;
    }
}
