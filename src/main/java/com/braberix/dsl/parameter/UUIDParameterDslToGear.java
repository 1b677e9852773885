/*
 * Finishes parameter gears whose 'from' field equals "uuid" ignoring case: the base class fills
 * name, default, converter and eval props, and this adds only the type and scope.
 */
package com.braberix.dsl.parameter;

import com.braberix.gear.Gear;
import com.braberix.parms.UUIDParameter;

import java.util.List;
import java.util.Map;

/** Concrete implementation for deserializing UUID Parameter to a {@link Gear}. */
public class UUIDParameterDslToGear extends ParameterDslToGearBase {

    @Override
    protected String getParameterKind() {
        return "uuid";
    }

    @Override
    protected List<Gear> doDeserialize(int level, Gear g, Map<String, Object> json) {

        g.setType(UUIDParameter.class.getName());
        g.setScope("singleton");

        return single(g);
    }
}
