package com.braberix.dsl.parameter;

import com.braberix.config.MapBuilder;
import com.braberix.gear.Gear;
import com.braberix.gear.UniStruct2Gear;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Processes the Default Parameters.
 *
 * Default Parameters are defined in the Configuration DSL as a List
 * of entries, each with a 'name' and a 'value' field.
 *
 * This object collects them into a Map and creates a Gear entry
 * that builds that Map.
 */
public class DefaultParametersDslToGear extends UniStruct2Gear
{
    private final static String
        CLASS_NAME = DefaultParametersDslToGear.class.getName();

    @Override
    public List<Gear> deserialize(int depth, String type, List<Object> construct)
    {
        String method_name = CLASS_NAME + ".deserialize(int level, String name, List<Object>)";

        // Only the list under the 'defaultParameters' key is handled, in any case.
        if (!"defaultParameters".equalsIgnoreCase(type)) {
            return null;
        }

        // LinkedHashMap keeps the DSL order. A repeated name replaces the earlier value but keeps
        // its first position.
        Map<String,Object> psgParmsMap = new LinkedHashMap<String,Object>();
        for (Object obj : construct)
        {
            if (obj instanceof Map)
            {
                @SuppressWarnings("unchecked")
                Map<String,Object> map = (Map<String,Object>) obj;
                String name = (String) map.get("name");
                Object value = map.get("value");
                // A null value counts as missing and is rejected rather than stored.
                if (name == null || value == null) {
                    throw new IllegalArgumentException(method_name + ": " +
                        "both " + "'" + "name" + "'" + " and " + "'" + "value" + "'" + " fields are required");
                }
                psgParmsMap.put(name, value);
            }
            else
            {
                // Every entry must be a map. A plain String entry, for example, is rejected.
                throw new IllegalArgumentException(method_name + ": " +
                    "Unsupported type='" + obj.getClass().getName() + "'" +
                    " for name=" + type);
            }
        }

        Gear mapGear = new Gear();
        mapGear.setName(type);
        mapGear.setType(MapBuilder.class.getName());
        mapGear.setScope("singleton");
        // The collected map is passed as the 'sourceMap' property.
        mapGear.addProp("sourceMap", psgParmsMap);

        return single(mapGear);
    }

}
