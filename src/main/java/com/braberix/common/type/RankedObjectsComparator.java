package com.braberix.common.type;

import java.util.Comparator;

/**
 * Sorts ranked objects in descending order, so that the first object in the list is the highest-ranking object.
 */
public class RankedObjectsComparator implements Comparator<Ranked> {

    //----- Static Fields and Initializer
	private static final Comparator<Ranked> INSTANCE = new RankedObjectsComparator();

	
	/**
	 * Get a reference to the shared instance of this operator.
	 * @return A reference to the shared instance of this operator.
	 */
	public static Comparator<Ranked> getInstance() {
		return INSTANCE;
	}


    // ----- Overrides/Implements - Comparator<Ranked> -----
    private RankedObjectsComparator() {
    	// does nothing yet
    }

    
    /**
     * @return In descending order by rank (i.e., the highest rank value appears first).
     */
    @Override
    public int compare(Ranked obj1, Ranked obj2) {
        int rank1 = obj1.getRank();
        int rank2 = obj2.getRank();

        // The signs are reversed to give descending order, highest rank first. Explicit
        // comparisons avoid the overflow that rank2 - rank1 could hit with extreme ints.
        if (rank1 < rank2) {
            return 1;
        } else if (rank1 == rank2) {
            return 0;
        } else {
            return -1;
        }
    }
}
