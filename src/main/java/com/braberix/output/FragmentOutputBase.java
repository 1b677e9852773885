package com.braberix.output;

import java.util.Iterator;

/**
 * Base implementation of a Template Fragment output provider.
 */
public abstract class FragmentOutputBase implements FragmentOutput {

    /**
     * Hidden constructor.
     */
    protected FragmentOutputBase() {
    }

    /**
     * Outputs the given Template Fragments.
     *
     * @param fragments - the Template Fragments to output.
     */
    public void output( Iterator<Fragment> fragments )
        throws RuntimeException {

        // A null iterator outputs nothing. Otherwise every fragment goes to output(Fragment) in
        // iterator order, and an exception from one stops the rest.
        if( fragments == null ) { return; }

        while( fragments.hasNext() ) {
            // NOTE: iterates over ALL fragments
            output( fragments.next() );
        }
    }

    /**
     * Outputs the given Template Fragment.
     *
     * @param fragment  - the Template Fragment to output.
     */
    public abstract void output( Fragment fragment )
        throws RuntimeException;

}
