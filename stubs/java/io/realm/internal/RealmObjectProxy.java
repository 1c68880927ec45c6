// Stand-in for Realm's Java API (io.realm.internal.RealmObjectProxy, 0.8x): no registry serves
// Realm 0.8x and its native core would not load here.
package io.realm.internal;

import io.realm.RealmObject;

/** Marks the generated proxies. */
public interface RealmObjectProxy {

    /** A detached copy and the smallest depth it was made at (used by createDetachedCopy). */
    class CacheData<E extends RealmObject> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
