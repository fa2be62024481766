/*
 * Uploads a zipped log file through HttpClient and cleans up afterwards. uploadFile checks the
 * base class parameters, asks the controller for the target URL, and passes the file with the list
 * of keys to be signed. On HTTP 200 the callback deletes the original files and the zip; on any
 * other status it tags the originals with that status.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.tool.CrashLogUtil;
import com.autonavi.common.tool.IDumpDataSourceControler;
import com.autonavi.common.tool.upload.uploadfile.BaseUploadFile;
import com.autonavi.common.tool.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AppLogUploadFile extends BaseUploadFile {
    /**
     * Hands the zip, its source files and the controller to the base class and writes one log
     * line.
     */
    protected AppLogUploadFile(File zipFile, File[] originFileLists, IDumpDataSourceControler iDumpDataSourceControler) {
        super(zipFile, originFileLists, iDumpDataSourceControler);
        LogUtil.logE("use AmapUploadFile");
    }

    @Override
    public final void uploadFile() {
        // When the parameter check fails, only an error is logged and nothing is sent.
        if (ensureParamRight()) {
            String uploadUrl = this.mController.getUploadUrl(this.mUploadFile);
            // An empty URL ends the call silently, without logging or tagging any files.
            if (!TextUtils.isEmpty(uploadUrl)) {
                // Keys whose values go into the request signature, in this order.
                List<String> urlNeedParams = new ArrayList<>();
                urlNeedParams.add("_yy_eid");
                urlNeedParams.add("_yy_ts");
                urlNeedParams.add("product");
                urlNeedParams.add("type");
                urlNeedParams.add("md5");
                urlNeedParams.add("pf");
                urlNeedParams.add("div");
                urlNeedParams.add("dibv");
                new HttpClient(AMapAppGlobal.getApplication()).upload(uploadUrl, this.mUploadFile, urlNeedParams, new HttpClient.HttpCallback() {
                    @Override
                    public final void onResponse(int statusCode, String result) {
                        // Only status 200 counts as success. Any other code, such as 500, deletes
                        // nothing here and appends " uploadFailed. resultStatus:500" to the
                        // originals' upload flag.
                        if (statusCode == 200) {
                            LogUtil.logE("http success");
                            // Originals are removed before the success flag is set, and any
                            // Throwable while deleting the zip is ignored.
                            AppLogUploadFile.this.deleteFileList(AppLogUploadFile.this.mOriginFileLists);
                            AppLogUploadFile.this.mUploadSucess = true;
                            if (AppLogUploadFile.this.mUploadFile != null) {
                                try {
                                    AppLogUploadFile.this.mUploadFile.delete();
                                    return;
                                } catch (Throwable th) {
                                    return;
                                }
                            }
                            return;
                        }
                        LogUtil.logE("http error");
                        CrashLogUtil.appendUploadFlag(AppLogUploadFile.this.mOriginFileLists, " uploadFailed. resultStatus:" + statusCode);
                    }
                });
                return;
            }
            return;
        }
        LogUtil.logE("upload file param error");
    }
}
