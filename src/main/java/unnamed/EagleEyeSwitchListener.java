/*
 * Applies the eagle-eye switch to the Ajx engine at once and keeps the choice in DebugConfig.
 */
package unnamed;

import android.widget.CompoundButton;

import com.autonavi.minimap.ajx3.Ajx;

final class EagleEyeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    EagleEyeSwitchListener() {
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Ajx.getInstance().setEagleEyeEnable(z);
        DebugConfig instance = DebugConfig.getInstance();
        // The engine call runs on every callback, but save() runs only when the stored flag
        // differs, so there is no write when they already match.
        if (instance.eagleEyeEnabled != z) {
            instance.eagleEyeEnabled = z;
            instance.save();
        }
    }
}
