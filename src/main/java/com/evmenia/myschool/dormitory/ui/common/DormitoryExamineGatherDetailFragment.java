/*
 * Fills an inspection summary screen: header texts, deduction and score, safety, service and
 * health score rows, and a photo grid, mostly from event-bus subscriptions. odAfterViews must run
 * before any event is handled, since it creates the photo lists and grid layout and reads the
 * token used in photo URLs. Detail entities are grouped by index type into maps that showMap turns
 * into rows. An info entity fills the header and passes its picture ids to setPhotoData, which
 * hands at most six thumbnails to showPhoto.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.MyBaseFragment;
import com.evmenia.myschool.dormitory.repository.entity.ExamineGatherDetailEntity;
import com.evmenia.myschool.dormitory.repository.entity.ExamineGatherInfoEntity;
import com.evmenia.myschool.dormitory.repository.vo.ExamineGatherDetailVO;
import com.evmenia.myschool.dormitory.util.SyGridLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.Subscriber;

@EFragment(R.layout.dormitory_examine_gather_detail_fragment)
public class DormitoryExamineGatherDetailFragment extends MyBaseFragment{
	@ViewById(R.id.exa_gather_time)
	TextView timeTV;
	@ViewById(R.id.exa_gather_name)
	TextView nameTV;
	@ViewById(R.id.exa_gather_photo)
	RecyclerView photoRV;
	@ViewById(R.id.exa_gather_safe)
	LinearLayout safeLL;
	@ViewById(R.id.exa_gather_service)
	LinearLayout serviceLL;
	@ViewById(R.id.exa_gather_health)
	LinearLayout healthLL;
	@ViewById(R.id.exa_gather_marking)
	TextView markingTV;
	@ViewById(R.id.exa_gather_score)
	TextView scoreTV;
	@ViewById(R.id.exa_gather_title)
	TextView titleTv;
	@ViewById(R.id.exa_gather_photo_more)
	TextView photoMore;
	@ViewById(R.id.exa_gather_bottom_ll)
	LinearLayout bottomLL;
	@ViewById(R.id.exa_gather_house_ll)
	LinearLayout houseLL;
	@ViewById(R.id.exa_gather_house)
	TextView housetv;
	@ViewById(R.id.exa_gather_name_key)
	TextView examiner;
	private ExamineGatherDetailVO vo;
	/**
	 * Full-size URLs, index-aligned with the thumbnail URLs in photoListLS; setPhotoData only
	 * appends to both lists.
	 */
	private ArrayList<String> photoList;
	private ArrayList<String> photoListLS;
	private String token;
	@AfterViews
	void odAfterViews(){
		photoList=new ArrayList<String>();
		photoListLS=new ArrayList<String>();
		RecyclerView.LayoutManager layoutManager=new SyGridLayoutManager(getContext(),3);
		photoRV.setLayoutManager(layoutManager);
		token=GlobalParams.getUserPassword();
		// A missing userType counts as 0 and leaves the bottom bar as the layout sets it; any
		// other value shows it.
		int type=getArguments().getInt("userType", 0);
		if (type != 0) {
			bottomLL.setVisibility(View.VISIBLE);
		}
	}
	@UiThread
	void showGUI(){
		timeTV.setText(vo.getTime());
		nameTV.setText(vo.getExaminer());
		// Throws NumberFormatException unless getMarking() is numeric; one decimal is kept, so
		// 1.26 shows as "1.3".
		double mark=Double.parseDouble(vo.getMarking());
		DecimalFormat df=new DecimalFormat("0.0");
		markingTV.setText(""+df.format(mark));
		scoreTV.setText(vo.getScore());
		showMap(vo.getSafe(),safeLL);
		showMap(vo.getService(),serviceLL);
		showMap(vo.getHealth(),healthLL);
		clearBottomLine();
	}
	/**
	 * Adds one row per entry without clearing the layout, so a repeated call appends more rows;
	 * row order follows the map's iteration, which is unspecified for the HashMap from getMap.
	 */
	private void showMap(Map<String,Double> map,LinearLayout layout){
		for(String key:map.keySet()){
			View view=View.inflate(getContext(), R.layout.dormitory_examine_gather_detail_item, null);
			TextView name=(TextView)view.findViewById(R.id.dormitory_examine_gather_item_name);
			TextView score=(TextView)view.findViewById(R.id.dormitory_examine_gather_item_score);
			ImageView line=(ImageView)view.findViewById(R.id.dormitory_examine_gather_line);
			line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			name.setText(key);
			score.setText(map.get(key).toString());
			layout.addView(view);
		}	
	}
	/**
	 * Hides only the last health row's divider; with no health rows it does nothing.
	 */
	private void clearBottomLine(){
		if (healthLL.getChildCount()>0) {
			ImageView line=(ImageView)healthLL.getChildAt(healthLL.getChildCount()-1).findViewById(R.id.dormitory_examine_gather_line);
			line.setVisibility(View.GONE);
		}
	}
	/**
	 * Index type "2" goes to safety, "1" to service and "3" to health; entities of any other type
	 * are dropped.
	 */
	@Subscriber
	private void getDataResp(List<ExamineGatherDetailEntity> entity){
		showMap(getMap(entity,"2"),safeLL);
		showMap(getMap(entity,"1"),serviceLL);
		showMap(getMap(entity,"3"),healthLL);
		clearBottomLine();
	}
	/**
	 * A null index type throws here; if two entities share an index name, the later score replaces
	 * the earlier one.
	 */
	private Map<String,Double> getMap(List<ExamineGatherDetailEntity> entity,String index){
		Map<String,Double> map=new HashMap<String,Double>();
		for(ExamineGatherDetailEntity i:entity){
			if (i.getIndexType().equals(index)) {
				map.put(i.getIndexName(), i.getScore());
			}
		}
		return map;
	}
	
	@Subscriber
	private void getAdminSelfCheckResp(ExamineGatherInfoEntity entity){
		DecimalFormat df = new DecimalFormat("0.0");
		markingTV.setText(""+df.format(entity.getDeduct()));
		scoreTV.setText(""+entity.getGoal());
		timeTV.setText(entity.getCheckStarttime());
		nameTV.setText(entity.getPersons());//人员
		titleTv.setText(entity.getCheckTitle());
		// With no picture ids the grid stays empty and the more button stays hidden.
		if (!entity.getPictureName().isEmpty()) {
			setPhotoData(entity.getPictureName());
		}
	}
	@UiThread
	void setPhotoData(String uris){
		try {
			// Each id yields a thumbnail URL, with "LS" prefixed to the id, and a full-size URL.
			// With 8 ids, 6 thumbnails go to the grid; with 6 or fewer, all of them do. Any
			// exception is caught and ignored.
			String[] pic=uris.split(",");
			List<String> pics=new ArrayList<String>();
			for(String item:pic){
				String uriLS = "http://app.campus.example:8891/magus/dromcheck/downAttach?params={\"token\":\""+token+"\",\"pictureId\":\""+"LS"+item+"\"}";
				photoListLS.add(uriLS);
				String uri = "http://app.campus.example:8891/magus/dromcheck/downAttach?params={\"token\":\""+token+"\",\"pictureId\":\""+item+"\"}";
				photoList.add(uri);
			}
			if(photoListLS.size()>6){
				for(int i=0;i<6;i++){
					pics.add(photoListLS.get(i));
				}
			}else{
				pics.addAll(photoListLS);
			}
			showPhoto(pics);
		} catch (Exception e) {
		}
	}
	@UiThread
	void showPhoto(List<String> pics){
		// pics is capped at 6, so the full list decides whether "more" is shown
		if (photoListLS.size()>6) {
   		 photoMore.setVisibility(View.VISIBLE);
		}
		DormitoryPhotoShowAdapter photoAdapter=new DormitoryPhotoShowAdapter(pics,getActivity(),photoList);
		photoRV.setAdapter(photoAdapter);
	}
	/**
	 * Sends all thumbnail and full-size URLs, not only the six shown in the grid.
	 */
	@Click(R.id.exa_gather_photo_more)
	void doClickMoreBitmap(){
		Intent in=new Intent(getActivity(),CommonPhotoGridActivity.class);
		in.putStringArrayListExtra("list", photoListLS);
		in.putStringArrayListExtra("bigList", photoList);
		startActivity(in);
	}
	/**
	 * Swaps the title for the house row showing blockName and replaces the examiner label text.
	 */
	@Subscriber(tag="adminSelfBlockName")
	private void setOtherView(String blockName){
		titleTv.setVisibility(View.GONE);
		houseLL.setVisibility(View.VISIBLE);
		housetv.setText(blockName);
		examiner.setText("值班人");
	}
}
