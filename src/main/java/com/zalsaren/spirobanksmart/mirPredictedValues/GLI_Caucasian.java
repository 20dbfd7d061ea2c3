/*
 * Computes spirometry reference values for one patient and one parameter. getLocalValue first
 * fills three spline offsets (MSPLINE, SSPLINE, LSPLINE) from Calculate_Xpline, then switches on
 * the parameter code to one method per parameter. Each of those methods branches on gender and
 * age. In the middle age band most of them write a predicted value, a lower limit and, when a
 * measurement exists, a z-score into the SpiroParameter using closed-form log equations that read
 * the shared spline fields. Outer age bands, and some parameters at every age, are handed to a new
 * Knudson instance. Every per-parameter method ends by setting the parameter name, and each relies
 * on getLocalValue having just refreshed the spline fields for the same inputs.
 */
package com.zalsaren.spirobanksmart.mirPredictedValues;

import com.zalsaren.spirobanksmartsdk.Patient;
import com.zalsaren.spirobanksmartsdk.SpiroParameter;

/**
 * Results are written into the SpiroParameter passed in rather than returned. The spline fields
 * make each call depend on state left by the latest getLocalValue call on this instance.
 */
public class GLI_Caucasian implements iPredicted {

    Knudson knudson;

    /**
     * Created once per instance and reused on every getLocalValue call to turn the patient and
     * parameter into the three spline offsets below.
     */
    Calculate_Xpline Calculate = new Calculate_Xpline();
    /**
     * Added inside the exponent of every closed-form predicted-value equation, for example
     * -11.2281 + 2.4135·ln(height) + 0.0865·ln(age) + MSPLINE for male FVC.
     */
    double MSPLINE;
    /**
     * Added to the exponent that yields the spread term S, used by both the LLN and z-score
     * formulas, for example -2.2963 + 0.0718·ln(age) + SSPLINE for male FVC.
     */
    double SSPLINE;
    /**
     * Added to the shape term L. L is both the power applied to measured/predicted and the divisor
     * in the LLN and z-score formulas, so a sum of zero would make those divisions infinite.
     */
    double LSPLINE;
    private  ATSEthnicCorrection MIR_ATS_EtnhicCorrection = new ATSEthnicCorrection();
    /**
     * Interface entry point. The offsets must be computed before the switch because every
     * closed-form branch reads the fields rather than taking them as arguments. Codes with no
     * case, such as 6, 16 or 28, leave the parameter completely untouched, name included.
     */
    @Override
    public  void    getLocalValue(Patient patient, SpiroParameter spiroParameter) throws Exception
    {
        // The three calls get the same patient and parameter, so the offsets are specific to this
        // parameter code. They overwrite whatever a previous call stored, and that is what a later
        // direct call to a method such as fVC would read.
        MSPLINE = Calculate.calculateMspline(patient,spiroParameter);
        SSPLINE = Calculate.calculateSspline(patient,spiroParameter);
        LSPLINE = Calculate.calculateLspline(patient,spiroParameter);

        // Code numbers map one to one onto the methods below. The name each method writes shows
        // what a code selects; for example, code 10 ends with the name FEV1/FVC, and code 38 with
        // ELA.
        switch (spiroParameter.getCODE()) {
            case 1:
                fVC(patient,spiroParameter);
                break;
            case 2:
                fEV1(patient,spiroParameter);
                break;
            case 3:
                pEF(patient,spiroParameter);
                break;
            case 4:
                fEF75(patient,spiroParameter);
                break;
            case 5:
                fEF2575(patient,spiroParameter);
                break;
            case 10:
                fEV1_FVC(patient,spiroParameter);
                break;
            case 11:
                fEV6(patient,spiroParameter);
                break;
            case 12:
                fEV3(patient,spiroParameter);
                break;
            case 13:
                fEV1_FEV6(patient,spiroParameter);
                break;
            case 14:
                fEF25(patient,spiroParameter);
                break;
            case 15:
                fEF50(patient,spiroParameter);
                break;
            case 17:
                fIVC(patient,spiroParameter);
                break;
            case 18:
                fIV1(patient,spiroParameter);
                break;
            case 19:
                fIV1_FIVC(patient,spiroParameter);
                break;
            case 20:
                pIF(patient,spiroParameter);
                break;
            case 21:
                fEV1_VC(patient,spiroParameter);
                break;
            case 22:
                fEV3_FVC(patient,spiroParameter);
                break;
            case 23:
                eVC(patient,spiroParameter);
                break;
            case 24:
                iVC(patient,spiroParameter);
                break;
            case 25:
                iC(patient,spiroParameter);
                break;
            case 26:
                vC(patient,spiroParameter);
                break;
            case 27:
                eRV(patient,spiroParameter);
                break;
            case 35:
                mVV(patient,spiroParameter);
                break;
            case 36:
                pEF60(patient,spiroParameter);
                break;
            case 37:
                pIF60(patient,spiroParameter);
                break;
            case 38:
                // eLA is driven by the measured value and a grid search, not by the spline offsets
                // computed above.
                eLA(patient,spiroParameter);
                break;
        }
    }

