/*
 * Loads one courseware record by the "courseWareId" intent extra and shows its term, course name,
 * description, key points and attachment list, then downloads an attachment when its row is
 * tapped. The request result arrives in handler, which parses it into teacherCourseBean and calls
 * initData to fill the header views and build the list adapter. A row tap checks the local file,
 * asks for confirmation, and calls downloadFile, which reports through progresshandler with
 * message codes 0 to 3. The isDownload flag, set by downloadFile and cleared by codes 2 and 3,
 * allows only one download at a time.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.courseware;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AttachmentBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseInfoBean;
import com.evmenia.myschool.coursetable.ui.adapter.courseware.TeacherCoursewareAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课件详情
 *
 */
public class TeacherCoursewareDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private TextView titleText;
	private TextView teamYearText;//学期
	private TextView courseNameText;//课程名
	private EditText coursewareText;//课件说明
	private EditText coursePointText;//重点
	private ListView coursewareList;
	private TeacherCoursewareAdapter adapter;
	
	/**
	 * Null until the detail request returns, so initData does nothing before then.
	 */
	private TeacherCourseInfoBean teacherCourseBean;//课程详情bean
	// 附件信息
	private ArrayList<AttachmentBean> listBean = new ArrayList<AttachmentBean>();
	
	private CourseDialog dialog;
	private ProgressBar progressBar;
	private TextView progressText;
	private RelativeLayout progressRelay;

	/**
	 * isDownload is true from the start of a download until progresshandler receives code 2 or 3.
	 */
	private boolean isShow = false;
	private boolean isDownload = false;//是否下载
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_courseware_detail);
		initView();
		getData();
	}

	public void titlebuttonclick(View v) {
		if(v.getId() == R.id.left_view) {
			this.finish();
		}
	}
	
	private void initView() {
		titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("课件详情");
		
		// The header is inflated with no parent and added through addHeaderView, so it takes list
		// position 0 and attachment rows start at position 1.
		View view = getLayoutInflater().inflate(R.layout.course_detail_head, null);
		teamYearText = (TextView) view.findViewById(R.id.cd_study_year_text);
		courseNameText = (TextView) view.findViewById(R.id.cd_course_name_text);
		coursewareText = (EditText) view.findViewById(R.id.cd_courseware_text);
		// Description and key-point fields are EditTexts but disabled, so the page is read-only.
		coursewareText.setEnabled(false);
		coursePointText = (EditText) view.findViewById(R.id.cd_courseware_point_text);
		coursePointText.setEnabled(false);
		
		coursewareList = (ListView) findViewById(R.id.courseware_list);
		coursewareList.addHeaderView(view);
		coursewareList.setOnItemClickListener(this);
		dialog =new CourseDialog(this, R.style.dialog);
	}
	
	private void initData(){
		if(teacherCourseBean != null){
			// The year gets 年 appended, then term "0" adds 上学期 and "1" adds 下学期, so year Y with
			// term "1" shows "Y年下学期". Any other term value adds nothing.
			String teamYearStr = "";
			if(StringTool.isNotNull(teacherCourseBean.schoolYear)){
				teamYearStr = teacherCourseBean.schoolYear + "年";
			}
			if(StringTool.isNotNull(teacherCourseBean.schoolTerm)){
				if("0".equals(teacherCourseBean.schoolTerm)){
					teamYearStr = teamYearStr + "上学期";
				}else if("1".equals(teacherCourseBean.schoolTerm)){
					teamYearStr = teamYearStr + "下学期";
				}
			}
			teamYearText.setText(teamYearStr);
			
			if(StringTool.isNotNull(teacherCourseBean.courseName)){
				courseNameText.setText(teacherCourseBean.courseName);
			}
			
			if(StringTool.isNotNull(teacherCourseBean.courseWareName)){
				coursewareText.setText(teacherCourseBean.courseWareName);
			}
			
			if(StringTool.isNotNull(teacherCourseBean.coursePoint)){
				coursePointText.setText(teacherCourseBean.coursePoint);
			}
			
			// Without an attachList no adapter is set, and onItemClick then returns early for
			// every tap.
			if(teacherCourseBean.attachList != null){
				adapter = new TeacherCoursewareAdapter(this, teacherCourseBean.attachList,1);
				coursewareList.setAdapter(adapter);
				coursewareList.setOnItemClickListener(this);
			}
		}
	}
	
	private void getData(){
		String courseWareId = getIntent().getStringExtra("courseWareId");
		// With no id no request is sent, and the header stays empty.
		if(StringTool.isNotNull(courseWareId)){
			Map<String, String> params = new HashMap<String, String>();
	        params.put("token", GlobalParams.getUserPassword());
	        params.put("courseWareId", courseWareId);
			JSONObject postData = new JSONObject(params);
	        String paramsJson = postData.toString();
	        // The params object is serialized to JSON and passed as a single "params" query value.
	        String query = "?params=" + paramsJson;
	        // Request code 1 here is the value handler's switch matches to parse the detail.
	        NetParam netParam = new NetParam(this, "/coursewareapi/queryCourseDetailInfo"+query, handler, 1);
	        netConnect.addNet(netParam);
		}
	}
	
	public BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				//课件详情
				teacherCourseBean = (TeacherCourseInfoBean) JsonTool.paraseObject(detail, new TypeToken<TeacherCourseInfoBean>() {}.getType());
				initData();
				break;
			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			closeProgress();
		}
	};
	
	/** 处理下载进度及结果 */
	public Handler progresshandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				Bundle mbundle = null;
				switch (msg.what) {
					// Code 0 carries the total size and sets the bar maximum, so it must arrive
					// before the code 1 progress updates.
					case 0:
						mbundle = msg.getData();
						if (null != mbundle) {
							final int FileLength = mbundle.getInt("FileLength");
							progressBar.setMax(FileLength);
						}
						break;
					case 1:
						mbundle = msg.getData();
						if (null != mbundle) {
							final int FileLength = mbundle.getInt("FileLength");
							final int DownedFileLength = mbundle.getInt("DownedFileLength");
							progressBar.setProgress(DownedFileLength);
							
							// The 100L makes the multiplication long so large files don't overflow
							// int; for example, 512 bytes of 2048 gives 51200 / 2048 = 25, shown
							// as "25%".
							int x = (int) (DownedFileLength * 100L / FileLength);
							progressText.setText(x +"%");
						}
						break;
					case 2:
						isDownload = false;
						UiTool.showToast(getApplicationContext(), "下载完成,文件保存路径为手机存储空间根路径下的bajSchool文件夹");
						if(progressRelay != null){
							progressRelay.setVisibility(View.GONE);
						}
						break;
					case 3:
						isDownload = false;
						UiTool.showToast(getApplicationContext(), "下载失败，请检查网络！");
						if(progressRelay != null){
							progressRelay.setVisibility(View.GONE);
						}
						break;
					default:
							break;
				}
			}
		}
	};
	
	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommonTool.showLog("position ----------" + position);
		// Position 0 is the header view, so only positions from 1 upward map to attachments, at
		// adapter index position - 1.
		if(adapter == null || position < 1){
			return;
		}
		final AttachmentBean bean = adapter.getItem(position-1);
		// The existence check uses the same evmeNia folder that downloadFile writes to, so an
		// already downloaded file is not fetched again.
		String filePath = Environment.getExternalStorageDirectory() + "/evmeNia/"+bean.courseAttachName;
		if(!CommonTool.fileIsExists(filePath)){
			if(!isDownload){
				dialog.initMessageDialog("是否下载课件？", 
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// The progress views are looked up inside the tapped row's view,
								// so each row shows its own progress. Rows without
								// down_progress_lay never start a download.
								progressRelay = (RelativeLayout) view.findViewById(R.id.down_progress_lay);
								if(progressRelay != null){
									progressRelay.setVisibility(View.VISIBLE);
									progressBar = (ProgressBar) view.findViewById(R.id.down_progress_bar);
									progressText = (TextView) view.findViewById(R.id.progress_num_text);
									if(bean != null && bean.courseAttachName != null && bean.courseAttachType != null){
										String fileNameStr = "/"+bean.courseAttachName;
										downloadFile(fileNameStr, progressBar,progressText,bean.courseAttachId);
									}
								}
							}
						}, 
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
				// The dialog is as wide as the screen and 0.7 times as tall as that width; a
				// 1080-pixel-wide screen gives a 756-pixel-high dialog.
				int  winWidth = manager.getDefaultDisplay().getWidth();
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.width = winWidth;
				lp.height = (int) (winWidth*0.7);
				
				dialog.getWindow().setAttributes(lp);
				dialog.show();
			}else{
				UiTool.showToast(this, "正在下载请稍候！");
			}
		}else{
			UiTool.showToast(this, "该文件已经存在,文件保存路径为手机存储空间根路径下的bajSchool文件夹下");
		}
	}
	
	public void downloadFile(String fileName,ProgressBar progressbar,TextView progressText,String attachementId){
		// A name that resolves outside the download folder is reported through code 3, so the user
		// sees the failure toast and the progress row is hidden.
		if(!isInsideDownloadDir(fileName)){
			progresshandler.sendEmptyMessage(3);
			return;
		}
		// Set before the download starts so that a second tap during the download gets the "please
		// wait" toast.
		isDownload = true;
		Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("courseAttachId", attachementId);
		JSONObject postData = new JSONObject(params);
        String paramsJson = postData.toString();
		String query = "?params=" + paramsJson;
		CommonTool.downloadFile("http://app.school.example:8891/magus/coursewareapi/downLoadAttach" + query, "/evmeNia", fileName, progresshandler);
	}

	private boolean isInsideDownloadDir(String fileName){
		if(fileName == null){
			return false;
		}
		try {
			File base = new File(Environment.getExternalStorageDirectory(), "evmeNia").getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			// Canonical paths resolve ".." and links first, so "/a.pdf" stays inside the folder
			// while "/../a.pdf" resolves to a path that fails the prefix test. Appending the
			// separator keeps a sibling folder whose name starts with evmeNia from passing.
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
