/*
 * Copies a switch's state into the static DebugSettings.debugEnabled flag.
 */
package unnamed;

import android.widget.CompoundButton;

final class DebugSwitchListener implements CompoundButton.OnCheckedChangeListener {
    DebugSwitchListener() {
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The flag is written and DebugSettings.refresh is called only when the value differs, so
        // a repeat of the current state triggers no refresh.
        if (DebugSettings.debugEnabled != z) {
            DebugSettings.debugEnabled = z;
            DebugSettings.refresh();
        }
    }
}
