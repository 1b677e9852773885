package com.braberix.dsl.parameter;

import com.braberix.common.base64.Base64Utils;
import com.braberix.common.converter.StringToBooleanConverter;
import com.braberix.common.converter.StringToDoubleConverter;
import com.braberix.common.converter.StringToEpochConverter;
import com.braberix.common.converter.StringToFloatConverter;
import com.braberix.common.converter.StringToIntegerConverter;
import com.braberix.common.converter.StringToLongConverter;
import com.braberix.common.converter.StringToShortConverter;
import com.braberix.dsl.common.GearNameValidator;
import com.braberix.gear.Gear;
import com.braberix.gear.GearFamily;
import com.braberix.gear.UniStruct2Gear;

import java.util.List;
import java.util.Map;

/**
 * Abstract base class for deserializing Parameter specifications to {@link Gear}s.
 * Specific deserializers will extend this class to process a specific kind.
 */
public abstract class ParameterDslToGearBase extends UniStruct2Gear {

    private static final Class<?> CLASS = ParameterDslToGearBase.class;
    private static final String CLASS_NAME = CLASS.getName();

    /* This is an abstract base class */
    protected ParameterDslToGearBase() {
        super();
    }

    /* Returns what specific kind of Parameter this class deserializes to Gear. */
    protected abstract String getParameterKind();

    /**
     * Subclass hook that gets a gear already holding the name, snapshot, default, converter and
     * eval props. It must set the type and scope, and must return a non-null list because
     * deserialize iterates it.
     */
    protected abstract List<Gear> doDeserialize(int level, Gear g, Map<String, Object> json);

    /**
     * Returning null means this deserializer does not handle the spec, so the caller can try the
     * next one. A spec goes on only if 'is' equals "parameter" and 'from' equals this kind, both
     * case-insensitively. A parameter with no 'from' throws, so every parameter deserializer
     * rejects it rather than skipping it.
     */
    @Override
    public final List<Gear> deserialize(int level, String name, Map<String, Object> json) {
        final String context = CLASS_NAME + ".deserialize(int level, String name, Map<String, Object> map)";

        // The cast throws ClassCastException if 'is' is present but not a string.
        String is = (String)json.get("is");
        if (is == null || !"parameter".equalsIgnoreCase(is)) {
            // doesn't match what this deserializer can handle so move on to next one
            return null;
        }

        // the level-below type discriminator by which deserializers may differentiate
        String from = (String)json.get("from");
        if (from == null) {
            throw new IllegalArgumentException(context +": "+
                    "Missing '" + "from" + "' field for for name=" + name);
        }
        if (!from.equalsIgnoreCase(getParameterKind()))
            return null; // doesn't match what this deserializer can handle

        Gear g = new Gear(GearFamily.PARAMETER);

        /* Validate and set name. */
        final String NAME_TYPE = "parameter";
        GearNameValidator.validateName(NAME_TYPE, name);
        // The name is validated at every level, but only top-level (level 0) gears get a gear
        // name. Nested gears carry the name only as the 'name' prop.
        if (level == 0) {
            g.setName(name);
        }
        g.addProp("name", name);

        /* snapshot */
        Boolean isSnapshot = (Boolean)json.get("isSnapshot");
        if (isSnapshot != null) {
            g.addProp("isSnapshot", isSnapshot);
        }

        /* Optional default value. */
        Object defaultVal = getOptionalObject(json, "default");
        if (defaultVal != null) {
            g.addProp("default", defaultVal);
        }

        /* Optional 'as' converter field... */
        String converterType = null;
        String converterFormat = null;
        // Kinds are matched case-insensitively. An 'as' value outside the listed kinds adds no
        // typeConverter prop and raises no error.
        String as = getOptionalString(json, "as");
        if (as != null) {
            if ("int32".equalsIgnoreCase(as)) {
                converterType = StringToIntegerConverter.class.getName();
            } else if ("dateTime".equalsIgnoreCase(as)) {
                converterType = StringToEpochConverter.class.getName();
                // Only dateTime reads 'format', and it becomes the converter's sole constructor
                // argument.
                converterFormat = getRequiredString(json, "format");
            } else if ("int64".equalsIgnoreCase(as)) {
                converterType = StringToLongConverter.class.getName();
            } else if ("int16".equalsIgnoreCase(as)) {
                converterType = StringToShortConverter.class.getName();
            } else if ("float".equalsIgnoreCase(as)) {
                converterType = StringToFloatConverter.class.getName();
            } else if ("double".equalsIgnoreCase(as)) {
                converterType = StringToDoubleConverter.class.getName();
            } else if ("boolean".equalsIgnoreCase(as)) {
                converterType = StringToBooleanConverter.class.getName();

            }
        }
        if (converterType != null) {
            Gear c = new Gear();
            c.setType(converterType);
            if (converterFormat != null) {
                c.addArg(converterFormat);
            }
            g.addProp("typeConverter", c);
        }

        /* Optional 'eval' script field, which can be a simple string or obj map. */
        Object body = getOptionalObject(json, "eval");
        if (body != null) {
            /* If it's a simple string, we assume Groovy; otherwise it's a map
             * with a more detailed config. */
            String script = null;
            String language = null;
            // A plain string is taken as a Groovy script. The map form requires 'expression' and
            // defaults 'lang' to groovy.
            if (body instanceof String) {
                script = (String)body;
                language = "groovy";
            } else if (body instanceof Map) {
                Map<String, Object> map = (Map<String, Object>)body;
                script = getRequiredString(map, "expression");
                language = getOptionalString(map, "lang");
                if (language == null) {
                    // default language is groovy
                    language = "groovy";
                }
            } else {
                // Any other 'eval' type, such as a number or list, rejects the whole spec.
                throw new IllegalArgumentException(context +": "+
                        "Field '" + "eval" + "' expected to be script as a String, " +
                        "or a Map with configuration props");
            }
            Gear s = new Gear();
            // Only groovy produces an evalScript prop. Any other 'lang' is accepted but adds
            // nothing to the gear.
            if ("groovy".equalsIgnoreCase(language)) {
                s.setType("com.braberix.groovy.ParameterEvalGroovyScript");
                s.setScope("singleton");
                s.addArg(script); // script body as constructor arg
                // add base64 representation of the script
                s.addProp("base64Expression", Base64Utils.encode(script, "UTF-8"));
                g.addProp("evalScript", s);
            }
        }

        /* Concrete class will complete g details for the specific kind and return. */
        List<Gear> gears = doDeserialize(level, g, json);
        // Each returned gear with prototype scope is reported on standard error. The list itself
        // is returned unchanged.
        for (Gear gear : gears) {
            if ("prototype".equals(gear.getScope())) {
                System.err.println("Scope " + gear.getScope() + " for type " + gear.getType());
            }
        }
        return gears;
    }

    /**
     * The list (simple) form can never be a parameter, so null passes it on to other
     * deserializers.
     */
    @Override
    public final List<Gear> deserialize(int level, String name, List<Object> json) {
        return null; // not handling (i.e. it can never be a simple form Parameter)
    }

}
