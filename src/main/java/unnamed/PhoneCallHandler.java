/*
 * Turns the page's phone number into a dial intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/** "callPhoneNumber": the dialer with the page's {phoneNumber}. */
public class PhoneCallHandler extends IntentActionHandler {
    @Override
    Intent intentFor(JSONObject json) {
        String number = json.optString("phoneNumber");
        // No number gives null; ACTION_DIAL opens the dialer filled in and does not place the
        // call.
        return TextUtils.isEmpty(number) ? null : new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
    }
}
