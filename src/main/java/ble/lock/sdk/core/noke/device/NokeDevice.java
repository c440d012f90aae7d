package ble.lock.sdk.core.noke.device;

import java.io.Serializable;

/** A Noke lock found by a scan, with the session of its current connection. */
public class NokeDevice implements Serializable {
    public String mac;
    private final String name;
    private byte[] session;

    public NokeDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setSession(byte[] session) {
        this.session = session;
    }

    /** The session as hex text: the server makes the unlock command from it. */
    public String getSession() {
        return ByteUtil.bytesToHex(session);
    }
}
