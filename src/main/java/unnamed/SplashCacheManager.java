/*
 * Maintains the saved list of cached splash files, stored through SplashAdCache as a JSON array of
 * objects with "id" and "file_path". updateCacheList trims that list to the MD5s the current ads
 * refer to. saveCacheEntry adds or updates one entry after a downloaded or found file has been
 * verified.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SplashCacheManager {
    /**
     * Keeps, in ad order, only entries whose key matches an ad's resource MD5 or non-empty
     * background MD5. For example, one ad with resource r1 and background b1 against cached r1, b1
     * and r9 gives [r1, b1]. Two ads sharing an MD5 add it twice. A null ad list leaves the saved
     * cache unchanged.
     */
    public static void updateCacheList(List<AdItem> ads) {
        if (ads != null) {
            ArrayList<CacheEntry> cacheList = SplashAdCache.loadCachedFiles();
            HashMap<String, String> cacheMap = new HashMap<>();
            if (cacheList != null) {
                for (CacheEntry entry : cacheList) {
                    cacheMap.put(entry.key, entry.filePath);
                }
            }
            JSONArray newCacheArray = new JSONArray();
            for (AdItem ad : ads) {
                try {
                    if (cacheMap.containsKey(ad.resMd5)) {
                        JSONObject cacheObj = new JSONObject();
                        cacheObj.put("id", ad.resMd5);
                        cacheObj.put("file_path", cacheMap.get(ad.resMd5));
                        newCacheArray.put(cacheObj);
                    }
                    if (!TextUtils.isEmpty(ad.bgMd5) && cacheMap.containsKey(ad.bgMd5)) {
                        JSONObject cacheObj = new JSONObject();
                        cacheObj.put("id", ad.bgMd5);
                        cacheObj.put("file_path", cacheMap.get(ad.bgMd5));
                        newCacheArray.put(cacheObj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SplashAdCache.saveFileCache(newCacheArray.toString());
        }
    }

    /**
     * Replaces the path of every entry with the same key, or appends a new entry if none matches,
     * then rewrites the whole list. It expects loadCachedFiles to return a list rather than null.
     */
    public static void saveCacheEntry(String key, String filePath) {
        CacheEntry newEntry = new CacheEntry();
        newEntry.key = key;
        newEntry.filePath = filePath;
        ArrayList<CacheEntry> cacheList = SplashAdCache.loadCachedFiles();
        cacheList.size();
        boolean found = false;
        for (CacheEntry entry : cacheList) {
            if (entry.key.equals(newEntry.key)) {
                entry.filePath = newEntry.filePath;
                found = true;
            }
        }
        if (!found) {
            cacheList.add(newEntry);
        }
        JSONArray cacheArray = new JSONArray();
        for (CacheEntry entry : cacheList) {
            cacheArray.put(entry.toJson());
        }
        SplashAdCache.saveFileCache(cacheArray.toString());
    }
}
