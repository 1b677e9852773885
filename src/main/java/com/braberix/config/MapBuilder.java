package com.braberix.config;

import org.springframework.beans.factory.config.MapFactoryBean;

/**
 * A bean that builds a map from its "sourceMap" property; the bean's value is that map (e.g. the
 * simlet's default parameters). It keeps the order of the source map.
 */
public class MapBuilder extends MapFactoryBean {
}
