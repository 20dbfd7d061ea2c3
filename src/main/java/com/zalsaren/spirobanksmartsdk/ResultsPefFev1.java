package com.zalsaren.spirobanksmartsdk;

/**
 * Results of one PEF/FEV1 blow, as sent by the device.
 */
public class ResultsPefFev1 {

    private int pef_cLs;
    private int fev1_cL;
    private int pefTime_msec;
    private int eVol_mL;
    private int qualityCode;

    ResultsPefFev1(int pef_cLs, int fev1_cL, int pefTime_msec, int eVol_mL, int qualityCode) {
        this.pef_cLs = pef_cLs;
        this.fev1_cL = fev1_cL;
        this.pefTime_msec = pefTime_msec;
        this.eVol_mL = eVol_mL;
        this.qualityCode = qualityCode;
    }

    public int getPef_cLs() {
        return pef_cLs;
    }

    public int getFev1_cL() {
        return fev1_cL;
    }

    /**
     * Time from the start of the blow to the peak flow.
     */
    public int getPefTime_msec() {
        return pefTime_msec;
    }

    /**
     * Extrapolated volume, the volume blown before the back-extrapolated start of the blow.
     */
    public int geteVol_mL() {
        return eVol_mL;
    }

    /**
     * Bit mask of the quality checks passed (see the masks in Patient).
     */
    public int getQualityCode() {
        return qualityCode;
    }
}
