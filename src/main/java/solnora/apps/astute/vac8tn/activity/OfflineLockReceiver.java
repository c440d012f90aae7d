/*
 * Routes lock broadcasts from the Bluetooth SDK service into the hosting OfflineLockActivity2,
 * choosing a branch by the intent's action string. Each branch reads extras from the intent and
 * writes the activity's fields directly (found-device lists, connectingTo, clickedLockPos,
 * sendingCommand, lockStatus). It then asks the activity to redraw, show a snackbar, post to the
 * backend or send the next BLE command. Connection-wide flags are mirrored into the
 * BluetoothSessionManager singleton. The battery and lock-status branches index foundlocks with
 * clickedLockPos, so the activity must have set that position before those broadcasts arrive.
 */
package solnora.apps.astute.vac8tn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import data.lock.api.model.FoundDevices;
import data.lock.api.model.LockData;
import data.lock.api.model.LockItem;
import shared.lock.sdk.model.SnackBarMessage;
import shared.ui.snackbar.SnackBarDuration;
import shared.ui.snackbar.SnackBarStyle;
import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;
import ble.lock.sdk.core.util.HexCodec;
import ble.lock.sdk.core.noke.device.ByteUtil;
import ble.lock.sdk.core.noke.device.NokeDevice;
import solnora.apps.astute.app.activity.OfflineLockActivity2;

public class OfflineLockReceiver extends BroadcastReceiver {

  /**
   * The activity whose state every branch reads and writes; it is fixed for the receiver's
   * lifetime.
   */
  final OfflineLockActivity2  activity;

