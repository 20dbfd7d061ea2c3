package com.zalsaren.spirobanksmart.mirPredictedValues;

import com.zalsaren.spirobanksmartsdk.Patient;
import com.zalsaren.spirobanksmartsdk.SpiroParameter;

/**
 * ATS ethnic correction of reference equations derived from Caucasian subjects: predicted lung
 * volumes are scaled by 0.88 for African-Americans and by 0.94 for Asians. Flows and ratios are
 * not corrected.
 */
public class ATSEthnicCorrection {

    public ATSEthnicCorrection() {
    }

    /**
     * Returns the raw prediction stored in the parameter, corrected for the patient's ethnicity
     * when the parameter is a volume (FVC, FEV1, FEV6, FEV3, FIVC, FIV1, EVC, IVC, IC, VC, ERV).
     */
    public double ethniGroupCorrection(SpiroParameter parameter, Patient patient) {
        switch (parameter.getCODE()) {
            case 1:
            case 2:
            case 11:
            case 12:
            case 17:
            case 18:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                return parameter.getPredictedValue() * factor(patient);
            default:
                return parameter.getPredictedValue();
        }
    }

    /**
     * Returns a measured FEV1 as the Caucasian equivalent that the lung-age equations expect.
     */
    public double ethniGroupCorrectionELA(double measuredValue, Patient patient) {
        return measuredValue / factor(patient);
    }

    private double factor(Patient patient) {
        switch (patient.getEthnicCode()) {
            case Patient.ETHNICITY_ARICAN_AMERICAN:
                return 0.88;
            case Patient.ETHNICITY_NORTH_EAST_ASIAN:
            case Patient.ETHNICITY_SOUTH_EAST_ASIAN:
                return 0.94;
            default:
                return 1;
        }
    }
}
