/*
 * Supplies random doubles that DistributionBasedDelay rounds into delay values.
 */
package com.braberix.delay;

public interface Distribution {
    double sample();
}
