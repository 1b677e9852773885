/*
 * Handles the "parameter" kind, a ParameterDependentParameter that depends on another parameter.
 * The referenced name comes from "parameter" or, failing that, "named" and is stored as the
 * "dependencyParameterName" property. An optional "dependency" map goes to
 * DateTimeDependencyDslToGear, which gets this Gear and reports whether it handled the map; if it
 * did not, the construct is rejected. Without a "dependency" map, a NoOpUnaryFunction Gear is set
 * as the "dependency" property instead.
 */
package com.braberix.dsl.parameter;

import com.braberix.common.type.NoOpUnaryFunction;
import com.braberix.dsl.common.DateTimeDependencyDslToGear;
import com.braberix.gear.Gear;
import com.braberix.parms.ParameterDependentParameter;

import java.util.List;
import java.util.Map;

/**
 * Transforms "parameter" parameter definition for a Parameter entry.
 */
public class ParameterDependentParameterDslToGear extends ParameterDslToGearBase
{
    private final static Class<?> CLASS = ParameterDependentParameterDslToGear.class;
    private final static String
        CLASS_NAME = CLASS.getName();

    @Override
    protected String getParameterKind() {
        return "parameter";
    }

    @Override
    protected List<Gear> doDeserialize(
        final int depth,
        final Gear parameterGear,
        final Map<String,Object> parameterConstruct)
    {
        String method_name = CLASS_NAME + ".doDeserialize(int level, Gear, Map<String, Object>)";

        // required fields

        // support both "parameter" and "named" for referenced parameter field
        String refParamName = getOptionalString(parameterConstruct, "parameter");
        // "parameter" wins when both fields are present; "named" is required only when "parameter"
        // is absent.
        if (refParamName == null) {
            refParamName = getRequiredString(parameterConstruct, "named");
        }
        // The name is stored as a plain String property, not as a reference Gear.
        parameterGear.addProp("dependencyParameterName", refParamName);

        // optional fields
        Map<String,Object> depMap = getOptionalMap(parameterConstruct, "dependency");
        if (depMap != null)
        {
            // A false result means the map was not a recognized date-time dependency.
            if (DateTimeDependencyDslToGear.toGear(parameterGear, depth, "", depMap))
            {
                parameterGear.setType(ParameterDependentParameter.class.getName());
                parameterGear.setScope("singleton");
                return single(parameterGear);
            }
            else
            {
                throw new IllegalArgumentException(
                    method_name + ": " +
                        "Unsupported parameter dependency configuration");
            }
        }
        else
        {
            parameterGear.setType(ParameterDependentParameter.class.getName());
            parameterGear.setScope("singleton");

            // The "dependency" property is set in this branch too, so every Gear built here has
            // one.
            Gear noOpGear = new Gear();
            noOpGear.setType(NoOpUnaryFunction.class.getName());
            noOpGear.setScope("singleton");

            parameterGear.addProp("dependency", noOpGear);

            return single(parameterGear);
        }
    }
}
