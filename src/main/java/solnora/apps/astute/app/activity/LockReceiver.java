/*
 * Turns lock-service broadcasts into state changes on a LockActivity2. filter lists every action
 * handled, and onReceive branches on the action, reading the raw payload from the SDK extra. State
 * is shared through the activity's package fields. Scan results replace foundDevices and
 * foundlocks, and clickedLockPos picks the row that a status or battery answer changes. The
 * scanning, isConnecting and sendingCommand flags are cleared as answers arrive. Branches that
 * change a row end with updateSearchAdapter.
 */
package solnora.apps.astute.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ble.lock.sdk.core.access.AccessDevice;
import ble.lock.sdk.core.airbolt.AirBoltDevice;
import ble.lock.sdk.core.noke.device.NokeDevice;
import ble.lock.sdk.core.smartarmor.SmartArmorDevice;
import ble.lock.sdk.core.util.HexCodec;
import data.lock.api.model.FoundDevices;
import data.lock.api.model.Lock;

import java.util.HashSet;
import java.util.Set;

/**
 * The lock service's answers to LockActivity2: scan results, the Noke session (then the unlock is
 * asked for), the Smart Armor challenge, lock status and battery; and the logout broadcast.
 */
class LockReceiver extends BroadcastReceiver {
    /**
     * Prefixes joined to action suffixes; filter and onReceive build the names the same way.
     */
    static final String LOCKVUE = "solnora.apps.astute.lockvue.";
    static final String SDK = "nokeLockSDKService.";
    static final String AIRBOLT_WRITTEN = "au.com.lock.airbolt.airbolt.bluetooth.ACTION_RESPONSE_CODE_WRITE";
    static final String LOGOUT = "com.package.ACTION_LOGOUT";
    final LockActivity2 activity;

    LockReceiver(LockActivity2 a) {
        activity = a;
    }

    /**
     * Built from the same constants onReceive compares against, so a new branch needs a matching
     * entry here or it never fires.
     */
    static IntentFilter filter() {
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{LOCKVUE + "FOUND_DEVICES", LOCKVUE + "NOKE_STATUS_DATA",
                SDK + "RECEIVED_APP_DATA", LOCKVUE + "ACTION_DATA_AVAILABLE", LOCKVUE + "ACTION_LOCK_STATUS_AVAILABLE",
                LOCKVUE + "ACTION_BATTERY_AVAILABLE", LOCKVUE + "ACTION_GATT_DISCONNECTED", AIRBOLT_WRITTEN, LOGOUT})
            filter.addAction(action);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read once before branching; scan results and logout do not use it.
        byte[] data = intent.getByteArrayExtra(SDK + "EXTRA_DATA");
        if (action.equals(LOCKVUE + "FOUND_DEVICES")) {
            // Only the found locks this login may open are listed.
            FoundDevices fd = (FoundDevices) intent.getSerializableExtra(LOCKVUE + "FOUND_DEVICES");
            // MACs from all four device kinds go into one set; if a scan finds two MACs, only the
            // shared locks with those MACs are listed, in allNokeLocks order.
            Set<String> macs = new HashSet<>();
            for (NokeDevice d : fd.getNokeDevices()) macs.add(d.mac);
            for (AirBoltDevice d : fd.getAbDevices()) macs.add(d.getMac());
            for (SmartArmorDevice d : fd.getScDevices()) macs.add(d.getMac());
            for (AccessDevice d : fd.getAaDevices()) macs.add(d.getMac());
            activity.foundDevices = fd;
            // Clearing scanning here lets connectBluetooth start the next scan.
            activity.scanning = false;
            activity.isConnecting = false;
            activity.foundlocks.clear();
            for (Lock lock : activity.allNokeLocks)
                if (macs.contains(lock.getMac())) activity.foundlocks.add(lock);
            activity.updateSearchAdapter();

        } else if (action.equals(LOCKVUE + "NOKE_STATUS_DATA")) {
            // Ignored while a command is being sent or when no Noke device has been chosen.
            if (activity.mDevice != null && !activity.sendingCommand) {
                // The session bytes from the payload are stored on the device and sent with its
                // MAC in the unlock request.
                activity.mDevice.setSession(data);
                activity.requestUnlock(activity.mDevice.mac, activity.mDevice.getSession(),
                        new LockUnlockCallback(activity));
            }

        } else if (action.equals(SDK + "RECEIVED_APP_DATA")) {
            // 0x61: the lock refused the command (invalid key).
            activity.sendingCommand = false;
            // Any answer from the app channel clears both flags; only the refusal code below
            // changes a row.
            activity.isConnecting = false;
            if (data[1] == 0x61) {
                // The tapped row goes back to locked and a message is shown.
                activity.foundlocks.get(activity.clickedLockPos).setStatus("locked");
                activity.updateSearchAdapter();
                activity.showMessage("Invalid Key");
            }

        } else if (action.equals(AIRBOLT_WRITTEN)) {
            // After an AirBolt write is confirmed, the lock characteristic is read to learn the
            // result.
            activity.mService.readLockCharacteristic();

        } else if (action.equals(LOCKVUE + "ACTION_DATA_AVAILABLE")) {
            // Smart Armor challenge: answer with the unlock command encrypted with the key and IV.
            String cmd = activity.mSmartArmorDevice.buildCommand(HexCodec.bytesToHex(data, false));
            // scaes and sciv must already be set when the challenge arrives, because they encrypt
            // the reply.
            activity.mService.writeCommand(activity.mSmartArmorDevice.encrypt(
                    HexCodec.hexToBytes(cmd), activity.scaes, activity.sciv));

        } else if (action.equals(LOCKVUE + "ACTION_LOCK_STATUS_AVAILABLE")) {
            // A first byte of 0 means unlocked; any other value is treated as a refusal.
            if (data[0] == 0) {
                activity.foundlocks.get(activity.clickedLockPos).setStatus("unlocked");
                // Reading the battery leads to the battery branch, which completes the unlock.
                activity.mService.readBattery();
            } else {
                activity.isConnecting = false;
                activity.showMessage("The lock refused to unlock");
            }
            activity.updateSearchAdapter();

        } else if (action.equals(LOCKVUE + "ACTION_BATTERY_AVAILABLE")) {
            // Astute Access keeps its battery on the device; the others send it.
            int battery = "Astute Access".equals(activity.connectingTo)
                    ? activity.mAstuteAccessDevice.getBattery() : data[0] & 0xFF;
            // Masking turns the signed byte into 0 to 255, so a byte of -100 becomes 156.
            Lock lock = activity.foundlocks.get(activity.clickedLockPos);
            lock.setBattery(String.valueOf(battery));
            // Status is set to unlocked again, so a battery answer alone marks the row open.
            lock.setStatus("unlocked");
            activity.isConnecting = false;
            activity.updateSearchAdapter();

        } else if (action.equals(LOCKVUE + "ACTION_GATT_DISCONNECTED")) {
            // A disconnect clears the flags without changing any row.
            activity.sendingCommand = false;
            activity.isConnecting = false;

        } else if (action.equals(LOGOUT)) {
            // Closes the lock screen; LockActivity's own receiver also hears this action.
            activity.finish();
        }
    }
}
