package com.zalsaren.spirobanksmartsdk;

/**
 * FIR filter: each output is the sum of coef[i] times the input i samples back. The past inputs
 * are kept in a ring buffer that starts at 0.
 */
class FirFilter {

    private double[] coef;
    private double[] samples;
    private int newest;

    FirFilter(double[] coef) {
        this.coef = coef;
        this.samples = new double[coef.length];
    }

    double getOutputSample(int sample) {
        newest = (newest + 1) % samples.length;
        samples[newest] = sample;

        double output = 0;
        for (int i = 0; i < coef.length; i++) {
            output += coef[i] * samples[(newest - i + samples.length) % samples.length];
        }
        return output;
    }
}
