/*
 * A lazily created singleton looks up android.os.SystemProperties.get(String) by reflection once
 * and then uses it to read system properties as strings.
 */
package unnamed;

import java.lang.reflect.Method;

public final class SystemPropertyReader {

	private static SystemPropertyReader instance = null;
	private static final Object lock = new Object();
	private Class propertiesClass;
	private Method getMethod;

	/**
	 * Creates the instance at most once, with the lock taken only while the instance field is
	 * still null.
	 */
	public static SystemPropertyReader getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) instance = new SystemPropertyReader();
			}
		}
		return instance;
	}

	/**
	 * If either the class or its get method cannot be found, both fields stay null and every later
	 * getProperty call returns an empty string.
	 */
	private SystemPropertyReader() {
		if (this.propertiesClass == null) {
			try {
				this.propertiesClass = Class.forName("android.os.SystemProperties");
			} catch (Exception e) {
				e.printStackTrace();
				this.propertiesClass = null;
				this.getMethod = null;
			}
		}
		if (this.propertiesClass != null && this.getMethod == null) {
			try {
				this.getMethod = this.propertiesClass.getMethod("get", new Class[]{String.class});
			} catch (Exception e2) {
                e2.printStackTrace();
				this.propertiesClass = null;
				this.getMethod = null;
			}
		}
	}

	/**
	 * Returns "" when reflection setup failed, when the call throws or when it returns null;
	 * otherwise it returns the result's toString().
	 */
	public final String getProperty(String key) {
		Object ret;
		String retStr = "";
		if (this.getMethod != null) {
			try {
				ret = this.getMethod.invoke(null, new Object[]{key});
				if (ret != null) {
					retStr = ret.toString();
				}
			} catch (Exception e) {
                e.printStackTrace();
			}
		}
		return retStr;
	}
}
