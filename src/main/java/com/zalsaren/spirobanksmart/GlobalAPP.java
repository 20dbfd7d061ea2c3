package com.zalsaren.spirobanksmart;

/**
 * App-wide helper shared by the predicted-value classes.
 */
public class GlobalAPP {

    private static final GlobalAPP instance = new GlobalAPP();

    private GlobalAPP() {
    }

    public static GlobalAPP getInstance() {
        return instance;
    }

    /**
     * Rounds half up to the given number of decimals, so round(2.0578, 2) gives 2.06.
     */
    public double round(double value, int places) {
        double factor = Math.pow(10, places);
        return Math.round(value * factor) / factor;
    }
}
