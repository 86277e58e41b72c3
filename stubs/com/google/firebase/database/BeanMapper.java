// Part of the stand-in for Firebase Realtime Database (firebase-database), which no registry
// serves: turns what setValue is given into stored values (maps, lists, strings, booleans, longs,
// doubles) and back into the caller's class. A bean is stored as its public fields and getters,
// less those marked @Exclude and those that are null, and read back through its no-argument
// constructor, then a public setter, else the public field, for each stored property.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class BeanMapper {

  private BeanMapper() {
  }

  static Object toStored(Object value) {
    if (value == null || value instanceof String || value instanceof Boolean) {
      return value;
    }
    if (value instanceof Double || value instanceof Float) {
      return ((Number) value).doubleValue();
    }
    if (value instanceof Number) {
      return ((Number) value).longValue();
    }
    if (value instanceof Character || value instanceof Enum) {
      return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
    }
    // Any Collection is stored as a list here, where Firebase accepts only Lists and throws for
    // other collections such as sets.
    if (value instanceof Collection) {
      List<Object> list = new ArrayList<>();
      for (Object element : (Collection<?>) value) {
        list.add(toStored(element));
      }
      return list.isEmpty() ? null : list;
    }
    TreeMap<String, Object> map = new TreeMap<>();
    if (value instanceof Map) {
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        // A key that is not a String is stored by its String.valueOf text; Firebase refuses maps
        // with non-string keys.
        putStored(map, String.valueOf(entry.getKey()), entry.getValue());
      }
    } else {
      try {
        for (Map.Entry<String, Member> property : readers(value.getClass()).entrySet()) {
          Member reader = property.getValue();
          putStored(map, property.getKey(), reader instanceof Field
              ? ((Field) reader).get(value) : ((Method) reader).invoke(value));
        }
      } catch (ReflectiveOperationException e) {
        throw new IllegalArgumentException("Can't store " + value.getClass().getName(), e);
      }
    }
    return map.isEmpty() ? null : map;
  }

  private static void putStored(Map<String, Object> map, String key, Object value) {
    Object stored = toStored(value);
    if (stored != null) {
      map.put(key, stored);
    }
  }

  private static Map<String, Member> readers(Class<?> type) {
    Map<String, Member> readers = new TreeMap<>();
    for (Field field : type.getFields()) {
      if (included(field) && !Modifier.isTransient(field.getModifiers())) {
        readers.put(field.getName(), field);
      }
    }
    for (Method method : type.getMethods()) {
      String name = method.getName();
      int prefix = name.startsWith("get") ? 3
          : name.startsWith("is") && method.getReturnType() == boolean.class ? 2 : 0;
      if (prefix > 0 && name.length() > prefix && included(method)
          && method.getParameterTypes().length == 0 && method.getReturnType() != void.class
          && method.getDeclaringClass() != Object.class) {
        readers.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), method);
      }
    }
    return readers;
  }

  private static boolean included(Member member) {
    return !Modifier.isStatic(member.getModifiers())
        && !((java.lang.reflect.AnnotatedElement) member).isAnnotationPresent(Exclude.class);
  }

  @SuppressWarnings("unchecked")
  static <T> T fromStored(Object stored, Class<T> type) {
    return (T) convert(stored, type);
  }

  @SuppressWarnings("unchecked")
  private static Object convert(Object stored, Type type) {
    Class<?> target = type instanceof Class ? (Class<?>) type
        : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
        : Object.class;
    if (stored == null) {
      return target.isPrimitive() ? convert(target == boolean.class ? false : 0L, target) : null;
    }
    if (type instanceof ParameterizedType) {
      Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
      if (stored instanceof List && target.isAssignableFrom(ArrayList.class)) {
        List<Object> list = new ArrayList<>();
        for (Object element : (List<?>) stored) {
          list.add(convert(element, arguments[0]));
        }
        return list;
      }
      if (stored instanceof Map && target.isAssignableFrom(HashMap.class)) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) stored).entrySet()) {
          map.put(entry.getKey(), convert(entry.getValue(), arguments[1]));
        }
        return map;
      }
    }
    if (target.isInstance(stored)) {
      return stored;
    }
    if (stored instanceof Number) {
      Number number = (Number) stored;
      // A long too large for an int is cut to its low 32 bits by intValue, so 4294967297 becomes
      // 1; Firebase throws for a value outside the int range.
      if (target == int.class || target == Integer.class) {
        return number.intValue();
      } else if (target == long.class || target == Long.class) {
        return number.longValue();
      } else if (target == double.class || target == Double.class) {
        return number.doubleValue();
      } else if (target == float.class || target == Float.class) {
        return number.floatValue();
      } else if (target == short.class || target == Short.class) {
        return number.shortValue();
      } else if (target == byte.class || target == Byte.class) {
        return number.byteValue();
      }
    }
    if (target == boolean.class && stored instanceof Boolean) {
      return stored;
    }
    if (target.isEnum() && stored instanceof String) {
      return Enum.valueOf((Class<Enum>) target, (String) stored);
    }
    if (stored instanceof Map) {
      return toBean((Map<String, Object>) stored, target);
    }
    throw new IllegalArgumentException(
        "Can't convert " + stored.getClass().getName() + " to " + target.getName());
  }

  private static Object toBean(Map<String, Object> stored, Class<?> type) {
    try {
      Constructor<?> constructor = type.getDeclaredConstructor();
      constructor.setAccessible(true);
      Object bean = constructor.newInstance();
      for (Map.Entry<String, Object> property : stored.entrySet()) {
        String name = property.getKey();
        Method setter = setter(type, "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
        if (setter != null) {
          setter.invoke(bean, convert(property.getValue(), setter.getGenericParameterTypes()[0]));
          continue;
        }
        try {
          Field field = type.getField(name);
          if (included(field) && !Modifier.isFinal(field.getModifiers())) {
            field.set(bean, convert(property.getValue(), field.getGenericType()));
          }
        } catch (NoSuchFieldException ignored) {
          // A stored property the class has no place for is left out, as Firebase does.
        }
      }
      return bean;
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Can't read " + type.getName() + " from stored value", e);
    }
  }

  private static Method setter(Class<?> type, String name) {
    for (Method method : type.getMethods()) {
      if (method.getName().equals(name) && method.getParameterTypes().length == 1 && included(method)) {
        return method;
      }
    }
    return null;
  }
}
