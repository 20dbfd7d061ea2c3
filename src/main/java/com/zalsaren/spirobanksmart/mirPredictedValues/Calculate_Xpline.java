package com.zalsaren.spirobanksmart.mirPredictedValues;

import com.zalsaren.spirobanksmartsdk.Patient;
import com.zalsaren.spirobanksmartsdk.SpiroParameter;

/**
 * Spline terms (M, S, L) of the GLI equations, by age, sex and parameter. They come from the
 * published GLI lookup tables, which are not part of this code, so every method throws.
 */
public class Calculate_Xpline {

    public Calculate_Xpline() {
    }

    public double calculateMspline(Patient patient, SpiroParameter parameter) {
        throw new UnsupportedOperationException("GLI spline tables not available");
    }

    public double calculateSspline(Patient patient, SpiroParameter parameter) {
        throw new UnsupportedOperationException("GLI spline tables not available");
    }

    public double calculateLspline(Patient patient, SpiroParameter parameter) {
        throw new UnsupportedOperationException("GLI spline tables not available");
    }
}
