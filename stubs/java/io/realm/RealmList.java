// Stand-in for Realm's Java API (io.realm.RealmList, 0.8x): no registry serves Realm 0.8x and its
// native core would not load here.
package io.realm;

import io.realm.internal.LinkView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Either a plain list (made with new RealmList()) or a managed one over a row's link list, whose
 * elements are proxies of the linked rows.
 */
public class RealmList<E extends RealmObject> extends AbstractList<E> {

    private final List<E> plain;
    private final Class<E> clazz;
    private final LinkView view;
    private final Realm realm;

    public RealmList() {
        this.plain = new ArrayList<>();
        this.clazz = null;
        this.view = null;
        this.realm = null;
    }

    RealmList(Class<E> clazz, LinkView view, Realm realm) {
        this.plain = null;
        this.clazz = clazz;
        this.view = view;
        this.realm = realm;
    }

    @Override
    public E get(int location) {
        if (view == null) {
            return plain.get(location);
        }
        realm.checkIfValid();
        return realm.get(clazz, view.getTargetRowIndex(location));
    }

    @Override
    public int size() {
        return view == null ? plain.size() : (int) view.size();
    }

    /** A managed list links only objects managed by its own Realm. */
    @Override
    public boolean add(E object) {
        if (view == null) {
            return plain.add(object);
        }
        if (object == null || object.realm != realm || object.row == null) {
            throw new IllegalArgumentException("Only objects managed by this Realm can be added to a managed RealmList.");
        }
        view.add(object.row.getIndex());
        return true;
    }

    @Override
    public void clear() {
        if (view == null) {
            plain.clear();
        } else {
            view.clear();
        }
    }
}
