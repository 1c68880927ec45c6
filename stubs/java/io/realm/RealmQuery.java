// Stand-in for Realm's Java API (io.realm.RealmQuery, 0.8x): no registry serves Realm 0.8x and its
// native core would not load here.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Conditions joined by "and", tested against the rows of the class's table. */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final ColumnInfo columnInfo;
    private final List<Long> columns = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, Table table, ColumnInfo columnInfo) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
        this.columnInfo = columnInfo;
    }

    /** A null value matches a null cell. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        Long column = columnInfo.getIndicesMap().get(fieldName);
        if (column == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        columns.add(column);
        values.add(value);
        return this;
    }

    /** The proxy of the first matching row, or null. */
    public E findFirst() {
        realm.checkIfValid();
        for (long row = 0; row < table.size(); row++) {
            boolean matches = true;
            for (int i = 0; i < columns.size() && matches; i++) {
                matches = Objects.equals(table.get(columns.get(i), row), values.get(i));
            }
            if (matches) {
                return realm.get(clazz, row);
            }
        }
        return null;
    }
}
