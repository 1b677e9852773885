package com.braberix.dsl.placeholder;

import com.braberix.dsl.common.ScriptDslToGear;
import com.braberix.gear.Gear;
import com.braberix.output.placeholder.ScriptedPlaceholder;

import java.util.Map;

/**
 * Concrete implementation for deserializing Scripted Placeholder to a {@link Gear}.
 */
public class ScriptedPlaceholderDslToGear extends PlaceholderDslToGearBase {

    /** Constructor. */
    public ScriptedPlaceholderDslToGear() {
        super();
    }

    @Override
    protected String getPlaceholderKind() {
        return "script";
    }

    @Override
    protected void doDeserialize(int level, Gear g, Map<String, Object> json) {

        g.setType(ScriptedPlaceholder.class.getName());
        g.setScope("singleton");

        Object body = json.get("script");
        // A string is a reference to a script supplied elsewhere, and returning early skips spec
        // parsing. Otherwise the whole placeholder spec goes to ScriptDslToGear at level + 1 with
        // an empty name.
        if (body instanceof String) {
            String script = (String) body;
            Gear s = new Gear();
            s.setReference(script); // meaning use this already supplied script reference
            g.addProp("script", s);
            return;
        }

        // script is not a simple String, so it must be an evaluable spec
        Gear s = new ScriptDslToGear().toGear(level + 1, "", json);
        g.addProp("script", s);
    }

}
