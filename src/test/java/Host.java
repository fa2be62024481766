import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The host's part, as the device would play it: starts activities the app asks for and runs the main looper. */
public final class Host {
    /**
     * Every activity set up so far, oldest first. Entries are never removed, so finished ones stay
     * here and top() skips them.
     */
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Launches the intent's activity, then each activity the app starts in turn; answers the one on top. */
    public Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        started.add(Robolectric.buildActivity(cls, intent).setup());
        return follow();
    }

    /** Runs the looper and starts what the activities on the stack asked for, until nothing more is asked. */
    public Activity follow() throws ClassNotFoundException {
        // At most 20 rounds, so activities that keep starting one another cannot loop forever.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = null;
            for (ActivityController<? extends Activity> c : started) {
                // Robolectric removes the intent from the queue as it hands it over, so each
                // request is started at most once.
                Intent n = shadowOf(c.get()).getNextStartedActivity();
                // An intent with no component is resolved through the package manager. If nothing
                // matches, r stays null and the request is dropped.
                ResolveInfo r = n == null || n.getComponent() != null ? null : c.get().getPackageManager().resolveActivity(n, 0);
                if (r != null) n.setClassName(r.activityInfo.packageName, r.activityInfo.name); // an implicit intent, as the manifest routes it
                // If several activities asked in the same round, only the last one found in the
                // list is started.
                if (n != null && n.getComponent() != null) next = n;
            }
            if (next == null) break;
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            started.add(Robolectric.buildActivity(cls, next).setup());
        }
        // A last idle lets the newest activity's posted work run before the top is read.
        ShadowLooper.idleMainLooper();
        return top();
    }

    /** The newest activity that has not finished. */
    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isFinishing()) return started.get(i).get();
        }
        // Null when nothing was started or every activity is finishing.
        return null;
    }

    /** Hands an intent to the activity on top, as another app would with singleTask/singleTop. */
    public Activity deliver(Intent intent) throws ClassNotFoundException {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isFinishing()) {
                // Only the newest unfinished activity gets the intent. If all are finishing,
                // nothing is delivered, but follow() still runs.
                started.get(i).newIntent(intent);
                break;
            }
        }
        return follow();
    }

    /** The texts the window shows. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
