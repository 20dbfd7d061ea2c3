/*
 * Fills in reference values for one spirometry parameter. The code on a SpiroParameter selects a
 * method, which picks an equation by the patient's gender and age band, evaluates it from height
 * and age, and writes the results back into the same object. Most branches store the raw estimate
 * as the predicted value and replace it with the ATSEthnicCorrection result. They then set the
 * lower limit of normal as predicted minus a fixed offset and, when a measured value above zero
 * exists, a z-score, so both use the corrected estimate. The ratio, capacity-difference, MVV and
 * lung-age methods set only the predicted value.
 */
package com.zalsaren.spirobanksmart.mirPredictedValues;

import com.zalsaren.spirobanksmart.GlobalAPP;
import com.zalsaren.spirobanksmartsdk.Patient;
import com.zalsaren.spirobanksmartsdk.SpiroParameter;

/**
 * Holds no patient data of its own. Each method reads its two arguments and the two helpers set up
 * in the constructor, and writes only into the SpiroParameter it was given. getLocalValue is the
 * code-based entry point, but every public calculation method can also be called on its own, and
 * each one sets the parameter name itself after its gender switch. An exception thrown inside a
 * branch skips that name assignment, and a null patient or parameter fails at the first getter
 * call.
 */
public class Knudson implements iPredicted {

    //Instancia ATSEthnicCorrection
    private ATSEthnicCorrection MIR_ATS_EtnhicCorrection;

    /**
     * Application-wide object fetched once in the constructor. Among the methods here, only
     * fEV1_FEV6 uses it, for its round(x, 2) calls. The field is public, so other code can swap it
     * after construction, and fEV1_FEV6 would then round through the replacement.
     */
    public GlobalAPP globalApp ;

    /**
     * Builds the correction helper that every matching branch calls and caches the GlobalAPP
     * instance. Both are needed before any calculation runs, and an instance made through this
     * constructor always has both set. Nothing here depends on a patient, so one instance can be
     * reused across parameters.
     */
    public Knudson()
    {
        // One correction helper per Knudson instance, shared by all 26 calculation methods. eLA
        // uses its ethniGroupCorrectionELA entry on the measured value. Every other method uses
        // ethniGroupCorrection, passing the parameter object and the patient.
        MIR_ATS_EtnhicCorrection = new ATSEthnicCorrection();
        // getInstance is called here once rather than inside each calculation, so the reference is
        // fixed when the object is built unless the public field is reassigned later.
        globalApp= GlobalAPP.getInstance();
    }

    /**
     * Dispatches on getCODE() to the matching calculation. 26 codes are handled: 1 to 5, 10 to 15,
     * 17 to 27 and 35 to 38. For example, code 2 goes to fEV1, 13 to fEV1_FEV6 and 38 to eLA.
     * Several codes share identical equations under different names; codes 1, 11, 17, 23, 24 and
     * 26 all evaluate the FVC equations. An exception from a calculation propagates to the caller
     * unchanged.
     */
    public void getLocalValue(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        // Selecciona el calculo segun el codigo del parametro
        switch (m_SpiroParam.getCODE()){
            case 1:{fVC(m_Patient, m_SpiroParam);break;}
            case 2:{fEV1(m_Patient, m_SpiroParam);break;}
            case 3:{pEF(m_Patient, m_SpiroParam);break;}
            case 4:{fEF75(m_Patient, m_SpiroParam);break;}
            case 5:{fEF2575(m_Patient, m_SpiroParam);break;}
            // The case numbers are parameter codes carried by the SpiroParameter, not positions.
            // The list skips 6 to 9, 16 and 28 to 34, which fall through to default.
            case 10:{fEV1_FVC(m_Patient, m_SpiroParam);break;}
            case 11:{fEV6(m_Patient, m_SpiroParam);break;}
            case 12:{fEV3(m_Patient, m_SpiroParam);break;}
            case 13:{fEV1_FEV6(m_Patient, m_SpiroParam);break;}
            case 14:{fEF25(m_Patient, m_SpiroParam);break;}
            case 15:{fEF50(m_Patient, m_SpiroParam);break;}
            case 17:{fIVC(m_Patient, m_SpiroParam);break;}
            case 18:{fIV1(m_Patient, m_SpiroParam);break;}
            case 19:{fIV1_FIVC(m_Patient, m_SpiroParam);break;}
            case 20:{pIF(m_Patient, m_SpiroParam);break;}
            case 21:{fEV1_VC(m_Patient, m_SpiroParam);break;}
            case 22:{fEV3_FVC(m_Patient, m_SpiroParam);break;}
            case 23:{eVC(m_Patient, m_SpiroParam);break;}
            case 24:{iVC(m_Patient, m_SpiroParam);break;}
            case 25:{iC(m_Patient, m_SpiroParam);break;}
            case 26:{vC(m_Patient, m_SpiroParam);break;}
            case 27:{eRV(m_Patient, m_SpiroParam);break;}
            case 35:{mVV(m_Patient, m_SpiroParam);break;}
            case 36:{pEF60(m_Patient, m_SpiroParam);break;}
            case 37:{pIF60(m_Patient, m_SpiroParam);break;}
            case 38:{eLA(m_Patient, m_SpiroParam);break;}
            // Any code not listed, including zero and negative codes, ends here. Predicted value,
            // limit, z-score and name all stay exactly as the caller left them.
            default:
                break;
        }
    }

