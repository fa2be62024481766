/*
 * Accepts the script action and does nothing; no callback is ever sent back.
 */
package unnamed;

import org.json.JSONObject;

public class NoOp extends JsAction {

	@Override
	public final void handle(JSONObject json, JsActionParams action) {
		if (this.getMethods() == null){
		}

	}

}
