/*
 * Runs the Smart Armor step that follows an unlock, using the device and keys searchAndConnect
 * stored on the activity. It must run after a Smart Armor connection; before one,
 * mSmartArmorDevice and the keys are unset.
 */
package solnora.apps.astute.vac8tn.activity;

import lib.shared.app.core.util.StringCodec;

class SmartArmorReconnectTask implements Runnable {
    final OfflineLockReceiver host;

    SmartArmorReconnectTask(OfflineLockReceiver receiver) {
        host = receiver;
    }

    /**
     * Writes to the lock again after the unlock: a fresh random value, encrypted with the
     * activity's scaes and sciv, which the lock takes as the signal to relock.
     */
    public void run() {
        String randomString = host.activity.mSmartArmorDevice
                .formatRandom(host.activity.mSmartArmorDevice.generateRandom());
        byte[] hash = host.activity.mSmartArmorDevice.encrypt(
                StringCodec.encode(randomString), host.activity.scaes, host.activity.sciv);
        // The encrypted bytes go over whatever session the service has open, so it must still be
        // connected to this lock.
        host.activity.mService.writeData(hash);
    }
}
