package ble.lock.sdk.core.noke.device;

import ble.lock.sdk.core.util.HexCodec;

/** Noke packets as upper-case hex text. */
public class ByteUtil {
    public static String bytesToHex(byte[] bytes) {
        return HexCodec.bytesToHex(bytes, true);
    }
}
