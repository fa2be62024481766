/*
 * Plain holder of the app key, device id and server addresses that login copies into the engine
 * settings.
 */
package unnamed;

/**
 * Aim配置
 */
public final class AimConfig {

	public String appKey;
	public String deviceId;
	public String extraAddress;
	public String mediaHost;
	public String fileUploadServerAddress;
	public String longLinkServerAddress;

}
