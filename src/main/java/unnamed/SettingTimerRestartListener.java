/*
 * Restarts the manager's 8-second panel timer on each click.
 */
package unnamed;

import android.view.View;

// 点击后重新开始延迟计时
final class SettingTimerRestartListener implements View.OnClickListener {
    final DayNightThemeManager manager;

    SettingTimerRestartListener(DayNightThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        DayNightThemeManager.restartTimer(this.manager);
    }
}
