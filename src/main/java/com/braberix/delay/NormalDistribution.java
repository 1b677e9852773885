/*
 * Draws normally distributed doubles by scaling a standard Gaussian sample by the standard
 * deviation and shifting it by the median, which for a normal curve is also the mean.
 */
package com.braberix.delay;

import java.util.concurrent.ThreadLocalRandom;

public class NormalDistribution implements Distribution {
    private static final Class<?>   CLASS = NormalDistribution.class;
    private static final String CLASS_NAME = CLASS.getName();

    private double mMedian = 0.0;
    private double mStdDev = 0.0;

    public NormalDistribution(double median, double stdDev) {
        String location = CLASS_NAME + ".LogNormalDistribution(" +
                "double median, double stdDev)";

        // Zero or negative spread is rejected, so every instance has a positive standard
        // deviation.
        if (stdDev <= 0.0)
            throw new IllegalArgumentException(location + ": " +
                    "the stdDev argument expected to be positive double number. " +
                    "Got " + stdDev);
        mMedian = median;
        mStdDev = stdDev;
    }
    
    @Override
    public double sample() {
        double rand = ThreadLocalRandom.current().nextGaussian();
        // With median 100 and stdDev 1.5, a draw of -2 gives 97; results are unbounded and can be
        // negative.
        double sample = mMedian + mStdDev*rand;

        return sample;
    }

    public static void main(String[] args) {
        Distribution distribution = new NormalDistribution(100, 1.5);

        for (int i = 0; i < 1000; i++) {
            double sample = distribution.sample();
            System.out.println(Math.round(sample));
        }
    }
}
