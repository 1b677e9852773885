/*
 * Builds a singleton Script gear for an entry whose "is" is script. An executor sub-gear is built
 * from the required "executor" value, and the required expression is stored Base64-encoded from
 * UTF-8 under base64Expression. deserialize() filters on the kind and then delegates to toGear().
 */
package com.braberix.dsl.common;

import com.braberix.common.base64.Base64Utils;
import com.braberix.gear.Gear;
import com.braberix.gear.UniStruct2Gear;
import com.braberix.scripting.Script;

import java.util.List;
import java.util.Map;

public class ScriptDslToGear extends UniStruct2Gear {

  public Gear toGear(int level, String name, Map<String, Object> config) {
    Gear gear = new Gear();
    gear.setType(Script.class.getName());
    gear.setScope("singleton");
    gear.setName(name);

    // 'executor' is required: a map defines the executor inline, a string names an
    // 'is: scriptExecutor' entry of the simlet.
    Object executorDsl = getRequiredObject(config, "executor");
    // The executor value may be a map or a string, and ScriptExecutorDslToGear turns either one
    // into the sub-gear.
    Gear executorGear = ScriptExecutorDslToGear.toGear(level, name, executorDsl);
    gear.addProp("scriptExecutor", executorGear);

// encode 64.
    String expr = getRequiredString(config, "expression");
    // The stored property holds the encoded text, not the raw expression.
    expr = Base64Utils.encode(expr, "UTF-8");
    gear.addProp("base64Expression", expr);

    return gear;
  }

  @Override
  public List<Gear> deserialize(int level, String name, Map<String, Object> config) {
    String is = (String) config.get("is");
    if (!"script".equalsIgnoreCase(is)) return null;

    Gear gear = toGear(level, name, config);
    gear.setName(name);

    return single(gear);
  }
}
