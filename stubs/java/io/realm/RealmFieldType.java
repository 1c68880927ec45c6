// Stand-in for Realm's Java API (io.realm.RealmFieldType, 0.8x): no registry serves Realm 0.8x and
// its native core would not load here.
package io.realm;

public enum RealmFieldType {
    INTEGER,
    STRING,
    LIST
}
