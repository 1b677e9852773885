/*
 * Template-method base for initializers: initStreaming rejects a null template or iterator with
 * IllegalArgumentException, then hands both to doInitStreaming.
 */
package com.braberix.output;

import java.util.Iterator;

public abstract class TemplateInitializerBase
implements TemplateInitializer {
 
    // ---------------------- CLASS
    private static final String
    CLASS_NAME = TemplateInitializerBase.class.getName();
 
    public void initStreaming(Template t
                            , Iterator<Fragment> iter
                            ) {

        final String METHOD_NAME =
        CLASS_NAME + ".initStreaming(Template, Iterator<Fragment>)";

        if (t == null) {
            throw new IllegalArgumentException(METHOD_NAME + ": " +
                  "null template argument");
        }
        if (iter == null) {
            throw new IllegalArgumentException(METHOD_NAME + ": " +
                  "null fragment iterator argument");
        }
        // The iterator is passed on unconsumed, so the subclass sees every fragment it yields.
        doInitStreaming(t, iter);
    }
 
    protected abstract void doInitStreaming(Template t, Iterator<Fragment> iter);
}// end TemplateInitializerBase
