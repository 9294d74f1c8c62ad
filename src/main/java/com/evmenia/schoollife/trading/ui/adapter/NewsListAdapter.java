/*
 * Lists Push items as goods rows and delegates all view work to the nested GoodsRow binder, which
 * AllGoodsAdapter and the PushListAdapter subclass also rely on. GoodsRow inflates a row once and
 * caches its four views in the row's tag. Every later bind only resets the image, title, price and
 * time.
 */
package com.evmenia.schoollife.trading.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.schoollife.R;
import com.evmenia.schoollife.trading.entity.Push;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 二手商品列表（最新发布）：首图、标题、价格、发布时间。getItem 返回 Push，调用方直接强转。
 */
public class NewsListAdapter extends BaseAdapter {

	private Context context;
	private List<Push> pushs;

	public NewsListAdapter(Context context, List<Push> pushs) {
		this.context = context;
		this.pushs = pushs;
	}

	@Override
	public int getCount() {
		return pushs.size();
	}

	@Override
	public Push getItem(int position) {
		return pushs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Push push = getItem(position);
		return GoodsRow.bind(context, convertView, push.firstGoodsUrl, push.goodsTitle, push.goodsPrice, push.sendTime);
	}

	/** 商品行的公共绑定，AllGoodsAdapter 也用它 */
	static class GoodsRow {
		/**
		 * Views cached once per inflated row, so rebinding skips findViewById.
		 */
		SimpleDraweeView img;
		TextView title;
		TextView price;
		TextView time;

		static View bind(Context context, View convertView, String url, String title, String price, String time) {
			GoodsRow row;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.trading_goods_item, null);
				row = new GoodsRow();
				row.img = (SimpleDraweeView) convertView.findViewById(R.id.goods_img);
				row.title = (TextView) convertView.findViewById(R.id.goods_title);
				row.price = (TextView) convertView.findViewById(R.id.goods_price);
				row.time = (TextView) convertView.findViewById(R.id.goods_time);
				convertView.setTag(row);
			} else {
				// Any convertView passed in must have come from this binder, because the cast
				// needs a GoodsRow tag.
				row = (GoodsRow) convertView.getTag();
			}
			// A null or empty URL passes null to the image view instead of a parsed URI.
			row.img.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
			row.title.setText(title);
			// The price string is shown as given after a yen sign, e.g. "25" becomes ￥25.
			row.price.setText("￥" + price);
			row.time.setText(time);
			return convertView;
		}
	}
}
