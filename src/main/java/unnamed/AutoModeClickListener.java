/*
 * Handles a click by setting map mode 11 and applying the options, then storing viewMode "1". It
 * then repaints the settings panel with the night theme when the map type is 3 and the day theme
 * otherwise, and restarts the 8-second panel timer.
 */
package unnamed;

import android.view.View;

// 视图模式1点击监听器
final class AutoModeClickListener implements View.OnClickListener {
    final DayNightThemeManager manager;

    AutoModeClickListener(DayNightThemeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        // 设置地图模式
        this.manager.displayOptions.buildMapMode(11);
        // 应用地图样式
        this.manager.styleApplier.applyOptions(this.manager.displayOptions);
        // 保存视图模式设置
        NaviConfig.getInstance().backupStore.putString("viewMode", "1");
        // 根据当前地图类型应用相应主题
        if (this.manager.styleApplier.naviView.getMap().getMapType() == 3) {
            // Map type 3 alone selects the night palette; every other type gets the day palette.
            this.manager.applyNightTheme();
        } else {
            this.manager.applyDayTheme();
        }
        
        // 重新开始延迟计时
        DayNightThemeManager.restartTimer(this.manager);
    }
}
