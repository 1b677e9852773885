package com.braberix.output;

/**
 * Thrown if {@code Template} object fails
 * to finish rendering its logic.
 */   
public class TemplateRenderingException
extends RuntimeException {

	/**
	 * Unchecked, so each wrapped failure of a rendering step propagates without throws clauses.
	 */
	private static final long serialVersionUID = -4780461371626682019L;

	public TemplateRenderingException() {
		super();
	}
	
	
	public TemplateRenderingException(Throwable cause){
		super(cause);
	}
	
	public TemplateRenderingException(String msg) {
		super(msg);
	}
	
	public TemplateRenderingException(String msg, Throwable cause) {
		super(msg, cause);
	}	
}// end TemplateRenderingException
