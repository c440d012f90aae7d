/*
 * Receives broadcasts from the Bluetooth lock service and drives OfflineLockActivity's
 * connect-and-unlock flow, branching on the action string. A found-devices broadcast refills the
 * per-type device lists, and a disconnect resets all connection state and reconnects. Battery,
 * lock-status and data broadcasts update the clicked lock in foundlocks, report unlocks and write
 * SmartArmor replies. Noke session and app-data broadcasts start a one-step unlock or record a
 * locked event. The steps share state through activity fields such as clickedLockPos,
 * connectingTo, sendingCommand and lockStatus, which earlier broadcasts set and later ones read.
 */
package solnora.apps.astute.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;
import ble.lock.sdk.core.util.HexCodec;
import ble.lock.sdk.core.noke.device.ByteUtil;
import ble.lock.sdk.core.noke.device.NokeDevice;
import data.lock.api.model.FoundDevices;
import data.lock.api.model.LockData;
import data.lock.api.model.LockItem;

class DeviceEventHandler extends BroadcastReceiver {
    final OfflineLockActivity activity;

    DeviceEventHandler(OfflineLockActivity ola) {
        this.activity = ola;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.w("Offlinelockactivity", "Received Broadcast from LOCKVUEBLESDK: " + action);

        // Scan results clear both busy flags and empty foundlocks before the new device lists are
        // read, so the table is rebuilt only from this result.
        if (action.equals("solnora.apps.astute.lockvue.FOUND_DEVICES")) {
            activity.isConnecting = false;
            activity.scanning = false;
            activity.foundlocks.clear();
            activity.runOnUiThread(new DismissDialogRunnable(this));
            Bundle extra = intent.getExtras();
            FoundDevices fd = (FoundDevices) extra.getSerializable("solnora.apps.astute.lockvue.FOUND_DEVICES");
            // If the extra holds no FoundDevices, the previous device lists stay and the table is
            // redrawn from them.
            if (fd != null) {
                activity.foundNokeDevices = fd.getNokeDevices();
                activity.foundABDevices = fd.getAbDevices();
                activity.foundscdevices = fd.getScDevices();
                activity.foundAAdevices = fd.getAaDevices();
            }
            activity.updateSearchTableDisplay();

        } else if (action.equals("nokeLockSDKService.NOKE_CONNECTED")) {
            Log.w("Offlinelockactivity", "Noke connected");
        } else if (action.equals("solnora.apps.astute.lockvue.ACTION_GATT_DISCONNECTED")) {
            // A disconnect wipes every piece of session state and starts connectBluetooth again.
            // Setting lockStatus to 1 means a first status byte of 1 from the next device counts
            // as no change and is skipped, while 0 is acted on.
            activity.mDevice = null;
            activity.connectingTo = "";
            activity.foundlocks.clear();
            activity.foundNokeDevices = null;
            activity.foundABDevices = null;
            activity.foundscdevices = null;
            activity.foundAAdevices = null;
            activity.updateSearchTableDisplay();
            activity.scanning = false;
            activity.sendingCommand = false;
            activity.isConnecting = false;
            activity.lockStatus = 1;
            activity.connectBluetooth();

        } else if (action.equals("au.com.lock.airbolt.airbolt.bluetooth.ACTION_RESPONSE_CODE_WRITE")) {
            Log.w("Offlinelockactivity", "Received auth resp. Reading lock char");
            // The acknowledged auth write is followed only by a read of the lock characteristic.
            activity.mService.readLockCharacteristic();

        } else if (action.equals("solnora.apps.astute.lockvue.ACTION_BATTERY_AVAILABLE")) {
            // Where the battery level comes from depends on connectingTo: Astute Access reads it
            // from the device object, while AirBolt and Smart Armor carry it in the broadcast
            // bytes. Any other value ignores the broadcast.
            if (activity.connectingTo == "Astute Access") {
                String batt = String.valueOf(activity.mAstuteAccessDevice.getBattery());
                // clickedLockPos must index foundlocks; the lock is marked unlocked and the server
                // is told, along with its battery level.
                LockItem currlock = activity.foundlocks.get(activity.clickedLockPos);
                LockData ldata = currlock.getLockData();
                ldata.setBattery(batt);
                currlock.setStatus("unlocked");
                activity.runOnUiThread(new SearchRefreshRunnableA(this));
                activity.postLockUnlocked(ldata.getLockId(), Integer.valueOf(batt));
            } else if (activity.connectingTo == "AirBolt" ||
                    activity.connectingTo == "Smart Armor") {
                final byte[] bytecmd = intent.getByteArrayExtra(
                        "nokeLockSDKService.EXTRA_DATA");
                // An empty array is logged and changes nothing.
                if (bytecmd.length > 0) {
                    String final_result = HexCodec.bytesToHex(bytecmd, false);
                    // Example: a single byte 0x5A becomes hex 5A, which parses in base 16 to 90.
                    int batt = Integer.valueOf(final_result, 16);
                    Log.w("Offlinelockactivity", "Batt: " + batt);
                    String serverlock = String.valueOf(batt);
                    LockItem currlock = activity.foundlocks.get(activity.clickedLockPos);
                    LockData ldata = currlock.getLockData();
                    ldata.setBattery(serverlock);
                    currlock.setStatus("unlocked");
                    activity.runOnUiThread(new SearchRefreshRunnableB(this));
                    activity.postLockUnlocked(ldata.getLockId(), Integer.valueOf(serverlock));

                    // Only for Smart Armor, a follow-up send is scheduled on mHandler WAIT_PERIOD
                    // after the battery report.
                    if (activity.connectingTo == "Smart Armor") {
                        activity.mHandler.postDelayed(
                                new SmartArmorSendRunnable(this), activity.WAIT_PERIOD);
                    }
                } else {
                    Log.e("Offlinelockactivity", "No battery value");
                }
            }

        } else if (action.equals("solnora.apps.astute.lockvue.ACTION_DATA_AVAILABLE")) {
            final byte[] bytecmd = intent.getByteArrayExtra("nokeLockSDKService.EXTRA_DATA");
            String final_result = HexCodec.bytesToHex(bytecmd, false);
            Log.w("Offlinelockactivity", final_result);
            // The same payload twice in a row is ignored, since only data differing from
            // getLastData is stored and answered. The reply is built from the hex, turned back
            // into bytes, encrypted with the activity's scaes and sciv, and written.
            if (!activity.mSmartArmorDevice.getLastData().equals(final_result)) {
                activity.mSmartArmorDevice.setLastData(final_result);
                String sccmd = activity.mSmartArmorDevice.buildCommand(final_result);

                byte[] mysmartcmd = activity.mSmartArmorDevice.encrypt(
                        HexCodec.hexToBytes(sccmd), activity.scaes, activity.sciv);
                Log.w("Offlinelockactivity", "SC Command: " + sccmd);
                activity.mService.writeCommand(mysmartcmd);
            }

        } else if (action.equals("solnora.apps.astute.lockvue.ACTION_LOCK_STATUS_AVAILABLE")) {
            final byte[] lockstatus = intent.getByteArrayExtra(
                    "nokeLockSDKService.EXTRA_DATA");
            if (lockstatus != null && lockstatus.length > 0) {
                // Java bytes are signed, so the mask turns 0xFE, read as -2, into 254; values 0 to
                // 127 pass unchanged.
                int locksts = lockstatus[0];
                if (locksts < 0)
                    locksts = locksts & 0xFF;

                Log.w("Offlinelockactivity", "lock status: " + locksts);
                // Only a change from the last stored status is acted on, so repeated reports of
                // one state don't rerun its case.
                if (activity.lockStatus != locksts) {
                    LockItem currentLock = activity.foundlocks.get(activity.clickedLockPos);
                    LockData ldata = currentLock.getLockData();
                    switch (locksts) {
                        // Status 254 warns the user and disconnects when a service exists; status
                        // 2 is only logged.
                        case 254:
                            Log.e("Offlinelockactivity",
                                    "SmartArmor LockStatus Error code: " + locksts);
                            Toast.makeText(context,
                                    "Something went wrong. Disconnecting from device",
                                    Toast.LENGTH_LONG).show();
                            if (activity.mService != null)
                                activity.mService.disconnect();

                            break;
                        case 2:
                            Log.e("Offlinelockactivity","SmartArmor LockStatus code 02");
                        break;
                        case 1:
                            // Status 1 records a lock event for the lock's MAC, marks the lock
                            // locked, and schedules a service disconnect after WAIT_PERIOD.
                            activity.createlocked(ldata.getMac());
                            currentLock.setStatus("locked");
                            activity.mHandler.postDelayed(
                                    new ServiceDisconnectRunnable(this), activity.WAIT_PERIOD);
                        break;
                        case 0:
                            // Status 0 marks the lock unlocked and requests the battery level from
                            // the service.
                            currentLock.setStatus("unlocked");
                            activity.mService.readBattery();
                        break;
                        default:
                            Log.e("Offlinelockactivity",
                                    "SmartArmor LockStatus Error code: " + locksts);
                    }

                    // The new status is stored for every code, error codes included, so a repeated
                    // error is not handled twice.
                    activity.lockStatus = locksts;
                    activity.runOnUiThread(new SearchRefreshRunnableC(this));
                }
            } else {
                Log.e("Offlinelockactivity",
                        "No data in lock status.");
            }

        } else if (action.equals("solnora.apps.astute.lockvue.NOKE_STATUS_DATA")) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                    activity.getBaseContext());
            // One-step unlock comes from default preferences and is off when unset. Every session
            // packet clears both locked-sent flags, so the next shutdown code can record a lock
            // event again.
            boolean oscheckbox = prefs.getBoolean("onestepunlock", false);
            activity.createlockedsent = false;
            BluetoothSessionManager.getInstance().setLockedSent(false);
            if (oscheckbox && !activity.sendingCommand) {
                String mac = intent.getStringExtra("nokeLockSDKService.MAC_ADDRESS");
                // findMAC gives -1 for a MAC not in allNokeLocks, which skips the unlock. When
                // several found devices share the MAC, the last one wins.
                int pos = activity.findMAC(mac, activity.allNokeLocks);
                if (pos != -1 && activity.foundNokeDevices != null) {
                    for (final NokeDevice d : activity.foundNokeDevices) {
                        if (d.mac.equals(mac)) {
                            activity.mDevice = d;
                        }
                    }
                    // No device yet and none found with this MAC: the packet is dropped.
                    if (activity.mDevice == null) {
                        return;
                    }

                    activity.connectingTo = "Noke";
                    activity.mDevice.setSession(intent.getByteArrayExtra(
                            "nokeLockSDKService.EXTRA_DATA"));
                    Log.w("Offlinelockactivity", "Noke Session string: " +
                            activity.mDevice.getSession());
                    // sendingCommand is raised before unlocking, so further session packets are
                    // ignored until app data clears it. This path always uses list position 0.
                    activity.sendingCommand = true;
                    activity.clickedLockPos  = 0;
                    activity.oneClickUnlock(pos);
                }
            } else if (!activity.sendingCommand && activity.mDevice != null) {
                activity.mDevice.setSession(intent.getByteArrayExtra("nokeLockSDKService.EXTRA_DATA"));
                Log.w("Offlinelockactivity", "Noke Session string: " +
                        activity.mDevice.getSession());
                if (activity.connectingTo.equals("Noke")) {
                    int pos = activity.findMAC(activity.mDevice.mac, activity.allNokeLocks);
                    if (pos != -1)
                        activity.oneClickUnlock(pos);
                }
            }

        } else if (action.equals("nokeLockSDKService.BLUETOOTH_GATT_ERROR")) {
            // A GATT error clears the scan and connect flags and reconnects, leaving the found
            // lists as they are.
            activity.scanning = false;
            activity.isConnecting = false;
            activity.connectBluetooth();
        // handle noke data
        } else if (action.equals("nokeLockSDKService.RECEIVED_APP_DATA")) {
            String mac = intent.getStringExtra("nokeLockSDKService.MAC_ADDRESS");
            final byte[] appdata = intent.getByteArrayExtra("nokeLockSDKService.EXTRA_DATA");
            Log.w("Offlinelockactivity", "APP DATA RECEIVED: " + ByteUtil.bytesToHex(appdata));
            // The second byte holds the result code. Any app data clears sendingCommand, so the
            // next session packet can act again.
            byte command = appdata[1];
            activity.sendingCommand = false;
            switch (command) {
                case 100:
                    Log.w("Offlinelockactivity", "Shutdown");
                    // Code 100 records the lock only once: the activity flag and the shared
                    // BluetoothSessionManager flag must both be clear. Both are set before
                    // createlocked and stay set until the next session packet.
                    if (!activity.createlockedsent &&
                            !BluetoothSessionManager.getInstance().isLockedSent()) {
                        activity.createlockedsent = true;
                        BluetoothSessionManager.getInstance().setLockedSent(true);
                        activity.createlocked(mac);
                    }
                break;
                case 97:
                    activity.showMessage("Invalid Key");
                break;
                case 99:
                    activity.showMessage("Invalid Permission");
                break;
                case 96:
                    Log.w("Offlinelockactivity", "Command Success");
                break;
                case 98:
                    Log.w("Offlinelockactivity", "Invalid Command");
                break;
                case 101:
                    Log.w("Offlinelockactivity", "Invalid Data");
                break;
                // The byte is compared signed, so -1 matches 0xFF.
                case -1:
                    Log.w("Offlinelockactivity", "Invalid");
                break;
                default:
                break;
            }
        }
    }
}
