/*
 * Converts org.json values into their plain backing Map or List, or null for JSONObject.NULL,
 * before passing them to the parent deserializer. The backing fields are found once by reflection
 * when the class loads, and loading fails if either is missing.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonReflectUnwrapper extends JsonDeserializer {

  @Override protected final Object unwrapJson(Object object, Type type) throws Exception {
    if (object instanceof JSONObject) {
      // Reads the private map directly, so the parent sees the live storage rather than a
      // JSONObject.
      object = mapField.get(object);
    } else if (object instanceof JSONArray) {
      object = listField.get(object);
    } else if (object == JSONObject.NULL) {
      object = null;
    }

    return super.unwrapJson(object, type);
  }

  // Backing storage of org.json types, reached through reflection

  static Field mapField;
  static Field listField;

  static {
    // Find inner map inside org.json.JSONObject
    for (Field f : JSONObject.class.getDeclaredFields()) {
      if (!Map.class.isAssignableFrom(f.getType())) continue;
      f.setAccessible(true);
      // If several fields match, the last one returned by getDeclaredFields is kept.
      mapField = f;
    }

    // Find inner list inside org.json.JSONArray
    for (Field f : JSONArray.class.getDeclaredFields()) {
      if (!List.class.isAssignableFrom(f.getType())) continue;
      f.setAccessible(true);
      listField = f;
    }

    // An Error thrown here aborts class initialization, so the class cannot be used afterwards.
    if (mapField == null || listField == null) {
      throw new InstantiationError(
          "JSON 实现代码 格式异常，找不到内部存储的真实List和Map");
    }
  }
}
