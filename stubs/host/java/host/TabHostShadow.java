/*
 * Device host: a TabHost as a device runs it. Robolectric's own TabHost shadow keeps the tabs in a list of its
 * own, so no tab shows in the TabWidget and no tab content (an intent's activity) is ever started. This shadow
 * and its TabSpec implement nothing: the platform's TabHost runs as written, its intent tabs through
 * LocalActivityManagerShadow. Register both (TabHostShadow.class, TabHostShadow.Spec.class).
 */
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
