package com.braberix.tdm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Picks a number of elements of a list at random: each call returns a new list of that many
 * distinct elements (all of them when the count is the list size or more), in their list order.
 *
 * @param <E> the type of the elements.
 */
public class ListElementsSelector<E> extends ValueGeneratorBase<List<E>> {
  private final List<E> mElements;
  private final int mPickCount;

  /**
   * @param elements the elements to pick from; null is taken as none.
   * @param pickCount how many to pick each time.
   */
  public ListElementsSelector(E[] elements, int pickCount) {
    this((elements == null) ? null : Arrays.asList(elements), pickCount);
  }

  public ListElementsSelector(Collection<? extends E> elements, int pickCount) {
    mElements = (elements == null) ? new ArrayList<E>() : new ArrayList<E>(elements);
    mPickCount = pickCount;
  }

  @Override
  public List<E> generateValue() {
    int size = mElements.size();
    List<E> picked = new ArrayList<E>();
    // Each element is taken with the chance (still to pick) / (still to see), which gives every
    // subset of the pick count the same chance.
    for (int i = 0; i < size && picked.size() < mPickCount; i++) {
      if (RandomUtils.RANDOM.nextInt(size - i) < mPickCount - picked.size()) {
        picked.add(mElements.get(i));
      }
    }
    return picked;
  }
}
