/*
 * Run by the manager's timer: posts a change to state 2 onto the current activity's UI thread when
 * it is a BaseMapActivity, then clears the manager's pending view.
 */
package unnamed;

import android.app.Activity;

final class SettingPanelTimeout implements Runnable {
    final DayNightThemeManager manager;

    SettingPanelTimeout(DayNightThemeManager dayNightThemeManager) {
        this.manager = dayNightThemeManager;
    }

    @Override
    public final void run() {
        final Activity activity = ActivityHolder.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (activity instanceof BaseMapActivity) {
                    ((BaseMapActivity) activity).setState(2);
                }
            }
        });
        // Runs right after posting, so the pending view may be cleared before the posted state
        // change has run.
        DayNightThemeManager.clearPendingView(this.manager);
    }
}
