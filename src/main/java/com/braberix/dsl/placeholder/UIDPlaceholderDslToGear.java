/*
 * Completes placeholder gears whose 'for' field equals "uid"; beyond the base props for name,
 * offset, length, formatter and encoder, it adds only the type and singleton scope.
 */
package com.braberix.dsl.placeholder;

import com.braberix.gear.Gear;
import com.braberix.output.placeholder.UIDPlaceholder;

import java.util.Map;

/**
 * Concrete implementation for deserializing UID Placeholder to a {@link Gear}.
 */
public class UIDPlaceholderDslToGear extends PlaceholderDslToGearBase {

    @Override
    protected String getPlaceholderKind() {
        return "uid";
    }

    @Override
    protected void doDeserialize(int level, Gear g, Map<String, Object> json) {

        g.setType(UIDPlaceholder.class.getName());
        g.setScope("singleton");
    }

}
