/*
 * Mutable holder for one reported medicine entry: five string fields with matching getters and
 * setters and no checks. Every value, including acute, is stored and handed back exactly as the
 * text it was given.
 */
package com.welrafen.myapplication.bean;

/**
 * 上报的用药方案
 */
public class UpdataMedicineBean {

    private String medicine;
    private String scale;
    private String times;
    private String frequency;
    //"1"急性发作用药, "0"非急性发作用药
    private String acute;

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getAcute() {
        return acute;
    }

    public void setAcute(String acute) {
        this.acute = acute;
    }
}
