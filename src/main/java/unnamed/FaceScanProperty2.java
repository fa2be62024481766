/*
 * Binds a face-scan texture view's attributes to a FaceScanCamera and restarts the camera when an
 * attribute changes, and once after the view's first layout. updateAttribute parses each incoming
 * string into fields. startCamera then closes any previous camera, builds a FaceScanConfig from
 * those fields, and creates and starts a new camera. Turning autoScan to "false" also clears the
 * on-disk scan cache through rotateScanCache and logs an analytics event. The deletion helpers
 * walk the cache directories recursively under the app's external cache directory.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3Facescan;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FaceScanProperty2 extends BaseProperty<Ajx3Facescan> implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Static, so a cameraType change made through one instance sets the camera id used by every
     * later startCamera call in any instance; "1" is used for front and "0" for back.
     */
    private static String cameraId = "1";
    public FaceScanCamera camera;
    private String targetId = "";
    public String autoScan = "false";
    public int samplingFrequency = 3;
    public int compressRate = 90;
    public String cameraType = "front";
    public String clippingRect = "";
    public int clipLeft = 0;
    public int clipTop = 0;
    public int clipRight = 0;
    public int clipBottom = 0;
    /**
     * Both paths are built in the constructor under the external cache directory; the trash path
     * is where the scan directory is moved before it is deleted.
     */
    private String scanPath = "";
    private String trashPath = "";
    public String captureMode = "repeat";
    private Context nativeContext;


    public FaceScanProperty2(@NonNull Ajx3Facescan face, @NonNull IAjxContext context) {
        super(face, context);
        nativeContext = context.getNativeContext();
        ((Activity)this.nativeContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The camera is first started from onGlobalLayout, after the view has been laid out.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        scanPath = nativeContext.getExternalCacheDir().getPath() + "/scan";
        trashPath = nativeContext.getExternalCacheDir().getPath() +"/del_scan";
    }

    @Override
    protected final void updateAttribute(String key, Object data) {
        switch (key) {
            case "id":
                this.targetId = (String)data;
                break;
            case "autoScan":
                this.autoScan = (String)data;
                // Switching auto-scan off empties the scan cache and records the current camera
                // settings in an analytics event before the camera restarts.
                if(this.autoScan.equals("false")) {
                    this.rotateScanCache();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("action","didFinishCaptureImg");
                    map.put("orderId","");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("nodeID",getNodeId());
                        jsonObject.put("cameraType",cameraType);
                        jsonObject.put("samplingFrequency",samplingFrequency);
                        jsonObject.put("autoScan",autoScan);
                        jsonObject.put("captureType","");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    map.put("data",String.valueOf(jsonObject));
                    Analytics.logEventMap("native","facescan",map);
                }
                // Runs for every autoScan value, so "true" also restarts the camera with the new
                // setting.
                startCamera();
                break;
            case "samplingFrequency":
                if (data == null || TextUtils.isEmpty((String)data)) {
                } else {
                    // A non-numeric string throws NumberFormatException here.
                    this.samplingFrequency = Integer.parseInt((String)data);
                    startCamera();
                }
                break;
            case "cameraType":
                this.cameraType = (String)data;
                // Any value other than front or back keeps the previous static camera id, but the
                // type is still stored and the camera restarted.
                if(this.cameraType.equals("front")) {
                    cameraId = "1";
                } else if(this.cameraType.equals("back")) {
                    cameraId = "0";
                }
                startCamera();
                break;
            // Accepted and ignored so these keys never reach the base class.
            case "sampling":
                break;
            case "clippingRect":
                this.clippingRect = (String)data;
                new StringBuilder("裁剪：").append(this.clippingRect);
                if(this.clippingRect.equals("")) {
                    this.clipLeft = 0;
                    this.clipTop = 0;
                    this.clipRight = 0;
                    this.clipBottom = 0;
                } else {
                    // Expects four whitespace-separated tokens, each containing "px". For "10px
                    // 20px 30px 40px" the numbers 10, 20, 30 and 40 are each converted from
                    // standard units to pixels. Fewer tokens, or a token without "px", throws.
                    String[] recArr = this.clippingRect.split("\\s+");
                    this.clipLeft = DimensionUtils.standardUnitToPixel((float)(Double.parseDouble(recArr[0].substring(0, recArr[0].indexOf("px")))));
                    this.clipTop = DimensionUtils.standardUnitToPixel((float)(Double.parseDouble(recArr[1].substring(0, recArr[1].indexOf("px")))));
                    this.clipRight = DimensionUtils.standardUnitToPixel((float)(Double.parseDouble(recArr[2].substring(0, recArr[2].indexOf("px")))));
                    this.clipBottom = DimensionUtils.standardUnitToPixel((float)(Double.parseDouble(recArr[3].substring(0, recArr[3].indexOf("px")))));
                }
                startCamera();
                break;
            case "authorizing":
                break;
            case "compressRate":
                this.compressRate = Integer.parseInt((String)data);
                // Clamped to 20..100, so "5" becomes 20 and "150" becomes 100; a non-numeric value
                // throws before the clamp.
                if(this.compressRate < 20){
                    this.compressRate = 20;
                } else if(this.compressRate > 100){
                    this.compressRate = 100;
                }
                startCamera();
                break;
            default:
                super.updateAttribute(key, data);
                break;
        }

    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes this a one-shot start; later layouts do not restart
        // the camera.
        mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        startCamera();
    }


    public void startCamera() {
        // Only one camera is kept: the previous one is closed before a replacement is built.
        if (camera != null) {
            camera.closeCamera();
        }
        FaceScanCamera.FaceScanConfig config = new FaceScanCamera.FaceScanConfig();
        config.context = this.nativeContext;
        config.ajxContext = mAjxContext;
        config.nodeId = getNodeId();
        config.textureView = mView;
        config.cameraId = cameraId;
        config.autoScan = this.autoScan;
        config.cameraType = this.cameraType;
        config.samplingFrequency = this.samplingFrequency;
        // A null mView leaves no preview target, so setup stops with an exception instead of
        // creating a camera.
        if(config.textureView == null) {
            throw new RuntimeException("you must preview on a textureView or a surfaceView");
        } else {
            this.camera = new FaceScanCamera(config);
        }
        // These are set after construction and before the camera is started.
        this.camera.viewWidth = this.clipLeft;
        this.camera.viewHeight = this.clipTop;
        this.camera.frameHeight = this.clipRight;
        this.camera.frameWidth = this.clipBottom;
        this.camera.jpegRotation = this.compressRate;
        this.camera.startCamera();
    }

    /**
     * Deletes any leftover trash directory, renames the scan directory to the trash path and
     * deletes it there. If the rename fails, for example because no scan directory exists, the
     * scan files are left in place.
     */
    public void rotateScanCache() {
        //delete
        this.deletePath(this.trashPath);
        //move
        File file1 = new File(this.scanPath);
        File file2 = new File(this.trashPath);
        boolean result = file1.renameTo(file2);
        if (result) {
            //delete
            this.deletePath(this.trashPath);
        }
    }

    /**
     * Returns true only when the path is an existing regular file that was deleted; directories
     * and missing paths give false.
     */
    private static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Deletes a directory bottom-up, recursing into subdirectories. It stops at the first child
     * that cannot be deleted and returns false, leaving the rest in place; it returns true only
     * when the directory itself is finally removed.
     */
    private boolean deleteDirectory(String sPath) {
        boolean flag = false;
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // 删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;

        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dispatches to file or directory deletion; a missing path returns false without error.
     */
    private boolean deletePath(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteFile(filePath);
        } else {
            return deleteDirectory(filePath);
        }
    }

}
