/*
 * Persists the splash ad record, one ad's show count and the list of downloaded resource files in
 * the yy_sp_ad preference store, and turns them back into objects. parseAdInfo builds a
 * SplashAdInfo from JSON. isAdValid then checks its time window, show count and cached files, and
 * fills each item's resPath and bgPath from the file cache as it goes. computeMd5 hashes a file
 * into 32 lowercase hex digits.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页广告数据缓存
 */
public final class SplashAdCache {
    public static boolean enabled = false;

    /**
     * 启动广告页  已经显示过
     */
    public static void setGuideShown(boolean flag) {
        // Stored as "1" or "0" in the separate _native store, not with the ad records.
        PreferenceStore preference = new PreferenceStore("_native");
        preference.putString("_guideview_show", flag ? "1" : "0");
    }

    /**
     * 广告数据缓存
     *
     * @param data 广告数据
     */
    public static void saveSplashData(String data) {
        // Empty input is ignored, so this never erases a stored record; clearSplashData does that.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        PreferenceStore preference = new PreferenceStore("yy_sp_ad");
        preference.putString("yy_sp_key_data_400", data);
    }

    /**
     * 清空启动页相关数据缓存
     */
    public static void clearSplashData() {
        // The ad data, show count and file cache records are all kept under yy_sp_ad, so clearing
        // this store drops them together.
        PreferenceStore preference = new PreferenceStore("yy_sp_ad");
        preference.clear();
        preference.commit();
    }

