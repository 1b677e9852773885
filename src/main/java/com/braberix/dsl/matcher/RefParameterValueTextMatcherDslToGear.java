/*
 * Converts a matcher construct whose "where" is "parameter" into a singleton
 * RefParameterTextMatcher Gear. Its "parameter" property is a reference to the bean named by
 * "named"; populateMatchOp then works on the same Gear with the construct's remaining fields.
 */
package com.braberix.dsl.matcher;

import com.braberix.gear.Gear;
import com.braberix.gear.UniStruct2Gear;
import com.braberix.parms.match.RefParameterTextMatcher;

import java.util.List;
import java.util.Map;

/**
 * Translates Matcher DSL definition to Gear for {@link RefParameterTextMatcher}.
 */
public class RefParameterValueTextMatcherDslToGear extends UniStruct2Gear
{
    // ----------------------------------------------------------------------------
    // Constants
    // ----------------------------------------------------------------------------

    private static final Class<?> CLASS = RefParameterValueTextMatcherDslToGear.class;
    private static final String
        CLASS_NAME = CLASS.getName();

    // ----------------------------------------------------------------------------
    // Instance Methods
    // ----------------------------------------------------------------------------

    @Override
    public List<Gear> deserialize(int depth, String type, Map<String,Object> construct)
    {
        String method_name = CLASS_NAME + ".deserialize(int level, String name, Map<String, Object>)";

        // A missing "where" gives null, and equalsIgnoreCase(null) is false, so such constructs
        // return null as well.
        if (!"parameter".equalsIgnoreCase(getOptionalString(construct, "where"))) {
            return null;
        }

        // Trimming means a name of only spaces fails the check below and no padded name reaches
        // the reference.
        String refParamName = getRequiredString(construct, "named").trim();
        if (refParamName.length() <= 0) {
            throw new IllegalArgumentException(method_name + ": " +
                "empty value for '" + "named" + "' field in parameter matcher definition");
        }

        Gear refParamGear = new Gear();
        // The Gear has no type, only the name of the parameter bean the matcher will read.
        refParamGear.setReference(refParamName);

        Gear matcherGear = new Gear();
        matcherGear.setType(RefParameterTextMatcher.class.getName());
        matcherGear.setScope("singleton");
        matcherGear.addProp("parameter", refParamGear);

        populateMatchOp(matcherGear, construct);

        return single(matcherGear);
    }
}
