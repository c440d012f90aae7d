package ble.lock.sdk.core.smartarmor;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ble.lock.sdk.core.LockDevice;
import ble.lock.sdk.core.util.HexCodec;

/** A Smart Armor lock found by a scan. Commands to it are AES/CBC encrypted. */
public class SmartArmorDevice extends LockDevice {
    /** Unlock opcode, followed by the lock's challenge. */
    static final String UNLOCK = "01";
    private String lastData = "";

    public SmartArmorDevice(String name, String mac) {
        super(name, mac);
    }

    /** The last challenge received, as hex text. */
    public String getLastData() {
        return lastData;
    }

    public void setLastData(String lastData) {
        this.lastData = lastData;
    }

    /** Unlock command for a challenge: opcode, challenge, zeros up to the AES block, as hex. */
    public String buildCommand(String challengeHex) {
        StringBuilder sb = new StringBuilder(UNLOCK).append(challengeHex);
        while (sb.length() % 32 != 0)
            sb.append('0');
        return sb.toString();
    }

    /** AES/CBC without padding: data must fill whole 16-byte blocks. */
    public byte[] encrypt(byte[] data, String aesKeyHex, String ivHex) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexCodec.hexToBytes(aesKeyHex), "AES"),
                    new IvParameterSpec(HexCodec.hexToBytes(ivHex)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] generateRandom() {
        byte[] random = new byte[8];
        new SecureRandom().nextBytes(random);
        return random;
    }

    /** 16 hex characters, one AES block once encoded. */
    public String formatRandom(byte[] random) {
        return HexCodec.bytesToHex(random, false);
    }
}
