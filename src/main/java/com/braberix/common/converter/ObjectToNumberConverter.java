package com.braberix.common.converter;

import org.springframework.util.NumberUtils;

/**
 * A base class type converter for converting {@link Object} types
 * to <code>Numbers</code>.
 * @param <T> must be a subtype of {@link Number}
 * @see TypeConverter
 *
 */
public class ObjectToNumberConverter<T extends Number>
        extends TypeConverterBase<Object, T> {

    /**
     * The target type decides both the pass-through check and the type that is parsed into.
     */
    private final Class<T> mTargetType;

    public ObjectToNumberConverter(Class<T> targetType) {
        // targetType is not checked here. It must not be null, because doConvert dereferences it
        // on every call.
        mTargetType = targetType;
    }

    /**
     * Attempts to parse a {@link Number} from an arbitrary object's string
     * value.  If the object is already of the correct sub-type of
     * {@link Number}, then the object is returned as is.  Otherwise, the
     * object's string value is used to parse the Number.
     *
     * @param o The source object to be converted; never null here since
     *      {@code convert()} handles null.
     * @return The <code>Number</code> sub-type (<code>T</code>) representing
     *      the source object's state.
     */
    @Override
    protected T doConvert(Object o) throws IllegalArgumentException {
        // null is handled by convert()

        // Convert the source object according to its expected type
        if (mTargetType.isAssignableFrom(o.getClass())) {
            // no need to convert
            return (T) o;
        }
        else {
            // This is reached only when o is not already a T, so the cast above is backed by
            // isAssignableFrom. For example, a Long converter given Integer 5 parses the string
            // "5".
            return NumberUtils.parseNumber(o.toString(), mTargetType);
        }
    }
}
