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
        DayNightThemeManager.access$4500(this.manager);
        DayNightThemeManager.access$5800(this.manager);
    }
}
