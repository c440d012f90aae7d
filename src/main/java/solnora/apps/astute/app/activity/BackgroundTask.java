/*
 * Runnable whose run makes one static call; it keeps the activity passed to its constructor.
 */
package solnora.apps.astute.app.activity;

class BackgroundTask implements Runnable {
    final OfflineLockActivity2 activity;

    BackgroundTask(OfflineLockActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        d.c.a.e_2.a();
    }
}
