// Stand-in for the Firestore SDK (not served; no server): part of a small in-memory document database.
// Converts between app objects and stored values the way Firestore's class mapper does.
package com.google.firebase.firestore;

import android.util.Log;

import com.google.firebase.Timestamp;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Mapper {
    private static final Map<Class<?>, Bean> BEANS = new ConcurrentHashMap<>();

    private Mapper() {
    }

    // ---- writing: app values to stored values (Long, Double, Boolean, String, Timestamp, DocumentReference,
    // List, Map; FieldValue sentinels are kept for the engine) ----

    static Object serialize(Object o) {
        // Nesting is not limited here, so a cycle of objects ends in a StackOverflowError. The SDK
        // stops at a depth of 500 with an IllegalArgumentException.
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Long || o instanceof Double
                || o instanceof Timestamp || o instanceof DocumentReference || o instanceof FieldValue) {
            return o;
        }
        // Short and Byte are widened to Long here. The SDK throws for them and takes only int,
        // long, float and double.
        if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        // Any other Number, such as BigDecimal or AtomicLong, becomes a Double here. The SDK
        // throws for an unsupported number type.
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        // The SDK refuses Characters and asks for Strings. This stub writes a one-character
        // String.
        if (o instanceof Character) {
            return o.toString();
        }
        if (o instanceof Date) {
            return new Timestamp((Date) o);
        }
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                out.put((String) e.getKey(), serialize(e.getValue()));
            }
            return out;
        }
        // Any Collection, a Set included, is written as a list here. The SDK serializes only Lists
        // and throws for other collections.
        if (o instanceof Collection) {
            return serializeList((Collection<?>) o);
        }
        // The SDK throws on arrays and asks for Lists. Here each element is serialized into a
        // List.
        if (o.getClass().isArray()) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < Array.getLength(o); i++) {
                out.add(serialize(Array.get(o, i)));
            }
            return out;
        }
        // The constant's name is always written here. The SDK writes the constant's @PropertyName
        // value instead when one is present.
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        return bean(o.getClass()).serialize(o);
    }

    static List<Object> serializeList(Collection<?> values) {
        List<Object> out = new ArrayList<>();
        for (Object value : values) {
            out.add(serialize(value));
        }
        return out;
    }

    /** Stored values are never changed in place; callers get their own copies of maps and lists. */
    @SuppressWarnings("unchecked")
    static Object copy(Object o) {
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                out.put(e.getKey(), copy(e.getValue()));
            }
            return out;
        }
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object value : (List<Object>) o) {
                out.add(copy(value));
            }
            return out;
        }
        return o;
    }

    // ---- reading: stored values to the types of the app's model classes ----

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        return type.cast(convert(data, type, type.getName()));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object o, Type type, String where) {
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            if (Collection.class.isAssignableFrom(raw) && o instanceof List) {
                Collection<Object> out = Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
                int i = 0;
                for (Object value : (List<Object>) o) {
                    out.add(convert(value, p.getActualTypeArguments()[0], where + "[" + i++ + "]"));
                }
                return out;
            }
            if (Map.class.isAssignableFrom(raw) && o instanceof Map) {
                Map<String, Object> out = new HashMap<>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                    out.put(e.getKey(), convert(e.getValue(), p.getActualTypeArguments()[1], where + "." + e.getKey()));
                }
                return out;
            }
            return convert(o, raw, where);
        }
        if (type instanceof WildcardType) {
            return convert(o, ((WildcardType) type).getUpperBounds()[0], where);
        }
        if (type instanceof TypeVariable || type instanceof GenericArrayType) {
            return convert(o, Object.class, where);
        }
        Class<?> c = (Class<?>) type;
        if (o == null || c == Object.class) {
            return copy(o);
        }
        if (c == String.class) {
            return expect(o, String.class, where);
        }
        if (c == Boolean.class || c == boolean.class) {
            return expect(o, Boolean.class, where);
        }
        if (c == Integer.class || c == int.class) {
            double d = expect(o, Number.class, where).doubleValue();
            if (d < Integer.MIN_VALUE || d > Integer.MAX_VALUE) {
                throw new RuntimeException("Could not deserialize object. Numeric value out of 32-bit integer range: "
                        + d + " (found in field '" + where + "')");
            }
            return ((Number) o).intValue();
        }
        if (c == Long.class || c == long.class) {
            // A Double beyond the range of long is clamped by longValue() here. The SDK throws an
            // out-of-range error instead.
            return expect(o, Number.class, where).longValue();
        }
        if (c == Double.class || c == double.class) {
            return expect(o, Number.class, where).doubleValue();
        }
        if (c == Float.class || c == float.class) {
            return expect(o, Number.class, where).floatValue();
        }
        if (c == Number.class) {
            return expect(o, Number.class, where);
        }
        if (c == Date.class) {
            return o instanceof Date ? o : expect(o, Timestamp.class, where).toDate();
        }
        if (c == Timestamp.class) {
            return o instanceof Date ? new Timestamp((Date) o) : expect(o, Timestamp.class, where);
        }
        if (c == DocumentReference.class) {
            return expect(o, DocumentReference.class, where);
        }
        if (c.isEnum()) {
            return Enum.valueOf((Class<Enum>) c, expect(o, String.class, where));
        }
        if (Collection.class.isAssignableFrom(c)) {
            return copy(expect(o, List.class, where));
        }
        if (Map.class.isAssignableFrom(c)) {
            return copy(expect(o, Map.class, where));
        }
        if (c.isArray() || c.isPrimitive()) {
            throw new RuntimeException("Could not deserialize object. Deserializing to " + c.getSimpleName()
                    + " is not supported (found in field '" + where + "')");
        }
        return bean(c).deserialize(expect(o, Map.class, where), where);
    }

    private static <T> T expect(Object o, Class<T> type, String where) {
        if (!type.isInstance(o)) {
            throw new RuntimeException("Could not deserialize object. Failed to convert value of type "
                    + o.getClass().getName() + " to " + type.getSimpleName() + " (found in field '" + where + "')");
        }
        return type.cast(o);
    }

    private static Bean bean(Class<?> c) {
        Bean b = BEANS.get(c);
        if (b == null) {
            b = new Bean(c);
            BEANS.put(c, b);
        }
        return b;
    }

    /** Property name of a getter or setter: the prefix dropped and the leading capitals lower-cased. */
    private static String propertyName(String methodName) {
        String rest = methodName.substring(methodName.startsWith("is") ? 2 : 3);
        char[] chars = rest.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /** A model class: properties come from public getters and public fields; setters and fields of any
     * visibility carry them back, as in Firestore. */
    private static final class Bean {
        private final Class<?> type;
        private final Map<String, String> properties = new LinkedHashMap<>(); // lower-case name -> name
        private final Map<String, Method> getters = new HashMap<>();
        private final Map<String, Method> setters = new HashMap<>();
        private final Map<String, Field> fields = new HashMap<>();
        private final Set<String> serverTimestamps = new HashSet<>();
        private Constructor<?> constructor;

        Bean(Class<?> type) {
            this.type = type;
            for (Method m : type.getMethods()) {
                String n = m.getName();
                boolean prefixed = (n.startsWith("get") && n.length() > 3) || (n.startsWith("is") && n.length() > 2);
                if (prefixed && m.getParameterTypes().length == 0 && !Modifier.isStatic(m.getModifiers())
                        && m.getReturnType() != void.class && m.getDeclaringClass() != Object.class && !m.isBridge()) {
                    String name = add(propertyName(n));
                    if (!getters.containsKey(name)) {
                        m.setAccessible(true);
                        getters.put(name, m);
                        // @ServerTimestamp is taken on a property of any type here. The SDK allows
                        // it only on Date and Timestamp properties and throws otherwise.
                        if (m.isAnnotationPresent(ServerTimestamp.class)) {
                            serverTimestamps.add(name);
                        }
                    }
                }
            }
            for (Field f : type.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    add(f.getName());
                }
            }
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().startsWith("set") && m.getName().length() > 3 && m.getParameterTypes().length == 1
                            && m.getReturnType() == void.class && !Modifier.isStatic(m.getModifiers())
                            && !m.isBridge() && !m.isSynthetic()) {
                        String name = propertyName(m.getName());
                        if (properties.containsKey(name.toLowerCase(Locale.US)) && !setters.containsKey(name)) {
                            m.setAccessible(true);
                            setters.put(name, m);
                            if (m.isAnnotationPresent(ServerTimestamp.class)) {
                                serverTimestamps.add(name);
                            }
                        }
                    }
                }
                for (Field f : c.getDeclaredFields()) {
                    String name = f.getName();
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !f.isSynthetic()
                            && properties.containsKey(name.toLowerCase(Locale.US)) && !fields.containsKey(name)) {
                        f.setAccessible(true);
                        fields.put(name, f);
                        if (f.isAnnotationPresent(ServerTimestamp.class)) {
                            serverTimestamps.add(properties.get(name.toLowerCase(Locale.US)));
                        }
                    }
                }
            }
        }

        private String add(String name) {
            String existing = properties.get(name.toLowerCase(Locale.US));
            if (existing != null && !existing.equals(name)) {
                throw new RuntimeException("Found two getters or fields with conflicting case sensitivity for property: "
                        + name.toLowerCase(Locale.US));
            }
            properties.put(name.toLowerCase(Locale.US), name);
            return name;
        }

        Map<String, Object> serialize(Object o) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String name : properties.values()) {
                Object value;
                try {
                    if (getters.containsKey(name)) {
                        value = getters.get(name).invoke(o);
                    } else {
                        Field f = fields.get(name);
                        if (f == null) {
                            continue;
                        }
                        value = f.get(o);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Could not serialize " + type.getName() + "." + name, e);
                }
                out.put(name, value == null && serverTimestamps.contains(name)
                        ? FieldValue.serverTimestamp() : Mapper.serialize(value));
            }
            return out;
        }

        @SuppressWarnings("unchecked")
        Object deserialize(Map<?, ?> data, String where) {
            Object instance;
            try {
                if (constructor == null) {
                    constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                }
                instance = constructor.newInstance();
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Could not deserialize object. Class " + type.getName()
                        + " does not define a no-argument constructor.", e);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not create " + type.getName(), e);
            }
            for (Map.Entry<String, Object> e : ((Map<String, Object>) data).entrySet()) {
                String name = e.getKey();
                String at = where.equals(type.getName()) ? name : where + "." + name;
                try {
                    Method setter = setters.get(name);
                    Field field = fields.get(name);
                    if (setter != null) {
                        Object value = convert(e.getValue(), setter.getGenericParameterTypes()[0], at);
                        if (value != null || !setter.getParameterTypes()[0].isPrimitive()) {
                            setter.invoke(instance, value);
                        }
                    } else if (field != null) {
                        Object value = convert(e.getValue(), field.getGenericType(), at);
                        if (value != null || !field.getType().isPrimitive()) {
                            field.set(instance, value);
                        }
                    } else if (!type.isAnnotationPresent(IgnoreExtraProperties.class)) {
                        Log.w("Firestore", "No setter/field for " + name + " found on class " + type.getName());
                    }
                } catch (ReflectiveOperationException ex) {
                    throw new RuntimeException("Could not set " + type.getName() + "." + name, ex);
                }
            }
            return instance;
        }
    }
}
