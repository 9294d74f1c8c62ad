/*
 * Fetches a summary for the current user with a Volley POST and shows an outcome in three text
 * views. onActivityCreated calls GetData, which creates a request queue that stays alive until
 * onDestroyView stops it. The response JSON has error, result and results parts, and each one is
 * parsed into a fresh ExamineInfo only when it is not JSON null. InitView then reads the collect
 * info's dolicence and reason. When dolicence contains 不, the middle and bottom views show with
 * the reason; otherwise they are hidden and only dolicence appears.
 */
package com.evmenia.myschool.cslgleaveschool.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.leaveschool.entity.CollectInfo;
import com.evmenia.myschool.cslgleaveschool.entity.ExamineInfo;
import com.evmenia.myschool.cslgleaveschool.entity.HandleInfo;
import com.evmenia.myschool.leaveschool.entity.StudentInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ResultFragment extends Fragment {
	private TextView top;
	private TextView middle;
	private TextView bottom;
	/**
	 * Rebuilt on every response; InitView reads its collect info.
	 */
	private ExamineInfo mExamine;
	private CollectInfo mCollectInfo;
	/**
	 * dolicence and reason keep their last values when a later response has no collect info, so
	 * InitView then shows the earlier text again.
	 */
	private String dolicence;
	private String reason;
	private RequestQueue mQueue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_result_leaveshool, null);
		top = (TextView) view.findViewById(R.id.tv_top);
		middle = (TextView) view.findViewById(R.id.tv_midle);
		bottom = (TextView) view.findViewById(R.id.tv_bottom);

		return view;
	}

	@Override
	public void onDestroyView() {
		// Stops the queue's dispatcher threads and drops the reference; GetData creates a new
		// queue each time it runs.
		if (mQueue != null) {
			mQueue.stop();
			mQueue = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		GetData();
	}

	private void GetData() {
		// A new queue per call; the field is kept so onDestroyView can stop it.
		mQueue = Volley.newRequestQueue(getActivity());
		String url = "http://app.leaveschool.example:8891/magus/lxxt/querySummarilyInfo";
		StringRequest mRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							mExamine = new ExamineInfo();
							JSONObject obj = new JSONObject(response);
							// getString returns the text null for a JSON null value, which is why
							// each part is compared with "null". A missing key throws and is
							// caught below, leaving the views unchanged.
							String errorString = obj.getString("error");
							String resultString = (obj.getString("result"));
							String resultsString = (obj.getString("results"));
							if (!"null".equals(errorString)) {
								com.evmenia.common.entity.Error mError;
								mError = JsonTool.paraseObject(
										errorString, com.evmenia.common.entity.Error.class);
								mExamine.setError(mError);
							}
							if (!"null".equals(resultString)) {
								// studentInfo and collectInfo are nested inside result, while
								// results sits at the top level beside it.
								JSONObject obj2 = new JSONObject(resultString);
								String studentInfo = obj2
										.getString("studentInfo");
								if (!"null".equals(studentInfo)) {
									StudentInfo mStudentInfo;
									mStudentInfo = JsonTool
											.paraseObject(studentInfo,
													StudentInfo.class);
									mExamine.setmStudentInfo(mStudentInfo);
								}
								String collectInfo = obj2
										.getString("collectInfo");
								if (!"null".equals(collectInfo)) {
									// This local shadows the field; the field is set only later,
									// by InitView reading it from mExamine.
									CollectInfo mCollectInfo;
									mCollectInfo = JsonTool
											.paraseObject(collectInfo,
													CollectInfo.class);
									mExamine.setmCollectInfo(mCollectInfo);
								}
								// results is parsed only inside the branch for a non-null result.
								if (!"null".equals(resultsString)) {
									List<HandleInfo> mHandleInfo;
									// The Gson TypeToken carries the List<HandleInfo> element
									// type, so the list holds HandleInfo objects.
									mHandleInfo = (List<HandleInfo>) JsonTool
											.paraseObject(
													resultsString,
													new TypeToken<List<HandleInfo>>() {
													}.getType());
									mExamine.setmHandleInfo(mHandleInfo);
									System.out.println("lfjlskjflsjdflk");

								}
								// Runs only when result was present. Volley delivers responses on
								// the main thread, so touching views here is allowed.
								InitView();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are only printed; the views keep their layout text.
						System.out.println(error);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The token becomes a one-key JSON object, and that JSON text is sent as the
				// single form field params: a token t is sent as params={"token":"t"}.
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", GlobalParams.getUserPassword());
				JSONObject jsonString = new JSONObject(params);
				Map<String, String> map = new HashMap<String, String>();
				map.put("params", jsonString.toString());
				return map;
			}
		};
		mQueue.add(mRequest);
	}

	public void InitView() {
		if (mExamine != null) {
			mCollectInfo = mExamine.getmCollectInfo();
		}
		if (mCollectInfo != null) {
			dolicence = mCollectInfo.getDolicence();
			reason = mCollectInfo.getReason();
		}
		// Nothing changes on screen if no collect info has ever been received.
		if (dolicence != null) {
			// Example: a dolicence containing 不 shows the middle label and the reason beneath it.
			// Any other value hides both and shows dolicence alone at the top.
			if (dolicence.contains("不")) {
				middle.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.VISIBLE);
				top.setText(dolicence);
				bottom.setText(reason);
			} else {
				middle.setVisibility(View.GONE);
				bottom.setVisibility(View.GONE);
				top.setText(dolicence);
			}
		}

	}

}
