package com.braberix.extractor;

/**
 * An extractor that implements the extract() method by extracting array
 * elements by index.
 *
 * @param <O> element type, the component type of O[]
 */
public class ArrayValueExtractor<O> extends ValueExtractorBase<O[], Integer, O> {

  /* Used to fetch canonically-formatted class name for use in exception
   * messages. */
  private static final Class<?> CLASS = ArrayValueExtractor.class;
  private static final String CLASS_NAME = CLASS.getName();

  @Override
  protected O doExtract(O[] input, Integer index)
                                            throws IllegalArgumentException,
                                                   IndexOutOfBoundsException {
    // The input array is never null here, because ValueExtractorBase returns early on null input.
    String fn = CLASS_NAME + ".doExtract(O[] input, Integer index)";
    if (index == null) {
      throw new IllegalArgumentException(fn + ": "
          + "null value for index argument");
    }
    // Unboxing is safe only after the null check above.
    int i = index;
    // Negative and too-large indexes are rejected separately, so that each gets its own message
    // naming the index.
    if (i < 0) {
      throw new IndexOutOfBoundsException(fn + ": "
          + "index=" + i + " is a negative value");
    }
    // An index equal to the length is out of bounds, e.g. index 3 on an array of length 3.
    if (i >= input.length) {
      throw new IndexOutOfBoundsException(fn + ": "
          + "index=" + i + " is out of the bounds "
          + "of the input array of length=" + input.length);
    }
    return input[i];
  }
}
