/*
 * Turns a "delay" entry whose "is" is randomDelay into a singleton RandomDelay gear. Any other
 * name or kind yields null.
 */
package com.braberix.dsl.common;

import com.braberix.delay.RandomDelay;
import com.braberix.gear.Gear;
import com.braberix.gear.UniStruct2Gear;

import java.util.List;
import java.util.Map;

public class RandomDelayDslToGear extends UniStruct2Gear {

  @Override
  public List<Gear> deserialize(int level, String name, Map<String, Object> config) {
    if (!"delay".equalsIgnoreCase(name)) return null;

    String is = (String) config.get("is");
    if (!"randomDelay".equalsIgnoreCase(is)) return null;

    Gear gear = new Gear();
    gear.setType(RandomDelay.class.getName());
    gear.setScope("singleton");

    if (level == 0) {
      gear.setName("outputDelay");
    }

    // Args are added in the order timeUnit, min, max. A missing key adds a null arg, and a
    // non-matching type throws ClassCastException.
    String timeUnit = (String) config.get("timeUnit");
    gear.addArg(timeUnit);
    Integer min = (Integer) config.get("min");
    gear.addArg(min);
    Integer max = (Integer) config.get("max");
    gear.addArg(max);

    return single(gear);
  }
}
