/*
 * Turns JSON text into a bean in one pass. fromJson parses the text and readObject makes the bean
 * and walks its fields. convert turns each value into the field's type, calling readObject again
 * for nested objects and itself for list elements. Every failure on the way reaches the caller as
 * a JsonMappingException, so a bean is returned whole or not at all.
 */
package launcher.guide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills plain beans from JSON text. Each non-static, non-transient field of the class and its
 * superclasses is read from the key of the same name, or from the key its JsonName gives; keys that
 * are missing or null leave the field as the no-argument constructor set it. Supported field types:
 * String, the numeric primitives and their boxes, boolean, List of any supported type, Object (the
 * raw JSON value) and nested beans.
 */
public final class JsonMapper {

    private JsonMapper() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) throws JsonMappingException {
        try {
            return readObject(new JSONObject(json), clazz);
        } catch (JSONException e) {
            throw new JsonMappingException(e);
        }
    }

    private static <T> T readObject(JSONObject object, Class<T> clazz) throws JsonMappingException {
        T bean;
        try {
            // Needs a constructor without arguments, private ones included; an abstract class, an
            // interface or a class without one fails here and is wrapped.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (Exception e) {
            throw new JsonMappingException(e);
        }
        // Subclass fields come first, then each superclass up to but not including Object, so
        // inherited fields are filled from the same JSON object.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                JsonName name = field.getAnnotation(JsonName.class);
                String key = name != null ? name.name() : field.getName();
                if (!object.has(key) || object.isNull(key)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(bean, convert(object.get(key), field.getType(), field.getGenericType()));
                } catch (JSONException | IllegalAccessException | RuntimeException e) {
                    throw new JsonMappingException(e);
                }
            }
        }
        return bean;
    }

    private static Object convert(Object value, Class<?> type, Type genericType) throws JsonMappingException {
        if (type == Object.class) {
            return value;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == boolean.class || type == Boolean.class) {
            // Text counts as true only when it reads true in any case, so a JSON 1 or "yes" gives
            // false.
            return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            double number = value instanceof Number ? ((Number) value).doubleValue()
                    : Double.parseDouble(String.valueOf(value));
            if (type == int.class || type == Integer.class) {
                // The cast truncates toward zero and clamps: 3.9 gives 3, -3.9 gives -3 and 3e10
                // gives 2147483647.
                return (int) number;
            } else if (type == long.class || type == Long.class) {
                // A JSON number is read as a long directly because a double holds whole numbers
                // exactly only up to 2^53; text still goes through the double.
                return value instanceof Number ? ((Number) value).longValue() : (long) number;
            } else if (type == float.class || type == Float.class) {
                return (float) number;
            } else if (type == double.class || type == Double.class) {
                return number;
            } else if (type == short.class || type == Short.class) {
                return (short) number;
            }
            // Reached for byte, char and Number classes such as BigDecimal.
            throw new JsonMappingException("Unsupported number type " + type.getName());
        }
        if (List.class.isAssignableFrom(type)) {
            if (!(value instanceof JSONArray)) {
                throw new JsonMappingException("Expected an array for " + genericType);
            }
            // A raw List, or one typed by a wildcard or type variable, gets raw JSON values; for
            // List<List<Integer>> the inner list keeps its full type, so its items still become
            // Integer.
            Type elementType = Object.class;
            if (genericType instanceof ParameterizedType) {
                elementType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            }
            Class<?> elementClass = elementType instanceof Class ? (Class<?>) elementType
                    : elementType instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) elementType).getRawType() : Object.class;
            JSONArray array = (JSONArray) value;
            // Always an ArrayList, so the field must accept one; null entries stay in place,
            // keeping the list as long as the array.
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                Object element = array.opt(i);
                list.add(element == null || element == JSONObject.NULL ? null
                        : convert(element, elementClass, elementType));
            }
            return list;
        }
        if (value instanceof JSONObject) {
            return readObject((JSONObject) value, type);
        }
        throw new JsonMappingException("Cannot map " + value + " to " + type.getName());
    }
}
