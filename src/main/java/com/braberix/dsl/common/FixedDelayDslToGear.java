/*
 * Turns a "delay" entry whose "is" is fixedDelay into a singleton FixedDelay gear. Any other name
 * or kind yields null.
 */
package com.braberix.dsl.common;

import com.braberix.delay.FixedDelay;
import com.braberix.gear.Gear;
import com.braberix.gear.UniStruct2Gear;

import java.util.List;
import java.util.Map;

public class FixedDelayDslToGear extends UniStruct2Gear {

  @Override
  public List<Gear> deserialize(int level, String name, Map<String, Object> config) {
    if (!"delay".equalsIgnoreCase(name)) return null;

    String is = (String) config.get("is");
    if (!"fixedDelay".equalsIgnoreCase(is)) return null;

    Gear gear = new Gear();
    gear.setType(FixedDelay.class.getName());
    gear.setScope("singleton");

    // Only a top-level entry gets the outputDelay name.
    if (level == 0) {
      gear.setName("outputDelay");
    }

    // Args are added in the order timeUnit, initial, subsequent. A missing key adds a null arg,
    // and a value of another type throws ClassCastException.
    String timeUnit = (String) config.get("timeUnit");
    gear.addArg(timeUnit);
    Integer initial = (Integer) config.get("initial");
    gear.addArg(initial);
    Integer subsequent = (Integer) config.get("subsequent");
    gear.addArg(subsequent);

    return single(gear);
  }
}
