package blmpkg.com.blm.jsaction;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.autonavi.utils.CatchExceptionUtil;

import org.json.JSONObject;

import unnamed.ClassResolverService;
import unnamed.JsAction;
import unnamed.JsActionParams;
import unnamed.JsDataAction;
import unnamed.PageContext;
import unnamed.ServiceLocator2;

/**
 * The native side an H5 page's script calls (its WebView's "jsInterface"): send({action, _action, callback, ...})
 * finds the action's class by its name (ClassResolverService, the app's JsMethodMap) and runs it on the main
 * thread; the action answers the script's callback through callJs. An action the app doesn't know is ignored, and so
 * is every action while the page shows another origin than the one it was opened with.
 */
public class JavaScriptMethods {
    /** The request code of the activities actions start for a result. */
    public static final int REQUEST_CODE = 0x7A5;

    /** Gets the result of an activity an action started. */
    public interface ActivityResultListener {
        void onActivityResult(int resultCode, Intent data);
    }

    public PageContext mPageContext;
    /** The origin of the address the page was opened with, and of the page it shows: actions run while they are one. */
    public String pageOrigin, shownOrigin;
    private final WebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String triggerFunction;
    private Toast timeToast;
    private ActivityResultListener resultListener;

    public JavaScriptMethods(PageContext pageContext, WebView webView) {
        this.mPageContext = pageContext;
        this.webView = webView;
    }

    @JavascriptInterface
    public void send(final String json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(json);
            }
        });
    }

    private void dispatch(String json) {
        if (!TextUtils.equals(pageOrigin, shownOrigin)) {
            return;
        }
        try {
            JSONObject request = new JSONObject(json);
            ClassResolverService resolver = ServiceLocator2.getService(ClassResolverService.class);
            Class<?> cls = resolver == null ? null : resolver.getClassByName(request.optString("action"));
            if (cls == null) {
                return;
            }
            JsAction action = (JsAction) cls.newInstance();
            action.setMethods(this);
            if (action instanceof JsDataAction) {
                ((JsDataAction) action).data.fill(mPageContext == null ? null : mPageContext.getPageParams());
            }
            action.handle(request, new JsActionParams(request.optString("callback"), request.optString("_action")));
        } catch (Exception e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
        }
    }

    /** Calls the script's function with the JSON answer, on the main thread. */
    public void callJs(String callback, final String json) {
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        final String script = "javascript:" + callback + "(" + json + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(script);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(script);
                }
            });
        }
    }

    public void startActivityForResult(Intent intent, ActivityResultListener listener) {
        resultListener = listener;
        mPageContext.getActivity().startActivityForResult(intent, REQUEST_CODE);
    }

    /** The page's activity result: true when it answers an action's request. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultListener listener = resultListener;
        if (requestCode != REQUEST_CODE || listener == null) {
            return false;
        }
        resultListener = null;
        listener.onActivityResult(resultCode, data);
        return true;
    }

    /** The name of the script's function the page registered (SetTriggerFunction). */
    public void setTriggerFunction(String function) {
        this.triggerFunction = function;
    }

    /** A toast that stays until closeTimeToast (or the toast's own time). */
    public void showTimeToast(String message) {
        closeTimeToast();
        timeToast = Toast.makeText(webView.getContext(), message, Toast.LENGTH_LONG);
        timeToast.show();
    }

    public void closeTimeToast() {
        if (timeToast != null) {
            timeToast.cancel();
            timeToast = null;
        }
    }
}
