/*
 * Holds the SDK and data-class version strings as compile-time constants.
 */
package galmevel.eventbus.base;

public class SDKVersion {
	/** SDK版本号 */
	public final static String SDK_VERSION = "v1.1.2";
	/** 数据类的版本号 */
	public final static String JSON_VERSION = "ver_0.0.1a";
}
