package com.braberix.parms;

import com.braberix.config.AppConfig;

/**
 * Factory interface for obtaining a {@link ParametersProcessor}
 * based on an {@link AppConfig}.
 */
public interface ParametersCollectorFactory {
  /**
   * Get a {@link ParametersProcessor} instance based on what's in a given
   * {@link AppConfig} instance.
   * 
   * @param appConfig application configuration
   * @return {@link ParametersProcessor} implementation.
   */
  ParametersProcessor getParametersCollector(AppConfig appConfig);
}
