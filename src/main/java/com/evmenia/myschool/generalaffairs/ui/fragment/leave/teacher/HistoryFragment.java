/*
 * Base class for the leave-history tabs. Each subclass passes its period flag to the constructor
 * and subscribes to the EventBus tag of the same name; the lists it receives go through show into
 * the one list that HistoryAdapter reads. Registration spans onCreate to onDestroy, so a post that
 * arrives before the view exists still fills the list and appears once onCreateView attaches the
 * adapter. Tapping a row starts StudentHistoryActivity with the row's class and the same flag.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.StudentHistoryActivity;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * A tab of ClassHistoryActivity: the classes' leave counts over one period (dateFlag), which the
 * activity posts on the EventBus under that flag. A row opens the class's per-student counts.
 */
public abstract class HistoryFragment extends Fragment {
    private final String dateFlag;
    /**
     * The list is final and filled in place, because the adapter and the click listener both hold
     * this same list. Replacing it would leave them reading the old one.
     */
    private final List<Item> list = new ArrayList<Item>();
    /**
     * This stays null until onCreateView runs, which is why show checks it before notifying.
     */
    private HistoryAdapter adapter;

    protected HistoryFragment(String dateFlag) {
        this.dateFlag = dateFlag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView ties the subscription to the fragment's
        // life, not its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leave_fragment_teacher_history, container, false);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        adapter = new HistoryAdapter(getContext(), list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), StudentHistoryActivity.class);
                // position indexes list directly. This matches the adapter's rows because the
                // adapter was given this same list.
                intent.putExtra("classBh", list.get(position).mClass);
                intent.putExtra("dateFlag", dateFlag);
                startActivity(intent);
            }
        });
        return view;
    }

    /** Shows the counts that the activity posted. */
    protected void show(List<Item> items) {
        // Clearing and then adding replaces the whole content, so a repeated post does not
        // duplicate rows. items must not be null, or addAll throws NullPointerException.
        list.clear();
        list.addAll(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
