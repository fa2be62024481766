package unnamed;

import android.view.View;

final class BaClosure27 implements View.OnClickListener {
    final DayNightThemeManager manager;

    BaClosure27(DayNightThemeManager dayNightThemeManager) {
        this.manager = dayNightThemeManager;
    }

    @Override
    public final void onClick(View view) {
        this.manager.displayOptions.setMode(12);
        this.manager.styleApplier.apply(this.manager.displayOptions);
        PerformanceMonitor.getInstance().backupStore.put("viewMode", "2");
        this.manager.applyModeTwo();
        DayNightThemeManager.access$6600(this.manager);
    }
}
