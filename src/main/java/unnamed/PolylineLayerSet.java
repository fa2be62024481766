/*
 * Holds the polylines of one layer, keyed by index, all sharing one map and one texture cache.
 * loadJson parses only the first element of items and stores it under key 0. apply and remove fan
 * out to every held polyline, and remove also empties the map of layers.
 */
package unnamed;

import android.util.LruCache;

import com.amap.api.maps.AMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PolylineLayerSet implements PolylineOverlay {
    int layerIndex;
    public Map<Integer, PolylineLayer> layers = new HashMap<>();
    private AMap map;
    private LruCache<Integer, TextureEntry> textureCache;

    public PolylineLayerSet(AMap map, int layerIndex, LruCache<Integer, TextureEntry> textureCache) {
        this.map = map;
        this.layerIndex = layerIndex;
        this.textureCache = textureCache;
    }

    /**
     * Returns true only when a first item with points2D was parsed. Malformed JSON is printed and
     * yields false.
     */
    public final boolean loadJson(String text) {
        boolean success = false;
        try {
            JSONArray feature = new JSONObject(text).getJSONArray("items");
            if (feature.length() > 0) {
                PolylineLayer layer = PolylineLayer.parse(feature.getJSONObject(0));
                if (layer != null) {
                    layer.map = this.map;
                    // The inner index is set to 0 regardless of this set's layerIndex.
                    layer.layerIndex = 0;
                    layer.textureCache = this.textureCache;
                    // A later successful load replaces the entry at key 0.
                    this.layers.put(Integer.valueOf(0), layer);
                    success = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public final void apply() {
        for (PolylineLayer layer : this.layers.values()) {
            layer.apply();
        }
    }

    @Override
    public final void onReset() {
    }

    public final void remove() {
        for (PolylineLayer layer : this.layers.values()) {
            layer.remove();
        }
        this.layers.clear();
    }
}
