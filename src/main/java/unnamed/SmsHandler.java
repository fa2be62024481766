/*
 * Builds the messaging intent for the page's callSMS request: addressed to phoneNumber, with
 * content prefilled.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/** "callSMS": the messaging app with the page's {phoneNumber, content}. */
public class SmsHandler extends IntentActionHandler {
    @Override
    Intent intentFor(JSONObject json) {
        String number = json.optString("phoneNumber");
        // Without a number there is no intent to send.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", json.optString("content"));
        return intent;
    }
}
