package com.braberix.dsl.matcher;

import com.braberix.gear.Gear;
import com.braberix.gear.UniStruct2Gear;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Translates the 'matches' list of a simlet into the bean 'matchers': a list of the matchers that
 * its input matcher evaluates, e.g.<pre>
 *   matches:
 *     - where: parameter
 *       named: requestText
 *       startsWith: "HELLO"
 * </pre>
 */
public class MatchesDslToGear extends UniStruct2Gear
{
    private static final String CLASS_NAME = MatchesDslToGear.class.getName();

    private final RefParameterValueTextMatcherDslToGear mMatcherDslToGear = new RefParameterValueTextMatcherDslToGear();

    @Override
    @SuppressWarnings("unchecked")
    public List<Gear> deserialize(int level, String key, List<Object> list)
    {
        if (!"matches".equals(key)) {
            return null;
        }

        List<Object> matcherGears = new ArrayList<Object>();
        for (Object element : list) {
            List<Gear> gears = (element instanceof Map) ?
                    mMatcherDslToGear.deserialize(level + 1, key, (Map<String, Object>) element) : null;
            if (gears == null) {
                throw new IllegalArgumentException(CLASS_NAME + ": " +
                    "unsupported matcher [" + element + "] in '" + key + "'");
            }
            matcherGears.addAll(gears);
        }

        Gear listGear = new Gear();
        if (level == 0) {
            listGear.setName("matchers");
        }
        listGear.setType(ArrayList.class.getName());
        listGear.addArg(matcherGears);
        return single(listGear);
    }
}
