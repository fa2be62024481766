/*
 * Resolves TTS model file paths under the app files directory and caches them in TtsPaths static
 * fields. Both the voice path and the default path fill to the same "<filesDir>/voice" directory
 * when unset.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.common.utils.Logs;

public final class TtsResources {

	public static void init() {
		EventDispatcher.getInstance().send(1793, 1);
		TtsSetup.init();
		TtsSetup.load();
	}

	public static String getVoicePath() {
		// A null or empty cached value is rebuilt; any other value is kept.
		if (TextUtils.isEmpty(TtsPaths.voicePath)) {
			TtsPaths.voicePath = StorageUtils.getFilesDir() + "/voice";
		}
		return TtsPaths.voicePath;
	}

	public static String getDefaultTtsPath() {
		if (TextUtils.isEmpty(TtsPaths.defaultTtsPath)) {
			TtsPaths.defaultTtsPath = StorageUtils.getFilesDir() + "/voice";
			Logs.e("TtsManager", "DEFAULT_TTS_PATH = " + TtsPaths.defaultTtsPath);
		}
		return TtsPaths.defaultTtsPath;
	}

	public static String getCommonModelPath() {
		return getVoicePath() + "/common.irf";
	}

	/**
	 * For example, a files directory of /data/f gives /data/f/voice/xiaoyan.irf.
	 */
	public static String getXiaoyanModelPath() {
		return getDefaultTtsPath() + "/xiaoyan.irf";
	}

}
