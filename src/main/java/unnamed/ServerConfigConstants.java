/*
 * Copies the travel host and the app scheme from serverkey into constants, each read once when its
 * class is initialized.
 */
package unnamed;

import com.autonavi.server.aos.serverkey;

/**
 * 服务器配置常量
 *
 */
public final class ServerConfigConstants {

	public static final String serverHost = serverkey.getHostTravel();

	/**
	 * 服务器配置常量 - scheme
	 *
	 */
	public static final class SchemeConstants {
		public static final String scheme = serverkey.getAppScheme();
		public static final String secureScheme = serverkey.getAppScheme();
	}
}
