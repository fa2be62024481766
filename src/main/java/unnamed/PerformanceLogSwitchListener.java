/*
 * Applies the performance-log switch to the Ajx engine and keeps the choice in DebugConfig.
 */
package unnamed;

import android.widget.CompoundButton;

import com.autonavi.minimap.ajx3.Ajx;

final class PerformanceLogSwitchListener implements CompoundButton.OnCheckedChangeListener {
    PerformanceLogSwitchListener() {
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Ajx.getInstance().setPerformanceLogEnabled(z);
        DebugConfig instance = DebugConfig.getInstance();
        // The engine is updated on every callback, while save() runs only when the stored value
        // differs.
        if (instance.performanceLogEnabled != z) {
            instance.performanceLogEnabled = z;
            instance.save();
        }
    }
}
