/*
 * Converts beans to and from org.json values by reflection without throwing. toJson builds the
 * tree through toValue. fromJson makes a bean and fills it field by field through convert, which
 * returns null for any value it cannot map, so that field keeps its constructor value. Failures
 * come back as null or "{}" rather than as exceptions.
 */
package launcher.guide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves beans to and from JSON by their field names, as the store's servers name them: numbers,
 * booleans, strings, arrays, lists and nested beans. Static and transient fields are left out;
 * a field missing from the JSON keeps its value.
 */
public class JsonUtil {

    public static String toJson(Object bean) {
        try {
            // A null bean gives the text null and a plain string comes back unquoted; any failure
            // while reading fields gives {}.
            return String.valueOf(toValue(bean));
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * A bean of the given class (it needs a constructor without arguments) filled from the JSON
     * object; null when json is null or the bean can't be made.
     */
    public static <T> T fromJson(JSONObject json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Static, transient and synthetic fields, and keys that are missing or JSON
                    // null, leave the field as the constructor set it.
                    if (skipped(field) || !json.has(field.getName()) || json.isNull(field.getName())) {
                        continue;
                    }
                    Object value = convert(json.get(field.getName()), field.getType(), field.getGenericType());
                    // A null from convert means the value did not map, so the field is left alone
                    // rather than cleared.
                    if (value != null) {
                        field.setAccessible(true);
                        field.set(bean, value);
                    }
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The beans of a JSON array, skipping entries that aren't objects.
     */
    public static <T> List<T> fromJson(JSONArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        // A null array gives an empty list; entries that are not objects, or whose bean fails, are
        // dropped, so the list can be shorter than the array.
        for (int i = 0; array != null && i < array.length(); i++) {
            T bean = fromJson(array.optJSONObject(i), type);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    private static boolean skipped(Field field) {
        int modifiers = field.getModifiers();
        return Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic();
    }

    private static Object convert(Object value, Class<?> type, Type genericType) {
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : parseNumber(value).intValue();
        }
        if (type == long.class || type == Long.class) {
            // A JSON number keeps its full long value; text goes through a double, so "3.9" gives
            // 3 for int and long text above 2^53 loses its last digits.
            return value instanceof Number ? ((Number) value).longValue() : parseNumber(value).longValue();
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : parseNumber(value).floatValue();
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : parseNumber(value).doubleValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        }
        // Array slots whose item maps to null keep the component's default, 0, false or null, so
        // the array is as long as the JSON array.
        if (type.isArray() && value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            Object result = Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Object item = convert(array.opt(i), type.getComponentType(), type.getComponentType());
                if (item != null) {
                    Array.set(result, i, item);
                }
            }
            return result;
        }
        // Lists need a parameterized field type whose argument is a plain class: a raw List,
        // List<?> or List<List<Integer>> maps to null and the field keeps its value.
        if (List.class.isAssignableFrom(type) && value instanceof JSONArray
                && genericType instanceof ParameterizedType) {
            Type itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            if (!(itemType instanceof Class)) {
                return null;
            }
            JSONArray array = (JSONArray) value;
            List<Object> result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Object item = convert(array.opt(i), (Class<?>) itemType, itemType);
                // Unlike arrays, items that map to null are left out: for a List of beans, [{...},
                // 5] yields one bean.
                if (item != null) {
                    result.add(item);
                }
            }
            return result;
        }
        if (value instanceof JSONObject) {
            return fromJson((JSONObject) value, type);
        }
        // Anything else, such as text for a bean field, maps to null.
        return null;
    }

    private static Double parseNumber(Object value) {
        try {
            // "12.5" gives 12.5; empty or non-numeric text gives 0 instead of failing.
            return Double.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    private static Object toValue(Object value) throws JSONException, IllegalAccessException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toValue(Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toValue(item));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        // Null fields are omitted; a subclass field and a superclass field of the same name share
        // one key, and the superclass value, written later, is kept.
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (skipped(field)) {
                    continue;
                }
                field.setAccessible(true);
                Object fieldValue = field.get(value);
                if (fieldValue != null) {
                    json.put(field.getName(), toValue(fieldValue));
                }
            }
        }
        return json;
    }
}
