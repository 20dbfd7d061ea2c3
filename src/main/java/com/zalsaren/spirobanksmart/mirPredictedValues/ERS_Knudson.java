/*
 * Computes adult reference values for one spirometry parameter and writes them into the
 * SpiroParameter it is given. getLocalValue picks a method by the parameter's numeric code. Most
 * methods then raise ages 18 to 24 to 25 and evaluate a sex-specific linear equation in height and
 * that age. The result goes through the ATS ethnic correction, and where a spread is defined, the
 * lower limit of normal and, when a measurement exists, a z-score are derived from the corrected
 * value. Patients outside 18 to 69 years are handed to a Knudson instance with the same method
 * name, which fills the same parameter object, and the age in use is kept in an instance field
 * that each age-based method overwrites before reading.
 */
package com.zalsaren.spirobanksmart.mirPredictedValues;

import com.zalsaren.spirobanksmart.GlobalAPP;
import com.zalsaren.spirobanksmartsdk.Patient;
import com.zalsaren.spirobanksmartsdk.SpiroParameter;

/**
 * Only the 18 to 69 range is computed here; results outside it, and all of MVV, come from Knudson.
 * Many codes share one equation set: FVC, FEV6 and FIVC use one; FEV1 and FIV1 another; PEF and
 * PIF another; EVC, IVC and VC another; and FEV1/FVC, FIV1/FIVC and FEV1/VC share an age-only
 * percent equation.
 */
public class ERS_Knudson implements iPredicted{

    /**
     * One correction object serves every call. Each method first stores the raw prediction in the
     * parameter, hands the parameter to it, and keeps the return value as the new prediction, so
     * the LLN and z-score lines that follow build on the corrected figure.
     */
    private ATSEthnicCorrection MIR_ATS_EtnhicCorrection = new ATSEthnicCorrection();

    /**
     * Age used by the current equation. Each age-based method writes it first and reads it only
     * within the same call, so between calls it just holds the last clamped age; mVV and eLA
     * neither read nor write it.
     */
    double AGE;
    /**
     * Read only in fEV1_FEV6, for its two-place rounding of the two predictions before they are
     * divided.
     */
    public GlobalAPP globalApp = GlobalAPP.getInstance();

    public ERS_Knudson() {
    }

    /**
     * Routes on parameter.getCODE(). Codes with no case, such as 6 to 9, 16 or 28 to 34, fall
     * through the switch, so the parameter comes back untouched, without even a name. Any
     * exception thrown by a chosen method, the correction or Knudson reaches the caller unchanged.
     */
    @Override
    public void getLocalValue(Patient patient, SpiroParameter parameter) throws Exception {
        switch (parameter.getCODE()) {
            case 1:
                fVC(patient, parameter);
                break;
            case 2:
                fEV1(patient, parameter);
                break;
            case 3:
                pEF(patient, parameter);
                break;
            case 4:
                fEF75(patient, parameter);
                break;
            case 5:
                fEF2575(patient, parameter);
                break;
            case 10:
                fEV1_FVC(patient, parameter);
                break;
            case 11:
                fEV6(patient, parameter);
                break;
            case 12:
                fEV3(patient, parameter);
                break;
            case 13:
                fEV1_FEV6(patient, parameter);
                break;
            case 14:
                fEF25(patient, parameter);
                break;
            case 15:
                fEF50(patient, parameter);
                break;
            case 17:
                fIVC(patient, parameter);
                break;
            case 18:
                fIV1(patient, parameter);
                break;
            case 19:
                fIV1_FIVC(patient, parameter);
                break;
            case 20:
                pIF(patient, parameter);
                break;
            case 21:
                fEV1_VC(patient, parameter);
                break;
            case 22:
                fEV3_FVC(patient, parameter);
                break;
            case 23:
                eVC(patient, parameter);
                break;
            case 24:
                iVC(patient, parameter);
                break;
            case 25:
                iC(patient, parameter);
                break;
            case 26:
                vC(patient, parameter);
                break;
            case 27:
                eRV(patient, parameter);
                break;
            case 35:
                mVV(patient, parameter);
                break;
            case 36:
                pEF60(patient, parameter);
                break;
            case 37:
                pIF60(patient, parameter);
                break;
            case 38:
                eLA(patient, parameter);
                break;
        }
    }


