/*
 * Shows a full-screen, swipeable pager of images whose URIs come in the "imgList" extra, opening
 * at the "index" extra. A row of dots marks the current page. initView creates one dot view and
 * one Fresco SimpleDraweeView per URI in the same loop, so dot i and page i share an index. The
 * page listener turns the previous dot white and the new one blue, and remembers the new position
 * in dotsItem.
 */
package com.evmenia.myschool.corporation.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class BBSImagePager extends BaseActivity {
    private ViewPager viewPager;
    private BBSImagePagerAdapter adapter;
    private List<String> list;
    private List<SimpleDraweeView> views;
    /**
     * dotsItem is the position of the dot that is currently blue, kept so the listener knows which
     * dot to reset.
     */
    private int dotsItem, index;
    private LinearLayout layout_2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_image_pager);
        findViewById(R.id.bbs_img_pager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dotsItem = 0;
        // initView walks this list directly, so the extra must be present; getStringArrayListExtra
        // returns null when it is absent.
        list = getIntent().getStringArrayListExtra("imgList");
        viewPager = (ViewPager) findViewById(R.id.bbs_img_pager);
        layout_2 = (LinearLayout) findViewById(R.id.bbs_img_bottom_layout);
        views = new ArrayList<>();
        // Defaults to 0, but it must be a valid position in imgList, since its dot is looked up by
        // child index; an empty imgList has no dot even for 0.
        index = getIntent().getIntExtra("index", 0);
        initView();
    }

    private void initView() {
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(this, R.layout.common_dots_view, null);
            layout_2.addView(view);
            SimpleDraweeView picIv = new SimpleDraweeView(this);
            // FIT_CENTER keeps the whole image visible, and the progress bar drawable shows while
            // Fresco loads the URI.
            picIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            picIv.getHierarchy().setProgressBarImage(new ProgressBarDrawable());
            picIv.setImageURI(Uri.parse(list.get(i)));
            views.add(picIv);
        }
        // The starting dot is set by hand because the listener is attached only after
        // setCurrentItem, so no page-selected callback fires for the initial page.
        setBottomDotsBg(index, 1);
        dotsItem = index;
        adapter = new BBSImagePagerAdapter(this, views);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping from page 2 to page 3 turns dot 2 white, turns dot 3 blue and
                // stores 3.
                setBottomDotsBg(dotsItem, 0);
                setBottomDotsBg(position, 1);
                dotsItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Finds the dot by its child position in layout_2, then its common_img_dots image: type 0
     * paints it white and type 1 blue, and any other type leaves it unchanged.
     */
    private void setBottomDotsBg(int position, int type) {
        switch (type) {
            case 0:
                ((ImageView) layout_2.getChildAt(position)
                        .findViewById(R.id.common_img_dots))
                        .setImageResource(R.drawable.dots_white);
                break;
            case 1:
                ((ImageView) layout_2.getChildAt(position)
                        .findViewById(R.id.common_img_dots))
                        .setImageResource(R.drawable.dots_blue);
                break;
        }
    }
}
