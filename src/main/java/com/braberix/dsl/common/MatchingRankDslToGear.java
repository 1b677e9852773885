/*
 * Turns a "rank" entry into a gear that inherits from abstract.inputMatcherMatchAll and carries
 * the rank as a property. Entries with other names yield null.
 */
package com.braberix.dsl.common;

import com.braberix.gear.Gear;
import com.braberix.gear.UniStruct2Gear;

import java.util.List;
import java.util.Map;

public class MatchingRankDslToGear extends UniStruct2Gear {

  @Override
  public List<Gear> deserialize(int level, String name, Map<String, Object> config) {
    if (!"rank".equalsIgnoreCase(name)) return null;

    Gear gear = new Gear();
    gear.setParent("abstract.inputMatcherMatchAll");

    // Only a top-level entry is named inputMatcher.
    if (level == 0) {
      gear.setName("inputMatcher");
    }

    gear.addProp("rank", (Integer)config.get("rank"));

    return single(gear);
  }
}
