/*
 * Shows a lecture's description text and its picture grid. init binds the grid to an adapter over
 * the shared manageImgs list, makes the description scrollable, builds the handler and sends one
 * selectLectDetail request for the id held in AuditDetailActivity.lectId. Return code 1 is handled
 * by two callbacks. handOthers reads lectDesc from the JSON object, and handleMsg parses the
 * detail string as a ManageImg list that replaces the grid's contents.
 */
package com.evmenia.myschool.lectures.teacher.ui.fragment.audit;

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
import com.evmenia.myschool.lectures.teacher.ui.adapter.manage.ManageDetailAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditDetailFragment extends Fragment {

	private View view;
	private GridView gridview;
	protected NetConnect netConnect = new NetConnect();
	public BaseHandler handler;

	private String lectId;
	private TextView content;
	private ManageDetailAdapter manageDetailAdapter;
	/**
	 * Owned by this fragment and shared with ManageDetailAdapter, so each change must be followed
	 * by notifyDataSetChanged.
	 */
	private ArrayList<ManageImg> manageImgs = new ArrayList<ManageImg>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_lecture_manage_detail, null);
		init();
		return view;
	}

	public void init() {
		lectId = AuditDetailActivity.lectId;

		gridview = (GridView) view.findViewById(R.id.gridview);
		content = (TextView) view.findViewById(R.id.content);

		CommonTool.showLog(lectId);

		manageDetailAdapter = new ManageDetailAdapter(getActivity(), manageImgs);
		gridview.setAdapter(manageDetailAdapter);

		// Lets a long description scroll inside its TextView.
		content.setMovementMethod(ScrollingMovementMethod.getInstance());

		// setHandler must come before selectLectDetail, since NetParam takes the handler field's
		// value when it is built.
		setHandler();
		selectLectDetail();
	}

	/**
	 * 获取讲座详情
	 */
	public void selectLectDetail() {
		// Empties the grid before the request so pictures from an earlier call do not stay on
		// screen while it runs.
		manageImgs.clear();
		manageDetailAdapter.notifyDataSetChanged();

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("lectId", lectId);
		params.put("lectPictType", "1");
		NetParam netParam = new NetParam(this.getActivity(),
				"/lectureapi/selectLectDetail", params, handler, 1);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(getActivity(), false) {
			@Override
			public void handleFirst() {
			}

			public void handOthers(int returnCode, Object object) {
				switch (returnCode) {
				case 1:
					try {
						JSONObject json = new JSONObject(object.toString());
						String lectDesc = json.getString("lectDesc");
						// A JSON null arrives from getString as the string "null", so it is shown
						// as empty text, the same as a missing description.
						if ("null".equals(lectDesc)
								|| TextUtils.isEmpty(lectDesc)) {
							content.setText("");
						} else {
							content.setText(lectDesc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}

			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					// Replaces rather than appends: a second response leaves only its own pictures
					// in the grid.
					manageImgs.clear();
					Type type = new TypeToken<ArrayList<ManageImg>>() {
					}.getType();
					ArrayList<ManageImg> temp = (ArrayList<ManageImg>) JsonTool
							.paraseObject(detail, type);
					manageImgs.addAll(temp);
					manageDetailAdapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}
}
