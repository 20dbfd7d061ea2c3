package com.zalsaren.spirobanksmartsdk;

/**
 * FIR filter coefficients.
 */
class FilterConst {

    /**
     * Low-pass for the plethysmographic curve: binomial weights C(8, i) / 256 (row 8 of Pascal's
     * triangle), which sum to 1, so a constant passes unchanged. The response is cos^8(pi f / fs):
     * no ripple, zero at half the sample rate, -3 dB near 0.093 fs, and a delay of 4 samples.
     */
    static final double[] fir_coef_1 = {
            1 / 256.0, 8 / 256.0, 28 / 256.0, 56 / 256.0, 70 / 256.0, 56 / 256.0, 28 / 256.0, 8 / 256.0, 1 / 256.0
    };
}
