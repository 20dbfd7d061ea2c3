package com.zalsaren.spirobanksmartsdk;

import com.zalsaren.spirobanksmart.mirPredictedValues.Predicted;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This class could be used to calculate predicted values, patient entity and the progress percentage of the blow.
 */
public class Patient {

    /**
     * The patient is male.
     */
    public static final int GENDER_MALE = 0;
    /**
     * The patient is female.
     */
    public static final int GENDER_FEMALE = 1;
    /**
     * The patient ethnicity is Caucasian.
     */
    public static final int ETHNICITY_CAUCASIAN = 18;
    /**
     * The patient ethnicity is Afro American.
     */
    public static final int ETHNICITY_ARICAN_AMERICAN = 19;
    /**
     * The patient ethnicity is North East Asian.
     */
    public static final int ETHNICITY_NORTH_EAST_ASIAN = 20;
    /**
     * The patient ethnicity is South East Asian.
     */
    public static final int ETHNICITY_SOUTH_EAST_ASIAN = 21;
    /**
     * The patient ethnicity is Other.
     */
    public static final int ETHNICITY_OTHER = 22;
    /**
     * The patient ethnicity is Not Defined.
     */
    public static final int ETHNICITY_NOT_DEFINED = 23;
    /**
     * The patient should not hesitate at the start of the blow.
     */
    public static final int QualityMessageDontEsitate = 0;
    /**
     * The patient should try to blow out faster.
     */
    public static final int QualityMessageBlowOutFaster = 1;
    /**
     * The patient should try to blow out longer.
     */
    public static final int QualityMessageBlowOutLonger = 2;
    /**
     * The blow ended abruptly.
     */
    public static final int QualityMessageAbruptEnd = 3;
    /**
     * The blow was good.
     */
    public static final int QualityMessageGoodBlow = 4;
    /**
     * The patient should not start too early.
     */
    public static final int QualityMessageDontStartTooEarly = 5;
    /**
     * The patient should avoid coughing.
     */
    public static final int QualityMessageAvoidCoughing = 6;
    /**
     * Difficulty level of the test. Defaults to 100.
     */
    public int difficultyLevel;
    //Predicted calculation values
    private int bestQualityPef;
    private int bestQualityFev1;
    private float _totalAreaTarget;
    private float _lastFlow;
    //Validation test
    private float STEPVALUE_NORMALIZER = 10;
    /**
     * Bit masks for the results' quality code. In the quality checks below a cleared bit produces
     * the matching message and a set bit lets the check pass.
     */
    @SuppressWarnings("unused")
    private int mm_PEFrip = 0x01;
    @SuppressWarnings("unused")
    private int mm_FVCrip = 0x02;
    @SuppressWarnings("unused")
    private int mm_FEV1rip = 0x04;
    private int mm_FLOW = 0x08;
    private int mm_FET6 = 0x10;
    private int mm_DROP50 = 0x20;
    private int mm_PEFT = 0x40;
    private int mm_VEXT = 0x80;
    private int mm_PEFT_EARLY = 0x100;
    private int mm_VEXT_BABY = 0x200;
    private int mm_PLATEAU40 = 0x400;
    private int mm_PLATEAU100 = 0x800;
    private int mm_FET1 = 0x2000;
    private int mm_FET2 = 0x4000;
    private int mm_FET3 = 0x8000;
    private float _totalArea;
    private double _age;
    private double _height;
    private double _weight;
    private int _gender;
    private Date _birthdate;
    private String _firstName;
    private String _lastName;
    private int _ethnicity;
    private float _totalVolumeTarget;
    private double fvcPredicted;
    private double fev1predicted;
    private double fev6predicted;
    private double fev1_fvcpredicted;
    private double fef2575Predicted;
    private double pefpredicted;
    private float predictedAreaPefFev1;
    private float predictedAreaFvc;
    private float xPEF;

