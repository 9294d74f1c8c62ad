package com.evmenia.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.login.PasswordLoginActivity;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECDevice;

import host.ActivityShadow;
import host.HostApplication;
import schoolserver.SchoolServer;

/**
 * The shared test base: the school server stand-in runs in-process on the test's own data, the
 * app points at it, and helpers idle the main looper until the replies have arrived.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, shadows = {ActivityShadow.class, ActivityShadow.Group.class, ActivityShadow.Tabs.class})
public abstract class AppTestBase {

    protected static SchoolServer server;

    @BeforeClass
    public static void startServer() {
        // Each module's test data (src/test/resources/data/<module>.json) joins the server's own.
        try (Stream<Path> files = Files.list(Paths.get("src/test/resources/data"))) {
            server = SchoolServer.start(0, files.filter(f -> f.toString().endsWith(".json")).sorted().toArray(Path[]::new));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        GlobalParams.serverUrl = "http://localhost:" + server.port() + "/magus";
        GlobalParams.personBean = null;
    }

    /** Lets the replies to this test's requests land in this test rather than in the next one's start. */
    @After
    public void takeReplies() throws InterruptedException {
        // A screen that keeps asking (a scan, a poll) is not waited for beyond a few seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!repliesTaken() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** True once no request is out (each NetConnect thread waits for work) and the main looper has taken every reply. */
    protected static boolean repliesTaken() {
        shadowOf(Looper.getMainLooper()).idle();
        return netIdle() && shadowOf(Looper.getMainLooper()).isIdle() && netIdle();
    }

    /** A request still in NetConnect's queue is out too: the thread that will take it still waits in getTask. */
    private static boolean netIdle() {
        return netQueue().isEmpty() && Thread.getAllStackTraces().entrySet().stream().filter(e -> "NetConnect".equals(e.getKey().getName()))
                .allMatch(e -> Arrays.stream(e.getValue()).anyMatch(f -> "getTask".equals(f.getMethodName())));
    }

    private static java.util.Queue<Runnable> netQueue() {
        try {
            java.lang.reflect.Field executor = com.evmenia.common.http.NetConnect.class.getDeclaredField("executor");
            executor.setAccessible(true);
            return ((java.util.concurrent.ThreadPoolExecutor) executor.get(null)).getQueue();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds (replies come from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (NullPointerException notYet) {
                // What the condition reads (an adapter, a bean) is set when the reply arrives.
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not met in time");
    }

    /** The intent of the activity started last (taken off the started list), or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in as a user would, through the password login screen; returns the token saved. */
    protected static String login(String user, String password) {
        // A token from an earlier login would end the wait below before this login's reply came.
        SharedPreferencesConfig.saveStringConfig(RuntimeEnvironment.getApplication(), "token", "");
        PasswordLoginActivity screen = start(PasswordLoginActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.login_username_input_et)).setText(user);
        ((EditText) screen.findViewById(R.id.login_yzm_input_et)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(() -> StringTool.isNotNull(GlobalParams.getUserPassword()));
        return GlobalParams.getUserPassword();
    }

    /** Logs in and opens the main screen, which signs the user in to the IM service. */
    protected static void signIn(String card) {
        login(card, "123456");
        // a second login in one test: its reply has come when the account name has changed
        waitFor(() -> card.equals(GlobalParams.getUserName()));
        nextStarted();
        GlobalParams.personBean = null;
        start(MainActivity.class, new Intent());
        waitFor(() -> CCPAppManager.getClientUser() != null && card.equals(CCPAppManager.getClientUser().getUserId())
                && SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
    }
}
