package com.braberix.input;

import com.braberix.config.AppConfig;

/**
 * Associates an {@link InputMatcher} with an {@link AppConfig}.
 */
public interface InputMatcherConfig
{

	/**
	 * Returns the matcher configured for the given parent AppConfig.
	 */
	public InputMatcher getInputMatcher(AppConfig parent);
	

}
