package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleDB;
import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleLocalStorage;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

/**
 * The AJX debug panel (AjxAssistantMenu opens it over the top page): switches for debugging (the inspector's
 * log), JS debugging with its engine download, waiting for the debugger, the performance log and eagle eye; the
 * network encryption mode; a QR scan of a debug url; and a text for the inspector.
 */
public final class DebugSettings {
    /**
     * The debug dialog now showing, either the panel or the text input; null once it closes.
     */
    public static Dialog dialog;
    public static boolean debugEnabled;
    /**
     * The panel last shown; refresh hooks the inspector listeners to it.
     */
    private static DebugSettings current;
    final Activity activity;
    final AbstractBasePage page;

    public DebugSettings(Activity activity, AbstractBasePage page) {
        this.activity = activity;
        this.page = page;
    }

    public void show() {
        // Set before any switch can fire, so refresh finds this panel.
        current = this;
        DebugConfig config = DebugConfig.getInstance();
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.addView(check("调试", debugEnabled, new DebugSwitchListener()));
        panel.addView(check("JS调试", config.jsDebugEnabled, new JsDebugSwitchListener(activity)));
        // Always starts unchecked; the engine's debugger-wait state is not read back.
        panel.addView(check("等待调试器", false, new DebuggerWaitSwitchListener()));
        panel.addView(check("性能日志", config.performanceLogEnabled, new PerformanceLogSwitchListener()));
        panel.addView(check("鹰眼", config.eagleEyeEnabled, new EagleEyeSwitchListener()));
        TextView encrypt = new TextView(activity);
        // The mode label starts at "默认" on every opening; the listener updates it on each tap.
        encrypt.setText("默认");
        encrypt.setOnClickListener(new NetEncryptModeListener(encrypt));
        panel.addView(encrypt);
        panel.addView(button("扫码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan needs a page and the camera permission; without a page the tap does
                // nothing.
                if (page != null) {
                    PermissionHelper.request(activity, Manifest.permission.CAMERA, new QrScanPermissionCallback(DebugSettings.this, page));
                }
            }
        }));
        panel.addView(button("输入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText input = new EditText(activity);
                // The panel is closed before the input opens, since only one dialog is kept in
                // dialog.
                dialog.dismiss();
                dialog = new AlertDialog.Builder(activity).setView(input).setPositiveButton("确定", new InspectKeyInputListener(input))
                        .setOnDismissListener(new DebugDialogDismissListener()).show();
            }
        }));
        dialog = new AlertDialog.Builder(activity).setView(panel).setOnDismissListener(new DebugDialogDismissListener()).show();
    }

    private CheckBox check(String label, boolean checked, CheckBox.OnCheckedChangeListener listener) {
        CheckBox box = new CheckBox(activity);
        box.setText(label);
        box.setChecked(checked);
        // The listener is set after the initial check state, so filling the box fires no change.
        box.setOnCheckedChangeListener(listener);
        return box;
    }

    private Button button(String label, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(label);
        button.setOnClickListener(listener);
        return button;
    }

    /** Debugging on: the inspector hears of the pages' databases, localStorage and requests; off: it hears nothing. */
    public static void refresh() {
        // Listeners are installed only while debugging is on and a panel has been shown; otherwise
        // all three static hooks are cleared.
        DebugSettings settings = debugEnabled ? current : null;
        AjxModuleDB.onOpListener = settings == null ? null : new InspectDatabaseListener(settings);
        AjxModuleLocalStorage.onOpListener = settings == null ? null : new InspectStorageListener(settings);
        HttpClient.listener = settings == null ? null : new InspectRequestListener(settings);
    }
}
