/*
 * Supplies the native ALC layer with a cloud strategy as a JSON string and reports the network
 * type. The default JSON holds four records, each with a size, timing, groups and network value,
 * plus a storge list naming those same four keys; cloudStrategy() returns whatever strategyJson
 * holds at call time.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.jni.alc.inter.IALCCloudStrategy;

public final class CloudStrategy implements IALCCloudStrategy {

	/**
	 * Public and mutable, so a caller can swap the strategy after construction and later
	 * cloudStrategy() calls return the new text.
	 */
	public String strategyJson = "{\n" +
			"  \"records\": {\n" +
			"    \"e\": {\n" +
			"      \"size\": 102400000,\n" +
			"      \"timing\": 7,\n" +
			"      \"groups\": \"paas.main\",\n" +
			"      \"network\": 1\n" +
			"    },\n" +
			"    \"f\": {\n" +
			"      \"size\": 102400000,\n" +
			"      \"timing\": 6,\n" +
			"      \"groups\": \"paas.main\",\n" +
			"      \"network\": 1\n" +
			"    },\n" +
			"    \"w\": {\n" +
			"      \"size\": 51200000,\n" +
			"      \"timing\": 6,\n" +
			"      \"groups\": \"paas.main\",\n" +
			"      \"network\": 1\n" +
			"    },\n" +
			"    \"i\": {\n" +
			"      \"size\": 51200000,\n" +
			"      \"timing\": 6,\n" +
			"      \"groups\": \"paas.main\",\n" +
			"      \"network\": 1\n" +
			"    }\n" +
			"  },\n" +
			"  \"storge\": \"i,w,e,f\"\n" +
			"}\n";

	public CloudStrategy() {
		String amapLogUrl = null;

		// 未配置时使用默认策略
		if (!TextUtils.isEmpty(amapLogUrl)) {
			strategyJson = amapLogUrl;
		}
	}

	@Override
	public final int currentNetworkStatus() {
		// Wi-Fi maps to 2; any state where NetworkMonitor.isWifi is false maps to 1.
		return NetworkMonitor.isWifi(AMapAppGlobal.getApplication()) ? 2 : 1;
	}

	@Override
	public final String cloudStrategy() {
		return strategyJson;
	}

}
