package solnora.apps.astute.vac8tn.application;

import android.app.Application;

import io.realm.u;
import io.realm.y;
import solnora.apps.astute.vac8tn.storage.OfflineTelemetryStore;

public class MyApplication extends Application {

  @Override
  public void onCreate() {
    // Runs once per process, before any activity or receiver is created.
    super.onCreate();
    u.a(getApplicationContext());

    y.a_2 config = new y.a_2();
    config.a("default.realm"); //Name of database file.
    config.a(0L);
    config.b();

    u.b(config.a());
    OfflineTelemetryStore.getInstance().open(this);
  }

}
