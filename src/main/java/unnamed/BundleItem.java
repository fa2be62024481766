package unnamed;

import android.text.TextUtils;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bundle the app runs: its base file (in the assets or the engine directory) and the patch (diff) file the last
 * update installed into diffDir/name/. Stored and handed to the engine as bundle_info.json entries.
 */
public final class BundleItem {
    public String name;
    public String fileName;
    /** The environment the bundle is for ("all", "web"...). */
    public String abTest;
    /** Seconds between checks: -1 never expires, 0 always. */
    public long checkInterval = -1;
    public long lastUpdateTime;
    public long manifestVersion = -10000;
    public String diffFile = "";
    public int diffFlag;

    public BundleItem(String name, String fileName, String env) {
        this.name = name;
        this.fileName = fileName;
        this.abTest = env;
    }

    public void setDiffFile(String diffFile, int diffFlag) {
        this.diffFile = diffFile == null ? "" : diffFile;
        this.diffFlag = diffFlag;
    }

    private File diffPath(String dir) {
        return new File(new File(dir, name), diffFile);
    }

    /** Forgets a diff file that is no longer in dir. */
    public void checkDiffFile(String dir) {
        if (!TextUtils.isEmpty(diffFile) && !diffPath(dir).isFile()) {
            setDiffFile("", 0);
        }
    }

    /** Hands the diff file in dir to the engine. */
    public void loadDiffFile(String dir) {
        checkDiffFile(dir);
        if (!TextUtils.isEmpty(diffFile)) {
            AjxFileInfo.addPatch(name, diffFile);
        }
    }

    /** {"bundles":[...]} of the named items, in order. */
    public static String toJson(List<String> names, HashMap<String, BundleItem> items) {
        JSONArray bundles = new JSONArray();
        try {
            for (String n : names) {
                BundleItem item = items.get(n);
                if (item != null) {
                    bundles.put(new JSONObject().put("name", item.name).put("fileName", item.fileName)
                        .put("env", item.abTest).put("checkInterval", item.checkInterval)
                        .put("lastUpdateTime", item.lastUpdateTime).put("manifestVersion", item.manifestVersion)
                        .put("diffFile", item.diffFile).put("diffFlag", item.diffFlag));
                }
            }
            return new JSONObject().put("bundles", bundles).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** Adds the items of toJson's text to items. */
    public static void parseInto(String json, HashMap<String, BundleItem> items) {
        try {
            JSONArray bundles = new JSONObject(json).getJSONArray("bundles");
            for (int i = 0; i < bundles.length(); i++) {
                JSONObject b = bundles.getJSONObject(i);
                BundleItem item = new BundleItem(b.getString("name"), b.optString("fileName"), b.optString("env", "all"));
                item.checkInterval = b.optLong("checkInterval", -1);
                item.lastUpdateTime = b.optLong("lastUpdateTime");
                item.manifestVersion = b.optLong("manifestVersion", -10000);
                item.setDiffFile(b.optString("diffFile"), b.optInt("diffFlag"));
                items.put(item.name, item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
