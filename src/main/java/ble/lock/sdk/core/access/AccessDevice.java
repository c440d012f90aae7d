package ble.lock.sdk.core.access;

import ble.lock.sdk.core.LockDevice;

/** An Astute Access lock found by a scan; the lock sets its battery once it opens. */
public class AccessDevice extends LockDevice {
    private int battery;

    public AccessDevice(String name, String mac) {
        super(name, mac);
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }
}
