/*
 * Satisfies the ALC network hook so that every synchronous request returns null without touching
 * the network.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.jni.alc.inter.IALCNetwork;

/**
 * 空实现网络
 * 
 */
public final class NullNetwork implements IALCNetwork {

	// 禁用网络请求，始终返回 null
	@Override
	public final String requestSynchronous(String url, String postData) {
		if (TextUtils.isEmpty(url)) {
		}
		return null;
	}

}
