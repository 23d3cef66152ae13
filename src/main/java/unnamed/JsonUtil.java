/*
 * Parses JSON text and builds an object of the requested class by reflection. fromJson parses the
 * text and passes the root value to convert. convert picks a branch by target class and recurses
 * into list items and object fields. Any exception during that walk makes the whole read return
 * null.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps JSON text onto a plain class in the manner of Gson: each field takes the member of the
 * same name. Fields may be Strings, numbers, booleans, Lists of any of these, or other such
 * classes; a class needs a no-argument constructor.
 */
public class JsonUtil {

    /** The object read from json, or null when json is empty or doesn't fit type. */
    public static <T> T fromJson(String json, Class<T> type) {
        // Both null and "" return here before parsing, so nothing is logged.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return type.cast(convert(new JSONTokener(json).nextValue(), type, type));
        } catch (Exception e) {
            AppLogger.error("JsonUtil", "can't read " + type.getName() + ": " + e);
            return null;
        }
    }

    private static Object convert(Object value, Class<?> type, Type genericType) throws Exception {
        // JSON null, at the root or in a member, becomes Java null.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == int.class || type == Integer.class) {
            return toNumber(value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return toNumber(value).longValue();
        }
        if (type == double.class || type == Double.class) {
            return toNumber(value).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return toNumber(value).floatValue();
        }
        if (type == short.class || type == Short.class) {
            return toNumber(value).shortValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            // Boolean.valueOf gives true only for "true" in any letter case, so "1" or "yes" read
            // as false.
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        }
        if (List.class.isAssignableFrom(type)) {
            // The element type comes from the declared generic type. A raw List has none, so its
            // items keep their parsed form (JSONObject, String, Integer). For List<List<String>>,
            // the item class is List and the item type List<String>, so inner lists recurse with
            // their own element type.
            Type itemType = Object.class;
            if (genericType instanceof ParameterizedType) {
                itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            }
            Class<?> itemClass = itemType instanceof Class ? (Class<?>) itemType
                    : (Class<?>) ((ParameterizedType) itemType).getRawType();
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i), itemClass, itemType));
            }
            return list;
        }
        if (type == Object.class) {
            return value;
        }
        JSONObject object = (JSONObject) value;
        // A class without a no-argument constructor throws here, which makes fromJson return null.
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object result = constructor.newInstance();
        // The loop walks up the superclasses and stops before Object, so inherited fields are
        // filled as well.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // A field whose name is missing from the JSON keeps whatever the constructor set.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || !object.has(field.getName())) {
                    continue;
                }
                Object fieldValue = convert(object.opt(field.getName()), field.getType(), field.getGenericType());
                // Assigning null to a primitive field would throw, so a JSON null leaves that
                // field at its default.
                if (fieldValue != null || !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(result, fieldValue);
                }
            }
        }
        return result;
    }

    private static Number toNumber(Object value) {
        // Strings go through Double.valueOf. For example, "12.7" read into an int gives 12.0 and
        // then 12. A non-numeric string throws, and fromJson returns null.
        return value instanceof Number ? (Number) value : Double.valueOf(value.toString());
    }
}
