/*
 * Turns a list of WaterInfo orders into rows that show a product image, the name with its price,
 * the order time, the delivery address and a button to call the carrier. Rows are recycled through
 * a ViewHolder, and every shown field is set again on each bind, so a reused row does not keep the
 * previous order's data. The call button opens the dialer through the context given to the
 * constructor.
 */
package com.evmenia.schoollife.water.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.schoollife.R;
import com.evmenia.schoollife.water.entity.WaterInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class WaterAdapter extends BaseAdapter {
	private Context context;

	private List<WaterInfo> waterInfoList;

	public WaterAdapter(Context context, List<WaterInfo> waterInfoList) {
		this.context = context;
		this.waterInfoList = waterInfoList;
	}

	@Override
	public int getCount() {
		return waterInfoList.size();
	}

	@Override
	public WaterInfo getItem(int position) {
		return waterInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Looks up the five views only when inflating a new row. A recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_water_order, null);
			holder = new ViewHolder();
            holder.waterProdImg = (SimpleDraweeView) convertView
                    .findViewById(R.id.water_prod_img);
			holder.waterProdName = (TextView) convertView
			        .findViewById(R.id.water_prod_name);
			holder.waterOrderTime = (TextView) convertView
                    .findViewById(R.id.water_order_time);
			holder.waterAddress = (TextView) convertView
                    .findViewById(R.id.water_address);
			holder.callCarrier = (Button) convertView
                    .findViewById(R.id.call_water_carrier_button);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WaterInfo waterInfo = getItem(position);

        // A null or empty path clears the image with a null Uri, so a recycled row does not keep
        // showing the previous order's picture.
        if (!TextUtils.isEmpty(waterInfo.imagePath)) {
            Uri uri = Uri.parse(waterInfo.imagePath);
            holder.waterProdImg.setImageURI(uri);
        } else {
            holder.waterProdImg.setImageURI((Uri) null);
        }
		// prodPrice is in fen; it is shown in yuan, e.g. 1250 as 12.5.
		holder.waterProdName.setText(waterInfo.prodName + " " + waterInfo.prodPrice / 100.0 + "元");
		holder.waterOrderTime.setText(waterInfo.orderTime);
		// Joins area, building, floor plus 层, and room with no separators. For example, area A,
		// building 3, floor 5 and room 502 give A35层502.
		holder.waterAddress.setText(waterInfo.schoolArea + waterInfo.schoolBan
                + waterInfo.schoolFloor + "层" + waterInfo.schoolRoom);
		// A fresh listener is set on every bind and replaces the old one. It captures the final
		// waterInfo, so a recycled row dials the number for the order it now shows.
		holder.callCarrier.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:" + waterInfo.carrierMobile);
				// ACTION_DIAL only fills in the number in the dialer, and the user still has to
				// place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);  
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView waterProdName;
		TextView waterOrderTime;
		TextView waterAddress;
		Button callCarrier;
        SimpleDraweeView waterProdImg;
	}

}
