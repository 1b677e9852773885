package com.braberix.dsl.common;

import com.braberix.gear.Gear;
import com.braberix.gear.UniStruct2Gear;
import com.braberix.tdm.AbsoluteRangeDateTimeGenerator;
import com.braberix.tdm.DeltaRangeDateTimeGenerator;

import java.util.Map;

/**
 * This class converts a flat format that defines a range of 
 * date-time values into a {@link Gear} that defines an
 * absolute (when a format is given) or delta (when a time unit
 * is given) date-time generator.   
 */
public class DateTimeGeneratorDslToGear {
  private static final Class<?> CLASS = DateTimeGeneratorDslToGear.class;
  private static final String CLASS_NAME = CLASS.getName();

  public static Gear toGear(int depth, String name, Map<String, Object> config) {
    final String CLASS_METHOD = CLASS_NAME + ".toGear(" +
        "int level, String name, Map<String, Object>)";

    // Check if the range is specified at all. 
    Object rangeObject = config.get("range");
    // A missing range is not an error; null tells the caller there is no generator.
    if (rangeObject == null) return null;

    if (!(rangeObject instanceof Map)) {
      throw new IllegalArgumentException(CLASS_METHOD + ": " +
          "range expected to be a min-max range object");
    }
    // The range map's keys are assumed to be strings.
    Map<String, Object> range = (Map<String, Object>) rangeObject;

    Object minObject = UniStruct2Gear.getOptionalObject(range, "min"); 
    Object maxObject = UniStruct2Gear.getOptionalObject(range, "max"); 
    // At least one bound is required. A range may also be open on one side.
    if (minObject == null && maxObject == null) {
      throw new IllegalArgumentException(CLASS_METHOD + ": " +
          "range is expected to have one or both of '" +
          "min" + "' and '" +
          "max" + "'");
    }
    String format = UniStruct2Gear.getOptionalString(range, "format"); 
    // When a format is present, the range is absolute and any 'timeUnit' is ignored.
    if (format != null) {
      // 'absolute': format is specified. 
      Gear gear = new Gear();
      gear.setType(AbsoluteRangeDateTimeGenerator.class.getName());
      gear.setScope("singleton");
      // A missing bound shortens the argument list. For example, only 'min' yields (min, format)
      // instead of (min, max, format).
      if (minObject != null)
        gear.addArg(minObject);
      if (maxObject != null)
        gear.addArg(maxObject);
      gear.addArg(format);
      return gear;
    }
    // 'delta': format is NOT specified. 
    String timeUnitStr = UniStruct2Gear.getOptionalString(range, "timeUnit");
    if (timeUnitStr != null) {
      Gear gear = new Gear();
      gear.setType(DeltaRangeDateTimeGenerator.class.getName());
      gear.setScope("singleton");
      if (minObject != null)
        gear.addArg(new Long(((Integer)minObject).intValue()));
      if (maxObject != null)
        gear.addArg(new Long(((Integer)maxObject).intValue()));
      gear.addArg(timeUnitStr);
      return gear;
    }
    // time unit is also not specified. 
    throw new IllegalArgumentException(CLASS_METHOD + ": " +
        "unsupported datetime range configuration");
  }
}
