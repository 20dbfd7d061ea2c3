package com.zalsaren.spirobanksmartsdk;

/**
 * Events of a connected device, set with Device.setDeviceCallback. They arrive on Bluetooth or
 * timer threads, not on the main thread.
 */
public interface DeviceCallback {

    /**
     * One flow sample of a PEF/FEV1 or FVC blow, in cL/s, taken every volumeStep.
     * isFirstPackage is true for the first sample after a test start, stop or restart.
     */
    void flowUpdated(Device device, float flow, int volumeStep, boolean isFirstPackage);

    /**
     * Flow/time monitor sample, in cL/s, averaged over the last 5 samples.
     */
    void flowFT_MonitorUpdated(float flow);

    /**
     * Filtered plethysmographic sample with the current plot limits.
     */
    void OximetryPletismographicValuesUpdated(double value, int minLimit, int maxLimit);

    void oximetryValuesUpdated(int oximetryValue, int spO2, int heartRate, Device.OximetryWarnings warnings, boolean isLastResult);

    void resultsUpdated(ResultsPefFev1 resultsPefFev1);

    void resultsUpdated(ResultsFvc resultsFvc);

    void resultsUpdated(ResultsOxy resultsOxy);

    void softwareUpdateProgress(float progress, Device.UpdateStatus updateStatus, String statusMessage);

    void testStarted(Device device);

    void testRestarted(Device device);

    void testStopped(Device device);
}
