// Stand-in for Realm's configuration and its builder (its native core cannot load here).
package io.realm;

public class y {
    final String name;
    final long schemaVersion;
    final boolean deleteIfMigrationNeeded;

    y(a_2 builder) {
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        deleteIfMigrationNeeded = builder.deleteIfMigrationNeeded;
    }

    public static class a_2 {
        String name = "default.realm";
        long schemaVersion;
        boolean deleteIfMigrationNeeded;

        /** name */
        public a_2 a(String n) { name = n; return this; }

        /** schemaVersion */
        public a_2 a(long v) { schemaVersion = v; return this; }

        /** deleteRealmIfMigrationNeeded */
        public a_2 b() { deleteIfMigrationNeeded = true; return this; }

        /** build */
        public y a() { return new y(this); }
    }
}
