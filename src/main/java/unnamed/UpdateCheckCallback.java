/*
 * Handles the HTTP response of a first update check and calls the BundleLoadedListener once for
 * each response. On 200 it fills a BundleResultInfo from the "data" field, adds the task totals
 * and passes it on whether or not anything needs upgrading. On failure or a parse error the
 * listener gets an empty result instead, and onCheckFinished ends the check in each of these
 * cases.
 */
package unnamed;

import org.json.JSONObject;

public final class UpdateCheckCallback implements HttpClient.HttpCallback {

    final Ajx3BundleDataManager.BundleLoadedListener listener;
    final Ajx3BundleDataManager manager;

    public UpdateCheckCallback(Ajx3BundleDataManager ajx3BundleDataManager, Ajx3BundleDataManager.BundleLoadedListener bundleLoadedListener) {
        this.manager = ajx3BundleDataManager;
        this.listener = bundleLoadedListener;
    }

    @Override
    public final void onResponse(int httpCode, String msg) {
        //检查更新成功
        if(httpCode == 200) {

            // Set just before the listener call, so an exception from onBundleLoaded or any later
            // step does not trigger a second, empty notification.
            boolean notified = false;
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String dummyBundle = jsonObject.optString("data");
                BundleResultInfo bundleResultInfo = new BundleResultInfo();
                //设置插件的更新情况
                this.manager.engineLoader.parseBundleInfo(dummyBundle, bundleResultInfo);
                // Element 0 is the total byte size and element 1 the task count.
                long[] tolTask = this.manager.engineLoader.getTotalTask();
                bundleResultInfo.successByteSize = tolTask[0];
                bundleResultInfo.successNum = tolTask[1];
                notified = true;
                this.listener.onBundleLoaded(bundleResultInfo);
                this.manager.onCheckFinished();
                JSONObject json = Analytics.toBundleJson(dummyBundle);
                Analytics.report(16, 0, "check update for bundle update", false, this.manager.requestId, json);
            } catch(Exception e) {
                e.printStackTrace();
                // Only errors raised before the listener was called get the fallback empty result
                // and end the check.
                if(!notified) {
                    this.listener.onBundleLoaded(new BundleResultInfo((byte) 0));
                    this.manager.onCheckFinished();
                }
            }
        } else {
            // Non-200 responses get an empty result, end the check and report an error event.
            this.listener.onBundleLoaded(new BundleResultInfo((byte) 0));
            this.manager.onCheckFinished();
            Analytics.report(11, -1, "check update error ", false, this.manager.requestId);
        }
    }
}
