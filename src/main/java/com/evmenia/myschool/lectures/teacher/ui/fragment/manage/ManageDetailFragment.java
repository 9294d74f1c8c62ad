/*
 * Shows a lecture's description and its image grid for either the manage screen or the audit
 * screen. It takes the id from ManageDetailActivity.lectId, or from AuditDetailActivity.lectId
 * when the first is null. It then requests /lectureapi/selectLectDetail with lectPictType "1".
 * handleMsg replaces the static image list that backs the grid adapter. handOthers reads lectDesc
 * from a JSON object into a static field and the TextView. Both static fields are shared by every
 * instance of this fragment and stay readable after it is gone.
 */
package com.evmenia.myschool.lectures.teacher.ui.fragment.manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.manage.ManageImg;
import com.evmenia.myschool.lectures.teacher.ui.activity.audit.AuditDetailActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.ManageDetailActivity;
import com.evmenia.myschool.lectures.teacher.ui.adapter.manage.ManageDetailAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageDetailFragment extends Fragment {

	private View view;
	private GridView gridview;
	private ManageDetailAdapter manageDetailAdapter;
	private TextView content;
	
	protected NetConnect netConnect = new NetConnect();
	public BaseHandler handler;
	private String lectId;
	/**
	 * Static and overwritten on each successful response, so it holds the description of whichever
	 * lecture loaded last.
	 */
	public static String lectDesc;
	/**
	 * A single static list shared by all instances; each instance's adapter wraps this same
	 * object, which is why it is only cleared and refilled in place.
	 */
	public static ArrayList<ManageImg> manageImgs = new ArrayList<ManageImg>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_lecture_manage_detail, null);
		init();
		return view;
	}
	
	public void init() {
		// The manage screen's id wins whenever it is non-null; the audit id is used only as a
		// fallback.
		if (ManageDetailActivity.lectId == null) {
			lectId = AuditDetailActivity.lectId;
			CommonTool.showLog("AuditDetailActivity....."+lectId);
		}
		else {
			lectId = ManageDetailActivity.lectId;
			CommonTool.showLog("ManageDetailActivity....."+lectId);
		}
		
		gridview = (GridView) view.findViewById(R.id.gridview);
		content = (TextView) view.findViewById(R.id.content);
		
		CommonTool.showLog(lectId);
		manageDetailAdapter = new ManageDetailAdapter(getActivity(), manageImgs);
		gridview.setAdapter(manageDetailAdapter);
		// Lets a long description scroll inside the TextView itself.
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		setHandler();
		selectLectDetail();
	}
	
	public void selectLectDetail() {
		// Clearing before the request keeps the previous lecture's images off screen while this
		// one loads.
		manageImgs.clear();
		manageDetailAdapter.notifyDataSetChanged();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("lectId", lectId);
		params.put("lectPictType", "1");
		NetParam netParam = new NetParam(getActivity(), "/lectureapi/selectLectDetail", params,handler, 1);
		new NetConnect().addNet(netParam);
	}
	
	public void setHandler() {
		handler = new BaseHandler(getActivity(), false) {
			@Override
			public void handleFirst() {
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					// Cleared again here so that a repeated response replaces the images instead
					// of doubling them.
					manageImgs.clear();
					ArrayList<ManageImg> temp = (ArrayList<ManageImg>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<ManageImg>>() {
					}.getType());
					manageImgs.addAll(temp);
					manageDetailAdapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
			
			@Override
			public void handOthers(int returnCode, Object object) {
				switch(returnCode) {
				case 1:
					try {
						// If the text is not a JSON object or has no lectDesc key, the
						// JSONException is printed and the description view keeps its old text.
						JSONObject jObject = new JSONObject(object.toString());
						lectDesc = jObject.getString("lectDesc");
						// org.json's getString turns a JSON null into the text "null", so
						// {"lectDesc":null} and "" both leave the view blank.
						if("null".equals(lectDesc) || TextUtils.isEmpty(lectDesc)) {
							content.setText("");
						}else {
							content.setText("   " + lectDesc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		};
	}
	
}
