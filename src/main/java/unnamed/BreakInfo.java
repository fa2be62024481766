/*
 * Holds one download's breakpoint record (file name, MD5, URL, state) and converts it to and from
 * JSON. parseInto reads a JSON array of records into a map keyed by fileName and an ordered key
 * list. toJsonArray writes a map's values back as an array of objects, and the "state" key it
 * writes is read back because parseInto asks fromJson for the state. JSON errors are swallowed, so
 * bad input leaves fields unset instead of failing.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BreakInfo{
    public String url;
    public String md5;
    public String fileName;
    /**
     * Read from and written to the JSON key "state"; the String constructor never sets it, so it
     * stays 0 there.
     */
    public int downloadState;

    public BreakInfo() {
        super();
    }

    /**
     * Reads only fileName, md5 and url from the object; a parse error leaves the fields already
     * read and nulls the rest.
     */
    public BreakInfo(String breakInfo) {
        super();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(breakInfo);
            if(jsonObject.has("fileName")) {
                fileName = jsonObject.getString("fileName");
            }
            if(jsonObject.has("md5")) {
                md5 = jsonObject.getString("md5");
            }
            if(jsonObject.has("url")) {
                url = jsonObject.getString("url");
            }
        } catch(JSONException e) {
        }
    }

    /**
     * 解析断点信息对应的缓存值。
     *
     * @param json         缓存数组
     * @param breakInfoMap 保存解析生成的breakInfo。
     * @param breakInfoKey 保存解析生成的breakInfo对应的key。
     */
    public static void parseInto(String json, HashMap<String, BreakInfo> breakInfoMap, final List<String> breakInfoKey) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(json);
            int count = jsonArray.length();
            if(count > 0) {
                for(int i = 0; i < count; i++) {
                    // Each array element is itself a JSON object string, parsed with getState
                    // true; an unparsable element still yields a record, with a null fileName.
                    BreakInfo breakInfo = fromJson(jsonArray.getString(i),true);
                    // A repeated fileName replaces the earlier map entry, but the name is added to
                    // the key list a second time, so the list can be longer than the map.
                    breakInfoMap.put(breakInfo.fileName, breakInfo);
                    breakInfoKey.add(breakInfo.fileName);
                }

            }
        } catch(JSONException e) {
            // If the array or an element cannot be read, records added before that point stay in
            // the map and list.
            e.printStackTrace();
        }

    }

    /**
     * Keys absent from the object leave their fields null; downloadState is read only when
     * getState is true, and a missing "state" also leaves it 0.
     */
    static BreakInfo fromJson(String json, boolean getState) {
        JSONObject jsonObject;
        BreakInfo breakInfo = new BreakInfo();
        try {
            jsonObject = new JSONObject(json);
            if(jsonObject.has("fileName")) {
                breakInfo.fileName = jsonObject.getString("fileName");
            }
            if(jsonObject.has("md5")) {
                breakInfo.md5 = jsonObject.getString("md5");
            }
            if(jsonObject.has("url")) {
                breakInfo.url = jsonObject.getString("url");
            }
            if(getState) {
                if(jsonObject.has("state")) {
                    breakInfo.downloadState = jsonObject.getInt("state");
                }
            } else {
                // With getState false the state is forced to 0, so a record restored this way
                // always starts from the initial state.
                breakInfo.downloadState = 0;
            }
        } catch(JSONException e) {
        }
        return breakInfo;
    }

    /**
     * Writes all four fields, including state, in the key layout that fromJson reads back.
     */
    private static JSONObject toJsonObject(BreakInfo breakInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileName", breakInfo.fileName);
            jsonObject.put("md5", breakInfo.md5);
            jsonObject.put("url", breakInfo.url);
            jsonObject.put("state", breakInfo.downloadState);
        } catch(Exception e) {
        }

        return jsonObject;
    }

    @Override
    @NonNull
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("BreakInfo \n fileName: ");
        stringBuilder.append(fileName);
        stringBuilder.append("\n downLoadUrl: ");
        stringBuilder.append(url);
        stringBuilder.append("\n downLoadState: ");
        stringBuilder.append(downloadState);
        stringBuilder.append("\n md5: ");
        stringBuilder.append(md5);
        return stringBuilder.toString();
    }

    /**
     * BreakInfoMap 中字段信息map转json.
     *
     * @param breakInfoMap 缓存的断点信息记录map
     */
    public static String toJsonArray(HashMap<String, BreakInfo> breakInfoMap) {
        JSONArray jsonArray = new JSONArray();
        // HashMap gives no order, so the array order need not match the key list built by
        // parseInto.
        for(BreakInfo infoItem: breakInfoMap.values()) {
            // Null map values are skipped rather than written as JSON null.
            if(infoItem != null) {
                JSONObject jsonObject = toJsonObject(infoItem);
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray.toString();
    }
}
