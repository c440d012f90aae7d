/*
 * Runs later to end the lock session; it reaches the service through the receiver's activity.
 */
package solnora.apps.astute.vac8tn.activity;

class DelayedLockCheck implements Runnable {
    final OfflineLockReceiver host;

    DelayedLockCheck(OfflineLockReceiver receiver) {
        host = receiver;
    }

    /** Ends the session WAIT_PERIOD after a locked report; does nothing when mService is null. */
    public void run() {
        if (host.activity.mService != null) {
            host.activity.mService.disconnect();
        }
    }
}
