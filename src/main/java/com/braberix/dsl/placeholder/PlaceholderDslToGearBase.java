package com.braberix.dsl.placeholder;

import com.braberix.dsl.common.GearNameValidator;
import com.braberix.gear.Gear;
import com.braberix.gear.GearFamily;
import com.braberix.gear.UniStruct2Gear;
import com.braberix.output.encoder.HtmlValueEncoder;
import com.braberix.output.encoder.JsonValueEncoder;
import com.braberix.output.encoder.UrlValueEncoder;
import com.braberix.output.encoder.XmlValueEncoder;
import com.braberix.output.formatter.DateValueFormatter;
import com.braberix.output.formatter.GenericFormatter;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Abstract base class for deserializing Placeholder definitions to {@link Gear}s.
 * Specific deserializers will extend this class to process a specific kind.
 */
public abstract class PlaceholderDslToGearBase extends UniStruct2Gear {

    private static final Class<?> CLASS = PlaceholderDslToGearBase.class;
    private static final String CLASS_NAME = CLASS.getName();

    /* Placeholder gear props supporting encoding & formatting */
    private static final String FIELD_FORMAT = "format";
    private static final String FIELD_ENCODE = "encoder";

    /* This is an abstract base class */
    protected PlaceholderDslToGearBase() {
        super();
    }

    /* Returns what specific kind of Placeholder this class deserializes to Gear. */
    protected abstract String getPlaceholderKind();

    /**
     * Called last, after name, offset, length, snapshot, formatter and encoder are set. Subclasses
     * add only the type, scope and kind-specific props.
     */
    protected abstract void doDeserialize(int level, Gear g, Map<String, Object> json);

    /** Initialize encoder prop when {@code encoder} field is specified. */
    protected void initPropEncoder(int level, Gear g, Map<String,Object> json) {

        // Check if there's an 'encoder' field
        String encodeType = getOptionalString(json, FIELD_ENCODE);
        // Accepted values are url, json, xml and html, matched case-insensitively. Any other value
        // throws.
        if (encodeType == null) {
            return; // no encoder
        }

        // Handle reserved word 'url'
        if ("url".equalsIgnoreCase(encodeType)) {
            Gear encoder = new Gear();
            encoder.setType(UrlValueEncoder.class.getName());
            encoder.setScope("singleton");
            g.addProp("encoder", encoder);
            return;
        }

        // Handle reserved word 'json'
        if ("json".equalsIgnoreCase(encodeType)) {
            Gear encoder = new Gear();
            encoder.setType(JsonValueEncoder.class.getName());
            encoder.setScope("singleton");
            g.addProp("encoder", encoder);
            return;
        }

        // Handle reserved word 'xml'
        if ("xml".equalsIgnoreCase(encodeType)) {
            Gear encoder = new Gear();
            encoder.setType(XmlValueEncoder.class.getName());
            encoder.setScope("singleton");
            g.addProp("encoder", encoder);
            return;
        }

        // Handle reserved word 'html'
        if ("html".equalsIgnoreCase(encodeType)) {
            Gear encoder = new Gear();
            encoder.setType(HtmlValueEncoder.class.getName());
            encoder.setScope("singleton");
            g.addProp("encoder", encoder);
            return;
        }

        throw new IllegalArgumentException("Unsupported value for encoder="+encodeType);
    }

    /** Initialize formatter prop when {@code format} is a String. */
    protected Gear initGenericFormatterGear(int level, String format, Locale locale) {
        Gear formatter = new Gear();
        formatter.setType(GenericFormatter.class.getName());
        formatter.addProp("format", ""+format);
        return formatter;
    }

    /** Initialize formatter prop when {@code format} is a Date pattern. */
    protected static Gear initDateTimeFormatterGear(String pattern, String timeZone) {
        // The time zone may be null when the map form omits 'timeZone'.
        Gear formatter = new Gear();
        formatter.setType(DateValueFormatter.class.getName());
        formatter.addProp("pattern", pattern);
        formatter.addProp("timeZone", timeZone);
        return formatter;
    }

