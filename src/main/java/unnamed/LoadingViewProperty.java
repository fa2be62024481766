/*
 * Maps loading-view attributes onto an Ajx3LoadingView, deferring status, hasLogo and loadingText
 * until the view reports that its model is available. Setting the model replays any deferred
 * values, or applies default status "2" and empty loading text when none were deferred. Status
 * changes go through applyStatus, which advances the view through each intermediate loading step
 * in order.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.StringUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3LoadingView;

public final class LoadingViewProperty extends BaseProperty<Ajx3LoadingView> {
    /**
     * Each pending flag marks that its paired value arrived before the model was available and
     * must be replayed after the model is set.
     */
    private boolean logoPending = false;
    private Object pendingLogo = null;
    private boolean statusPending = false;
    private Object pendingStatus = null;
    private boolean loadingTextPending = false;
    private Object pendingLoadingText = null;
    /**
     * Last status applied to the view, starting at "0"; applyStatus uses it to fill in skipped
     * steps.
     */
    private String currentStatus = "0";
    public LoadingViewProperty(@NonNull Ajx3LoadingView view, @NonNull IAjxContext ajxContext) {
        super(view, ajxContext);
    }

    @Override
    protected final void updateAttribute(String key, Object data) {
        boolean b = Boolean.FALSE;
        int visible = View.VISIBLE;

        switch (key) {
            case "status":
                applyStatus(data);
                break;
            case "loadingText":
                // Null clears the text immediately but still falls through, and is deferred as
                // null if the model is not ready.
                if (data == null) {
                    mView.setLoadingText("");
                }
                if (!mView.isModelAvailable()) {
                    /**
                     * 该属性设置会被推迟，等待model准备就绪
                     */
                    loadingTextPending = true;
                    pendingLoadingText = data;
                    break;
                }
                if (data instanceof String) {
                    mView.setLoadingText((String) data);
                }
                break;
            case "hasLogo":
                // Null shows the logo; any string is parsed as a boolean, and false hides the logo
                // with INVISIBLE.
                if (data == null) {
                    mView.setAppIconVisibility(visible);
                    break;
                }
                if (!mView.isModelAvailable()) {
                    /**
                     * 该属性设置会被推迟，等待model准备就绪
                     */
                    logoPending = true;
                    pendingLogo = data;
                    break;
                }
                if (data instanceof  String) {
                    b = StringUtils.parseBoolean((String) data);
                    visible = b? View.VISIBLE : View.INVISIBLE;
                    mView.setAppIconVisibility(visible);
                }
                break;
            case "model":
                if (data == null) {
                    // A null model sets model "c" without replaying deferred values.
                    mView.setModel("c");
                    break;
                }
                if (data instanceof String) {
                    mView.setModel((String) data);
                    // Replays through updateAttribute so each value goes through the same parsing
                    // as a direct update.
                    if (statusPending) {
                        statusPending = false;
                        updateAttribute("status", pendingStatus);
                    } else {
                        applyStatus("2");
                    }
                    if (logoPending) {
                        logoPending = false;
                        updateAttribute("hasLogo", pendingLogo);
                    }
                    if (loadingTextPending) {
                        loadingTextPending = false;
                        updateAttribute("loadingText", pendingLoadingText);
                    } else {
                        updateAttribute("loadingText", "");
                    }
                }
                break;
            default:
                super.updateAttribute(key, data);
                break;
        }
    }
    /**
     * Stepped status machine: requesting a status first brings the view to the previous status,
     * recursively. From "0", requesting "3" calls applyStatus("2"), which calls applyStatus("1").
     * The view then receives updateLoadingStatus 0, 1 and 2 in that order, and currentStatus ends
     * at "3". "0" only resets the stored status, and unknown or non-string values do nothing.
     */
    private void applyStatus(Object data) {
        if (!mView.isModelAvailable()) {
            statusPending = true;
            pendingStatus = data;
            return;
        }
        if (!(data instanceof String)) {
            return;
        }
        switch ((String) data) {
            case "0":
                currentStatus = "0";
                break;
            case "1":
                if (!"0".equals(currentStatus)) {
                    applyStatus("0");
                }
                currentStatus = "1";
                mView.updateLoadingStatus(0);
                break;
            case "2":
                if (!"1".equals(currentStatus)) {
                    applyStatus("1");
                }
                currentStatus = "2";
                mView.updateLoadingStatus(1);
                break;
            case "3":
                if (!"2".equals(currentStatus)) {
                    applyStatus("2");
                }
                currentStatus = "3";
                mView.updateLoadingStatus(2);
                break;
        }
    }
}
