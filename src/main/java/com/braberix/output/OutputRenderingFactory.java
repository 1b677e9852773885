package com.braberix.output;

import com.braberix.common.type.LongCounter;
import com.braberix.config.AppConfig;

import java.util.List;

/**
 * Interface to be implemented for each type of output rendering factory.
 */
public interface OutputRenderingFactory
{
    /**
     * Get the output specs
     */
    List<OutputSpec> getOutputSpecs(AppConfig appConfig);

    /**
     * Get the simlet counter
     */
    LongCounter getSimletCounter(AppConfig appConfig);
}
