/*
 * Binds a list of ComplexTypeProjec items to expandable score rows and lets the user edit each
 * item's classFraction through a CustomDialog. getView inflates list_item only when no view is
 * recycled and caches its children in a ViewHolder. Rows with a non-negative type show only the
 * name on alternating backgrounds. Rows with a negative type show the score, a limit hint, the
 * rules and an expand arrow. One listener on the score text and the expander either toggles the
 * item's isOpen flag or, when MyEvaluationActivity.pageType is 2, opens the edit dialog; a valid
 * submission writes the formatted score into the list item, calls GetSum.getSum and then refreshes
 * the list.
 */
package com.evmenia.myschool.measurement.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.measurement.entity.ComplexTypeProjec;
import com.evmenia.myschool.measurement.ui.activity.MyEvaluationActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The list is held by reference, so score and isOpen changes made here are seen by whoever owns
 * the list.
 */
public class ClassCommentAdpater extends BaseAdapter {

	private Context context;
	private List<ComplexTypeProjec> listItems;
	private boolean isComment;
	/**
	 * Called after each accepted score so the owner can react to the new classFraction values; it
	 * must be non-null by the time a score is submitted.
	 */
	private GetSum getSumIf;

	public ClassCommentAdpater(Context context,
			List<ComplexTypeProjec> listItems, boolean isComment, GetSum getSumIf) {
		this.context = context;
		this.listItems = listItems;
		this.isComment = isComment;
		this.getSumIf = getSumIf;
	}
	
