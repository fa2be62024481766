/*
 * Reads page options from a URL's query string: hide_title, open_immersion and hide_progress once
 * in the constructor, and title on each getTitle call. A parameter the URI does not yield is
 * looked up again after its query is moved onto the travel host. Title info is null and immersive
 * mode is off.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.server.aos.serverkey;

/**
 * PageOptions read from the query parameters of a URL.
 */
public final class UrlPageOptions extends AbstractItem {
    private Uri uri;
    private String hideTitle;
    private String hideProgress;

    public UrlPageOptions(Uri uri){
        this.uri = uri;
        hideTitle = getQueryParam(uri,"hide_title");
        String openImmersive = getQueryParam(uri,"open_immersion");
        // open_immersion wins whenever it is non-empty; otherwise hide_title stays. Example:
        // hide_title=0&open_immersion=1 gives "1", so the title is hidden.
        if(TextUtils.isEmpty(hideTitle)){
            hideTitle = openImmersive;
        }else if (TextUtils.isEmpty(openImmersive)){

        }else {
            hideTitle = openImmersive;
        }
        hideProgress = getQueryParam(uri,"hide_progress");
    }

    @Override
    public final PageOptions.TitleInfo getTitleInfo() {
        return null;
    }

    @Override
    public final String getTitle() {
        String title = getQueryParam(uri,"title");
        // Only null falls back to the parent title; an empty title parameter is returned as it is.
        return title != null?title:super.getTitle();
    }

    @Override
    public final boolean isImmersive() {
        return false;
    }

    @Override
    public final boolean isShowTitle() {
        // The title is shown unless the value is exactly "1"; "0", "true" or no parameter all show
        // it.
        return (TextUtils.isEmpty(hideTitle) || !TextUtils.equals(hideTitle,"1"));
    }

    private static String getQueryParam(Uri uri,String param){
        String ret = uri.getQueryParameter(param);
        if (TextUtils.isEmpty(ret)){
            // Re-parse the query part against a hierarchical URL when the original URI yields nothing
            String url = uri.toString();
            // Only the text after the first '?' is reused; with no '?', or one at position 0, the
            // first lookup's null or empty result is returned.
            if (url.indexOf("?") > 0){
                String params = url.substring(url.indexOf("?") + 1);
                url = serverkey.getHostTravel() + "?" + params;
                Uri fakeUri = Uri.parse(url);
                ret = fakeUri.getQueryParameter(param);
            }
        }
        return ret;
    }

    @Override
    public final boolean isShowProgress() {
        return (TextUtils.isEmpty(hideProgress) || !TextUtils.equals(hideProgress,"1"));
    }

    @Override
    public final void onResultData(int requestCode, int resultCode, PageParams data) {
        listener.onResultData(requestCode, resultCode, data);
    }
}
