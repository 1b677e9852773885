package com.braberix.common.type;

import java.util.Comparator;

/**
 * Factory for creating {@link Comparator} objects that order objects implementing the {@link Ordered} interface.
 */
public class OrderedObjectsComparatorFactory {
    private static class OrderedObjectsComparator implements Comparator<Ordered> {
        /**
         * @return int order in ascending order (i.e., lowest order number appears first)
         */
        @Override
        public int compare(Ordered obj1, Ordered obj2) {
            int order1 = obj1.getOrder();
            int order2 = obj2.getOrder();

            // Uses explicit comparisons rather than order1 - order2, which can overflow. For
            // example, Integer.MIN_VALUE - 1 wraps to Integer.MAX_VALUE and would flip the sign.
            if (order1 < order2) {
                return -1;
            } else if (order1 == order2) {
                return 0;
            } else {
                return 1;
            }
        }
    }
    /**
     * The comparator holds no state, so one instance is shared by all callers.
     */
    private static final Comparator<Ordered> ORDERED_INSTANCE = new OrderedObjectsComparator();

	/**
	 * Gets a reference to a compartor that orders objects in ascending order (i.e., lowest order number appears first).
	 * <p>
	 * Objects with the same order map equal with each other. Since TreeMap uses {@link Comparator} to test for duplicates,
	 * you should only use this if you know there are either no duplicate order values or if duplicate order values exist
	 * but the values are equal. Otherwise, the map could contain fewer elements than intended.
	 *  
	 * @return A reference to a comparator that orders ordered objects.
	 */
	public static Comparator<Ordered> getOrderedObjectsComparator() {
		return ORDERED_INSTANCE;
	}
	

    private static class UniqueOrderedObjectsComparator implements Comparator<Ordered> {
        private static final String CLASS_NAME = UniqueOrderedObjectsComparator.class.getName();
    
    	/**
         * @return int order in ascending order (i.e., lowest order number appears first)
         * @throws IllegalArgumentException if the two orders are not unique (i.e., they are equal)
         */
        @Override
        public int compare(Ordered obj1, Ordered obj2) {
            final String src = CLASS_NAME + ".compare(Ordered, Ordered)";
            if (obj1 == obj2) {
                return 0;
            }
            int order1 = obj1.getOrder();
            int order2 = obj2.getOrder();

            if (order1 < order2) {
                return -1;
            } else if (order1 == order2) {
                // Equal orders are an error here, so a sorted collection using this comparator
                // fails loudly instead of silently keeping only one of the two elements.
                throw new IllegalArgumentException(src + ": " +
                		"detected elements with the same order value=" + order1); 
            } else {
                return 1;
            }
        }
    }
    private static final Comparator<Ordered> UNIQUE_ORDERED_INSTANCE = new UniqueOrderedObjectsComparator();

    /**
	 * Gets a reference to a compartor that orders objects in ascending order (i.e., lowest order number appears first),
	 * to be used with collections that don't allow duplicate keys (e.g., TreeMap).
	 * <p>
	 * This comparator throws an exception when it detects duplicate order values.
	 *  
	 * @return A reference to a comparator that orders ordered objects.
	 */
	public static Comparator<? super Ordered> getUniqueOrderedObjectsComparator() {
		return UNIQUE_ORDERED_INSTANCE;
	}
    
	
    /**
     * Only the static accessors are meant to be used; the private constructor blocks
     * instantiation.
     */
    private OrderedObjectsComparatorFactory() {
    }
}
