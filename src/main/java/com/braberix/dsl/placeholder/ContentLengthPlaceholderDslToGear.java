package com.braberix.dsl.placeholder;

import com.braberix.gear.Gear;
import com.braberix.output.placeholder.ContentLengthPlaceholder;

import java.util.Map;

/**
 * Concrete implementation for deserializing Content Length Placeholder to a {@link Gear}.
 */
public class ContentLengthPlaceholderDslToGear
        extends PlaceholderDslToGearBase {

    @Override
    protected String getPlaceholderKind() {
        return "contentLength";
    }

    @Override
    protected void doDeserialize(int level, Gear g, Map<String, Object> json) {

        g.setType(ContentLengthPlaceholder.class.getName());
        g.setScope("singleton");

        /* Content offset and length added as String props. */
        Integer contentOffset = (Integer)json.get("contentOffset");
        // Offset and length are stored as strings by concatenation, for example 12 becomes "12". A
        // non-integer JSON value throws ClassCastException at the cast.
        g.addProp("contentOffset", ""+contentOffset);
        Integer contentLength = (Integer)json.get("contentLength");
        g.addProp("contentLength", ""+contentLength);
    }

}
