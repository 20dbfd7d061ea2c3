package com.zalsaren.spirobanksmartsdk;

/**
 * Results of one FVC blow, as sent by the device.
 */
public class ResultsFvc {

    private int pef_cLs;
    private int fev1_cL;
    private int fvc_cL;
    private int fev6_cL;
    private int fef2575_cLs;
    private int qualityCode;

    ResultsFvc(int pef_cLs, int fev1_cL, int fvc_cL, int fev6_cL, int fef2575_cLs, int qualityCode) {
        this.pef_cLs = pef_cLs;
        this.fev1_cL = fev1_cL;
        this.fvc_cL = fvc_cL;
        this.fev6_cL = fev6_cL;
        this.fef2575_cLs = fef2575_cLs;
        this.qualityCode = qualityCode;
    }

    public int getPef_cLs() {
        return pef_cLs;
    }

    public int getFev1_cL() {
        return fev1_cL;
    }

    public int getFvc_cL() {
        return fvc_cL;
    }

    public int getFev6_cl() {
        return fev6_cL;
    }

    public int getFef2575_cLs() {
        return fef2575_cLs;
    }

    /**
     * FEV1 as a percentage of FVC; 0 when FVC is 0.
     */
    public float getFev1_Fvc_pcnt() {
        return fvc_cL == 0 ? 0 : fev1_cL * 100f / fvc_cL;
    }

    /**
     * Bit mask of the quality checks passed (see the masks in Patient).
     */
    public int getQualityCode() {
        return qualityCode;
    }
}
