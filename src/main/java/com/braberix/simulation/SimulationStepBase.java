package com.braberix.simulation;

/**
 * Convenience base class for simulation steps.
 *
 */
public abstract class SimulationStepBase implements SimulationStep
{
  //
  // --- Constants ---
  //
  
  private static final String CLASS_NAME = SimulationStepBase.class.getName();

  //
  // --- Constructors ---
  //
  
  /**
   * Constructor.
   */
  protected SimulationStepBase() { }
  
  //
  // --- Methods ---
  //
  
  /**
   * Descendants must override this method to define step behavior.
   * @param simCtx
   * @throws SimulationException 
   */
  protected abstract void doExecute(SimulationContext simCtx) throws SimulationException;

  
  //
  // --- SimulationStep Methods ---
  //
  
  @Override
  public void execute(SimulationContext simCtx) throws SimulationException
  {
      String methodName =  CLASS_NAME + ".execute(SimulationContext)";
      // The null check is done once here, so doExecute overrides can use simCtx without checking
      // it. It throws IllegalArgumentException, not SimulationException.
      if (simCtx == null)
      {
          throw  new IllegalArgumentException(methodName + ": " 
              + "invalid simCtx=" + simCtx);
      }
      
      // Let the descendant do the rest
      doExecute(simCtx);
  }


}
