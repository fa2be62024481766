package com.valdevia.ajx3;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.IJsPage;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.Ajx3PageLifecycle;
import unnamed.AjxPageParams;
import unnamed.LoadOptions;
import unnamed.PageConfigLoader;
import unnamed.PageParams;
import unnamed.PagePresenterApi;

/**
 * The page of an AJX bundle's script: its params' "url" (the script's path), "jsData", "pageId". It loads the
 * script into its AmapAjxView and tells the script when it is shown (pageShow, with the result of a page it
 * opened) and hidden (pageHide); its presenter is Ajx3PageLifecycle.
 */
public class Ajx3Page extends AbstractBasePage implements IJsPage, AjxPageParams {
    public AmapAjxView ajxView;
    /** The page's load options (launch mode as linkUrl), when its config names them. */
    public LoadOptions loadOptions;
    private boolean shown;
    private Object resultData;
    /** The page's script is in the middle of something an app update must not interrupt (InstallFileTask). */
    public boolean busy;

    /** A page state listener saw an AJX page restored into view (PageLifecycle). */
    public static void onPageStateEnter() {
    }

    /** A page state listener saw an AJX page leave (PageLifecycle). */
    public static void onPageStateExit() {
    }

    /** The presenter saw an AJX page created. */
    public static void onPageCreate() {
    }

    /** The presenter saw an AJX page paused. */
    public static void onPagePause() {
    }

    @Override
    protected PagePresenterApi createPresenter() {
        return new Ajx3PageLifecycle(this);
    }

    @Override
    public void onCreate(Context context) {
        ajxView = new AmapAjxView(context);
        setContentView(ajxView);
        PageParams params = getPageParams();
        loadOptions = getPath() == null ? null : PageConfigLoader.load(context, getPath());
        ajxView.load(getPath(), params == null ? null : params.getObject("jsData"), this);
    }

    public String getUrl() {
        return getPageParams() == null ? null : getPageParams().getValue("url");
    }

    /** The url the page was opened with. */
    public String getPath() {
        return getUrl();
    }

    /** The script's path, without the bundle version or query the url may carry. */
    @Override
    public String getPagePath() {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        for (char c : new char[]{'?', '&'}) {
            int i = url.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return url.substring(0, end);
    }

    @Override
    public String getPageId() {
        return getPageParams() == null ? null : getPageParams().getValue("pageId");
    }

    /** Loads another script into this page (AjxPageRouter reuses the page on top while the app is in the background). */
    public void navigate(String url, String env, Object jsData, String pageId) {
        PageParams params = getPageParams() != null ? getPageParams() : new PageParams();
        params.put("url", url);
        params.put("env", env);
        params.put("jsData", jsData);
        params.put("pageId", pageId);
        onNewParams(params);
        ajxView.load(url, jsData, this);
        shown = false;
        onPageStart();
    }

    public boolean hasCustomPageType() {
        return false;
    }

    public void onPageStart() {
        ajxView.pageShow(shown, resultData);
        shown = true;
        resultData = null;
    }

    /** Nothing reaches the script on resume: pageShow came with onPageStart. */
    public void onPageResume() {
    }

    public void onPageStop() {
        ajxView.pageHide(true);
    }

    public void onPageDestroy() {
        ajxView.destroy();
    }

    /** A page this one opened went back with data: its "result" reaches the script with the next pageShow. */
    public void onResult(int resultCode, PageParams data) {
        resultData = data == null ? null : data.getObject("result");
    }

    /** The page's script ends the page with a result for the page that opened it. */
    public void deliverResult(IAjxContext context, String result) {
        if (ajxView.getAjxContext() != context) {
            return;
        }
        PageParams params = new PageParams();
        params.put("result", result);
        goBack(Activity.RESULT_OK, params);
    }

    public boolean isBusy() {
        return busy;
    }
}
