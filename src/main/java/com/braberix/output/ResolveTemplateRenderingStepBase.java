package com.braberix.output;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

/**
 * Base implementation for template rendering steps that resolve fragments.
 */
public abstract class ResolveTemplateRenderingStepBase extends TemplateRenderingStepBase
{
    private static final String CLASS_NAME = ResolveTemplateRenderingStepBase.class.getName();
    private static final Logger LOGGER =
        LoggerFactory.getLogger(ResolveTemplateRenderingStepBase.class);

    /**
     * Constructor
     */
    protected ResolveTemplateRenderingStepBase()
    { }

    /**
     * Provided by a concrete subclass.
     */
    @Override
    public abstract String getStepName();

    /**
     * Provided by a concrete subclass.
     */
    @Override
    protected abstract void doExecute(OutputContext context, Template template)
        throws TemplateRenderingException;

    /**
     * Resolves the given fragment using the {@link PlaceholderResolver} mapped to
     * the fragment's class name, if there is one, or else using
     * {@link Fragment#resolve(OutputContext)}. Marks the fragment's output value
     * as resolved when nothing remains to be resolved.
     *
     * @param context
     * @param fragment
     *
     * @return
     *     Number of values remaining to be resolved; 0 if the fragment is
     *     null or resolved.
     */
    protected int resolveFragment(OutputContext context, Fragment fragment)
    {
        String prefix = CLASS_NAME + ".resolve(OutputContext, Fragment)";

        // If the fragment is 'nothing' then just return
        if (fragment == null)
            return 0;

        // The resolved state lives on the context's OutputValue, not on the Fragment itself.
        OutputValue outValue = context.retrieveValue(fragment);

        // If fragment has already been resolved, then simply return
        if (outValue.isResolved())
            return 0;

        int weight = 0;
        boolean usingFragmentResolver = true;

        ///////////////////////////////////////////////////////
        // Is there a configured placeholder resolver?
        ///////////////////////////////////////////////////////
        PlaceholderResolverLocator locator =
            fragment.getTemplate().getPlaceholderResolverLocator();
        // With no locator on the template, resolution always falls back to fragment.resolve().
        if (locator != null) {

            // Resolvers are looked up by the fragment's class name
            String className = fragment.getClass().getName();
            // The key is the exact runtime class name, so a resolver mapped to a superclass name
            // does not apply to its subclasses.
            PlaceholderResolver placeholderResolver =
                locator.lookup(className);

            if (placeholderResolver != null) {

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(prefix + ": " +
                        "Resolving fragment " + fragment.toString() +
                        " using configured resolver " + placeholderResolver.toString()
                    );
                }

                // Raw call: the resolver is expected to be mapped only to
                // class names of matching Placeholder subclasses.
                weight = placeholderResolver.resolve(context, fragment);
                // A mapped resolver replaces fragment.resolve() entirely. Placeholder's dependency
                // check and raw-value storage run only if the resolver performs them.
                usingFragmentResolver = false;
            }
        }

        ///////////////////////////////////////////////////////
        // No configured resolver: use the fragment's resolve() method.
        ///////////////////////////////////////////////////////
        if (usingFragmentResolver) {

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(prefix + ": " +
                    "Using the resolve method of fragment " +
                    fragment.toString()
                );
            }

            weight = fragment.resolve(context);
        }

        // If nothing remains to be resolved, then flip the
        // resolved flag on the output value.
        if (weight <= 0)
            outValue.setResolved(true);

        // Any weight of 0 or below marks the value resolved, so a negative result counts as
        // resolved.
        return weight;
    }
}
