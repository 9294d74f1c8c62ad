/*
 * Shows one repair request fetched from the server and lets the viewer act on it according to its
 * status. onCreate reads isStudent, repairsNo and repairsId from the launching Intent, builds the
 * views, installs the handler and sends the detail request. Every network reply comes back through
 * handleMsg, keyed by request code: 1 for detail, 2 for withdraw, 3 for rating. setData fills the
 * fields, then picks the progress, feedback or rating layout from repairsStatusId. The
 * edit/withdraw menu is wired only for a student at status 1. A successful withdraw or rating
 * posts a refreshRepairs event and closes the screen.
 */
package com.evmenia.myschool.repairmanage.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.common.view.MyGridview;
import com.evmenia.myschool.repairmanage.entity.RepairModel;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairDetailImgsAdapter;
import com.evmenia.myschool.schoolnews.ui.activity.ImageShowActivity;
import com.google.gson.Gson;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RepairDetailActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RatingBar.OnRatingBarChangeListener{
	/**
	 * Null until the code 1 reply is parsed by Gson; setData, showSubmitLayoutout and onItemClick
	 * all read from it.
	 */
	private RepairModel mRepairModel; //报修数据实体类
	private boolean isStudent; //是否是学生 是 则是修改和撤销 否则是给与评论
	private ImageButton menuBtn; //修改和撤销的菜单按钮
	private TextView title; //标题
	private TextView repair_no; //报修编号
	private TextView repair_time; //报修时间
	private TextView repair_name; //报修人
	private TextView repair_phone; //联系电话
	private TextView repair_type; //报修分类
	private TextView repair_addr; //报修地点
	private TextView repair_content;  //报修内容
	private MyGridview gridview; //图片查看部分
	private RepairDetailImgsAdapter mAdapter; //适配器
	/**
	 * Backing list handed to mAdapter; updateImages refills this same instance instead of
	 * replacing it, so the adapter keeps seeing the current thumbnails.
	 */
	private List<String> smallLists = new ArrayList<String>(); //小图列表
	private LinearLayout submit_layout; //内容布局
	private RatingBar repair_speed, repair_service; //评论部分
	private TextView repair_service_text, repair_speed_text; //分别代表服务、速度星级描述
	private Button submit; //提交评论按钮
	private TextView repairsDescribe_text; //评论内容描述
	private EditText repairsDescribe_edit; //评论内容编辑框
	private String repairsNo; //报修编号
	private String repairsId; //报修ID
	private LinearLayout steplayout; //进程布局
	private LinearLayout feedbacklayout; //反馈布局
	private TextView feedback; //反馈内容
	/**
	 * Order matters: positions 0 to 4 are the progress stages, and setStateImg uses its computed
	 * index directly into this list.
	 */
	private List<ImageView> steps = new ArrayList<ImageView>(); //步骤图标(5个)
	/**
	 * Holds the last popup shown, so the click handlers and onDestroy can dismiss it.
	 */
	private PopupWindow popWindow; //修改和撤销的弹框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairmanage_repair_detail);
		// Needed for onRecieve to get refreshRepairs events; matched by the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
		isStudent = getIntent().getBooleanExtra("isStudent", false);
		repairsNo = getIntent().getStringExtra("repairsNo");
		repairsId = getIntent().getStringExtra("repairsId");
		initView();
		// Must run before getData, because NetParam is built with the current value of the handler
		// field.
		setHandler();
		getData();
	}
	
	
	/**
	 *@Description 向服务器获取数据 
	 */
	private void getData() {
		showProgress();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("repairsNo", repairsNo);
		map.put("repairsId", repairsId);
		// Students and admins use different detail endpoints. Request code 1 routes the reply to
		// the Gson branch of handleMsg.
		NetParam netParam = new NetParam(this, isStudent ? "/repairapi/get_repairs_detail_user" : "/repairapi/get_repairs_detail_admin", map, handler, 1);
		netConnect.addNet(netParam);
	}

	
	/**
	 *@Description 初始化布局
	 */
	private void initView() {
		initImages();
		menuBtn = (ImageButton)findViewById(R.id.btn_menu);
		title = (TextView)findViewById(R.id.title);		
		repair_no = (TextView)findViewById(R.id.repair_no);
		repair_time = (TextView)findViewById(R.id.repair_time);
		repair_name = (TextView)findViewById(R.id.repair_name);
		repair_phone = (TextView)findViewById(R.id.repair_phone);
		repair_addr = (TextView)findViewById(R.id.repair_addr);
		repair_type = (TextView)findViewById(R.id.repair_type);
		repair_content = (TextView)findViewById(R.id.repair_content);
		repair_speed_text = (TextView)findViewById(R.id.repair_speed_text);
		repair_service_text = (TextView)findViewById(R.id.repair_service_text);
		feedback = (TextView)findViewById(R.id.feedback);
		gridview =  (MyGridview)findViewById(R.id.gridview);
		mAdapter = new RepairDetailImgsAdapter(this, smallLists);
		gridview.setAdapter(mAdapter);
		gridview.setOnItemClickListener(this);
		submit_layout = (LinearLayout)findViewById(R.id.submit_layout);
		steplayout = (LinearLayout)findViewById(R.id.steplayout);
		feedbacklayout = (LinearLayout)findViewById(R.id.feedbacklayout);
		repairsDescribe_edit = (EditText)findViewById(R.id.repairsDescribe_edit);
		repairsDescribe_text = (TextView)findViewById(R.id.repairsDescribe_text);
		repair_service = (RatingBar)findViewById(R.id.repair_service);
		repair_speed = (RatingBar)findViewById(R.id.repair_speed);
		// Both rating bars share one listener; onRatingChanged tells them apart by view id.
		repair_service.setOnRatingBarChangeListener(this);
		repair_speed.setOnRatingBarChangeListener(this);
		submit = (Button)findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}
	
	/**
	 *@Description  流程图标
	 */
	private void initImages() {
		ImageView step1 = (ImageView)findViewById(R.id.step1);
		ImageView step2 = (ImageView)findViewById(R.id.step2);
		ImageView step3 = (ImageView)findViewById(R.id.step3);
		ImageView step4 = (ImageView)findViewById(R.id.step4);
		ImageView step5 = (ImageView)findViewById(R.id.step5);
		steps.add(step1);
		steps.add(step2);
		steps.add(step3);
		steps.add(step4);
		steps.add(step5);
	}
	
	/**
	 *@Description  返回按钮调用
	 */
	public void back(View v) {
		finish();
	}
	
	/**
	 *@Description 设置网络请求事件
	 */
	public void setHandler() {

		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode + detail);
				// Runs for every reply, ending the progress shown by getData, cancelRepair or
				// submitData.
				closeProgress();
				try {
					// Each reply is parsed as a JSON object before the switch. A reply that is not
					// a JSON object therefore ends in the parse-failure toast, even for code 1,
					// where Gson does the real mapping.
					JSONObject obj = new JSONObject(detail);
					switch (returnCode) {
					case 1: //刚进入此页面时取报修详情
						Gson gson = new Gson();
						mRepairModel = gson.fromJson(detail, RepairModel.class);
						setData();
						break;
					case 2: //撤销 返回数据进行判断
						int isSuccess = obj.getInt("isSuccess");
						if(isSuccess == 1) {
							ToastUtil.showMessage("撤销成功");
							// Tells the list screen, which subscribes to the same tag, to reload
							// before this screen closes.
							EventBus.getDefault().post("", "refreshRepairs");
							finish();
						}else {
							ToastUtil.showMessage("撤销失败");
						}
						break;
					case 3: //评论之后 返回数据进行判断
						int result = obj.getInt("isSuccess");
						if(result == 1) {
							ToastUtil.showMessage("评论成功");
							EventBus.getDefault().post("", "refreshRepairs"); //刷新数据
							finish();
						}else {
							ToastUtil.showMessage("评论失败");
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showMessage("数据解析失败");
				}
			}
		};
	}
	
	
	/**
	 *@Description 设置详情的数据
	 */
	private void setData() {
		title.setText(mRepairModel.repairsName);
		// Also wires and shows the student menu when the status is 1.
		setStateImg(mRepairModel.repairsStatusId);
		repair_no.setText(mRepairModel.repairsNo);
		
		//转换时间
		String _time = CommonTool.parseDateToString(Long.parseLong(mRepairModel.repairsTime), "yyyy-MM-dd HH:mm");
		repair_time.setText(_time);
		repair_name.setText(mRepairModel.repairsUser);
		repair_phone.setText(mRepairModel.repairsPhone);
		repair_addr.setText(mRepairModel.repairsPlace);
		repair_type.setText(mRepairModel.repairsClass);
		repair_content.setText(mRepairModel.repairsDescribe);
		updateImages();
		
		showSubmitLayoutout();
	}

	/**
	 *@Description 根据状态显示不同的内容
	 */
	private void showSubmitLayoutout() {
		// Statuses below 6 only show the progress icons. Status 8 shows the repair feedback
		// instead, and this path never makes the progress layout visible.
		if(mRepairModel.repairsStatusId < 6) {
			steplayout.setVisibility(View.VISIBLE);
		}else {
			if(mRepairModel.repairsStatusId == 8) {
				setFeedBackLayout();
			}else {
				steplayout.setVisibility(View.VISIBLE);
				if(mRepairModel.repairsStatusId == 6) {
					// At status 6 an admin sees progress only, because the early return keeps
					// submit_layout hidden. A student gets an empty rating form, with the
					// read-only evaluation text hidden.
					if(!isStudent) {
						return;
					}else {
						repairsDescribe_text.setVisibility(View.GONE);
					}
				}
				// Status 7 means a rating already exists, so the form becomes read-only with the
				// stored text and stars. serveEvaluate and speedEvaluate are parsed as float for
				// the bars and as int for the labels. Values such as "4" work; "4.0" makes
				// Integer.parseInt throw.
				if(mRepairModel.repairsStatusId == 7) {
					repairsDescribe_edit.setVisibility(View.GONE);
					submit.setVisibility(View.GONE);
					// setIsIndicator(true) stops the user from changing the stored stars.
					repair_service.setIsIndicator(true);
					repair_speed.setIsIndicator(true);
					repairsDescribe_text.setText(mRepairModel.evaluate);
					repair_service.setRating(Float.parseFloat(mRepairModel.serveEvaluate));
					repair_speed.setRating(Float.parseFloat(mRepairModel.speedEvaluate));
					repair_service_text.setText(mateScope(Integer.parseInt(mRepairModel.serveEvaluate)));
					repair_speed_text.setText(mateScope(Integer.parseInt(mRepairModel.speedEvaluate)));
				}
				submit_layout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 *@Description 显示反馈布局
	 */
	private void setFeedBackLayout() {
		feedback.setText(mRepairModel.repairsMendCauses);
		feedbacklayout.setVisibility(View.VISIBLE);
	}
	
	//刷新图片方法
	private void updateImages() {
		// Clearing and refilling the list the adapter already holds keeps its reference valid;
		// notifyDataSetChanged then redraws the grid.
		smallLists.clear();
		smallLists.addAll(mRepairModel.smallImgList);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 *@Description  根据状态设置流程图标
	 */
	private void setStateImg(int repairsStatusId) {
		if(isStudent) {
			if(repairsStatusId == 1) {
				menuBtn.setOnClickListener(this);
				menuBtn.setVisibility(View.VISIBLE);
			}
		}
		// Maps status to the icon index. Statuses 3, 4 and 5 share stage 2. For example, status 4
		// gives index 2: step3 gets the highlighted drawable, and step1 and step2 get the plain
		// blue one. Any value not listed, such as 8, leaves index at 0.
		int index = 0;
		switch(repairsStatusId) {
		case 1:
			index = 0;
			break;
		case 2:
			index = 1;
			break;
		case 3:
		case 4:
		case 5:
			index = 2;
			break;
		case 6:
			index = 3;
			break;
		case 7:
			index = 4;
			break;
		}
		
		// With status 0 nothing is highlighted, and since index is also 0 the loop below does
		// nothing, so every icon keeps its layout default.
		if(repairsStatusId != 0) { //用于更改选中状态
			steps.get(index).setBackgroundResource(R.drawable.repair_circle_blue_l);
		}
		
		// Every stage before the current one is marked as passed.
		for(int i = 0; i < index; i++) {
			steps.get(i).setBackgroundResource(R.drawable.repair_circle_blue);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The update and cancel ids belong to the popup rows, which showPopwindow wires to this
		// same listener.
		if(id == R.id.btn_menu) {
			showPopwindow(v);
		}else if(id == R.id.update) {
			// The popup is dismissed first so it does not stay over this screen after leaving or
			// opening the dialog.
			dismissPopwindow();
			Intent intent = new Intent(this, CreateOrUpdateRepairActivity.class); //跳转到添加与修改界面
			intent.putExtra("repairsNo", repairsNo);
			intent.putExtra("repairsId", repairsId);
			// Passing the same repairsNo and repairsId with isUpdate true opens the create screen
			// in edit mode for this request.
			intent.putExtra("isUpdate", true); //设置为修改界面
			startActivity(intent);
		}else if(id == R.id.cancel) { //撤销
			dismissPopwindow();
			showConfirmDialog(); //二次确定
		}else if(id == R.id.submit) { //提交内容
			submitData();
		}
	}

	/**
	 *@Description 提交数据  先判断内容在进行提交
	 */
	private void submitData() {
		// Ratings are truncated to int, so 3.5 becomes 3 and 0.5 becomes 0, which fails the check
		// below. Checks run in order: service, speed, empty text, then more than 200 characters
		// after trimming. Only input that passes all four sends the code 3 request.
		int _service = (int)repair_service.getRating();
		int _speed = (int)repair_speed.getRating();
		String evaluate = repairsDescribe_edit.getText().toString().trim();
		if(_service == 0) {
			ToastUtil.showMessage("请对服务态度评分");
		}else if(_speed == 0) {
			ToastUtil.showMessage("请对报修速度评分");
		}else if(TextUtils.isEmpty(evaluate)) {
			ToastUtil.showMessage("请输入评论内容");
		}else if(evaluate.length() > 200) {
			ToastUtil.showMessage("评论内容最多200个字");
		}else {
			showProgress(); //跳出提示框
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", GlobalParams.getUserPassword());
			map.put("repairsNo", repairsNo);
			map.put("repairsId", repairsId);
			map.put("serveEvaluate", String.valueOf(_service));
			map.put("speedEvaluate", String.valueOf(_speed));
			map.put("evaluate", evaluate);
			NetParam netParam = new NetParam(this, "/repairapi/insert_repairs_evaluate", map, handler, 3);
			netConnect.addNet(netParam);
		}
	}

	/**
	 *@Description 二次确定提示框 用于撤销报修
	 */
	private void showConfirmDialog() {
		// Only the positive button sends the withdraw request; the negative button just lets the
		// dialog close.
		new AlertDialog.Builder(this).setTitle("确认撤销吗？").setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelRepair(); //提交撤销
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}


	/**
	 * 
	 *@Description 网络请求撤销报修
	 */
	private void cancelRepair() {
		showProgress();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("repairsNo", repairsNo);
		map.put("repairsId", repairsId);
		// Request code 2 routes the reply to the withdraw branch of handleMsg.
		NetParam netParam = new NetParam(this, "/repairapi/canle_repairs_no", map, handler, 2);
		netConnect.addNet(netParam);
	}
	
	
	/**
	 *@Description 显示弹框
	 */
	private void showPopwindow(View v) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_repairmanage_detail_menu, null);
		TextView update = (TextView)view.findViewById(R.id.update);
		TextView cancel = (TextView)view.findViewById(R.id.cancel);
		
		update.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// Sized to its content and shown below the menu button. Together with the focusable flag,
		// the background drawable set below lets a touch outside or the back key close it.
		PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // 设置popWindow的背景
        window.setBackgroundDrawable(new BitmapDrawable());
        // 设置popWindow的焦点
        window.setFocusable(true);
        window.showAsDropDown(v);
        // Each opening replaces the stored reference, so dismissPopwindow acts on the most recent
        // popup.
        popWindow = window;
	}

	/**
	 * Dismisses only if a popup exists and is still showing, so it is harmless to call at any
	 * time.
	 */
	private void dismissPopwindow() {
		if(popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ImageShowActivity.class); //跳转到图片查看页
		// The tapped thumbnail's position becomes the starting index into bigImgList, so the
		// thumbnail list and the large-image list are used in the same order.
		intent.putStringArrayListExtra("image_urls", (ArrayList<String>)mRepairModel.bigImgList);
		intent.putExtra("image_index", position);
		startActivity(intent);
		
	}

	//收到刷新通知后关闭当前界面
	@Subscriber(tag="refreshRepairs")
	public void onRecieve(String result) {
		// Any refreshRepairs event closes this screen, including the one this screen posts itself
		// after a successful withdraw or rating.
		finish();
	}
	
	@Override
	public void onDestroy() {
		// The popup is dismissed before the activity goes away, so its window is not left attached
		// to a destroyed activity.
		dismissPopwindow();
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		int id = ratingBar.getId();
		// Fractional ratings are truncated before labelling, for example 2.5 shows the label for
		// 2.
		int scope = (int)rating;
		String text = mateScope(scope);
		if(id == R.id.repair_service) {
			repair_service_text.setText(text);
		}else if(id == R.id.repair_speed) {
			repair_speed_text.setText(text);
		}
	}
	
	/**
	 * Maps a whole star count from 1 to 5 to its satisfaction label. Any other value, including 0,
	 * gives an empty label, which clears the text view.
	 */
	private String mateScope(int scope) {
		String label = "";
		switch(scope) {
		case 1:
			label = "差";
			break;
		case 2:
			label = "一般";
			break;
		case 3:
			label = "满意";
			break;
		case 4:
			label = "很满意";
			break;
		case 5:
			label = "非常满意";
			break;
		}
		return label;
	}

}
