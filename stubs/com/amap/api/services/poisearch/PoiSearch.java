// Stand-in for Amap's place search server com.amap.api.services.poisearch.PoiSearch: searches "city keyword" with
// Android's Geocoder and answers the requested page of the places it finds.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Geocoding;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The query's type and extensions are ignored in this stub, unlike Amap, which narrows the places
 * it finds by the type's categories.
 */
public class PoiSearch {
    public static class Query {
        public final String keyword, type, city;
        public int pageNum = 1, pageSize = 20;
        public String extensions;

        public Query(String keyword, String type, String city) { this.keyword = keyword; this.type = type; this.city = city; }

        public void setPageNum(int n) { pageNum = n; }

        public void setPageSize(int n) { pageSize = n; }

        public void setExtensions(String ext) { extensions = ext; }
    }

    private final Context context;
    private final Query query;

    public PoiSearch(Context context, Query query) { this.context = context; this.query = query; }

    /** Blocking: not for the main thread. */
    public PoiResult searchPOI() throws AMapException {
        int page = Math.max(1, query.pageNum), size = Math.max(1, query.pageSize);
        String name = (query.city == null ? "" : query.city + " ") + query.keyword;
        List<Address> found = Geocoding.fromName(context, name, page * size);
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            Address a = found.get(i);
            pois.add(new PoiItem(a.getFeatureName(), new LatLonPoint(a.getLatitude(), a.getLongitude()), Geocoding.text(a), Geocoding.adCode(a)));
        }
        return new PoiResult(pois);
    }
}
