package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.ajx3.util.StringUtils;
import com.autonavi.server.aos.serverkey;
import com.valdevia.ajx3.Ajx3DialogPage;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.webivew.page.WebErrorPage;
import com.valdevia.pages.webivew.page.WebViewPage;
import com.henrik.keeplive.onepx.KeepLiveActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AjxPageRouter {
    private static long lastOpenTime = 0;
    private static String currentPageUrl = null;
    private static String pendingPagePath = null;
    private static String foregroundPageUrl = null;

    static int moveToFrontRetries = 0;
    /**
     * Only message 100 is handled: it keeps retrying until this app's task is the top running
     * task, re-posting itself every 200 ms. With a 20-try cap, that is roughly 4 s at most. If no
     * task of this package is listed, or an exception is thrown, nothing is re-posted and the loop
     * ends.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100: {
                    // 重试将应用任务切到前台，最多20次
                    try {
                        ActivityManager am = (ActivityManager) AMapAppGlobal.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
                        final int SIZE2 = tasks.size();
                        String packageName2 = AMapAppGlobal.getApplication().getPackageName();
                        for (int i2 = 0; i2 < SIZE2; i2++) {
                            ActivityManager.RunningTaskInfo rt = tasks.get(i2);
                            String pkgNameNext = rt.baseActivity.getPackageName();
                            if (pkgNameNext.equals(packageName2)) {
                                // Index 0 means this package already heads the task list. Reaching
                                // the cap also stops the loop, resets the counter and logs, so the
                                // analytics event can report a success that never happened.
                                if (i2 == 0 || moveToFrontRetries == 20) {
                                    mainHandler.removeMessages(100);
                                    moveToFrontRetries = 0;
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("result", true);
                                    jsonObject.put("device", Build.BRAND + " " + Build.MODEL);
                                    jsonObject.put("action", "MoveToFront");
                                    Analytics.logEvent("native", "moveToFront", jsonObject.toString());
                                    break;
                                } else {
                                    moveToFrontRetries++;
                                    am.moveTaskToFront(rt.id, ActivityManager.MOVE_TASK_WITH_HOME);
                                    mainHandler.sendEmptyMessageDelayed(100, 200);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public static PageParams buildPageParams(Context context, String baseUrl) {
        PageParams pageParams = new PageParams();
        pageParams.put("url", baseUrl);
        pageParams.url = baseUrl;
        
        // "url" is set even when returning early, so callers always get at least the URL.
        if (context == null || TextUtils.isEmpty(baseUrl)) {
            return pageParams;
        }
        
        LoadOptions loadOptions = PageConfigLoader.load(context, baseUrl);
        if (loadOptions != null) {
            pageParams.extra = loadOptions.extra;
            pageParams.priority = loadOptions.priority;
            
            String linkUrl = loadOptions.linkUrl;
            // An empty linkUrl stays -1. An unrecognised name maps to 0xFFFFFFFF, which is also -1
            // as an int.
            int launchMode = -1;
            
            if (!TextUtils.isEmpty(linkUrl)) {
                switch (linkUrl) {
                    case "standard":
                        launchMode = 0;
                        break;
                    case "singleTop":
                        launchMode = 2;
                        break;
                    case "singleTask":
                        launchMode = 4;
                        break;
                    case "singleInstance":
                        launchMode = 16;
                        break;
                    default:
                        launchMode = 0xFFFFFFFF;
                        break;
                }
            }
            pageParams.launchMode = launchMode;
            pageParams.put("data", loadOptions.tag);
            pageParams.put("xmlUrl", loadOptions.iconUrl);
            pageParams.put("cssUrl", loadOptions.labelText);
        }
        
        return pageParams;
    }

    public static String dumpPageStack() {
        StringBuilder sb = new StringBuilder();
        Page curPage = PageDialogManager.getCurrentPage();
        if (curPage instanceof BasePage) {
            PageRouter pageRouter = ((BasePage) curPage).navigator;
            if (pageRouter != null) {
                ArrayList<Page2> pageItems = pageRouter.getStack();
                if (pageItems != null) {
                    // Iterates over a copy, so changes to the router's list during the dump do not
                    // affect the loop.
                    List<Page2> pageEntries = new ArrayList<>(pageItems);
                    int pageIdx = 0;
                    for (Page2 element : pageEntries) {
                        if (element instanceof PageItemImpl) {
                            PageItemImpl curPE = (PageItemImpl) element;
                            AbstractBasePage curP = curPE.page;
                            if (curP == null) {
                                continue;
                            }
                            String curStr = curP.getClass() + "[[" + curP.hashCode() + "]]";
                            sb.append("====================\n");
                            sb.append("栈中位置： " + pageIdx + "\n");
                            sb.append("当前页面：" + curStr + "\n");
                            if (curP instanceof Ajx3Page) {
                                Ajx3Page curPage1 = (Ajx3Page) curP;
                                sb.append("页面路径：" + curPage1.getPath() + "\n");
                                String linkUrl2 = null;
                                if (curPage1.loadOptions != null) {
                                    linkUrl2 = curPage1.loadOptions.linkUrl;
                                }
                                // Any value other than the four known mode names, including null,
                                // is printed as "undefine".
                                if (!"standard".equals(linkUrl2)
                                        && !"singleTop".equals(linkUrl2)
                                        && !"singleTask".equals(linkUrl2)
                                        && !"singleInstance".equals(linkUrl2)) {
                                    linkUrl2 = "undefine";
                                }
                                sb.append("加载模式：" + linkUrl2 + "\n");
                            }
                            // Counts only entries that have a page, so skipped entries do not
                            // advance the position.
                            pageIdx++;
                            sb.append("\n\n\n");
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    public static void openPage(String url, String data, Object obj, String param4, String param5, String param6, String param7) {
        if (!TextUtils.isEmpty(url)) {
            long curTime = SystemClock.elapsedRealtime();
            // 200ms 内重复打开同一页面则忽略
            if (!url.equals(currentPageUrl) || curTime - lastOpenTime >= 200L) {
                boolean hasDLP;
                try {
                    JSONObject eventJson2 = new JSONObject();
                    eventJson2.put("page", url);
                    eventJson2.put("action", "onJsServiceOpenPage");
                    eventJson2.put("param", String.valueOf(obj));
                    eventJson2.put("isEmulator", FeatureFlags.isEmulator(AMapAppGlobal.getApplication()));
                    Analytics.logEvent("native", "pageSwitch", eventJson2.toString());
                    JSONObject paramJson = new JSONObject(obj.toString());
                    // Defaults to true when "noBackToFront" is missing or empty, and also when obj
                    // is null or is not JSON, because the exception path sets it too.
                    hasDLP = TextUtils.isEmpty(paramJson.optString("noBackToFront"));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    hasDLP = true;
                }

                lastOpenTime = curTime;
                currentPageUrl = url;
                Analytics.getInstance();
                new StringBuilder("onJsServiceOpenPage url:").append(url).append("\ndata:").append(obj)
                        .append(" mIsAppEnterBackground:").append(AppState.isAppInBackground);
                Analytics.reserved3();
                if (url.startsWith(serverkey.getAppScheme())) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    intent.putExtra("owner", "from_owner");
                    if (obj != null) {
                        intent.putExtra("ajxData", String.valueOf(obj));
                    }
                    CurrentActivityHolder.deliverIntent(intent);
                    return;
                }
                if (url.startsWith("appurl")) {
                    AppUrlHandler.handleUrl((String) obj);
                    return;
                }
                if (url.startsWith("path://")) {
                    Page curPage = PageDialogManager.getCurrentPage();
                    // Only matters while in the background with a page on screen. When the remote
                    // config type is 1 and no "noBackToFront" was given, this hands off to
                    // startBackgroundPage instead.
                    if (AppState.isAppInBackground && curPage != null) {
                        if (!(RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1 && hasDLP)) {
                            // 后台时优先复用当前 Ajx3 页面，否则记录路径后继续打开新页面
                            if (pendingPagePath == null) {
                                if (url.equals(foregroundPageUrl) && curPage instanceof Ajx3Page) {
                                    ((Ajx3Page) curPage).navigate(url, data, obj, param4);
                                    pendingPagePath = url;
                                    return;
                                }
                            } else if (curPage instanceof Ajx3Page) {
                                ((Ajx3Page) curPage).navigate(url, data, obj, param4);
                                pendingPagePath = url;
                                return;
                            }
                            pendingPagePath = url;
                        } else {
                            startBackgroundPage(AMapAppGlobal.getApplication(), url, (String) obj);
                            return;
                        }
                    }
                    boolean flag2 = false;
                    if (obj != null) {
                        try {
                            JSONObject json = new JSONObject((String) obj);
                            // A positive validTime means the open is dropped while the app is in
                            // the background. Malformed JSON is only logged, and the page opens as
                            // a non-dialog page.
                            if (json.has("validTime") && json.optLong("validTime", 0) > 0
                                    && AppState.isAppInBackground) {
                                return;
                            }
                            if (json.has("isDialogPage")) {
                                String str8 = json.getString("isDialogPage");
                                if (!TextUtils.isEmpty(str8) && StringUtils.parseBoolean(str8)) {
                                    flag2 = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    PageParams pageParams = new PageParams();
                    pageParams.put("url", url);
                    pageParams.put("jsData", obj);
                    pageParams.put("pageId", param4);
                    pageParams.put("env", data);
                    pageParams.put("xmlUrl", param5);
                    pageParams.put("cssUrl", param6);
                    pageParams.put("data", param7);
                    Page curPage2 = PageDialogManager.getCurrentPage();
                    // With no current page, the holder's router opens it. If that router is also
                    // null, the request is dropped.
                    if (curPage2 == null) {
                        PageRouter pageRouter = CurrentPageHolder.getCurrentPage();
                        if (pageRouter != null) {
                            if (flag2) {
                                pageRouter.openPage(Ajx3DialogPage.class, pageParams);
                            } else {
                                pageRouter.openPage(Ajx3Page.class, pageParams);
                            }
                        }
                        return;
                    }
                    ArrayList<Page2> pageItems = PageDialogManager.getPageItems();
                    // When the stack holds only a web or web-error page, the target class, params
                    // and request code 99 are stored on that page, and nothing is opened here.
                    if (pageItems != null && pageItems.size() == 1) {
                        if (curPage2 instanceof WebViewPage) {
                            WebViewPage webViewPage = (WebViewPage) curPage2;
                            webViewPage.pageClass = flag2 ? Ajx3DialogPage.class : Ajx3Page.class;
                            webViewPage.params = pageParams;
                            webViewPage.requestCode = 99;
                            return;
                        } else if (curPage2 instanceof WebErrorPage) {
                            WebErrorPage webViewPage2 = (WebErrorPage) curPage2;
                            webViewPage2.pageClass = flag2 ? Ajx3DialogPage.class : Ajx3Page.class;
                            webViewPage2.params = pageParams;
                            webViewPage2.requestCode = 99;
                            return;
                        }
                    }
                    if (flag2) {
                        curPage2.openPage(Ajx3DialogPage.class, pageParams);
                    } else {
                        // Full pages open with request code 99. Dialog pages open without one.
                        curPage2.openPageAt(Ajx3Page.class, pageParams, 99);
                    }
                }
            }
        }
    }

    private static void startBackgroundPage(Context context, String uri, String data) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Relaunches the first task whose top activity belongs to this package and is not
        // KeepLiveActivity. Its class is started in a new task carrying the AJX URI and data as
        // extras.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())
                    && !taskInfo.topActivity.getClassName()
                    .equals(KeepLiveActivity.class.getName())) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("intent_background_ajx_uri", uri);
                intent.putExtra("intent_background_ajx_data", data);
                intent.setComponent(new ComponentName(context.getPackageName(),
                        taskInfo.topActivity.getClassName()));
                context.startActivity(intent);
                break;
            }
        }
        // Sent even when no task matched, so the move-to-front retry loop always starts.
        mainHandler.sendEmptyMessage(100);
    }

    public static void setAppInBackground(boolean inBackground) {
        // Set before tracking so that later openPage calls see the new state.
        AppState.isAppInBackground = inBackground;

        // 自点位统计 appStart/appEnd
        PageTracker pt = PageTracker.getInstance();
        if (pt.enabled) {
            Map<String, String> param = new ArrayMap<>();
            if (inBackground) {
                // app转入后台
                param.put("hu", "0");
                PageTracker.sendEvent(PageTracker.PageEvent.AppEnd.name(), param);
            } else {
                // app进入前台
                param.put("rss", "1");
                // Sends "0" on first install and "1" otherwise.
                param.put("fst", AppInstallInfo.isFirstInstall() ? "0" : "1");
                PageTracker.sendEvent(PageTracker.PageEvent.AppStart.name(), param);
            }
        }
        // app转入后台记录当前展示的页面
        if (inBackground) {
            Page topPage = PageDialogManager.getCurrentPage();
            if (topPage instanceof Ajx3Page) {
                foregroundPageUrl = ((Ajx3Page) topPage).getPath();
            }
        } else {
            foregroundPageUrl = null;
            pendingPagePath = null;
        }
    }
}