    /**
     * Writes FVC reference values in three age bands. Ages 0 up to 3 and 96 to 99 delegate to
     * Knudson.fVC, while 3 up to but not including 96 use the log equations here. Ages above 99,
     * or negative ages, match no band, leaving predicted, LLN and z-score as they were; only the
     * name is set.
     */
    public void fVC(Patient patient ,SpiroParameter spiroParameter)throws Exception
    {
        // Gender values other than the two constants match no case, so the method then only sets
        // the name.
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                // Each delegated branch builds its own Knudson instance, so nothing is carried
                // between calls through it.
                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fVC(patient, spiroParameter);
                }
                // The bands are half-open at 3 and 96, so ages 3 and 96 each fall into exactly one
                // branch and no age runs two of them.
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    // Predicted is 2.7183 raised to a + b·ln(height) + c·ln(age) + MSPLINE.
                    // Example with height 175, age 40 and MSPLINE 0: -11.2281 + 2.4135·5.1648 +
                    // 0.0865·3.6889 = 1.5562, so predicted ≈ 4.74.
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-11.2281 + (2.4135 * Math.log(patient.getHeigth())) + (0.0865 * Math.log(patient.getAge())) + MSPLINE)));
                    // With L = LSPLINE + 0.9481 and S = 2.7183^(-2.2963 + 0.0718·ln(age) +
                    // SSPLINE), LLN = 2.7183^(ln(predicted) + ln(1 − 1.645·L·S)/L). Example with
                    // zero splines and age 40: S ≈ 0.131, 1 − 1.645·0.9481·0.131 ≈ 0.795, ln/L ≈
                    // −0.241, so LLN ≈ 4.74·0.786 ≈ 3.72. If 1.645·L·S reaches 1, Math.log returns
                    // NaN or -Infinity and so does LLN.
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.9481) * 1.645 * Math.pow(2.7183, (-2.2963 + (Math.log(patient.getAge()) * 0.0718) + SSPLINE))) / (LSPLINE + 0.9481)));
                    // The z-score is only written for a positive measurement. A zero or negative
                    // measured value leaves whatever z-score the parameter already held.
                    if (spiroParameter.getMeasuredValue() > 0) {
                        // z = ((measured/predicted)^L − 1)/(L·S), with predicted recomputed inline
                        // rather than read back. Continuing the example, measured 4.2 gives a
                        // ratio of 0.886, raised to 0.9481 gives 0.892, so z ≈ (0.892 − 1)/0.124 ≈
                        // −0.87.
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-11.2281 + (2.4135 * Math.log(patient.getHeigth())) + (0.0865 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 0.9481)) - 1) / ((LSPLINE + 0.9481) * Math.pow(2.7183, (-2.2963 + (Math.log(patient.getAge()) * 0.0718) + SSPLINE))));
                    }
                }
                // The upper band is closed at 99, so age 99 is handled but age 100 gets no branch.
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fVC(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fVC(patient, spiroParameter);
                }
                // Same structure for the female gender, with its own intercept, height and age
                // coefficients and a constant L of LSPLINE + 0.8236.
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-10.403 + (2.2633 * Math.log(patient.getHeigth())) + (0.0234 * Math.log(patient.getAge())) + MSPLINE)));
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.8236) * 1.645 * Math.pow(2.7183, (-2.3549 + (Math.log(patient.getAge()) * 0.1017) + SSPLINE))) / (LSPLINE + 0.8236)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-10.403 + (2.2633 * Math.log(patient.getHeigth())) + (0.0234 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 0.8236)) - 1) / ((LSPLINE + 0.8236) * Math.pow(2.7183, (-2.3549 + (Math.log(patient.getAge()) * 0.1017) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fVC(patient, spiroParameter);
                }
                break;
        }

        // Set after the switch whichever branch ran, including when no band or gender matched and
        // no value was written.
        spiroParameter.setParameterName("FVC");
    }

    /**
     * FEV1 follows the fVC layout and bands. The difference is that the male shape term L depends
     * on age instead of being a constant plus LSPLINE.
     */
    public void fEV1(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEV1(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    // Example with height 175, age 40 and MSPLINE 0: -10.342 + 2.2196·5.1648 +
                    // 0.0574·3.6889 = 1.3335, so predicted ≈ 3.79.
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-10.342 + (2.2196 * Math.log(patient.getHeigth())) + (0.0574 * Math.log(patient.getAge())) + MSPLINE)));
                    // Here L = 0.8866 + 0.085·ln(age) + LSPLINE. Its fixed part is about 1.023 at
                    // age 5 and 1.200 at age 40. That expression appears twice here and twice in
                    // the z-score below, so changing a coefficient means editing all four copies.
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (0.8866 + (0.085 * Math.log(patient.getAge())) + LSPLINE) * 1.645 * Math.pow(2.718, (-2.3268 + (Math.log(patient.getAge()) * 0.0798) + SSPLINE))) / (0.8866 + (0.085 * Math.log(patient.getAge())) + LSPLINE)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-10.342 + (2.2196 * Math.log(patient.getHeigth())) + (0.0574 * Math.log(patient.getAge())) + MSPLINE)), (0.8866 + (0.085 * Math.log(patient.getAge())) + LSPLINE)) - 1) / ((0.8866 + (0.085 * Math.log(patient.getAge())) + LSPLINE) * Math.pow(2.7183, (-2.3268 + (Math.log(patient.getAge()) * 0.0798) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEV1(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEV1(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    // The female age coefficient is negative (−0.027), so with a fixed spline
                    // offset the predicted value falls slightly with age. L reverts to a constant,
                    // LSPLINE + 1.154.
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-9.6987 + (2.1211 * Math.log(patient.getHeigth())) - (0.027 * Math.log(patient.getAge())) + MSPLINE)));
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 1.154) * 1.645 * Math.pow(2.7183, (-2.3765 + (Math.log(patient.getAge()) * 0.0972) + SSPLINE))) / (LSPLINE + 1.154)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-9.6987 + (2.1211 * Math.log(patient.getHeigth())) - (0.027 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 1.154)) - 1) / ((LSPLINE + 1.154) * Math.pow(2.7183, (-2.3765 + (Math.log(patient.getAge()) * 0.0972) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEV1(patient, spiroParameter);
                }
                break;
        }

        // Set whether or not a band matched.
        spiroParameter.setParameterName("FEV1");
    }

    /**
     * Every age goes to Knudson.pEF. Both case bodies are identical, so the switch only screens
     * out unknown gender codes, for which nothing but the name is written.
     */
    public void pEF(Patient patient, SpiroParameter spiroParameter) throws Exception {

        Knudson knudson = new Knudson();
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:
                knudson.pEF(patient,spiroParameter);
                break;

            case Patient.GENDER_FEMALE:
                knudson.pEF(patient,spiroParameter);
                break;
        }

        // Written after the delegate so this name replaces any name the delegate may have set.
        spiroParameter.setParameterName("PEF");
    }

    /**
     * Same three-band layout, but the closed-form band stops before 91 rather than 96. Ages 91 to
     * 99 therefore go to Knudson.fEF75.
     */
    public void fEF75(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEF75(patient, spiroParameter);
                }
                // The upper bound of 91 here must stay in step with the lower bound of the Knudson
                // band below, or an age would get two branches or none.
                if (patient.getAge() >= 3 && patient.getAge() < 91) {

                    // The age coefficient −0.3656 is large, so predicted drops noticeably with
                    // age. At height 175 and age 40 with MSPLINE 0 the exponent is −9.1978 +
                    // 10.8577 − 1.3487 = 0.3112, giving predicted ≈ 1.37.
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-9.1978 + (2.1023 * Math.log(patient.getHeigth())) - (0.3656 * Math.log(patient.getAge())) + MSPLINE)));
                    // L = 0.6289 − 0.1342·ln(age) + LSPLINE. At age 40 its fixed part is only
                    // about 0.134, so LSPLINE dominates the value, and an L near zero makes both
                    // divisions by L very large.
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (0.6289 - (0.1342 * Math.log(patient.getAge())) + LSPLINE) * 1.645 * Math.pow(2.7183, (-1.5769 + (Math.log(patient.getAge()) * 0.1959) + SSPLINE))) / (0.6289 - (0.1342 * Math.log(patient.getAge())) + LSPLINE)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-9.1978 + (2.1023 * Math.log(patient.getHeigth())) - (0.3656 * Math.log(patient.getAge())) + MSPLINE)), (0.6289 - (0.1342 * Math.log(patient.getAge())) + LSPLINE)) - 1) / ((0.6289 - (0.1342 * Math.log(patient.getAge())) + LSPLINE) * Math.pow(2.7183, (-1.5769 + (Math.log(patient.getAge()) * 0.1959) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 91 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEF75(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEF75(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 91) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-8.2711 + (2.0092 * Math.log(patient.getHeigth())) - (0.5252 * Math.log(patient.getAge())) + MSPLINE)));
                    // The female S exponent is 4.1543 − 1.8154·ln(age) + SSPLINE, which changes
                    // steeply with age. With SSPLINE 0, age 10 gives an exponent of −0.026 (S ≈
                    // 0.97), while age 40 gives −2.543 (S ≈ 0.079).
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (0.7088 - (0.1462 * Math.log(patient.getAge())) + LSPLINE) * 1.645 * Math.pow(2.7183, (4.1543 - (1.8154 * Math.log(patient.getAge())) + SSPLINE))) / (0.7088 - (0.1462 * Math.log(patient.getAge())) + LSPLINE)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-8.2711 + (2.0092 * Math.log(patient.getHeigth())) - (0.5252 * Math.log(patient.getAge())) + MSPLINE)), (0.7088 - (0.1462 * Math.log(patient.getAge())) + LSPLINE)) - 1) / ((0.7088 - (0.1462 * Math.log(patient.getAge())) + LSPLINE) * Math.pow(2.7183, (4.1543 - (1.8154 * Math.log(patient.getAge())) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 91 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEF75(patient, spiroParameter);
                }
                break;
        }

        // Set even when no band matched.
        spiroParameter.setParameterName("FEF75");
    }

    /**
     * Same layout as fEF75, with the closed-form band ending before 91 and ages 91 to 99
     * delegated.
     */
    public void fEF2575(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEF2575(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 91) {
                    // Example with height 175, age 40 and MSPLINE 0: −6.9189 + 1.6895·5.1648 −
                    // 0.1425·3.6889 = 1.2813, so predicted ≈ 3.60.
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-6.9189 + (1.6895 * Math.log(patient.getHeigth())) - (0.1425 * Math.log(patient.getAge())) + MSPLINE)));
                    // The male L is a constant LSPLINE + 0.4986, and the same constant is repeated
                    // in the z-score formula below.
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.4986) * 1.645 * Math.pow(2.7183, (-2.1034 + (Math.log(patient.getAge()) * 0.2463) + SSPLINE))) / (LSPLINE + 0.4986)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-6.9189 + (1.6895 * Math.log(patient.getHeigth())) - (0.1425 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 0.4986)) - 1) / ((LSPLINE + 0.4986) * Math.pow(2.7183, (-2.1034 + (Math.log(patient.getAge()) * 0.2463) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 91 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEF2575(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEF2575(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 91) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-5.1682 + (1.4066 * Math.log(patient.getHeigth())) - (0.2618 * Math.log(patient.getAge())) + MSPLINE)));
                    // The female L is age dependent: 1.2172 − 0.1781·ln(age) + LSPLINE. Its fixed
                    // part is about 0.560 at age 40.
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (1.2172 - (0.1781 * Math.log(patient.getAge())) + LSPLINE) * 1.645 * Math.pow(2.7183, (-2.2968 + (Math.log(patient.getAge()) * 0.2847) + SSPLINE))) / (1.2172 - (0.1781 * Math.log(patient.getAge())) + LSPLINE)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-5.1682 + (1.4066 * Math.log(patient.getHeigth())) - (0.2618 * Math.log(patient.getAge())) + MSPLINE)), (1.2172 - (0.1781 * Math.log(patient.getAge())) + LSPLINE)) - 1) / ((1.2172 - (0.1781 * Math.log(patient.getAge())) + LSPLINE) * Math.pow(2.7183, (-2.2968 + (Math.log(patient.getAge()) * 0.2847) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 91 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEF2575(patient, spiroParameter);
                }
                break;
        }

        // Set after the switch regardless of which branch ran.
        spiroParameter.setParameterName("FEF2575");
    }

    /**
     * Ratio parameter. The closed-form predicted value is multiplied by 100, so predicted and LLN
     * come out on a percentage scale.
     */
    public void fEV1_FVC(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEV1_FVC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    // Example with height 175, age 40 and MSPLINE 0: 0.7403 − 0.1595·5.1648 −
                    // 0.0366·3.6889 = −0.2185. 2.7183^−0.2185 ≈ 0.804, so predicted ≈ 80.4.
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (0.7403 - (0.1595 * Math.log(patient.getHeigth())) - (0.0366 * Math.log(patient.getAge())) + MSPLINE)) * 100);
                    // LLN is built on the already scaled predicted value, so it shares the percent
                    // scale. With zero splines at age 40, L ≈ 2.211 and S ≈ 0.079, so 1 −
                    // 1.645·L·S ≈ 0.711, ln/L ≈ −0.154, and LLN ≈ 80.4·0.857 ≈ 68.9.
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE) * 1.645 * Math.pow(2.7183, (-2.9595 + (Math.log(patient.getAge()) * 0.1156) + SSPLINE))) / (4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (0.7403 - (0.1595 * Math.log(patient.getHeigth())) - (0.0366 * Math.log(patient.getAge())) + MSPLINE)) / 100, (4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE)) - 1) / ((4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE) * Math.pow(2.7183, (-2.9595 + (Math.log(patient.getAge()) * 0.1156) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEV1_FVC(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEV1_FVC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    // The female coefficients give a different intercept and slopes, and L = 7.032
                    // − 1.197·ln(age) + LSPLINE.
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (0.5506 - (0.1078 * Math.log(patient.getHeigth())) - (0.0544 * Math.log(patient.getAge())) + MSPLINE)) * 100);
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE) * 1.645 * Math.pow(2.7183, (-3.2395 + (Math.log(patient.getAge()) * 0.185) + SSPLINE))) / (7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        // The measured value is divided by the ×100 predicted value, so z is zero
                        // when the measurement equals that percentage figure.
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / (Math.pow(2.7183, (0.5506 - (0.1078 * Math.log(patient.getHeigth())) - (0.0544 * Math.log(patient.getAge())) + MSPLINE)) * 100), (7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE)) - 1) / ((7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE) * Math.pow(2.7183, (-3.2395 + (Math.log(patient.getAge()) * 0.185) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEV1_FVC(patient, spiroParameter);
                }
                break;
        }

        // Set after the switch for every path.
        spiroParameter.setParameterName("FEV1/FVC");
    }

    /**
     * Produces exactly the same numbers as fVC, with the same coefficients, L and S for both
     * genders and the same bands. Only the name written at the end differs.
     */
    public void fEV6(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                if (patient.getAge() >= 0 && patient.getAge() <3) {
                    Knudson knudson = new Knudson();
                    knudson.fEV6(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-11.2281 + (2.4135 * Math.log(patient.getHeigth())) + (0.0865 * Math.log(patient.getAge())) + MSPLINE)));
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.9481) * 1.645 * Math.pow(2.7183, (-2.2963 + (Math.log(patient.getAge()) * 0.0718) + SSPLINE))) / (LSPLINE + 0.9481)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-11.2281 + (2.4135 * Math.log(patient.getHeigth())) + (0.0865 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 0.9481)) - 1) / ((LSPLINE + 0.9481) * Math.pow(2.7183, (-2.2963 + (Math.log(patient.getAge()) * 0.0718) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEV6(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEV6(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-10.403 + (2.2633 * Math.log(patient.getHeigth())) + (0.0234 * Math.log(patient.getAge())) + MSPLINE)));
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.8236) * 1.645 * Math.pow(2.7183, (-2.3549 + (Math.log(patient.getAge()) * 0.1017) + SSPLINE))) / (LSPLINE + 0.8236)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-10.403 + (2.2633 * Math.log(patient.getHeigth())) + (0.0234 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 0.8236)) - 1) / ((LSPLINE + 0.8236) * Math.pow(2.7183, (-2.3549 + (Math.log(patient.getAge()) * 0.1017) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEV6(patient, spiroParameter);
                }
                break;
        }

        // Set regardless of which band matched.
        spiroParameter.setParameterName("FEV6");
    }


    /**
     * Reuses the FVC equations and scales the predicted value by 95/100. L and S are unchanged.
     */
    public void fEV3(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEV3(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    // Example: where fVC would predict 4.74, this writes 4.50.
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-11.2281 + (2.4135 * Math.log(patient.getHeigth())) + (0.0865 * Math.log(patient.getAge())) + MSPLINE)) * 95.0 / 100.0);
                    // LLN is predicted multiplied by a factor that does not depend on predicted,
                    // so it is also scaled by 0.95. In the fVC example, 3.72 becomes about 3.54.
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.9481) * 1.645 * Math.pow(2.7183, (-2.2963 + (Math.log(patient.getAge()) * 0.0718) + SSPLINE))) / (LSPLINE + 0.9481)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        // The scaled predicted value is recomputed inline here, so the 95/100
                        // factor appears in two places that must stay equal.
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / (Math.pow(2.7183, (-11.2281 + (2.4135 * Math.log(patient.getHeigth())) + (0.0865 * Math.log(patient.getAge())) + MSPLINE)) * 95.0 / 100.0), (LSPLINE + 0.9481)) - 1) / ((LSPLINE + 0.9481) * Math.pow(2.7183, (-2.2963 + (Math.log(patient.getAge()) * 0.0718) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEV3(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEV3(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-10.403 + (2.2633 * Math.log(patient.getHeigth())) + (0.0234 * Math.log(patient.getAge())) + MSPLINE)) * 95.0 / 100.0);
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.8236) * 1.645 * Math.pow(2.7183, (-2.3549 + (Math.log(patient.getAge()) * 0.1017) + SSPLINE))) / (LSPLINE + 0.8236)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / (Math.pow(2.7183, (-10.403 + (2.2633 * Math.log(patient.getHeigth())) + (0.0234 * Math.log(patient.getAge())) + MSPLINE)) * 95.0 / 100.0), (LSPLINE + 0.8236)) - 1) / ((LSPLINE + 0.8236) * Math.pow(2.7183, (-2.3549 + (Math.log(patient.getAge()) * 0.1017) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEV3(patient, spiroParameter);
                }
                break;
        }

        // Set regardless of which band matched.
        spiroParameter.setParameterName("FEV3");
    }

    /**
     * Gives the same numbers as fEV1_FVC for both genders and all bands, including the percentage
     * scaling; only the name differs.
     */
    public void fEV1_FEV6(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEV1_FEV6(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (0.7403 - (0.1595 * Math.log(patient.getHeigth())) - (0.0366 * Math.log(patient.getAge())) + MSPLINE)) * 100);
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE) * 1.645 * Math.pow(2.7183, (-2.9595 + (Math.log(patient.getAge()) * 0.1156) + SSPLINE))) / (4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (0.7403 - (0.1595 * Math.log(patient.getHeigth())) - (0.0366 * Math.log(patient.getAge())) + MSPLINE)) / 100, (4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE)) - 1) / ((4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE) * Math.pow(2.7183, (-2.9595 + (Math.log(patient.getAge()) * 0.1156) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEV1_FEV6(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEV1_FEV6(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (0.5506 - (0.1078 * Math.log(patient.getHeigth())) - (0.0544 * Math.log(patient.getAge())) + MSPLINE)) * 100);
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE) * 1.645 * Math.pow(2.7183, (-3.2395 + (Math.log(patient.getAge()) * 0.185) + SSPLINE))) / (7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / (Math.pow(2.7183, (0.5506 - (0.1078 * Math.log(patient.getHeigth())) - (0.0544 * Math.log(patient.getAge())) + MSPLINE)) * 100), (7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE)) - 1) / ((7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE) * Math.pow(2.7183, (-3.2395 + (Math.log(patient.getAge()) * 0.185) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEV1_FEV6(patient, spiroParameter);
                }
                break;
        }

        // Set after the switch for every path.
        spiroParameter.setParameterName("FEV1/FEV6");
    }

    /**
     * No equation is used. For ages 0 to 99 all three outputs are set to zero for either gender.
     */
    public void fEF25(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:
                if (patient.getAge() >= 0 && patient.getAge() <= 99) {
                    // The zeros overwrite any earlier predicted, LLN and z-score values. The
                    // measured value is neither read nor changed.
                    spiroParameter.setPredictedValue(0.0);
                    spiroParameter.setLlnValue(0.0);
                    spiroParameter.setzScoreValue(0.0);
                }
                break;

            case Patient.GENDER_FEMALE:
                // Same as the male branch; ages outside 0 to 99 keep their previous values.
                if (patient.getAge() >= 0 && patient.getAge() <= 99) {
                    spiroParameter.setPredictedValue(0.0);
                    spiroParameter.setLlnValue(0.0);
                    spiroParameter.setzScoreValue(0.0);
                }
                break;
        }

        // Set even when the age was out of range.
        spiroParameter.setParameterName("FEF25");
    }

    /**
     * Behaves like fEF25: zeros for ages 0 to 99 and previous values kept otherwise.
     */
    public void fEF50(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:
                if (patient.getAge() >= 0 && patient.getAge() <= 99) {
                    spiroParameter.setPredictedValue(0.0);
                    spiroParameter.setLlnValue(0.0);
                    spiroParameter.setzScoreValue(0.0);
                }
                break;

            case Patient.GENDER_FEMALE:
                if (patient.getAge() >= 0 && patient.getAge() <= 99) {
                    spiroParameter.setPredictedValue(0.0);
                    spiroParameter.setLlnValue(0.0);
                    spiroParameter.setzScoreValue(0.0);
                }
                break;
        }

        // Set regardless of age or gender match.
        spiroParameter.setParameterName("FEF50");
    }

    /**
     * Uses the FVC coefficients, L and S for both genders, with the same 3 and 96 band limits.
     */
    public void fIVC(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fIVC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-11.2281 + (2.4135 * Math.log(patient.getHeigth())) + (0.0865 * Math.log(patient.getAge())) + MSPLINE)));
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.9481) * 1.645 * Math.pow(2.7183, (-2.2963 + (Math.log(patient.getAge()) * 0.0718) + SSPLINE))) / (LSPLINE + 0.9481)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-11.2281 + (2.4135 * Math.log(patient.getHeigth())) + (0.0865 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 0.9481)) - 1) / ((LSPLINE + 0.9481) * Math.pow(2.7183, (-2.2963 + (Math.log(patient.getAge()) * 0.0718) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fIVC(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fIVC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-10.403 + (2.2633 * Math.log(patient.getHeigth())) + (0.0234 * Math.log(patient.getAge())) + MSPLINE)));
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.8236) * 1.645 * Math.pow(2.7183, (-2.3549 + (Math.log(patient.getAge()) * 0.1017) + SSPLINE))) / (LSPLINE + 0.8236)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-10.403 + (2.2633 * Math.log(patient.getHeigth())) + (0.0234 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 0.8236)) - 1) / ((LSPLINE + 0.8236) * Math.pow(2.7183, (-2.3549 + (Math.log(patient.getAge()) * 0.1017) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fIVC(patient, spiroParameter);
                }
                break;
        }

        // Set after the switch for every path.
        spiroParameter.setParameterName("FIVC");
    }

    /**
     * Uses the FEV1 coefficients for both genders, including the age-dependent male L.
     */
    public void fIV1(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fIV1(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-10.342 + (2.2196 * Math.log(patient.getHeigth())) + (0.0574 * Math.log(patient.getAge())) + MSPLINE)));
                    // The male L expression 0.8866 + 0.085·ln(age) + LSPLINE appears twice here
                    // and twice in the z-score below.
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (0.8866 + (0.085 * Math.log(patient.getAge())) + LSPLINE) * 1.645 * Math.pow(2.7183, (-2.3268 + (Math.log(patient.getAge()) * 0.0798) + SSPLINE))) / (0.8866 + (0.085 * Math.log(patient.getAge())) + LSPLINE)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-10.342 + (2.2196 * Math.log(patient.getHeigth())) + (0.0574 * Math.log(patient.getAge())) + MSPLINE)), (0.8866 + (0.085 * Math.log(patient.getAge())) + LSPLINE)) - 1) / ((0.8866 + (0.085 * Math.log(patient.getAge())) + LSPLINE) * Math.pow(2.7183, (-2.3268 + (Math.log(patient.getAge()) * 0.0798) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fIV1(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fIV1(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-9.6987 + (2.1211 * Math.log(patient.getHeigth())) - (0.027 * Math.log(patient.getAge())) + MSPLINE)));
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 1.154) * 1.645 * Math.pow(2.7183, (-2.3765 + (Math.log(patient.getAge()) * 0.0972) + SSPLINE))) / (LSPLINE + 1.154)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-9.6987 + (2.1211 * Math.log(patient.getHeigth())) - (0.027 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 1.154)) - 1) / ((LSPLINE + 1.154) * Math.pow(2.7183, (-2.3765 + (Math.log(patient.getAge()) * 0.0972) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fIV1(patient, spiroParameter);
                }
                break;
        }

        // Set after the switch for every path.
        spiroParameter.setParameterName("FIV1");
    }

    /**
     * Uses the FEV1/FVC ratio coefficients with the ×100 percentage scaling, for both genders.
     */
    public void fIV1_FIVC(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fIV1_FIVC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    // Predicted is on a percentage scale, for example about 80.4 at height 175 and
                    // age 40 with MSPLINE 0.
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (0.7403 - (0.1595 * Math.log(patient.getHeigth())) - (0.0366 * Math.log(patient.getAge())) + MSPLINE)) * 100);
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE) * 1.645 * Math.pow(2.7183, (-2.9595 + (Math.log(patient.getAge()) * 0.1156) + SSPLINE))) / (4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (0.7403 - (0.1595 * Math.log(patient.getHeigth())) - (0.0366 * Math.log(patient.getAge())) + MSPLINE)) / 100, (4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE)) - 1) / ((4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE) * Math.pow(2.7183, (-2.9595 + (Math.log(patient.getAge()) * 0.1156) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fIV1_FIVC(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fIV1_FIVC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() <= 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (0.5506 - (0.1078 * Math.log(patient.getHeigth())) - (0.0544 * Math.log(patient.getAge())) + MSPLINE)) * 100);
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE) * 1.645 * Math.pow(2.7183, (-3.2395 + (Math.log(patient.getAge()) * 0.185) + SSPLINE))) / (7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / (Math.pow(2.7183, (0.5506 - (0.1078 * Math.log(patient.getHeigth())) - (0.0544 * Math.log(patient.getAge())) + MSPLINE)) * 100), (7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE)) - 1) / ((7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE) * Math.pow(2.7183, (-3.2395 + (Math.log(patient.getAge()) * 0.185) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fIV1_FIVC(patient, spiroParameter);
                }
                break;

        }

        // Set after the switch for every path.
        spiroParameter.setParameterName("FIV1/FIVC");
    }

    /**
     * Delegates every age to Knudson.pIF. The identical case bodies only screen out unknown gender
     * codes.
     */
    public void pIF(Patient patient, SpiroParameter spiroParameter) throws Exception {
        Knudson knudson = new Knudson();
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:
                knudson.pIF(patient,spiroParameter);
                break;

            case Patient.GENDER_FEMALE:
                knudson.pIF(patient,spiroParameter);
                break;
        }

        // Written after the delegate, so it replaces any name the delegate set.
        spiroParameter.setParameterName("PIF");
    }

    /**
     * Uses the FEV1/FVC ratio coefficients and percentage scaling.
     */
    public void fEV1_VC(Patient patient, SpiroParameter spiroParameter) throws Exception {
        // Unlike most methods, one Knudson instance is created up front and shared by both outer
        // age bands. It is built even when the closed-form band runs.
        Knudson knudson = new Knudson();
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:
                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    knudson.fEV1_VC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (0.7403 - (0.1595 * Math.log(patient.getHeigth())) - (0.0366 * Math.log(patient.getAge())) + MSPLINE)) * 100);
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE) * 1.645 * Math.pow(2.7183, (-2.9595 + (Math.log(patient.getAge()) * 0.1156) + SSPLINE))) / (4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (0.7403 - (0.1595 * Math.log(patient.getHeigth())) - (0.0366 * Math.log(patient.getAge())) + MSPLINE)) / 100, (4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE)) - 1) / ((4.7101 - (0.6774 * Math.log(patient.getAge())) + LSPLINE) * Math.pow(2.7183, (-2.9595 + (Math.log(patient.getAge()) * 0.1156) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    knudson.fEV1_VC(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:
                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    knudson.fEV1_VC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (0.5506 - (0.1078 * Math.log(patient.getHeigth())) - (0.0544 * Math.log(patient.getAge())) + MSPLINE)) * 100);
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE) * 1.645 * Math.pow(2.7183, (-3.2395 + (Math.log(patient.getAge()) * 0.185) + SSPLINE))) / (7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / (Math.pow(2.7183, (0.5506 - (0.1078 * Math.log(patient.getHeigth())) - (0.0544 * Math.log(patient.getAge())) + MSPLINE)) * 100), (7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE)) - 1) / ((7.032 - (1.197 * Math.log(patient.getAge())) + LSPLINE) * Math.pow(2.7183, (-3.2395 + (Math.log(patient.getAge()) * 0.185) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    knudson.fEV1_VC(patient, spiroParameter);
                }
                break;
        }

        // Set after the switch for every path.
        spiroParameter.setParameterName("FEV1/VC");
    }

    /**
     * No equation is used for ages 3 up to 96. Outer bands still go to Knudson.fEV3_FVC as
     * elsewhere.
     */
    public void fEV3_FVC(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEV3_FVC(patient, spiroParameter);

                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    // Predicted and LLN are both fixed at 95, as float literals widened to double.
                    // The z-score is not written in this band, so any previous z-score stays.
                    spiroParameter.setPredictedValue(95.0f);
                    spiroParameter.setLlnValue(95.0f);

                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEV3_FVC(patient, spiroParameter);

                }
                break;

            case Patient.GENDER_FEMALE:
                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.fEV3_FVC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {

                    // Same fixed value for the female gender; the measured value is not consulted.
                    spiroParameter.setPredictedValue(95.0f);
                    spiroParameter.setLlnValue(95.0f);
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.fEV3_FVC(patient, spiroParameter);
                }
                break;
        }
        // Set after the switch for every path.
        spiroParameter.setParameterName("FEV3/FVC");
    }

    /**
     * Uses the FVC equations for both genders with the same bands. One Knudson instance is shared
     * by the delegated branches.
     */
    public void eVC(Patient patient, SpiroParameter spiroParameter) throws Exception {
        Knudson knudson = new Knudson();

        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    knudson.eVC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-11.2281 + (2.4135 * Math.log(patient.getHeigth())) + (0.0865 * Math.log(patient.getAge())) + MSPLINE)));
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.9481) * 1.645 * Math.pow(2.7183, (-2.2963 + (Math.log(patient.getAge()) * 0.0718) + SSPLINE))) / (LSPLINE + 0.9481)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-11.2281 + (2.4135 * Math.log(patient.getHeigth())) + (0.0865 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 0.9481)) - 1) / ((LSPLINE + 0.9481) * Math.pow(2.7183, (-2.2963 + (Math.log(patient.getAge()) * 0.0718) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    knudson.eVC(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:
                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    knudson.eVC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-10.403 + (2.2633 * Math.log(patient.getHeigth())) + (0.0234 * Math.log(patient.getAge())) + MSPLINE)));
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.8236) * 1.645 * Math.pow(2.7183, (-2.3549 + (Math.log(patient.getAge()) * 0.1017) + SSPLINE))) / (LSPLINE + 0.8236)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-10.403 + (2.2633 * Math.log(patient.getHeigth())) + (0.0234 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 0.8236)) - 1) / ((LSPLINE + 0.8236) * Math.pow(2.7183, (-2.3549 + (Math.log(patient.getAge()) * 0.1017) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    knudson.eVC(patient, spiroParameter);
                }
                break;
        }

        // Set after the switch for every path.
        spiroParameter.setParameterName("EVC");
    }

    /**
     * Uses the FVC coefficients, L and S for both genders, with a fresh Knudson for each delegated
     * band.
     */
    public void iVC(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.iVC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-11.2281 + (2.4135 * Math.log(patient.getHeigth())) + (0.0865 * Math.log(patient.getAge())) + MSPLINE)));
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.9481) * 1.645 * Math.pow(2.7183, (-2.2963 + (Math.log(patient.getAge()) * 0.0718) + SSPLINE))) / (LSPLINE + 0.9481)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-11.2281 + (2.4135 * Math.log(patient.getHeigth())) + (0.0865 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 0.9481)) - 1) / ((LSPLINE + 0.9481) * Math.pow(2.7183, (-2.2963 + (Math.log(patient.getAge()) * 0.0718) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.iVC(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.iVC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-10.403 + (2.2633 * Math.log(patient.getHeigth())) + (0.0234 * Math.log(patient.getAge())) + MSPLINE)));
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.8236) * 1.645 * Math.pow(2.7183, (-2.3549 + (Math.log(patient.getAge()) * 0.1017) + SSPLINE))) / (LSPLINE + 0.8236)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-10.403 + (2.2633 * Math.log(patient.getHeigth())) + (0.0234 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 0.8236)) - 1) / ((LSPLINE + 0.8236) * Math.pow(2.7183, (-2.3549 + (Math.log(patient.getAge()) * 0.1017) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.iVC(patient, spiroParameter);
                }
                break;
        }

        // Set after the switch for every path.
        spiroParameter.setParameterName("IVC");
    }

    /**
     * Every age goes to Knudson.iC. The switch only screens out unknown gender codes.
     */
    public void iC(Patient patient, SpiroParameter spiroParameter) throws Exception {
        Knudson knudson = new Knudson();
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:
                knudson.iC(patient, spiroParameter);
                break;

            case Patient.GENDER_FEMALE:
                knudson.iC(patient, spiroParameter);
                break;
        }

        // Written after the delegate, replacing any name it set.
        spiroParameter.setParameterName("IC");
    }

    /**
     * Uses the FVC coefficients, L and S for both genders, with the usual 3 and 96 band limits.
     */
    public void vC(Patient patient, SpiroParameter spiroParameter) throws Exception {
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.vC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-11.2281 + (2.4135 * Math.log(patient.getHeigth())) + (0.0865 * Math.log(patient.getAge())) + MSPLINE)));
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.9481) * 1.645 * Math.pow(2.7183, (-2.2963 + (Math.log(patient.getAge()) * 0.0718) + SSPLINE))) / (LSPLINE + 0.9481)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-11.2281 + (2.4135 * Math.log(patient.getHeigth())) + (0.0865 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 0.9481)) - 1) / ((LSPLINE + 0.9481) * Math.pow(2.7183, (-2.2963 + (Math.log(patient.getAge()) * 0.0718) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.vC(patient, spiroParameter);
                }
                break;

            case Patient.GENDER_FEMALE:

                if (patient.getAge() >= 0 && patient.getAge() < 3) {
                    Knudson knudson = new Knudson();
                    knudson.vC(patient, spiroParameter);
                }
                if (patient.getAge() >= 3 && patient.getAge() < 96) {
                    spiroParameter.setPredictedValue(Math.pow(2.7183, (-10.403 + (2.2633 * Math.log(patient.getHeigth())) + (0.0234 * Math.log(patient.getAge())) + MSPLINE)));
                    spiroParameter.setLlnValue(Math.pow(2.7183, Math.log(spiroParameter.getPredictedValue()) + Math.log(1 - (LSPLINE + 0.8236) * 1.645 * Math.pow(2.7183, (-2.3549 + (Math.log(patient.getAge()) * 0.1017) + SSPLINE))) / (LSPLINE + 0.8236)));
                    if (spiroParameter.getMeasuredValue() > 0) {
                        spiroParameter.setzScoreValue((Math.pow(spiroParameter.getMeasuredValue() / Math.pow(2.7183, (-10.403 + (2.2633 * Math.log(patient.getHeigth())) + (0.0234 * Math.log(patient.getAge())) + MSPLINE)), (LSPLINE + 0.8236)) - 1) / ((LSPLINE + 0.8236) * Math.pow(2.718, (-2.3549 + (Math.log(patient.getAge()) * 0.1017) + SSPLINE))));
                    }
                }
                if (patient.getAge() >= 96 && patient.getAge() <= 99) {
                    Knudson knudson = new Knudson();
                    knudson.vC(patient, spiroParameter);
                }
                break;
        }

        // Set after the switch for every path.
        spiroParameter.setParameterName("VC");
    }

    /**
     * Every age goes to Knudson.eRV. Both gender cases do the same thing.
     */
    public void eRV(Patient patient, SpiroParameter spiroParameter) throws Exception {
        Knudson knudson = new Knudson();
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:
                knudson.eRV(patient, spiroParameter);
                break;

            case Patient.GENDER_FEMALE:
                knudson.eRV(patient, spiroParameter);
                break;
        }

        // Written after the delegate.
        spiroParameter.setParameterName("ERV");
    }

    /**
     * Every age goes to Knudson.mVV. Both gender cases do the same thing.
     */
    public void mVV(Patient patient, SpiroParameter spiroParameter) throws Exception {
        Knudson knudson = new Knudson();
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:
                knudson.mVV(patient, spiroParameter);
                break;

            case Patient.GENDER_FEMALE:
                knudson.mVV(patient, spiroParameter);
                break;
        }

        // Written after the delegate.
        spiroParameter.setParameterName("MVV");
    }

    /**
     * Every age goes to Knudson.pEF60. The switch only screens out unknown gender codes.
     */
    public void pEF60(Patient patient, SpiroParameter spiroParameter) throws Exception {
        Knudson knudson = new Knudson();
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:
                knudson.pEF60(patient,spiroParameter);
                break;

            case Patient.GENDER_FEMALE:
                knudson.pEF60(patient,spiroParameter);
                break;
        }

        // Written after the delegate.
        spiroParameter.setParameterName("PEF60");
    }

    /**
     * Every age goes to Knudson.pIF60. Both gender cases do the same thing.
     */
    public void pIF60(Patient patient, SpiroParameter spiroParameter) throws Exception {
        Knudson knudson = new Knudson();
        switch (patient.getGender()) {

            case Patient.GENDER_MALE:
                knudson.pIF60(patient, spiroParameter);
                break;

            case Patient.GENDER_FEMALE:
                knudson.pIF60(patient, spiroParameter);
                break;
        }

        // Written after the delegate.
        spiroParameter.setParameterName("PIF60");
    }

    /**
     * Searches y from 25 to 100 for the value whose logarithm best matches an expression built
     * from the measured value, height and a fifth-degree polynomial in y/100, then writes that y
     * as the predicted value. LLN and z-score are never written here, and the spline fields are
     * not used. Ages below 25 or from 96 up, and unknown genders, leave predicted unchanged.
     */
    public void eLA(Patient patient, SpiroParameter spiroParameter) throws Exception
    {
        // Serves both as the lowest age that gets a result and as the first candidate of the scan.
        double MIN_TRESHOLD = 25.0;
        double MAX_TRESHOLD = 100.0;
        // Read once so both the switch and the branches use the same gender value.
        int gender = patient.getGender();

        // Stays 0.0 and is written as the predicted value if no candidate ever beats the starting
        // difference.
        double eFEV1 = 0.0;
        // Starts far above any finite difference, so the first finite Diff always replaces it.
        double sumDiff= 1000000.0;
        switch (gender) {

            case Patient.GENDER_MALE:

        // The age test reuses the scan's lower bound. Age 25 is scanned while age 24 leaves
        // predicted untouched.
        if((patient.getAge()>=MIN_TRESHOLD) && (patient.getAge()<96))
        {

            // scan 25..100 in steps of 0.1 and keep the value with the smallest log difference
            for(double y = MIN_TRESHOLD;y<=MAX_TRESHOLD;y+=0.1)
            {

                // The log of the measured value plus the negated intercept (10.3420) and negated
                // height coefficient (2.2196) of the fEV1 equation for gender code 0. This term
                // does not depend on y and is the same on every pass.
                double LOG_fEV1ECS = Math.log(spiroParameter.getMeasuredValue()) + 10.3420 - 2.2196 * Math.log(patient.getHeigth());
                // Compared against the target below; the chosen y is the one whose log lies
                // nearest to it.
                double LOG_yPCT = Math.log(y);
                // The polynomial in p = y/100 is divided by 0.0574, the age coefficient of the
                // male FEV1 predicted equation. Example for y = 50 (p = 0.5): 0.3901 − 0.5290 +
                // 0.3686 − 0.2626 − 0.0076 + 0.0277 ≈ −0.0127, divided by 0.0574 ≈ −0.222.
                double LOG_LHR = (0.3901-1.0579 *(y/100.0)+1.4743*(y/100.0)*(y/100.0)-2.1007*(y/100.0)*(y/100.0)*(y/100.0)-0.1215*(y/100.0)*(y/100.0)*(y/100.0)*(y/100.0)+0.8873*(y/100.0)*(y/100.0)*(y/100.0)*(y/100.0)*(y/100.0))/0.0574;
                // The target varies with y only through LOG_LHR, since LOG_fEV1ECS is the same on
                // every pass.
                double LOG_eFEV1_a = LOG_fEV1ECS-LOG_LHR;
                // Absolute distance in log space between the candidate and the target.
                double Diff = Math.abs(LOG_yPCT-LOG_eFEV1_a);
                // The strict comparison keeps the earliest y on ties. A zero measured value makes
                // Math.log return -Infinity and Diff +Infinity, and a negative one gives NaN.
                // Neither passes this test, so predicted ends up as 0.0.
                if(Diff < sumDiff){
                    sumDiff = Diff;
                    eFEV1 = y;
                }
            }
            // Written once after the full scan. The result is a multiple of 0.1 from 25, up to
            // floating-point drift from the repeated additions.
            spiroParameter.setPredictedValue(eFEV1);
        }

                break;
           // The male branch's break above stops fall-through into this case.
           case Patient.GENDER_FEMALE:
        // Same age window as the male branch: 25 up to but not including 96.
        if((patient.getAge()>=MIN_TRESHOLD) && (patient.getAge()<96))
        {
            // Same grid of roughly 750 candidates as the male scan.
            for(double y=MIN_TRESHOLD;y<=MAX_TRESHOLD;y+=0.1)
            {
                // Uses the negated intercept 9.6987 and height coefficient 2.1211 of the female
                // FEV1 equation. Like the male term, it does not depend on y.
                double LOG_fEV1ECS = Math.log(spiroParameter.getMeasuredValue()) + 9.6987 - 2.1211 * Math.log(patient.getHeigth());
                double LOG_yPCT = Math.log(y);
                // A different polynomial in p = y/100, divided by −0.0270, the female FEV1 age
                // coefficient. The negative divisor flips the sign of the polynomial's
                // contribution compared with the male form.
                double LOG_LHR = (1.6029*(y/100.0)+0.0552-6.48449*(y/100.0)*(y/100.0)+10.27228*(y/100.0)*(y/100.0)*(y/100.0)-9.86298*(y/100.0)*(y/100.0)*(y/100.0)*(y/100.0)+3.88024*(y/100.0)*(y/100.0)*(y/100.0)*(y/100.0)*(y/100.0))/-0.0270;
                // Target log value for this candidate, compared with ln(y) below.
                double LOG_eFEV1_a = LOG_fEV1ECS -LOG_LHR;
                double Diff = Math.abs(LOG_yPCT-LOG_eFEV1_a);
                // Same earliest-wins tie rule and same behaviour for zero or negative measurements
                // as the male branch.
                if(Diff < sumDiff){
                    sumDiff = Diff;
                    eFEV1 = y;
                }
            }
            // Only the predicted value is written; LLN and z-score keep whatever values they had.
            spiroParameter.setPredictedValue(eFEV1);

        }
           break;
        }

        // Set even when the age window or the gender excluded any calculation.
        spiroParameter.setParameterName("ELA");
    }
}
