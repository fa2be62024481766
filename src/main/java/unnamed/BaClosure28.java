package unnamed;

import android.view.View;

final class BaClosure28 implements View.OnClickListener {
    final DayNightThemeManager manager;

    BaClosure28(DayNightThemeManager dayNightThemeManager) {
        this.manager = dayNightThemeManager;
    }

    @Override
    public final void onClick(View view) {
        this.manager.displayOptions.buildMapMode(13);
        this.manager.styleApplier.applyOptions(this.manager.displayOptions);
        NaviConfig.getInstance().backupStore.putString("viewMode", "3");
        this.manager.applyNightTheme();
        DayNightThemeManager.access$6600(this.manager);
    }
}
