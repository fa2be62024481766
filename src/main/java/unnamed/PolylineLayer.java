/*
 * A single map polyline built from one JSON item. parse reads width, colour, texture key, cap
 * style and a flat coordinate array. apply copies those into PolylineOptions and adds the line to
 * the map the first time it runs. A texture is looked up in a shared cache by key and attached
 * through a callback, and remove takes the line off the map.
 */
package unnamed;

import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.common.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PolylineLayer implements PolylineOverlay {
    int layerIndex;
    private float lineWidth;
    private int textureKey;
    LruCache<Integer, TextureEntry> textureCache;
    private int color;
    private boolean roundCap;
    public AMap map;
    public LatLng[] points;
    private Polyline polyline;
    public PolylineOptions options;

    @Override
    public final void apply() {
        if (this.options == null) {
            this.options = new PolylineOptions();
        }
        this.options.width(this.lineWidth);
        this.options.color(this.color);
        // The texture step runs only when a key other than -1 was parsed and a cache was supplied;
        // a missing cache entry leaves the line untextured.
        if (!(this.textureKey == -1 || this.textureCache == null)) {
            TextureEntry textureEntry = this.textureCache.get(this.textureKey);
            if (textureEntry != null) {
                textureEntry.load(new Callback<BitmapDescriptor>() {
                    @Override
                    public void callback(BitmapDescriptor bitmapDescriptor) {
                        if (bitmapDescriptor != null) {
                            options.setCustomTexture(bitmapDescriptor);
                        }
                    }

                    @Override
                    public void error(Throwable throwable, boolean b) {
                    }
                });
            }
        }
        this.options.lineCapType(this.roundCap ? PolylineOptions.LineCapType.LineCapRound : PolylineOptions.LineCapType.LineCapButt);
        this.options.add(this.points);
        // The polyline is created once; later apply calls only change options.
        if (this.polyline == null) {
            this.polyline = this.map.addPolyline(this.options);
        }
    }

    @Override
    public final void onReset() {
    }

    public final void remove() {
        if (this.polyline != null) {
            this.polyline.remove();
        }
    }

    public static PolylineLayer parse(JSONObject items) throws JSONException {
        PolylineLayer layer = new PolylineLayer();
        layer.lineWidth = (float) items.optDouble("low", 1.0);
        layer.color = items.optInt("lfc", -1);
        layer.textureKey = items.optInt("lfph", -1);
        layer.roundCap = items.optInt("lucp", 0) != 0;
        JSONArray pointsArray = items.optJSONArray("points2D");
        // Without points2D the whole item is rejected with null.
        if (pointsArray == null) {
            return null;
        }
        // points2D is flat, as lon0, lat0, lon1, lat1 and so on. An odd length drops the last
        // number, so 5 numbers give 2 points.
        layer.points = new LatLng[(pointsArray.length() / 2)];
        for (int i = 0; i < layer.points.length; i++) {
            // Odd indexes are latitude and even indexes longitude, because LatLng takes latitude
            // first.
            layer.points[i] = new LatLng(pointsArray.getDouble((i * 2) + 1), pointsArray.getDouble(i * 2));
        }
        return layer;
    }
}
