package com.zalsaren.spirobanksmartsdk;

/**
 * Summary of an oximetry test, built by Device from the final readings.
 */
public class ResultsOxy {

    public final float spO2Avg;
    public final int spO2Max;
    public final int spO2Min;
    public final float hrAvg;
    public final int hrMax;
    public final int hrMin;

    public ResultsOxy(float spO2Avg, int spO2Max, int spO2Min, float hrAvg, int hrMax, int hrMin) {
        this.spO2Avg = spO2Avg;
        this.spO2Max = spO2Max;
        this.spO2Min = spO2Min;
        this.hrAvg = hrAvg;
        this.hrMax = hrMax;
        this.hrMin = hrMin;
    }
}
