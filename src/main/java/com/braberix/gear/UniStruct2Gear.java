package com.braberix.gear;

import com.braberix.match.TextMatchOp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Base class of the deserializers that turn a uniform structure of maps and lists (the simlet
 * DSL, as read from YAML or JSON) into {@link Gear}s. Each form returns null by default, meaning
 * "not this deserializer's construct": a subclass overrides the forms it handles.
 * <br>
 * The static field helpers read a field of a construct. A missing required field, or a field of
 * the wrong kind, throws an {@link IllegalArgumentException} that names the field.
 */
public class UniStruct2Gear implements GearDeserializer {
  private static final String CLASS_NAME = UniStruct2Gear.class.getName();

  public UniStruct2Gear() {
  }

  @Override
  public List<Gear> deserialize(int level, String key, Map<String, Object> map) {
    return null;
  }

  @Override
  public List<Gear> deserialize(int level, String key, List<Object> list) {
    return null;
  }

  @Override
  public List<Gear> deserializeNull(int level, String key) {
    return null;
  }

  /**
   * @return a list holding the gear, or null for a null gear (nothing to add).
   */
  protected static List<Gear> single(Gear gear) {
    return (gear == null) ? null : many(gear);
  }

  protected static List<Gear> many(Gear... gears) {
    return new ArrayList<Gear>(Arrays.asList(gears));
  }

  public static Object getOptionalObject(Map<String, Object> map, String field) {
    return map.get(field);
  }

  public static Object getRequiredObject(Map<String, Object> map, String field) {
    Object value = map.get(field);
    if (value == null) {
      throw new IllegalArgumentException(CLASS_NAME + ": " +
          "missing required field '" + field + "'");
    }
    return value;
  }

  /**
   * @return the text of the field, or null when absent. A number or boolean (e.g. YAML
   *         {@code password: 1234}) gives its text; a map or list throws.
   */
  public static String getOptionalString(Map<String, Object> map, String field) {
    Object value = map.get(field);
    if (value == null) return null;
    if (value instanceof Map || value instanceof List) {
      throw wrongKind(field, "a text value", value);
    }
    return value.toString();
  }

  public static String getRequiredString(Map<String, Object> map, String field) {
    getRequiredObject(map, field);
    return getOptionalString(map, field);
  }

  public static Integer getRequiredInteger(Map<String, Object> map, String field) {
    Object value = getRequiredObject(map, field);
    if (!(value instanceof Integer)) {
      throw wrongKind(field, "an integer", value);
    }
    return (Integer) value;
  }

  @SuppressWarnings("unchecked")
  public static List<Object> getRequiredList(Map<String, Object> map, String field) {
    Object value = getRequiredObject(map, field);
    if (!(value instanceof List)) {
      throw wrongKind(field, "a list", value);
    }
    return (List<Object>) value;
  }

  public static Map<String, Object> getRequiredMap(Map<String, Object> map, String field) {
    getRequiredObject(map, field);
    return getOptionalMap(map, field);
  }

  @SuppressWarnings("unchecked")
  public static Map<String, Object> getOptionalMap(Map<String, Object> map, String field) {
    Object value = map.get(field);
    if (value != null && !(value instanceof Map)) {
      throw wrongKind(field, "a map", value);
    }
    return (Map<String, Object>) value;
  }

  private static IllegalArgumentException wrongKind(String field, String kind, Object value) {
    return new IllegalArgumentException(CLASS_NAME + ": " +
        "field '" + field + "' expected to be " + kind + " but it was [" + value + "]");
  }

  /**
   * Sets the match operation of a text matcher gear (a
   * {@link com.braberix.match.TextValueOpMatcherBase}) from the construct: the first key that
   * names a {@link TextMatchOp}, in any case, gives the "operation" prop, and its value the
   * "value" prop; e.g. {@code equalsIgnoreCase: abc}.
   */
  protected static void populateMatchOp(Gear matcherGear, Map<String, Object> construct) {
    for (Map.Entry<String, Object> entry : construct.entrySet()) {
      TextMatchOp op = TextMatchOp.valueOf(entry.getKey());
      if (op != null) {
        matcherGear.addProp("operation", op.getName());
        matcherGear.addPropIfNotNull("value", (entry.getValue() == null) ? null : "" + entry.getValue());
        return;
      }
    }
    throw new IllegalArgumentException(CLASS_NAME + ": " +
        "missing match operation field (e.g. 'equals', 'contains', 'like')");
  }
}
