/*
 * Checks how BaseHandler routes one reply envelope, made of results, result and error, to its
 * overridable hooks. An anonymous subclass records each hook call in calls. Most tests hand a JSON
 * string straight to handleMessage as a Message with what 7. The last two tests go through a real
 * login, or a NetConnect request that fails.
 */
package com.evmenia.common.http;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Message;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.xn.evmenia.ui.activity.login.PasswordLoginActivity;
import com.xn.evmenia.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The envelope paths that every screen's replies go through. */
public class BaseHandlerTest extends AppTestBase {

    /**
     * JUnit makes a new instance for each test, so every test starts with this list empty.
     */
    private final List<String> calls = new ArrayList<>();

    private final BaseHandler handler = new BaseHandler(RuntimeEnvironment.getApplication()) {
        @Override
        public void handleMsg(int what, String detail) {
            calls.add("msg " + what + " " + detail);
        }

        @Override
        public void handNullMsg(int what) {
            calls.add("null " + what);
        }

        @Override
        public void handOthers(int what, Object other) {
            calls.add("others " + other);
        }

        @Override
        public void handleError() {
            calls.add("failed");
        }
    };

    private void reply(String json) {
        // Calling handleMessage directly runs the routing at once on the test thread, with no
        // looper involved.
        handler.handleMessage(Message.obtain(handler, 7, json));
    }

    @Test
    public void resultsComeFirstAndResultGoesToHandOthers() {
        reply("{\"results\":[{\"a\":1}],\"result\":{\"total\":3},\"error\":null}");
        // When both are present, handOthers gets result first, then handleMsg gets the what and
        // the JSON text of results.
        assertEquals("[others {\"total\":3}, msg 7 [{\"a\":1}]]", calls.toString());
    }

    @Test
    public void aResultAloneGoesToHandleMsg() {
        reply("{\"results\":null,\"result\":{\"token\":\"t\"},\"error\":null}");
        assertEquals("[msg 7 {\"token\":\"t\"}]", calls.toString());
    }

    @Test
    public void anEmptyListIsNoData() {
        reply("{\"results\":[],\"result\":null,\"error\":null}");
        // An empty results list with no result calls handNullMsg and shows a "no data" toast.
        assertEquals("[null 7]", calls.toString());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorShowsItsMessage() {
        reply("{\"results\":null,\"result\":null,\"error\":{\"errorCode\":\"app.x\",\"errorMessage\":\"出错了\"}}");
        // An error envelope calls no hook and only shows its errorMessage as a toast.
        assertEquals("[]", calls.toString());
        assertEquals("出错了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBadTokenClearsTheUserAndOpensPasswordLogin() {
        login("S2017001", "123456");
        nextStarted();
        // MainActivity's first request carries this token, and the server rejects it.
        SharedPreferencesConfig.saveStringConfig(RuntimeEnvironment.getApplication(), "token", "not-a-token");
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor(main::isFinishing);
        // A null password counts as cleared, the same as an empty one.
        assertEquals("", GlobalParams.getUserPassword() == null ? "" : GlobalParams.getUserPassword());
        assertEquals(PasswordLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNetworkFailureToastsAndCallsHandleError() {
        // Nothing listens on port 1, so the connection fails and the handler's failure path runs.
        GlobalParams.serverUrl = "http://localhost:1/magus";
        new NetConnect().addNet(new NetParam(RuntimeEnvironment.getApplication(), "/appapi/login", new HashMap<>(), handler, 1));
        waitFor(() -> calls.contains("failed"));
        assertEquals("网络连接错误！", ShadowToast.getTextOfLatestToast());
    }
}
