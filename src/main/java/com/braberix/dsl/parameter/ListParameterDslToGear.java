/*
 * Handles the "list" parameter kind, built as a singleton ListElementsParameter. The required
 * "list" holds the values; the optional "pick" decides how many elements are chosen. Without
 * "pick" the list itself is the constructor argument. With it, a ListElementsSelector built from
 * the list and a count takes the list's place.
 */
package com.braberix.dsl.parameter;

import com.braberix.gear.Gear;
import com.braberix.parms.ListElementsParameter;
import com.braberix.tdm.ListElementsSelector;

import java.util.List;
import java.util.Map;

/**
 * Transforms "list" Parameter definition into a Gear entry.
 */
public class ListParameterDslToGear extends ParameterDslToGearBase
{
    // ----------------------------------------------------------------------------
    // Constants
    // ----------------------------------------------------------------------------

    private static final Class<?> CLASS = ListParameterDslToGear.class;
    private static final String
        CLASS_NAME = CLASS.getName();

    // ----------------------------------------------------------------------------
    // Overrides
    // ----------------------------------------------------------------------------

    @Override
    protected String getParameterKind() {
        return "list";
    }

    @Override
    protected List<Gear> doDeserialize(
        final int depth,
        final Gear plGear,
        final Map<String,Object> parameterConstruct)
    {
        String method_name = CLASS_NAME + ".doDeserialize(int level, Gear, Map<String, Object>))";

        // required fields
        @SuppressWarnings("unchecked")
        List<Object> valueList = getRequiredList(parameterConstruct, "list");
        // numItems matters only when "pick" is "all".
        int numItems = (valueList != null ? valueList.size() : 0);

        Gear pickGear = null;
        // optional fields
        Object pickObj = getOptionalObject(parameterConstruct, "pick");
        if (pickObj != null)
        {
            int pickNum = 0;
            if (pickObj instanceof String)
            {
                String pickStr = (String) pickObj;
                if ("any".equalsIgnoreCase(pickStr)) {
                    // "any" means one element.
                    pickNum = 1;
                } else if ("all".equalsIgnoreCase(pickStr)) {
                    // "all" means every element, e.g. 5 for a five-item list.
                    pickNum = numItems;
                } else {
                    throw new IllegalArgumentException(
                        method_name + ": " +
                            "field " + "'" + "pick" + "'" +
                            " expected to have a value of " +
                            "'any' or 'all' when it is a String" +
                            " but it was [" + pickStr + "]");
                }
            }
            else if (pickObj instanceof Integer)
            {
                // An Integer is used as given, with no check against the list size, so 0,
                // negatives or counts above the size pass through.
                pickNum = ((Integer) pickObj).intValue();
            }
            else
            {
                // Any other type, such as a decimal number or a Long, is rejected.
                throw new IllegalArgumentException(
                    method_name + ": " +
                        "field " + "'" + "pick" + "'" +
                        " expected to have a value of " +
                        "'any', 'all', or an Integer" +
                        " but it was [" + pickObj + "]");
            }

            pickGear = new Gear();
            pickGear.setType(ListElementsSelector.class.getName());
            // The selector's arguments are the list first, then the count.
            pickGear.addArg(valueList);
            pickGear.addArg(pickNum);

            // The selector is the parameter's sole constructor argument.
            plGear.addArg(pickGear);
        }
        else
        {
            plGear.addArg(valueList);
        }

        // build Gear
        plGear.setType(ListElementsParameter.class.getName());
        plGear.setScope("singleton");

        return single(plGear);
    }
}
