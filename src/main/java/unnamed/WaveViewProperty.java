/*
 * Drives a wave animation view from script. "switch" starts or stops drawing, and "waveColor"
 * takes either a #RRGGBB or #AARRGGBB string, or a name looked up in the Saas colour config, whose
 * value is read as hex after a two-character prefix. All other keys go to the base property.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3WaveView;

import java.math.BigInteger;
import java.util.regex.Pattern;

public final class WaveViewProperty extends BaseProperty<Ajx3WaveView> {
    /**
     * Accepts only 6 or 8 hex digits after #, forms that Color.parseColor handles, so other
     * strings are treated as config names.
     */
    private static Pattern HEX_COLOR_PATTERN = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");

    public WaveViewProperty(Ajx3WaveView view, IAjxContext ajxContext) {
        super(view, ajxContext);
    }

    @Override
    protected void updateAttribute(String key, Object value) {

        switch (key) {
            case "switch":
                // Starts from the current drawing state, so values of other types keep it; start
                // or stop is called on every update, even when the state is unchanged.
                boolean drawing = mView.isDrawing();
                if (value instanceof Boolean) {
                    drawing = (boolean) value;
                } else if (value instanceof String) {
                    drawing = Boolean.valueOf((String)value);
                }

                if (drawing) {
                    mView.start();
                } else {
                    mView.stop();
                }
                break;
            case "waveColor":
                if (value instanceof String) {
                    String waveColorStr = (String) value;
                    if (HEX_COLOR_PATTERN.matcher(waveColorStr).matches()) {
                        int waveColor = Color.parseColor((String)value);
                        mView.setWaveColor(waveColor);
                    } else {
                        String saascolor = Ajx.getInstance().getSaasColorConfig(waveColorStr);
                        // The value must contain 0x, and its first two characters are dropped
                        // before hex parsing: "0xFF336699" parses "FF336699", and intValue keeps
                        // the low 32 bits, so ARGB values above 0x7FFFFFFF become negative ints.
                        // Names with no config entry do nothing.
                        if (!TextUtils.isEmpty(saascolor) && saascolor.indexOf("0x") >= 0) {
                            int color = new BigInteger(saascolor.substring(2,saascolor.length()),16).intValue();
                            mView.setWaveColor(color);
                        }
                    }
                }
                break;
            default:
                super.updateAttribute(key, value);
        }
    }
}
