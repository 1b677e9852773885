package com.braberix.output;

import com.braberix.delay.Delay;
import com.braberix.disruption.OutputDisruptor;
import com.braberix.match.Matcher;

/**
 * Specification of how an output is matched, rendered, delayed and disrupted.
 */
public interface OutputSpec
{
    /**
     * Get the matcher.
     */
    Matcher getMatcher();

    /**
     * Get the template.
     */
    Template getTemplate();

    /**
     * Get the template renderer.
     */
    TemplateRenderer getTemplateRenderer();

    /**
     * Get the output context builder.
     */
    OutputContextBuilder getOutputContextBuilder();

    /**
     * Get the delay.
     */
    Delay getDelay();

    /**
     * Get the connection disruptor
     */
    OutputDisruptor<?, ?> getConnectionDisruptor();
}
