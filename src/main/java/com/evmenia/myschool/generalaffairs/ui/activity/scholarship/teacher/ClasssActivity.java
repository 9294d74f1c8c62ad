/*
 * Shows classes as the groups of an expandable list, each with its students as children, and lets
 * the user check single students or a whole class. Every pick is stored as a pair spread over two
 * parallel lists, clname for the class and stname for the student, where index i in both lists
 * forms one pair. Child clicks and group checkbox clicks change the isCheck and isGroupCheckd
 * flags in parentList, update those lists, and then call notifyDataSetChanged so the adapter
 * redraws from the flags. Pressing confirm groups the stored pairs by class, keeping the order in
 * which each class was first picked, and logs the result.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.entity.leave.StuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClasssActivity extends BaseActivity implements View.OnClickListener {

    private ExpandableListView exListView;

    private Item im;
    private StuItem clickedStudent;
    private MyAdapter adapter;
    private HashSet<String> hashSet;
    /**
     * The only data source the adapter reads; each Item is one group, and its stuItems list holds
     * that group's children.
     */
    private List<Item> parentList = new ArrayList<Item>();
    private StuItem stuItem;
    private StuItem stuItem1;
    private StuItem stuItem2;
    private List<StuItem> list = new ArrayList<StuItem>();

    private List<StuItem> list1 = new ArrayList<StuItem>();

    private List<StuItem> list2 = new ArrayList<StuItem>();

    private Context context = this;
    private LinkedHashMap<String, Set<String>> targetData;
    private ArrayList<StuItem> temp;
    private String namel;

    private LinearLayout confirm;
    /**
     * Parallel to stname: the two lists must grow and shrink together, so entry i in one always
     * belongs with entry i in the other.
     */
    private List<String> clname = new ArrayList<String>();
    private LinkedList<String> stname = new LinkedList<String>();
    // <班级 集合<俩个学生>>

    private Map<String, List<String>> mp = new HashMap<String, List<String>>();

    private List<Map<String, List<String>>> mo = new ArrayList<Map<String, List<String>>>();
    /**
     * Scratch list that onClick reuses, both to build per-class index lists and to walk them.
     */
    private List<Integer> index=new ArrayList<>();

    /**
     * init must run before initData, because initData sets the adapter on the exListView that init
     * looks up; setListener then attaches handlers to that same view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.scholarship_activity_teacher_classs_list);
        init();
        initData();
        setListener();

    }

    public void init() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("添加人员");
        exListView = (ExpandableListView) findViewById(R.id.expandable_list);
        confirm = (LinearLayout) findViewById(R.id.confirm);
        // Removes the default expand arrow, so each row shows only its own text and checkbox.
        exListView.setGroupIndicator(null);
        confirm.setOnClickListener(this);
    }

    /**
     * Builds three classes holding two, three and four students, all unchecked. Each Item keeps a
     * reference to its own list rather than a copy, so flags changed through parentList show up
     * directly in the adapter.
     */
    public void initData() {

        stuItem = new StuItem();
        stuItem.stuname = "王1";
        stuItem.isCheck = false;
        list.add(stuItem);

        // The variable is reassigned only after the previous object is in the list, so the list
        // still holds two separate StuItem objects.
        stuItem = new StuItem();
        stuItem.stuname = "王2";
        stuItem.isCheck = false;
        list.add(stuItem);

        stuItem1 = new StuItem();
        stuItem1.stuname = "唐1";
        stuItem1.isCheck = false;
        list1.add(stuItem1);

        stuItem1 = new StuItem();
        stuItem1.stuname = "唐2";
        stuItem1.isCheck = false;
        list1.add(stuItem1);

        stuItem1 = new StuItem();
        stuItem1.stuname = "唐3";
        stuItem1.isCheck = false;
        list1.add(stuItem1);

        stuItem2 = new StuItem();
        stuItem2.stuname = "钟1";
        stuItem2.isCheck = false;
        list2.add(stuItem2);

        stuItem2 = new StuItem();
        stuItem2.stuname = "钟2";
        stuItem2.isCheck = false;
        list2.add(stuItem2);

        stuItem2 = new StuItem();
        stuItem2.stuname = "钟3";
        stuItem2.isCheck = false;
        list2.add(stuItem2);

        stuItem2 = new StuItem();
        stuItem2.stuname = "钟4";
        stuItem2.isCheck = false;
        list2.add(stuItem2);
        im = new Item();
        im.clname = "王班";
        im.isGroupCheckd = false;
        im.stuItems = list;
        parentList.add(im);
        im = new Item();
        im.clname = "唐班";
        im.isGroupCheckd = false;
        im.stuItems = list1;
        parentList.add(im);
        im = new Item();
        im.clname = "钟班";
        im.isGroupCheckd = false;
        im.stuItems = list2;
        parentList.add(im);

        adapter = new MyAdapter();
        exListView.setAdapter(adapter);
        hashSet = new HashSet<String>();
    }

    private void setListener() {
        // 监听第一级分组是否展开
        exListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Every group expansion replaces hashSet with a new empty set.
                hashSet = new HashSet<String>();
            }
        });

        // 监听第一级分组是否点击
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Returning false leaves the click unhandled, so ExpandableListView runs its
                // default action and expands or collapses the group.
                boolean showGrand = false;
                return showGrand;

            }
        });

        // 监听第二级分组是否点击

        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                clickedStudent = parentList.get(groupPosition).stuItems
                        .get(childPosition);
                boolean wasChecked = clickedStudent.isCheck;

                // Going from unchecked to checked appends one pair, adding to both lists in the
                // same step so their indices stay aligned.
                if (!wasChecked) {
                    CommonTool.showLog("++++" + childPosition);
                    clickedStudent.isCheck = true;
                    clname.add(parentList.get(groupPosition).clname);
                    stname.add(parentList.get(groupPosition).stuItems
                            .get(childPosition).stuname);

                } else {
                    clickedStudent.isCheck = false;
                    // Removes the entry of this class and student at the same index from both
                    // lists, and does nothing if there is none.
                    String cl = parentList.get(groupPosition).clname;
                    String st = parentList.get(groupPosition).stuItems
                            .get(childPosition).stuname;
                    // Both the student and the class must match, so two students with the same
                    // name in different classes are never confused.
                    for (int i = 0; i < stname.size(); i++) {
                        if (st.equals(stname.get(i)) && cl.equals(clname.get(i))) {
                            clname.remove(i);
                            stname.remove(i);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // False means the click is not consumed here; the state change has already been
                // applied above.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Example: clname [A,B,A] with stname [x,y,z] gives classInfoSize {A:[0,2], B:[1]} and
        // then classInfo {A:[x,z], B:[y]}.
        if (v.getId() == R.id.confirm) {

            CommonTool.showLog("学生" + stname + "....."
                    + "班级..." + clname);

            LinkedHashMap<String, List<String>> classInfo = new LinkedHashMap<String, List<String>>();
            // LinkedHashMap keeps classes in the order they were first picked, and the second pass
            // walks them in that same order.
            LinkedHashMap<String, List<Integer>> classInfoSize = new LinkedHashMap<String, List<Integer>>();
            //记录每个班级对应的学生下标
            for (int i = 0; i < clname.size(); i++) {
                if (classInfoSize.containsKey(clname.get(i))) {
                    classInfoSize.get(clname.get(i)).add(i);
                } else {
                    // A new list is created for each class; if one list were shared, all classes
                    // would collect the same indices.
                    index=new ArrayList<>();
                    index.add(i);
                    classInfoSize.put(clname.get(i), index);
                }
            }


            //把班级和对应的学生组合再一起
            for(Map.Entry<String, List<Integer>> entry: classInfoSize.entrySet()){
                index=entry.getValue();
                List<String> nameList_=new ArrayList<>();

                for (Integer integer : index) {
                    // The indices came from clname, so they are valid in stname only because the
                    // two lists always have the same size.
                    nameList_.add(stname.get(integer));
                }
                classInfo.put(entry.getKey(), nameList_);

            }

            // Prints each class name, followed by its students one per line.
            for(Map.Entry<String, List<String>> entry: classInfo.entrySet()){
                System.out.println(entry.getKey());
                for(int i=0;i<entry.getValue().size();i++){
                    System.out.println(entry.getValue().get(i));
                }
            }
            CommonTool.showLog("最后的数据...." + classInfo.toString());
        }
    }


    /**
     * One holder type serves both row kinds, and only the two fields that match the inflated
     * layout are filled.
     */
    private class ViewHolder {
        TextView groupText;
        CheckBox groupBox;
        TextView childText;
        CheckBox childBox;
    }

    /**
     * Reads parentList directly at every call, so changes to the model show up after
     * notifyDataSetChanged without copying any data.
     */
    private class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return parentList.get(groupPosition).stuItems.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            // The child id is just the position inside its group, so it is unique within a group
            // but not across groups.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row keeps its holder in the view tag, which avoids repeated findViewById
            // lookups.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = View.inflate(context,
                        R.layout.scholarship_adapter_teacher_listview_item, null);
                holder.childText = (TextView) convertView
                        .findViewById(R.id.id_text);
                holder.childBox = (CheckBox) convertView
                        .findViewById(R.id.id_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.childText.setText(parentList.get(groupPosition).stuItems
                    .get(childPosition).stuname);
            // The checkbox is set on every bind, because a recycled row still shows the state of
            // whatever student it displayed before.
            boolean isChecked = parentList.get(groupPosition).stuItems.get(childPosition).isCheck;
            if (!isChecked) {
                holder.childBox.setChecked(false);

            } else {
                holder.childBox.setChecked(true);
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            return parentList.get(groupPosition).stuItems.size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return parentList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {

            return parentList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition,
                                 final boolean isExpanded, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = View
                        .inflate(context, R.layout.scholarship_adapter_teacher_group_item, null);
                holder.groupText = (TextView) convertView
                        .findViewById(R.id.id_group_text);
                holder.groupBox = (CheckBox) convertView
                        .findViewById(R.id.id_group_checkbox);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            holder.groupText.setText(parentList.get(groupPosition).clname);

            // This value is fixed when the row is bound and is captured by the click listener
            // below; after notifyDataSetChanged the row is bound again and gets a listener holding
            // the new value.
            final boolean isGroupCheckd = parentList.get(groupPosition).isGroupCheckd;

            if (!isGroupCheckd) {
                holder.groupBox.setChecked(false);

            } else {
                holder.groupBox.setChecked(true);
            }

            // A new listener is attached at each bind, replacing the previous one, so it always
            // refers to this groupPosition.
            holder.groupBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // v is the checkbox that was clicked; findViewById on a view returns the view
                    // itself when its id matches.
                    CheckBox groupBox = (CheckBox) v
                            .findViewById(R.id.id_group_checkbox);

                    // Toggles the group based on its expanded state at bind time; the check branch
                    // below then expands it again.
                    if (!isExpanded) {
                        exListView.expandGroup(groupPosition);
                    } else {
                        exListView.collapseGroup(groupPosition);
                    }

                    // Checking or unchecking a whole group first drops that group's picks from
                    // both lists.
                    for (int i = clname.size() - 1; i >= 0; i--) {
                        if (clname.get(i).equals(parentList.get(groupPosition).clname)) {
                            clname.remove(i);
                            stname.remove(i);
                        }
                    }
                    mp = new HashMap<String, List<String>>();

                    // Checking a whole class sets every student's flag and appends one pair per
                    // student. For example, a class of three students adds three entries to each
                    // list, replacing any picks that were removed above.
                    if (!isGroupCheckd) {
                        exListView.expandGroup(groupPosition);
                        groupBox.setChecked(true);

                        parentList.get(groupPosition).isGroupCheckd = true;
                        CommonTool.showLog("position" + groupPosition);
                        List<StuItem> list = parentList.get(groupPosition).stuItems;
                        for (StuItem stuItem : list) {
                            stuItem.isCheck = true;
                            clname.add(parentList.get(groupPosition).clname);
                            stname.add(stuItem.stuname);
                        }
                    } else {
                        // Unchecking only clears the flags here, because the loop above has
                        // already removed this class's pairs from both lists.
                        groupBox.setChecked(false);

                        parentList.get(groupPosition).isGroupCheckd = false;
                        List<StuItem> list = parentList.get(groupPosition).stuItems;
                        for (StuItem stuItem : list) {
                            stuItem.isCheck = false;
                        }
                    }
                    adapter.notifyDataSetChanged();

                }
            });

            return convertView;
        }

        @Override
        public boolean hasStableIds() {

            // Reports stable ids even though the ids are plain positions; this is valid only while
            // parentList and the stuItems lists keep their order.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, otherwise the OnChildClickListener set in setListener
            // would never be called.
            return true;
        }

    }
}
