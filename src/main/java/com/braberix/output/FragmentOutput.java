package com.braberix.output;

import java.util.Iterator;

/**
 * Resolve output value of a Template Fragment.
 */
public interface FragmentOutput {

    /**
     * Outputs the given Template Fragment.
     *
     * @param fragment  - the Template Fragment to output.
     */
    void output( Fragment fragment ) throws IllegalStateException;

    /**
     * Outputs the given Template Fragments.
     *
     * @param fragments - the Template Fragment to output.
     */
    void output( Iterator<Fragment> fragments ) throws IllegalStateException;

}
