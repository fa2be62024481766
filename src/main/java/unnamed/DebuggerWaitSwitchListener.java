/*
 * Turns the Ajx engine's debugger-wait mode on or off to match a switch; this listener stores
 * nothing, so the choice is not written to DebugConfig here.
 */
package unnamed;

import android.widget.CompoundButton;

import com.autonavi.minimap.ajx3.Ajx;

final class DebuggerWaitSwitchListener implements CompoundButton.OnCheckedChangeListener {
    DebuggerWaitSwitchListener() {
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            Ajx.getInstance().enableDebuggerWait();
        } else {
            Ajx.getInstance().disableDebuggerWait();
        }
    }
}
