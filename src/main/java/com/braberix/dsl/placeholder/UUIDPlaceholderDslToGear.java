/*
 * Completes placeholder gears whose 'for' field equals "uuid" ignoring case; the spec needs no
 * fields of its own, so only the type and singleton scope are set.
 */
package com.braberix.dsl.placeholder;

import com.braberix.gear.Gear;
import com.braberix.output.placeholder.UUIDPlaceholder;

import java.util.Map;

/**
 * Concrete implementation for deserializing UUID Placeholder to a {@link Gear}.
 */
public class UUIDPlaceholderDslToGear extends PlaceholderDslToGearBase {

    @Override
    protected String getPlaceholderKind() {
        return "uuid";
    }

    @Override
    protected void doDeserialize(int level, Gear g, Map<String, Object> json) {

        g.setType(UUIDPlaceholder.class.getName());
        g.setScope("singleton");
    }

}
