/*
 * Device host: what a device's LocalActivityManager does and Robolectric's does not. On a device it starts each
 * embedded (child) activity through the ActivityThread; under Robolectric that path has no context and fails.
 * This shadow builds the child with Robolectric's ActivityController instead, keyed by id as the device does:
 * the same activity under an id returns its window again, another one destroys the old child first. Children
 * follow the manager's state (dispatchCreate/Resume/Pause/Stop/Destroy) and are never made visible on their
 * own: their decor view is what the host screen (a TabHost or a pager) shows. Used with TabHostShadow by
 * host.DeviceHost and by tests that open screens embedding activities (@Config(shadows = ...)).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

@Implements(LocalActivityManager.class)
public class LocalActivityManagerShadow {

    private static final int NONE = 0, CREATED = 1, STARTED = 2, RESUMED = 3;

    /** One embedded activity and the state it has been brought to. */
    private static class Child {
        ActivityController<? extends Activity> controller;
        int state = NONE;
    }

    @RealObject
    private LocalActivityManager real;
    private final Map<String, Child> children = new LinkedHashMap<>();
    private int state = NONE;
    private String current;

    @Implementation
    protected void dispatchCreate(Bundle state) {
        this.state = CREATED;
    }

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        Child child = children.get(id);
        if (child != null && child.controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
            current = id;
            move(child, state);
            return child.controller.get().getWindow();
        }
        if (child != null) {
            move(child, NONE);
        }
        child = new Child();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            child.controller = Robolectric.buildActivity(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no activity " + intent.getComponent(), e);
        }
        shadowOf(child.controller.get()).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
        children.put(id, child);
        current = id;
        move(child, Math.max(state, CREATED));
        return child.controller.get().getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current == null ? null : children.get(current).controller.get();
    }

    @Implementation
    protected String getCurrentId() {
        return current;
    }

    @Implementation
    protected Activity getActivity(String id) {
        Child child = children.get(id);
        return child == null ? null : child.controller.get();
    }

    @Implementation
    protected Window destroyActivity(String id, boolean finish) {
        Child child = children.remove(id);
        if (child == null) {
            return null;
        }
        if (id.equals(current)) {
            current = null;
        }
        Window window = child.controller.get().getWindow();
        move(child, NONE);
        return window;
    }

    @Implementation
    protected void dispatchResume() {
        state = RESUMED;
        children.values().forEach(c -> move(c, RESUMED));
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        state = STARTED;
        children.values().forEach(c -> move(c, STARTED));
    }

    @Implementation
    protected void dispatchStop() {
        state = CREATED;
        children.values().forEach(c -> move(c, CREATED));
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        children.values().forEach(c -> move(c, NONE));
        children.clear();
        current = null;
    }

    /** Brings a child up or down to the state (NONE: destroyed). */
    private static void move(Child child, int to) {
        ActivityController<? extends Activity> c = child.controller;
        if (child.state == NONE && to >= CREATED) {
            c.create();
            child.state = CREATED;
        }
        if (child.state == CREATED && to >= STARTED) {
            c.start().postCreate(null);
            child.state = STARTED;
        }
        if (child.state == STARTED && to == RESUMED) {
            c.resume().postResume();
            child.state = RESUMED;
        }
        if (child.state == RESUMED && to < RESUMED) {
            c.pause();
            child.state = STARTED;
        }
        if (child.state == STARTED && to < STARTED) {
            c.stop();
            child.state = CREATED;
        }
        if (child.state == CREATED && to == NONE) {
            c.destroy();
            child.state = NONE;
        }
    }
}
