package com.braberix.dsl.common;

import com.braberix.gear.Gear;
import com.braberix.gear.UniStruct2Gear;
import com.braberix.tdm.RelativeDateTimeFunction;

import java.util.Map;

/**
 * This class converts a flat format that defines a time dependency 
 * into a {@link Gear} that defines a relative date-time dependency
 * function.   
 */
public class DateTimeDependencyDslToGear {

    /**
     * Adds a relative date-time dependency {@link Gear} to the specified
     * gear if the config defines a time dependency. The expected config
     * format is the following:
     * {
     *   "kind": "time",
     *   "amount": 1,
     *   "unit": "seconds"
     * }
     * 
     * @param gear the gear to which the dependency is to be added.  
     * @param depth the depth at which the dependency DSL is being processed. 
     * @param name the dependency object name.
     * @param config the config for the dependency.
     * 
     * @return true if the dependency was added, otherwise false
     *    without modifying the argument gear object. 
     */
    public static boolean toGear(Gear gear, int depth, String name, Map<String, Object> config) {
      String kind = UniStruct2Gear.getRequiredString(config, "kind");
      // 'kind' is read first. Any kind other than "time" (in any case) returns false before amount
      // or unit are read and before the gear is touched.
      if (!"time".equalsIgnoreCase(kind)) return false;

      Integer amount = UniStruct2Gear.getRequiredInteger(config, "amount");
      String unit = UniStruct2Gear.getRequiredString(config, "unit");

      // The dependency gear is a singleton, built from amount and unit exactly as given. The unit
      // string is not checked here.
      Gear depGear = new Gear();
      depGear.setType(RelativeDateTimeFunction.class.getName());
      depGear.setScope("singleton");
      depGear.addProp("deltaValue", amount);
      depGear.addProp("timeUnitAsString", unit);
      gear.addProp("dependency", depGear);

      return true;
    }
}
