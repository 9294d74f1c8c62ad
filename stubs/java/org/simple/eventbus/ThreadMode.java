// Stand-in for AndroidEventBus's ThreadMode (org.simple.eventbus), which no registry serves:
// the thread a subscriber method is called on.
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main looper: at once when posted from the main thread, else queued to it. */
    MAIN,
    /** On the bus's own background thread, in the order posted. */
    ASYNC
}
