package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/** Hands a scheme url the app has no route for to another app that takes it. */
public final class ExternalSchemeHandler {
    private final Activity activity;

    public ExternalSchemeHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean handle(Intent intent) {
        Intent view = new Intent(Intent.ACTION_VIEW, intent.getData());
        ComponentName target = view.resolveActivity(activity.getPackageManager());
        if (target == null || target.getPackageName().equals(activity.getPackageName())) {
            return false;
        }
        activity.startActivity(view);
        return true;
    }
}
