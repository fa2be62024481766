/*
 * Derives the config path from a page script url by dropping any query and swapping the .js ending
 * for .json, then copies the JSON fields into LoadOptions. For example, "a/x.page.js?id=1" reads
 * "a/x.page.json". A url without a .js ending, an absent or empty file, or unparsable JSON gives
 * null.
 */
package unnamed;

import android.content.Context;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A page's config in its bundle, beside its script ("x.page.js" has "x.page.json"): {launchMode, priority, extra,
 * data, xmlUrl, cssUrl}. None when the bundle has no such file.
 */
public final class PageConfigLoader {
    private PageConfigLoader() {
    }

    public static LoadOptions load(Context context, String url) {
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        if (!path.endsWith(".js")) {
            return null;
        }
        byte[] data = AjxFileInfo.getFileDataByPath(path.substring(0, path.length() - 3) + ".json");
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            JSONObject config = new JSONObject(new String(data, StandardCharsets.UTF_8));
            LoadOptions options = new LoadOptions();
            // Each JSON key lands in the LoadOptions field paired with it here. Absent string keys
            // stay null, and an absent priority is 0.
            options.linkUrl = config.optString("launchMode", null);
            options.priority = config.optInt("priority");
            options.extra = config.optString("extra", null);
            options.tag = config.optString("data", null);
            options.iconUrl = config.optString("xmlUrl", null);
            options.labelText = config.optString("cssUrl", null);
            return options;
        } catch (JSONException e) {
            return null;
        }
    }
}
