package unnamed;

import android.widget.CompoundButton;

import com.autonavi.minimap.ajx3.Ajx;

final class InClosure9 implements CompoundButton.OnCheckedChangeListener {
    InClosure9() {
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Ajx.getInstance().setEagleEyeEnable(z);
        DebugConfig instance = DebugConfig.getInstance();
        if (instance.eagleEyeEnabled != z) {
            instance.eagleEyeEnabled = z;
            instance.save();
        }
    }
}
