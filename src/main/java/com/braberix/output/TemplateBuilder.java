/*
 * Collects template defaults and fragments through setters, then build() turns them into an
 * initialized template. build() requires a default value creator, falls back to a
 * StreamedTemplateInitializer when none was set, and captures the current defaults in an anonymous
 * TemplateBase. It then adds each collected fragment through the template's validating addFragment
 * and calls init(), which sorts the fragments, fills the gaps with empty fragments and runs the
 * initializer. The copying constructor takes the three defaults from an existing template but
 * neither its fragments nor its initializer.
 */
package com.braberix.output;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.LinkedList;
import java.util.List;

/**
 * A facility for creating template structures
 */
public class TemplateBuilder {
    
    // ---------------------- CLASS CONSTANTS
    private static final String
    CLASS_NAME = TemplateBuilder.class.getName();

    private static final Logger
    LOGGER = LoggerFactory.getLogger(TemplateBuilder.class);

    // ---------------------- INSTANCE

    private OutputValueCreator
    mDefaultValueCreator = null;

    /**
     * Null until set, and reset to null whenever setDefaultCharsetName receives a name that
     * Charset.forName rejects.
     */
    private String
    mDefaultCharsetName = null;

    private PlaceholderResolverLocator
    mPlaceholderResolverLocator = null;

    /**
     * Kept in insertion order; nothing is checked here, but build() passes each fragment to
     * TemplateBase.addFragment, which throws IllegalArgumentException for a repeated pseudo-id or
     * a fragment intersecting one already added.
     */
    private List<Fragment>
    mFragments = new LinkedList<Fragment>();
    
    /**
     * Null until setTemplateInitializer is called; build() substitutes a
     * StreamedTemplateInitializer for null.
     */
    private TemplateInitializer
    mTemplateInitializer = null;

    public TemplateBuilder() {
    }

    /**
     * Copies the default value creator, default charset name
     * and placeholder resolver locator from the
     * specified template but without copying
     * the fragments.
     */
    public TemplateBuilder(Template t) {
        this.mDefaultValueCreator =
        t.getDefaultValueCreator();
        mDefaultCharsetName =
        t.getDefaultCharsetName();
        mPlaceholderResolverLocator =
        t.getPlaceholderResolverLocator();
    }
    
    public TemplateBuilder addFragment(Fragment fragment) {
    	// Null fragments are skipped silently; returning this lets calls be chained.
    	if (fragment != null) {
            mFragments.add(fragment);
    	}
        return this;
    }
    
    /**
     * Replace the fragments list.
     * @param fragments the fragments to build the template from;
     *        ignored if null.
     */
    public void setFragments(List<Fragment> fragments) {
        // A null list leaves the current fragments in place instead of clearing them.
        if (fragments != null) {
            mFragments.clear();
            mFragments.addAll(fragments);
        }
    }

    public void setDefaultValueCreator(
    OutputValueCreator valueCreator) {

        final String METHOD_NAME =
        CLASS_NAME + ".setDefaultValueCreator(OutputValueCreator)";

        // Rejected here because build() cannot proceed without a value creator.
        if (valueCreator == null) {
            throw new IllegalArgumentException(METHOD_NAME + ": " + 
            "null value creator");
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(METHOD_NAME + ": " + 
            valueCreator.toString());            
        }

        this.mDefaultValueCreator = valueCreator;
    }

    public OutputValueCreator getDefaultValueCreator() {
        return this.mDefaultValueCreator;
    }

