/*
 * Draws log-normally distributed doubles. A standard Gaussian sample is scaled by sigma, shifted
 * by the log of the median and then exponentiated, so the median of the results equals the given
 * median.
 */
package com.braberix.delay;

import java.util.concurrent.ThreadLocalRandom;

public class LogNormalDistribution implements Distribution {
    private static final Class<?>   CLASS = LogNormalDistribution.class;
    private static final String CLASS_NAME = CLASS.getName();

    private double mMean = 0.0;
    private double mSigma = 0.0;

    public LogNormalDistribution(double median, double sigma) {
        String location = CLASS_NAME + ".LogNormalDistribution(" +
                "double median, double sigma)";

        if (sigma <= 0.0)
            throw new IllegalArgumentException(location + ": " +
                    "the sigma argument expected to be positive double number. " +
                    "Got " + sigma);
        // A zero or negative median maps to a log of 0.0, so the results then centre on 1.
        mMean = (median > 0.0 ? Math.log(median) : 0.0);
        mSigma = sigma;
    }
    
    @Override
    public double sample() {
        double rand = ThreadLocalRandom.current().nextGaussian();
        // With median 100 and sigma 0.4, a Gaussian draw of 1 gives exp(ln 100 + 0.4), about 149.
        double sample = Math.exp(mMean +  mSigma*rand);

        return sample;
    }

    public static void main(String[] args) {
        Distribution distribution = new LogNormalDistribution(100, 0.4);

        for (int i = 0; i < 1000; i++) {
            double sample = distribution.sample();
            System.out.println(Math.round(sample));
        }
    }
}
