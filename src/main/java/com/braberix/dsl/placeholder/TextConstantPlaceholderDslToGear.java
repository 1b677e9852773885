package com.braberix.dsl.placeholder;

import com.braberix.gear.Gear;
import com.braberix.output.placeholder.TextConstantPlaceholder;

import java.util.Map;

/**
 * Concrete implementation for deserializing Text Placeholder json to a {@link Gear}.
 */
public class TextConstantPlaceholderDslToGear extends PlaceholderDslToGearBase {

    @Override
    protected String getPlaceholderKind() {
        return "text";
    }

    @Override
    protected void doDeserialize(int level, Gear g, Map<String, Object> json) {

        // 'value' is the constant text. A non-string value throws ClassCastException, and an
        // absent one is passed on as null.
        g.setType(TextConstantPlaceholder.class.getName());
        g.setScope("singleton");

        /* Constant value. */
        g.addProp("constant", (String) json.get("value"));
    }

}
