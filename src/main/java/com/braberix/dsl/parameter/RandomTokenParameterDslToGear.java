package com.braberix.dsl.parameter;

import com.braberix.gear.Gear;
import com.braberix.parms.RandomTokenParameter;
import com.braberix.tdm.txt.TokenGenerator;

import java.util.List;
import java.util.Map;

/**
 * Concrete implementation for deserializing Random Token Parameter to a {@link Gear}.
 */
public class RandomTokenParameterDslToGear
        extends ParameterDslToGearBase {

    /** Constructor. */
    public RandomTokenParameterDslToGear() {
    }

    @Override
    protected String getParameterKind() {
        return "token";
    }

    @Override
    protected List<Gear> doDeserialize(int level, Gear g, Map<String, Object> json) {
        /* Required pattern. */
        String pattern = getRequiredString(json, "pattern");

        /* Token generator built from the pattern. */
        Gear tkn = new Gear();
        // The pattern is the generator's only constructor argument.
        tkn.setType(TokenGenerator.class.getName());
        tkn.addArg(pattern);

        g.setType(RandomTokenParameter.class.getName());
        g.setScope("singleton");
        // The generator gear is the parameter's only constructor argument.
        g.addArg(tkn);

        return single(g);
    }
}