    /**
     * This constructor creates a Patient object.
     *
     * @param birthdate The patient's birthdate.
     * @param height    The patient's height.
     * @param weight    The patient's weight.
     * @param gender    The patient's gender.
     * @param ethnicity The patient's ethnicity.
     * @throws IllegalArgumentException if a predicted value can't be computed for the patient.
     */
    public Patient(Date birthdate, float height, float weight, int gender, int ethnicity) {
        final SpiroParameter spiroParameter;

        // The patient's fields are filled before the predicted lookups below, which receive this
        // Patient.
        this._age = GetSubjectAge_Double(birthdate, Calendar.getInstance().getTime());
        this._height = height;
        this._weight = weight;
        this._gender = gender;
        this._birthdate = birthdate;

        // ETHNICITY_NOT_DEFINED is stored as ETHNICITY_CAUCASIAN, so getEthnicCode never returns
        // 23.
        if (ethnicity == ETHNICITY_NOT_DEFINED) {
            this._ethnicity = ETHNICITY_CAUCASIAN;
        } else {
            this._ethnicity = ethnicity;
        }

        // A single parameter object is reused, and its code is set before each lookup.
        spiroParameter = new SpiroParameter();

        // FVC
        spiroParameter.setCODE(1);
        try {
            Predicted.getValue(this._ethnicity, this, spiroParameter);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        this.fvcPredicted = spiroParameter.getPredictedValue();

        // FEV1
        spiroParameter.setCODE(2);
        try {
            Predicted.getValue(this._ethnicity, this, spiroParameter);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        this.fev1predicted = spiroParameter.getPredictedValue();

        // FEV6
        spiroParameter.setCODE(11);
        try {
            Predicted.getValue(this._ethnicity, this, spiroParameter);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        this.fev6predicted = spiroParameter.getPredictedValue();

        // FEV1/FVC
        spiroParameter.setCODE(10);
        try {
            Predicted.getValue(this._ethnicity, this, spiroParameter);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        this.fev1_fvcpredicted = spiroParameter.getPredictedValue();

        // FEF25-75
        spiroParameter.setCODE(5);
        try {
            Predicted.getValue(this._ethnicity, this, spiroParameter);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        this.fef2575Predicted = spiroParameter.getPredictedValue();

        // PEF
        spiroParameter.setCODE(3);
        try {
            Predicted.getValue(this._ethnicity, this, spiroParameter);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        this.pefpredicted = spiroParameter.getPredictedValue();

        // Predicted values are scaled by 100 and truncated to int before the areas are computed.
        // With PEF 8.5, FEV1 3.2 and FVC 4.0 the inputs are 850, 320 and 400, giving 320 * 850 *
        // (1 - 0.8 / 2) = 163200.
        this.predictedAreaPefFev1 = getPredictedAreaPefFev1((int) (this.pefpredicted * 100), (int) (this.fev1predicted * 100), (int) (this.fvcPredicted * 100));
        this.predictedAreaFvc = getPredictedAreaFvc((int) (this.pefpredicted * 100), (int) (this.fvcPredicted * 100));

        // Volume, in liters, at which the predicted flow curve peaks. With PEF 8.5 L/s this is 8.5
        // * 0.12 / 2 = 0.51, and it becomes 51 in the ×100 units used by
        // predictedPercentageOfTargetWithFlow.
        xPEF = (float) ((this.pefpredicted * 0.12) / 2f);
    }

    /**
     * Returns the fvc predicted for the patient based on its physical stats. The return value is in Liters.
     *
     * @return The fvc predicted in liters.
     */
    public double getFvcPredicted_L() {
        return this.fvcPredicted;
    }

    /**
     * Returns the fev1 predicted for the patient based on its physical stats. The return value is in Liters.
     *
     * @return The fev1 predicted in liters.
     */
    public double getFev1Predicted_L() {
        return this.fev1predicted;
    }

    /**
     * Returns the fev6 predicted for the patient based on its physical stats. The return value is in Liters.
     *
     * @return The fev6 predicted in liters.
     */
    public double getFev6Predicted_L() {
        return this.fev6predicted;
    }

    /**
     * Returns the predicted for the patient based relation between fev1 and fvc based on its physical stats. The return value is in percentage.
     *
     * @return The predicted relation fev1 / fvc in percentage.
     */
    public double getFev1_FvcPredicted_perc() {
        return this.fev1_fvcpredicted;
    }

    /**
     * Returns the fef2575 predicted for the patient based on its physical stats. The return value is in Liters per second.
     *
     * @return The fef2575 predicted in liters per second.
     */
    public double getFef2575Predicted_Ls() {
        return this.fef2575Predicted;
    }

    /**
     * Returns the pef predicted for the patient based on its physical stats. The return value is in liters per minute.
     *
     * @return The pef predicted in litrs per minute.
     */
    public double getPefPredicted_Lm() {
        // Converts L/s to L/min and rounds, so 8.5 L/s gives 510.
        return (int) Math.round(this.pefpredicted * 60);
    }

    /**
     * Returns the pef predicted for the patient based on its physical stats. The return value is in liters per second .
     *
     * @return The pef predicted in litrs per second.
     */
    public double getPefPredicted_Ls() {
        return this.pefpredicted;
    }

    /**
     * The patient's first name.
     *
     * @return The patient's first name.
     */
    private String getFirstName() {
        return _firstName;
    }

    /**
     * Sets the patient's first name.
     *
     * @param firstName The patient's first name.
     */
    private void setFirstName(String firstName) {
        this._firstName = firstName;
    }

    /**
     * The patient's birthdate.
     *
     * @return The patient's birthdate.
     */
    public Date getBirthdate() {
        return this._birthdate;
    }

    /**
     * The patient's last name.
     *
     * @return The patient's last name.
     */
    private String getLastName() {
        return _lastName;
    }

    /**
     * Sets the patient's last name.
     *
     * @param lastName The patient's last name.
     */
    private void setLastName(String lastName) {
        this._lastName = lastName;
    }

    /**
     * The patient's ethnicity. Should use the Patient.ETHNICITY_* constants.
     *
     * @return The patient's ethnicity.
     * @see Patient#ETHNICITY_CAUCASIAN
     * @see Patient#ETHNICITY_ARICAN_AMERICAN
     * @see Patient#ETHNICITY_NORTH_EAST_ASIAN
     * @see Patient#ETHNICITY_SOUTH_EAST_ASIAN
     * @see Patient#ETHNICITY_OTHER
     * @see Patient#ETHNICITY_NOT_DEFINED
     */
    public int getEthnicCode() {
        return this._ethnicity;
    }

    /**
     * The patient's gender. Should use the Patient.GENDER_* constants.
     *
     * @return The patient's gender.
     */
    public int getGender() {
        return this._gender;
    }

    /**
     * The patient's height.
     *
     * @return The patient's height.
     */
    public double getHeigth() {
        return this._height;
    }

    /**
     * The patient's weight.
     *
     * @return The patient's weight.
     */
    public double getWeigth() {
        return this._weight;
    }

    /**
     * The patient's age.
     *
     * @return The patient's age.
     */
    public double getAge() {
        return _age;
    }

    /**
     * Sets the patient's age.
     *
     * @param age The patient's age.
     */
    private void setAge(double age) {
        this._age = age;
    }

    /**
     * The flow value to get the progress percentage.
     *
     * @param flowValue the flow value sampled.
     * @param stepValue The step value of the sample.
     * @param restart   True if this is the first sample of the blow, false if it's one of the following samples
     * @return The current progress percentage.
     */
    public float actualPercentageOfTargetWithFlow(float flowValue, int stepValue, boolean restart) {
        float averageFlow;
        float areaFlow;
        float percentage;
        Device.TestType testType;

        testType = DeviceManager.getCurrentTestType();

        percentage = 0;

        // With no current test type nothing is reset or accumulated.
        if (testType == null) {
            return 0;
        }

        if (restart) {
            this.reset();
        }

        // Trapezoid step: the mean of the previous and current sample times the step width. With
        // last flow 4.0, flow 6.0 and stepValue 5 this adds 5.0 * 0.5 = 2.5. The first sample after a
        // reset is averaged with 0.
        averageFlow = (this._lastFlow + flowValue) / 2;
        this._lastFlow = flowValue;
        areaFlow = averageFlow * (stepValue / this.STEPVALUE_NORMALIZER);
        this._totalArea += areaFlow;

        // The public field is clamped on every sample, so 0 or a negative value becomes 100 and
        // values above 200 become 200. A level of 50 halves the target area, which doubles the
        // returned percentage.
        this.difficultyLevel = this.validateDifficultyValue(this.difficultyLevel);


        switch (DeviceManager.getCurrentTestType()) {
            case PefFev1:
                // This percentage is not capped, so a blow larger than the scaled target returns
                // more than 100. Test types other than PefFev1 and Fvc return 0 even though the
                // area still accumulates.
                percentage = (this._totalArea * 100) / (this.predictedAreaPefFev1 * this.difficultyLevel / 100f);
                break;

            case Fvc:
                percentage = (this._totalArea * 100) / (this.predictedAreaFvc * this.difficultyLevel / 100f);
                break;

            default:
                break;
        }
        return percentage;
    }

    /**
     * Reset the percentage progress values.
     */
    private void reset() {

        // All progress accumulators are shared, so a restart in either progress method also clears
        // the other's totals.
        if ((_totalArea != 0) || (_totalVolumeTarget != 0) || (_totalAreaTarget != 0)) {
            this._totalAreaTarget = 0;
            _totalVolumeTarget = 0;
            this._totalArea = 0;
            this._lastFlow = 0;
        }
    }

    /**
     * The predicted flow value to get the predictedProgress percentage
     *
     * @param flowValue the predicted flow value sampled
     * @param stepValue the step value of the sample
     * @param restart   true if this is the first predicted value of the blow, false if it's one of the following samples
     * @return the current predicted progress percentage
     */
    public float predictedPercentageOfTargetWithFlow(float flowValue, int stepValue, boolean restart) {
        double remainingTargetFlow = 0;
        float percentRemainingTarget;

        if (restart) {
            this.reset();
        }

        // Volume advances by the step width only, on the same axis as the ×100 predicted values.
        this._totalVolumeTarget += stepValue / this.STEPVALUE_NORMALIZER;

        int stopFlowVolume = (int) (this.xPEF * 100);
        // The target flow traces a triangle over volume: it rises linearly from 0 to predicted PEF
        // at stopFlowVolume, then falls linearly to 0 at predicted FVC. With PEF 850, stop 51 and
        // FVC 400, volume 25.5 gives 425 and volume 225.5 gives 850 * 174.5 / 349 = 425. Past the
        // peak the target is only nonzero when stopFlowVolume does not exceed predicted FEV1 *
        // 100.
        if (_totalVolumeTarget > 0 && _totalVolumeTarget <= stopFlowVolume) {
            remainingTargetFlow = _totalVolumeTarget * ((this.pefpredicted * 100) / stopFlowVolume);
        } else if ((_totalVolumeTarget > stopFlowVolume) && (stopFlowVolume <= this.fev1predicted * 100)) {
            remainingTargetFlow = (this.pefpredicted * 100) * (((this.fvcPredicted * 100) - _totalVolumeTarget) / ((this.fvcPredicted * 100) - stopFlowVolume));
        }

        // Beyond predicted FVC the falling line goes negative, so it is floored at 0.
        remainingTargetFlow = remainingTargetFlow < 0 ? 0 : remainingTargetFlow;
        // Always measured against the PEF/FEV1 area, whatever the current test type, and capped at
        // 100.
        percentRemainingTarget = this.areaPercentageForTargetFlow(remainingTargetFlow, stepValue);
        percentRemainingTarget = percentRemainingTarget > 100 ? 100 : percentRemainingTarget;

        return percentRemainingTarget;
    }

    /**
     * Define what percent of the total target of the PEF/FEV1 blow is the target given by the step value and flow value
     *
     * @param targetFlow The flow value
     * @param stepValue  the step of the value
     * @return The percent of total target of the current flow value with the given step
     */
    private float areaPercentageForTargetFlow(double targetFlow, int stepValue) {
        // Adds a plain rectangle, target flow times step width, not a trapezoid like the measured
        // area.
        this._totalAreaTarget = (float) (this._totalAreaTarget + targetFlow * stepValue / this.STEPVALUE_NORMALIZER);

        return this._totalAreaTarget * 100.0f / this.predictedAreaPefFev1;
    }

    /**
     * Retrieve subject age from birthDate.
     *
     * @param birthDate The date the subject was born.
     * @param testDate  The date of the test.
     * @return The subject age discounting birthDate from testDate
     */
    private float GetSubjectAge_Double(Date birthDate, Date testDate) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate);
        int birthYear = birth.get(Calendar.YEAR);
        int birthMonth = birth.get(Calendar.MONTH);
        int birthDay = birth.get(Calendar.DAY_OF_MONTH);

        Calendar test = Calendar.getInstance();
        test.setTime(testDate);
        int testYear = test.get(Calendar.YEAR);
        int testMonth = test.get(Calendar.MONTH);
        int testDay = test.get(Calendar.DAY_OF_MONTH);

        int offset = 0;
        // The age is the whole-year difference, minus one when this year's birthday has not yet
        // come. The offset then selects the year of the most recent birthday.
        double age = testYear - birthYear;

        if (birthMonth > testMonth) {
            offset = -1;
            age--;
        }
        if ((birthMonth == testMonth) && (birthDay > testDay)) {
            offset = -1;
            age--;
        }

        Date dateOfBirthLastYear = null;
        try {
            // Calendar.MONTH is zero-based, hence the +1 for the "MM" pattern. If parsing fails
            // the day difference is 0 and only whole years are returned.
            dateOfBirthLastYear = new SimpleDateFormat("MM-dd-yyyy").parse(String.valueOf(birthMonth + 1) + "-" + String.valueOf(birthDay) + "-"
                    + String.valueOf(testYear + offset));
        } catch (ParseException e) {
            e.printStackTrace();
            dateOfBirthLastYear = testDate;
        }

        // Whole days since the most recent birthday; the integer division drops any partial day.
        long diff = (testDate.getTime() - dateOfBirthLastYear.getTime()) / (1000 * 60 * 60 * 24);
        boolean isLeap = (((testYear % 4 == 0) && (testYear % 100 != 0)) || (testYear % 400 == 0));

        // A leap year counts as 366 days only when the test month is March or later, since
        // Calendar.MONTH 1 is February. For example, 73 days in a 365-day year adds 0.2 years.
        double days = (isLeap && (testMonth > 1)) ? 366 : 365;

        return (float) (age + (diff / days));
    }

    /**
     * Retrieve predicted FVC Area from predicted PEF and predicted FVC.
     *
     * @param predictedPef The predicted PEF value for the age, height and gender of this patient.
     * @param predictedFvc The predicted FVC value for the age, height and gender of this patient.
     * @return The predicted FVC area.
     */
    float getPredictedAreaFvc(int predictedPef, int predictedFvc) {
        // Integer arithmetic, so an odd product is truncated by the division by 2. For example,
        // 400 * 850 / 2 = 170000.
        return predictedFvc * predictedPef / 2;
    }

    /**
     * Retrieve predicted PEF/FEV1 Area from predicted PEF, predicted FEV1, and predicted FVC.
     *
     * @param predictedPef The predicted PEF value for the age, height and gender of this patient.
     * @param predictedFev The predicted FEV1 value for the age, height and gender of this patient.
     * @param predictedFvc The predicted FVC value for the age, height and gender of this patient.
     * @return The predicted PEF/FEV1 area.
     */
    float getPredictedAreaPefFev1(int predictedPef, int predictedFev, int predictedFvc) {

        // The cast makes FEV1/FVC a float ratio, so it is not truncated to 0.
        return predictedFev * predictedPef * (1f - ((float) predictedFev / predictedFvc) / 2);
    }

    /**
     * Validate quality at the end of a FVC blow.
     *
     * @param results The results of the FVC blow.
     * @return a feedback error or success message.
     */
    public int getQualityMessage(ResultsFvc results) {
        int fvcCode;
        fvcCode = results.getQualityCode();

        // Checks run in priority order and the first cleared bit decides the message. A quality
        // code of 0 therefore yields QualityMessageDontEsitate.
        if (this._age > 6) {
            if ((fvcCode & this.mm_VEXT) == 0) {
                return QualityMessageDontEsitate;
            }
        } else {
            if ((fvcCode & this.mm_VEXT_BABY) == 0) {
                return QualityMessageDontEsitate;
            }
        }

        if ((fvcCode & this.mm_PEFT) == 0) {
            return QualityMessageBlowOutFaster;
        }

        if ((fvcCode & this.mm_FET2) == 0) {
            return QualityMessageBlowOutLonger;
        }

        // Under age 10 the FET3 bit replaces FET6. Either the time bit or the plateau bit being
        // set is enough to pass.
        if (this._age < 10) {
            if (((fvcCode & this.mm_FET3) == 0) && ((fvcCode & this.mm_PLATEAU100) == 0)) {
                return QualityMessageBlowOutLonger;
            }
        } else {
            if (((fvcCode & this.mm_FET6) == 0) && ((fvcCode & this.mm_PLATEAU100) == 0)) {
                return QualityMessageBlowOutLonger;
            }
        }

        if ((fvcCode & this.mm_FLOW) == 0) {
            return QualityMessageAbruptEnd;
        }

        if (this._age < 10) {
            if (((fvcCode & this.mm_FET3) == 0) && ((fvcCode & this.mm_PLATEAU40) == 0)) {
                return QualityMessageAbruptEnd;
            }
        } else {
            if (((fvcCode & this.mm_FET6) == 0) && ((fvcCode & this.mm_PLATEAU40) == 0)) {
                return QualityMessageAbruptEnd;
            }
        }

        if ((fvcCode & this.mm_PEFT_EARLY) == 0) {
            return QualityMessageDontStartTooEarly;
        }

        if ((fvcCode & this.mm_DROP50) == 0) {
            return QualityMessageAvoidCoughing;
        }

        return QualityMessageGoodBlow;

    }

    /**
     * Validate quality at the end of a PEF/FEV1 blow
     *
     * @param results The results of the PEF/FEV1 blow.
     * @return a feedback error or success code. 0 means no feedback required.
     */
    public int getQualityMessage(ResultsPefFev1 results) {
        int pef_cLs;
        int fev1_cL;
        int eVol;
        int t2pef;
        int qualityCode;
        int diffFEV;
        int diffPEF;
        int minFevDiff; // FEV1 difference threshold for updating the best blow

        minFevDiff = 100;

        qualityCode = results.getQualityCode();
        pef_cLs = results.getPef_cLs();
        fev1_cL = results.getFev1_cL();
        eVol = results.geteVol_mL();
        t2pef = results.getPefTime_msec();


        // Patients older than 6 need a larger FEV1 change (150 cL instead of 100) to replace the
        // best blow.
        if (this._age > 6) {
            minFevDiff = 150;
        }

        diffFEV = bestQualityFev1 - fev1_cL;
        diffPEF = bestQualityPef - pef_cLs;

        if (diffFEV < 0) {
            diffFEV *= -1;
        }

        if (diffPEF < 0) {
            diffPEF *= -1;
        }


        // eVol is in mL and FEV1 in cL, hence the ×10. Above age 6, with FEV1 300 cL, the limit is
        // 3000 * 0.06 = 180 mL, so an eVol of 200 is reported as hesitation.
        if ((this._age > 6) && (eVol >= 150) && (eVol >= fev1_cL * 10 * 0.06)) {
            return QualityMessageDontEsitate;
        }

        if ((this._age <= 6) && (eVol > 80) && (eVol > fev1_cL * 10 * 0.15)) {
            return QualityMessageDontEsitate;
        }


        // Time to PEF is in msec. Above 160 the blow is too slow, and below 10 it counts as
        // starting too early.
        if (t2pef > 160) {
            return QualityMessageBlowOutFaster;
        } else if ((qualityCode & this.mm_FET1) == 0) {
            return QualityMessageBlowOutLonger;
        }


        if (t2pef < 10) {
            return QualityMessageDontStartTooEarly;
        } else if ((qualityCode & this.mm_DROP50) == 0) {
            return QualityMessageAvoidCoughing;
        }


        // The best blow is replaced only by a good blow whose FEV1 differs by at least minFevDiff
        // cL, or whose PEF differs by at least 60 cL/s. Both best values start at 0.
        if ((bestQualityPef == -1) || (diffFEV >= minFevDiff) || (diffPEF >= 60)) {
            this.bestQualityPef = pef_cLs;
            this.bestQualityFev1 = fev1_cL;
        }

        return QualityMessageGoodBlow;
    }

    /**
     * Internal use
     *
     * @param input The string to reverse.
     * @return The reversed string.
     */
    private static String reverseIt(String input) {
        int length = input.length();
        StringBuilder result = new StringBuilder(length);

        for (int index = length - 1; index >= 0; index--) {
            result.append(input.charAt(index));
        }

        return result.toString();
    }

    /**
     * Non-positive values fall back to 100, and values are capped at 200.
     */
    int validateDifficultyValue(int value) {
        if (value <= 0) {
            value = 100;
        } else if (value > 200) {
            value = 200;
        }
        return value;
    }
}
