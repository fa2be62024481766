package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valdevia.ajx3.Ajx3Page;

/**
 * The app's own routes of its scheme: "S://ajx?path=<script>[&data=..][&pageid=..]" (or a url UrlConstants2 maps
 * to one) opens the script's Ajx3Page on the page stack; the intent's "ajxData" extra is its data when the url
 * has none.
 */
public final class InternalSchemeHandler {
    private final Activity activity;

    public InternalSchemeHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean handle(Intent intent) {
        String url = intent.getData().toString();
        String fallback = UrlConstants2.lookupFallback(url);
        Uri uri = Uri.parse(fallback != null ? fallback : url);
        String path = uri.getQueryParameter("path");
        if (!"ajx".equals(uri.getHost()) || TextUtils.isEmpty(path)) {
            return false;
        }
        String data = uri.getQueryParameter("data");
        PageParams params = new PageParams();
        params.put("url", path);
        params.put("jsData", data != null ? data : intent.getStringExtra("ajxData"));
        params.put("pageId", uri.getQueryParameter("pageid"));
        Page top = PageDialogManager.getCurrentPage();
        PageRouter router = CurrentPageHolder.getCurrentPage();
        if (top != null) {
            top.openPage(Ajx3Page.class, params);
        } else if (router != null) {
            router.startPage(Ajx3Page.class, params);
        } else {
            return false;
        }
        return true;
    }
}
