/*
 * On click, builds map mode 12 into the manager's display options and applies them, saves view
 * mode "2" to the backup store, applies the day theme, then restarts the manager's timer.
 */
package unnamed;

import android.view.View;

final class DayModeClickListener implements View.OnClickListener {
    final DayNightThemeManager manager;

    DayModeClickListener(DayNightThemeManager dayNightThemeManager) {
        this.manager = dayNightThemeManager;
    }

    @Override
    public final void onClick(View view) {
        this.manager.displayOptions.buildMapMode(12);
        this.manager.styleApplier.applyOptions(this.manager.displayOptions);
        NaviConfig.getInstance().backupStore.putString("viewMode", "2");
        this.manager.applyDayTheme();
        DayNightThemeManager.restartTimer(this.manager);
    }
}
