/*
 * Fetches a URL given by the script with a GET request and returns the response body, decoded as
 * UTF-8, to the script callback. handle sends the request first and only afterwards, if a progress
 * text was given, shows a loading dialog. The dialog field is shared with the response callbacks,
 * which dismiss and clear it on success or failure, and cancelling the dialog cancels the request.
 * On failure the script receives no callback.
 */
package unnamed;

import blmpkg.com.blm.business.aos.AbstractAOSResponser;
import blmpkg.com.blm.jsaction.JavaScriptMethods;

import android.content.DialogInterface;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.core.network.inter.HttpService;
import com.autonavi.core.network.inter.request.GetRequest;
import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.core.network.inter.response.ResponseCallback;
import com.autonavi.core.network.inter.response.ResponseException;
import com.autonavi.utils.CatchExceptionUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchUrl extends JsAction {

	/**
	 * Set only when a progress text is given; null otherwise, and cleared again once a response
	 * arrives.
	 */
	LoadingDialog progressDialog;

	@Override
	public final void handle(JSONObject json, final JsActionParams action) {
		final JavaScriptMethods jsMethod = this.getMethods();
		if (jsMethod != null) {
			final String url = getStringParam(json, "url");
			String progress = getStringParam(json, "progress");
			// getStringParam returns an empty string for a missing or unreadable key, so this
			// skips requests without a URL.
			if (url.equals("")) {
				return;
			}
			final GetRequest request = new GetRequest();
			request.setUrl(url);
			HttpService.getInstance().send(request, new ResponseCallback<HttpResponse>() {
				public void onSuccess(HttpResponse httpResponse) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					ResponseParser parser = new ResponseParser();
					try {
						// If the data is null or decoding throws, body stays null and the reply
						// below is still sent.
						parser.parser(httpResponse.getResponseBodyData());
					} catch (UnsupportedEncodingException e) {
						CatchExceptionUtil.normalPrintStackTrace(e);
					} catch (JSONException e) {
						CatchExceptionUtil.normalPrintStackTrace(e);
					}
					JSONObject ret = new JSONObject();
					String content = parser.body;
					try {
						ret.put("_action", action.actionName);
						ret.put("content", content);
					} catch (JSONException e) {
						CatchExceptionUtil.normalPrintStackTrace(e);
						return;
					}
					// The bridge is read again when the response arrives; if it is null by then,
					// no reply is sent.
					JavaScriptMethods methods = getMethods();
					if (methods != null) {
						methods.callJs(action.callback, ret.toString());
					}
				}

				@Override
				public final void onFailure(HttpRequest request, ResponseException e) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}

			});
			// Without a progress text no dialog is shown, while the request is already in flight.
			if (progress == null || "".equals(progress)) {
				return;
			}
			PageContext pageContext = jsMethod.mPageContext;
			progressDialog = new LoadingDialog(AMapAppGlobal.getTopActivity(), progress);
			// Cancelling the dialog cancels the pending GET; request is final so this listener can
			// capture it.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (request != null) {
						request.cancel();
					}
				}
			});
			progressDialog.show();
		}
	}

	/**
	 * Returns the string under key, or an empty string when json lacks the key or getString
	 * throws.
	 */
	private static String getStringParam(JSONObject json, String key) {
		String ret = "";
		try {
			if (json.has(key)) {
				ret = json.getString(key);
			}
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
		return ret;
	}

	final class ResponseParser extends AbstractAOSResponser {

		String body;

		ResponseParser() {
		}

		@Override
		public final void parser(byte[] data) throws UnsupportedEncodingException, JSONException {
			// Null data leaves body unset, so it stays null.
			if (data != null) {
				String _nCharSet = "UTF-8";
				this.body = new String(data, _nCharSet);
			}
		}

		@Override
		public final String getErrorDesc(int code) {
			return null;
		}

	}
}
