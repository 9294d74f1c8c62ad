/*
 * Device host: the back key and finish() as a device runs them. Robolectric's Activity shadow answers back by
 * marking the activity finished, past the activity's own finish() (which may set a result first), and a finished
 * embedded (child) activity leaves its host screen open. On a device back runs finishAfterTransition(), that is
 * the activity's finish(), and a child's finish() asks its parent to finish (finishFromChild). Register it with
 * its Group and Tabs (which stand for Robolectric's ActivityGroup and TabActivity shadows: those platform classes
 * run as written) in host.DeviceHost and in tests of a job that goes back that way.
 */
package host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class ActivityShadow extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        activity.finishAfterTransition();
    }

    @Implementation
    @Override
    protected void finish() {
        super.finish();
        if (activity.getParent() != null) {
            activity.getParent().finishFromChild(activity);
        }
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ActivityShadow {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends ActivityShadow {
    }
}
