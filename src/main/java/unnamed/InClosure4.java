package unnamed;

import android.widget.CompoundButton;

final class InClosure4 implements CompoundButton.OnCheckedChangeListener {
    InClosure4() {
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (DebugSettings.debugEnabled != z) {
            DebugSettings.debugEnabled = z;
            DebugSettings.refresh();
        }
    }
}
