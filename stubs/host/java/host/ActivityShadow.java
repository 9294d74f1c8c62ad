/*
 * Device host: the back key and finish() as a device runs them. Robolectric's Activity shadow answers back by
 * marking the activity finished, past the activity's own finish() (which may set a result first), and a finished
 * embedded (child) activity leaves its host screen open. On a device back runs finishAfterTransition(), that is
 * the activity's finish(), and a child's finish() asks its parent to finish (finishFromChild). Register it with
 * its Group and Tabs (which stand for Robolectric's ActivityGroup and TabActivity shadows: those platform classes
 * run as written) in host.DeviceHost and in the tests' base. finishAffinity() also finishes the activities below
 * the caller in its task, as a device does (the app's activities share one affinity and one task).
 */
package host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class ActivityShadow extends ShadowActivity {

    /** The started activities of the app's task, oldest first. */
    private static final List<Activity> task = new ArrayList<>();

    @RealObject
    private Activity activity;

    @Override
    public <T extends Activity> void attachController(ActivityController controller) {
        super.attachController(controller);
        // An earlier application's (an earlier test's) activities are not in this one's task.
        task.removeIf(a -> a.getApplication() != RuntimeEnvironment.getApplication());
        task.add(activity);
    }

    @Implementation
    @Override
    protected void onDestroy() {
        super.onDestroy();
        task.remove(activity);
    }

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

    @Implementation
    @Override
    protected void finishAffinity() {
        super.finishAffinity();
        for (Activity below : task.subList(0, Math.max(task.indexOf(activity), 0))) {
            ((ActivityShadow) Shadow.extract(below)).finish();
        }
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ActivityShadow {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends ActivityShadow {
    }
}
