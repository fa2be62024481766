package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.android.ark.AIMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageUtils {
    /**
     * Produces one IMMessage per SDK message, in order. Null or empty input gives an empty list.
     */
    public static List<IMMessage> toMessages(List<AIMMessage> aMessages) {
        ArrayList<IMMessage> messages = new ArrayList<>();
        if (aMessages != null && !aMessages.isEmpty()) {
            for (AIMMessage aMsg : aMessages) {
                messages.add(new IMMessage(aMsg));
            }
        }
        return messages;
    }

    /**
     * Text starting with [ is parsed as a JSON array, and each element is converted with toString,
     * so [1, "a"] gives 1 and a. Any other text becomes a one-element list holding the text as is,
     * so a,b stays one entry. Null or empty text gives an empty list, and so does an array that
     * fails to parse.
     */
    public static List<String> parseStringList(String source) {
        List<String> values = new ArrayList<>();
        // 注意：内部通过parseStringList方法解析，只支持以下格式：1、[hello] 2、[hello, world] 3、hello(无逗号)
        if (!TextUtils.isEmpty(source)) {
            if (source.startsWith("[")) {
                try {
                    JSONArray array = new JSONArray(source);
                    for (int i = 0; i < array.length(); i++) {
                        values.add(array.get(i).toString());
                    }
                } catch (JSONException ex) {
                    new StringBuilder().append(ex.getLocalizedMessage()).append("/").append(source);
                }
            } else {
                values.add(source);
            }
        }
        return values;
    }

    /**
     * Adds one JSON object per message, in list order. Null or empty input gives an empty array.
     */
    public static JSONArray toJsonArray(List<IMMessage> messages) {
        JSONArray jsonArray = new JSONArray();
        if (messages != null && !messages.isEmpty()) {
            for (IMMessage msg : messages) {
                jsonArray.put(msg.toJsonObject());
            }
        }
        return jsonArray;
    }

    /**
     * Returns null for a null or empty map. Entries with an empty key are skipped, and a failed
     * put drops only that entry.
     */
    public static JSONObject toJsonObject(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject();
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException jsonex) {
                }
            }
        }
        return json;
    }

    public static String getMimeType(String imgPath, Point outPoint) {
        String mimeType;
        if (TextUtils.isEmpty(imgPath)) {
            // 未具体类型
            mimeType = "file/*";
        } else {
            BitmapFactory.Options det = new BitmapFactory.Options();
            // Decoding only the bounds reads the header without allocating pixels.
            det.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, det);
            // If the file cannot be decoded, both sizes come back as -1 and no MIME type is set,
            // which sends control to the extension lookup.
            outPoint.x = det.outWidth;
            outPoint.y = det.outHeight;
            mimeType = det.outMimeType;
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = getMimeTypeFromFile(new File(imgPath));
            }
        }
        return mimeType;
    }

    private static String getMimeTypeFromFile(File file) {
        if (file == null || !file.exists() || file.isDirectory()) {
            return "file/*";
        }
        String path = file.getName();
        if (path == null || "".equals(path) || path.endsWith(".")) {
            return "file/*";
        }
        int lastDot = path.lastIndexOf(".");
        if (lastDot == -1) {
            return "file/*";
        }
        // Locale.US keeps the lowercasing independent of the device language.
        String ext = path.substring(lastDot + 1).toLowerCase(Locale.US);

        String mine = getMimeType(ext);
        return TextUtils.isEmpty(mine) ? "file/*" : mine;
    }

    /**
     * An empty extension skips the lookup. An unknown extension gets null from the platform map,
     * and the caller treats that as empty.
     */
    private static String getMimeType(String ext) {
        return TextUtils.isEmpty(ext) ? "" : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(ext);
    }
}
