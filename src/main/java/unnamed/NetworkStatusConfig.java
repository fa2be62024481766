/*
 * Holds an integer flag pushed by ConfigManager under the key "network_status_control", which
 * FeatureSwitch.isConnected reads. register must run for updates to arrive, and until a result
 * parses the flag stays 0. A null result, bad JSON or a missing "flag" key leaves the previous
 * value.
 */
package unnamed;

import com.autonavi.common.utils.Logs;

import org.json.JSONObject;

public final class NetworkStatusConfig {
	private static int flag = 0;

	private static ConfigCallback configCallback = new ConfigCallback() {
		@Override
		public final void onConfigResult(String str) {
			Logs.v("NetworkStatusControl", (new StringBuilder("[Manager] configCallback status = 4,result = ")).append(str).toString());
			if (str != null) {
				try {
					JSONObject jsonObject = new JSONObject(str);
					flag = jsonObject.getInt("flag");
					Logs.v("NetworkStatusControl", (new StringBuilder("flag = ")).append(flag).toString());
					return;
				} catch (Exception exception) {
					exception.printStackTrace();
					return;
				}
			}
		}
	};

	public static void register() {
		ConfigManager.getInstance().addListener("network_status_control", configCallback);
	}

	public static int getFlag() {
		return flag;
	}

}
