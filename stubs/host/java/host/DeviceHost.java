/*
 * Device host: runs the app under Robolectric as a device would, as a text screen. Its main runs the one
 * Robolectric-run method `session` through JUnitCore: the Application starts (HostApplication), then the
 * launcher activity named in the manifest; the screen is printed as text (each shown view: id name, class,
 * text, indented by depth; list and grid items, dialogs and toasts); then commands are read from standard
 * input, one a line:
 *   click ID [N]      tap the shown view with that id name (the N-th such, from 0, where several show)
 *                     (ID "-" names a shown view that has no id, e.g. an option made in code; a shown text, such
 *                     as a tab's title, names the view that shows it)
 *   long ID [N]       long-press that view
 *   type ID TEXT      put TEXT into that EditText, as typed there (it keeps the focus, as a touch device leaves it
 *                     when a button is tapped); a number N into a RatingBar (its rating), a date yyyy-M-d into
 *                     a DatePicker, a time H:mm into a TimePicker
 *   enter ID          the keyboard's action key (search, send, done...) on that EditText, as its imeOptions name it
 *   item LISTID N     tap the N-th item (from 0) of that list or grid
 *   longitem LISTID N long-press the N-th item of that list or grid
 *   pull ID down|up   drag that view down (refresh a PullToRefreshView) or up (load more)
 *   js NAME.METHOD [ARG]...  call, as the shown page's script would, the METHOD of the JavaScript interface that
 *                     the shown WebView has under NAME (addJavascriptInterface), with those arguments (a WebView is
 *                     printed with the page it loaded and the script the app last ran in it, which no script runs)
 *   scroll LISTID N   scroll that list or grid until its N-th item shows
 *   pick FILE         answer the app's request for a picture (the Gallery screen) as the device's gallery or
 *                     camera would: an image picked (ACTION_PICK / ACTION_GET_CONTENT) is a copy of FILE, given
 *                     as a file Uri; a photo taken (MediaStore.ACTION_IMAGE_CAPTURE) is FILE copied to EXTRA_OUTPUT
 *                     (else its Bitmap in the extra "data"); `back` there answers RESULT_CANCELED
 *   back              press the back key (a shown popup window takes it first)
 *   screen            print the screen again
 *   quit              end
 * Started activities are followed through the manifest (a request for a picture, which the manifest leaves to
 * the device's gallery or camera, opens host.Gallery), finished ones closed, results handed back, and the
 * main looper is run (its clock following real time) until the app's replies have arrived.
 * Usage: java ... host.DeviceHost [--server URL]   (or -Dserver=URL; default: the app's own setting). With a
 * server URL, the hosts that the app names with a port (app.*.example:8891) are reached through it as through a
 * device's HTTP proxy, so the stand-in may run on any port. Embedded activities (TabHost tabs, a
 * LocalActivityManager) run through TabHostShadow and LocalActivityManagerShadow.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, shadows = {TabHostShadow.class, TabHostShadow.Spec.class, LocalActivityManagerShadow.class,
        Gallery.MediaShadow.class, ActivityShadow.class, ActivityShadow.Group.class, ActivityShadow.Tabs.class})
public class DeviceHost {

    public static void main(String[] args) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--server")) {
                System.setProperty("server", args[++i]);
            }
        }
        if (System.getProperty("server") != null && System.getProperty("http.proxyHost") == null) {
            // The device's HTTP proxy setting: hosts that the app names (app.school.example:8891 and the like)
            // reach the server stand-in on its own port; the server's own URL (localhost) goes direct.
            java.net.URI server = java.net.URI.create(System.getProperty("server"));
            System.setProperty("http.proxyHost", server.getHost());
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        Result result = new JUnitCore().run(Request.method(DeviceHost.class, "session"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static final long QUIET_MS = 300;
    private static final long WAIT_MS = 10000;

    /** One activity in the back stack. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Activity caller;
        Intent intent;
        int requestCode;
    }

    /** A command the host cannot carry out (not the app's fault). */
    private static class Usage extends RuntimeException {
        Usage(String message) {
            super(message);
        }
    }

    private Application app;
    private final Deque<Entry> stack = new ArrayDeque<>();
    private long clockNanos;
    private int toastsSeen;

    @Test
    public void session() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        clockNanos = System.nanoTime();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
        }
        launch.setComponent(new ComponentName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name));
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(launch, null, -1);
        settle();
        printScreen();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            sync();
            try {
                if (!command(line)) {
                    continue;
                }
            } catch (Usage e) {
                System.out.println("? " + e.getMessage());
                continue;
            }
            settle();
            if (stack.isEmpty()) {
                System.out.println("(the app has closed)");
                break;
            }
            printScreen();
        }
        while (!stack.isEmpty()) {
            Entry e = stack.pop();
            if (!e.activity.isFinishing()) {
                e.activity.finish();
            }
            close(e, false);
        }
    }

    // ---- commands ----

    /** Runs one command; false when there is nothing to wait for or print. */
    private boolean command(String line) {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "screen":
                return true;
            case "back":
                back();
                return true;
            case "long": {
                View v = w.length > 2 ? find(w[1], number(w[2])) : find(arg(w, 1));
                if (!v.performLongClick()) {
                    throw new Usage(w[1] + " takes no long press");
                }
                return true;
            }
            case "enter": {
                View v = find(arg(w, 1));
                if (!(v instanceof EditText)) {
                    throw new Usage(w[1] + " is not an EditText");
                }
                int action = ((EditText) v).getImeOptions() & EditorInfo.IME_MASK_ACTION;
                if (action == EditorInfo.IME_ACTION_UNSPECIFIED || action == EditorInfo.IME_ACTION_NONE) {
                    // A keyboard with no action key sends the enter key.
                    v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                } else {
                    ((EditText) v).onEditorAction(action);
                }
                return true;
            }
            case "pull": {
                View v = find(arg(w, 1));
                if (!arg(w, 2).matches("down|up")) {
                    throw new Usage("pull ID down|up");
                }
                drag(v, w[2].equals("down") ? 1 : -1);
                return true;
            }
            case "js":
                js(line.split("\\s+"));
                return true;
            case "click": {
                View v = w.length > 2 ? find(w[1], number(w[2])) : find(arg(w, 1));
                if (!v.isEnabled()) {
                    throw new Usage(w[1] + " is disabled");
                }
                View target = v;
                while (!target.isClickable() && !target.hasOnClickListeners() && target.getParent() instanceof View
                        && !(target.getParent() instanceof AdapterView)) {
                    target = (View) target.getParent();
                }
                if (!target.isClickable() && !target.hasOnClickListeners() && target.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int n = list.getPositionForView(target);
                    list.performItemClick(target, n, list.getItemIdAtPosition(n));
                    return true;
                }
                if (!target.isClickable() && !target.hasOnClickListeners()) {
                    target = v;
                }
                target.performClick();
                return true;
            }
            case "pick": {
                File file = new File(arg(w, 1) + (w.length > 2 ? " " + w[2] : ""));
                if (!(stack.peek().activity instanceof Gallery)) {
                    throw new Usage("no picture is asked for");
                }
                if (!file.isFile()) {
                    throw new Usage("no file " + file);
                }
                try {
                    ((Gallery) stack.peek().activity).answer(file);
                } catch (IOException e) {
                    throw new Usage(e.toString());
                }
                return true;
            }
            case "type": {
                View v = find(arg(w, 1));
                if (v instanceof android.widget.RatingBar) {
                    ((android.widget.RatingBar) v).setRating(number(arg(w, 2)));
                    return true;
                }
                if (v instanceof DatePicker || v instanceof TimePicker) {
                    String[] n = arg(w, 2).split("[-:]");
                    if (v instanceof DatePicker && n.length == 3) {
                        ((DatePicker) v).updateDate(number(n[0]), number(n[1]) - 1, number(n[2]));
                    } else if (v instanceof TimePicker && n.length == 2) {
                        ((TimePicker) v).setHour(number(n[0]));
                        ((TimePicker) v).setMinute(number(n[1]));
                    } else {
                        throw new Usage("a date is yyyy-M-d, a time H:mm");
                    }
                    return true;
                }
                if (!(v instanceof EditText)) {
                    throw new Usage(w[1] + " is not an EditText");
                }
                String text = w.length > 2 ? w[2] : "";
                v.requestFocus();
                for (Activity a = activityOf(v.getContext()); a != null; a = a.getParent()) {
                    shadowOf(a).setCurrentFocus(v);
                }
                ((EditText) v).setText(text);
                ((EditText) v).setSelection(text.length());
                return true;
            }
            case "scroll":
            case "longitem":
            case "item": {
                View v = find(arg(w, 1));
                if (!(v instanceof AdapterView)) {
                    throw new Usage(w[1] + " is not a list or grid");
                }
                AdapterView<?> list = (AdapterView<?>) v;
                int n = number(arg(w, 2));
                if (n < 0 || n >= list.getCount()) {
                    throw new Usage(w[1] + " has " + list.getCount() + " items");
                }
                if (w[0].equals("scroll")) {
                    list.setSelection(n);
                    return true;
                }
                View child = list.getChildAt(n - list.getFirstVisiblePosition());
                if (child == null) {
                    list.setSelection(n);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    child = list.getChildAt(n - list.getFirstVisiblePosition());
                }
                if (child == null) {
                    child = list.getAdapter().getView(n, null, list);
                }
                if (w[0].equals("item")) {
                    list.performItemClick(child, n, list.getItemIdAtPosition(n));
                } else if (list.getOnItemLongClickListener() == null
                        || !list.getOnItemLongClickListener().onItemLongClick(list, child, n, list.getItemIdAtPosition(n))) {
                    throw new Usage(w[1] + "'s items take no long press");
                }
                return true;
            }
            default:
                throw new Usage("commands: click ID [N] | long ID [N] | type ID TEXT | enter ID | item LISTID N | longitem LISTID N"
                        + " | scroll LISTID N | pull ID down|up | js NAME.METHOD [ARG]... | pick FILE | back | screen | quit");
        }
    }

    /** Drags a finger over v, down (direction 1) or up (-1), farther than its height, as a pull to refresh or load takes. */
    private static void drag(View v, int direction) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        float step = direction * (ViewConfiguration.get(v.getContext()).getScaledTouchSlop() + Math.max(v.getHeight(), 100) / 2f);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + step * 5, 0));
    }

    /** Calls w[1] = NAME.METHOD of the shown WebView's JavaScript interface NAME with the arguments w[2...]. */
    private void js(String[] w) {
        String[] call = arg(w, 1).split("\\.", 2);
        List<View> views = new ArrayList<>();
        find(topWindow(), WebView.class::isInstance, views);
        Object target = null;
        for (View v : views) {
            Object o = shadowOf((WebView) v).getJavascriptInterface(call[0]);
            target = o != null ? o : target;
        }
        if (target == null || call.length < 2) {
            throw new Usage("no shown page has a JavaScript interface " + call[0]);
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(call[1]) && m.getParameterCount() == w.length - 2 && m.isAnnotationPresent(JavascriptInterface.class)) {
                Object[] args = new Object[m.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    Class<?> p = m.getParameterTypes()[i];
                    String a = w[i + 2];
                    args[i] = p == int.class ? Integer.valueOf(a) : p == long.class ? Long.valueOf(a) : p == double.class ? Double.valueOf(a)
                            : p == boolean.class ? Boolean.valueOf(a) : a;
                }
                try {
                    m.setAccessible(true);
                    Object result = m.invoke(target, args);
                    if (m.getReturnType() != void.class) {
                        System.out.println("= " + result);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
                return;
            }
        }
        throw new Usage(call[0] + " has no JavaScript method " + call[1] + " of " + (w.length - 2) + " arguments");
    }

    private static int number(String n) {
        try {
            return Integer.parseInt(n);
        } catch (NumberFormatException e) {
            throw new Usage("N is a number");
        }
    }

    private static String arg(String[] w, int i) {
        if (w.length <= i) {
            throw new Usage("missing argument: " + String.join(" ", w) + " ...");
        }
        return w[i];
    }

    private void back() {
        Dialog dialog = topDialog();
        List<View> popups = shownPopups();
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
        if (!popups.isEmpty()) {
            popups.get(popups.size() - 1).dispatchKeyEvent(down);
            popups.get(popups.size() - 1).dispatchKeyEvent(up);
        } else if (dialog != null) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else {
            Activity top = stack.peek().activity;
            top.dispatchKeyEvent(down);
            top.dispatchKeyEvent(up);
        }
    }

    /** The first shown view with that id name in the window on top (a shown popup window, a dialog, else the activity). */
    private View find(String id) {
        return find(id, 0);
    }

    private View find(String id, int n) {
        List<View> found = new ArrayList<>();
        find(topWindow(), v -> id.equals(idName(v))
                || v instanceof TextView && !(v instanceof EditText) && id.equals(((TextView) v).getText().toString()), found);
        if (found.size() <= n) {
            throw new Usage(found.isEmpty() ? "no shown view " + id : found.size() + " shown views " + id);
        }
        return found.get(n);
    }

    /** Adds the shown views that match, the app's own first. */
    private static void find(View v, Predicate<View> match, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // The app's own views first: a frame of the window may carry the same id name (android:id/content).
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (onScreen(g, c)) {
                    find(c, match, found);
                }
            }
        }
        if (match.test(v)) {
            found.add(v);
        }
    }

    // ---- the activity stack ----

    private void start(Intent intent, Activity caller, int requestCode) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        Entry below = stack.peek();
        if (below != null) {
            below.controller.pause();
        }
        Entry e = new Entry();
        e.caller = caller;
        e.intent = intent;
        e.requestCode = requestCode;
        // The activity gets its own copy: the request, which the caller's result is matched by, stays as started.
        e.controller = Robolectric.buildActivity(type, new Intent(intent).setComponent(component));
        e.activity = e.controller.get();
        stack.push(e);
        e.controller.setup();
        if (below != null) {
            below.controller.stop();
        }
    }

    /** Follows started activities and closes finished ones; true when anything happened. */
    private boolean follow() throws ClassNotFoundException {
        boolean any = false;
        ShadowApplication shadowApp = shadowOf(app);
        Intent next;
        while ((next = shadowApp.getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult = shadowApp.getNextStartedActivityForResult();
            Entry top = stack.peek();
            start(next, top == null ? null : top.activity, forResult == null ? -1 : forResult.requestCode);
            any = true;
        }
        Entry shown = stack.peek();
        for (Entry e : new ArrayList<>(stack)) {
            if (e.activity.isFinishing()) {
                stack.remove(e);
                Entry back = close(e, e == shown);
                shown = e == shown ? back : shown;
                any = true;
            }
        }
        return any;
    }

    /** Closes e; returns the activity that came back in its place, if e was on top. */
    private Entry close(Entry e, boolean wasTop) {
        Entry below = null;
        if (wasTop) {
            e.controller.pause();
            // The nearest activity below that is not finishing comes back; finishing ones between are closed without coming back.
            for (Entry b : stack) {
                if (!b.activity.isFinishing()) {
                    below = b;
                    break;
                }
            }
            if (below != null) {
                below.controller.restart();
            }
            deliverResult(e);
            if (below != null) {
                below.controller.resume();
            }
            e.controller.stop();
        } else {
            deliverResult(e);
        }
        e.controller.destroy();
        return below;
    }

    private void deliverResult(Entry e) {
        if (e.requestCode >= 0 && e.caller != null && !e.caller.isFinishing() && !e.caller.isDestroyed()) {
            ShadowActivity finished = shadowOf(e.activity);
            shadowOf(e.caller).receiveResult(e.intent, finished.getResultCode(), finished.getResultIntent());
        }
    }

    // ---- the main looper ----

    /** Moves the main looper's clock up to real time, running what has come due. */
    private void sync() {
        long ms = (System.nanoTime() - clockNanos) / 1000000;
        clockNanos += ms * 1000000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until nothing new has arrived for QUIET_MS (and no progress dialog shows), at most WAIT_MS. */
    private void settle() throws Exception {
        long begin = System.currentTimeMillis();
        long lastNews = begin;
        while (true) {
            boolean news = !shadowOf(Looper.getMainLooper()).isIdle();
            sync();
            if (!stack.isEmpty()) {
                computeScrolls(stack.peek().activity.getWindow().getDecorView());
            }
            news |= follow();
            long now = System.currentTimeMillis();
            if (news) {
                lastNews = now;
            }
            if (stack.isEmpty() || now - begin >= WAIT_MS || (now - lastNews >= QUIET_MS && !waiting())) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Lets scrolls in progress (a pager's smooth scroll) move on, as a drawing pass would. */
    private static void computeScrolls(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                computeScrolls(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** True while a shown dialog holds a shown progress bar (the app is waiting for a reply). */
    private boolean waiting() {
        for (Dialog d : shownDialogs()) {
            if (hasProgress(d.getWindow().getDecorView())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasProgress(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof ProgressBar && !(v instanceof android.widget.AbsSeekBar)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasProgress(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- windows ----

    /** The dialogs shown over the top activity (or over no activity), in the order shown. */
    private List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        Activity top = stack.isEmpty() ? null : stack.peek().activity;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                Activity owner = activityOf(d.getContext());
                while (owner != null && owner != top && owner.getParent() != null) {
                    owner = owner.getParent(); // an embedded activity's dialog shows over its host screen
                }
                if (owner == null || owner == top) {
                    shown.add(d);
                }
            }
        }
        return shown;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private Dialog topDialog() {
        List<Dialog> shown = shownDialogs();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The shown popup windows (PopupWindow's root views) of the top activity, in the order shown. */
    private List<View> shownPopups() {
        List<View> shown = new ArrayList<>();
        Activity top = stack.isEmpty() ? null : stack.peek().activity;
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object v : new ArrayList<>((List<?>) views.get(global.getMethod("getInstance").invoke(null)))) {
                Activity owner = activityOf(((View) v).getContext());
                while (owner != null && owner != top && owner.getParent() != null) {
                    owner = owner.getParent();
                }
                if (v.getClass().getName().startsWith(PopupWindow.class.getName()) && owner == top) {
                    shown.add((View) v);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return shown;
    }

    private View topWindow() {
        List<View> popups = shownPopups();
        if (!popups.isEmpty()) {
            return popups.get(popups.size() - 1);
        }
        Dialog d = topDialog();
        return d != null ? d.getWindow().getDecorView() : stack.peek().activity.getWindow().getDecorView();
    }

    // ---- printing ----

    private void printScreen() {
        StringBuilder out = new StringBuilder();
        Activity top = stack.peek().activity;
        out.append("== ").append(top.getClass().getName()).append(" ==\n");
        printContent(top.getWindow().getDecorView(), out);
        for (Dialog d : shownDialogs()) {
            out.append("-- dialog ").append(name(d.getClass())).append(" --\n");
            printContent(d.getWindow().getDecorView(), out);
        }
        for (View popup : shownPopups()) {
            out.append("-- popup --\n");
            print(null, popup, 0, out);
        }
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen) {
            String text = ShadowToast.getTextOfLatestToast();
            View view = ShadowToast.getLatestToast().getView();
            if (text == null && view != null) {
                out.append("-- toast --\n");
                print(null, view, 0, out);
            } else {
                out.append("-- toast: ").append(oneLine(text)).append('\n');
            }
            toastsSeen = toasts;
        }
        System.out.print(out);
        System.out.flush();
    }

    private void printContent(View decor, StringBuilder out) {
        View content = decor.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) content;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g, g.getChildAt(i), 0, out);
            }
        } else {
            print(null, decor, 0, out);
        }
    }

    private void print(ViewGroup parent, View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE || (parent != null && !onScreen(parent, v))) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        if (parent instanceof AdapterView) {
            out.append('[').append(((AdapterView<?>) parent).getPositionForView(v)).append("] ");
        }
        out.append(idName(v)).append(' ').append(name(v.getClass()));
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            out.append(" \"").append(oneLine(t.getText())).append('"');
            if (t.getText().length() == 0 && t.getHint() != null && t.getHint().length() > 0) {
                out.append(" hint=\"").append(oneLine(t.getHint())).append('"');
            }
        }
        if (v instanceof CompoundButton) {
            out.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        }
        if (v instanceof AdapterView) {
            out.append(" (").append(((AdapterView<?>) v).getCount()).append(" items)");
        }
        if (v instanceof WebView) {
            out.append(" url=").append(shadowOf((WebView) v).getLastLoadedUrl());
            if (shadowOf((WebView) v).getLastEvaluatedJavascript() != null) {
                out.append(" js=").append(shadowOf((WebView) v).getLastEvaluatedJavascript());
            }
        }
        if (!v.isEnabled()) {
            out.append(" (disabled)");
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g, g.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** False for a child laid out wholly beside its parent's shown width (a pager's other pages). */
    private static boolean onScreen(ViewGroup parent, View child) {
        int width = parent.getWidth();
        if (width == 0 || child.getWidth() == 0) {
            return true;
        }
        int left = child.getLeft() - parent.getScrollX();
        return left < width && left + child.getWidth() > 0;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) {
            return "-";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "-";
        }
    }

    private static String name(Class<?> type) {
        String simple = type.getSimpleName();
        return simple.isEmpty() ? type.getName().substring(type.getName().lastIndexOf('.') + 1) : simple;
    }

    private static String oneLine(CharSequence s) {
        return s == null ? "" : s.toString().replace("\n", "\\n");
    }
}
