/*
 * Binds the "barchartData" attribute of an Ajx3Barchart view by parsing the string value as a JSON
 * array and passing it to setData. Every other attribute is handled by BaseProperty.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3Barchart;

import org.json.JSONArray;
import org.json.JSONException;

public final class BarchartProperty extends BaseProperty<Ajx3Barchart> {

    public BarchartProperty(@NonNull Ajx3Barchart view, @NonNull IAjxContext ajxContext) {
        super(view, ajxContext);
    }

    @Override
    protected final void updateAttribute(String attr, Object value) {
        switch (attr) {
            case "barchartData":
                // The value must be a String. A null or empty value leaves the chart unchanged,
                // and malformed JSON only prints a stack trace.
                if (value != null) {
                    String data = (String) value;
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONArray jsonArray = new JSONArray(data);
                            mView.setData(jsonArray);
                        } catch (JSONException jsonEx) {
                            jsonEx.printStackTrace();
                        }
                    }
                }
                break;
            default:
                super.updateAttribute(attr, value);
                break;
        }
    }
}
