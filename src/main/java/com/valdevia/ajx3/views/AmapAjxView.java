package com.valdevia.ajx3.views;

import android.content.Context;

import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.widget.AjxView;

/** The view an Ajx3Page shows its script in. */
public class AmapAjxView extends AjxView {
    public AmapAjxView(Context context) {
        super(context);
    }

    /** Tells the page's script of the back key ("back"); the native side then handles it (false). */
    public boolean backPressed() {
        if (getAjxContext() != null) {
            getAjxContext().invokeJsEvent(new EventInfo.Builder().setEventName("back").build());
        }
        return false;
    }

    /** Runs the result of a page this view's script opened (DriverOrderNavigator): the script is shown again with it. */
    public JsFunctionCallback getAjxFragmentResultExecutor() {
        return args -> {
            pageShow(true, args.length > 0 ? args[0] : null);
            return null;
        };
    }
}
