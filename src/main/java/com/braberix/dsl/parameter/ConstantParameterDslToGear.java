/*
 * Handles the "constant" parameter kind: the required "value" becomes the sole constructor
 * argument of a singleton ConstantParameter, set on the Gear the base class passes in.
 */
package com.braberix.dsl.parameter;

import com.braberix.gear.Gear;
import com.braberix.parms.ConstantParameter;

import java.util.List;
import java.util.Map;

/**
 * Transforms "constant" Parameter definition into a Gear entry.
 */
public class ConstantParameterDslToGear extends ParameterDslToGearBase
{
    @Override
    protected String getParameterKind() {
        return "constant";
    }

    @Override
    protected List<Gear> doDeserialize(final int depth, final Gear parameterGear, final Map<String,Object> parameterConstruct)
    {
        // required fields
        Object value = getRequiredObject(parameterConstruct, "value");

        // build Gear
        parameterGear.setType(ConstantParameter.class.getName());
        parameterGear.setScope("singleton");
        // The value is passed as parsed, so a number stays a number and a map stays a map.
        parameterGear.addArg(value);
        return single(parameterGear);
    }
}
