/*
 * Reads the ExplainBean extra and fills the editor with any existing solution text. A tap on the
 * right title button sends the token, solutionId, questionId and trimmed text to
 * /classroomqst/saveSolution. The BaseHandler built in onCreate gets the reply and ends the screen
 * with RESULT_OK only when isSuccess reads "true". The handler must exist before the first tap,
 * because the request is given it.
 */
package com.evmenia.myschool.coursetable.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes or edits the explanation (solution) of a question. The screens that open it have already
 * asked the server for the user's solution record (extra "explainBean", with its solutionId); this
 * saves its text and answers RESULT_OK.
 */
public class PostExplainActivity extends BaseActivity {

	private ExplainBean explainBean;
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_explain);
		explainBean = (ExplainBean) getIntent().getSerializableExtra("explainBean");
		((TextView) findViewById(R.id.tv_common_title)).setText("我要解答");
		TextView rightBtn = (TextView) findViewById(R.id.right_btn);
		rightBtn.setText("提交");
		contentEdit = (EditText) findViewById(R.id.explain_content_edit);
		// Only fills the editor when there is text, so a new solution opens empty.
		if (explainBean != null && StringTool.isNotNull(explainBean.solutionContent)) {
			contentEdit.setText(explainBean.solutionContent);
		}
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				try {
					// optString turns a JSON true into "true" and a missing key into "", so a
					// reply without isSuccess counts as a failure. A reply that is not JSON throws
					// and lands in the catch, which shows the same failure toast.
					if ("true".equals(new JSONObject(detail).optString("isSuccess"))) {
						UiTool.showToast(PostExplainActivity.this, "提交成功");
						setResult(RESULT_OK);
						finish();
					} else {
						UiTool.showToast(PostExplainActivity.this, "提交失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					UiTool.showToast(PostExplainActivity.this, "提交失败");
				}
			}

			@Override
			public void handleFirst() {
				closeProgress();
			}
		};
	}

	/**
	 * Dispatches on the view id: the left view leaves without saving and the right view submits.
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		} else if (v.getId() == R.id.right_view) {
			String content = contentEdit.getText().toString().trim();
			// Runs after the trim, so input made only of whitespace counts as empty and sends no
			// request.
			if (!StringTool.isNotNull(content)) {
				UiTool.showToast(this, "请输入解答内容");
				return;
			}
			showProgress();
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", GlobalParams.getUserPassword());
			params.put("solutionId", explainBean.solutionId);
			params.put("questionId", explainBean.questionId);
			params.put("solutionContent", content);
			netConnect.addNet(new NetParam(this, "/classroomqst/saveSolution", params, handler, 1));
		}
	}
}
