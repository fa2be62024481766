/*
 * Wraps an Intent and captures its data Uri once at construction; toString gives the Uri text, or
 * an empty string when there is none.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

/** 外部 intent 的 Data 参数 */
public final class IntentData {
	public final Uri data;
	public boolean hasData;
	private final Intent intent;
	private IntentParser parser = null;

	public IntentData(Intent intent) {
		this.intent = intent;
		data = intent.getData();
		hasData = data != null;
	}

	@Override
	public final String toString() {
		return hasData ? data.toString() : "";
	}
}