    /**
     * Sets the FVC predicted value, lower limit and z-score. Male bands are 0–11, 12–24, 25–69 and
     * 70–99; female bands are 0–10, 11–19, 20–69 and 70–99. The ifs are not chained with else, but
     * the ranges don't overlap, so at most one branch runs. An age below 0 or above 99, or a
     * gender matching neither case, runs no branch and leaves earlier values in place. fEV6, fIVC,
     * eVC, iVC and vC repeat these equations and constants, so a change here does not reach them.
     */
    public void fVC(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        // 1	FVC	Capacidad vital forzada (CVF)

        switch (m_Patient.getGender()){
            // The switch compares getGender() with the two Patient constants. Any other value
            // matches no case and skips every calculation, but the name below is still set.
            case Patient.GENDER_MALE:{
                // Height-only equation: a height of 140 gives −3.3756 + 140 × 0.0409 = 2.3504
                // before correction. A height below about 82.5 (3.3756 / 0.0409) makes the raw
                // estimate negative, and nothing in this branch clamps it.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){   // 0 a 11 años
                    m_SpiroParam.setPredictedValue(-3.3756 + (m_Patient.getHeigth() * 0.0409));
                    // The raw estimate is stored first and then overwritten by the correction's
                    // return value. The correction receives the whole parameter object, not the
                    // number, so swapping these two lines would hand it an object still holding an
                    // earlier predicted value.
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    // The offset 0.580685 is 1.645 × 0.353, the z-score divisor two lines down. A
                    // measured value exactly at this limit therefore scores −1.645. With a
                    // corrected predicted value of 2.3504, the limit is 1.769715.
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.580685));
                    // The z-score is written only for a measured value above zero. At zero, below
                    // zero or NaN, the comparison is false and the z-score from any earlier
                    // calculation stays on the object uncleared. Example: predicted 2.3504 and
                    // measured 2.0 give (2.0 − 2.3504) / 0.353 ≈ −0.993.
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.353);
                    }
                }
                // An age term is added from 12. Height 170 and age 16 give −6.8865 + 10.03 +
                // 1.1824 = 4.3259 uncorrected, and a limit of 4.3259 − 0.774466 ≈ 3.5514. The
                // offset is 1.645 × 0.4708.
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){   // 12 a 24 años
                    m_SpiroParam.setPredictedValue(-6.8865 + (m_Patient.getHeigth() * 0.0590) + (m_Patient.getAge() * 0.0739));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.774466));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4708);
                    }
                }
                // From 25 the age coefficient turns negative. Height 175 and age 30 give −8.7818 +
                // 14.77 − 0.894 = 5.0942 uncorrected, and a limit of about 4.0440. A measured 4.5
                // then scores (4.5 − 5.0942) / 0.6384 ≈ −0.931.
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(-8.7818 + (m_Patient.getHeigth() * 0.0844) - (m_Patient.getAge() * 0.0298));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.050168));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6384);
                    }
                }
                // Same equation, offset and divisor as 25–69, so male values keep falling at
                // 0.0298 per year past 70. This band's upper bound is inclusive (<= 99), while
                // every other band's upper bound is exclusive.
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-8.7818 + (m_Patient.getHeigth() * 0.0844) - (m_Patient.getAge() * 0.0298));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.050168));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6384);
                    }
                }
                // Without this break, the male case would fall through into the female case. For
                // an 11-year-old boy, for example, the female 11–19 branch would then run too and
                // overwrite his results.
                break;
            }
            case Patient.GENDER_FEMALE:{
                // Female bands split one year earlier than male ones. An 11-year-old girl uses the
                // adolescent equation here, while an 11-year-old boy still uses the child equation
                // above.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){   // 0 a 10 años
                    m_SpiroParam.setPredictedValue(-3.7486 + (m_Patient.getHeigth() * 0.0430));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.613256));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.3728);
                    }
                }
                // Example: height 155 and age 14 give −4.4470 + 6.448 + 0.9786 = 2.9796
                // uncorrected, with a limit of about 2.1615. The offset 0.8180585 is 1.645 ×
                // 0.4973.
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){   // 11 a 19 años
                    m_SpiroParam.setPredictedValue(-4.4470 + (m_Patient.getHeigth() * 0.0416) + (m_Patient.getAge() * 0.0699));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.8180585));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4973);
                    }
                }
                // Example: height 165 and age 30 give −3.1947 + 7.326 − 0.507 = 3.6243
                // uncorrected, with a limit near 2.8296. A measured 3.0 scores (3.0 − 3.6243) /
                // 0.4831 ≈ −1.292.
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){   // 20 a 69 años
                    m_SpiroParam.setPredictedValue(-3.1947 + (m_Patient.getHeigth() * 0.0444) - (m_Patient.getAge() * 0.0169));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.7946995));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4831);
                    }
                }
                // Unlike the male side, women from 70 get their own coefficients. Height 160 and
                // age 75 give −0.1889 + 5.008 − 2.22 = 2.5991, with a limit near 1.6540. The
                // offset 0.9450525 is 1.645 × 0.5745.
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){   // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-0.1889 + (m_Patient.getHeigth() * 0.0313) - (m_Patient.getAge() * 0.0296));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.9450525000000001));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5745);
                    }
                }
                break;
            }
        } // Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("FVC");
    }

    /**
     * FEV1 with the same band layout as fVC. fIV1 repeats these equations and constants exactly,
     * and fEV1_FEV6 recomputes the raw FEV1 estimate from literal copies of the same coefficients.
     * eLA hard-codes the male 12–24 and 25–99 equations and all three female equations from 11 up,
     * inverted to solve for age. An edit here reaches none of those copies.
     */
    public void fEV1(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        // 2	FEV1	Volumen espiratorio forzado en un segundo (VEF1)

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                // Example: height 140 gives −2.8142 + 4.872 = 2.0578 uncorrected, with a limit
                // near 1.6081. The offset 0.449743 is 1.645 × 0.2734.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){   // 0 a 11 años
                    m_SpiroParam.setPredictedValue(-2.8142 + (m_Patient.getHeigth() * 0.0348));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.44974299999999995));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.2734);
                    }
                }
                // Example: height 170 and age 16 give −6.1181 + 8.823 + 1.0176 = 3.7225
                // uncorrected, with a limit near 2.9892. eLA uses these same three numbers as
                // literals, so changing one here leaves lung age on the old value.
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){   // 12 a 24 años
                    m_SpiroParam.setPredictedValue(-6.1181 + (m_Patient.getHeigth() * 0.0519) + (m_Patient.getAge() * 0.0636));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.733341));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4458);
                    }
                }
                // Example: height 175 and age 30 give −6.5147 + 11.6375 − 0.876 = 4.2468. The
                // limit is 4.2468 − 0.8621445 ≈ 3.3847, and a measured 3.5 scores (3.5 − 4.2468) /
                // 0.5241 ≈ −1.425, taking the correction as returning the value unchanged.
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(-6.5147 + (m_Patient.getHeigth() * 0.0665) - (m_Patient.getAge() * 0.0292));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.8621445));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5241);
                    }
                }
                // Same equation and constants as 25–69; only the bounds differ, with 99 included.
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-6.5147 + (m_Patient.getHeigth() * 0.0665) - (m_Patient.getAge() * 0.0292));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.8621445));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5241);
                    }
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                // Example: height 130 gives −2.7578 + 4.368 = 1.6102 uncorrected, with a limit
                // near 1.1665. The offset 0.4436565 is 1.645 × 0.2697.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){   // 0 a 10 años
                    m_SpiroParam.setPredictedValue(-2.7578 + (m_Patient.getHeigth() * 0.0336));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.4436565));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.2697);
                    }
                }
                // Example: height 155 and age 14 give −3.7622 + 5.4405 + 0.9716 = 2.6499
                // uncorrected, with a limit near 1.9552.
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){   // 11 a 19 años
                    m_SpiroParam.setPredictedValue(-3.7622 + (m_Patient.getHeigth() * 0.0351) + (m_Patient.getAge() * 0.0694));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.6946835));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4223);
                    }
                }
                // Example: height 165 and age 30 give −1.821 + 5.478 − 0.57 = 3.087, with a limit
                // of about 2.4450 if the correction leaves the value unchanged.
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){   // 20 a 69 años
                    m_SpiroParam.setPredictedValue(-1.8210 + (m_Patient.getHeigth() * 0.0332) - (m_Patient.getAge() * 0.0190));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.6420435));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.3903);
                    }
                }
                // Positive intercept and a small height weight. Height 160 and age 75 give 2.654 +
                // 2.288 − 2.9775 = 1.9645, with a limit near 1.3463. fEV1_FEV6 and eLA carry the
                // same three numbers for this band.
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){   // 70 a 99 años
                    m_SpiroParam.setPredictedValue(2.6540 + (m_Patient.getHeigth() * 0.0143) - (m_Patient.getAge() * 0.0397));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.618191));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.3758);
                    }
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("FEV1");
    }

    /**
     * Peak expiratory flow. Each gender uses one equation for its two younger bands and another
     * for its two older bands: male 0–24 and 25–99, female 0–19 and 20–99. pIF repeats this
     * method's numbers. pEF60 and pIF60 multiply the same equations by 60 and scale the offset and
     * divisor by 60 as well.
     */
    public void pEF(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        // 3	PEF	Pico flujo espiratorio (PFE)
        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                // Unlike FVC, the child band already has an age term. Height 140 and age 10 give
                // −8.06 + 10.92 + 1.66 = 4.52, with a limit near 1.8008. The offset 2.719185 is
                // 1.645 × 1.653.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){   // 0 a 11 años
                    m_SpiroParam.setPredictedValue(-8.0600 + (m_Patient.getHeigth() * 0.0780) + (m_Patient.getAge() * 0.1660));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 2.719185));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.653);
                    }
                }
                // Same equation, offset and divisor as 0–11, so crossing age 12 changes nothing
                // for boys here. The split only matters to keep the band edges aligned with the
                // other methods.
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){   // 12 a 24 años
                    m_SpiroParam.setPredictedValue(-8.0600 + (m_Patient.getHeigth() * 0.0780) + (m_Patient.getAge() * 0.1660));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 2.719185));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.653);
                    }
                }
                // Example: height 175 and age 30 give −5.993 + 16.45 − 1.05 = 9.407, with a limit
                // of about 5.9887 uncorrected. The offset 3.41831 is 1.645 × 2.078.
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(-5.9930 + (m_Patient.getHeigth() * 0.0940) - (m_Patient.getAge() * 0.0350));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 3.41831));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/2.078);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-5.9930 + (m_Patient.getHeigth() * 0.0940) - (m_Patient.getAge() * 0.0350));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 3.41831));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/2.078);
                    }
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                // Example: height 130 and age 9 give −3.916 + 6.37 + 1.413 = 3.867, with a limit
                // near 1.6643. The offset 2.202655 is 1.645 × 1.339.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){   // 0 a 10 años
                    m_SpiroParam.setPredictedValue(-3.9160 + (m_Patient.getHeigth() * 0.0490) + (m_Patient.getAge() * 0.1570));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 2.202655));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.339);
                    }
                }
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){   // 11 a 19 años
                    m_SpiroParam.setPredictedValue(-3.9160 + (m_Patient.getHeigth() * 0.0490) + (m_Patient.getAge() * 0.1570));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 2.202655));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.339);
                    }
                }
                // From 20 the age coefficient turns negative while the 0.049 height weight stays
                // the same. Height 165 and age 30 give −0.735 + 8.085 − 0.75 = 6.6, with a limit
                // near 3.9598.
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){   // 20 a 69 años
                    m_SpiroParam.setPredictedValue(-0.7350 + (m_Patient.getHeigth() * 0.0490) - (m_Patient.getAge() * 0.0250));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 2.640225));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.605);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){   // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-0.7350 + (m_Patient.getHeigth() * 0.0490) - (m_Patient.getAge() * 0.0250));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 2.640225));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.605);
                    }
                }
                break;
            }
        } // Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("PEF");
    }

    /**
     * Flow at 75% of FVC. The female 11–19 band is the only equation in the class with a squared
     * age term, and the female 70–99 band ignores height entirely. The male 70–99 band repeats
     * 25–69.
     */
    public void fEF75(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        // 4	FEF75	Flujo espiratorio a un 75% de la FVC
        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                // Height only: 140 gives −1.0149 + 2.394 = 1.3791, with a limit of about 0.5505.
                // The offset 0.8285865 is 1.645 × 0.5037, so a height below roughly 108 gives a
                // negative limit before correction.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){   // 0 a 11 años
                    m_SpiroParam.setPredictedValue(-1.0149 + (m_Patient.getHeigth() * 0.0171));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.8285865000000001));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5037);
                    }
                }
                // Age lowers the value slightly here. Height 170 and age 16 give −4.2421 + 6.749 −
                // 0.0912 = 2.4157, with a limit near 1.1736.
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){   // 12 a 24 años
                    m_SpiroParam.setPredictedValue(-4.2421 + (m_Patient.getHeigth() * 0.0397) - (m_Patient.getAge() * 0.0057));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.2421395));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.7551);
                    }
                }
                // Example: height 175 and age 30 give −2.4827 + 5.425 − 0.69 = 2.2523, with a
                // limit near 1.1145. The offset 1.1378465 is 1.645 × 0.6917.
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(-2.4827 + (m_Patient.getHeigth() * 0.0310) - (m_Patient.getAge() * 0.0230));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.1378465));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6917);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-2.4827 + (m_Patient.getHeigth() * 0.0310) - (m_Patient.getAge() * 0.0230));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.1378465));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6917);
                    }
                }
                break;


            }
            case Patient.GENDER_FEMALE:
            {
                // Example: height 130 gives −0.1657 + 1.417 = 1.2513, with a limit near 0.4290.
                // The offset 0.8223355 is 1.645 × 0.4999.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){   // 0 a 10 años
                    m_SpiroParam.setPredictedValue(-0.1657 + (m_Patient.getHeigth() * 0.0109));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.8223355));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4999);
                    }
                }
                // Quadratic in age through Math.pow(age, 2). Height 160 and age 15 give −4.4009 +
                // 3.888 + 4.3845 − 1.6875 ≈ 2.1841, with a limit near 0.9994. The age part keeps
                // rising until about 19.5 (0.2923 / 0.015), just past this band.
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){   // 11 a 19 años
                    m_SpiroParam.setPredictedValue(-4.4009 + (m_Patient.getHeigth()  *0.0243) + (m_Patient.getAge() * 0.2923) - (Math.pow(m_Patient.getAge(), 2)* 0.0075));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.184729));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.7202);
                    }
                }
                // Example: height 165 and age 30 give −0.1822 + 2.871 − 0.762 = 1.9268, with a
                // limit near 0.8391.
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){   // 20 a 69 años
                    m_SpiroParam.setPredictedValue(-0.1822 + (m_Patient.getHeigth() * 0.0174) - (m_Patient.getAge() * 0.0254));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.087674));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6612);
                    }
                }
                // Depends on age alone: age 80 gives 1.889 − 1.376 = 0.513, with a limit near
                // 0.1167. The raw estimate would reach zero near age 110 (1.889 / 0.0172), past
                // the 99 cap.
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){   // 70 a 99 años
                    m_SpiroParam.setPredictedValue(1.889 - (m_Patient.getAge() * 0.0172));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.39628050000000004));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.2409);
                    }
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("FEF75");
    }

    /**
     * Mid-expiratory flow, laid out like fEF75. The female 70–99 band again depends only on age,
     * and the male 70–99 band repeats 25–69. Each branch that sets a limit uses an offset of 1.645
     * times its z-score divisor.
     */
    public void fEF2575(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        // 5	FEF2575	Flujo espiratorio maximo entre el 25% y 75 % de la FVC
        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                // Example: height 140 gives −2.3197 + 4.732 = 2.4123, with a limit near 1.3820.
                // The offset 1.0302635 is 1.645 × 0.6263.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){   // 0 a 11 años
                    m_SpiroParam.setPredictedValue(-2.3197 + (m_Patient.getHeigth() * 0.0338));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.0302635));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6263);
                    }
                }
                // Example: height 170 and age 16 give −6.199 + 9.163 + 1.1984 = 4.1624, with a
                // limit near 2.5403.
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){   // 12 a 24 años
                    m_SpiroParam.setPredictedValue(-6.1990 + (m_Patient.getHeigth() * 0.0539) + (m_Patient.getAge() * 0.0749));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.6221345));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.9861);
                    }
                }
                // Example: height 175 and age 30 give −4.5175 + 10.1325 − 1.089 = 4.526, with a
                // limit of about 2.7453 uncorrected.
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(-4.5175 + (m_Patient.getHeigth() * 0.0579) - (m_Patient.getAge() * 0.0363));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.7807125000000001));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.0825);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-4.5175 + (m_Patient.getHeigth() * 0.0579) - (m_Patient.getAge() * 0.0363));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.7807125000000001));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.0825);
                    }
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                // Example: height 130 gives −0.8119 + 2.86 = 2.0481, with a limit near 0.9677.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11) { // 0 a 10 años
                    m_SpiroParam.setPredictedValue(-0.8119 + (m_Patient.getHeigth() * 0.0220));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.0804360000000002));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6568);
                    }
                }
                // Example: height 155 and age 14 give −2.8007 + 4.3245 + 1.785 = 3.3088, with a
                // limit near 1.8854.
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20) { // 11 a 19 años
                    m_SpiroParam.setPredictedValue(-2.8007 + (m_Patient.getHeigth() * 0.0279) + (m_Patient.getAge() * 0.1275));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.4234185));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.8653);
                    }
                }
                // Example: height 165 and age 30 give −0.4057 + 4.95 − 0.927 = 3.6173, with a
                // limit near 2.2126.
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70) { // 20 a 69 años
                    m_SpiroParam.setPredictedValue(-0.4057 + (m_Patient.getHeigth() * 0.0300) - (m_Patient.getAge() * 0.0309));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.4046655));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.8539);
                    }
                }
                // Height is not used. Age 80 gives 6.371 − 4.92 = 1.451, with a limit near 0.2650.
                // The offset 1.186045 is 1.645 × 0.721.
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99) {  // 70 a 99 años
                    m_SpiroParam.setPredictedValue(6.3710 - (m_Patient.getAge() * 0.0615));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.186045));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.7210);
                    }
                }
                break;
            }
        } // Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("FEF2575");
    }

     /**
      * Predicts the FEV1/FVC ratio directly as a percentage from its own equations; it does not
      * divide the fEV1 and fVC predictions. fIV1_FIVC and fEV1_VC use the same equations and
      * constants. Limits and z-scores are in percentage points; for example, the male 25–99 offset
      * 10.1711995 is 1.645 × 6.1831.
      */
     public void fEV1_FVC(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        //10	FEV1/FVC	Porcentaje del volumen espirado en el primer segundo de una espiración forzada
        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                // Height and age both lower the ratio. Height 140 and age 10 give 102.96 − 12.068
                // − 1.08 = 89.812, with a limit near 79.1708. Boys 0–24 share this equation and
                // its constants.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){   // 0 a 11 años
                    m_SpiroParam.setPredictedValue(102.960 - (0.0862 * m_Patient.getHeigth()) - (0.1080 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 10.641176));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.4688);
                    }
                }
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){   // 12 a 24 años
                    m_SpiroParam.setPredictedValue(102.960 - (0.0862 * m_Patient.getHeigth()) - (0.1080 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 10.641176));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.4688);
                    }
                }
                // Example: height 175 and age 30 give 108.806 − 21.0175 − 3.759 = 84.0295, with a
                // limit of about 73.8583 uncorrected.
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(108.806 - (0.1201 * m_Patient.getHeigth()) - (0.1253 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 10.1711995));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.1831);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(108.806 - (0.1201 * m_Patient.getHeigth()) - (0.1253 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 10.1711995));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.1831);
                    }
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                // For girls 0–19, age raises the ratio (+0.98022 per year) while height lowers it.
                // Height 150 and age 15 give 126.444 − 48.42 + 14.7033 ≈ 92.73, with a limit near
                // 81.36.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){   // 0 a 10 años
                    m_SpiroParam.setPredictedValue(126.444 - (0.3228 * m_Patient.getHeigth()) + (0.98022 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 11.368924));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.9112);
                    }
                }
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){   // 11 a 19 años
                    m_SpiroParam.setPredictedValue(126.444 - (0.3228 * m_Patient.getHeigth()) + (0.98022 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 11.368924));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.9112);
                    }
                }
                // Example: height 165 and age 30 give 130.953 − 39.57855 − 5.973 ≈ 85.40, with a
                // limit near 73.81.
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){   // 20 a 69 años
                    m_SpiroParam.setPredictedValue(130.953 - (0.23987 * m_Patient.getHeigth()) - (0.1991 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 11.594618));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/7.0484);
                    }
                }
                // This band has its own equation from 70, but its offset 11.594618 and divisor
                // 7.0484 are those of 20–69. Height 160 and age 75 give 114.715 − 27.056 − 9.78675
                // ≈ 77.87, with a limit near 66.28.
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){   // 70 a 99 años
                    m_SpiroParam.setPredictedValue(114.715 - (0.1691 * m_Patient.getHeigth()) - (0.13049 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 11.594618));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/7.0484);
                    }
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("FEV1/FVC");
    }

    /**
     * FEV6 uses the fVC equations, offsets and divisors band for band. Its raw estimate, limit
     * offset and z-score divisor therefore match fVC's for the same patient; only the stored name
     * differs.
     */
    public void fEV6(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
         //11	FEV6	Volumen espiratorio forzado en 6 segundos

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                // Height 140 gives the same raw 2.3504 as fVC's child band.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){  // 0 a 11 años
                    m_SpiroParam.setPredictedValue(-3.3756 + (m_Patient.getHeigth() * 0.0409));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.580685));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.353);
                    }
                }
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){  // 12 a 24 años
                    m_SpiroParam.setPredictedValue(-6.8865 + (m_Patient.getHeigth() * 0.0590) + (m_Patient.getAge() * 0.0739));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.774466));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4708);
                    }
                }
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(-8.7818 + (m_Patient.getHeigth() * 0.0844) - (m_Patient.getAge() * 0.0298));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.050168));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6384);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-8.7818 + (m_Patient.getHeigth() * 0.0844) - (m_Patient.getAge() * 0.0298));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.050168));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6384);
                    }
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                    m_SpiroParam.setPredictedValue(-3.7486 + (m_Patient.getHeigth() * 0.0430));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.613256));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.3728);
                    }
                }
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue(-4.4470 + (m_Patient.getHeigth() * 0.0416) + (m_Patient.getAge() * 0.0699));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.8180585));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4973);
                    }
                }
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue(-3.1947 + (m_Patient.getHeigth() * 0.0444) - (m_Patient.getAge() * 0.0169));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.7946995));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4831);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-0.1889 + (m_Patient.getHeigth() * 0.0313) - (m_Patient.getAge() * 0.0296));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.9450525000000001));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5745);
                    }
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("FEV6");
    }

    /**
     * FEV3 writes its terms as age, height, then constant. Boys share one equation for 0–24 and
     * another for 25–99. The female 0–10 band is the fVC child equation scaled to 95%, and the
     * female 70–99 band is the 20–69 equation with its terms reordered. fEV3_FVC builds its
     * numerators from this method's equations.
     */
    public void fEV3(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
         //12	FEV3	Volumen espiratorio forzado en 3 segundos

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                // Example: age 10 and height 140 give 0.66 + 7.2758 − 5.531 = 2.4048, with a limit
                // near 1.4359. The offset 0.968905 is 1.645 × 0.589.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){  // 0 a 11 años
                    m_SpiroParam.setPredictedValue((m_Patient.getAge() * 0.066) + (m_Patient.getHeigth() * 0.05197) - 5.531);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.9689049999999999));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5890);
                    }
                }
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){  // 12 a 24 años
                    m_SpiroParam.setPredictedValue((m_Patient.getAge() * 0.066) + (m_Patient.getHeigth() * 0.05197) - 5.531);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.9689049999999999));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5890);
                    }
                }
                // Age enters through the negative factor -0.0310. Age 30 and height 175 give −0.93
                // + 11.02325 − 5.245 = 4.84825, with a limit near 3.9024.
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue((m_Patient.getAge() * -0.0310) + (m_Patient.getHeigth() * 0.06299) - 5.245);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.9458749999999999));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5750);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue((m_Patient.getAge() * -0.0310) + (m_Patient.getHeigth() * 0.06299) - 5.245);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.9458749999999999));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5750);
                    }
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                // The bracketed term is a double because 0.043 is a double literal, so * 95 / 100
                // scales it to 95% with no integer truncation. Height 130 gives (5.59 − 3.7486) ×
                // 0.95 ≈ 1.7493, with a limit near 0.9104.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){  // 0 a 10 años
                    m_SpiroParam.setPredictedValue(((m_Patient.getHeigth() * 0.043) + (-3.7486)) * 95 / 100);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.8389500));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.510);
                    }
                }
                // Shares the offset 0.83895 and divisor 0.510 with the 0–10 band. Age 14 and
                // height 155 give 1.204 + 5.115 − 3.417 = 2.902, with a limit near 2.0631.
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue((m_Patient.getAge() * 0.086) + (m_Patient.getHeigth() * 0.033) - 3.417);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.8389500));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.510);
                    }
                }
                // Example: age 30 and height 165 give −0.69 + 5.775 − 1.633 = 3.452, with a limit
                // near 2.6361. The offset 0.81592 is 1.645 × 0.496.
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue((m_Patient.getAge() * -0.023) + (m_Patient.getHeigth() * 0.035) - 1.633);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.815920));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.496);
                    }
                }
                // Same three terms as 20–69 in a different order, so a given age and height
                // produce the same value.
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue((m_Patient.getHeigth() * 0.035) - 1.633 - (m_Patient.getAge() * 0.023));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.815920));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.496);
                    }
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("FEV3");
    }

     /**
      * Builds the ratio from the raw FEV1 equation (as in fEV1) over the raw FVC equation (as in
      * fVC and fEV6) for the band. Each part goes through globalApp.round(x, 2) before the
      * division and the result is multiplied by 100. The correction runs once, on the ratio, not
      * on each part. No limit or z-score is set, so earlier ones stay on the object.
      */
     public void fEV1_FEV6(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
         //13	FEV1/FEV6	Cociente en porcentaje de FEV1 y FEV6, cada uno redondeado a 2 decimales

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                // Rounding happens before the division, so the ratio can differ slightly from
                // dividing unrounded estimates. Boys 0–11 at height 140: 2.0578 and 2.3504 round
                // to 2.06 and 2.35, giving 206 / 2.35 ≈ 87.66.
                if  (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){ // 0 a 11 años
                    m_SpiroParam.setPredictedValue(
                            (this.globalApp.round(-2.8142 + (m_Patient.getHeigth() * 0.0348),2)*100)
                                    /this.globalApp.round(-3.3756 + (m_Patient.getHeigth() * 0.0409),2));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                if  (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                    m_SpiroParam.setPredictedValue(
                            (this.globalApp.round(-6.1181 + (m_Patient.getHeigth() * 0.0519) + (m_Patient.getAge() * 0.0636),2)*100)
                                    /this.globalApp.round(-6.8865 + (m_Patient.getHeigth() * 0.0590) + (m_Patient.getAge() * 0.0739),2));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // Example: age 30 and height 175. The estimates 4.2468 and 5.0942, rounded to two
                // decimals, become 4.25 and 5.09, and 425 / 5.09 ≈ 83.50 before correction.
                if  (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){ // 25 a 69 años
                    m_SpiroParam.setPredictedValue(
                            (this.globalApp.round(-6.5147 + (m_Patient.getHeigth() * 0.0665) - (m_Patient.getAge() * 0.0292),2)*100)
                                    /this.globalApp.round(-8.7818 + (m_Patient.getHeigth() * 0.0844) - (m_Patient.getAge() * 0.0298),2));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // Same expression as 25–69, matching fEV1 and fVC, which also keep their male
                // 25–69 equations above 70.
                if  (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(
                            (this.globalApp.round(-6.5147 + (m_Patient.getHeigth() * 0.0665) - (m_Patient.getAge() * 0.0292),2)*100)
                                    /this.globalApp.round(-8.7818 + (m_Patient.getHeigth() * 0.0844) - (m_Patient.getAge() * 0.0298),2));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                // Pairs the female child equations of fEV1 and fVC. Height 130 gives 1.6102 and
                // 1.8414, rounded to 1.61 and 1.84, for a ratio of about 87.50.
                if  (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                    m_SpiroParam.setPredictedValue(
                            (this.globalApp.round(-2.7578 + (m_Patient.getHeigth() * 0.0336),2)*100)
                                    /this.globalApp.round(-3.7486 + (m_Patient.getHeigth() * 0.0430),2));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                if  (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue(
                            (this.globalApp.round(-3.7622 + (m_Patient.getHeigth() * 0.0351) + (m_Patient.getAge() * 0.0694),2)*100)
                                    /this.globalApp.round(-4.4470 + (m_Patient.getHeigth() * 0.0416) + (m_Patient.getAge() * 0.0699),2));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                if  (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue(
                            (this.globalApp.round(-1.8210 + (m_Patient.getHeigth() * 0.0332) - (m_Patient.getAge() * 0.0190),2)*100)
                                    /this.globalApp.round(-3.1947 + (m_Patient.getHeigth() * 0.0444) - (m_Patient.getAge() * 0.0169),2));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // Uses the female 70–99 equations of fEV1 and fVC. Height 160 and age 75 give
                // 1.9645 and 2.5991, rounded to 1.96 and 2.60, for a ratio of about 75.38.
                if  (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(
                            (this.globalApp.round(2.6540 + (m_Patient.getHeigth() * 0.0143) - (m_Patient.getAge() * 0.0397),2)*100)
                                    /this.globalApp.round(-0.1889 + (m_Patient.getHeigth() * 0.0313) - (m_Patient.getAge() * 0.0296),2));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("FEV1/FEV6");
    }

     /**
      * Flow at 25% of FVC. The male 0–11 branch sets only the predicted value, so in that band the
      * limit and z-score keep whatever the object held before. The girls' 0–10 and 11–19 bands
      * share one equation and constants. The female 20–99 bands use the same offset and divisor
      * (2.51685 and 1.53) as the male 12–24 band.
      */
     public void fEF25(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
         //14	FEF25	Flujo espiratorio a un 25% de la FVC

         switch (m_Patient.getGender()){
             case Patient.GENDER_MALE:
             {
                 // Height only: 140 gives −6.822 + 10.9354 = 4.1134 before correction, and no
                 // limit or z-score follows.
                 if  (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){ // 0 a 11 años
                     m_SpiroParam.setPredictedValue(-6.8220 + (m_Patient.getHeigth() * 0.07811));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));

                 }
                 // Example: height 170 and age 16 give −7.054 + 11.9 + 2.352 = 7.198, with a limit
                 // near 4.6812. The offset 2.51685 is 1.645 × 1.53.
                 if  (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                     m_SpiroParam.setPredictedValue(-7.0540 + (m_Patient.getHeigth() * 0.0700) + (m_Patient.getAge() * 0.1470));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue()- 2.5168500000000003));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.5300);
                     }
                 }
                 // Example: height 175 and age 30 give −5.618 + 15.4 − 1.05 = 8.732, with a limit
                 // near 5.4223. The offset 3.30974 is 1.645 × 2.012.
                 if  (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){ // 25 a 69 años
                     m_SpiroParam.setPredictedValue(-5.6180 + (m_Patient.getHeigth() * 0.0880) - (m_Patient.getAge() * 0.03500));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue()- 3.3097400));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/2.0120);
                     }
                 }
                 if  (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                     m_SpiroParam.setPredictedValue(-5.6180 + (m_Patient.getHeigth() * 0.0880) - (m_Patient.getAge() * 0.03500));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue()- 3.3097400));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/2.0120);
                     }
                 }
                 break;
             }
             case Patient.GENDER_FEMALE:
             {
                 // Example: height 130 and age 9 give −3.365 + 5.72 + 1.296 = 3.651, with a limit
                 // near 1.5290. The offset 2.12205 is 1.645 × 1.29.
                 if  (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                     m_SpiroParam.setPredictedValue(-3.3650 + (m_Patient.getHeigth() * 0.0440) + (m_Patient.getAge() * 0.1440));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue()- 2.1220500));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.2900);
                     }
                 }
                 if  (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                     m_SpiroParam.setPredictedValue(-3.3650 + (m_Patient.getHeigth() * 0.0440) + (m_Patient.getAge() * 0.1440));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue()- 2.1220500));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.2900);
                     }
                 }
                 // Example: height 165 and age 30 give −0.132 + 7.095 − 0.75 = 6.213, with a limit
                 // near 3.6962.
                 if  (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                     m_SpiroParam.setPredictedValue(-0.1320 + (m_Patient.getHeigth() * 0.0430) - (m_Patient.getAge() * 0.02500));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue()- 2.5168500000000003));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.5300);
                     }
                 }
                 if  (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                     m_SpiroParam.setPredictedValue(-0.1320 + (m_Patient.getHeigth() * 0.0430) - (m_Patient.getAge() * 0.02500));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue()- 2.5168500000000003));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.5300);
                     }
                 }
                 break;
             }
         }// Este es el fin del switch para el Genero
         //Setea el Nombre
         m_SpiroParam.setParameterName("FEF25");

     }

     /**
      * Flow at 50% of FVC. The female 0–10 band uses age alone, and the female 70–99 band combines
      * a positive intercept with a steep age term. The male 70–99 band repeats 25–69.
      */
     public void fEF50(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
         //15	FEF50	Flujo espiratorio a un 50% de la FVC
         switch (m_Patient.getGender()){
             case Patient.GENDER_MALE:
             {
                 // Example: height 140 gives −2.5454 + 5.292 = 2.7466, with a limit near 1.6711.
                 // The offset 1.075501 is 1.645 × 0.6538.
                 if  (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){ // 0 a 11 años
                     m_SpiroParam.setPredictedValue(-2.5454 + (m_Patient.getHeigth() * 0.0378));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.0755010));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6538);
                     }
                 }
                 // Example: height 170 and age 16 give −6.3851 + 9.231 + 1.84 = 4.6859, with a
                 // limit near 2.8442.
                 if  (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                     m_SpiroParam.setPredictedValue(-6.3851 + (m_Patient.getHeigth() * 0.0543) + (m_Patient.getAge() * 0.1150));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.8417420));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.1196);
                     }
                 }
                 // Example: height 175 and age 30 give −5.5409 + 11.97 − 1.098 = 5.3311, with a
                 // limit near 3.2066.
                 if  (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){ // 25 a 69 años
                     m_SpiroParam.setPredictedValue(-5.5409 + (m_Patient.getHeigth() * 0.0684) - (m_Patient.getAge() * 0.0366));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 2.1245175));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.2915);
                     }
                 }
                 if  (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                     m_SpiroParam.setPredictedValue(-5.5409 + (m_Patient.getHeigth() * 0.0684) - (m_Patient.getAge() * 0.0366));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 2.1245175));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.2915);
                     }
                 }
                 break;
             }
             case Patient.GENDER_FEMALE:
             {
                 // Height is ignored here. Age 8 gives 0.7362 + 1.4768 = 2.213, with a limit near
                 // 1.1127, and age 0 gives 0.7362, whose limit is negative.
                 if  (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                     m_SpiroParam.setPredictedValue(0.7362 + (m_Patient.getAge() * 0.1846));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.1003405000000002));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6689);
                     }
                 }
                 // Example: height 155 and age 14 give −2.304 + 4.464 + 1.5554 = 3.7154, with a
                 // limit near 2.1387.
                 if  (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20) { // 11 a 19 años
                     m_SpiroParam.setPredictedValue(-2.3040 + (m_Patient.getHeigth() * 0.0288) + (m_Patient.getAge() * 0.1111));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.5767325));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.9585);
                     }
                 }
                 // Example: height 165 and age 30 give −0.4371 + 5.2965 − 0.72 = 4.1394, with a
                 // limit near 2.5309.
                 if  (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70) { // 20 a 69 años
                     m_SpiroParam.setPredictedValue(-0.4371 + (m_Patient.getHeigth() * 0.0321) - (m_Patient.getAge() * 0.0240));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.6084810));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.9778);
                     }
                 }
                 // Example: height 160 and age 75 give 1.888 + 6.24 − 5.6625 = 2.4655, with a
                 // limit near 1.2204. The offset 1.2451005 is 1.645 × 0.7569.
                 if  (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99) { // 70 a 99 años
                     m_SpiroParam.setPredictedValue((m_Patient.getHeigth() * 0.0118) + 6.2400 - (m_Patient.getAge() * 0.07550));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.2451005));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.7569);
                     }
                 }
                 break;
             }
         }// Este es el fin del switch para el Genero
         //Setea el Nombre
         m_SpiroParam.setParameterName("FEF50");

     }

     /**
      * Inspiratory vital capacity is predicted with the fVC equations and constants. Some products
      * are written factor-first, which does not change a double result, so raw values match fVC's
      * for the same patient.
      */
     public void fIVC(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
         //17 FIVC Capacidad vital inspiratoria forzada

         switch (m_Patient.getGender()){
             case Patient.GENDER_MALE:
             {
                 if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){  // 0 a 11 años
                     m_SpiroParam.setPredictedValue(-3.3756 + (0.0409 * m_Patient.getHeigth()));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.580685));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.353);
                     }
                 }
                 if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){  // 12 a 24 años
                     m_SpiroParam.setPredictedValue(-6.8865 + (m_Patient.getHeigth() * 0.0590) + (0.0739 * m_Patient.getAge()));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.774466));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4708);
                     }
                 }
                 if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                     m_SpiroParam.setPredictedValue(-8.7818 + (0.0844 * m_Patient.getHeigth()) - (0.0298 * m_Patient.getAge()));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.050168));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6384);
                     }
                 }
                 if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                     m_SpiroParam.setPredictedValue(-8.7818 + (0.0844 * m_Patient.getHeigth()) - (0.0298 * m_Patient.getAge()));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.050168));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6384);
                     }
                 }
                 break;
             }
             case Patient.GENDER_FEMALE:
             {
                 if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){  // 0 a 10 años
                     m_SpiroParam.setPredictedValue(-3.7486 + (m_Patient.getHeigth() * 0.0430));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.613256));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.3728);
                     }
                 }
                 if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                     m_SpiroParam.setPredictedValue(-4.4470 + (m_Patient.getHeigth() * 0.0416) + (m_Patient.getAge() * 0.0699));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.8180585));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4973);
                     }
                 }
                 if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                     m_SpiroParam.setPredictedValue(-3.1947 + (m_Patient.getHeigth() * 0.0444) - (m_Patient.getAge() * 0.0169));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.7946995));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4831);
                     }
                 }
                 if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                     m_SpiroParam.setPredictedValue(-0.1889 + (0.0313 * m_Patient.getHeigth()) - (0.0296 * m_Patient.getAge()));
                     m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                     m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.9450525000000001));
                     if(m_SpiroParam.getMeasuredValue()> 0f){
                         m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5745);
                     }
                 }
                 break;
             }
         }// Este es el fin del switch para el Genero
         //Setea el Nombre
         m_SpiroParam.setParameterName("FIVC");

     }

     /**
      * Same equations, offsets and divisors as fEV1, with the factor written first in several
      * products; the result is stored under the name FIV1.
      */
     public void fIV1(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
         //18 FIV1 Volumen inspiratorio forzado en 1 segundo

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){   // 0 a 11 años
                    m_SpiroParam.setPredictedValue(-2.8142 + (0.0348 * m_Patient.getHeigth()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.44974299999999995));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.2734);
                    }
                }
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){   // 12 a 24 años
                    m_SpiroParam.setPredictedValue(-6.1181 + (0.0519 * m_Patient.getHeigth()) + (0.0636 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.733341));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4458);
                    }
                }
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(-6.5147 + (0.0665 * m_Patient.getHeigth()) - (0.0292 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.8621445));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5241);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-6.5147 + (0.0665 * m_Patient.getHeigth()) - (0.0292 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.8621445));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5241);
                    }
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){  // 0 a 10 años
                    m_SpiroParam.setPredictedValue(-2.7578 + (m_Patient.getHeigth() * 0.0336));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.4436565));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.2697);
                    }
                }
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue(-3.7622 + (m_Patient.getHeigth() * 0.0351) + (m_Patient.getAge() * 0.0694));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.6946835));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4223);
                    }
                }
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue(-1.8210 + (m_Patient.getHeigth() * 0.0332) - (m_Patient.getAge() * 0.0190));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.6420435));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.3903);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(2.6540 + (0.0143 * m_Patient.getHeigth()) - (0.0397 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue()- 0.618191));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.3758);
                    }
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("FIV1");
     }


    /**
     * Uses the fEV1_FVC percentage equations and constants band for band, rather than dividing the
     * fIV1 and fIVC predictions.
     */
    public void fIV1_FIVC(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        //19	FIV1/FIVC	Porcentaje de FIV1 sobre FIVC

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                if  (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){ // 0 a 11 años
                    m_SpiroParam.setPredictedValue(102.960 - (m_Patient.getHeigth() * 0.0862) - (m_Patient.getAge() * 0.108));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 10.641176));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.4688);
                    }
                }
                if  (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                    m_SpiroParam.setPredictedValue(102.960 - (m_Patient.getHeigth() * 0.0862) - (m_Patient.getAge() * 0.108));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 10.641176));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.4688);
                    }
                }
                if  (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){ // 25 a 69 años
                    m_SpiroParam.setPredictedValue(108.806 - (m_Patient.getHeigth() * 0.1201) - (m_Patient.getAge() * 0.1253));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 10.1711995));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.1831);
                    }
                }
                if  (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(108.806 - (m_Patient.getHeigth() * 0.1201) - (m_Patient.getAge() * 0.1253));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 10.1711995));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.1831);
                    }
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                if  (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                    m_SpiroParam.setPredictedValue(126.444 - (m_Patient.getHeigth() * 0.3228) + (m_Patient.getAge() * 0.98022));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 11.368924));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.9112);
                    }
                }
                if  (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue(126.444 - (m_Patient.getHeigth() * 0.3228) + (m_Patient.getAge() * 0.98022));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 11.368924));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.9112);
                    }
                }
                if  (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue(130.953 - (m_Patient.getHeigth() * 0.23987) - (m_Patient.getAge() * 0.1991));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 11.594618));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/7.0484);
                    }
                }
                if  (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(114.715 - (m_Patient.getHeigth() * 0.1691) - (m_Patient.getAge() * 0.13049));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 11.594618));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/7.0484);
                    }
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("FIV1/FIVC");
    }

    /**
     * Peak inspiratory flow gets the pEF equations and constants. Divisors such as 1.6530 and
     * offsets such as 2.2026550 carry trailing zeros but equal pEF's values.
     */
    public void pIF(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
         // 20	PIF	Pico flujo inspiratorio

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                if  (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){ // 0 a 11 años
                    m_SpiroParam.setPredictedValue(-8.0600 + (m_Patient.getHeigth() * 0.0780) + (m_Patient.getAge() * 0.1660));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 2.719185));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.6530);
                    }
                }
                if  (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                    m_SpiroParam.setPredictedValue(-8.0600 + (m_Patient.getHeigth() * 0.0780) + (m_Patient.getAge() * 0.1660));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 2.719185));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.6530);
                    }
                }
                if  (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){ // 25 a 69 años
                    m_SpiroParam.setPredictedValue(-5.9930 + (m_Patient.getHeigth() * 0.0940) - (m_Patient.getAge() * 0.0350));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 3.41831));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/2.0780);
                    }
                }
                if  (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-5.9930 + (m_Patient.getHeigth() * 0.0940) - (m_Patient.getAge() * 0.0350));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 3.41831));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/2.0780);
                    }
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                if  (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                    m_SpiroParam.setPredictedValue(-3.9160 + (m_Patient.getHeigth() * 0.0490) + (m_Patient.getAge() * 0.1570));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 2.2026550));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.3390);
                    }
                }
                if  (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue(-3.9160 + (m_Patient.getHeigth() * 0.0490) + (m_Patient.getAge() * 0.1570));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 2.2026550));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.3390);
                    }
                }
                if  (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue(-0.7350 + (m_Patient.getHeigth() * 0.0490) - (m_Patient.getAge() * 0.0250));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 2.6402250));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.6050);
                    }
                }
                if  (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-0.7350 + (m_Patient.getHeigth() * 0.0490) - (m_Patient.getAge() * 0.0250));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 2.6402250));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/1.6050);
                    }
                }

                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("PIF");
     }


    /**
     * Same percentage equations, offsets and divisors as fEV1_FVC; only the stored name differs.
     */
    public void fEV1_VC(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        //21	FEV1/VC	Porcentaje de FEV1 sobre la capacidad vital

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                if  (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){ // 0 a 11 años
                    m_SpiroParam.setPredictedValue(102.960 - (m_Patient.getHeigth() * 0.0862) - (m_Patient.getAge() * 0.108));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 10.641176));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.4688);
                    }
                }
                if  (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                    m_SpiroParam.setPredictedValue(102.960 - (m_Patient.getHeigth() * 0.0862) - (m_Patient.getAge() * 0.108));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 10.641176));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.4688);
                    }
                }
                if  (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){ // 25 a 69 años
                    m_SpiroParam.setPredictedValue(108.806 - (m_Patient.getHeigth() * 0.1201) - (m_Patient.getAge() * 0.1253));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 10.1711995));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.1831);
                    }
                }
                if  (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(108.806 - (m_Patient.getHeigth() * 0.1201) - (m_Patient.getAge() * 0.1253));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 10.1711995));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.1831);
                    }
                }

                break;
            }
            case Patient.GENDER_FEMALE:
            {
                if  (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                    m_SpiroParam.setPredictedValue(126.444 - (m_Patient.getHeigth() * 0.3228) + (m_Patient.getAge() * 0.98022));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 11.368924));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.9112);
                    }
                }
                if  (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue(126.444 - (m_Patient.getHeigth() * 0.3228) + (m_Patient.getAge() * 0.98022));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 11.368924));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/6.9112);
                    }
                }
                if  (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue(130.953 - (m_Patient.getHeigth() * 0.23987) - (m_Patient.getAge() * 0.1991));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 11.594618));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/7.0484);
                    }
                }
                if   (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(114.715 - (m_Patient.getHeigth() * 0.1691) - (m_Patient.getAge() * 0.13049));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 11.594618));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/7.0484);
                    }
                }

                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("FEV1/VC");
    }

    /**
     * Divides an FEV3 estimate by an FVC-style estimate and multiplies by 100, with no rounding of
     * the parts and no limit or z-score. The numerators match fEV3 except in the female 0–10 band,
     * which uses the 11–19 FEV3 equation. The denominators match fVC except in the male 25–69 and
     * female 20–69 bands, which use their own coefficients.
     */
    public void fEV3_FVC(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
         //22	FEV3/FVC	Porcentaje de FEV3 sobre la capacidad vital forzada

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                // Example: age 10 and height 140 give 2.4048 / 2.3504 × 100 ≈ 102.31, so the
                // predicted ratio can exceed 100 for small children. The denominator is zero at a
                // height of about 82.5, where double division gives an infinite or NaN result.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){  // 0 a 11 años
                    m_SpiroParam.setPredictedValue(
                            (((m_Patient.getAge() * 0.0660) + (m_Patient.getHeigth() * 0.05197) - 5.5310) /
                            ((m_Patient.getHeigth() * 0.0409) - 3.3756))*100);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // Example: age 16 and height 170 give (1.056 + 8.8349 − 5.531) / 4.3259 × 100 =
                // 4.3599 / 4.3259 × 100 ≈ 100.79.
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){  // 12 a 24 años
                    m_SpiroParam.setPredictedValue(
                            (((m_Patient.getAge() * 0.066) + (m_Patient.getHeigth() * 0.05197) - 5.5310) /
                            ((m_Patient.getHeigth() * 0.059) - 6.8865 + (m_Patient.getAge() * 0.0739)))*100);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // Example: age 30 and height 175 give 4.84825 / (10.5 − 4.65 − 0.642) × 100 =
                // 4.84825 / 5.208 × 100 ≈ 93.09.
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(
                            ((m_Patient.getAge() * -0.031 + (m_Patient.getHeigth() * 0.06299) - 5.2450) /
                            ((m_Patient.getHeigth() * 0.06) - 4.65 - (m_Patient.getAge() * 0.0214)))*100);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // The denominator here is fVC's male 25–99 equation. Age 75 and height 175 give
                // (−2.325 + 11.02325 − 5.245) / (14.77 − 8.7818 − 2.235) × 100 = 3.45325 / 3.7532
                // × 100 ≈ 92.01.
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(((m_Patient.getAge() * -0.0310 + (m_Patient.getHeigth() * 0.06299) - 5.2450) /
                            ((m_Patient.getHeigth() * 0.0844) - 8.7818 - (m_Patient.getAge() * 0.0298)))*100);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                // Example: age 8 and height 130 give (0.688 + 4.29 − 3.417) / (5.59 − 3.7486) ×
                // 100 = 1.561 / 1.8414 × 100 ≈ 84.77.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){  // 0 a 10 años
                    m_SpiroParam.setPredictedValue(
                            (((m_Patient.getAge() * 0.086) + (m_Patient.getHeigth() * 0.033) - 3.417)/((m_Patient.getHeigth() * 0.043) - 3.7486))*100);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue(
                            (((m_Patient.getAge() * 0.086) + (m_Patient.getHeigth() * 0.033) - 3.417)/
                            ((m_Patient.getHeigth() * 0.0416) - 4.4470 + (m_Patient.getAge() * 0.0699)))*100);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // Example: age 30 and height 165 give 3.452 / (8.1015 − 3.59 − 0.648) × 100 =
                // 3.452 / 3.8635 × 100 ≈ 89.35.
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue(
                            (((m_Patient.getAge() * -0.023) + (m_Patient.getHeigth() * 0.035) - 1.633)/
                            ((m_Patient.getHeigth() * 0.0491) - 3.59 - (m_Patient.getAge() * 0.0216)))*100);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // Example: age 75 and height 160 give (5.6 − 1.633 − 1.725) / 2.5991 × 100 = 2.242
                // / 2.5991 × 100 ≈ 86.26.
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(
                            (((m_Patient.getHeigth() * 0.035) - 1.633 - (m_Patient.getAge() * 0.023))/
                            ((m_Patient.getHeigth() * 0.0313) - 0.1889 - (m_Patient.getAge() * 0.0296)))*100);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("FEV3/FVC");
    }
    /**
     * Expiratory vital capacity: fVC's equations, offsets and divisors, stored under the name EVC.
     */
    public void eVC(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        // 23	EVC	Capacidad vital espiratoria

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){ // 0 a 11 años
                    m_SpiroParam.setPredictedValue(-3.3756 + (m_Patient.getHeigth() * 0.0409));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.580685));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.353);
                    }
                }
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                    m_SpiroParam.setPredictedValue(-6.8865 + (m_Patient.getHeigth() * 0.0590) + (m_Patient.getAge() * 0.0739));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.774466));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4708);
                    }
                }
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(-8.7818 + (m_Patient.getHeigth() * 0.0844) - (m_Patient.getAge() * 0.0298));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.050168));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6384);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-8.7818 + (m_Patient.getHeigth() * 0.0844) - (m_Patient.getAge() * 0.0298));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.050168));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6384);
                    }
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                    m_SpiroParam.setPredictedValue(-3.7486 + (m_Patient.getHeigth() * 0.0430));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.613256));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.3728);
                    }
                }
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue(-4.4470 + (m_Patient.getHeigth() * 0.0416) + (m_Patient.getAge() * 0.0699));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.8180585));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4973);
                    }
                }
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue(-3.1947 + (m_Patient.getHeigth() * 0.0444) - (m_Patient.getAge() * 0.0169));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.7946995));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4831);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-0.1889 + (m_Patient.getHeigth() * 0.0313) - (m_Patient.getAge() * 0.0296));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.9450525000000001));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5745);
                    }
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("EVC");
    }

    /**
     * Inspiratory vital capacity: fVC's equations and constants again, stored under the name IVC.
     */
    public void iVC(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        // 24	IVC	Capacidad vital inspiratoria

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){ // 0 a 11 años
                    m_SpiroParam.setPredictedValue(-3.3756 + (m_Patient.getHeigth() * 0.0409));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.580685));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.353);
                    }
                }
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                    m_SpiroParam.setPredictedValue(-6.8865 + (m_Patient.getHeigth() * 0.0590) + (m_Patient.getAge() * 0.0739));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.774466));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4708);
                    }
                }
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(-8.7818 + (m_Patient.getHeigth() * 0.0844) - (m_Patient.getAge() * 0.0298));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.050168));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6384);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-8.7818 + (m_Patient.getHeigth() * 0.0844) - (m_Patient.getAge() * 0.0298));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.050168));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6384);
                    }
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                    m_SpiroParam.setPredictedValue(-3.7486 + (m_Patient.getHeigth() * 0.0430));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.613256));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.3728);
                    }
                }
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue(-4.4470 + (m_Patient.getHeigth() * 0.0416) + (m_Patient.getAge() * 0.0699));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.8180585));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4973);
                    }
                }
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue(-3.1947 + (m_Patient.getHeigth() * 0.0444) - (m_Patient.getAge() * 0.0169));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.7946995));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4831);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-0.1889 + (m_Patient.getHeigth() * 0.0313) - (m_Patient.getAge() * 0.0296));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.9450525000000001));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5745);
                    }
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("IVC");
    }

    /**
     * Predicts inspiratory capacity as an FVC estimate minus an ERV estimate in each band, setting
     * only the predicted value. The female bands and the male 0–11 band spell out both parts. The
     * male 12–99 bands use single equations equal to fVC minus eRV; for example −6.3318 = −8.7818
     * + 2.45, 0.0588 = 0.0844 − 0.0256 and −0.0181 = −0.0298 + 0.0117. Editing fVC or eRV does not
     * update these copies.
     */
    public void iC(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        // 25	IC	Capacidad inspiratoria

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                // The subtracted bracket is the male 0–11 ERV power formula from eRV, so the
                // result is the FVC child estimate minus that height-only ERV term.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){  // 0 a 11 años
                    m_SpiroParam.setPredictedValue(
                            (-3.3756 + (m_Patient.getHeigth() * 0.0409)) -
                                    ((Math.pow(m_Patient.getHeigth(),3.298)/7974482) - (Math.pow(m_Patient.getHeigth(),3.099)/6172840)));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));

                }
                // Example: height 170 and age 16 give −4.4365 + 5.678 + 1.3696 = 2.6111. That
                // equals fVC's 4.3259 minus eRV's 1.7148 for the same patient.
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                    m_SpiroParam.setPredictedValue( -4.4365 + (m_Patient.getHeigth() * 0.0334) + (m_Patient.getAge() * 0.0856));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));

                }
                // Example: height 175 and age 30 give −6.3318 + 10.29 − 0.543 = 3.4152, which is
                // 5.0942 from fVC minus 1.679 from eRV.
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(-6.3318 + (m_Patient.getHeigth() * 0.0588) - (m_Patient.getAge() * 0.0181));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));

                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-6.3318 + (m_Patient.getHeigth() * 0.0588) - (m_Patient.getAge() * 0.0181));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                // The terms + 1.373 − 0.01494 × height are minus the female 0–10 ERV (0.01494 ×
                // height − 1.373). Height 130 gives 1.8414 − 0.5692 = 1.2722.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                    m_SpiroParam.setPredictedValue( (-3.7486 + (m_Patient.getHeigth() * 0.0430)) +
                            1.373 - (m_Patient.getHeigth() * 0.01494) );
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // The trailing terms are minus the female 11–99 ERV equation. Height 155 and age
                // 14 give 2.9796 − (2.5296 − 0.761 − 0.238) = 2.9796 − 1.5306 = 1.449.
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue( (-4.4470 + (m_Patient.getHeigth() * 0.0416) +
                            (m_Patient.getAge() * 0.0699)) +
                            0.761 - (0.01632 * m_Patient.getHeigth()) + (0.017 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // Example: height 165 and age 30 give 3.6243 − 1.4218 = 2.2025, fVC's female 20–69
                // value minus eRV's.
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue(( -3.1947 + (m_Patient.getHeigth() * 0.0444) -
                            (m_Patient.getAge() * 0.0169)) +  0.761 - (0.01632 * m_Patient.getHeigth())
                            + (0.017 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // Example: height 160 and age 75 give 2.5991 − (2.6112 − 0.761 − 1.275) = 2.5991 −
                // 0.5752 = 2.0239.
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue( (-0.1889 + (m_Patient.getHeigth() * 0.0313) -
                            (m_Patient.getAge() * 0.0296)) +
                            0.761 - (0.01632 * m_Patient.getHeigth()) + (0.017 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }

                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("IC");
    }

    /**
     * Vital capacity: fVC's equations and constants again. The divisors written 0.3530 and
     * 0.372800 equal fVC's 0.353 and 0.3728. The result is stored under the name VC.
     */
    public void vC(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        // 26	VC	Capacidad vital

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){ // 0 a 11 años
                    m_SpiroParam.setPredictedValue(-3.3756 + (m_Patient.getHeigth() * 0.0409));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.580685));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.3530);
                    }
                }
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                    m_SpiroParam.setPredictedValue(-6.8865 + (m_Patient.getHeigth() * 0.0590) + (m_Patient.getAge() * 0.0739));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.774466));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4708);
                    }
                }
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(-8.7818 + (m_Patient.getHeigth() * 0.0844) - (m_Patient.getAge() * 0.0298));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.050168));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6384);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-8.7818 + (m_Patient.getHeigth() * 0.0844) - (m_Patient.getAge() * 0.0298));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 1.050168));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.6384);
                    }
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                    m_SpiroParam.setPredictedValue(-3.7486 + (m_Patient.getHeigth() * 0.0430));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.613256));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.372800);
                    }
                }
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue(-4.4470 + (m_Patient.getHeigth() * 0.0416) + (m_Patient.getAge() * 0.0699));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.8180585));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4973);
                    }
                }
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue(-3.1947 + (m_Patient.getHeigth() * 0.0444) - (m_Patient.getAge() * 0.0169));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.7946995));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.4831);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-0.1889 + (m_Patient.getHeigth() * 0.0313) - (m_Patient.getAge() * 0.0296));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 0.9450525000000001));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/0.5745);
                    }
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("VC");
    }

    /**
     * Expiratory reserve volume, predicted value only. Boys 0–11 use a difference of two height
     * powers, boys 12–99 share one linear equation, and girls 11–99 share another. iC subtracts
     * literal copies of these expressions from its FVC estimates.
     */
    public void eRV(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        //27	ERV	Volumen de reserva espiratoria

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                // Math.pow with non-integer exponents 3.298 and 3.099. A height of zero gives 0 −
                // 0 = 0, and a negative height would give NaN from Math.pow before the correction
                // runs.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){  // 0 a 11 años
                    m_SpiroParam.setPredictedValue(
                            (Math.pow(m_Patient.getHeigth(),3.298)/7974482) - (Math.pow(m_Patient.getHeigth(),3.099)/6172840));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // Example: height 170 and age 16 give −2.45 + 4.352 − 0.1872 = 1.7148. The 12–24,
                // 25–69 and 70–99 male bands all use this equation.
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                    m_SpiroParam.setPredictedValue(-2.4500 + (m_Patient.getHeigth() * 0.0256) - (m_Patient.getAge() * 0.0117));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(-2.4500 + (m_Patient.getHeigth() * 0.0256) - (m_Patient.getAge() * 0.0117));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(-2.4500 + (m_Patient.getHeigth() * 0.0256) - (m_Patient.getAge() * 0.0117));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                // Example: height 130 gives 1.9422 − 1.373 = 0.5692. A height below about 91.9
                // (1.373 / 0.01494) gives a negative value.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                    m_SpiroParam.setPredictedValue( (m_Patient.getHeigth() * 0.014940) -1.3730);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // Example: height 155 and age 14 give 2.5296 − 0.761 − 0.238 = 1.5306. The three
                // female bands from 11 on share this equation.
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue( (m_Patient.getHeigth() * 0.01632) - 0.761 - (m_Patient.getAge() * 0.017));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue((m_Patient.getHeigth() * 0.01632) - 0.761 -(m_Patient.getAge() * 0.017));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue((m_Patient.getHeigth() * 0.01632) - 0.761 - (m_Patient.getAge() * 0.017));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                break;
            }
        } // Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("ERV");
    }

    /**
     * Maximal voluntary ventilation, predicted value only. Both genders use 1.5 × height − 134 in
     * their two younger bands (boys to 24, girls to 19). Older bands switch to separate linear
     * equations with an age term.
     */
    public void mVV(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        //35	MVV	Ventilación voluntaria máxima

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                // Example: height 150 gives 225 − 134 = 91. A height below about 89.3 (134 / 1.5)
                // gives a negative value.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){ // 0 a 11 años
                    m_SpiroParam.setPredictedValue(1.5 * m_Patient.getHeigth() - 134);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                    m_SpiroParam.setPredictedValue(1.5 * m_Patient.getHeigth() - 134);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // Example: height 175 and age 30 give 208.705 − 37.948 − 24.4863 ≈ 146.27 before
                // correction.
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue((1.1926 * m_Patient.getHeigth() - 37.9480) - (0.81621 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue((1.1926 * m_Patient.getHeigth() - 37.9480) - (0.81621 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                    m_SpiroParam.setPredictedValue(1.5 * m_Patient.getHeigth() - 134);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue(1.5 * m_Patient.getHeigth() - 134);
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                // Example: height 165 and age 30 give 138.9102 − 4.869 − 20.5509 ≈ 113.49 before
                // correction.
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue((0.84188 * m_Patient.getHeigth()) - 4.869 - (0.68503 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue((0.84188 * m_Patient.getHeigth()) - 4.869 - (0.68503 * m_Patient.getAge()));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("MVV");
    }

    /**
     * PEF per minute. Each band is 60 × the pEF equation, and the offset and divisor are 60 ×
     * pEF's (2.719185 × 60 = 163.1511, 1.653 × 60 = 99.18). The limit therefore still sits 1.645
     * divisors below the predicted value.
     */
    public void pEF60(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        //36	PEF60	Pico de flujo espiratorio en L/min (PEF multiplicado por 60)

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                // Example: height 140 and age 10 give 60 × 4.52 = 271.2, with a limit of about
                // 108.05.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){  // 0 a 11 años
                    m_SpiroParam.setPredictedValue(60 * (-8.0600 + (0.0780 * m_Patient.getHeigth()) + (0.1660 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 163.15109999999999));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/99.18);
                    }
                }
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                    m_SpiroParam.setPredictedValue(60 * (-8.0600 + (0.0780 * m_Patient.getHeigth()) + (0.1660 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 163.15109999999999));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/99.18);
                    }
                }
                // Example: height 175 and age 30 give 60 × 9.407 = 564.42, with a limit of about
                // 359.32 uncorrected.
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(60 * (-5.9930 + (0.0940 * m_Patient.getHeigth()) - (0.0350 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 205.0986));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/124.67999999999999);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(60 * (-5.9930 + (0.0940 * m_Patient.getHeigth()) - (0.0350 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 205.0986));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/124.67999999999999);
                    }
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                // Example: height 130 and age 9 give 60 × 3.867 = 232.02, with a limit near 99.86.
                // The offset 132.1593 is 60 × 2.202655.
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                    m_SpiroParam.setPredictedValue(60 * (-3.91600 + (0.04900 * m_Patient.getHeigth()) + (0.15700 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 132.1593));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/80.34);
                    }
                }
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue(60 * (-3.91600 + (0.04900 * m_Patient.getHeigth()) + (0.15700 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 132.1593));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/80.34);
                    }
                }
                // Example: height 165 and age 30 give 60 × 6.6 = 396, with a limit near 237.59.
                // The offset 158.4135 is 60 × 2.640225.
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue(60 * (-0.73500 + (0.04900 * m_Patient.getHeigth()) - (0.02500 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 158.4135));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/96.3);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(60 * (-0.73500 + (0.04900 * m_Patient.getHeigth()) - (0.02500 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 158.4135));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/96.3);
                    }
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("PEF60");
    }

    /**
     * Same expressions, offsets and divisors as pEF60, stored under the name PIF60.
     */
    public void pIF60(Patient m_Patient, SpiroParameter m_SpiroParam)throws Exception {
        //37	PIF60	Pico flujo inspiratorio en L/min (PIF multiplicado por 60)

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 12){  // 0 a 11 años
                    m_SpiroParam.setPredictedValue(60 * (-8.0600 + (0.0780 * m_Patient.getHeigth()) + (0.1660 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 163.15109999999999));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/99.18);
                    }
                }
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                    m_SpiroParam.setPredictedValue(60 * (-8.0600 + (0.0780 * m_Patient.getHeigth()) + (0.1660 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 163.15109999999999));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/99.18);
                    }
                }
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    m_SpiroParam.setPredictedValue(60 * (-5.9930 + (0.0940 * m_Patient.getHeigth()) - (0.0350 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 205.0986));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/124.67999999999999);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue(60 * (-5.9930 + (0.0940 * m_Patient.getHeigth()) - (0.0350 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 205.0986));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/124.67999999999999);
                    }
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                if (m_Patient.getAge() >= 0 && m_Patient.getAge() < 11){ // 0 a 10 años
                    m_SpiroParam.setPredictedValue(60 * (-3.91600 + (0.04900 * m_Patient.getHeigth()) + (0.15700 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 132.1593));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/80.34);
                    }
                }
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    m_SpiroParam.setPredictedValue(60 * (-3.91600 + (0.04900 * m_Patient.getHeigth()) + (0.15700 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 132.1593));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/80.34);
                    }
                }
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    m_SpiroParam.setPredictedValue(60 * (-0.73500 + (0.04900 * m_Patient.getHeigth()) - (0.02500 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 158.4135));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/96.3);
                    }
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    m_SpiroParam.setPredictedValue(60 * (-0.73500 + (0.04900 * m_Patient.getHeigth()) - (0.02500 * m_Patient.getAge())));
                    m_SpiroParam.setPredictedValue(MIR_ATS_EtnhicCorrection.ethniGroupCorrection(m_SpiroParam,m_Patient));
                    m_SpiroParam.setLlnValue((m_SpiroParam.getPredictedValue() - 158.4135));
                    if(m_SpiroParam.getMeasuredValue()> 0f){
                        m_SpiroParam.setzScoreValue((m_SpiroParam.getMeasuredValue() - m_SpiroParam.getPredictedValue())/96.3);
                    }
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("PIF60");
    }


    /**
     * Estimates lung age from the measured value, passed through ethniGroupCorrectionELA, and the
     * patient's height, and stores the age in the predicted value without a limit or z-score. The
     * band is chosen from the patient's real age, so boys under 12 and girls under 11 get nothing.
     * A measured value of zero is not filtered out, and the estimate is not clamped to any range.
     */
    public void  eLA(Patient m_Patient, SpiroParameter m_SpiroParam) throws Exception {
        //38	ELA	Edad pulmonar estimada a partir del valor medido (sin valores para niños)

        switch (m_Patient.getGender()){
            case Patient.GENDER_MALE:
            {
                // Example: corrected value 3.5 and height 170 give (3.5 + 6.1181 − 8.823) / 0.0636
                // = 0.7951 / 0.0636 ≈ 12.5.
                if (m_Patient.getAge() >= 12 && m_Patient.getAge() < 25){ // 12 a 24 años
                    // Solves fEV1's 12–24 equation for gender code 0 (6.1181, 0.0519, 0.0636) for
                    // the age. This band adds the corrected measured value, while the 25–99 bands
                    // subtract it.
                    m_SpiroParam.setPredictedValue((MIR_ATS_EtnhicCorrection.ethniGroupCorrectionELA(m_SpiroParam.getMeasuredValue(),m_Patient)
                            + 6.1181 - (0.0519 * m_Patient.getHeigth())) / (0.0636));
                }
                // Example: corrected value 3.5 and height 175 give (−3.5 − 6.5147 + 11.6375) /
                // 0.0292 = 1.6228 / 0.0292 ≈ 55.6. A lower measured value gives an older estimated
                // age.
                if (m_Patient.getAge() >= 25 && m_Patient.getAge() < 70){      // 25 a 69 años
                    // Solves fEV1's 25–99 equation for gender code 0 (6.5147, 0.0665, 0.0292) for
                    // the age. The 70–99 branch below is identical.
                    m_SpiroParam.setPredictedValue((-MIR_ATS_EtnhicCorrection.ethniGroupCorrectionELA(m_SpiroParam.getMeasuredValue(),m_Patient)
                            - 6.5147 + (0.0665 * m_Patient.getHeigth())) / (0.0292));
                }
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){      // 70 a 99 años
                    m_SpiroParam.setPredictedValue((-MIR_ATS_EtnhicCorrection.ethniGroupCorrectionELA(m_SpiroParam.getMeasuredValue(),m_Patient)
                            - 6.5147 + (0.0665 * m_Patient.getHeigth())) / (0.0292));
                }
                break;
            }
            case Patient.GENDER_FEMALE:
            {
                // Example: corrected value 3.0 and height 160 give (3.0 + 3.7622 − 5.616) / 0.0694
                // = 1.1462 / 0.0694 ≈ 16.5.
                if (m_Patient.getAge() >= 11 && m_Patient.getAge() < 20){ // 11 a 19 años
                    // Solves fEV1's 11–19 equation for gender code 1 (3.7622, 0.0351, 0.0694) for
                    // the age, and adds the corrected measured value.
                    m_SpiroParam.setPredictedValue((MIR_ATS_EtnhicCorrection.ethniGroupCorrectionELA(m_SpiroParam.getMeasuredValue(),m_Patient)
                            + 3.7622 - (0.0351 * m_Patient.getHeigth())) / (0.0694));
                }
                // Example: corrected value 2.8 and height 165 give (−2.8 − 1.821 + 5.478) / 0.019
                // = 0.857 / 0.019 ≈ 45.1.
                if (m_Patient.getAge() >= 20 && m_Patient.getAge() < 70){ // 20 a 69 años
                    // Solves fEV1's 20–69 equation for gender code 1 (1.8210, 0.0332, 0.0190) for
                    // the age, and subtracts the corrected measured value.
                    m_SpiroParam.setPredictedValue((-MIR_ATS_EtnhicCorrection.ethniGroupCorrectionELA(m_SpiroParam.getMeasuredValue(),m_Patient)
                            - 1.8210 + (0.0332 * m_Patient.getHeigth())) / (0.0190));

                 }
                // Example: corrected value 1.5 and height 160 give (−1.5 + 2.654 + 2.288) / 0.0397
                // = 3.442 / 0.0397 ≈ 86.7.
                if (m_Patient.getAge() >= 70 && m_Patient.getAge() <= 99){ // 70 a 99 años
                    // Solves fEV1's 70–99 equation for gender code 1 (2.654, 0.0143, 0.0397) for
                    // the age.
                    m_SpiroParam.setPredictedValue((-MIR_ATS_EtnhicCorrection.ethniGroupCorrectionELA(m_SpiroParam.getMeasuredValue(),m_Patient)
                            + 2.654 + (0.0143 * m_Patient.getHeigth())) / (0.0397));
                }
                break;
            }
        }// Este es el fin del switch para el Genero
        //Setea el Nombre
        m_SpiroParam.setParameterName("ELA");
    }

}
