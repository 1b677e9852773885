package com.braberix.simulation.impl;

import com.braberix.common.type.Builder;
import com.braberix.common.type.BuilderException;
import com.braberix.config.AppConfigFactory;
import com.braberix.config.AppConfigFactoryUser;
import com.braberix.simulation.Simulation;

/**
 * Builder of {@link Simulation} instances.
 *
 */
public class DefaultSimulationBuilder implements Builder<Simulation>, AppConfigFactoryUser
{
    //
    // --- Members ---
    //

    /** 
     * Object that simulations use to obtain application settings. 
     */
    private AppConfigFactory mAppConfigFactory = null;

    /**
     * Builds the context builder used by the simulations.
     */
    private Builder<SimulationContextBuilder> mSimulationContextInitializerBuilder = null;


    //
    // --- Constructors ---
    //

    public DefaultSimulationBuilder() { }

    //
    // --- AppConfigFactoryUser Methods ---
    //


    public AppConfigFactory getAppConfigFactory()
    {
        return mAppConfigFactory;
    }

    public void setAppConfigFactory(AppConfigFactory factory)
    {
        mAppConfigFactory = factory;
    }

    //
    // --- Setters and Getters ---
    //
    
    public Builder<SimulationContextBuilder> getContextInitializerBuilder()
    {
        return mSimulationContextInitializerBuilder; 
    }

    public void setContextInitializerBuilder(
        Builder<SimulationContextBuilder> contextInitializerBuilder)
    {
        mSimulationContextInitializerBuilder = contextInitializerBuilder;
    }
    
    //
    // --- Builder Methods ---
    //

    @Override
    public Simulation build() throws BuilderException
    {
        // The anonymous simulation reads this builder's fields on every call. Setters called after
        // build() therefore also change simulations that were built earlier.
        SimulationBase sim = new SimulationBase()
        {
            @Override
            protected AppConfigFactory getAppConfigFactory()
            {
                // Always pull the latest value for the sim
                return mAppConfigFactory;
            }

            // Nothing is cached, so a context initializer builder replaced through the setter
            // takes effect on the next call.
            @Override
            protected SimulationContextBuilder getContextBuilder()
            {
                // Build a new context builder on each call
                return mSimulationContextInitializerBuilder.build();
            }
        };

        return sim;
    }

}
