package com.braberix.extractor;

import com.braberix.enumerator.ArrayDrivenEnumerator;
import com.braberix.enumerator.Enumerator;
import com.braberix.enumerator.IterableDrivenEnumerator;

import java.util.List;

/**
 * A composite value extractor is used to extract nested values from
 * complex object types. The list of extractors are applied to an
 * extraction object sequentially building the path from the root object
 * to the leaf-node object and finally returns the value of the leaf node
 * of the complex object graph.
 * <p>
 * A common example is an order with a list of line-items that have a status
 * and for practical purposes we are interested in the last line item's
 * status date, something like this:
 * <p>
 * <code>
 *   extractAtKey(order, "lineItems"),
 *   extractAtLastKey(lineItemList),
 *   extractAtKey(lineItem, "status"),
 *   extractAtKey(status, "date")
 * </code>
 * <p>
 * The composite extractor applies every extractor in the list. If one of
 * them returns null, which could happen, for example, if a Map object that
 * doesn't have a matching key was passed to a MapValueExtractor instance,
 * the remaining extractors yield null as well.
 */
public class CompositeValueExtractor
          extends ValueExtractorBase<Object, Object, Object> {

  /*
   * Used to fetch canonically-formatted class name for use in exception
   * messages.
   */
  private static final Class<?> CLASS = CompositeValueExtractor.class;
  private static final String CLASS_NAME = CLASS.getName();

  private List<ValueExtractor<?, ?, ?>> mValueExtractors = null;

  public CompositeValueExtractor() { }

  /**
   * The list is stored without copying. Later changes the caller makes to it affect extraction.
   */
  public CompositeValueExtractor(List<ValueExtractor<?, ?, ?>> valueExtractors) {
    _setValueExtractors(valueExtractors);
  }

  /**
   * Returns the list of value extractors used by this value extractor
   */
  public List<ValueExtractor<?, ?, ?>> getValueExtractors() {
    return mValueExtractors;
  }

  /**
   * Sets the list of value extractors to be used by this value extractor
   */
  public void setValueExtractors(List<ValueExtractor<?, ?, ?>> valueExtractors) {
    _setValueExtractors(valueExtractors);
  }

  private void _setValueExtractors(
                          List<ValueExtractor<?, ?, ?>> valueExtractors) {
    mValueExtractors = valueExtractors;
  }

  /**
   * Returns an enumerator that always returns the same object (possibly
   * null) and whose hasMore() always returns true.
   */
  private Enumerator<?> newSameValueNeverEndingEnumerator(final Object object) {
    // Because hasMore() is always true, a single key never runs out, however many extractors there
    // are.
    return new Enumerator<Object>() {

      @Override
      public boolean hasMore() {
        return true;
      }

      @Override
      public Object next() {
        return object;
      }
    };
  }

  /**
   * An Iterable or array key gives one key per extractor, in order. Any other key, including null
   * and a String, is reused for every extractor.
   */
  private Enumerator<?> newKeyEnumerator(Object key) {
    if (key == null) {
      return newSameValueNeverEndingEnumerator(key);
    }
    if (key instanceof Iterable) {
      return new IterableDrivenEnumerator((Iterable<?>) key);
    }
    if ((key.getClass()).isArray()) {
      return new ArrayDrivenEnumerator(key);
    }
    return newSameValueNeverEndingEnumerator(key);
  }

  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  protected Object doExtract(Object input, Object key)
                                         throws IllegalArgumentException {
    String fn = CLASS_NAME + ".doExtract(Object input, Object key)";

    List<ValueExtractor<?, ?, ?>> veList = getValueExtractors();
    // With no list, the input passes through unchanged. An empty list also returns the input,
    // since the loop never runs.
    if (veList == null) {
      return input;
    }

    // Walk the value extractor list and extract values from each one
    // sequenially passing it the value returned by the previous extractor.
    Object obj = input;

    // If the key argument has keys and there are more keys than value
    // extractors extract() will simply ignore the unneeded keys.
    Enumerator<?> keyEnum = newKeyEnumerator(key);

    // Each extractor receives the output of the previous one.
    for (ValueExtractor vx : veList) {
      // A value can be null if a previous value extractor in the list
      // yielded a null value and a single null value is passed to all
      // the rest of the extractors until they run out
      if (!keyEnum.hasMore()) {
        // Only Iterable or array keys can run out. For example, 3 extractors with a 2-element key
        // list fail before the third extractor runs.
        throw new IllegalArgumentException(fn + ": "
            + "The number of extract keys is less than the number of value"
            + " extractors");
      }
      // A key is taken even when the extractor is null, so the remaining keys stay aligned with
      // their extractors.
      Object k = keyEnum.next();

      // Note that the extract() method disregards intermediate types
      // and returns a simple Object that will be processed by the next
      // value extractor
      if (vx != null) {
        Object nextInput = obj;
        // Once obj is null, extractors derived from ValueExtractorBase keep returning null.
        obj = vx.extract(nextInput, k);
      }
    }
    return obj;
  }
}
