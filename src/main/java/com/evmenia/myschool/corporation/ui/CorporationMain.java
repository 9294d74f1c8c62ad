/*
 * Hosts three bottom tabs (faxian, shetuan, my), each backed by one fragment that is created
 * lazily and placed in the corporationmain container. Tab taps and results from launched screens
 * both go through addOrShowFragment. It hides the fragment in currentFragment and then adds or
 * shows the chosen one. The caller then repaints all three icons and labels so that only the
 * chosen tab is highlighted. currentFragment is the shared state that links these paths, so
 * initview must set it before any switch, because every switch hides it.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.fagment.FaXianFragment;
import com.evmenia.myschool.corporation.fagment.MyFragment;
import com.evmenia.myschool.corporation.fagment.SheTuanFragment;

/**
 * 社团界面主包
 */
public class CorporationMain extends BaseActivity {//实现了fragment的切换
    /**
     * Request codes checked in onActivityResult. On RESULT_OK, FAXIN_VALUE (1011) brings up the
     * faxian tab and MYCORPORATION_VALUE (1012) brings up the shetuan tab; a screen started with
     * any other code leaves the tabs as they are.
     */
    public static final int FAXIN_VALUE = 1011, MYCORPORATION_VALUE = 1012;

    /**
     * Clickable containers of the three tabs; each gets its own MyOnClickListener, which tells
     * them apart by view id.
     */
    private LinearLayout lin_faxian,lin_shetuan,lin_my;
    /**
     * Tab icons and labels, repainted together on every switch: the chosen tab gets its drawable
     * ending in 1 and its own color, and the other two get the plain drawable and gray07.
     */
    private ImageView btn_tab_bottom_faxian,btn_tab_bottom_shetuan,btn_tab_bottom_my;
    private TextView tv_bottom_faxian,tv_bottom_shetuan,tv_bottom_my;

