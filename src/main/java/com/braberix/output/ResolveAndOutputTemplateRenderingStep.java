package com.braberix.output;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.util.Iterator;
import java.util.List;

/**
 * {@link TemplateRenderingStep} that resolves and outputs all fragments in a template.
 * <p>
 * The default output behavior is provided by an instance of {@link DfltFragmentOutputFactory}.
 * This behavior can be changed by assigning an instance of a custom implementor of
 * {@link FragmentOutputFactory} via a call to the
 * {@link #setFragmentOutputFactory(FragmentOutputFactory)} method.
 * </p>
 */
public class ResolveAndOutputTemplateRenderingStep extends ResolveTemplateRenderingStepBase
{
    // Class variables
    private static final String CLASS_NAME =
        ResolveAndOutputTemplateRenderingStep.class.getName();
    private static final Logger LOGGER =
        LoggerFactory.getLogger(ResolveAndOutputTemplateRenderingStep.class);

    // The default behavior for outputting fragments
    private static final FragmentOutputFactory DFLT_FRAGMENT_OUTPUT_FACTORY =
        new DfltFragmentOutputFactory();

    /**
     * Factory of the FragmentOutput used to output the fragments. Defaults to
     * an instance of {@link DfltFragmentOutputFactory}.
     */
    private FragmentOutputFactory mFragmentOutputFactory = DFLT_FRAGMENT_OUTPUT_FACTORY;

    /**
     * Bean getter for mFragmentOutputFactory.
     */
    public FragmentOutputFactory getFragmentOutputFactory() {
        return mFragmentOutputFactory;
    }

    /**
     * Bean setter for mFragmentOutputFactory. A null factory is ignored.
     */
    public void setFragmentOutputFactory(FragmentOutputFactory factory) {
        if (factory != null)
            this.mFragmentOutputFactory = factory;
    }

    /**
     * Code name of this TemplateRenderingStep implementation.
     */
    public static final String STEP_NAME = "resolve-n-output-template";

    /**
     * @return The const {@link ResolveAndOutputTemplateRenderingStep#STEP_NAME}.
     */
    @Override
    public String getStepName() {
        return STEP_NAME;
    }

    /**
     * For each fragment of the template, resolves the fragments in its full
     * dependencies list and then outputs the fragment.
     *
     * @param context The output context.
     * @param template The template that needs to be rendered as output.
     *
     * @throws TemplateRenderingException
     */
    @Override
    protected void doExecute(OutputContext context, Template template)
        throws TemplateRenderingException
    {
        resolve(context, template);
    }

    /**
     * The resolve-and-output algorithm.
     *
     * @throws IllegalStateException if a dependency cannot be resolved
     */
    private void resolve(OutputContext context, Template template)
    {
        String prefix = CLASS_NAME + ".resolve(OutputContext, Template)";

        int weight = 0;
        // Read once before the loop, so a change in log level partway through rendering is not
        // picked up.
        boolean isDebugEnabled = LOGGER.isDebugEnabled();

        // Get the fragment output instance from the factory
        FragmentOutput fragOut = getFragmentOutputFactory().getInstance(context);

        // Iterate through the template fragments
        Fragment fragment = null;
        String debugMsg = null;
        Iterator itFragments = template.fragmentsIterator();
        while (itFragments.hasNext()) {

            // Each fragment is output right after its own dependencies are resolved, so resolution
            // and output alternate in template order.
            fragment = (Fragment) itFragments.next();

            // Resolve each dependency first
            List subDependencies = fragment.getFullDependenciesList();
            int i = 0;
            Fragment dependency = null;
            // One pass in list order: any entry that still reports unresolved work aborts
            // rendering. Each entry's own dependencies must therefore come earlier in the list or
            // already be resolved.
            while (i < subDependencies.size()) {

                dependency = (Fragment) subDependencies.get(i);
                // An already-resolved fragment returns 0 at once, so a dependency shared by
                // several fragments is resolved only once.
                weight = resolveFragment(context, dependency);

                if (weight > 0) {
                    // The IllegalStateException is unchecked and is not wrapped in
                    // TemplateRenderingException.
                    throw new IllegalStateException(prefix + ": "+
                        "unresolvable fragment=" + dependency);
                }

                if (isDebugEnabled) {
                    OutputValue outputValue = context.retrieveValue(dependency);
                    debugMsg =
                        prefix + ": " +
                        "Output value for resolved fragment "+ dependency +
                        " is a " + outputValue.toString();
                    LOGGER.debug(debugMsg);
                }

                ++i;
            }

            ///////////////////////////////////////
            // Output work
            ///////////////////////////////////////

            fragOut.output(fragment);
        }

        return;
    }
}
