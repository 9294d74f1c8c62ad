/*
 * Binds ComplexTypeProjec items to expandable score rows for editing each item's selfFraction and
 * its remark. getView inflates list_item only when no view is recycled and keeps its children in a
 * ViewHolder. Rows with a non-negative type show only the name on alternating backgrounds. Rows
 * with a negative type show the score, a limit hint, the rules, an expand arrow and, when
 * evaluationId is "4", a detail line. One listener on the expander, detail and score views toggles
 * isOpen or, when the item's commentOthersBean.isSelf is false, opens a CustomDialog; accepted
 * edits are written into the shared list item, a score edit also calls GetSum.getSum, and the list
 * is refreshed.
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

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.measurement.entity.ComplexTypeProjec;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The list is held by reference, so selfFraction, remark and isOpen changes made here are seen by
 * the list's owner.
 */
public class SelfCommentAdpater extends BaseAdapter {

	private Context context;
	private List<ComplexTypeProjec> listItems;
	/**
	 * Invoked after each accepted score so the owner can react to the new selfFraction values; it
	 * must be non-null when a score is submitted.
	 */
	private GetSum getSumIf;

	public SelfCommentAdpater(Context context,
			List<ComplexTypeProjec> listItems, GetSum getSumIf) {
		this.context = context;
		this.listItems = listItems;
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
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final ViewHolder holder;
		// Inflate and look up children only for a fresh row; a recycled row reuses the holder from
		// its tag.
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
		if (projec.type >= 0) {
			// Type parity picks the background, e.g. type 2 gets one and type 5 gets tow.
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
			// Disabled views do not fire onClick; the detail view is hidden instead, so a listener
			// left from a recycled editable row cannot fire on this row.
			holder.textView.setEnabled(false);
			holder.type_name.setEnabled(false);
		} else {
			// Settings the plain branch changed are restored here, because this view may have been
			// recycled from such a row.
			holder.type_name.setEnabled(true);
			holder.textView.setEnabled(true);
			holder.content.setBackgroundResource(R.color.white);
			holder.name.setText(projec.projecName);
			holder.img.setVisibility(View.VISIBLE);
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setText(projec.selfFraction);
			holder.requirements.setText(projec.behaviorClaim);
			holder.detailed.setText(projec.scoreDetails);
			
			// The hint appears only while the score text is empty, e.g. "总分:10" for a limit of 10.
			if (StringTool.isNotNull(projec.scoresLimit)) {
				holder.textView.setHint("总分:" + projec.scoresLimit);
			}else {
				holder.textView.setHint("");
			}
			
			// Expand state is kept on the item, so it survives recycling and scrolling.
			if (projec.isOpen) {
				holder.rules.setVisibility(View.VISIBLE);
				holder.img.setImageResource(R.drawable.ico_unde);
			} else {
				holder.rules.setVisibility(View.GONE);
				holder.img.setImageResource(R.drawable.ico_right);
			}
			
			// Only evaluationId "4" shows the detail line, with a hint built from the item name.
			if ("4".equals(projec.evaluationId)) {
				holder.detail.setVisibility(View.VISIBLE);
				holder.detail.setHint("请输入"+projec.projecName+"申请详情");
			} else {
				holder.detail.setVisibility(View.GONE);
			}
			
			// The remark is bound even when the line is hidden, so the dialog below always starts
			// from projec.remark.
			holder.detail.setText(projec.remark);
			
			// Rebuilt on every bind because it captures this row's holder and projec; the branch
			// is chosen by the id of the clicked view.
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.type_name) {
						if (projec.isOpen) {
							holder.rules.setVisibility(View.GONE);
							holder.img.setImageResource(R.drawable.ico_right);
							projec.isOpen = false;
						} else {
							holder.rules.setVisibility(View.VISIBLE);
							holder.img.setImageResource(R.drawable.ico_unde);
							projec.isOpen = true;
						}
					} else if (v.getId() == R.id.detail) {
						// Remark editing is open only when commentOthersBean.isSelf is false;
						// commentOthersBean must be non-null here.
						if (!projec.commentOthersBean.isSelf) {
							final CustomDialog customDialog = new CustomDialog(context);
							CommonTool.showLog(holder.detail.getText().toString());
							customDialog.bindEditLayout(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											if (v.getId() == R.id.cancle) {
												customDialog.dismiss();
											} else if (v.getId() == R.id.submit) {
												String txt = customDialog.getCommentTxt();
												// Only non-empty text replaces remark; empty text
												// leaves the dialog open and unchanged.
												if (StringTool.isNotNull(txt)) {
													projec.remark = txt;
													notifyDataSetChanged();
													customDialog.dismiss();
												}
											} else {
												UiTool.showToast(context, "评分不能为空");
											}
										}
									},"请输入"+projec.projecName+"申请详情");
							// The dialog is prefilled with the text currently shown, which is
							// projec.remark.
							customDialog.setCommentTxt(holder.detail.getText().toString());
							// The cast requires context to be an Activity.
							UiTool.setDialog((Activity) context, customDialog,
									Gravity.CENTER, -1, 0.8,
									-1.0);
						}
					} else {
						// Score editing has the same isSelf gate as the remark.
						if (!projec.commentOthersBean.isSelf) {
							// When read is "1", a toast is shown in place of the dialog.
							if ("1".equals(projec.read)) {
								UiTool.showToast(context, "此项目不可修改");
							} else {
								final CustomDialog customDialog = new CustomDialog(
										context);
								customDialog.bindEditLayout(projec.selfFraction,
										projec.scoresLimit, new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if (v.getId() == R.id.cancle) {
													customDialog.dismiss();
												} else if (v.getId() == R.id.submit) {
													String txt = customDialog
															.getCommentTxt();
													if (StringTool.isNotNull(txt)) {
														double limit = 100;//默认100分
														// 设置了分数上限时以其为
														// 分数最高设置
														if (StringTool
																.isNotNull(projec.scoresLimit)) {
															// A set limit must parse as a double; parseDouble
															// throws otherwise.
															limit = Double
																	.parseDouble(projec.scoresLimit);
														}
														// The limit's sign is dropped, so "-15" caps at 15;
														// with no limit set the cap is 100.
														limit = Math
																.abs(limit);
														
														double fenshu;
														try {
															fenshu = Double
																	.parseDouble(txt);
														} catch (NumberFormatException e) {
															UiTool.showToast(
																	context,
																	"请输入有效分数");
															return;
														}
														// The input's sign is dropped too, e.g. "-8" is
														// checked as 8; a stored minus comes only from
														// sameType.
														fenshu = Math
																.abs(fenshu);
														
														if (fenshu > limit) {
															UiTool.showToast(
																	context,
																	"分数超过限制"
																			+ limit);
														} else {
															
															// At most one decimal place is kept, e.g. 7.46
															// becomes "7.5" and 12.0 becomes "12".
															DecimalFormat df = new DecimalFormat(
																	"#.#");
															
															String fenshuStr = df
																	.format(fenshu);
															
															// When sameType is "2" the score is stored negated,
															// e.g. 7.5 becomes "-7.5".
															if ("2"
																	.equals(projec.sameType)) {
																projec.selfFraction = "-"
																		+ fenshuStr;
															} else {
																projec.selfFraction = fenshuStr;
															}
															
															
															// getSum sees the updated selfFraction before the
															// list is redrawn.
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
								
								// Shown centered; this cast also needs context to be an Activity.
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
			// The same listener goes on all three views, and the clicked view's id selects the
			// action.
			holder.detail.setOnClickListener(listener);
			holder.textView.setOnClickListener(listener);
			holder.type_name.setOnClickListener(listener);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so lookups happen once per inflated row.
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
		TextView detail;
	}
}
