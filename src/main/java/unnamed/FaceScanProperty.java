/*
 * Applies attribute updates from the hosting view framework to a CameraSettings object that the
 * caller passes in. The object is mutated in place, so every holder of it sees the changes.
 * Setting autoScan to "false" empties the scan cache directory and logs an analytics event. The
 * samplingFrequency key and any unhandled keys are also passed to the base class. Private helpers
 * delete a file or a directory tree.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.facescan.Ajx3FaceScanView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FaceScanProperty extends BaseProperty<Ajx3FaceScanView>
        implements ViewTreeObserver.OnGlobalLayoutListener {
    public int quality;
    /**
     * Shared with the caller; updateAttribute writes straight into it and keeps no copy.
     */
    private CameraSettings settings;
    private Context context;
    private String scanDirPath;
    private String deleteDirPath;
    private Ajx3FaceScanView faceScanView;

    public FaceScanProperty(final Ajx3FaceScanView view, final CameraSettings settings, final IAjxContext iAjxContext) {
        super(view, iAjxContext);
        this.quality = 90;
        this.scanDirPath = "";
        this.deleteDirPath = "";
        this.context = iAjxContext.getNativeContext();
        ((Activity)this.context).getWindow().addFlags(128);
        this.scanDirPath = this.context.getExternalCacheDir().getPath() + "/scan";
        // del_scan is the name the scan directory is renamed to before it is deleted.
        this.deleteDirPath = this.context.getExternalCacheDir().getPath() + "/del_scan";
        this.settings = settings;
        this.faceScanView = view;
    }

    @Override
    protected final void updateAttribute(final String s, final Object o) {
        new StringBuilder().append("updateAttribute key:").append(s).append(" value:").append(o);
        switch (s) {
            case "id": {
                this.settings.scanId = (String)o;
                break;
            }
            case "autoScan": {
                this.settings.autoScan = (String)o;
                // Only the exact string "false" triggers cleanup and logging; any other value is
                // only stored.
                if (o.equals("false")) {
                    // Removes a leftover del_scan first so the rename below has a free target.
                    this.deletePath(this.deleteDirPath);
                    final File file = new File(this.scanDirPath);
                    final File file2 = new File(this.deleteDirPath);
                    // Renaming moves the scan directory out of the way in one step, and the
                    // renamed tree is then deleted; if the rename fails, for example because scan
                    // does not exist, nothing further is deleted.
                    if (file.renameTo(file2)) {
                        this.deletePath(this.deleteDirPath);
                    }
                    final Map<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("action", "didFinishCaptureImg");
                    hashMap.put("orderId", "");
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("nodeID", this.getNodeId());
                        jsonObject.put("cameraType", this.settings.cameraType);
                        jsonObject.put("samplingFrequency", this.settings.samplingFrequency);
                        jsonObject.put("autoScan", this.settings.autoScan);
                        jsonObject.put("captureType", "");
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    hashMap.put("data", String.valueOf(jsonObject));
                    Analytics.logEventMap("native", "facescan", hashMap);
                }
                break;
            }
            case "samplingFrequency": {
                // A null or empty value keeps the previous frequency; a non-numeric value throws
                // NumberFormatException.
                if (o != null && !TextUtils.isEmpty((String)o)) {
                    this.settings.samplingFrequency = Integer.parseInt((String)o);
                }
                // falls through: the base class handles this attribute as well
            }
            case "authorizing":
            case "sampling":
            case "clipException":
            default: {
                super.updateAttribute(s, o);
                break;
            }
            case "cameraType": {
                this.settings.cameraType = (String)o;
                // Any value other than "front" or "back" is stored but leaves cameraFlag
                // unchanged; "back" sets it to "0".
                if (this.settings.cameraType.equals("front")) {
                    this.settings.cameraFlag = "1";
                    break;
                }
                if (this.settings.cameraType.equals("back")) {
                    this.settings.cameraFlag = "0";
                }
                break;
            }
            case "clippingRect": {
                final String s2 = (String)o;
                // An empty string resets all four insets to zero.
                if (s2.equals("")) {
                    this.settings.clipLeft = 0;
                    this.settings.clipTop = 0;
                    this.settings.clipRight = 0;
                    this.settings.clipBottom = 0;
                    break;
                }
                // four "<n>px" values: left, top, right, bottom
                final String[] split = s2.split("\\s+");
                // Each token is cut at "px", parsed as a double and converted to pixels. A token
                // without "px" makes indexOf return -1 and substring throw, and fewer than four
                // tokens cause an index error.
                final int standardUnitToPixel = DimensionUtils.standardUnitToPixel((float)Double.parseDouble(split[0]
                        .substring(0, split[0].indexOf("px"))));
                final int standardUnitToPixel2 = DimensionUtils.standardUnitToPixel((float)Double.parseDouble(split[1]
                        .substring(0, split[1].indexOf("px"))));
                final int standardUnitToPixel3 = DimensionUtils.standardUnitToPixel((float)Double.parseDouble(split[2]
                        .substring(0, split[2].indexOf("px"))));
                final int standardUnitToPixel4 = DimensionUtils.standardUnitToPixel((float)Double.parseDouble(split[3]
                        .substring(0, split[3].indexOf("px"))));
                final int statusBarHeight = ImmersiveStatusBarUtil.getStatusBarHeight(this.context);
                this.settings.clipLeft = standardUnitToPixel;
                // Only top and bottom get the status bar height added. Example: a top of 40 px
                // after conversion with a 60 px status bar gives clipTop 100.
                this.settings.clipTop = standardUnitToPixel2 + ImmersiveStatusBarUtil.getStatusBarHeight(this.context);
                this.settings.clipRight = standardUnitToPixel3;
                this.settings.clipBottom = standardUnitToPixel4 + statusBarHeight;
                break;
            }
            case "compressRate": {
                // Clamped to the range 20 to 100: "5" becomes 20, "150" becomes 100, and "75" is
                // kept.
                this.settings.compressRate = Integer.parseInt((String)o);
                if (this.settings.compressRate < 20) {
                    this.settings.compressRate = 20;
                    break;
                }
                if (this.settings.compressRate > 100) {
                    this.settings.compressRate = 100;
                }
                break;
            }
        }
    }

    @Override
    public final void onGlobalLayout() {
    }

    /**
     * Returns false for a missing path. A file goes to deleteFile, and a directory is removed
     * recursively together with itself.
     */
    private boolean deletePath(final String s) {
        final File file = new File(s);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return this.deleteFile(s);
        }
        return this.deleteDirectoryContents(s);
    }

    /**
     * Walks the children depth first and stops at the first failed deletion, returning false and
     * leaving the remaining entries. Otherwise it deletes the directory, which is empty by then.
     * An empty directory is deleted directly.
     */
    private boolean deleteDirectoryContents(String anObject) {
        if (!anObject.endsWith(File.separator)) {
            anObject = anObject + File.separator;
        }
        final File file = new File(anObject);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        // Holds the last child result as 1 or 0, starting at 1 so that an empty directory still
        // reaches the final delete.
        int n = 1;
        for (final File file2 : file.listFiles()) {
            if (file2.isFile()) {
                n = (this.deleteFile(file2.getAbsolutePath()) ? 1 : 0);
                if (n == 0) {
                    break;
                }
            }
            else {
                if ((n = (this.deleteDirectoryContents(file2.getAbsolutePath()) ? 1 : 0)) == 0) {
                    break;
                }
                continue;
            }
        }
        if (n == 0) {
            return false;
        }
        return file.delete();
    }

    /**
     * Returns false for directories and for missing paths, so it removes only regular files.
     */
    private static boolean deleteFile(final String pathname) {
        final File file = new File(pathname);
        return file.isFile() && file.exists() && file.delete();
    }
}
