package com.braberix.parms;

import com.braberix.tdm.ListElementsSelector;
import com.braberix.tdm.ValueGeneratorBase;

import java.util.LinkedList;
import java.util.List;

/**
 * Returns a specific number of elements from a {@code List}. If no selector was
 * provided, it returns all elements from the list.
 *
 * Elements may be chosen randomly or sequentially (e.g., 1st 10, last 20, etc
 * depending on underlying implementation.)
 *
 * Essentially this is a wrapper on the {@link ListElementsSelector} class
 * that provides additional conveniences.
 *
 * An instance of this class can be created as follows:
 * <ol>
 *  <li>A RandomListElementsParameter: Chooses elements from a list at random.
 *   <blockquote><pre>
 *   List someList = ...;
 *   RandomListElementsSelector selector = new RandomListElementsSelector(someList, 20);
 *
 *   ListElementsParameter p = new ListElementsParameter(selector);
 *  </pre></blockquote></li>
 *
 *  <li>A SequentialListElementsParameter: Selects elements from a list in sequence.
 *  After consuming the last element in the list, the selector wraps back to the
 *  beginning of the list.
 *  <blockquote><pre>
 *   List someList = ...;
 *   SequentialListElementsSelector selector = new SequentialListElementsSelector(someList, 20);
 *
 *   ListElementsParameter p = new ListElementsParameter(selector);
 *  </pre></blockquote>
 * <p>
 * In both examples above, if the user, after construction, calls {@code p.getValue()}, it
 * will return a new List of 20 elements (either chosen at random or sequentially.)
 * </p></li>
 *
 * <li>A ListElementsParameter over which all elements will be returned to the user everytime:
 *  <blockquote><pre>
 *   List someList = ...;
 *
 *   ListElementsParameter p2 = new ListElementsParameter(someList);
 *  </pre></blockquote>
 * <p>
 * Invoking the {@code p2.getValue()} method any number of times will return the whole
 * list without alteration.
 * </p></li>
 *
 * </ol>
 *
 * <p>Usage of an instance of this class is not thread safe.</p>
 *
 * @see ListElementsSelector
 */
public class ListElementsParameter
  extends RandomValueParameter<Object>
{
  /**
   * Create a parameter using all elements in the given iterable.
   *
   * @param elements Elements to get. If non-null, a new list with all of
   *                 these elements is returned as the value.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public ListElementsParameter(final Iterable<?> elements)
    throws IllegalArgumentException
  {
    super(new ValueGeneratorBase<Object>() {
      @Override public Object generateValue() {
        List retList = null;
        if (elements != null) {
          retList = new LinkedList();
          for (Object elem : elements) {
            retList.add(elem);
          }
        }
        return retList;
      }
    });
  }

  /**
   * Create a parameter using a given list element selector.
   *
   * @param selector Selector instance that takes in a list and generates a new random or
   *                 sequential list of it's own. Must be non-null.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public ListElementsParameter(ListElementsSelector selector)
    throws IllegalArgumentException
  {
    super(selector);
  }
}
