package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A newer version of the app, as the update check answers it: its apk, whether it is forced, its texts and guide pages. */
public final class UpdateInfo {
    public static final class GuidePage {
        public String title;
        public String description;
        /** The url of the page's picture. */
        public String image;
    }

    public static final class UpdateInfoExtras {
        public static final class UpdateInfoLinks {
            public String installText;
            public String exitText;
            public String ignoreText;
        }

        public String message;
        public UpdateInfoLinks links;
    }

    public String url;
    public String md5;
    public String version;
    /** A forced update: declining it leaves the app. */
    public boolean forced;
    /** Names the set of guide pictures (AmrUtils.getGuideImageSource). */
    public String source;
    public final List<GuidePage> pages = new ArrayList<>();
    public UpdateInfoExtras extras;

    /** The answer's data; null when it names no apk. */
    public static UpdateInfo parse(JSONObject data) {
        if (data == null || TextUtils.isEmpty(data.optString("url"))) {
            return null;
        }
        UpdateInfo info = new UpdateInfo();
        info.url = data.optString("url");
        info.md5 = data.optString("md5");
        info.version = data.optString("version");
        info.forced = data.optBoolean("forced");
        info.source = data.optString("source", info.version);
        JSONArray pages = data.optJSONArray("pages");
        for (int i = 0; pages != null && i < pages.length(); i++) {
            JSONObject p = pages.optJSONObject(i);
            GuidePage page = new GuidePage();
            page.title = p.optString("title");
            page.description = p.optString("description");
            page.image = p.optString("image");
            info.pages.add(page);
        }
        JSONObject extras = data.optJSONObject("extras");
        if (extras != null) {
            info.extras = new UpdateInfoExtras();
            info.extras.message = extras.optString("message");
            JSONObject links = extras.optJSONObject("links");
            if (links != null) {
                info.extras.links = new UpdateInfoExtras.UpdateInfoLinks();
                info.extras.links.installText = links.optString("installText");
                info.extras.links.exitText = links.optString("exitText");
                info.extras.links.ignoreText = links.optString("ignoreText");
            }
        }
        return info;
    }
}
