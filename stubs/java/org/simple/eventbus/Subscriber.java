// Stand-in for AndroidEventBus's @Subscriber (org.simple.eventbus), which no registry serves:
// marks a one-parameter method of a registered object as a receiver of posted events.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /** The tag the event must be posted under; untagged posts reach methods that leave it out. */
    String tag() default EventBus.DEFAULT_TAG;

    ThreadMode mode() default ThreadMode.MAIN;
}
