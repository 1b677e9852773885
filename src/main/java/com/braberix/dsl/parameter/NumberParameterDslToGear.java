/*
 * Handles the "number" parameter kind: the required "range" map's integer "min" and "max" become
 * the arguments of a nested NumberGenerator Gear, which is the sole constructor argument of a
 * singleton RandomNumberParameter.
 */
package com.braberix.dsl.parameter;

import com.braberix.gear.Gear;
import com.braberix.parms.RandomNumberParameter;
import com.braberix.tdm.NumberGenerator;

import java.util.List;
import java.util.Map;

/**
 * Transforms number DSL definition to Gear entries
 * for {@link RandomNumberParameter}.
 */
public class NumberParameterDslToGear extends ParameterDslToGearBase
{
    @Override
    protected String getParameterKind() {
        return "number";
    }

    @Override
    protected List<Gear> doDeserialize(
        final int depth,
        final Gear parameterGear,
        final Map<String,Object> parameterConstruct)
    {
        // required fields

        Map<String,Object> rangeMap = getRequiredMap(parameterConstruct, "range");
        Integer minNumber = getRequiredInteger(rangeMap, "min");
        Integer maxNumber = getRequiredInteger(rangeMap, "max");

        // build Gear
        Gear ngGear = new Gear();
        ngGear.setType(NumberGenerator.class.getName());
        // Arguments go in min-then-max order, and nothing here checks that min does not exceed
        // max.
        ngGear.addArg(minNumber);
        ngGear.addArg(maxNumber);

        parameterGear.setType(RandomNumberParameter.class.getName());
        parameterGear.setScope("singleton");
        parameterGear.addArg(ngGear);

        return single(parameterGear);
    }

}
