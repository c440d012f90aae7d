package ble.lock.sdk.core.airbolt;

import ble.lock.sdk.core.LockDevice;

/** An AirBolt lock found by a scan, with the command to send it. */
public class AirBoltDevice extends LockDevice {
    private String command;

    public AirBoltDevice(String name, String mac) {
        super(name, mac);
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
