/*
 * Shows one dormitory's inspection result as three lists of label-value rows (scores, summary and
 * problems) plus a photo grid. Each part is filled by its own tagged event, delivered on the main
 * thread. doAfterViews must run before setPhotoRvList, since it gives the grid a three-column
 * layout manager. Problem rows keep the item layout's divider on a software layer, while score and
 * summary rows get a thin solid one.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.MyBaseFragment;
import com.evmenia.myschool.dormitory.util.DormitoryUitl;
import com.evmenia.myschool.dormitory.util.SyGridLayoutManager;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

//各宿舍考评
@EFragment(R.layout.dormitory_examine_room_fragment)
public class DormitoryExamineRoomFragment extends MyBaseFragment{
	@ViewById(R.id.exa_room_score_ll)
	LinearLayout score;
	@ViewById(R.id.exa_room_summary_ll)
	LinearLayout summary;
	@ViewById(R.id.exa_room_problem_ll)
	LinearLayout problem;
	@ViewById(R.id.exa_room_photo_rv)
	RecyclerView photoRv;
	@AfterViews
	void doAfterViews(){
		GridLayoutManager layoutManager=new SyGridLayoutManager(getActivity(), 3);
		photoRv.setLayoutManager(layoutManager);
	}	
	
	/**
	 * Clears the layout first, so each event replaces the rows rather than adding to them; a null
	 * value in the map throws on toString.
	 */
	private void showMap(Map<String,String> map,LinearLayout layout,boolean dotted){	
		layout.removeAllViews();
		for(String key:map.keySet()){
			View view=View.inflate(getContext(), R.layout.dormitory_examine_gather_detail_item, null);
			TextView name=(TextView)view.findViewById(R.id.dormitory_examine_gather_item_name);
			TextView score=(TextView)view.findViewById(R.id.dormitory_examine_gather_item_score);
			ImageView line=(ImageView)view.findViewById(R.id.dormitory_examine_gather_line);
			name.setText(key);
			score.setText(map.get(key).toString());
			if (dotted) {
				line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}else {
				// Solid case: the divider is shrunk to 1 pixel tall and painted black instead of
				// keeping the item layout's own look.
				ViewGroup.LayoutParams params=line.getLayoutParams();
				params.height=1;
				line.setLayoutParams(params);
				line.setBackgroundColor(Color.BLACK);
			}
			layout.addView(view);
		}	
	}
	/**
	 * ThreadMode.MAIN delivers on the main thread, so these handlers may touch views directly.
	 */
	@Subscriber(mode = ThreadMode.MAIN,tag="setProblemMap")
	private void setProblemMap(Map<String,String> map){	
		showMap(map,problem,true);
	}
	@Subscriber(mode = ThreadMode.MAIN,tag="setScoreMap")
	private void setScoreMap(Map<String,String> map){	
		showMap(map,score,false);
	}
	@Subscriber(mode = ThreadMode.MAIN,tag="setSummaryMap")
	private void setSummaryMap(Map<String,String> map){	
		showMap(map,summary,false);
	}
	@Subscriber(mode = ThreadMode.MAIN,tag="setPhotoRvList")
	private void setPhotoRvList(String uris){
		// The full-size and thumbnail lists both come from the same uris string and are passed to
		// the adapter as a pair.
		List<String> list=DormitoryUitl.imgGetUris(uris);		
		List<String> lsList=DormitoryUitl.imgGetLSUris(uris);
		DormitoryPhotoShowAdapter adapter=new DormitoryPhotoShowAdapter(lsList, getActivity(), list);
		photoRv.setAdapter(adapter);
	}
}
