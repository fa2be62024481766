// Stand-in for AutoNavi's DingTalk entry-activity helper: forwards DDShareActivity's calls to the handler the app sets.
package com.autonavi.minimap.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public final class DDShareActivityUtil {
    public interface IDDShareActivityUtil {
        void onCreate(Bundle savedInstanceState, Activity activity, IDDAPIEventHandler handler);
        void onReq(BaseReq req, Activity activity);
        void onResp(BaseResp resp, Activity activity);
        void finish(Activity activity);
    }

    private static IDDShareActivityUtil impl;

    public static void setImpl(IDDShareActivityUtil handler) {
        impl = handler;
    }

    /** The entry activity only passes DingTalk's answers on: it shows no menu. */
    public static boolean onCreatePanelMenu(int featureId, Menu menu) {
        return false;
    }

    public static void onCreate(Bundle savedInstanceState, Activity activity, IDDAPIEventHandler handler) {
        if (impl != null) impl.onCreate(savedInstanceState, activity, handler);
    }

    public static void onReq(BaseReq req, Activity activity) {
        if (impl != null) impl.onReq(req, activity);
    }

    public static void onResp(BaseResp resp, Activity activity) {
        if (impl != null) impl.onResp(resp, activity);
    }

    public static void finish(Activity activity) {
        if (impl != null) impl.finish(activity);
    }
}
