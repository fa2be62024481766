/*
 * Creates an AMap PoiSearch from a query assembled by the nested builder. The builder wraps a
 * PoiSearch.Query for keyword, type and city code, and sets page number, page size and extensions
 * on it.
 */
package unnamed;

import android.content.Context;

import com.amap.api.services.poisearch.PoiSearch;

public final class PoiSearchHelper {
    public PoiSearch poiSearch;

    public PoiSearchHelper(Context context, final PoiQueryBuilder poiQueryBuilder) {
        poiSearch = new PoiSearch(context, poiQueryBuilder.query);
    }

    public static final class PoiQueryBuilder {
        PoiSearch.Query query;

        public PoiQueryBuilder(String keyWord, String type, String cityCode) {
            query = new PoiSearch.Query(keyWord, type, cityCode);
        }

        public final void resetToFirstPage() {
            // Sets page number 1 on the builder's query, so the next search built from it starts
            // at the first page.
            query.setPageNum(1);
        }

        public final void setPageSize(int pageSize) {
            query.setPageSize(pageSize);
        }

        public final void setExtensions(String extensions) {
            query.setExtensions(extensions);
        }
    }
}
