/*
 * Sends an encrypted random string to the device. It formats a value from generateRandom as text,
 * encodes that text to bytes with StringCodec, encrypts them with the activity's scaes and sciv,
 * and writes the result through mService.
 */
package solnora.apps.astute.app.activity;

import lib.shared.app.core.util.StringCodec;

class SmartArmorSendRunnable implements Runnable {
    final DeviceEventHandler host;
    SmartArmorSendRunnable(DeviceEventHandler handler) {
        host=handler;
    }

    public void run() {
        String randomString = host.activity.mSmartArmorDevice
                .formatRandom(host.activity.mSmartArmorDevice.generateRandom());
        byte[] hash = host.activity.mSmartArmorDevice.encrypt(
                StringCodec.encode(randomString), host.activity.scaes, host.activity.sciv);
        host.activity.mService.writeData(hash);
    }
}
