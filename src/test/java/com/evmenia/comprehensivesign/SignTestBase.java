package com.evmenia.comprehensivesign;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evmenia.common.AppTestBase;
import com.evmenia.common.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Sign-in tests: fresh sign tables for each test, screens opened from their menu rows, Bluetooth on or off. */
public abstract class SignTestBase extends AppTestBase {

    /** A beacon of the class's beacon list in the data (A101: uuid, major 10001, minors 1,2). */
    protected static final String CLASS_BEACON = "fda50693-a4e2-4fb1-afcf-c6eb07647825:10001:2";

    @Before
    public void freshSignTables() throws Exception {
        Map<String, List<Map<String, Object>>> data = new Gson().fromJson(
                Files.readString(Paths.get("src/test/resources/data/comprehensivesign.json")),
                new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        for (String name : new String[] {"coursesign", "studentsign"}) {
            server.table(name).clear();
            server.table(name).addAll(data.get(name));
        }
        server.table("signquestions").clear();
        bluetooth(true);
    }

    @After
    public void noBeacons() {
        System.clearProperty("evmenia.beacons");
    }

    protected static void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    /** Opens the screen that the named menu row of the server names, as the menu grid does. */
    protected static Activity openFromMenu(String menuName) throws Exception {
        Map<String, Object> row = server.table("menu").stream().filter(r -> menuName.equals(r.get("menuName")))
                .findFirst().get();
        BaseActivity from = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Intent intent = from.getForwardIntent((String) row.get("androidParam")).putExtra("title", menuName);
        return startNamed(intent);
    }

    /** Starts the activity that an intent names, as the system would. */
    protected static Activity startNamed(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(cls, intent);
    }

    /** Lets the device clock run (beacon scan rounds, timers) and the replies arrive. */
    protected static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    protected static Map<String, Object> row(String table, String id) {
        return server.table(table).stream().filter(r -> id.equals(r.get("id"))).findFirst().get();
    }
}
