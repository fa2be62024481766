package unnamed;

import android.widget.CompoundButton;

import com.autonavi.minimap.ajx3.Ajx;

final class InClosure7 implements CompoundButton.OnCheckedChangeListener {
    InClosure7() {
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
