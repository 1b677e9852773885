package com.braberix.common.converter;

import com.braberix.util.Assert;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * A base class type converter class for converting a source
 * {@code java.lang.Object} instance into a target array.  The
 * source instance must be either a non-primitive array of objects
 * or an {@code java.lang.Iterable.}  The elements of the source
 * array or iterable instance are converted using a given element
 * converter, which the subclass of this {@code ObjectToArrayConverterBase}
 * implements.
 * @see TypeConverter
 *
 */
public abstract class ObjectToArrayConverterBase<T>
        extends TypeConverterBase<Object, T[]> {

    /**
     * The target type converter for the elements of the array
     * this converter produces.
     */
    private final TypeConverterBase<Object, T> mElementConverter;

    /**
     * Constructs an instance given an element converter.
     * @param elementConverter the element converter
     */
    public ObjectToArrayConverterBase(TypeConverterBase<Object, T> elementConverter) {
        // The element converter is required because every element goes through it.
        Assert.notNull(elementConverter, "elementConverter");
        mElementConverter = elementConverter;
    }

    /**
     * A protected abstract model of an empty array to give to
     * {@code java.util.Collection.toArray(Object[])}.
     * @return an empty array of the proper type
     */
    protected abstract T[] modelArray();

    /**
     * Converts the source object {@code o} into a target array of
     * objects by invoking the {@code convert(Object o)} method on
     * each of the elements of the source object. If the source
     * argument is a non-primitive array of objects,
     * {@code java.util.Arrays.asList()} is called on the array
     * treating it as an {@code java.lang.Iterable} instance. If
     * the source argument is not either a non-primitive array of
     * objects or an {@code java.lang.Iterable}, then an
     * {@code java.lang.IllegalArgumentException} is thrown.
     * @param o the source object being converted
     * @return the array of converted elements, or {@code null} if {@code o} is {@code null}
     */
    @Override
    protected T[] doConvert(Object o) {
        Iterable<?> srcIterable;
        List<T> targetList;

        // null->null
        if (o == null) {
            // convert() already maps null to null, so this covers only direct calls to doConvert.
            return null;
        }

        // Throw exception if the source object is not an array or an Iterable.
        if (!(o instanceof Object[]) && !(o instanceof Iterable)){
            // Primitive arrays such as int[] are not Object[] and land here. Arrays of any
            // reference type, such as String[], pass.
            throw new IllegalArgumentException("source type=" + o.getClass()
                    + ", expected=" + Object[].class + " or " + Iterable.class);
        }

        // Treat the source object as an Iterable.
        // If it's an array of objects, wrap it as an Iterable using Arrays.asList()
        if (o instanceof Object[]) {
            // Arrays.asList wraps the array without copying it.
            srcIterable = Arrays.asList((Object[]) o);
        }
        else {
            srcIterable = (Iterable<?>) o;
        }

        // Convert each of the source objects and add them to a list.
        targetList = new LinkedList<T>();
        for (Object elementObj : srcIterable) {
            // Elements keep their source order, and a null element comes back as null. The first
            // element that fails throws and discards the partial list.
            T element = mElementConverter.convert(elementObj);
            targetList.add(element);
        }

        // Convert the list of elements to an array and return it.
        T[] array = targetList.toArray(modelArray());
        // Given a zero-length model, toArray allocates a new array of the model's runtime type. An
        // empty source returns the model array itself.
        return array;
    }
}
