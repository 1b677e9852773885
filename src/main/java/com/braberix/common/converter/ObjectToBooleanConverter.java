package com.braberix.common.converter;

import java.util.HashSet;
import java.util.Set;

/**
 * Converts an {@code java.lang.Object} into a
 * {@code java.lang.Boolean}. The object is expected to
 * be a String containing one of the values from a specific set:
 * {@code true, on, yes, 1} are translated into boolean
 * {@code true}; {@code false, off, no, 0} are translated
 * into boolean {@code false}.  The matching is not case
 * sensitive.
 * <p>
 *     If the source object is not a string representation of one of the
 *     values listed above, then an exception is thrown.
 * </p>
 * @see ObjectToArrayConverterBase
 * @see TypeConverter
 *
 */
public class ObjectToBooleanConverter
        extends TypeConverterBase<Object, Boolean> {

    /**
     * Set of true values.
     */
    private static final Set<String> clTrueValues = new HashSet<>(4);

    /**
     * Set of false values.
     */
    private static final Set<String> clFalseValues = new HashSet<>(4);

    /**
     * Static initializer for the set of true values
     * and the set of false values.
     */
    static {
        // Source true values
        clTrueValues.add("true");
        // All entries are lowercase because doConvert lowercases its input before the lookup.
        clTrueValues.add("on");
        clTrueValues.add("yes");
        clTrueValues.add("1");

        // Source false values
        clFalseValues.add("false");
        // No word appears in both sets, so the order of the two lookups cannot change a result.
        clFalseValues.add("off");
        clFalseValues.add("no");
        clFalseValues.add("0");
    }

    private static final ObjectToBooleanConverter INSTANCE;

    static {
        // This is a shared instance; the converter holds no per-instance state.
        INSTANCE = new ObjectToBooleanConverter();
    }

    public static ObjectToBooleanConverter getInstance() {
        return INSTANCE;
    }

    /**
     * If the source object {@code o} is an instance of {@code java.lang.Boolean},
     * it is returned.  If not, then the {@code o.toString()} is called and its
     * result is compared to the mutually exclusive sets of values that represent
     * {@code true} and values than represent {@code false}; if the string value
     * of {@code o.toString()} matches one of the defined values of {@code true},
     * the boolean {@code true} is returned; if the string value matches one of
     * the values of {@code false}, the boolean {@code false} is returned.  If
     * the string value doesn't match either set of true or false values, an
     * exception is thrown. In any case, the source object is compared as a string
     * using a case insensitive comparison.
     *
     * @param o the source object being converted
     * @return the {@code java.lang.Boolean} value of the source object
     * @throws IllegalArgumentException is source object is not the string
     *          representation of either a {@code true} or a {@code false} value
     */
    @Override
    protected Boolean doConvert(Object o) throws IllegalArgumentException {

        // Return the object unchanged if it is already the proper target type
        if (o instanceof Boolean) {
            // o is never null here, since convert() filters out null before calling doConvert.
            return ((Boolean) o);
        }

        // Convert using the supplied Object's string value
        String oStr = o.toString().toLowerCase();
        // The whole string must match, with no trimming: "YES" gives true, while " yes" throws.
        // Non-strings go through toString, so Integer 1 gives true and Integer 2 throws.
        if (clTrueValues.contains(oStr)) {
            return Boolean.TRUE;
        }
        if (clFalseValues.contains(oStr)) {
            return Boolean.FALSE;
        }

        // Report invalid boolean value
        throw new IllegalArgumentException("Invalid boolean value '" + o + "'");
    }
}
