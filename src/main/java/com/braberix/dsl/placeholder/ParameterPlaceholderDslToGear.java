/*
 * Completes placeholder gears whose 'for' field is "parameter": the spec's 'parameter' field
 * becomes the parameterName prop, and an optional boolean 'required' flag is copied over.
 */
package com.braberix.dsl.placeholder;

import com.braberix.gear.Gear;
import com.braberix.output.placeholder.ParameterPlaceholder;

import java.util.Map;

/**
 * Concrete implementation for deserializing Parameter Placeholder to a {@link Gear}.
 */
public class ParameterPlaceholderDslToGear
        extends PlaceholderDslToGearBase {

    @Override
    protected String getPlaceholderKind() {
        return "parameter";
    }

    @Override
    protected void doDeserialize(int level, Gear g, Map<String, Object> json) {

        g.setType(ParameterPlaceholder.class.getName());
        g.setScope("singleton");

        /* Parameter name. */
        g.addProp("parameterName", (String) json.get("parameter"));

        /* Optional 'required' flag. */
        Boolean required = (Boolean)json.get("required");
        // Left unset when absent; a non-boolean value fails with ClassCastException at the cast
        // above.
        if (required != null) {
            g.addProp("required", required);
        }
    }

}
