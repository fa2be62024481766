// Stand-in for AutoNavi's WeChat entry-activity helper: forwards WXEntryActivity's and WXPayEntryActivity's calls to the handler the app sets.
package com.autonavi.minimap.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public final class WxPayEntryActivityUtil {
    public interface IWxPayEntryActivityUtil {
        void onCreate(Bundle savedInstanceState, Activity activity, IWXAPIEventHandler handler);
        void onNewIntent(Intent intent, Activity activity, IWXAPIEventHandler handler);
        void onReq(BaseReq req, Activity activity);
        void onResp(BaseResp resp, Activity activity);
        void finish(Activity activity);
    }

    private static IWxPayEntryActivityUtil impl;

    public static void setImpl(IWxPayEntryActivityUtil handler) {
        impl = handler;
    }

    /** The entry activities only pass WeChat's answers on: they show no menu. */
    public static boolean onCreatePanelMenu(int featureId, Menu menu) {
        return false;
    }

    public static void onCreate(Bundle savedInstanceState, Activity activity, IWXAPIEventHandler handler) {
        if (impl != null) impl.onCreate(savedInstanceState, activity, handler);
    }

    public static void onNewIntent(Intent intent, Activity activity, IWXAPIEventHandler handler) {
        if (impl != null) impl.onNewIntent(intent, activity, handler);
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
