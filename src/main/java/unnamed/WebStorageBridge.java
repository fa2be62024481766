/*
 * Serves a web page's script the key/value entries stored for a page address, encoded as JSON.
 * Both public entry points lock on the class and hand an empty list or map to getData, which fills
 * it from the rows queryStorage reads. The database is consulted only when the address's scheme
 * and authority equal the origin field.
 */
package unnamed;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.autonavi.amap.app.AMapAppGlobal;
import com.valdevia.pages.webivew.H5WebStorageDao;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xidea.el.json.JSONEncoder;

/**
 * webview缓存提供方
 */
public class WebStorageBridge {

   /** The origin of the page the web view shows (WebViewPage): its script reads the data of that origin alone. */
   public volatile String origin;

   /** scheme://host[:port] of an address. */
   public static String originOf(String url) {
       Uri uri = Uri.parse(url == null ? "" : url);
       return uri.getScheme() + "://" + uri.getAuthority();
   }

   @JavascriptInterface
   public String getAllKeys(String str) {
       // The lock is class-wide, so lookups are serialized across all instances.
       synchronized (WebStorageBridge.class) {
           return getData(str, new ArrayList<>());
       }
   }

   @JavascriptInterface
   public String getAll(String str) {
       synchronized (WebStorageBridge.class) {
           return getData(str, new HashMap<>());
       }
   }

   @JavascriptInterface
   private String getData(String url, Object object) {
       List<WebStorageEntry> list = queryStorage(url);
       if (list != null && list.size() > 0) {
           // A list receives keys only, and any other container is treated as a map and receives
           // key/value pairs. With no rows, the empty container encodes as [] or {}.
           if (object instanceof List) {
               List keys = (List) object;
               for (WebStorageEntry entry : list) {
                   keys.add(entry.key);
               }
           } else {
               Map map = (Map) object;
               for (WebStorageEntry entry : list) {
                   map.put(entry.key, entry.value);
               }
           }
       }
       return JSONEncoder.encode(object);
   }

   @JavascriptInterface
   private List<WebStorageEntry> queryStorage(String str) {
       // While origin is null, equals returns false and nothing is read.
       if (!originOf(str).equals(origin)) {
           return null;
       }
       AMapAppGlobal.getApplication().getApplicationContext();
       // Rows match the full address string rather than its origin, so each page path has its own
       // entries.
       Query<WebStorageEntry> build = DatabaseManager.getInstance().dao.queryBuilder().where(H5WebStorageDao.Properties.Url.eq(str)).build();
       if (build != null) {
           return build.list();
       }
       return null;
   }
}
