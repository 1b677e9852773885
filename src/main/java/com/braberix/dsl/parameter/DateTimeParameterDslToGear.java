package com.braberix.dsl.parameter;

import com.braberix.dsl.common.DateTimeGeneratorDslToGear;
import com.braberix.gear.Gear;
import com.braberix.parms.CurrentDateTimeParameter;
import com.braberix.parms.RandomDateTimeParameter;

import java.util.List;
import java.util.Map;

/**
 * Transforms dateTime DSL definition to Gear entries
 * for {@link RandomDateTimeParameter} or {@link CurrentDateTimeParameter}.
 */
public class DateTimeParameterDslToGear extends ParameterDslToGearBase
{
    @Override
    protected String getParameterKind() {
        return "dateTime";
    }

    @Override
    protected List<Gear> doDeserialize(
        final int depth,
        final Gear parameterGear,
        final Map<String,Object> parameterConstruct)
    {
        // The whole construct goes to the date-time generator converter with an empty type. A null
        // result means no generator settings are present.
        Gear dtgGear = DateTimeGeneratorDslToGear.toGear(depth, "", parameterConstruct);

        // Without a date-time generator configuration the parameter
        // yields the current date and time.
        if (dtgGear != null) {
            parameterGear.setType(RandomDateTimeParameter.class.getName());
            parameterGear.setScope("singleton");
            parameterGear.addArg(dtgGear); // dtgGear is argument#0

            return single(parameterGear);
        } else {
            // The current date-time parameter takes no constructor arguments.
            parameterGear.setType(CurrentDateTimeParameter.class.getName());
            parameterGear.setScope("singleton");
            return single(parameterGear);
        }
    }
}
