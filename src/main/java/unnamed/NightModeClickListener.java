/*
 * On click, builds map mode 13 into the manager's display options and applies them, saves view
 * mode "3" to the backup store, applies the night theme, then restarts the manager's timer.
 */
package unnamed;

import android.view.View;

final class NightModeClickListener implements View.OnClickListener {
    final DayNightThemeManager manager;

    NightModeClickListener(DayNightThemeManager dayNightThemeManager) {
        this.manager = dayNightThemeManager;
    }

    @Override
    public final void onClick(View view) {
        this.manager.displayOptions.buildMapMode(13);
        this.manager.styleApplier.applyOptions(this.manager.displayOptions);
        NaviConfig.getInstance().backupStore.putString("viewMode", "3");
        this.manager.applyNightTheme();
        DayNightThemeManager.restartTimer(this.manager);
    }
}
