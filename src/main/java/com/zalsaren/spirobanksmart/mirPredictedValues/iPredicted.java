package com.zalsaren.spirobanksmart.mirPredictedValues;

import com.zalsaren.spirobanksmartsdk.Patient;
import com.zalsaren.spirobanksmartsdk.SpiroParameter;

/**
 * A set of reference equations. getLocalValue fills the predicted value of the parameter whose
 * code is set, for the given patient.
 */
public interface iPredicted {

    void getLocalValue(Patient patient, SpiroParameter parameter) throws Exception;
}
