/*
 * Flattens an object graph into bracket-style form keys in a PairSet by reflection, so request
 * builders can send nested parameter objects. The one static method recurses. Scalars become a
 * single pair, lists expand with numeric indexes, and other objects expand field by field with the
 * field name in brackets. Each level appends to the key prefix its caller passed down, so the
 * caller picks the root name.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.utils.TxtUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

public class NationFlightParamConverter {

  /**
   * The data argument must be non-null, since its class is read first. Example: with parentName
   * "infos" and a one-element list whose object has a String field name set to "Ann", the list
   * branch passes "infos[0]" down, and the field branch writes infos[0][name]=Ann.
   */
  public static void convertToNationParams(
      Object data, PairSet outPairs, String parentName)
      throws IllegalAccessException {
    Class cls;
    // A scalar reached directly, such as a String element of a list, is written under the prefix
    // alone with no field name added.
    if ((cls = data.getClass()).isPrimitive()
        || cls == Short.class
        || cls == Integer.class
        || cls == Long.class
        || cls == Float.class
        || cls == Double.class
        || cls == String.class
        || cls == Boolean.class) {
      outPairs.put(parentName, String.valueOf(data));
    } else if (data instanceof List) {
      List list = (List) data;
      int listSize = list.size();
      for (int index = 0; index < listSize; index++) {
        convertToNationParams(list.get(index), outPairs, parentName + "[" + index + "]");
      }
    } else {
      // Only fields declared by the object's own class are read, so fields inherited from a
      // superclass are not sent.
      Field[] fields = data.getClass().getDeclaredFields();
      if (fields.length > 0) {
        for (Field field : fields) {
          // Static fields are skipped so that constants never turn into request parameters.
          if (Modifier.isStatic(field.getModifiers())) {
            continue;
          }
          // This is needed for private fields; without it field.get would throw
          // IllegalAccessException.
          field.setAccessible(true);
          Class<?> type = field.getType();
          String key = field.getName();
          Object val = field.get(data);
          // A list field adds both the field name and the index. For prefix p and a field items
          // with two entries, the elements recurse under p[items][0] and p[items][1].
          if (val instanceof List) {
            List list = (List) val;
            int listSize = list.size();
            for (int index = 0; index < listSize; index++) {
              convertToNationParams(
                  list.get(index),
                  outPairs,
                  parentName + "[" + key + "][" + index + "]");
            }
          } else if (val instanceof String[]) {
            // A String array is sent as one repeated key with empty brackets, p[key][], once per
            // element in array order.
            String[] values = (String[]) val;
            for (String s : values) {
              outPairs.put(parentName + "[" + key + "][]", s);
            }
          } else if (type.isPrimitive()
                  || type == Short.class
                  || type == Integer.class
                  || type == Long.class
                  || type == Float.class
                  || type == Double.class
                  || type == String.class
                  || type == Boolean.class) {

            // ""则不传递
            if (type == String.class) {
              // Strings are left out when TxtUtils.isNotEmpty rejects them. Other scalars go
              // through String.valueOf, so a null boxed field is sent as the text "null".
              if (TxtUtils.isNotEmpty((String) val)) {
                outPairs.put(parentName + "[" + key + "]", String.valueOf(val));
              }
            } else {
              outPairs.put(parentName + "[" + key + "]", String.valueOf(val));
            }

          } else if (type.isEnum()) {
            if (val != null) {
              //枚举类型 取到code
              Field[] enumFields = val.getClass().getDeclaredFields();
              // For an enum constant, the value of a declared field named code is sent if one
              // exists, and name() otherwise. A constant whose code is 2 is sent as "2".
              String enumName = ((Enum) val).name();

              String code = null;
              for (Field valField : enumFields) {
                if ("code".equals(valField.getName())) {
                  valField.setAccessible(true);
                  code = String.valueOf(valField.get(val));
                  break;
                }
              }

              if (null == code) {
                outPairs.put(parentName + "[" + key + "]", enumName);
              } else {
                outPairs.put(parentName + "[" + key + "]", code);
              }
            } else {
              // Unlike nested objects, a null enum field still puts its key, with a null value.
              outPairs.put(parentName + "[" + key + "]", null);
            }
          } else {
            // Any other field type recurses as a nested object, but only when it is non-null and
            // not transient.
            if (val != null && !Modifier.isTransient(field.getModifiers())/*排除瞬时字段*/) {
              convertToNationParams(val, outPairs, parentName + "[" + key + "]");
            }
          }
        }
      }
    }
  }
}