	public interface GetSum{
		public void getSum();
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final ViewHolder holder;
		// Inflate and look up children only for a fresh row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.textView = (TextView) convertView.findViewById(R.id.score);
			holder.requirements = (TextView) convertView
					.findViewById(R.id.requirements);
			holder.detailed = (TextView) convertView
					.findViewById(R.id.detailed);
			holder.type_name = (LinearLayout) convertView
					.findViewById(R.id.type_name);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.rules = (LinearLayout) convertView.findViewById(R.id.rules);
			holder.content = (LinearLayout) convertView
					.findViewById(R.id.content);
			holder.detail = (TextView)convertView.findViewById(R.id.detail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ComplexTypeProjec projec = listItems.get(position);
		// Type parity picks one of two backgrounds, e.g. type 3 gets tow and type 4 gets one.
		if (projec.type >= 0) {
			if (projec.type % 2 == 0) {
				holder.content.setBackgroundResource(R.color.one);
			} else {
				holder.content.setBackgroundResource(R.color.tow);
			}
			holder.name.setText(projec.projecName);
			holder.img.setVisibility(View.GONE);
			holder.detail.setVisibility(View.GONE);
			holder.textView.setVisibility(View.GONE);
			holder.rules.setVisibility(View.GONE);
			// Disabled views do not fire onClick, so a listener left on a view recycled from an
			// editable row stays inert here.
			holder.textView.setEnabled(false);
			holder.type_name.setEnabled(false);
		} else {
			// Everything the plain branch hid or disabled is restored here, because this view may
			// have been recycled from such a row.
			holder.type_name.setEnabled(true);
			holder.textView.setEnabled(true);
			holder.content.setBackgroundResource(R.color.white);
			holder.name.setText(projec.projecName);
			holder.img.setVisibility(View.VISIBLE);
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setText(projec.classFraction);
			holder.requirements.setText(projec.behaviorClaim);
			holder.detailed.setText(projec.scoreDetails);
			// The hint shows only while the score text is empty, e.g. "总分:20" for a limit of 20.
			if (StringTool.isNotNull(projec.scoresLimit)) {
				holder.textView.setHint("总分:" + projec.scoresLimit);
			}else {
				holder.textView.setHint("");
			}
			
			// Expand state is kept on the item rather than the view, so it survives recycling and
			// scrolling.
			if (projec.isOpen) {
				holder.rules.setVisibility(View.VISIBLE);
				holder.img.setImageResource(R.drawable.ico_unde);
			} else {
				holder.rules.setVisibility(View.GONE);
				holder.img.setImageResource(R.drawable.ico_right);
			}
			
			// The detail line is visible only when evaluationId is "4"; its text is set either
			// way.
			if ("4".equals(projec.evaluationId)) {
				holder.detail.setVisibility(View.VISIBLE);
			} else {
				holder.detail.setVisibility(View.GONE);
			}
			
			holder.detail.setText(projec.remark);
			
			// Built on every bind because it captures this row's holder and projec.
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.type_name) {
						if (projec.isOpen) {
							holder.rules.setVisibility(View.GONE);
							projec.isOpen = false;
							holder.img.setImageResource(R.drawable.ico_right);
						} else {
							holder.rules.setVisibility(View.VISIBLE);
							holder.img.setImageResource(R.drawable.ico_unde);
							projec.isOpen = true;
						}
					} else {
						// The score is editable only while the activity's static pageType is 2;
						// otherwise clicks on the score do nothing.
						if (MyEvaluationActivity.pageType == 2) {
							if ("1".equals(projec.read)) {
								UiTool.showToast(context, "此项目不可修改");
							}else {
								final CustomDialog customDialog = new CustomDialog(
										context);
								customDialog.bindEditLayout(projec.classFraction,
										projec.scoresLimit, new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if (v.getId() == R.id.cancle) {
													customDialog.dismiss();
												} else if (v.getId() == R.id.submit) {
													String txt = customDialog
															.getCommentTxt();
													// Empty text shows a toast and leaves the dialog
													// open.
													if (StringTool.isNotNull(txt)) {
														double limit = 100;//默认100分
														// 设置了分数上限时以其为
														// 分数最高设置
														if (StringTool
																.isNotNull(projec.scoresLimit)) {
															// A set limit must parse as a double; parseDouble
															// throws on anything else.
															limit = Double
																	.parseDouble(projec.scoresLimit);
														}
														// The limit's sign is dropped, so a limit of "-10"
														// still caps at 10.
														limit = Math
																.abs(limit);
														
														double fenshu;
														try {
															fenshu = Double
																	.parseDouble(txt);
														} catch (NumberFormatException e) {
															UiTool.showToast(
																	context,
																	"分数格式不正确");
															return;
														}
														// The sign of the input is dropped as well; a stored
														// minus comes only from sameType below.
														fenshu = Math
																.abs(fenshu);

														if (fenshu > limit) {
															UiTool.showToast(
																	context,
																	"分数超过限制"
																			+ limit);
														} else {

															// At most one decimal place is kept, e.g. 85.67
															// becomes "85.7" and 90.0 becomes "90".
															DecimalFormat df = new DecimalFormat(
																	"#.#");

															String fenshuStr = df
																	.format(fenshu);

															// When sameType is "2" the value is stored negated,
															// e.g. an input of 5 becomes "-5".
															if ("2"
																	.equals(projec.sameType)) {
																projec.classFraction = "-"
																		+ fenshuStr;
															} else {
																projec.classFraction = fenshuStr;
															}

															// getSum runs after classFraction has been updated
															// and before the list is redrawn.
															getSumIf
																	.getSum();
															notifyDataSetChanged();
															customDialog
																	.dismiss();
														}
													} else {
														UiTool.showToast(
																context,
																"评分不能为空");
													}

												}
											}
										});

								// The cast requires context to be an Activity.
								UiTool.setDialog((Activity) context,
										customDialog,
										Gravity.CENTER,
										-1,
										0.8,
										-1.0);
							}
						}
					}
				}
			};
			holder.textView.setOnClickListener(listener);
			holder.type_name.setOnClickListener(listener);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row.
	 */
	public class ViewHolder {
		LinearLayout type_name;// 展开
		TextView name;// 项目名称
		TextView textView; // 分数
		LinearLayout rules;// 规则
		TextView requirements;// 行为要求
		TextView detailed;// 评分细则
		ImageView img;
		LinearLayout content;
		TextView detail;// 详细信息
	}
}
