/*
 * Returns the page value of the hosting page to the script callback. Only a page context that is
 * an AbstractBasePage supplies a pageValue; for any other context, including null, the reply holds
 * just the action name.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import org.json.JSONObject;

public class GetPageValue extends JsAction {

	@Override
	public final void handle(JSONObject json, JsActionParams action) {

		JavaScriptMethods jsMethod = this.getMethods();
		if (jsMethod != null) {
			try {
				JSONObject ret = new JSONObject();
				ret.put("_action", action.actionName);
				PageContext pageContext = jsMethod.mPageContext;
				if (pageContext instanceof AbstractBasePage) {
					ret.put("value", ((AbstractBasePage) pageContext).pageValue);
				}
				jsMethod.callJs(action.callback, ret.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
