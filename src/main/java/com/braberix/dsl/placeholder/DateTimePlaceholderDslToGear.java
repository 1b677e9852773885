/*
 * Builds the gear for placeholder specs whose 'for' field is "dateTime", after the base class has
 * set name, offset, length, formatter and encoder props.
 */
package com.braberix.dsl.placeholder;

import com.braberix.dsl.common.DateTimeGeneratorDslToGear;
import com.braberix.gear.Gear;
import com.braberix.output.placeholder.CurrentDateTimePlaceholder;
import com.braberix.output.placeholder.RandomDateTimePlaceholder;

import java.util.Map;

/**
 * Concrete implementation for deserializing DateTime Placeholder to a {@link Gear}.
 */
public class DateTimePlaceholderDslToGear
        extends PlaceholderDslToGearBase {

    @Override
    protected String getPlaceholderKind() {
        return "dateTime";
    }

    @Override
    protected void doDeserialize(int level, Gear g, Map<String, Object> json) {

        /* Check if there's an optional generator/range spec. */
        Gear dtGen = DateTimeGeneratorDslToGear.toGear(level, "", json);
        // A generator gear built from the same spec selects the random variant and is passed as
        // its constructor argument.
        if (dtGen != null) {
            g.setType(RandomDateTimePlaceholder.class.getName());
            g.setScope("singleton");
            g.addArg(dtGen);

            return;
        }

        // With no generator spec, the current date-time is used.
        g.setType(CurrentDateTimePlaceholder.class.getName());
        g.setScope("singleton");
    }

}
