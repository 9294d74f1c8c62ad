/*
 * Shows the details screen of a publicity notice, taking its heading from the serialized Item
 * passed as "im" and filling three scrolling sections from values built in code: a student list, a
 * grid of avatars, and a list of comments that each carry their own avatar list. All the work
 * happens once in init, called from onCreate after the layout is set, so every findViewById here
 * depends on that layout. Each ListView gets its adapter first and only then is passed to
 * ListUtil.getTotalHeightofListView.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.ListUtil;
import com.evmenia.common.view.MyGridview;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.MyGridviewAdapter;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.PublicityDetailsStudentAdapter;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.PublicityMessageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公示详情页面
 */
public class PublicityDetailsActivity extends BaseActivity {

    /**
     * The two LinearLayouts that init switches to software layer rendering.
     */
    private LinearLayout line, line1;
    /**
     * The Item read from the launching Intent, used only for its text_title.
     */
    private Item im;
    private ListView lv,lv_content;
    private List<Item> list;
    private PublicityDetailsStudentAdapter detailsStudentAdapter;
    private TextView title;
    private MyGridview gridview;
    private MyGridviewAdapter myGridviewAdapter;
    private PublicityMessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scholarship_activity_teacher_publicity_details);
        init();
    }

    /**
     * The launching Intent must carry a Serializable Item under "im": getSerializableExtra returns
     * null when the extra is absent, and reading im.text_title below would then throw a
     * NullPointerException.
     */
    public void init() {
        //标题
        TextView textView = (TextView) findViewById(R.id.tv_common_title);
        textView.setText("公示详情");

        //初始化
        im = (Item) getIntent().getSerializableExtra("im");

        line = (LinearLayout) findViewById(R.id.line);
        line1 = (LinearLayout) findViewById(R.id.line1);

        //使用软件层绘制
        line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        line1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Three data-bound views: lv shows students, the grid shows avatar images, and lv_content
        // shows comments.
        lv = (ListView) findViewById(R.id.lv);
        title = (TextView) findViewById(R.id.title);
        title.setText(im.text_title);

        gridview = (MyGridview) findViewById(R.id.noScrollgridview);
        
        lv_content = (ListView) findViewById(R.id.lv_content);

        // Three students, each Item holding a name, a phone and a vote count stored as display
        // text rather than a number.
        list = new ArrayList<Item>();
        Item item1 = new Item();
        item1.name = "张三";
        item1.phone = "1383838438";
        item1.number = "20票";
        list.add(item1);
        Item item2 = new Item();
        item2.name = "李四";
        item2.phone = "1383838438";
        item2.number = "10票";
        list.add(item2);
        Item item3 = new Item();
        item3.name = "王五";
        item3.phone = "1383838438";
        item3.number = "50票";
        list.add(item3);

        detailsStudentAdapter = new PublicityDetailsStudentAdapter(this, list);
        lv.setAdapter(detailsStudentAdapter);
        // Runs only after lv has its adapter, so it works on the adapter's three rows.
        ListUtil.getTotalHeightofListView(lv);

        // Each grid cell is a map with one key "img" holding a drawable resource id; three maps
        // give three cells, all the same image.
        List<Map<String, Object>> data8 = new ArrayList<Map<String, Object>>();
        Map<String, Object> map8 = new HashMap<String, Object>();
        map8.put("img", R.drawable.user_icon_man);
        data8.add(map8);
        Map<String, Object> map9 = new HashMap<String, Object>();
        map9.put("img", R.drawable.user_icon_man);
        data8.add(map9);
        Map<String, Object> map10 = new HashMap<String, Object>();
        map10.put("img", R.drawable.user_icon_man);
        data8.add(map10);
        myGridviewAdapter = new MyGridviewAdapter(this, data8);
        gridview.setAdapter(myGridviewAdapter);
        
        
        // Four avatar lists, one per comment, with 3, 1, 3 and 3 entries from the loop bounds;
        // each map uses the same "img" key as the grid data.
        ArrayList<HashMap<String, Object>> listItem0 = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map0 = null;
        for (int i = 0; i < 3; i++) {
            map0 = new HashMap<String, Object>();
            map0.put("img", R.drawable.user_icon_women);
            listItem0.add(map0);
        }
        
        
        ArrayList<HashMap<String, Object>> listItem1 = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map1 = null;
        for (int i = 0; i < 1; i++) {
            map1 = new HashMap<String, Object>();
            map1.put("img", R.drawable.user_icon_man);
            listItem1.add(map1);
        }
        ArrayList<HashMap<String, Object>> listItem2 = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map2 = null;
        for (int i = 0; i < 3; i++) {
            map2 = new HashMap<String, Object>();
            map2.put("img", R.drawable.user_icon_women);
            listItem2.add(map2);
        }
        
        ArrayList<HashMap<String, Object>> listItem3 = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map3 = null;
        for (int i = 0; i < 3; i++) {
        	map3 = new HashMap<String, Object>();
        	map3.put("img", R.drawable.user_icon_man);
        	listItem3.add(map3);
        }
        
        
        // Each comment is a map with the keys "name", "cotent", "time" and "list", where "list"
        // holds one of the avatar lists above, so comment two gets the single-avatar listItem1.
        // The adapter can only find these values by these exact key strings, so a renamed key must
        // change on both sides. Put order inside a HashMap is irrelevant, as map12 shows.
        List<Map<String, Object>> data5 = new ArrayList<Map<String, Object>>(); 
        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("name", "匿名");
        map6.put("cotent", "张三好有钱,不同意!");
        map6.put("time", "2016-8-01");
        map6.put("list", listItem0);
        data5.add(map6);
        Map<String, Object> map7 = new HashMap<String, Object>();
        map7.put("name", "匿名");
        map7.put("cotent", "我没钱,为什么不是我!");
        map7.put("time", "2016-8-26");
        map7.put("list", listItem1);
        data5.add(map7);
        Map<String, Object> map11 = new HashMap<String, Object>();
        map11.put("name", "匿名");
        map11.put("cotent", "这里面有猫腻,不同意!");
        map11.put("time", "2016-8-20");
        map11.put("list", listItem2);
        data5.add(map11);
        Map<String, Object> map12 = new HashMap<String, Object>();
        map12.put("time", "2016-8-09");
        map12.put("name", "匿名");
        map12.put("cotent", "不发表任何意见,我只静静的看着你们装逼!");
        map12.put("list", listItem3);
        data5.add(map12);
        
        messageAdapter = new PublicityMessageAdapter(this, data5);
        lv_content.setAdapter(messageAdapter);
        // Called after lv_content gets its adapter, matching the order used for lv.
        ListUtil.getTotalHeightofListView(lv_content);
    }

}
