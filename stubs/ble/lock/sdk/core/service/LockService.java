// Stand-in for the lock BLE service and the locks themselves: plays the locks of locks.json.
package ble.lock.sdk.core.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ble.lock.sdk.core.access.AccessDevice;
import ble.lock.sdk.core.airbolt.AirBoltDevice;
import ble.lock.sdk.core.noke.device.ByteUtil;
import ble.lock.sdk.core.noke.device.NokeDevice;
import ble.lock.sdk.core.smartarmor.SmartArmorDevice;
import ble.lock.sdk.core.util.HexCodec;
import data.lock.api.model.FoundDevices;
import standin.locks.LockCodes;

public class LockService extends Service {
    private static final String SDK = "nokeLockSDKService.";
    private static final String LOCKVUE = "solnora.apps.astute.lockvue.";
    /** A lock whose work is done drops its link this long after, as it powers down. */
    private static final int POWER_DOWN = 3000;
    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scan = this::scanned;
    private final Runnable drop = this::disconnect;
    private final JSONArray locks = load();
    private FoundDevices found;
    /** The connected lock, its Noke session or Smart Armor challenge, and whether an AirBolt took its command. */
    private JSONObject lock;
    private byte[] session;
    private boolean open;

    public class LocalBinder extends Binder {
        public LockService getService() {
            return LockService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void startScan() {
        handler.post(scan);
    }

    public void stopScan() {
        handler.removeCallbacks(scan);
    }

    public void connectNoke(NokeDevice device) {
        connect(device.mac);
        send(SDK + "NOKE_CONNECTED", null);
        send(LOCKVUE + "NOKE_STATUS_DATA", session);
    }

    /** The lock opens for the command of its session or its offline command, then shuts down. */
    public void sendCommand(NokeDevice device, String cmd) {
        String key = lock.optString("key");
        boolean ok = cmd.equals(LockCodes.online(key, ByteUtil.bytesToHex(session)))
                || cmd.equals(LockCodes.offline(key));
        send(SDK + "RECEIVED_APP_DATA", new byte[]{0x50, (byte) (ok ? 0x60 : 0x61)});
        if (ok) {
            send(SDK + "RECEIVED_APP_DATA", new byte[]{0x50, 0x64});
            handler.postDelayed(drop, POWER_DOWN);
        }
    }

    public void connectAirBolt(AirBoltDevice device) {
        connect(device.getMac());
    }

    /** A wrong command makes the lock drop the link. */
    public void sendAirBoltCommand(AirBoltDevice device) {
        lock = find(device.getMac());
        open = device.getCommand().equals(LockCodes.online(lock.optString("key"), device.getMac()));
        send(open ? "au.com.lock.airbolt.airbolt.bluetooth.ACTION_RESPONSE_CODE_WRITE"
                : LOCKVUE + "ACTION_GATT_DISCONNECTED", null);
    }

    public void readLockCharacteristic() {
        send(LOCKVUE + "ACTION_LOCK_STATUS_AVAILABLE", new byte[]{(byte) (open ? 0 : 1)});
    }

    /** The lock sends a challenge to be answered by an encrypted unlock command. */
    public void connectSmartArmor(BluetoothDevice device, String aesHex, String ivHex) {
        connect(device.getAddress());
        send(LOCKVUE + "ACTION_DATA_AVAILABLE", session);
    }

    public void writeCommand(byte[] data) {
        byte[] cmd = HexCodec.hexToBytes(new SmartArmorDevice(lock.optString("name"), lock.optString("mac"))
                .buildCommand(HexCodec.bytesToHex(session, false)));
        boolean ok = Arrays.equals(decrypt(data), cmd);
        send(LOCKVUE + "ACTION_LOCK_STATUS_AVAILABLE", new byte[]{(byte) (ok ? 0 : 0xFE)});
    }

    /** Data written after an unlock relocks the lock. */
    public void writeData(byte[] data) {
        send(LOCKVUE + "ACTION_LOCK_STATUS_AVAILABLE", new byte[]{1});
    }

    /** An AirBolt or Access lock is done once it has reported open; a Smart Armor waits to be relocked. */
    public void readBattery() {
        send(LOCKVUE + "ACTION_BATTERY_AVAILABLE", new byte[]{(byte) lock.optInt("battery")});
        if (!lock.optString("type").equals("Smart Armor"))
            handler.postDelayed(drop, POWER_DOWN);
    }

    public void finishUnlock() {
        readBattery();
    }

    /** With the right keys the lock opens and reports its battery on the scanned device. */
    public void connectAccessDevice(BluetoothDevice device, String aesKey, String ekey) {
        connect(device.getAddress());
        if (!aesKey.equals(lock.optString("aesKey")) || !ekey.equals(lock.optString("ekey"))) {
            disconnect();
            return;
        }
        for (AccessDevice d : found.getAaDevices())
            if (d.getMac().equals(device.getAddress()))
                d.setBattery(lock.optInt("battery"));
        readBattery();
    }

    public void disconnect() {
        send(LOCKVUE + "ACTION_GATT_DISCONNECTED", null);
        close();
    }

    public void close() {
        handler.removeCallbacks(scan);
        handler.removeCallbacks(drop);
        lock = null;
        session = null;
        open = false;
    }

    private void scanned() {
        found = new FoundDevices();
        for (int i = 0; i < locks.length(); i++) {
            JSONObject l = locks.optJSONObject(i);
            String name = l.optString("name");
            String mac = l.optString("mac");
            switch (l.optString("type")) {
                case "Noke": found.getNokeDevices().add(new NokeDevice(name, mac)); break;
                case "AirBolt": found.getAbDevices().add(new AirBoltDevice(name, mac)); break;
                case "Smart Armor": found.getScDevices().add(new SmartArmorDevice(name, mac)); break;
                default: found.getAaDevices().add(new AccessDevice(name, mac));
            }
        }
        sendBroadcast(new Intent(LOCKVUE + "FOUND_DEVICES").putExtra(LOCKVUE + "FOUND_DEVICES", found));
    }

    private void connect(String mac) {
        handler.removeCallbacks(drop);
        lock = find(mac);
        session = new byte[8];
        new SecureRandom().nextBytes(session);
        open = false;
    }

    private JSONObject find(String mac) {
        for (int i = 0; i < locks.length(); i++)
            if (locks.optJSONObject(i).optString("mac").equals(mac))
                return locks.optJSONObject(i);
        return null;
    }

    /** Posts a lock answer on the main looper. */
    private void send(String action, byte[] data) {
        final Intent intent = new Intent(action);
        if (lock != null)
            intent.putExtra(SDK + "MAC_ADDRESS", lock.optString("mac"));
        if (data != null)
            intent.putExtra(SDK + "EXTRA_DATA", data);
        handler.post(() -> sendBroadcast(intent));
    }

    private byte[] decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HexCodec.hexToBytes(lock.optString("aesKey")), "AES"),
                    new IvParameterSpec(HexCodec.hexToBytes(lock.optString("iv"))));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONArray load() {
        try (InputStream in = LockService.class.getResourceAsStream("/locks.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("locks");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
