/*
 * Lists the current user's own second-hand goods in pages of ten, with pull-down to reload and
 * pull-up for the next page. A popup filter chooses all, on-sale or off-sale goods and reloads
 * from page one. Each row links to the goods detail screen and, for goods on sale, offers a button
 * that asks for confirmation and then takes the item off sale. Both requests go through one
 * handler: a list reply (code 1) appends to the shared releases list that the inner adapter
 * renders, and an operation reply (code 2) reloads the list from page one.
 */
package com.evmenia.userself.ui.activity.shopment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.schoollife.trading.ui.activity.GoodsdetailsActivity;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.shopment.ReleaseBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *发布的商品
 */
public class ShopmentActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	/**
	 * One-based page number sent as CURRENT_PAGE; refresh resets it and each pull-up increments
	 * it.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	public Shopadapter shopmentAdapter;
	private Button allBtn,onSaleBtn,offSaleBtn;//弹出
	private View parentView;
	private PopupWindow pop;
	private LinearLayout ll_popup;
	private String GOODS_STATUS;
	private ImageButton ib_bnt;
	private ListView lv;
	private PullToRefreshView pullToRefreshView;
	/**
	 * The same list object is handed to Shopadapter, so adding to or clearing it here changes what
	 * the adapter shows once notified.
	 */
	private ArrayList<ReleaseBean> releases = new ArrayList<ReleaseBean>();
	private TextView tv_common_title;
	public String TYPE;
	private ImageView iv_add_channel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		parentView = getLayoutInflater().inflate(
				R.layout.activity_trading_shopment, null);
		setContentView(parentView);
		init();

	}
	
	private void init() {
		//上拉下拉刷新
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulllistview);
		pullToRefreshView.setIsHead(true);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		lv = (ListView) findViewById(R.id.lv);
		shopmentAdapter = new Shopadapter( this,releases);
		lv.setAdapter(shopmentAdapter);
		
		//控件初始化
		ib_bnt=(ImageButton) findViewById(R.id.ib_bnt);
		ib_bnt.setOnClickListener(this);	
		tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_title.setText("我的商品");
		
		iv_add_channel = (ImageView) findViewById(R.id.iv_add_channel);
		//添加点击事件
		iv_add_channel.setOnClickListener(this);
		iv_add_channel.setVisibility(View.VISIBLE);
		
		//创建弹出框
		pop=new PopupWindow(ShopmentActivity.this);//弹出框
		View view = View.inflate(this, R.layout.view_trading_shopitem_poupwindows, null);	
		ll_popup =(LinearLayout) view.findViewById(R.id.ll_popup);//小布局
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置左右充满屏幕
		// Giving the popup a background, together with focusable and outside-touchable, lets a
		// touch outside the popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		allBtn = (Button) view.findViewById(R.id.item_popupwindows_camera);
		onSaleBtn = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		offSaleBtn = (Button) view.findViewById(R.id.item_popupwindows_cancel);	
		GOODS_STATUS=""; // 空为全部，0上架，1下架
		// The handler must exist before refresh, because getGoodsList passes the handler field
		// into NetParam.
		setHandler();
		refresh();
		
		//弹出框监听
		//点击空白位置消失
		parent.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		//点击全部按钮
		allBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Log.e("点击:", "全部");
				GOODS_STATUS="";
				//列表刷新
				refresh();
				pop.dismiss();
				tv_common_title.setText("全部商品");
			}
		});
		//点击上架按钮
		onSaleBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Log.e("点击:", "上架");
				tv_common_title.setText("上架商品");
				GOODS_STATUS="0";
				refresh();
				pop.dismiss();
			}
		});
		//点击下架按钮
		offSaleBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				Log.e("点击:", "下架");
				tv_common_title.setText("下架商品");
				GOODS_STATUS="1";
				refresh();
				pop.dismiss();
			}
		});
	}

	/**
	 * Resets to page 1, empties the list and notifies the adapter so old rows vanish at once, then
	 * requests the first page with the current filter.
	 */
	public void refresh()
	{
		pageIndex = 1;
		releases.clear();
		shopmentAdapter.notifyDataSetChanged();
		getData();
	}
	
	public void getData()
	{		
		getGoodsList(GOODS_STATUS);
	}
	

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 上拉刷新
		pageIndex++;
		// Appends the next page; e.g. after two pull-ups pageIndex is 3 and CURRENT_PAGE 3 is
		// requested, with the current GOODS_STATUS filter.
		getData();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 下拉刷新
		releases.clear();
		refresh();//从头刷新
	}

	
	public void getGoodsList(String GOODS_STATUS)
	{
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("SEND_TIME_SORT", "DESC");
		// "" requests all goods, "0" on-sale goods and "1" off-sale goods, as set by the popup
		// buttons.
		params.put("GOODS_STATUS", GOODS_STATUS);
		params.put("CURRENT_PAGE", pageIndex);
		params.put("NUM_PER_PAGE", pageSum);
		NetParam netParam = new NetParam(this,
				"/sendhandapi/querySecondHandGoodsListBySelf", params,
				handler, 1);
		netConnect.addNet(netParam);
	}
	
	/**
	 * Sends the new status for one item; the row button always passes "1". The reply arrives under
	 * code 2, which reloads the list.
	 */
	public void fabu(String GOODS_ID,String GOODS_STATUS)
	{
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("GOODS_ID", GOODS_ID);
		params.put("GOODS_STATUS",GOODS_STATUS );
		NetParam netParam = new NetParam(this,
				"/sendhandapi/operationSecondHandGoodBySelf", params,
				handler, 2);
		netConnect.addNet(netParam);
	}
	
	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				// Ends both the header and the footer refresh indicators, since either kind of
				// pull may have started the request.
				closeProgress();
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}
			
			@Override
			public  void handNullMsg(int returnCode){
				super.handNullMsg(returnCode);
				// After an empty reply the adapter is still notified, so the list shows the
				// cleared state left by refresh.
				shopmentAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {				
				case 1:// 已发布商品列表
				{
					ArrayList<ReleaseBean> temp = (ArrayList<ReleaseBean>) JsonTool
							.paraseObject(detail,
									new TypeToken<ArrayList<ReleaseBean>>() {
									}.getType());
					// Pages are appended, so the list holds every page loaded since the last
					// refresh.
					releases.addAll(temp);
					shopmentAdapter.notifyDataSetChanged();
					pop.dismiss();
					break;
				}
				case 2:// 发布或下架
				{
					refresh();
					shopmentAdapter.notifyDataSetChanged();	
					break;
				}				
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
	    if (i == R.id.ib_bnt) {
	   	 	finish();
	    } else if (i == R.id.iv_add_channel) {
	    	//上弹出框
	    	ll_popup.startAnimation(AnimationUtils.loadAnimation(this, 
	    			R.anim.activity_translate_in));
	    	// Animates the popup's inner layout in and drops the popup below the tapped icon,
	    	// shifted down by 5 pixels.
	    	pop.showAsDropDown(v, 0, 5);
	    }
	}
	
	/**
	 * Declared as an inner class so that row callbacks can call the activity's fabu. It renders
	 * the list it was given without copying it, and keeps the clicked goods id and target status
	 * in fields between the row tap and the dialog confirmation.
	 */
	public class Shopadapter extends BaseAdapter{

		private List<ReleaseBean> listItems;
		public LayoutInflater flater;
		int idx;
		int positions=0;
		private String GOODS_ID;
		public String YES;
		private String GOODS_STATUS;
		private Context context;
		public BaseHandler handler;
		protected NetConnect netConnect = new NetConnect();
		
		
		public Shopadapter(Context context, List<ReleaseBean> listItems) {
			flater = LayoutInflater.from(context);
			this.context=context;
			this.listItems = listItems;

		}
		
		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public ReleaseBean getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view and ViewHolder are made only when no convertView is
			// passed, and otherwise the holder is taken from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = flater.inflate(R.layout.listitem_trading_shop, null);
				holder.iv_img = (SimpleDraweeView) convertView.findViewById(R.id.iv_img);
				holder.name = (TextView) convertView.findViewById(R.id.tv_shoping_name);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.bt = (Button) convertView.findViewById(R.id.shopstop);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name .setText(listItems.get(position).goodsName);
			//截取时间
			String time=listItems.get(position).sendTime;
			// Drops everything from the first "." on, e.g. "12:30:45.0" becomes "12:30:45"; a time
			// without a dot is shown unchanged.
			int leng=time.indexOf(".");
			String result=leng >= 0 ? time.substring(0, leng) : time;
			holder.tv_time.setText(result);
			holder.money.setText(listItems.get(position).goodsPrice);	
			if(listItems.get(position).firstGoodsUrl!=null)
			{
				holder.iv_img.setImageURI(Uri.parse(listItems.get(position).firstGoodsUrl));
			}
			else
			{
				// Clearing the image stops a recycled row from still showing the previous item's
				// picture.
				holder.iv_img.setImageURI((Uri) null);
			}
			//商品在架上时按钮可用于下架，否则按钮不可用。
			if("0".equals(listItems.get(position).goodsStatus))
			{
				holder.bt.setEnabled(true);
				holder.bt.setBackgroundResource(R.drawable.bg_common_title);
				holder.bt.setText("下架");
			}else
			{
				holder.bt.setEnabled(false);
				holder.bt.setBackgroundResource(R.drawable.corner_graybg_2dp);
				holder.bt.setText("已下架");
			}
			setHandler();
			
			holder.bt.setOnClickListener(new View.OnClickListener() {
						
				@Override
				public void onClick(View v) {
					// The id and the target status "1" are stored before the dialog opens; the
					// confirm callback reads them from these fields.
					GOODS_ID=listItems.get(position).goodsId;
					GOODS_STATUS="1";
					Log.e("点击ID:", listItems.get(position).goodsName);
					Log.e("点击ID:", listItems.get(position).goodsId+"");
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("确认下架商品吗？");
					builder.setTitle("温馨提示");
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					// The button labelled 确定 is the one that calls fabu; the other one only closes
					// the dialog.
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.e("点击ID:", listItems.get(position).goodsName);
							Log.e("点击ID:", listItems.get(position).goodsId+"");
							Log.e("点击ID:", "fabu:"+GOODS_ID+"....."+GOODS_STATUS);
							// Records the index of the confirmed row in positions.
							positions=position;
							//下架商品
							fabu(GOODS_ID,GOODS_STATUS);								
						}

					});
					builder.show();
									
				}
			});
			
			// Tapping anywhere on the row outside the button opens the detail screen with the
			// goods id as the "goodsid" extra.
			convertView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					//进入商品详情界面
					String goodsid=listItems.get(position).goodsId;
					Intent intent =new Intent(context, GoodsdetailsActivity.class);
					intent.putExtra("goodsid", goodsid);
					context.startActivity(intent);
					Log.e("id", goodsid);	
				}
			});
			
			return convertView;
		}

		/**
		 * Holds a row's child views so that recycled rows skip the findViewById lookups.
		 */
		public class ViewHolder {
			SimpleDraweeView iv_img;
			TextView money;
			TextView name;
			TextView tv_time;
			Button bt;
		}

	}

}
