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

        /* Content offset and length added as props; a missing one keeps the placeholder's default. */
        Integer contentOffset = (Integer)json.get("contentOffset");
        // A non-integer JSON value throws ClassCastException at the cast.
        g.addPropIfNotNull("contentOffset", contentOffset);
        Integer contentLength = (Integer)json.get("contentLength");
        g.addPropIfNotNull("contentLength", contentLength);
    }

}
