// Stand-in for Realm's configuration and its builder (its native core cannot load here).
package io.realm;

public class RealmConfiguration {
    final String name;
    final long schemaVersion;
    final boolean deleteIfMigrationNeeded;

    RealmConfiguration(Builder builder) {
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        deleteIfMigrationNeeded = builder.deleteIfMigrationNeeded;
    }

    public static class Builder {
        String name = "default.realm";
        long schemaVersion;
        boolean deleteIfMigrationNeeded;

        public Builder name(String n) { name = n; return this; }

        public Builder schemaVersion(long v) { schemaVersion = v; return this; }

        public Builder deleteRealmIfMigrationNeeded() { deleteIfMigrationNeeded = true; return this; }

        public RealmConfiguration build() { return new RealmConfiguration(this); }
    }
}
