package com.braberix.simulation.impl;

import com.braberix.config.AppConfigFactory;
import com.braberix.config.AppConfigFactoryUser;

/**
 *  A basic imeplementation of {@link Simulation} that can be used by
 *  different types of simulators. It uses a {@link SimulationContextBuilder}
 *  to build a simulation context, and uses it to generate the 
 *  appropriate simulated response.
 *
 */
public class DefaultSimulation extends SimulationBase
  implements AppConfigFactoryUser
{  
    //
    // --- Members ---
    //

    /** The context builder. */
    private SimulationContextBuilder mContextBuilder = null;

    /**
     * The app config factory for obtaining application
     * config objects.
     */
    private AppConfigFactory mAppConfigFactory = null;

    //
    // --- Constructor ---
    //
    
    /**
     * Constructor.
     */
    public DefaultSimulation() { }
    

    //
    // --- AppConfigFactoryUser Methods ---
    //

    /* (non-Javadoc)
     * @see com.braberix.config.AppConfigFactoryUser#getAppConfigFactory()
     */
    @Override
    public AppConfigFactory getAppConfigFactory()
    {
        return mAppConfigFactory;
    }

    /* (non-Javadoc)
     * @see com.braberix.config.AppConfigFactoryUser#setAppConfigFactory(com.braberix.config.AppConfigFactory)
     */
    @Override
    public void setAppConfigFactory(AppConfigFactory factory)
    {
        // Null is accepted and stored as given.
        mAppConfigFactory = factory;
    }

    //
    // --- Helper Methods ---
    //

    @Override
    public SimulationContextBuilder getContextBuilder() 
    {
        // This returns the same stored builder on every call, whereas simulations from
        // DefaultSimulationBuilder get a new one per call. It is null until setContextBuilder is
        // called.
        return mContextBuilder;
    }
  
    public void setContextBuilder(SimulationContextBuilder builder)
    {
        // Null is accepted and stored as given.
        mContextBuilder = builder;
    }

}