    /**
     * A string format must be httpDateTime, url, json or xml (case-insensitive), or must start
     * with '%'. A map format needs 'pattern' and may have 'timeZone'. Any other type throws.
     */
    protected void initPropFormatter(int level, Gear g, Map<String,Object> json) {

        // Check if there's an 'format' field
        Object format = getOptionalObject(json, FIELD_FORMAT);
        if (format == null) {
            return; // no formatter
        }

        // If format is a String, it is either a predefined format
        // or a generic format starting with a '%'.
        if (format instanceof String) {
            // httpDateTime is fixed to the pattern "E, dd MMM yyyy HH:mm:ss z" in GMT.
            String strFormat = (String) format;
            // Handle reserved word 'httpDateTime'
            if ("httpDateTime".equalsIgnoreCase(strFormat)) {
                // Special format predefined
                Gear formatter = initDateTimeFormatterGear("E, dd MMM yyyy HH:mm:ss z", "GMT");
                g.addProp("formatter", formatter);
                return;
            }
            // Handle reserved word 'url'
            if ("url".equalsIgnoreCase(strFormat)) {
                // The url, json and xml formats reuse the encoder classes but store them under
                // 'formatter'. A placeholder can therefore hold the same class as both formatter
                // and encoder.
                Gear formatter = new Gear();
                formatter.setType(UrlValueEncoder.class.getName());
                formatter.setScope("singleton");
                g.addProp("formatter", formatter);
                return;
            }
            // Handle reserved word 'json'
            if ("json".equalsIgnoreCase(strFormat)) {
                Gear formatter = new Gear();
                formatter.setType(JsonValueEncoder.class.getName());
                formatter.setScope("singleton");
                g.addProp("formatter", formatter);
                return;
            }
            // Handle reserved word 'xml'
            if ("xml".equalsIgnoreCase(strFormat)) {
                Gear formatter = new Gear();
                formatter.setType(XmlValueEncoder.class.getName());
                formatter.setScope("singleton");
                g.addProp("formatter", formatter);
                return;
            }
            // Handle pattern
            if (strFormat.startsWith("%")) {
                // Generic format
                Gear formatter = initGenericFormatterGear(level, strFormat, null);
                g.addProp("formatter", formatter);
                return;
            }
            // A date pattern such as "yyyy-MM-dd" is rejected here. It is accepted only as
            // 'pattern' in the map form.
            throw new IllegalArgumentException("Unsupported formatter=" + strFormat);
        }
        if (!(format instanceof Map)) {
            throw new IllegalArgumentException("The '" + FIELD_FORMAT + "' field is expected "+
                "to be a Map if it is not a String but it is '"+
                format.getClass().getName() + "'");
        }

        /* Format fields. */
        Map<String,Object> objMap = (Map<String,Object>)format;
        String pattern = getRequiredString(objMap, "pattern");
        // Whitespace-only patterns are rejected too.
        if (pattern == null || pattern.trim().length() == 0) {
            throw new IllegalArgumentException("The 'pattern' field is expected to have "+
                    "a non-empty value");
        }

        // Determine if pattern is generic or a Date pattern
        Gear formatter;
        // A '%' prefix selects the generic formatter. 'timeZone' is read only for date patterns
        // and is ignored otherwise.
        if (pattern.startsWith("%")) {
            // Generic format
            formatter = initGenericFormatterGear(level, pattern, null);

        } else {
            // Date pattern
            String timeZone = getOptionalString(objMap, "timeZone");
            formatter = initDateTimeFormatterGear(pattern, timeZone);
        }
        g.addProp("formatter", formatter);
    }

    /**
     * Returns null unless 'is' equals "placeholder" and 'for' equals this kind, both
     * case-insensitively. A missing 'for' throws.
     */
    @Override
    public final List<Gear> deserialize(int level, String name, Map<String, Object> json) {
        final String context = CLASS_NAME + ".deserialize(int level, String name, Map<String, Object> map)";

        String is = (String)json.get("is");
        if (is == null || !"placeholder".equalsIgnoreCase(is)) {
            // doesn't match what this deserializer can handle so move on to next one
            return null;
        }

        // the level-below type discriminator by which deserializers may differentiate
        String forKind = (String)json.get("for");
        if (forKind == null) {
            throw new IllegalArgumentException(context +": "+
                    "Missing '" + "for" + "' field for for name=" + name);
        }
        if (!forKind.equalsIgnoreCase(getPlaceholderKind()))
            return null; // doesn't match what this deserializer can handle

        Gear g = new Gear(GearFamily.PLACEHOLDER);

        /* Validate and set name. */
        final String NAME_TYPE = "placeholder";
        GearNameValidator.validateName(NAME_TYPE, name);
        // The name is validated at every level, but only top-level gears get a gear name.
        if (level == 0) {
            g.setName(name);
        }
        g.addProp("name", name);

        /* Offsets and lengths. */
        g.addProp("offset", (Integer)json.get("offset"));
        // Offset and length are passed as-is, so they are null when absent. A non-integer value
        // throws ClassCastException.
        g.addProp("length", (Integer)json.get("length"));

        /* snapshot */
        Boolean isSnapshot = (Boolean)json.get("isSnapshot");
        if (isSnapshot != null) {
            g.addProp("isSnapshot", isSnapshot);
        }

        /* String format as predefined value, template program, etc. */
        initPropFormatter(level, g, json);

        /* Data encoding. */
        initPropEncoder(level, g, json);

        /* Populate specific details and return. */
        doDeserialize(level, g, json);

        // The result is always a single gear. The subclass hook has already run, after the
        // formatter and encoder props were set.
        return single(g);
    }

    /**
     * The list (simple) form can never be a placeholder, so null passes it on.
     */
    @Override
    public final List<Gear> deserialize(int level, String name, List<Object> json) {
        return null; // not handling (i.e. it can never be a simple form Placeholder)
    }

}
