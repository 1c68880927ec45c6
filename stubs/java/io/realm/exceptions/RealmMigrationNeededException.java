// Stand-in for Realm's Java API (io.realm.exceptions.RealmMigrationNeededException, 0.8x): no
// registry serves Realm 0.8x and its native core would not load here.
package io.realm.exceptions;

/** Thrown by a proxy's validateTable when the stored table does not fit the model. */
public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage + " (" + canonicalRealmPath + ")");
    }
}
