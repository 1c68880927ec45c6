// Stand-in for Realm's Java API (io.realm.RealmObject, 0.8x): no registry serves Realm 0.8x and its
// native core would not load here.
package io.realm;

import io.realm.internal.Row;

/** Base of the models. A managed object (a proxy) has its Realm and its row; a plain one has none. */
public abstract class RealmObject {

    protected Row row;
    protected Realm realm;

    public boolean isValid() {
        return row != null;
    }
}
