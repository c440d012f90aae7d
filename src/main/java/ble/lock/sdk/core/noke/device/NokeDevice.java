package ble.lock.sdk.core.noke.device;

import ble.lock.sdk.core.LockDevice;

/** A Noke lock found by a scan, with the session of its current connection. */
public class NokeDevice extends LockDevice {
    private byte[] session;

    public NokeDevice(String name, String mac) {
        super(name, mac);
    }

    public void setSession(byte[] session) {
        this.session = session;
    }

    /** The session as hex text: the server makes the unlock command from it. */
    public String getSession() {
        return ByteUtil.bytesToHex(session);
    }
}
