/*
 * Robolectric tests for the second-hand market. They cover the MytradingActivity home with its
 * pager of lists and its bottom tabs, search and category lists, sorting by price and time, the
 * goods detail with its picture carousel and comments, and publishing. Results are checked against
 * the shgoods and shgoodscomments tables of the test server. Tests sign in as S2017001, drive
 * views, pick lists by their adapter class, and wait with waitFor for counts or toasts.
 * AllGoodsActivity is started with an empty intent after ClasssActivity, so it takes its filter
 * from ClasssActivity, whose static dictDataId and name the sorting test clears.
 */
package com.evmenia.schoollife.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.myschool.corporation.ui.BBSImagePager;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.trading.entity.PopupWindowView;
import com.evmenia.schoollife.trading.entity.ViewFlow;
import com.evmenia.schoollife.trading.ui.activity.AllGoodsActivity;
import com.evmenia.schoollife.trading.ui.activity.ClasssActivity;
import com.evmenia.schoollife.trading.ui.activity.GoodsdetailsActivity;
import com.evmenia.schoollife.trading.ui.activity.MytradingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TradingTest extends AppTestBase {

    @Before
    public void signIn() {
        login("S2017001", "123456");
        // Takes the launch caused by sign-in off the queue, so each test reads only its own
        // started screens.
        nextStarted();
    }

    @Test
    public void theHomeListsTheGoodsAndOpensADetail() {
        MytradingActivity screen = start(MytradingActivity.class, new Intent());
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.viewPager);
        // Several pager pages hold a list with the same id. The newest list is the one whose
        // adapter is a NewsListAdapter.
        ListView[] newest = new ListView[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView lv = pager.getChildAt(i).findViewById(R.id.lv);
                if (lv.getAdapter().getClass() == com.evmenia.schoollife.trading.ui.adapter.NewsListAdapter.class) {
                    newest[0] = lv;
                }
            }
            // Waits for at least two newest items before row 0 is clicked.
            return newest[0] != null && newest[0].getAdapter().getCount() >= 2;
        });
        newest[0].performItemClick(null, 0, 0);
        Intent opened = nextStarted();
        assertEquals(GoodsdetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The goodsid extra must equal the goodsId of the Push in the clicked row.
        assertEquals(((com.evmenia.schoollife.trading.entity.Push) newest[0].getItemAtPosition(0)).goodsId, opened.getStringExtra("goodsid"));
    }

    @Test
    public void theFirstTabBringsBackTheFirstPageAfterASwipe() {
        MytradingActivity screen = start(MytradingActivity.class, new Intent());
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.viewPager);
        long t = android.os.SystemClock.uptimeMillis();
        // The swipe starts at 90% of the width and moves left by 16% of the width five times,
        // ending at 10%. The up event at 0.9w - 0.8w is also at 10%, 120 ms after the down event,
        // which turns the pager to page 1.
        float x = pager.getWidth() * 0.9f, y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x - pager.getWidth() * 0.16f * i, y, 0));
        }
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x - pager.getWidth() * 0.8f, y, 0));
        assertEquals(1, pager.getCurrentItem());
        // The first tab button must bring the pager back to page 0.
        screen.findViewById(R.id.rb01).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aSearchFindsGoodsWhoseNameHoldsTheWords() {
        MytradingActivity screen = start(MytradingActivity.class, new Intent());
        screen.findViewById(R.id.tab_rb_fenlei).performClick();
        // The category tab's view appears only after the tab is chosen, so the wait polls for the
        // search field.
        waitFor(() -> screen.findViewById(R.id.et_shousuo) != null);
        ((EditText) screen.findViewById(R.id.et_shousuo)).setText("耳机");
        screen.findViewById(R.id.search_search).performClick();
        Intent opened = nextStarted();
        // The search words travel as GOODS_NAME, and only G2 is expected to match 耳机.
        assertEquals("耳机", opened.getStringExtra("GOODS_NAME"));
        start(ClasssActivity.class, opened);
        ListView list = start(AllGoodsActivity.class, new Intent()).findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("G2", ((com.evmenia.schoollife.trading.entity.Goodslist) list.getItemAtPosition(0)).goodsId);
    }

    @Test
    public void thePriceAndTimeListsAreSortedHighestAndNewestFirst() {
        // These static fields keep their values from one test to the next, so they are emptied
        // here to list every goods item.
        ClasssActivity.dictDataId = "";
        ClasssActivity.name = "";
        ListView byPrice = start(com.evmenia.schoollife.trading.ui.activity.PriceGoodsActivity.class, new Intent()).findViewById(R.id.lv);
        ListView byTime = start(com.evmenia.schoollife.trading.ui.activity.TimeGoodsActivity.class, new Intent()).findViewById(R.id.lv);
        waitFor(() -> byPrice.getAdapter().getCount() >= 2 && byTime.getAdapter().getCount() >= 2);
        // Each neighbouring pair must not rise. Prices are compared as numbers and send times in
        // string order.
        for (int i = 1; i < byPrice.getAdapter().getCount(); i++) {
            com.evmenia.schoollife.trading.entity.Goodslist a = (com.evmenia.schoollife.trading.entity.Goodslist) byPrice.getItemAtPosition(i - 1);
            com.evmenia.schoollife.trading.entity.Goodslist b = (com.evmenia.schoollife.trading.entity.Goodslist) byPrice.getItemAtPosition(i);
            assertTrue(Double.parseDouble(a.goodsPrice) >= Double.parseDouble(b.goodsPrice));
            a = (com.evmenia.schoollife.trading.entity.Goodslist) byTime.getItemAtPosition(i - 1);
            b = (com.evmenia.schoollife.trading.entity.Goodslist) byTime.getItemAtPosition(i);
            assertTrue(a.sendTime.compareTo(b.sendTime) >= 0);
        }
    }

    @Test
    public void aCategoryOpensItsGoodsList() {
        MytradingActivity screen = start(MytradingActivity.class, new Intent());
        screen.findViewById(R.id.tab_rb_fenlei).performClick();
        waitFor(() -> {
            GridView grid = screen.findViewById(R.id.gridview);
            return grid != null && grid.getAdapter().getCount() == 2;
        });
        GridView grid = screen.findViewById(R.id.gridview);
        grid.performItemClick(null, 1, 0);
        Intent opened = nextStarted();
        assertEquals(ClasssActivity.class.getName(), opened.getComponent().getClassName());
        // Grid item 1 carries category C2, and G2 is that category's only goods item.
        assertEquals("C2", opened.getStringExtra("DICT_DATA_ID"));
        assertEquals("分类商品", ((TextView) start(ClasssActivity.class, opened).findViewById(R.id.tv_common_title)).getText().toString());

        AllGoodsActivity goods = start(AllGoodsActivity.class, new Intent());
        ListView list = goods.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("G2", ((com.evmenia.schoollife.trading.entity.Goodslist) list.getItemAtPosition(0)).goodsId);
    }

    @Test
    public void theDetailShowsTheGoodsPicturesAndComments() {
        GoodsdetailsActivity detail = start(GoodsdetailsActivity.class, new Intent().putExtra("goodsid", "G1"));
        waitFor(() -> "高等数学".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
        assertEquals("2024-05-01", ((TextView) detail.findViewById(R.id.time)).getText().toString());
        ViewFlow flow = detail.findViewById(R.id.viewFlow_shop);
        // Goods G1 has two pictures, so the carousel adapter counts 2, and its comment list holds
        // 2 rows.
        assertEquals(2, flow.getAdapter().getCount());
        ListView list = detail.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 2);

        // Clicking the picture on show opens the image pager with the full list of 2 URLs.
        flow.getSelectedView().performClick();
        Intent opened = nextStarted();
        assertEquals(BBSImagePager.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getStringArrayListExtra("imgList").size());
    }

    @Test
    public void aCommentIsSentAsTheUser() {
        GoodsdetailsActivity detail = start(GoodsdetailsActivity.class, new Intent().putExtra("goodsid", "G2"));
        detail.findViewById(R.id.postBtn).performClick();
        // The comment input is reached through the static PopupWindowView.text, so postBtn is
        // clicked first to show the popup.
        PopupWindowView.text.setText("便宜点吗");
        ((android.view.View) PopupWindowView.text.getRootView().findViewById(R.id.OK)).performClick();
        waitFor(() -> ShadowToast.showedToast("留言成功"));
        // containsValue checks only that the text is stored, whichever column holds it.
        assertTrue(server.table("shgoodscomments").stream().anyMatch(r -> "S2017001".equals(r.get("card"))
                && r.containsValue("便宜点吗")));
        // The list reloads from page 1 and shows the comment under the header.
        ListView list = detail.findViewById(R.id.lv);
        // The new comment must sit at position 1.
        waitFor(() -> list.getAdapter().getCount() == 2
                && "便宜点吗".equals(((com.evmenia.schoollife.trading.entity.GoodsCommentList) list.getItemAtPosition(1)).commentInfo));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        GoodsdetailsActivity detail = start(GoodsdetailsActivity.class, new Intent().putExtra("goodsid", "G2"));
        detail.findViewById(R.id.postBtn).performClick();
        // Spaces alone count as empty. The refusal comes before any request, so the table size
        // stays as it was.
        PopupWindowView.text.setText("   ");
        int before = server.table("shgoodscomments").size();
        ((android.view.View) PopupWindowView.text.getRootView().findViewById(R.id.OK)).performClick();
        assertEquals("留言不能为空,请输入", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("shgoodscomments").size());
    }

    @Test
    public void publishingGoodsStoresThemOnTheServer() throws java.io.IOException {
        MytradingActivity screen = start(MytradingActivity.class, new Intent());
        screen.findViewById(R.id.tab_rb_faxian).performClick();
        waitFor(() -> {
            android.widget.Spinner s = screen.findViewById(R.id.fabu_class_s);
            // The publish form waits until the category spinner has its two entries. Its first
            // entry, C1, is the category the new goods receive.
            return s != null && s.getAdapter() != null && s.getAdapter().getCount() == 2;
        });
        ((EditText) screen.findViewById(R.id.fabu_title_et)).setText("出台灯");
        ((EditText) screen.findViewById(R.id.fabu_name_et)).setText("护眼台灯");
        ((EditText) screen.findViewById(R.id.fabu_price_et)).setText("abc");
        // The price abc is refused with a toast, and nothing is sent.
        screen.findViewById(R.id.fabu_send_btn).performClick();
        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.fabu_price_et)).setText("30");
        // The picture comes back from the device's picker.
        screen.findViewById(R.id.fabu_pic_img).performClick();
        // The picker's intent is answered by hand with a temporary copy of an app drawable.
        Intent pick = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        java.io.File photo = java.io.File.createTempFile("lamp", ".png");
        java.nio.file.Files.copy(java.nio.file.Paths.get("src/main/res/drawable/article_img.png"), photo.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        org.robolectric.Shadows.shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        // The second send, with price 30 and a picture, must succeed.
        screen.findViewById(R.id.fabu_send_btn).performClick();
        waitFor(() -> ShadowToast.showedToast("发布成功"));
        java.util.Map<String, Object> goods = server.table("shgoods").stream().filter(r -> "护眼台灯".equals(r.get("goodsName"))).findFirst().get();
        assertEquals("C1", goods.get("dictDataId"));
        assertEquals("S2017001", goods.get("card"));
        // Its page shows the day it was sent and its category.
        GoodsdetailsActivity detail = start(GoodsdetailsActivity.class, new Intent().putExtra("goodsid", (String) goods.get("goodsId")));
        waitFor(() -> "护眼台灯".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
        // The time field shows the sending day in yyyy-MM-dd, which for goods posted just now is
        // today's date.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((TextView) detail.findViewById(R.id.time)).getText().toString());
        assertEquals("书籍", ((TextView) detail.findViewById(R.id.classs)).getText().toString());
        // Its picture is the carousel's one page.
        ViewFlow flow = detail.findViewById(R.id.viewFlow_shop);
        assertEquals(1, flow.getAdapter().getCount());
        // The single carousel item's URL must equal the firstGoodsUrl stored on the server.
        assertEquals(goods.get("firstGoodsUrl"),
                ((com.evmenia.schoollife.trading.entity.SecondHandGoodsPictureUrl) flow.getAdapter().getItem(0)).goodsUrl);
    }
}
