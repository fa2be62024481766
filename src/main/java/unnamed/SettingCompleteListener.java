/*
 * On click, sets the current activity to state 2 when it is a BaseMapActivity, then clears the
 * manager's pending view and stops its timer.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

final class SettingCompleteListener implements View.OnClickListener {
    final DayNightThemeManager manager;

    SettingCompleteListener(DayNightThemeManager dayNightThemeManager) {
        this.manager = dayNightThemeManager;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = ActivityHolder.getActivity();
        if (activity instanceof BaseMapActivity) {
            ((BaseMapActivity) activity).setState(2);
        }
        DayNightThemeManager.clearPendingView(this.manager);
        DayNightThemeManager.stopTimer(this.manager);
    }
}
