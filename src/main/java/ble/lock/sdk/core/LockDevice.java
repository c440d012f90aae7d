package ble.lock.sdk.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

/** A lock found by a scan: its name and MAC address. */
public abstract class LockDevice implements Serializable {
    public final String mac;
    private final String name;

    protected LockDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public BluetoothDevice getDevice() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }
}
