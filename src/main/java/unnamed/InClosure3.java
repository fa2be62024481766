package unnamed;

import android.content.DialogInterface;

final class InClosure3 implements DialogInterface.OnDismissListener {
    InClosure3() {
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        DebugSettings.dialog = null;
    }
}
