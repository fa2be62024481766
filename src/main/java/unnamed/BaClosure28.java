package unnamed;

import android.view.View;

final class BaClosure28 implements View.OnClickListener {
    final DayNightThemeManager manager;

    BaClosure28(DayNightThemeManager dayNightThemeManager) {
        this.manager = dayNightThemeManager;
    }

    @Override
    public final void onClick(View view) {
        this.manager.displayOptions.setMode(13);
        this.manager.styleApplier.apply(this.manager.displayOptions);
        PerformanceMonitor.getInstance().backupStore.put("viewMode", "3");
        this.manager.applyModeThree();
        DayNightThemeManager.access$6600(this.manager);
    }
}
