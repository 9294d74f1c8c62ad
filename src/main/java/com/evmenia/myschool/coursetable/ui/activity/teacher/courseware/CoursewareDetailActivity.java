/*
 * Loads one courseware record by the id in the intent, shows its year, term, course, name and key
 * points in a list header above its attachments, and lets the teacher download attachments, edit
 * the name and points, or delete the record. Server calls share one handler and are told apart by
 * return code: 1 for the detail, 2 for the edit result, 3 for the delete result. init builds the
 * views only after the detail arrives, and setListener then wires the rows, the edit toggle and
 * the delete control to that record. Download progress flows back through progresshandler, which
 * updates the progress row of the attachment tapped last.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.courseware;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.CommonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AttachmentBean;
import com.evmenia.myschool.coursetable.entity.CoursewareBean;
import com.evmenia.myschool.coursetable.ui.adapter.courseware.FileAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CoursewareDetailActivity extends BaseActivity {
	private TextView tv_title;
	private ListView courseware_detail_lv;
	private TextView courseware_detail_name, courseware_detail_edit;
	private RelativeLayout courseware_detail_lin, progressRelay;

	private ProgressBar progressBar;
	private TextView progressText;

	/**
	 * Static so Filedelete can refresh it from other classes; it stays null until the first detail
	 * reply reaches init.
	 */
	private static FileAdapter adapter;
	private ImageView courseware_detail_img;
	private EditText cd_courseware_text, cd_courseware_point_text;
	/**
	 * Edit mode switch, 0 for read-only details and 1 for editing; being public static, it is
	 * shared by every instance, hence the reset in onCreate.
	 */
	public static int flag = 0;
	private LinearLayout courseware_detail_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset so a new screen opens read-only even if an earlier instance was left in edit mode.
		flag = 0;
		setContentView(R.layout.activity_courseware_detail);
		getData();
	}

	private void getData() {
		String cwId = getIntent().getStringExtra("coursewareId");
		// The handler must exist before the request is built, since NetParam is given the current
		// handler.
		setHandler();
		getDetailData(cwId);
	}

	private void getDetailData(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("courseWareId", id);
		NetParam netParam = new NetParam(this,
				"/coursewareapi/queryCourseDetailInfo", params,
				handler, 1);
		netConnect.addNet(netParam);
	}

	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					CoursewareBean cb = JsonTool.paraseObject(detail,
							CoursewareBean.class);
					// The views are looked up and filled only now, once the record is available.
					init(cb);
					break;
				case 2:
					CommonBean cb1 = JsonTool.paraseObject(detail,
							CommonBean.class);
					if (cb1.isSuccess) {
						UiTool.showToast(CoursewareDetailActivity.this, "修改完成");
					} else {
						UiTool.showToast(CoursewareDetailActivity.this, "修改失败");
					}
					break;
				case 3:
					CommonBean cb2 = JsonTool.paraseObject(detail,
							CommonBean.class);
					if (cb2.isSuccess) {
						UiTool.showToast(CoursewareDetailActivity.this, "删除成功");
						// Closing the screen after a successful delete returns the user to the
						// list that launched it.
						finish();
					} else {
						UiTool.showToast(CoursewareDetailActivity.this, "删除失败");
					}
					break;
				}
			}

			@Override
			public void handleFirst() {
				closeProgress();
			}
		};

	}

	/**
	 * Looks up views by id, so it needs the layout set in onCreate; it also creates the adapter
	 * that the row listener and Filedelete use.
	 */
	private void init(final CoursewareBean detailBean) {
		courseware_detail_lv = (ListView) findViewById(R.id.courseware_detail_lv);
		courseware_detail_name = (TextView) findViewById(R.id.courseware_detail_name);
		courseware_detail_edit = (TextView) findViewById(R.id.courseware_detail_edit);
		courseware_detail_lin = (RelativeLayout) findViewById(R.id.courseware_detail_lin);
		courseware_detail_img = (ImageView) findViewById(R.id.courseware_detail_img);
		courseware_detail_delete = (LinearLayout) findViewById(R.id.courseware_detail_delete);

		View view = getLayoutInflater().inflate(R.layout.course_detail_head,
				null);
		TextView cd_study_year_text = (TextView) view
				.findViewById(R.id.cd_study_year_text);
		TextView cd_course_name_text = (TextView) view
				.findViewById(R.id.cd_course_name_text);
		cd_courseware_text = (EditText) view
				.findViewById(R.id.cd_courseware_text);
		cd_courseware_point_text = (EditText) view
				.findViewById(R.id.cd_courseware_point_text);

		cd_study_year_text.setText(detailBean.schoolYear + "年第"
				+ detailBean.schoolTerm + "学期");
		cd_course_name_text.setText(detailBean.courseName);
		cd_courseware_text.setText(detailBean.courseWareName);
		cd_courseware_point_text.setText(detailBean.coursePoint);
		// The name field starts locked; only the edit toggle unlocks it, together with the points
		// field.
		cd_courseware_text.setFocusable(false);
		cd_courseware_text.setFocusableInTouchMode(false);
		// The header takes list position 0, which shifts every attachment row down by one.
		courseware_detail_lv.addHeaderView(view);

		adapter = new FileAdapter(detailBean.attachList,
				getApplicationContext());
		courseware_detail_lv.setAdapter(adapter);
		setListener(detailBean);
	}

	private void setListener(final CoursewareBean detailBean) {
		// 显示下载进度menu
		courseware_detail_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The progress row is searched for inside the tapped row; a row without it
						// does nothing.
						progressRelay = (RelativeLayout) view
								.findViewById(R.id.file_down_progress_lay);
						if (progressRelay != null) {
							progressRelay.setVisibility(View.VISIBLE);
							progressBar = (ProgressBar) view
									.findViewById(R.id.file_down_progress_bar);
							progressText = (TextView) view
									.findViewById(R.id.file_progress_num_text);
							// Subtracting one undoes the header offset: the first attachment sits
							// at list position 1 but adapter index 0.
							AttachmentBean fcb = adapter
									.getItem(position - 1);
							if (fcb != null && fcb.courseAttachName != null
									&& fcb.courseAttachType != null) {
								// Only the last path segment of the attachment name is kept, e.g.
								// "a/b/notes.ppt" becomes "/notes.ppt"; a name that reduces to
								// empty, "." or ".." skips the download.
								String baseName = attachFileName(fcb.courseAttachName);
								if (baseName != null) {
									String fileNameStr = "/" + baseName;
									downloadFile(fileNameStr, progressBar,
											progressText, fcb.courseAttachId);
								}
							}
						}

					}
				});
		courseware_detail_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap enters edit mode; the next tap sends the edited fields and returns
				// to read-only.
				if (flag == 0) {
					courseware_detail_name.setText("课件编辑");
					flag = 1;
					courseware_detail_edit.setVisibility(View.VISIBLE);
					courseware_detail_img.setVisibility(View.GONE);
					cd_courseware_text.setFocusable(true);
					cd_courseware_text.setFocusableInTouchMode(true);
					cd_courseware_point_text.setFocusable(true);
					cd_courseware_point_text.setFocusableInTouchMode(true);
					adapter.notifyDataSetChanged();
				} else {
					flag = 0;
					courseware_detail_name.setText("课件详情");
					courseware_detail_edit.setVisibility(View.GONE);
					courseware_detail_img.setVisibility(View.VISIBLE);
					cd_courseware_text.setFocusable(false);
					cd_courseware_text.setFocusableInTouchMode(false);
					cd_courseware_point_text.setFocusable(false);
					cd_courseware_point_text.setFocusableInTouchMode(false);
					// The edit is sent on leaving edit mode, and its outcome comes back as return
					// code 2.
					updateData(detailBean);
					adapter.notifyDataSetChanged();
				}
			}
		});

		courseware_detail_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCourseWare(detailBean);
			}
		});
	}

	/**
	 * The reply arrives as return code 3, which closes the screen on success.
	 */
	private void deleteCourseWare(CoursewareBean courseWareBean) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("courseWareId", courseWareBean.courseWareId);
		NetParam netParam = new NetParam(this,
				"/coursewareapi/deleteCourse", params, handler, 3);
		netConnect.addNet(netParam);
	}

	/**
	 * Reads the header fields at call time, so whatever was typed during edit mode is sent, with
	 * surrounding spaces trimmed.
	 */
	private void updateData(CoursewareBean courseWareBean) {
		String str_coursewareName = cd_courseware_text.getText().toString()
				.trim();
		String str_coursewarePoint = cd_courseware_point_text.getText()
				.toString().trim();

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("courseWareId", courseWareBean.courseWareId);
		params.put("coursePoint", str_coursewarePoint);
		params.put("courseWareName", str_coursewareName);
		NetParam netParam = new NetParam(this,
				"/coursewareapi/editCourse", params, handler, 2);
		netConnect.addNet(netParam);
	}

	public static void Filedelete(int postion) {
		adapter.notifyDataSetChanged();
	}

	/**
	 * File.getName drops any directory part; null is returned for empty, "." and "..", which name
	 * no file.
	 */
	private static String attachFileName(String name) {
		String base = new File(name).getName();
		if (base.length() == 0 || ".".equals(base) || "..".equals(base)) {
			return null;
		}
		return base;
	}

	/**
	 * 实例化一个Handler
	 */
	public Handler progresshandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:

					Bundle data0 = msg.getData();
					if (data0 != null) {
						int FileLength = data0.getInt("FileLength");
						// Using the byte length as the maximum lets later progress values be
						// passed in bytes unchanged.
						progressBar.setMax(FileLength);
					}
					break;
				case 1:
					Bundle data = msg.getData();
					if (data != null) {
						int FileLength = data.getInt("FileLength");
						int DownedFileLength = data.getInt("DownedFileLength");
						progressBar.setProgress(DownedFileLength);
						// Multiplying by 100L widens to long before the product so large byte
						// counts do not overflow int; e.g. 500 of 2000 bytes gives 50000 / 2000 =
						// 25, shown as "25%".
						int x = (int) (DownedFileLength * 100L / FileLength);
						progressText.setText(x + "%");
					}
					break;
				case 2:
					UiTool.showToast(getApplicationContext(), "下载完成");
					// The field may still be null if no row has been tapped, hence the check.
					if (progressRelay != null) {
						progressRelay.setVisibility(View.GONE);
					}
					break;
				case 3:
					UiTool.showToast(getApplicationContext(), "下载失败，请检查网络！");
					if (progressRelay != null) {
						progressRelay.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
	};

	/**
	 * Sends the token and attachment id as one JSON object in a params query value, saves the
	 * response under the /evmeNia folder with the given name, and reports progress through
	 * progresshandler.
	 */
	public void downloadFile(String fileName, ProgressBar progressbar,
			TextView progressText, String attachementId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("courseAttachId", attachementId);
		String str = new JSONObject(params).toString();
		String s = "?params=" + str;
		CommonTool.downloadFile("http://app.school.example:8891/magus/coursewareapi/downLoadAttach" + s,
				"/evmeNia", fileName, progresshandler);

	}

}