    /**
     * Male FVC is -4.34 + .0576 * height - .026 * AGE. For height 175 and age 40 that is -4.34 +
     * 10.08 - 1.04 = 4.70. If the correction leaves it unchanged, LLN = 4.70 - 1.645 * 0.61 ≈
     * 3.70, and a measured 4.20 gives z = (4.20 - 4.70) / 0.61 ≈ -0.82.
     */
    public void fVC(Patient patient, SpiroParameter parameter) throws Exception {
        // Ages 18 to 24 are raised to 25, so a 20-year-old is scored as 25. With height 175, male
        // FVC then becomes -4.34 + 10.08 - 0.65 = 5.09 instead of 5.22. Ages under 18, and 25 or
        // over, pass through unchanged.
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        // Only the two gender constants are handled. Any other value skips every setter, so
        // predicted, LLN and z-score keep whatever they held before, and only the name below is
        // written.
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                // After the clamp AGE can never lie between 18 and 25. This test therefore only
                // separates under-18 and over-69 patients, who go to Knudson, from everyone else.
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-4.34 + (.0576 * patient.getHeigth()) - (.026 * AGE)));
                    // The correction must run before the LLN line, because that line reads the
                    // prediction back from the parameter rather than from a local value.
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    // LLN is the prediction minus 1.645 standard deviations, the one-sided 5th
                    // percentile of a normal spread. Here 0.61 is the male FVC deviation, so the
                    // limit sits about 1.00 below the corrected prediction.
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.61)));
                // A measured value of zero or less counts as no measurement. In that case the
                // z-score is not written and keeps its earlier value.
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.61);
                }
                } else {
                    // Knudson writes its own prediction for the same parameter into the same
                    // object. The name set at the end of this method replaces any name it may have
                    // set.
                    new Knudson().fVC(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-2.89 + (.0443 * patient.getHeigth()) - (.026 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.43)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.43);
                }
                } else {
                    new Knudson().fVC(patient, parameter);
                }
                break;
        }
        // The name is written on every path through the method, including unknown genders and the
        // Knudson branch.
        parameter.setParameterName("FVC");
    }


    /**
     * Same flow as fVC with FEV1 coefficients. For a man of height 175 and age 40: -2.49 + 7.525 -
     * 1.16 = 3.875. If the correction leaves it unchanged, LLN = 3.875 - 1.645 * 0.51 ≈ 3.04.
     */
    public void fEV1(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-2.49 + (.043 * patient.getHeigth()) - (.029 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.51)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.51);
                }

                } else {
                    new Knudson().fEV1(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    // Female FEV1 is -2.60 + .0395 * height - .025 * AGE, with deviation 0.38.
                    // Height 165 and age 30 give -2.60 + 6.5175 - 0.75 = 3.1675.
                    parameter.setPredictedValue((-2.60 + (.0395 * patient.getHeigth()) - (.025 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.38)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.38);
                }
                } else {
                    new Knudson().fEV1(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("FEV1");
    }


    /**
     * pIF repeats these exact equations and deviations. For a man of height 175 and age 40: 0.15 +
     * 10.745 - 1.72 = 9.175. The LLN subtracts 1.645 * 1.21 ≈ 1.99, leaving about 7.18.
     */
    public void pEF(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((.15 + (.0614 * patient.getHeigth()) - (.043 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*1.21)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 1.21);
                }

                } else {
                    new Knudson().pEF(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    // Female PEF is -1.11 + .055 * height - .03 * AGE, with deviation 0.9. At
                    // height 165 and age 30 this is -1.11 + 9.075 - 0.9 = 7.065, and the LLN is
                    // about 5.58.
                    parameter.setPredictedValue((-1.11 + (.055 * patient.getHeigth()) - (.03 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.9)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.9);
                }
                } else {
                    new Knudson().pEF(patient, parameter);
                }
                break;
        }

        parameter.setParameterName("PEF");
    }


    /**
     * Male FEF75 at height 175 and age 40 is -1.34 + 4.5675 - 1.04 = 2.1875, with deviation 0.78,
     * so the LLN is about 0.90.
     */
    public void fEF75(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-1.34 + (.0261 * patient.getHeigth()) - (.026 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.78)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.78);
                }
                } else {
                    new Knudson().fEF75(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    // The female intercept is positive (1.11) and the height slope small. At
                    // height 165 and age 30 the value is 1.11 + 1.7325 - 0.75 = 2.0925.
                    parameter.setPredictedValue((1.11 + (.0105 * patient.getHeigth()) - (.025 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.69)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.69);
                }
                } else {
                    new Knudson().fEF75(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("FEF75");
    }


    /**
     * Male FEF2575 is 2.70 + .0194 * height - .043 * AGE. At height 175 and age 40 this is 2.70 +
     * 3.395 - 1.72 = 4.375, with deviation 1.04.
     */
    public void fEF2575(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((2.70 + (.0194 * patient.getHeigth()) - (.043 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*1.04)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 1.04);
                }
                } else {
                    new Knudson().fEF2575(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    // The female deviation is 0.85, so the LLN sits 1.645 * 0.85 ≈ 1.40 under the
                    // corrected prediction.
                    parameter.setPredictedValue((2.92 + (.0125 * patient.getHeigth()) - (.034 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.85)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.85);
                }
                } else {
                    new Knudson().fEF2575(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("FEF2575");
    }

    /**
     * The ratio is predicted in percent from age alone; height is not used. For a man of 40: 87.21
     * - 7.2 = 80.01, and LLN = 80.01 - 1.645 * 7.17 ≈ 68.22. fIV1_FIVC and fEV1_VC repeat these
     * numbers.
     */
    public void fEV1_FVC(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    // Because of the clamp, a 20-year-old man gets 87.21 - .18 * 25 = 82.71, not
                    // the 83.61 that age 20 itself would give.
                    parameter.setPredictedValue((87.21 - (.18 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*7.17)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 7.17);
                }
                } else {
                    new Knudson().fEV1_FVC(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    // For a woman of 40 the ratio is 89.10 - 7.6 = 81.50, with deviation 6.51, so
                    // the LLN is about 70.79.
                    parameter.setPredictedValue((89.10 - (.19 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*6.51)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 6.51);
                }
                } else {
                    new Knudson().fEV1_FVC(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("FEV1/FVC");
    }


    /**
     * FEV6 uses the FVC equations and deviations unchanged. For the same patient it equals fVC's
     * result, for example 4.70 for a man of height 175 and age 40 before correction.
     */
    public void fEV6(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-4.34 + (.0576 * patient.getHeigth()) - (.026 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.61)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.61);
                }
                } else {
                    new Knudson().fEV6(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-2.89 + (.0443 * patient.getHeigth()) - (.026 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.43)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.43);
                }
                } else {
                    new Knudson().fEV6(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("FEV6");
    }


    /**
     * FEV3 is taken as 95 percent of the predicted FVC, and its deviation as 95 percent of the FVC
     * deviation.
     */
    public void fEV3(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    // For a man of height 175 and age 40: 4.70 * 95 / 100 = 4.465. The product is
                    // a double before the division, so no integer truncation happens.
                    parameter.setPredictedValue((((-4.34 + (.0576 * patient.getHeigth()) - (.026 * AGE))) * 95 / 100));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    // 0.5795 is 0.61 * 0.95, the male FVC deviation scaled like the prediction.
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.5795)));
                if (parameter.getMeasuredValue() > 0) {
                    // Multiplying by 100 and then dividing by 57.949999999999996 equals dividing
                    // by 0.5795, within floating-point rounding. That divisor is 0.61 * 95.
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue())) * 100 / 57.949999999999996);
                }

                } else {
                    new Knudson().fEV3(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((((-2.89 + (.0443 * patient.getHeigth()) - (.026 * AGE))) * 95 / 100));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    // 0.43 * 0.95 = 0.4085, the female FVC deviation scaled like the prediction.
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.4085)));
                if (parameter.getMeasuredValue() > 0) {
                    // Dividing by 40.85 after multiplying by 100 is the same as dividing by
                    // 0.4085.
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue())) * 100 / 40.85);
                }
                } else {
                    new Knudson().fEV3(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("FEV3");
    }


    /**
     * FEV1/FEV6 is predicted in percent, as the FEV1 prediction divided by the FVC prediction. No
     * LLN or z-score is written, so those fields keep their earlier values.
     */
    public void fEV1_FEV6(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    // Each side is rounded to two places before the division. For a man of height
                    // 180 and age 40: FEV1 = -2.49 + 7.74 - 1.16 = 4.09, and FVC = -4.34 + 10.368
                    // - 1.04 = 4.988, rounded to 4.99. The result is 409 / 4.99 ≈ 81.96. If the
                    // rounded denominator were zero, the double division would give infinity or
                    // NaN.
                    parameter.setPredictedValue(((globalApp.round((-2.49 + ((.043 * patient.getHeigth())) - (.029 * AGE)), 2)) * 100) / globalApp.round((-4.34 + (.0576 * patient.getHeigth()) - (.026 * AGE)), 2));
                    // The correction is applied to the finished ratio, not to the two predictions
                    // that form it.
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));

                } else {
                    new Knudson().fEV1_FEV6(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    // Same ratio with the female FEV1 and FVC coefficients, again rounded to two
                    // places on each side before dividing.
                    parameter.setPredictedValue(((globalApp.round((-2.60 + ((.0395 * patient.getHeigth())) - (.025 * AGE)), 2)) * 100) / globalApp.round((-2.89 + (.0443 * patient.getHeigth()) - (.026 * AGE)), 2));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));

                } else {
                    new Knudson().fEV1_FEV6(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("FEV1/FEV6");
    }


    /**
     * Male FEF25 at height 175 and age 40 is -0.47 + 9.555 - 1.16 = 7.925. With deviation 1.71 the
     * LLN is about 7.925 - 2.81 = 5.11.
     */
    public void fEF25(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-.47 + (.0546 * patient.getHeigth()) - (.029 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*1.71)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 1.71);
                }
                } else {
                    new Knudson().fEF25(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    // Female FEF25 is 1.60 + .0322 * height - .025 * AGE, with deviation 1.35. At
                    // height 165 and age 30 this is 1.60 + 5.313 - 0.75 = 6.163.
                    parameter.setPredictedValue((1.60 + (.0322 * patient.getHeigth()) - (.025 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*1.35)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 1.35);
                }
                } else {
                    new Knudson().fEF25(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("FEF25");
    }


    /**
     * Male FEF50 at height 175 and age 40 is -0.35 + 6.6325 - 1.24 = 5.0425, with deviation 1.32.
     */
    public void fEF50(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-.35 + (.0379 * patient.getHeigth()) - (.031 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*1.32)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 1.32);
                }
                } else {
                    new Knudson().fEF50(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    // Female FEF50 at height 165 and age 30 is 1.16 + 4.0425 - 0.75 = 4.4525, with
                    // deviation 1.1, so the LLN is about 2.64.
                    parameter.setPredictedValue((1.16 + (.0245 * patient.getHeigth()) - (.025 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*1.1)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 1.1);
                }
                } else {
                    new Knudson().fEF50(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("FEF50");
    }


    /**
     * Inspiratory FVC uses the expiratory FVC equations and deviations, so it matches fVC and fEV6
     * for the same patient.
     */
    public void fIVC(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-4.34 + (.0576 * patient.getHeigth()) - (.026 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.61)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.61);
                }
                } else {
                    new Knudson().fIVC(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-2.89 + (.0443 * patient.getHeigth()) - (.026 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.43)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.43);
                }
                } else {
                    new Knudson().fIVC(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("FIVC");
    }

    /**
     * FIV1 reuses the FEV1 equations and deviations unchanged.
     */
    public void fIV1(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                // The male test starts at 25 rather than 18. After the clamp AGE cannot fall
                // between 18 and 25, so it admits exactly the same patients as the female branch.
                if (AGE >= 25 && AGE <= 69) {
                    parameter.setPredictedValue((-2.49 + (.043 * patient.getHeigth()) - (.029 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.51)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.51);
                }
                } else {
                    new Knudson().fIV1(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-2.60 + (.0395 * patient.getHeigth()) - (.025 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.38)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.38);
                }
                } else {
                    new Knudson().fIV1(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("FIV1");
    }


    /**
     * The inspiratory ratio uses the FEV1/FVC percent equations and deviations unchanged.
     */
    public void fIV1_FIVC(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((87.21 - (.18 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*7.17)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 7.17);
                }
                } else {
                    new Knudson().fIV1_FIVC(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((89.10 - (.19 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*6.51)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 6.51);
                }
                } else {
                    new Knudson().fIV1_FIVC(patient, parameter);
                }
                break;
        }
        parameter.setParameterName(" FIV1/FIVC");
    }


    /**
     * Peak inspiratory flow uses the PEF equations and deviations unchanged, so it equals pEF for
     * the same patient.
     */
    public void pIF(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((.15 + (.0614 * patient.getHeigth()) - (.043 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*1.21)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 1.21);
                }

                } else {
                    new Knudson().pIF(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-1.11 + (.055 * patient.getHeigth()) - (.03 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.9)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.9);
                }
                } else {
                    new Knudson().pIF(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("PIF");
    }

    /**
     * FEV1/VC uses the same age-only percent equations as FEV1/FVC.
     */
    public void fEV1_VC(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((87.21 - (.18 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*7.17)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 7.17);
                }
                } else {
                    new Knudson().fEV1_VC(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((89.10 - (.19 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*6.51)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 6.51);
                }
                } else {
                    new Knudson().fEV1_VC(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("FEV1/VC");
    }

    /**
     * Predicted FEV3/FVC is a constant 95 for both sexes within range. The age test only chooses
     * between that constant and the Knudson result, and no LLN or z-score is set.
     */
    public void fEV3_FVC(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue(95.0);
                    // Even the constant goes through the ethnic correction, so the stored
                    // prediction need not equal 95.
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                } else {
                    new Knudson().fEV3_FVC(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue(95.0);
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                } else {
                    new Knudson().fEV3_FVC(patient, parameter);
                }
                break;
        }

        parameter.setParameterName("FEV3/FVC");
    }

    /**
     * eVC, iVC and vC share these VC equations. For a man of height 175 and age 40: -4.65 + 10.675
     * - 1.12 = 4.905, and LLN = 4.905 - 1.645 * 0.56 ≈ 3.98.
     */
    public void eVC(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-4.65 + (.061 * patient.getHeigth()) - (.028 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.56)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.56);
                }

                } else {
                    new Knudson().eVC(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    // Female VC is -3.28 + .0466 * height - .026 * AGE, with deviation 0.42.
                    // Height 165 and age 30 give -3.28 + 7.689 - 0.78 = 3.629.
                    parameter.setPredictedValue((-3.28 + (.0466 * patient.getHeigth()) - (.026 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.42)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.42);
                }
                } else {
                    new Knudson().eVC(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("EVC");
    }


    /**
     * Inspiratory VC uses the same numbers as eVC.
     */
    public void iVC(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-4.65 + (.061 * patient.getHeigth()) - (.028 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.56)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.56);
                }

                } else {
                    new Knudson().iVC(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-3.28 + (.0466 * patient.getHeigth()) - (.026 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.42)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.42);
                }

                } else {
                    new Knudson().iVC(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("IVC");
    }


    /**
     * IC is predicted as VC minus ERV, using the vC and eRV equations written out inline.
     */
    public void iC(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    // For a man of height 175 and age 40, VC is 4.905 and ERV is 0.14 + 1.799 -
                    // 0.52 = 1.419, giving 3.486. The correction is applied once, to the
                    // difference.
                    parameter.setPredictedValue((-4.65 + (.061 * patient.getHeigth()) - (.028 * AGE)) - .14 - (.01028 * patient.getHeigth()) + (.013 * AGE));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                } else {
                    new Knudson().iC(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    // Same subtraction for women, where the ERV part is 1 + .00428 * height -
                    // .015 * AGE. No LLN or z-score is written for IC.
                    parameter.setPredictedValue((-3.28 + (.0466 * patient.getHeigth()) - (.026 * AGE)) - 1 - (.00428 * patient.getHeigth()) + (.015 * AGE));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                } else {
                    new Knudson().iC(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("IC");
    }


    /**
     * VC uses the same equations and deviations as eVC and iVC.
     */
    public void vC(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-4.65 + (.061 * patient.getHeigth()) - (.028 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.56)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.56);
                }

                } else {
                    new Knudson().vC(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-3.28 + (.0466 * patient.getHeigth()) - (.026 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*0.42)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 0.42);
                }
                } else {
                    new Knudson().vC(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("VC");
    }


    /**
     * ERV has its own equations and gets no LLN or z-score. For a man of height 175 and age 40:
     * 0.14 + 1.799 - 0.52 = 1.419. iC subtracts exactly this from VC.
     */
    public void eRV(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((.14 + (.01028 * patient.getHeigth()) - (.013 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));

                } else {
                    new Knudson().eRV(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    // Female ERV at height 165 and age 30 is 1 + 0.7062 - 0.45 = 1.2562.
                    parameter.setPredictedValue((1 + (.00428 * patient.getHeigth()) - (.015 * AGE)));
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                } else {
                    new Knudson().eRV(patient, parameter);
                }
                break;
        }
        parameter.setParameterName("ERV");
    }



    /**
     * There is no equation for MVV here. Both genders go to Knudson with no age test and without
     * updating AGE, and other gender values only get the name.
     */
    public void mVV(Patient patient, SpiroParameter parameter) throws Exception {
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                new Knudson().mVV(patient, parameter);
                break;
            case Patient.GENDER_FEMALE:
                new Knudson().mVV(patient, parameter);
                break;
        }
        parameter.setParameterName("MVV");
    }


    /**
     * This is PEF scaled by 60, with the deviation scaled the same way: 1.21 * 60 = 72.6 for men.
     * pIF60 repeats these numbers.
     */
    public void pEF60(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    // For a man of height 175 and age 40: 9.175 * 60 = 550.5, and LLN = 550.5 -
                    // 1.645 * 72.6 ≈ 431.1.
                    parameter.setPredictedValue((.15 + (.0614 * patient.getHeigth()) - (.043 * AGE)) * 60);
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*72.6)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 72.6);
                }

                } else {
                    new Knudson().pEF60(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    // The female deviation scaled the same way: 0.9 * 60 = 54.
                    parameter.setPredictedValue((-1.11 + (.055 * patient.getHeigth()) - (.03 * AGE)) * 60);
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*54)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 54.0);
                }

                } else {
                    new Knudson().pEF60(patient, parameter);
                }
                break;
        }

        parameter.setParameterName("PEF60");
    }


    /**
     * The inspiratory counterpart uses the PEF * 60 equations and deviations unchanged.
     */
    public void pIF60(Patient patient, SpiroParameter parameter) throws Exception {
        if (patient.getAge() >= 18 && patient.getAge() < 25) {
            AGE = 25.0;
        } else {
            AGE = patient.getAge();
        }
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((.15 + (.0614 * patient.getHeigth()) - (.043 * AGE)) * 60);
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                   parameter.setLlnValue((parameter.getPredictedValue() - (1.645*72.6)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 72.6);
                }

                } else {
                    new Knudson().pIF60(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                if (AGE >= 18 && AGE <= 69) {
                    parameter.setPredictedValue((-1.11 + (.055 * patient.getHeigth()) - (.03 * AGE)) * 60);
                    parameter.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(parameter, patient));
                    parameter.setLlnValue((parameter.getPredictedValue() - (1.645*54)));
                if (parameter.getMeasuredValue() > 0) {
                    parameter.setzScoreValue(((parameter.getMeasuredValue() - parameter.getPredictedValue()))/ 54.0);
                }

                } else {
                    new Knudson().pIF60(patient, parameter);
                }
                break;
        }

        parameter.setParameterName("PIF60");
    }


    /**
     * The result is an age, not a volume, and a lower measurement gives a higher age. There is no
     * check on the measured value, so zero is still fed through the correction and the equation.
     */
    public void eLA(Patient patient, SpiroParameter parameter) throws Exception {
        switch (patient.getGender()) {
            case Patient.GENDER_MALE:
                // For a man of height 175 whose corrected measurement is 3.5: (-3.5 - 2.49 +
                // 7.525) / 0.029 = 1.535 / 0.029 ≈ 52.9.
                if (patient.getAge() >= 18 && patient.getAge() <= 69) {
                    // Unlike the other methods, the age test here uses the patient's own age with
                    // no clamp to 25. The measured value is passed through ethniGroupCorrectionELA
                    // before use, and the FEV1 equation is solved for the age at which it predicts
                    // that value: (.043 * height - 2.49 - FEV1) / .029. No LLN or z-score is
                    // written.
                    parameter.setPredictedValue((-1 * MIR_ATS_EtnhicCorrection.ethniGroupCorrectionELA(parameter.getMeasuredValue(), patient) - 2.49 + (patient.getHeigth() * .043)) / .029);
                } else {
                    new Knudson().eLA(patient, parameter);
                }
                break;
            case Patient.GENDER_FEMALE:
                // For a woman of height 165 whose corrected measurement is 3.0: (-3.0 - 2.60 +
                // 6.5175) / 0.025 = 0.9175 / 0.025 = 36.7.
                if (patient.getAge() >= 18 && patient.getAge() <= 69) {
                    // The female FEV1 equation solved for age the same way.
                    parameter.setPredictedValue((-1 * MIR_ATS_EtnhicCorrection.ethniGroupCorrectionELA(parameter.getMeasuredValue(), patient) - 2.60 + (patient.getHeigth() * .0395)) / .025);
                } else {
                    new Knudson().eLA(patient, parameter);
                }
                break;
        }
        // As in the other methods, the name is written even when Knudson produced the value or the
        // gender matched neither case.
        parameter.setParameterName("ELA");
    }


}
