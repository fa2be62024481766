/*
 * Builds one map polygon from a JSON options string sent from JS. parseOptions must run before the
 * first show, because show builds PolygonOptions from the parsed fields only once. Later parses do
 * not change a polygon that is already built. After that, show and hide only toggle visibility,
 * and remove takes the polygon off the map.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Polygon overlay.
 * JS params:
 * {
    color: 16,
    borderWidth: 6,
    borderColor: 12854,
    idatas: [x1,y1],
  }
 */
public final class PolygonOverlay implements PolylineOverlay {
    private Polygon polygon;
    private LatLng[] points;
    private int fillColor;
    private int borderWidth;
    private int borderColor;

    private PolygonOptions polygonOptions;
    private int layerIndex;
    private AMap map;

    public PolygonOverlay(AMap map, int level){
        this.map = map;
        this.layerIndex = level;
    }


    public final boolean parseOptions(String jsonOptions) {
        boolean ok = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonOptions);
            // A missing color gives a fully transparent fill, and a missing border color gives an
            // opaque ARGB default.
            fillColor = jsonObject.optInt("color", 0x00000000);
            borderWidth = jsonObject.optInt("borderWidth", 6);
            borderColor = jsonObject.optInt("borderColor", 0xFF3FB724);
            JSONArray jsonArray = jsonObject.optJSONArray("idatas");
            if (jsonArray != null) {
                // idatas is a flat [lon, lat, lon, lat, ...] list. An odd trailing value is
                // ignored, so 5 numbers give 2 points.
                points = new LatLng[jsonArray.length() / 2];
                for (int i = 0; i < points.length; i++) {
                    double lon = jsonArray.getDouble(i * 2);
                    double lat = jsonArray.getDouble(i * 2 + 1);
                    points[i] = new LatLng(lat, lon);
                }
                // Returns true only when idatas is present. On a JSONException it returns false,
                // but any fields already assigned keep their new values.
                ok = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ok;

    }

    @Override
    public final void show() {
        if (polygonOptions == null){
            polygonOptions = new PolygonOptions();
            polygonOptions.fillColor(fillColor);
            polygonOptions.strokeColor(borderColor);
            polygonOptions.strokeWidth(borderWidth);
            polygonOptions.add(points);
        }

        if(polygon == null) {
            // The polygon is added to the map on the first show only; later calls just make it
            // visible again.
            polygon = map.addPolygon(polygonOptions);
        }
        else{
            polygon.setVisible(true);
        }
    }

    @Override
    public final void hide() {
        if(polygon != null) {
            polygon.setVisible(false);
        }
    }

    public final void remove() {
        // polygon is not cleared here, so a later show calls setVisible on the removed polygon
        // instead of adding a new one.
        if(polygon != null) {
            polygon.remove();
        }
    }
}
