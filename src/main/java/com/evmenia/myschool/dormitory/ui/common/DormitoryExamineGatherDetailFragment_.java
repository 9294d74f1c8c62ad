/*
 * Extends DormitoryExamineGatherDetailFragment with the view lookup, click wiring, main-thread
 * posting and argument building that its annotations declare. onCreate registers this instance as
 * a view-change listener, and onViewCreated then triggers onViewChanged. That method binds every
 * annotated view field, attaches the more-photos click and only then calls odAfterViews. The three
 * main-thread methods post the parent's body instead of running it inline, and onDestroyView drops
 * every view reference.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DormitoryExamineGatherDetailFragment_
    extends DormitoryExamineGatherDetailFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_ register this instance on the fragment's own notifier;
        // restoring the previous one afterwards leaves the process-wide current notifier as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in onViewChanged at
        // those times yield null fields.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the annotated layout when the parent class supplies no view;
        // attachToRoot is false because the fragment manager adds the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dormitory_examine_gather_detail_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the views be collected while the fragment instance lives on, for
        // example on the back stack; they are bound again on the next onViewChanged.
        contentView_ = null;
        timeTV = null;
        nameTV = null;
        photoRV = null;
        safeLL = null;
        serviceLL = null;
        healthLL = null;
        markingTV = null;
        scoreTV = null;
        titleTv = null;
        photoMore = null;
        bottomLL = null;
        houseLL = null;
        housetv = null;
        examiner = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so the lookups in onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DormitoryExamineGatherDetailFragment_ .FragmentBuilder_ builder() {
        return new DormitoryExamineGatherDetailFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        timeTV = ((TextView) hasViews.findViewById(R.id.exa_gather_time));
        nameTV = ((TextView) hasViews.findViewById(R.id.exa_gather_name));
        photoRV = ((RecyclerView) hasViews.findViewById(R.id.exa_gather_photo));
        safeLL = ((LinearLayout) hasViews.findViewById(R.id.exa_gather_safe));
        serviceLL = ((LinearLayout) hasViews.findViewById(R.id.exa_gather_service));
        healthLL = ((LinearLayout) hasViews.findViewById(R.id.exa_gather_health));
        markingTV = ((TextView) hasViews.findViewById(R.id.exa_gather_marking));
        scoreTV = ((TextView) hasViews.findViewById(R.id.exa_gather_score));
        titleTv = ((TextView) hasViews.findViewById(R.id.exa_gather_title));
        photoMore = ((TextView) hasViews.findViewById(R.id.exa_gather_photo_more));
        bottomLL = ((LinearLayout) hasViews.findViewById(R.id.exa_gather_bottom_ll));
        houseLL = ((LinearLayout) hasViews.findViewById(R.id.exa_gather_house_ll));
        housetv = ((TextView) hasViews.findViewById(R.id.exa_gather_house));
        examiner = ((TextView) hasViews.findViewById(R.id.exa_gather_name_key));
        // Skips the listener when the layout has no more button, so no call is made on null.
        if (photoMore!= null) {
            photoMore.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DormitoryExamineGatherDetailFragment_ .this.doClickMoreBitmap();
                }

            }
            );
        }
        // Called last, so odAfterViews sees every view field already bound.
        odAfterViews();
    }

    @Override
    void showGUI() {
        // Posts the parent's body to the main thread with no delay instead of running it inline,
        // even when already on that thread, so it runs after the current message.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DormitoryExamineGatherDetailFragment_.super.showGUI();
            }
        }
        , 0);
    }

    @Override
    void showPhoto(final List<String> pics) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DormitoryExamineGatherDetailFragment_.super.showPhoto(pics);
            }
        }
        , 0);
    }

    @Override
    void setPhotoData(final String uris) {
        // Because setPhotoData and the showPhoto it calls are both posted, the grid is filled two
        // main-thread messages after the event.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DormitoryExamineGatherDetailFragment_.super.setPhotoData(uris);
            }
        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DormitoryExamineGatherDetailFragment_ .FragmentBuilder_ , DormitoryExamineGatherDetailFragment>
    {


        @Override
        public DormitoryExamineGatherDetailFragment build() {
            // Builds the subclass, not the plain parent, so the binding above applies, and
            // attaches the arguments that odAfterViews reads.
            DormitoryExamineGatherDetailFragment_ fragment_ = new DormitoryExamineGatherDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