  public OfflineLockReceiver(OfflineLockActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    final String action = intent.getAction();
    Log.w("Offlinelockactivity2", "Received Broadcast from LOCKVUEBLESDK: " + action);
    byte[] packet;
    // Scan finished: the visible list is cleared and a UI refresh is queued first. Each per-family
    // device list is then replaced from the serialized FoundDevices extra; if that extra is
    // absent, the previous lists are kept.
    if (action.equals("solnora.apps.astute.lockvue.FOUND_DEVICES")) {
      activity.isConnecting = false;
      activity.scanning = false;
      activity.foundlocks.clear();
      activity.runOnUiThread(new FoundDevicesUiUpdate(this));
      FoundDevices foundDevices = (FoundDevices) intent.getExtras()
              .getSerializable("solnora.apps.astute.lockvue.FOUND_DEVICES");
      if (foundDevices != null) {
        activity.foundNokeDevices = foundDevices.getNokeDevices();
        activity.foundABDevices = foundDevices.getAbDevices();
        activity.foundscdevices = foundDevices.getScDevices();
        activity.foundAAdevices = foundDevices.getAaDevices();
      }

      activity.updateSearchTableDisplay();

    } else if (action.equals("nokeLockSDKService.NOKE_CONNECTED")) {
      Log.w("Offlinelockactivity2", "Noke connected");

    } else if (action.equals("solnora.apps.astute.lockvue.ACTION_GATT_DISCONNECTED")) {
      // A disconnect resets the whole session: target, device lists and flags are cleared, the
      // shared connection state goes to -1, and connectBluetooth starts the connection cycle
      // again.
      activity.mDevice = null;
      activity.connectingTo = "";
      activity.foundlocks.clear();
      activity.foundNokeDevices = null;
      activity.foundABDevices = null;
      activity.foundscdevices = null;
      activity.foundAAdevices = null;
      BluetoothSessionManager.getInstance().setConnectionState(-1);
      activity.updateSearchTableDisplay();
      activity.scanning = false;
      activity.sendingCommand = false;
      activity.isConnecting = false;
      // Storing 1 here means a later status packet of 1 compares equal in the lock-status branch
      // and is ignored; only a different code such as 0 is acted on.
      activity.lockStatus = 1;
      activity.showSnackBar("Disconnected from Lock", SnackBarDuration.SHORT, SnackBarStyle.ERROR);
      activity.connectBluetooth();

    } else if (action.equals("au.com.lock.airbolt.airbolt.bluetooth.ACTION_RESPONSE_CODE_WRITE")) {
      Log.w("Offlinelockactivity2", "Received auth resp. Reading lock char");
      activity.mService.readLockCharacteristic();

    } else if (action.equals("solnora.apps.astute.lockvue.ACTION_BATTERY_AVAILABLE")) {
      if (activity.connectingTo == "Astute Access") {
        // For Astute Access the battery comes from the device object, not from the intent's byte
        // extra.
        String batteryString = String.valueOf(activity.mAstuteAccessDevice.getBattery());
        LockItem item = activity.foundlocks.get(activity.clickedLockPos);
        LockData lockData = item.getLockData();
        lockData.setBattery(batteryString);
        item.setStatus("unlocked");
        activity.runOnUiThread(new AstuteUnlockUiUpdate(this));
        activity.postLockUnlocked(lockData.getLockId(), Integer.valueOf(batteryString));

      } else if (activity.connectingTo == "AirBolt" || activity.connectingTo == "Smart Armor") {
        packet = intent.getByteArrayExtra("nokeLockSDKService.EXTRA_DATA");
        if (packet.length > 0) {
          // The hex text is parsed as base 16, so "5A" gives 90. Text longer than eight hex
          // digits, or above 7FFFFFFF, makes Integer.valueOf throw NumberFormatException.
          String batteryStr = HexCodec.bytesToHex(packet, false);
          int battery = Integer.valueOf(batteryStr, 16);
          Log.w("Offlinelockactivity2", "Batt: " + battery);
          batteryStr = String.valueOf(battery);
          LockItem item = activity.foundlocks.get(activity.clickedLockPos);
          LockData lockData = item.getLockData();
          lockData.setBattery(batteryStr);
          item.setStatus("unlocked");
          activity.runOnUiThread(new BatteryUnlockUiUpdate(this));
          activity.postLockUnlocked(lockData.getLockId(), Integer.valueOf(batteryStr));

          // Only Smart Armor schedules SmartArmorReconnectTask after WAIT_PERIOD on the activity's
          // handler; AirBolt stops here.
          if (activity.connectingTo == "Smart Armor") {
            activity.mHandler.postDelayed(new SmartArmorReconnectTask(this), activity.WAIT_PERIOD);
          }
        } else {
          Log.e("Offlinelockactivity2", "No battery value");
        }
      }

    } else if (action.equals("solnora.apps.astute.lockvue.ACTION_DATA_AVAILABLE")) {
      packet = intent.getByteArrayExtra("nokeLockSDKService.EXTRA_DATA");
      String challengeString = HexCodec.bytesToHex(packet, false);
      Log.w("Offlinelockactivity2", challengeString);
      // A challenge equal to the last one handled is ignored, so a repeated notification sends no
      // second command. A new one is stored, turned into a command, encrypted with activity.scaes
      // and activity.sciv, then written.
      if (!activity.mSmartArmorDevice.getLastData().equals(challengeString)) {
        activity.mSmartArmorDevice.setLastData(challengeString);
        String commandString = activity.mSmartArmorDevice.buildCommand(challengeString);

        byte[] encryptedCommand = activity.mSmartArmorDevice.encrypt(HexCodec.hexToBytes(commandString),
                activity.scaes, activity.sciv);
        Log.w("Offlinelockactivity2", "SC Command: " + commandString);
        activity.mService.writeCommand(encryptedCommand);
      }

    } else if (action.equals("solnora.apps.astute.lockvue.ACTION_LOCK_STATUS_AVAILABLE")) {
      packet = intent.getByteArrayExtra("nokeLockSDKService.EXTRA_DATA");
      int status = 0;
      if (packet != null && packet.length > 0) {
        // packet[0] is a signed byte, so values from 0x80 up arrive negative. Masking with 0xff
        // maps them to 128–255: -2 becomes 254, which is what the 0xFE case below needs.
        status = packet[0];
        if (status < 0) {
          status = status & 0xff;
        }
        Log.w("Offlinelockactivity2", "lock status: " + status);
        // Only a change of status is handled; a repeat of the stored lockStatus is dropped.
        if (activity.lockStatus != status) {
          LockItem item = activity.foundlocks.get(activity.clickedLockPos);
          LockData itemLockData = item.getLockData();
          switch (status) {
            case 0:
              item.setStatus("unlocked");
              activity.showSnackBar("Unlock Successful!", SnackBarDuration.LONG,
                      SnackBarStyle.SUCCESS);
              activity.mService.finishUnlock();
              break;
            case 1:
              // Locked: createlocked gets the item's MAC, and DelayedLockCheck is scheduled after
              // WAIT_PERIOD.
              activity.createlocked(itemLockData.getMac());
              activity.showSnackBar("Status: Locked.", SnackBarDuration.LONG,
                      SnackBarStyle.WARNING);
              item.setStatus("locked");
              activity.mHandler.postDelayed(new DelayedLockCheck(this), activity.WAIT_PERIOD);
              break;
            case 2:
              Log.e("Offlinelockactivity2", "SmartArmor LockStatus code 02");
              // Code 2 shows a message built only from text and the LONG length; unlike 0xFE, it
              // does not call disconnect here.
              SnackBarMessage message = new SnackBarMessage("Something went wrong. Disconnecting from device",
                      SnackBarDuration.LONG.length);
              activity.showSnackBar(message);
              break;
            case 0xFE:
              Log.e("Offlinelockactivity2", "SmartArmor LockStatus Error code: " + status);
              activity.showSnackBar("Something went wrong. Disconnecting from device", SnackBarDuration.LONG,
                      SnackBarStyle.ERROR);
              if (activity.mService != null) {
                activity.mService.disconnect();
              }
              break;
            default:
              Log.e("Offlinelockactivity2", "SmartArmor LockStatus Error code: " + status);

              break;
          }
          // Stored for every code, error codes included, so the same code arriving again is
          // skipped.
          activity.lockStatus = status;

          activity.runOnUiThread(new LockStatusUiUpdate(this));
        }
      } else {
        Log.e("Offlinelockactivity2", "No data in lock status.");
      }

    } else if (action.equals("solnora.apps.astute.lockvue.NOKE_STATUS_DATA")) {

      // The onestepunlock preference (default false) chooses between unlocking straight from this
      // broadcast and only refreshing the session of the device already chosen.
      boolean preferenceOneStepValue = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getBoolean
              ("onestepunlock", false);
      // Every status broadcast clears the locked-report flags, both locally and in the session
      // manager, so the next 0x64 shutdown response may call createlocked again.
      activity.createlockedsent = false;
      BluetoothSessionManager.getInstance().setLockedSent(false);
      // Both paths are skipped while sendingCommand is true, so a command already in flight is not
      // sent twice.
      if (preferenceOneStepValue && !activity.sendingCommand) {

        String macAddress = intent.getStringExtra("nokeLockSDKService.MAC_ADDRESS");
        // findMAC returns -1 when the MAC is not in allNokeLocks. That index, not the position in
        // foundNokeDevices, is what oneClickUnlock receives.
        int deviceIndex = activity.findMAC(macAddress, activity.allNokeLocks);
        if (deviceIndex != -1 && activity.foundNokeDevices != null) {
          // The last matching MAC wins. If nothing matches, mDevice keeps its previous value, and
          // with none the packet is dropped.
          for (NokeDevice device : activity.foundNokeDevices) {
            if (device.mac.equals(macAddress))
              activity.mDevice = device;
          }
          if (activity.mDevice == null)
            return;
          activity.connectingTo = "Noke";
          activity.mDevice.setSession(intent.getByteArrayExtra("nokeLockSDKService.EXTRA_DATA"));
          Log.w("Offlinelockactivity2", "Noke Session string: " + activity.mDevice
                  .getSession());

          // Marks a command in flight and resets clickedLockPos to 0 before the unlock call.
          activity.sendingCommand = true;
          activity.clickedLockPos = 0;
          activity.oneClickUnlock(deviceIndex);
        }
      } else if (!activity.sendingCommand) {

        if (activity.mDevice != null) {
          activity.mDevice.setSession(intent.getByteArrayExtra("nokeLockSDKService.EXTRA_DATA"));
          Log.w("Offlinelockactivity2", "Noke Session string: " + activity.mDevice
                  .getSession());
          // Without one-step unlock, an unlock follows only when the current target is a Noke
          // whose MAC is in allNokeLocks.
          if (activity.connectingTo.equals("Noke")) {
            int deviceIndex = activity.findMAC(activity.mDevice
                    .mac, activity.allNokeLocks);
            if (deviceIndex != -1) {
              activity.oneClickUnlock(deviceIndex);
            }
          }
        }
      }

    } else if (action.equals("nokeLockSDKService.BLUETOOTH_GATT_ERROR")) {
      // GATT error: the shared state goes to -1 and the scan/connect flags are cleared so
      // connectBluetooth can start over. Unlike a disconnect, the found lists and mDevice are
      // kept.
      BluetoothSessionManager.getInstance().setConnectionState(-1);
      activity.showSnackBar("BLE Error 133. Rescanning...", SnackBarDuration.LONG, SnackBarStyle.ERROR);
      activity.scanning = false;
      activity.isConnecting = false;
      activity.connectBluetooth();

    } else if (action.equals("nokeLockSDKService.RECEIVED_APP_DATA")) {
      String mac_address = intent.getStringExtra("nokeLockSDKService.MAC_ADDRESS");
      packet = intent.getByteArrayExtra("nokeLockSDKService.EXTRA_DATA");
      Log.w("Offlinelockactivity2", "APP DATA RECEIVED: " + ByteUtil.bytesToHex(packet));
      // The second byte carries the response code; sendingCommand is released whatever code comes
      // back.
      byte answer = packet[1];
      activity.sendingCommand = false;
      switch (answer) {
        // Cases are cast to byte because answer is signed; (byte) 0xFF equals -1.
        case (byte) 0xFF:
          Log.w("Offlinelockactivity2", "Invalid");
          break;
        case (byte) 0x60:
          Log.w("Offlinelockactivity2", "Command Success");
          activity.showSnackBar("Unlock Successful!", SnackBarDuration.LONG, SnackBarStyle.SUCCESS);
          break;
        case (byte) 0x62:
          Log.w("Offlinelockactivity2", "Invalid Command");
          break;
        case (byte) 0x63:
          activity.showMessage("Invalid Permission");
          break;
        case (byte) 0x61:
          activity.showMessage("Invalid Key");
          break;
        case (byte) 0x65:
          Log.w("Offlinelockactivity2", "Invalid Data");
          break;
        case (byte) 0x64:
          Log.w("Offlinelockactivity2", "Shutdown");
          // Shutdown reports the lock as locked only once per status cycle. Both the activity flag
          // and the shared session flag must still be false, and both are set before createlocked
          // runs.
          if (!activity.createlockedsent && !BluetoothSessionManager.getInstance().isLockedSent()) {
            activity.createlockedsent = true;
            BluetoothSessionManager.getInstance().setLockedSent(true);
            activity.createlocked(mac_address);
          }
          break;
        default:
          break;
      }
    } else if (action.equals("show_snackbar")) {
      // The snackbar is shown with INFINITE duration, and only the message text of the
      // SnackBarMessage is used.
      SnackBarMessage message = (SnackBarMessage) intent.getExtras().getSerializable("show_snackbar");
      activity.showCustomSnackBar(message.getMessage(),
              SnackBarDuration.INFINITE);
    }
  }
}
