/*
 * Fixes the ConfigGenerator result type to a list of JAXB Spring bean elements.
 */
package com.braberix.config.spring.generator;

import com.braberix.config.generator.ConfigGenerator;
import com.braberix.spring.beans.jaxb.Bean;

import java.util.List;

public interface SpringBeansConfigGenerator<S> extends ConfigGenerator<S, List<Bean>> {

    public List<Bean> genereateConfig(S source);

}
