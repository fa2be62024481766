/*
 * Each click moves a label through three states, 默认 (default) → 开 (on) → 关 (off) → 默认, sets the
 * network encryption config to 1, 0 or 2 to match, and shows a toast.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class NetEncryptModeListener implements View.OnClickListener {
    final TextView modeView;

    NetEncryptModeListener(TextView textView) {
        this.modeView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Text that matches none of the three labels falls through every branch, so the click
        // changes nothing.
        if (TextUtils.equals("默认", this.modeView.getText())) {
            this.modeView.setText("开");
            NaviConfig.getInstance().setValid(1);
            ToastHelper.showLongMessage("网络加密云控开");
        } else if (TextUtils.equals("开", this.modeView.getText())) {
            this.modeView.setText("关");
            NaviConfig.getInstance().setValid(0);
            ToastHelper.showLongMessage("网络加密云控关");
        } else if (TextUtils.equals("关", this.modeView.getText())) {
            this.modeView.setText("默认");
            NaviConfig.getInstance().setValid(2);
            ToastHelper.showLongMessage("网络加密云控默认");
        }
    }
}
