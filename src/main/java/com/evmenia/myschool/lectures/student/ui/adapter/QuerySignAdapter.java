/*
 * Shows sign-in query records. Each row has a time, a sign-in status and an expandable detail area
 * with the sign time, range, deadline, remarks and cancel state. Only one row's details are meant
 * to be open at a time: changeImageVisable takes the clicked row view and its position, hides the
 * previously clicked row's details and toggles the new one. mLastPosition and mLastVisibility
 * carry that choice into getView. getView restores the stored visibility only for the remembered
 * position and collapses every other row, so a recycled view does not carry an open state over to
 * another record.
 */
package com.evmenia.myschool.lectures.student.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.Query;

import java.util.ArrayList;

/**
 * 显示签到查询的适配器
 * 
 */
public class QuerySignAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Query> list;
	/**
	 * Read in getView only for the row at mLastPosition; changeImageVisable updates it on every
	 * toggle.
	 */
	private int mLastVisibility;// 记录上一条的显示状态
	private int mLastPosition;// 控制显示的变量
	/**
	 * The row view clicked last, kept so that the next click at another position can collapse its
	 * detail area.
	 */
	private View mLastView;

	public QuerySignAdapter(Context context, ArrayList<Query> list) {
		super();
		this.context = context;
		this.list = list;
		// -1表示还没有点击任何一条
		mLastPosition = -1;
	}

	@Override
	public int getCount() {
		return list.size();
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
		Holder holder;
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.adapter_lecture_list_item, null);
			holder = new Holder();
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.sign_btn = (TextView) convertView.findViewById(R.id.sign_btn);
			holder.detail_lay = (LinearLayout)convertView.findViewById(R.id.detail_lay);
			holder.sign_time_text = (TextView) convertView.findViewById(R.id.sign_time_text);
			holder.sign_rang_text = (TextView) convertView.findViewById(R.id.sign_rang_text);
			holder.over_time_text = (TextView) convertView.findViewById(R.id.over_time_text);
			holder.other_info_text = (TextView) convertView.findViewById(R.id.other_info_text);
			holder.is_cancle_text = (TextView) convertView.findViewById(R.id.is_cancle_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Query bean = list.get(position);
		// All texts are cleared first because a recycled view still holds the previous record's
		// values.
		holder.time.setText("");
		holder.sign_btn.setText("");
		holder.sign_time_text.setText("");
		holder.sign_rang_text.setText("");
		holder.over_time_text.setText("");
		holder.other_info_text.setText("");
		holder.is_cancle_text.setText("");
		// The fields below are set only when a value is present; otherwise the TextView stays
		// empty.
		if(!"null".equals(bean.sponsorTimeStr) && !TextUtils.isEmpty(bean.sponsorTimeStr)){
			holder.time.setText(bean.sponsorTimeStr);
		}
		//显示签到状态
		if(bean.signEntity == null){
			// A missing sign entity counts as not signed in.
			holder.sign_btn.setText("未签到");
		}else{
			if(!"null".equals(bean.signEntity.alreadySign) && !TextUtils.isEmpty(bean.signEntity.alreadySign)){
				// alreadySign values other than "0" and "1" leave the status text empty.
				if("0".equals(bean.signEntity.alreadySign)){
					holder.sign_btn.setText("未签到");
				}else if("1".equals(bean.signEntity.alreadySign)){
					holder.sign_btn.setText("已签到");
				}
			}
			if(!"null".equals(bean.signEntity.signTimeStr) && !TextUtils.isEmpty(bean.signEntity.signTimeStr)){
				holder.sign_time_text.setText(bean.signEntity.signTimeStr);
			}
			if(!"null".equals(bean.signEntity.signDistince) && !TextUtils.isEmpty(bean.signEntity.signDistince)){
				holder.sign_rang_text.setText(bean.signEntity.signDistince);
			}
			if(!"null".equals(bean.signEntity.endTimeStr) && !TextUtils.isEmpty(bean.signEntity.endTimeStr)){
				holder.over_time_text.setText(bean.signEntity.endTimeStr);
			}
			if(!"null".equals(bean.signEntity.remark) && !TextUtils.isEmpty(bean.signEntity.remark)){
				holder.other_info_text.setText(bean.signEntity.remark);
			}
			if(!"null".equals(bean.signEntity.isCancel) && !TextUtils.isEmpty(bean.signEntity.isCancel)){
				
				if("0".equals(bean.signEntity.isCancel)){
					holder.is_cancle_text.setText("未取消");
				}else if("1".equals(bean.signEntity.isCancel)){
					holder.is_cancle_text.setText("已取消");
				}
				
			}
		}
		
		// 控制是否显示的核心,点击一个布局,在点击另一个布局时会发现上一个布局会自动还原(消失)
		if (mLastPosition == position) {// 当前点击也是上一个点击
			holder.detail_lay.setVisibility(mLastVisibility);
		} else {// 其它情况
			holder.detail_lay.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Expects a row view built by getView, because its tag is cast to Holder. For example,
	 * clicking row 2 opens it; clicking row 5 next closes row 2 and opens row 5; clicking row 5
	 * again closes it.
	 */
	public void changeImageVisable(View currentClickView, int position) {
		/*
		 * 这个判断是点击新的时候,
		 * 如果上一个view显示并且position不是当前点击,
		 * 则需要把上一个view的detail_lay隐藏
		 */
		if (mLastView != null && mLastPosition != position) {
			Holder infoHolder = (Holder) mLastView.getTag();
			switch (infoHolder.detail_lay.getVisibility()) {
			case View.VISIBLE:
				infoHolder.detail_lay.setVisibility(View.GONE);
				mLastVisibility = View.GONE;// 记录本次显示状态
				break;
			default:
				break;
			}
		}
		// 点击一个时,替换掉这个全局的点击position
		mLastPosition = position;
		mLastView = currentClickView;

		Holder infoHolder = (Holder) currentClickView.getTag();

		// A detail area set to INVISIBLE matches neither case, so it is left as it is and
		// mLastVisibility does not change.
		switch (infoHolder.detail_lay.getVisibility()) {
		case View.VISIBLE:
			infoHolder.detail_lay.setVisibility(View.GONE);
			mLastVisibility = View.GONE;
			break;
		case View.GONE:
			infoHolder.detail_lay.setVisibility(View.VISIBLE);
			mLastVisibility = View.VISIBLE;
			break;
		default:
			break;
		}
	}

	private class Holder {

		public TextView time;
		public TextView sign_btn;
		public LinearLayout detail_lay;
		// 学生签到时间
		public TextView sign_time_text;
		// 签到范围
		public TextView sign_rang_text;
		// 签到截至时间
		public TextView over_time_text;
		// 其他信息
		public TextView other_info_text;
		// 是否取消
		public TextView is_cancle_text;
	}
}
