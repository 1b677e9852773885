/*
 * Contract for turning a source of type S into configuration of type C.
 */
package com.braberix.config.generator;

public interface ConfigGenerator<S, C> {

    public C genereateConfig(S source);

}
