/*
 * Events of DeviceManager: discovered devices, connections made, lost or failed, and Bluetooth Low
 * Energy, power and location permission problems.
 */
package com.zalsaren.spirobanksmartsdk;

/**
 * Discovery, connection and Bluetooth state events of DeviceManager.
 */
public interface DeviceManagerCallback {

    void deviceDiscovered(DeviceInfo deviceInfo);

    void deviceConnected(Device device);

    void deviceDisconnected(Device device);

    void deviceConnectionFailed(DeviceInfo deviceInfo);

    void bluetoothLowEnergieIsNotSupported();

    void bluetoothIsPoweredOFF();

    void accessCoarseLocationPermissionRequired();
}
