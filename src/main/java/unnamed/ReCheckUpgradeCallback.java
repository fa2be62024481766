/*
 * Handles the HTTP response of a repeated upgrade check. On 200 it parses the "data" field into a
 * BundleResultInfo through the manager's engine loader and reports state 4 only when needUpgrade
 * is positive. On any other code it stores -1 as login state and reports state 3 with an empty
 * result. Both paths end the check through onCheckFinished and send an analytics event, unless
 * parsing on the 200 path throws.
 */
package unnamed;

import org.json.JSONObject;

public final class ReCheckUpgradeCallback implements HttpClient.HttpCallback {
    final Ajx3BundleDataManager manager;
    public ReCheckUpgradeCallback(Ajx3BundleDataManager ajx3BundleDataManager) {
        this.manager = ajx3BundleDataManager;
    }

    @Override
    public final void onResponse(int httpCode, String msg) {
        AtonLogger.getInstance();
        new StringBuilder("Ajx3UpgradeManager reCheckUpgrade response :  httpCode: ").append(httpCode).append("\t msg: ")
                .append(msg);
        AtonLogger.reserved3();
        if(httpCode == 200) {
            try {
                // optString returns an empty string when "data" is missing.
                String data = new JSONObject(msg).optString("data");
                BundleResultInfo bundleResultInfo = new BundleResultInfo();
                this.manager.engineLoader.parseBundleInfo(data, bundleResultInfo);
                if(bundleResultInfo.needUpgrade > 0) {
                    // Element 0 is the total byte size and element 1 the task count, copied into
                    // the success fields before notifying.
                    long[] tolTask = this.manager.engineLoader.getTotalTask();
                    bundleResultInfo.successByteSize = tolTask[0];
                    bundleResultInfo.successNum = tolTask[1];
                    this.manager.progressListener.onStateChanged(bundleResultInfo, 4);
                }
                this.manager.onCheckFinished();
                JSONObject json = Analytics.toBundleJson(data);
                Analytics.report(16, 0, "check update for bundle update", false, this.manager.requestId, json);
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            this.manager.onCheckFinished();
            // The -1 login state persists in MultiBundleCache until it is set again or cleared.
            MultiBundleCache.setLoginCpState(-1);
            this.manager.progressListener.onStateChanged(new BundleResultInfo((byte) 0), 3);
            Analytics.report(11, -1, "check update error ", false, this.manager.requestId);
        }
    }
}
