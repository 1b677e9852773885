package com.braberix.output;

import java.util.Iterator;

/**
 * {@link TemplateRenderingStep} that outputs Template fragments in the order
 * they appear in the Template.
 * <p>
 * The default output behavior is provided by an instance of {@link DfltFragmentOutputFactory}.
 * This behavior can be changed by assigning an instance of a custom implementor of
 * {@link FragmentOutputFactory} via a call to the
 * {@link #setFragmentOutputFactory(FragmentOutputFactory)} method.
 * </p>
 */
public class OutputTemplateRenderingStep extends TemplateRenderingStepBase
{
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
        // Unless a custom factory was set, this returns the static default, which is shared by all
        // instances of this step.
        return mFragmentOutputFactory;
    }

    /**
     * Bean setter for mFragmentOutputFactory. A null factory is ignored.
     */
    public void setFragmentOutputFactory(FragmentOutputFactory factory) {
        // Ignoring null keeps the field non-null, so doExecute can call getInstance() without a
        // check.
        if (factory != null)
            this.mFragmentOutputFactory = factory;
    }

    /**
     * Code name of this TemplateRenderingStep implementation.
     */
    public static final String STEP_NAME = "output-template";

    /**
     * @return The const {@link OutputTemplateRenderingStep#STEP_NAME}.
     */
    @Override
    public String getStepName() {
        // The same constant is returned for every instance, so all OutputTemplateRenderingStep
        // objects report one step name.
        return STEP_NAME;
    }

    /**
     * Asks <tt>mFragmentOutputFactory</tt> for a {@link FragmentOutput} instance
     * and has it output all fragments of the template.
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
        // Iterate through the template fragments
        Iterator itFragments = template.fragmentsIterator();

        // Get the fragment output instance from the factory
        FragmentOutput fragOut = getFragmentOutputFactory().getInstance(context);

        // Serially process the template fragments
        fragOut.output(itFragments);
    }
}
