package com.zalsaren.spirobanksmartsdk;

/**
 * One spirometry parameter, selected by its code (1 FVC, 2 FEV1, 3 PEF, 5 FEF25-75, 10 FEV1/FVC,
 * 11 FEV6...), whose predicted value, lower limit of normal and z-score the predicted-value
 * classes fill in. The z-score is computed only from a measured value above 0.
 */
public class SpiroParameter {

    private int CODE;
    private String parameterName;
    private double measuredValue;
    private double predictedValue;
    private double llnValue;
    private double zScoreValue;

    public SpiroParameter() {
    }

    public int getCODE() {
        return CODE;
    }

    public void setCODE(int CODE) {
        this.CODE = CODE;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public double getMeasuredValue() {
        return measuredValue;
    }

    public double getPredictedValue() {
        return predictedValue;
    }

    public void setPredictedValue(double predictedValue) {
        this.predictedValue = predictedValue;
    }

    public void setLlnValue(double llnValue) {
        this.llnValue = llnValue;
    }

    public void setzScoreValue(double zScoreValue) {
        this.zScoreValue = zScoreValue;
    }
}
