/*
 * Handles the guide's skip button: it logs a close event carrying the ad id, then closes the
 * splash with close type 2.
 */
package unnamed;

import android.view.View;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.RemotePackageConfig;

import org.json.JSONObject;

final class AdGuideSkipListener implements View.OnClickListener {
    final AppOpenGuide guide;

    AdGuideSkipListener(AppOpenGuide appOpenGuide) {
        guide = appOpenGuide;
    }

    @Override
    public void onClick(View v) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", guide.adInfo.adId);
        } catch (Exception e) {
        }
        // Type 1 from RemotePackageConfig selects the dri- event group; any other type uses the
        // openapppage group.
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            Analytics.logEvent(
                    "dri-eventopenapppage", "eventopenapppage_close", json);
        } else {
            Analytics.logEvent(
                    "openapppage", "close_eventopenapppage", json);
        }
        AppOpenGuide.closeSplash(guide, 2);
    }
}
