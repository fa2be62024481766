/*
 * Handles a click by asking the current activity, if it is a BaseMapActivity, to hide panel 2. It
 * then clears the manager's pending view and stops its timer so no timeout runs afterwards.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

// 点击后通知当前地图Activity，清除待处理的视图引用并停止定时器
final class SettingPanelCloseListener implements View.OnClickListener {
    final DayNightThemeManager manager;

    SettingPanelCloseListener(DayNightThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        // For any other or missing activity the hide step is skipped, but the view is still
        // cleared and the timer stopped.
        Activity activity = ActivityHolder.getCurrentActivity();
        // 检查当前Activity是否为BaseMapActivity类型
        if (activity instanceof BaseMapActivity) {
            ((BaseMapActivity) activity).hidePanel(2);
        }
        // 清除待处理的视图引用
        DayNightThemeManager.clearPendingView(this.manager);
        // 停止定时器
        DayNightThemeManager.stopTimer(this.manager);
    }
}
