/*
 * Carries a page's parameters, an optional target page class and a request code; both constructors
 * leave intent null and requestCode at zero.
 */
package unnamed;

import android.content.Intent;

import java.util.HashMap;

public final class PageRequest {
	public int requestCode;
	public HashMap<String, Object> params;
	public Class<?> pageClass;
	Intent intent;

	public PageRequest(HashMap<String, Object> params) {
		super();
		this.intent = null;
		this.params = params;
	}

	public PageRequest(HashMap<String, Object> params, Class<?> pageClass) {
		super();
		this.intent = null;
		this.params = params;
		this.pageClass = pageClass;
	}
}
