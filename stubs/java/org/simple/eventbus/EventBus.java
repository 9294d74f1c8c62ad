// Stand-in for AndroidEventBus's EventBus (org.simple.eventbus), which no registry serves:
// a small in-memory bus. register() collects an object's @Subscriber methods (its class and
// superclasses); post(event, tag) calls each registered method whose tag equals the tag and whose
// parameter type accepts the event, on the thread its ThreadMode names. A subscriber's exception
// is logged and does not reach the poster.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers subscribers and delivers posts in memory through one shared default instance. Unlike
 * AndroidEventBus, this stub has no sticky events, so there is neither postSticky nor
 * registerSticky, and a subscriber that registers after a post never receives it.
 */
public class EventBus {
    static final String DEFAULT_TAG = "default_tag";
    private static final String LOG_TAG = "EventBus";
    private static volatile EventBus defaultBus;

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();
    private Handler mainHandler;
    private ExecutorService asyncExecutor;

    public static EventBus getDefault() {
        if (defaultBus == null) {
            synchronized (EventBus.class) {
                if (defaultBus == null) {
                    defaultBus = new EventBus();
                }
            }
        }
        return defaultBus;
    }

    public void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        List<Subscription> found = new ArrayList<Subscription>();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = subscriber.getClass(); c != null && !isPlatformClass(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber s = m.getAnnotation(Subscriber.class);
                if (s == null || m.getParameterTypes().length != 1) {
                    continue;
                }
                // A method overridden in a subclass is taken once, from the subclass.
                if (!seen.add(m.getName() + "(" + m.getParameterTypes()[0].getName() + ")")) {
                    continue;
                }
                m.setAccessible(true);
                found.add(new Subscription(subscriber, m, s.tag(), s.mode()));
            }
        }
        subscriptions.addAll(found);
    }

    public void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                subscriptions.remove(s);
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        for (Subscription s : subscriptions) {
            if (s.tag.equals(tag) && s.eventType.isInstance(event)) {
                deliver(s, event);
            }
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    private void deliver(final Subscription s, final Object event) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                // It may have been unregistered while the call waited in a queue.
                if (subscriptions.contains(s)) {
                    s.invoke(event);
                }
            }
        };
        // Only MAIN and ASYNC are handled here. AndroidEventBus also has a POST mode, which calls
        // the subscriber on the thread that posted the event.
        if (s.mode == ThreadMode.ASYNC) {
            asyncExecutor().execute(call);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            s.invoke(event);
        } else {
            mainHandler().post(call);
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private synchronized ExecutorService asyncExecutor() {
        if (asyncExecutor == null) {
            asyncExecutor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "EventBus-async");
                t.setDaemon(true);
                return t;
            });
        }
        return asyncExecutor;
    }

    private static boolean isPlatformClass(Class<?> c) {
        String n = c.getName();
        return n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("android.");
    }

    private static Class<?> boxed(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == boolean.class) return Boolean.class;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;
        final ThreadMode mode;
        final Class<?> eventType;

        Subscription(Object subscriber, Method method, String tag, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            this.mode = mode;
            this.eventType = boxed(method.getParameterTypes()[0]);
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                Log.e(LOG_TAG, "subscriber " + method + " failed on tag " + tag, e.getCause());
            } catch (IllegalAccessException e) {
                Log.e(LOG_TAG, "subscriber " + method + " not callable", e);
            }
        }
    }
}