    /**
     * One instance per tab, created on first use and then reused, so switching back shows the same
     * fragment rather than a new one.
     */
    private Fragment faXianFragment;
    private Fragment sheTuanFragment;
    private Fragment myFragment;
    /**
     * Fragment now visible; addOrShowFragment hides it before showing another and compares against
     * it to skip re-selecting the visible tab.
     */
    private Fragment currentFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are not restored: initview adds the first tab again, as the tab bar
        // shows it.
        super.onCreate(null);
        setContentView(R.layout.activity_corporationmain);
        initview();
    }

    private void initview() {
        lin_faxian=(LinearLayout)findViewById(R.id.lin_faxian);
        lin_shetuan=(LinearLayout)findViewById(R.id.lin_shetuan);
        lin_my=(LinearLayout)findViewById(R.id.lin_my);
        btn_tab_bottom_faxian=(ImageView)findViewById(R.id.btn_tab_bottom_faxian);
        btn_tab_bottom_shetuan=(ImageView)findViewById(R.id.btn_tab_bottom_shetuan);
        btn_tab_bottom_my=(ImageView)findViewById(R.id.btn_tab_bottom_my);

        tv_bottom_faxian=(TextView)findViewById(R.id.tv_bottom_faxian);
        tv_bottom_shetuan=(TextView)findViewById(R.id.tv_bottom_shetuan);
        tv_bottom_my=(TextView)findViewById(R.id.tv_bottom_my);

        lin_faxian.setOnClickListener(new MyOnClickListener());
        lin_shetuan.setOnClickListener(new MyOnClickListener());
        lin_my.setOnClickListener(new MyOnClickListener());

        // Records the first tab as current, so the first switch away from it has a fragment to
        // hide.
        if (faXianFragment==null){
            faXianFragment=new FaXianFragment();
        }
        if (!faXianFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.corporationmain, faXianFragment).commit();
            currentFragment = faXianFragment;
        }
    }


    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each branch creates its tab's fragment if needed, switches to it, then repaints all
            // three icons and labels. Repainting all three, not only the new one, clears the
            // highlight of the tab chosen before. The highlight color differs per tab: green for
            // faxian, red1 for shetuan, blue02 for my.
            if (v.getId()==R.id.lin_faxian){
                if (faXianFragment==null){
                    faXianFragment=new FaXianFragment();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), faXianFragment);
                btn_tab_bottom_faxian.setImageDrawable(getResources().getDrawable(R.drawable.im_faxian1));
                btn_tab_bottom_shetuan.setImageDrawable(getResources().getDrawable(R.drawable.im_shetuan));
                btn_tab_bottom_my.setImageDrawable(getResources().getDrawable(R.drawable.im_my));

                tv_bottom_faxian.setTextColor(getResources().getColor(R.color.green));
                tv_bottom_shetuan.setTextColor(getResources().getColor(R.color.gray07));
                tv_bottom_my.setTextColor(getResources().getColor(R.color.gray07));

            }else if (v.getId()==R.id.lin_shetuan){
                if (sheTuanFragment==null){
                    sheTuanFragment=new SheTuanFragment();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), sheTuanFragment);
                btn_tab_bottom_faxian.setImageDrawable(getResources().getDrawable(R.drawable.im_faxian));
                btn_tab_bottom_shetuan.setImageDrawable(getResources().getDrawable(R.drawable.im_shetuan1));
                btn_tab_bottom_my.setImageDrawable(getResources().getDrawable(R.drawable.im_my));

                tv_bottom_faxian.setTextColor(getResources().getColor(R.color.gray07));
                tv_bottom_shetuan.setTextColor(getResources().getColor(R.color.red1));
                tv_bottom_my.setTextColor(getResources().getColor(R.color.gray07));

            }else if (v.getId()==R.id.lin_my){
                if (myFragment==null){
                    myFragment=new MyFragment();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), myFragment);
                btn_tab_bottom_faxian.setImageDrawable(getResources().getDrawable(R.drawable.im_faxian));
                btn_tab_bottom_shetuan.setImageDrawable(getResources().getDrawable(R.drawable.im_shetuan));
                btn_tab_bottom_my.setImageDrawable(getResources().getDrawable(R.drawable.im_my1));

                tv_bottom_faxian.setTextColor(getResources().getColor(R.color.gray07));
                tv_bottom_shetuan.setTextColor(getResources().getColor(R.color.gray07));
                tv_bottom_my.setTextColor(getResources().getColor(R.color.blue02));

            }
        }
    }

    /**
     * Switches the visible fragment in a single commit. Tapping the visible tab returns before any
     * commit, so nothing changes. A fragment not yet in the manager is added to the container on
     * its first visit; later visits only show it. Example: with faxian visible, tapping shetuan
     * hides faxian and adds shetuan; tapping faxian again hides shetuan and shows faxian.
     */
    private void addOrShowFragment(FragmentTransaction transaction,
                                   Fragment fragment) {
        if (currentFragment == fragment)
            return;

        if (!fragment.isAdded()) { // 如果未被注册，则添加到Activity中
            transaction.hide(currentFragment).add(R.id.corporationmain, fragment).commit();
        } else {
            transaction.hide(currentFragment).show(fragment).commit();
        }

        // Updated after the commit so the next switch hides this fragment.
        currentFragment = fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called for every result before the tab handling: the base class marks the state as not
        // saved, so a result delivered before the screen restarts can still switch the tab.
        super.onActivityResult(requestCode, resultCode, data);
        CommonTool.showLog("CorporationMain requestCode ---------------- "+requestCode);
        CommonTool.showLog("CorporationMain resultCode ---------------- "+resultCode);
        // The two branches repeat the faxian and shetuan tap handling, so the returning user lands
        // on that tab with the matching highlight.
        if (resultCode == RESULT_OK) {
            if (requestCode == FAXIN_VALUE){
                if (faXianFragment==null){
                    faXianFragment=new FaXianFragment();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), faXianFragment);
                btn_tab_bottom_faxian.setImageDrawable(getResources().getDrawable(R.drawable.im_faxian1));
                btn_tab_bottom_shetuan.setImageDrawable(getResources().getDrawable(R.drawable.im_shetuan));
                btn_tab_bottom_my.setImageDrawable(getResources().getDrawable(R.drawable.im_my));

                tv_bottom_faxian.setTextColor(getResources().getColor(R.color.green));
                tv_bottom_shetuan.setTextColor(getResources().getColor(R.color.gray07));
                tv_bottom_my.setTextColor(getResources().getColor(R.color.gray07));

            }else if (requestCode == MYCORPORATION_VALUE){
                if (sheTuanFragment==null){
                    sheTuanFragment=new SheTuanFragment();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), sheTuanFragment);
                btn_tab_bottom_faxian.setImageDrawable(getResources().getDrawable(R.drawable.im_faxian));
                btn_tab_bottom_shetuan.setImageDrawable(getResources().getDrawable(R.drawable.im_shetuan1));
                btn_tab_bottom_my.setImageDrawable(getResources().getDrawable(R.drawable.im_my));

                tv_bottom_faxian.setTextColor(getResources().getColor(R.color.gray07));
                tv_bottom_shetuan.setTextColor(getResources().getColor(R.color.red1));
                tv_bottom_my.setTextColor(getResources().getColor(R.color.gray07));

            }
        }
    }
}
