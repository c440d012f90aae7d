/*
 * Initialises Realm at app start and registers a default configuration for default.realm at schema
 * version 0. That file is deleted instead of migrated when a migration is needed.
 * OfflineTelemetryStore is then opened.
 */
package solnora.apps.astute.vac8tn.application;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import solnora.apps.astute.vac8tn.storage.OfflineTelemetryStore;

public class MyApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    Realm.init(getApplicationContext());

    RealmConfiguration.Builder config = new RealmConfiguration.Builder();
    config.name("default.realm"); //Name of database file.
    config.schemaVersion(0L);
    config.deleteRealmIfMigrationNeeded();

    Realm.setDefaultConfiguration(config.build());
    OfflineTelemetryStore.getInstance().open(this);
  }

}
