/*
 * Tests the carrier-operator screens. The portal sends a user without a token to the password
 * login, and with a token loads a web page whose URL ends with that token. The test then fetches
 * the page through an HTTP proxy at the server's port. The sign calendar, rules and exchange
 * screens are checked against the server's operatorusers, operatorconverts and captchas tables.
 * The exchange screen both refuses a package dearer than the coin balance and binds a missing
 * phone number with an SMS code.
 */
package com.evmenia.myschool.carrieroperator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.myschool.R;
import com.evmenia.myschool.carrieroperator.ui.activity.CarrieroperatorActivity;
import com.evmenia.myschool.carrieroperator.ui.activity.ExchangeActivity;
import com.evmenia.myschool.carrieroperator.ui.activity.RuloInfoActivity;
import com.evmenia.myschool.carrieroperator.ui.activity.SignInfoActivity;
import com.xn.evmenia.ui.activity.login.PasswordLoginActivity;


import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CarrierOperatorTest extends AppTestBase {

    /**
     * True when any exchange row on the server names the product, so a refused exchange must leave
     * no row.
     */
    private static boolean exchanged(String productId) {
        return server.table("operatorconverts").stream().anyMatch(r -> productId.equals(r.get("productId")));
    }

    @Test
    public void withoutATokenThePortalOpensThePasswordLogin() {
        // An empty saved token is enough to make the portal go to the login.
        SharedPreferencesConfig.saveStringConfig(RuntimeEnvironment.getApplication(), "token", "");
        CarrieroperatorActivity screen = start(CarrieroperatorActivity.class, new Intent());
        assertEquals(PasswordLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The portal finishes itself after starting the login.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePortalLoadsTheOperatorPageWithTheToken() throws Exception {
        // login returns the token, which the portal must append to the page URL.
        String token = login("S2017001", "123456");
        nextStarted();
        CarrieroperatorActivity screen = start(CarrieroperatorActivity.class, new Intent());
        WebView web = screen.findViewById(R.id.webveiw);
        // Only the end of the URL is compared, so the host part is free.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/open_static/operator/index.html?token=" + token));
        // the page is served to the device, whose proxy setting reaches the stand-in
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl())
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", server.port())));
        // The page body is read as UTF-8 and must contain android.close().
        assertEquals("text/html", page.getContentType());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("android.close()"));
    }

    @Test
    public void theSignCalendarShowsCoinsAndCountsAndOpensRulesAndExchange() {
        login("S2017001", "123456");
        SignInfoActivity screen = start(SignInfoActivity.class, new Intent());
        TextView coins = screen.findViewById(R.id.myCoin);
        TextView count = screen.findViewById(R.id.signCount);
        // the exchange test may have spent coins already: the server's count is the one to show
        String mine = server.table("operatorusers").stream().filter(r -> "S2017001".equals(r.get("card")))
                .map(r -> String.valueOf(r.get("integrationCount"))).findFirst().get();
        // The coin count from the server and the sign count come in together. Waiting on both
        // keeps either assertion from running before the reply.
        waitFor(() -> mine.equals(coins.getText().toString()) && "15天".equals(count.getText().toString()));
        assertEquals("3天", ((TextView) screen.findViewById(R.id.signContinuous)).getText().toString());
        // The parent of the coin count must be visible, not just the count's own view.
        assertEquals(View.VISIBLE, ((View) coins.getParent()).getVisibility());
        // The rules and exchange buttons only start their screens. Each started intent is taken in
        // order.
        screen.findViewById(R.id.btn_rule).performClick();
        assertEquals(RuloInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.btn_exchange).performClick();
        assertEquals(ExchangeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theRulesShowTheServersText() {
        login("S2017001", "123456");
        RuloInfoActivity screen = start(RuloInfoActivity.class, new Intent());
        TextView rules = screen.findViewById(R.id.rule_info);
        // The rules come from the server, so the check waits for their opening text.
        waitFor(() -> rules.getText().toString().startsWith("每日签到可得10金币"));
    }

    @Test
    public void aPackageWithinTheCoinsIsExchangedAndOneBeyondThemIsRefused() {
        login("S2017001", "123456");
        ExchangeActivity screen = start(ExchangeActivity.class, new Intent());
        // the coins and the packages come in separate replies
        waitFor(() -> screen.findViewById(R.id.submit).isEnabled()
                && ((BaseAdapter) ReflectionHelpers.getField(screen, "mAdapter")).getCount() == 2);
        // A submit with no package chosen is refused with a toast.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        // Package 1 costs more coins than the student has, so the exchange is refused and no row
        // is written.
        screen.itemClick(null, 1);
        screen.findViewById(R.id.submit).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(exchanged("P2"));
        screen.itemClick(null, 0);
        // Choosing package 0 shows its price of 100 coins, within the balance.
        assertEquals("所需金币数：100", ((TextView) screen.findViewById(R.id.select_exchange_coin)).getText().toString());
        screen.findViewById(R.id.submit).performClick();
        // A successful exchange finishes the screen after the server records the row.
        waitFor(screen::isFinishing);
        assertTrue(exchanged("P1"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAPhoneTheExchangeBindsOneByAnSmsCode() {
        login("S2017001", "123456");
        // With the saved phone blanked, submitting opens the phone-binding dialog instead of
        // exchanging.
        SharedPreferencesConfig.saveStringConfig(RuntimeEnvironment.getApplication(), "phone", "");
        ExchangeActivity screen = start(ExchangeActivity.class, new Intent());
        waitFor(() -> screen.findViewById(R.id.submit).isEnabled());
        screen.findViewById(R.id.submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone)).setText("13312345678");
        // The count button requests a code. The wait ends once the server holds a code row for
        // this card and the typed number.
        dialog.findViewById(R.id.count).performClick();
        // the code goes to the number typed
        waitFor(() -> server.table("captchas").stream().anyMatch(c -> "S2017001".equals(c.get("card")) && "13312345678".equals(c.get("phone"))));
        ((EditText) dialog.findViewById(R.id.code)).setText("000000x");
        dialog.findViewById(R.id.confirm).performClick();
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertEquals("", GlobalParams.getUserPhone());
        // Reads the real code the server stored for this card.
        String code = (String) server.table("captchas").stream().filter(c -> "S2017001".equals(c.get("card"))).findFirst().get().get("code");
        ((EditText) dialog.findViewById(R.id.code)).setText(code);
        dialog.findViewById(R.id.confirm).performClick();
        // Once the right code is accepted, the phone is saved and the dialog closes.
        waitFor(() -> "13312345678".equals(GlobalParams.getUserPhone()));
        assertFalse(dialog.isShowing());
    }
}