    /**
     * 保存广告显示数据缓存  {"ad_id":"10004", "ad_times":2}
     *
     * @param adId   广告ID
     * @param times  显示次数
     */
    public static void saveShowTimes(String adId, int times) {
        try {
            JSONObject data = new JSONObject();
            data.put("ad_id", adId);
            data.put("ad_times", times);

            // One record holds a single ad's count, so saving for a new ad id replaces the
            // previous ad's count.
            PreferenceStore preference = new PreferenceStore("yy_sp_ad");
            preference.putString("yy_sp_key_show_times", data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when nothing is stored, the record cannot be read, or it belongs to another ad.
     * E.g. with {"ad_id":"A","ad_times":2} stored, getShowTimes("A") is 2 and getShowTimes("B") is
     * 0. A null adId throws inside the try and also yields 0.
     */
    public static int getShowTimes(String adId) {
        int result = 0;
        PreferenceStore preference = new PreferenceStore("yy_sp_ad");
        String data = preference.getString("yy_sp_key_show_times", "");
        if (!TextUtils.isEmpty(data)) {
            //缓存的广告ID与当前广告ID一致才返回缓存的次数
            try {
                JSONObject json = new JSONObject(data);
                String cacheAdId = json.optString("ad_id");
                int cacheShowTimes = json.optInt("ad_times");
                if (adId.equals(cacheAdId)) {
                    result = cacheShowTimes;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 广告数据获取
     *
     * @return 启动广告记录
     */
    public static String getSplashData() {
        PreferenceStore preference = new PreferenceStore("yy_sp_ad");
        return preference.getString("yy_sp_key_data_400", "");
    }

    /**
     * 获取文件缓存记录
     */
    private static String getFileCacheRecord() {
        PreferenceStore preference = new PreferenceStore("yy_sp_ad");
        return preference.getString("yy_sp_key_file_cache", "");
    }

    /**
     * 缓存广告文件数据（ID、文件路径）
     */
    public static void saveFileCache(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        PreferenceStore preference = new PreferenceStore("yy_sp_ad");
        preference.putString("yy_sp_key_file_cache", data);
    }

    public static ArrayList<CacheEntry> loadCachedFiles() {
        String record = getFileCacheRecord();
        return parseCachedFiles(record);
    }

    /**
     * Each element gives an id and a file_path. Entries whose file is not on disk, including those
     * with no path, are left out, so the result lists only files that exist now.
     */
    private static ArrayList<CacheEntry> parseCachedFiles(String record) {
        ArrayList<CacheEntry> result = new ArrayList<>();
        if (!TextUtils.isEmpty(record)) {
            try {
                JSONArray array = new JSONArray(record);
                for (int i = 0; i < array.length(); i ++) {
                    JSONObject json = array.optJSONObject(i);

                    CacheEntry entry = new CacheEntry();
                    entry.key = json.optString("id");
                    entry.filePath = json.optString("file_path");

                    File file = new File(entry.filePath);
                    if (file.exists()) {
                        result.add(entry);
                    }
                }
            } catch (JSONException e) {
                // A record that is not a JSON array gives an empty list.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 判断广告信息是否有效
     */
    public static boolean isAdValid(SplashAdInfo adInfo) {
        if (adInfo == null) {
            //没有广告信息肯定不显示
            return false;
        }

        //日期判断
        String startTime = adInfo.startTime;
        String endTime = adInfo.endTime;
        // startTime and endTime are epoch milliseconds as text; a non-numeric value makes
        // Long.parseLong throw NumberFormatException out of this method.
        Date startDate = new Date(Long.parseLong(startTime));
        Date endDate = new Date(Long.parseLong(endTime));

        Date curDate = new Date();
        // Both bounds are exclusive: the ad shows only strictly after startTime and strictly
        // before endTime.
        if (curDate.before(endDate) && curDate.after(startDate)) {
            //显示次数判断
            int maxTimes = adInfo.showTimes;
            int lastTimes = SplashAdCache.getShowTimes(adInfo.adId);
            // With showTimes 3, an ad already shown 3 times is rejected; a showTimes of 0 rejects
            // every ad, since the stored count is never below 0.
            if (lastTimes >= maxTimes) {
                return false;
            }

            //文件资源判断
            String cachedFile = SplashAdCache.getFileCacheRecord();
            ArrayList<CacheEntry> list = SplashAdCache.parseCachedFiles(cachedFile);
            // An empty file cache rejects the ad even when none of its items needs a file.
            if (list.size() > 0) {
                HashMap<String, String> cachedMap = new HashMap<>();
                for (CacheEntry entry : list) {
                    cachedMap.put(entry.key, entry.filePath);
                }

                for (AdItem adItem : adInfo.ads) {
                    try {
                        if (!TextUtils.isEmpty(adItem.resUrl)
                                && !TextUtils.isEmpty(adItem.resMd5)) {
                            // Cache entries are keyed by their id, and that key is looked up with
                            // the item's MD5, so a resource counts as downloaded only under its
                            // MD5. An item with no URL or no MD5 needs no file and passes.
                            if (cachedMap.containsKey(adItem.resMd5)) {
                                adItem.resPath = cachedMap.get(adItem.resMd5);
                            } else {
                                return false;
                            }
                        }

                        if (!TextUtils.isEmpty(adItem.bgUrl)
                                && !TextUtils.isEmpty(adItem.bgMd5)) {
                            if (cachedMap.containsKey(adItem.bgMd5)) {
                                adItem.bgPath = cachedMap.get(adItem.bgMd5);
                            } else {
                                return false;
                            }
                        }
                    } catch (Exception e) {
                        // An exception on one item is printed and the loop moves on to the next
                        // item.
                        e.printStackTrace();
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * 解析广告信息
     */
    public static SplashAdInfo parseAdInfo(String advertisement) {
        // Returns null for empty input, the text "null", unparsable JSON, or an ad list that is
        // missing or empty; otherwise each element of "ad" becomes an AdItem tagged with the ad
        // id.
        SplashAdInfo result = null;
        if (!TextUtils.isEmpty(advertisement)
                && !"null".equals(advertisement)) {
            try {
                JSONObject json = new JSONObject(advertisement);

                //广告设置信息解析
                result = new SplashAdInfo();
                result.adId = json.optString("adId");
                // Missing numeric fields become 0 and missing text fields an empty string, through
                // optInt and optString.
                result.adType = json.optInt("adType");
                result.startTime = json.optString("startTime");
                result.endTime = json.optString("endTime");
                result.displayTime = json.optInt("displayTime");
                result.showTimes = json.optInt("showTimes");
                result.adTagStatus = json.optInt("adTagStatus");

                List<AdItem> adItems = new ArrayList<>();
                JSONArray array = json.optJSONArray("ad");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);

                        //广告信息解析
                        AdItem adItem = new AdItem(result.adId);
                        adItem.id = obj.optString("id");
                        adItem.resUrl = nullIfEmpty(obj.optString("resUrl"));
                        adItem.resMd5 = nullIfEmpty(obj.optString("resMd5"));
                        adItem.bgColor = nullIfEmpty(obj.optString("bgColor"));
                        adItem.bgUrl = nullIfEmpty(obj.optString("bgUrl"));
                        adItem.bgMd5 = nullIfEmpty(obj.optString("bgMd5"));
                        adItem.link = nullIfEmpty(obj.optString("link"));

                        adItems.add(adItem);
                    }

                    result.ads = adItems;
                } else {
                    result = null;
                }
            } catch (Exception e) {
                result = null;
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Turns an empty string and the text null in any letter case into null, so later isEmpty
     * checks treat them alike; e.g. "NULL" and "" become null while "abc" is kept.
     */
    private static String nullIfEmpty(String obj) {
        if (TextUtils.isEmpty(obj)) {
            obj = null;
        } else if ("null".equals(obj.toLowerCase())) {
            obj = null;
        }
        return obj;
    }

    /**
     * 计算文件的MD5值，按固定大小的数据块分次读取
     */
    public static final String computeMd5(File file) {
        // Reads the file in 1024-byte chunks, so memory use does not grow with file size. Any
        // failure, such as a missing file or algorithm, is printed and gives null.
        String result;
        try {
            FileInputStream fis = new FileInputStream(file);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = fis.read(buffer)) != -1) {
                md5.update(buffer, 0, length);
            }
            fis.close();

            byte[] hashCode = md5.digest();
            StringBuilder result2 = new StringBuilder();
            for (int i = 0; i < hashCode.length; i++) {
                // Masking with 0xff turns a signed byte into 0..255, and values under 16 get a
                // leading zero so each byte is two hex digits; e.g. byte -1 gives "ff" and byte 10
                // gives "0a".
                int val = ((int) hashCode[i]) & 0xff;
                if (val < 0x10) {
                    result2.append("0");
                }
                result2.append(Integer.toHexString(val));
            }

            result = result2.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
