package com.braberix.dsl.parameter;

import com.braberix.dsl.common.ScriptDslToGear;
import com.braberix.gear.Gear;
import com.braberix.parms.ScriptedParameter;

import java.util.List;
import java.util.Map;

/**
 * Concrete implementation for deserializing Scripted Parameter to a {@link Gear}.
 */
public class ScriptedParameterDslToGear
        extends ParameterDslToGearBase {

    /** Constructor. */
    public ScriptedParameterDslToGear() {
    }

    @Override
    protected String getParameterKind() {
        return "script";
    }

    @Override
    protected List<Gear> doDeserialize(int level, Gear g, Map<String, Object> json) {
        g.setType(ScriptedParameter.class.getName());
        g.setScope("singleton");

        /* Get script info. */
        Object body = json.get("script");

        /* If it's a simple string, it is a reference to an already supplied
         * script; otherwise the spec itself describes the script. */
        String script = null;
        // A string is a reference to a script supplied elsewhere, and returning early skips the
        // spec parsing below. Any other value, including a missing 'script', is handled by passing
        // the whole parameter spec to ScriptDslToGear at level + 1 with an empty name.
        if (body instanceof String) {
            script = (String)body;
            Gear s = new Gear();
            s.setReference(script); // meaning use this already supplied script reference
            g.addProp("script", s);
            return single(g);
        }

        // script is not a simple String, so it must be an evaluable spec
        Gear s = new ScriptDslToGear().toGear(level+1, "", json);
        g.addProp("script", s);

        return single(g);
    }
}
