package com.zalsaren.spirobanksmartsdk;

/**
 * Identity of a device, from its advertised name or from the last connected device saved by
 * DeviceManager. Two DeviceInfo are the same device when their addresses are equal.
 */
public class DeviceInfo {

    private String address;
    private String name;
    private String protocol;
    private String serialNumber;
    private String advertisementDataName;

    /**
     * From a scan result. The advertised name starts with one of the 6-character model codes
     * DeviceManager.parseDevice accepts (SM-005, SO*004, SX-006...). The last digit of the code is
     * the protocol, and the rest of the name, after any separator, is the serial number. The name
     * is the model code plus the family the app lists it under: "one" for protocols 4 and 6, which
     * run no FVC test (Device.startTest), "bank" for the others.
     */
    public DeviceInfo(String address, String advertisementDataName) {
        this.address = address;
        this.advertisementDataName = advertisementDataName;
        this.protocol = advertisementDataName.substring(5, 6);
        this.serialNumber = advertisementDataName.substring(6).replaceFirst("^[^0-9A-Za-z]+", "");
        this.name = advertisementDataName.substring(0, 6)
                + (protocol.equals("4") || protocol.equals("6") ? " one" : " bank");
    }

    public DeviceInfo(String address, String name, String protocol, String serialNumber, String advertisementDataName) {
        this.address = address;
        this.name = name;
        this.protocol = protocol;
        this.serialNumber = serialNumber;
        this.advertisementDataName = advertisementDataName;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getAdvertisementDataName() {
        return advertisementDataName;
    }

    /**
     * Display text of the device list, also compared by the app to recognise a device.
     */
    @Override
    public String toString() {
        return advertisementDataName + " (" + address + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceInfo && address.equals(((DeviceInfo) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }
}
