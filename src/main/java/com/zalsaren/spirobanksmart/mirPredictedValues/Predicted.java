package com.zalsaren.spirobanksmart.mirPredictedValues;

import com.zalsaren.spirobanksmartsdk.Patient;
import com.zalsaren.spirobanksmartsdk.SpiroParameter;

/**
 * Fills the predicted value of the parameter for the patient. GLI_Caucasian, the set named for
 * Caucasians, is not used: the spline terms it needs are not available (Calculate_Xpline throws).
 * Every ethnicity therefore gets ERS_Knudson (Knudson outside ages 18 to 69), and the ethnicity
 * enters through the ATS correction those equations apply.
 */
public class Predicted {

    public static void getValue(int ethnicity, Patient patient, SpiroParameter parameter) throws Exception {
        iPredicted predicted = new ERS_Knudson();
        predicted.getLocalValue(patient, parameter);
    }
}
