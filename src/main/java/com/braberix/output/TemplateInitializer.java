package com.braberix.output;

import java.util.Iterator;

/**
 * Implementations decide the fragments' streamability; TemplateBuilder defaults to
 * StreamedTemplateInitializer.
 */
public interface TemplateInitializer {

    /**
     * Go over the fragments of a template and set up
     * their dependencies and streamability.
     * 
     * @param t The template the fragments belong to.
     * @param iter an iterator over the fragments
     */
    public void initStreaming(Template t
                            , Iterator<Fragment> iter
                            );
}
