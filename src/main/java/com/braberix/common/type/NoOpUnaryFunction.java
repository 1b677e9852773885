package com.braberix.common.type;

/**
 * Returns the same value that was passed in.
 *
 */
public class NoOpUnaryFunction implements UnaryFunction<Object, Object> {
    //----- Static Fields and Initializer
	private static final UnaryFunction<Object, Object> INSTANCE = new NoOpUnaryFunction();

	
	/**
	 * Get a reference to the shared instance of this operator.
	 * @return A reference to the shared instance of this operator.
	 */
	public static UnaryFunction<Object, Object> getInstance() {
		// A single shared instance is enough because the function holds no state.
		return INSTANCE;
	}


    // ----- Overrides/Implements - UnaryFunction<T, A> -----
	@Override
	public Object apply(Object value) {
		// Identity: returns the argument itself, including null, without copying it.
		return value;
	}
}
