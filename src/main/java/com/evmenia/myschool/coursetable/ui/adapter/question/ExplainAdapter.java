/*
 * Binds each solution bean in a list to a row that shows the author name, an appointed-state tag,
 * like and comment counts, the text, the time, an avatar, a recommended mark and up to four
 * picture thumbnails. getView either inflates a new row and caches its child views in a ViewHolder
 * stored as the view tag, or takes the holder from a recycled row, and then fills the fields from
 * the bean at that position. Teachers get a recommend button on solutions not written by a
 * teacher, and taps on it go to the RecommendAction callback with the solution id. Tapping a
 * thumbnail opens ShowImageActivity with the URL of that picture.
 */
package com.evmenia.myschool.coursetable.ui.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.myschool.R;
import com.evmenia.common.ui.ShowImageActivity;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ExplainAdapter extends BaseAdapter{
	/**
	 * Activity used to inflate rows and to start ShowImageActivity from picture taps.
	 */
	private Activity context = null;
	/**
	 * Held by reference, and both getView and the click listeners read it directly, so after
	 * changing its contents the caller has to notify the adapter for the rows to match.
	 */
	private ArrayList<ExplainBean> studentData; 
	/**
	 * Receives the recommend and cancel taps; it is not null-checked, so it must be set whenever
	 * the button can appear for a teacher user.
	 */
	private RecommendAction recommendIf;
	
	public ExplainAdapter(Activity context,ArrayList<ExplainBean> studentData,RecommendAction recommendIf){
		this.context = context;
		this.studentData = studentData;
		this.recommendIf = recommendIf;
	}
	
	@Override
	public int getCount() {
		// Throws on a null list, unlike getItem, which returns null for a null or empty list.
		return studentData.size();
	}

	@Override
	public Object getItem(int position) {
		return studentData != null && studentData.size() > 0 ? studentData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its children are looked up once. A reused row gets the cached
		// holder from its tag, so any field not set below keeps the value from the row it showed
		// before.
		if(view == null){
			view = View.inflate(context, R.layout.layout_explain_item, null);
			viewHolder = new ViewHolder();
			viewHolder.explainName = (TextView)view.findViewById(R.id.explain_name);
			viewHolder.explainState = (TextView)view.findViewById(R.id.state_text);
			viewHolder.explainInfo = (TextView)view.findViewById(R.id.explain_info);
			viewHolder.explainZanMum = (TextView)view.findViewById(R.id.explain_zan_num);
			viewHolder.explainCommentNum = (TextView)view.findViewById(R.id.explain_comment_num);
			viewHolder.explainTime = (TextView)view.findViewById(R.id.explain_time);
			viewHolder.recommendBtn = (TextView)view.findViewById(R.id.explain_recommend_btn);
			viewHolder.iconImg = (SimpleDraweeView)view.findViewById(R.id.explain_icon);
			viewHolder.img1 = (SimpleDraweeView)view.findViewById(R.id.img1);
			viewHolder.img2 = (SimpleDraweeView)view.findViewById(R.id.img2);
			viewHolder.img3 = (SimpleDraweeView)view.findViewById(R.id.img3);
			viewHolder.img4 = (SimpleDraweeView)view.findViewById(R.id.img4);
			viewHolder.imgMore = (ImageView)view.findViewById(R.id.img_more);
			viewHolder.imgLay = (LinearLayout)view.findViewById(R.id.img_lay);
			viewHolder.recommandImg = (ImageView)view.findViewById(R.id.img_command);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		
		final ExplainBean explain = studentData.get(position);
		// Path shared by the avatar and every picture URL; each URL carries a JSON params query
		// holding the user token from GlobalParams and a picture id.
		String picUrlStr = "/classroomqst/downSolutionAttach";
		if (StringTool.isNotNull(explain.personName)) {
			// solutionType "2" marks a solution by a teacher: the name gets the 老师 suffix here and
			// the recommend button is hidden below, while any other value gets 同学.
			if (StringTool.isNotNull(explain.solutionType) && "2".equals(explain.solutionType)) {
				viewHolder.explainName.setText(explain.personName + "老师");
			} else {
				viewHolder.explainName.setText(explain.personName + "同学");
			}
		}
		// Only "1" shows the appointed-state tag; any other non-null value hides it.
		if (explain.isAppoint != null) {
			if ("1".equals(explain.isAppoint)) {
				viewHolder.explainState.setVisibility(View.VISIBLE);
			} else {
				viewHolder.explainState.setVisibility(View.GONE);
			}
		}
		if (explain.approvalNum != null) {
			viewHolder.explainZanMum.setText("点赞:" + explain.approvalNum);
		}
		if (StringTool.isNotNull(explain.solutionContent)) {
			viewHolder.explainInfo.setText(explain.solutionContent);
		} else {
			viewHolder.explainInfo.setText("");
		}
		if (explain.approvalNum != null) {
			viewHolder.explainCommentNum.setText("评论:" + explain.approvalNum);
		}
		if (explain.addTime != null) {
			viewHolder.explainTime.setText(StringTool.stringTimeFormat(explain.addTime));
		}
		if (StringTool.isNotNull(explain.avatarUrl)) {
			// avatarUrl is sent as the pictureId in the download query, not used as a URL itself.
			String picUrl = "http://campus.example:8891/magus" + picUrlStr + "?params={\"token\":"
					+ "\"" + GlobalParams.getUserPassword()
					+ "\",\"pictureId\":\"" + explain.avatarUrl + "\"}";
			viewHolder.iconImg.setImageURI(Uri.parse(picUrl));
		}
		// "1" in isRecommend shows the recommended marker, and the same test below picks the
		// button's label and action.
		if (StringTool.isNotNull(explain.isRecommend) && "1".equals(explain.isRecommend)) {
			viewHolder.recommandImg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.recommandImg.setVisibility(View.GONE);
		}
		// Students never see the recommend button; teachers see it only for solutions whose
		// solutionType is not "2".
		if (!CommonTool.isTeacher()) {
			viewHolder.recommendBtn.setVisibility(View.GONE);
		} else {
			
			if (StringTool.isNotNull(explain.solutionType) && "2".equals(explain.solutionType)) {
				viewHolder.recommendBtn.setVisibility(View.GONE);
			} else {
				viewHolder.recommendBtn.setVisibility(View.VISIBLE);
				if (StringTool.isNotNull(explain.isRecommend) && "1".equals(explain.isRecommend)) {
					viewHolder.recommendBtn.setText("取消推荐");
					// The listener is replaced on every bind because the row may be reused for
					// another solution. It reads studentData when tapped, so it sends the id of
					// whatever bean is at that position at that moment.
					viewHolder.recommendBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							recommendIf.cancleRecommend(studentData.get(position).solutionId);
						}
					});
				} else {
					viewHolder.recommendBtn.setText("推荐");
					viewHolder.recommendBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							recommendIf.recommend(studentData.get(position).solutionId);
						}
					});
				}
			}
		}
		
		
		if (StringTool.isNotNull(explain.solutionPicture)) {
			// The ids are comma-separated. For example, "a,b,c,d,e" gives five entries, so img4 is
			// hidden and the more indicator is shown, while "a,b" keeps img4 visible and clears it
			// below. String.split drops trailing empty entries, so "a,b," yields two.
			String[] picArray = explain.solutionPicture.split(",");
			// The strip is made visible first, and the img1 branch can hide it again.
			viewHolder.imgLay.setVisibility(View.VISIBLE);
			if(picArray.length > 4){
				viewHolder.img4.setVisibility(View.GONE);
				viewHolder.imgMore.setVisibility(View.VISIBLE);
			}else{
				viewHolder.imgMore.setVisibility(View.GONE);
				viewHolder.img4.setVisibility(View.VISIBLE);
			}

			// The displayed image requests the id with an LS prefix, while a tap opens
			// ShowImageActivity with the unprefixed id. If the first entry is empty, the whole
			// strip is hidden, although later entries are still bound.
			if (picArray.length > 0 && StringTool.isNotNull(picArray[0])) {
				// The placeholder and center-crop scale are applied to the hierarchy before the
				// URI is set, so the placeholder shows while the image loads.
				GenericDraweeHierarchy hierarchy = viewHolder.img1.getHierarchy();
		        hierarchy.setPlaceholderImage(R.drawable.article_img);
		        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		        viewHolder.img1.setHierarchy(hierarchy);
				
				String picUrl = "http://campus.example:8891/magus" + picUrlStr + "?params={\"token\":"
						+ "\"" + GlobalParams.getUserPassword()
						+ "\",\"pictureId\":\"" + "LS" +picArray[0] + "\"}";
				
				final String picUrls = "http://campus.example:8891/magus" + picUrlStr + "?params={\"token\":"
						+ "\"" + GlobalParams.getUserPassword()
						+ "\",\"pictureId\":\"" + picArray[0] + "\"}";
				CommonTool.showLog("picUrl --- " + picUrlStr + " LS" + picArray[0]);
				viewHolder.img1.setImageURI(Uri.parse(picUrl));
				viewHolder.img1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(context,
								ShowImageActivity.class);
						i.putExtra("url", picUrls);
						context.startActivity(i);
					}
				});
			} else {
				viewHolder.imgLay.setVisibility(View.GONE);
			}
			if (picArray.length > 1 && StringTool.isNotNull(picArray[1])) {
				GenericDraweeHierarchy hierarchy = viewHolder.img2.getHierarchy();
		        hierarchy.setPlaceholderImage(R.drawable.article_img);
		        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		        viewHolder.img2.setHierarchy(hierarchy);
				String picUrl = "http://campus.example:8891/magus" + picUrlStr + "?params={\"token\":"
						+ "\"" + GlobalParams.getUserPassword()
						+ "\",\"pictureId\":\"" + "LS" + picArray[1] + "\"}";
				final String picUrls = "http://campus.example:8891/magus" + picUrlStr + "?params={\"token\":"
						+ "\"" + GlobalParams.getUserPassword()
						+ "\",\"pictureId\":\"" + picArray[1] + "\"}";
				CommonTool.showLog("picUrl --- " + picUrlStr + " LS" + picArray[1]);
				viewHolder.img2.setImageURI(Uri.parse(picUrl));
				viewHolder.img2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(context,
								ShowImageActivity.class);
						i.putExtra("url", picUrls);
						context.startActivity(i);
					}
				});
			} else {
				// Clearing the image and the listener stops a reused row from showing or opening
				// the previous solution's picture in this slot.
				viewHolder.img2.setImageURI((Uri) null);
				viewHolder.img2.setOnClickListener(null);
			}
			if (picArray.length > 2 && StringTool.isNotNull(picArray[2])) {
				GenericDraweeHierarchy hierarchy = viewHolder.img3.getHierarchy();
		        hierarchy.setPlaceholderImage(R.drawable.article_img);
		        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		        viewHolder.img3.setHierarchy(hierarchy);
				String picUrl = "http://campus.example:8891/magus" + picUrlStr + "?params={\"token\":"
						+ "\"" + GlobalParams.getUserPassword()
						+ "\",\"pictureId\":\"" + "LS" +picArray[2] + "\"}";
				final String picUrls = "http://campus.example:8891/magus" + picUrlStr + "?params={\"token\":"
						+ "\"" + GlobalParams.getUserPassword()
						+ "\",\"pictureId\":\"" + picArray[2] + "\"}";
				CommonTool.showLog("picUrl --- " + picUrlStr + " LS" + picArray[2]);
				viewHolder.img3.setImageURI(Uri.parse(picUrl));
				viewHolder.img3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(context,
								ShowImageActivity.class);
						i.putExtra("url", picUrls);
						context.startActivity(i);
					}
				});
			} else {
				viewHolder.img3.setImageURI((Uri) null);
				viewHolder.img3.setOnClickListener(null);
			}
			// With more than four ids this slot is still loaded and given a listener, but it stays
			// hidden because img4 was set GONE above.
			if (picArray.length > 3 && StringTool.isNotNull(picArray[3])) {
				GenericDraweeHierarchy hierarchy = viewHolder.img4.getHierarchy();
		        hierarchy.setPlaceholderImage(R.drawable.article_img);
		        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		        viewHolder.img4.setHierarchy(hierarchy);
				String picUrl = "http://campus.example:8891/magus" + picUrlStr + "?params={\"token\":"
						+ "\"" + GlobalParams.getUserPassword()
						+ "\",\"pictureId\":\"" + "LS" +picArray[3] + "\"}";
				final String picUrls = "http://campus.example:8891/magus" + picUrlStr + "?params={\"token\":"
						+ "\"" + GlobalParams.getUserPassword()
						+ "\",\"pictureId\":\"" + picArray[3] + "\"}";
				CommonTool.showLog("picUrl --- " + picUrlStr + " LS" + picArray[3]);
				viewHolder.img4.setImageURI(Uri.parse(picUrl));
				viewHolder.img4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(context,
								ShowImageActivity.class);
						i.putExtra("url", picUrls);
						context.startActivity(i);
					}
				});
			} else {
				viewHolder.img4.setImageURI((Uri) null);
				viewHolder.img4.setOnClickListener(null);
			}
		} else {
			// With no picture string the strip is hidden; its thumbnails keep their earlier images
			// but are not visible.
			viewHolder.imgLay.setVisibility(View.GONE);
		}
		
		// Empty listeners keep these areas from passing clicks on to the list row
		viewHolder.imgLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});

		viewHolder.explainInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// info_lay is looked up on every bind instead of being cached in the holder.
		view.findViewById(R.id.info_lay).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return view;
	}
	/**
	 * Implemented by the host screen. cancleRecommend is called when the bean's isRecommend is "1"
	 * and recommend is called otherwise, each with the bean's solutionId.
	 */
	public interface RecommendAction{
		public void cancleRecommend(String sloutionId);
		public void recommend(String sloutionId);
	}
	/**
	 * Child views of one row, found once at inflation and kept as the row's tag.
	 */
	private class ViewHolder{
		public SimpleDraweeView iconImg;
		public TextView explainName;
		public TextView explainState;
		public TextView explainInfo;
		public TextView explainZanMum;
		public TextView explainCommentNum;
		public TextView explainTime;
		public TextView recommendBtn;
		public SimpleDraweeView img1;
		public SimpleDraweeView img2;
		public SimpleDraweeView img3;
		public SimpleDraweeView img4;
		public LinearLayout imgLay;
		public ImageView imgMore;
		public ImageView recommandImg;
	}
}