    public void setDefaultCharsetName(String 
    charsetName) {
        
        final String METHOD_NAME =
        CLASS_NAME + ".setDefaultCharsetName(String charsetName)";

        // An invalid or unsupported charset name is logged
        // and replaced with null.
        if (charsetName != null) {
            try {
                // Called only to validate the name; the returned Charset is discarded. A
                // syntactically illegal name and an unknown name both end up logged and stored as
                // null.
                Charset.forName(charsetName);
            } catch (IllegalCharsetNameException e) {
                LOGGER.error(METHOD_NAME + ": " + 
                "charsetName='" + charsetName + "'" +
                " caused " + e.toString() + 
                ". Continuing with null value");
                charsetName = null;
            } catch (UnsupportedCharsetException e) {
                LOGGER.error(METHOD_NAME + ": " + 
                "charsetName='" + charsetName + "'" +
                " caused " + e.toString() + 
                ". Continuing with null value");
                charsetName = null;
            }    	    	
        }
        // Callers never get an exception for a bad name; they must read the getter-less field
        // indirectly through the built template's getDefaultCharsetName().
        this.mDefaultCharsetName = charsetName;
    }

    public void setPlaceholderResolverLocator(
    PlaceholderResolverLocator locator) {
        
        final String METHOD_NAME =
        CLASS_NAME + ".setPlaceholderResolverLocator(" +
        "PlaceholderResolverLocator)";

        // A null locator is accepted; only the debug log is skipped.
        if (locator != null) {
	        if (LOGGER.isDebugEnabled()) {
	            LOGGER.debug(METHOD_NAME + ": " + 
	            locator.toString());
	        }
        }

        this.mPlaceholderResolverLocator = locator;
    }

    public void setTemplateInitializer(TemplateInitializer templateInit) {
    	this.mTemplateInitializer = templateInit;
    }

    public Template build() {

        final String METHOD_NAME =
        CLASS_NAME + ".build()";
        
        // Checked before any fragment is added, so a missing creator fails without touching the
        // fragments.
        if (mDefaultValueCreator == null) {
            throw new IllegalArgumentException(METHOD_NAME + ": " +
            "default value creator is not initialized." +
            " Was the setter called with non-null argument?");
        }
        // Unlike the value creator, a missing locator is only logged at debug level.
        if ((mPlaceholderResolverLocator == null) && 
            LOGGER.isDebugEnabled()) {
            LOGGER.debug(METHOD_NAME + ": " + 
            "placeholder resolver locator is null");
        }

        // Written back to the field, so later build() calls on this builder share one initializer
        // instance.
        if (mTemplateInitializer == null) {
        	// always have this non-null
        	mTemplateInitializer =
        	new StreamedTemplateInitializer();
        }

        // The anonymous class keeps the values the builder holds now. Setter calls after build()
        // do not change the defaults of templates already built.
        final OutputValueCreator valueCreator = mDefaultValueCreator;
        final String charsetName = mDefaultCharsetName;
        final PlaceholderResolverLocator locator = mPlaceholderResolverLocator;
        final TemplateInitializer templateInit = mTemplateInitializer;
        TemplateBase tmpl = new TemplateBase() {

            @Override 
            public OutputValueCreator getDefaultValueCreator() {
                return valueCreator;
            }

            @Override 
            public String getDefaultCharsetName() {
                return charsetName;
            }

            @Override 
            public PlaceholderResolverLocator getPlaceholderResolverLocator() {
                return locator;
            }

            @Override
            public TemplateInitializer getTemplateInitializer() {
                return templateInit;
            }
        };

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(METHOD_NAME + ": " + 
            "Start adding fragments; count=" + mFragments.size());
        }
        // If a fragment fails validation the exception leaves build() before init(), and the
        // partly filled template is never returned.
        for (Fragment curr : mFragments) {
            tmpl.addFragment(curr);
        	if (LOGGER.isDebugEnabled()) {
	            LOGGER.debug(METHOD_NAME + ": " + 
	            "added fragment=" + curr);
        	}
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(METHOD_NAME + ": " + 
            "Done adding fragments");
        }
        
        // Do the final computations after all fragments
        // from the mFragments list have been added.
        tmpl.init();
        
        // The fragments remain in this builder's list, so a second build() adds the same objects
        // again and setTemplate then points them at the newer template.
        return tmpl;
    }
}// end TemplateBuilder
