// Stand-in for Realm's Java API (io.realm.internal.Table, 0.8x): no registry serves Realm 0.8x and
// its native core would not load here.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

/** Columns (name, type, nullable, link target) and rows of cells, kept in memory. */
public class Table {

    private static final class Column {
        final String name;
        final RealmFieldType type;
        final boolean nullable;
        final Table target;

        Column(String name, RealmFieldType type, boolean nullable, Table target) {
            this.name = name;
            this.type = type;
            this.nullable = nullable;
            this.target = target;
        }
    }

    private final ImplicitTransaction store;
    private final String name;
    private final List<Column> columns = new ArrayList<>();
    /**
     * Rows live only in this object, so each table starts empty in every new process and nothing
     * is ever written to the Realm file, unlike Realm, whose tables persist in that file across
     * runs.
     */
    private final List<List<Object>> rows = new ArrayList<>();

    Table(ImplicitTransaction store, String name) {
        this.store = store;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(RealmFieldType type, String name, boolean isNullable) {
        return add(new Column(name, type, isNullable, null));
    }

    public long addColumnLink(RealmFieldType type, String name, Table target) {
        return add(new Column(name, type, false, target));
    }

    private long add(Column column) {
        columns.add(column);
        for (List<Object> row : rows) {
            row.add(defaultValue(column));
        }
        return columns.size() - 1;
    }

    private Object defaultValue(Column column) {
        if (column.type == RealmFieldType.LIST) {
            return new LinkView(this, column.target);
        }
        if (column.nullable) {
            return null;
        }
        return column.type == RealmFieldType.INTEGER ? (Object) 0L : "";
    }

    /** No model here has a primary key; "" means none. */
    public void setPrimaryKey(String columnName) {
    }

    public long getColumnCount() {
        return columns.size();
    }

    public String getColumnName(long columnIndex) {
        return columns.get((int) columnIndex).name;
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return columns.get((int) columnIndex).type;
    }

    public boolean isColumnNullable(long columnIndex) {
        return columns.get((int) columnIndex).nullable;
    }

    public Table getLinkTarget(long columnIndex) {
        return columns.get((int) columnIndex).target;
    }

    /** The index of the named column, or -1. */
    public long getColumnIndex(String columnName) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).name.equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasSameSchema(Table table) {
        if (table.columns.size() != columns.size()) {
            return false;
        }
        for (int i = 0; i < columns.size(); i++) {
            Column a = columns.get(i);
            Column b = table.columns.get(i);
            if (!a.name.equals(b.name) || a.type != b.type || a.nullable != b.nullable
                    || (a.target == null ? b.target != null : b.target == null || !a.target.name.equals(b.target.name))) {
                return false;
            }
        }
        return true;
    }

    public long size() {
        return rows.size();
    }

    public long addEmptyRow() {
        checkWritable();
        List<Object> row = new ArrayList<>();
        for (Column column : columns) {
            row.add(defaultValue(column));
        }
        rows.add(row);
        return rows.size() - 1;
    }

    public Row getRow(long rowIndex) {
        if (rowIndex < 0 || rowIndex >= rows.size()) {
            throw new IndexOutOfBoundsException("Row " + rowIndex + " of " + name);
        }
        return new Row(this, rowIndex);
    }

    public Object get(long columnIndex, long rowIndex) {
        return rows.get((int) rowIndex).get((int) columnIndex);
    }

    void set(long columnIndex, long rowIndex, Object value) {
        checkWritable();
        if (value == null && !isColumnNullable(columnIndex)) {
            throw new IllegalArgumentException("Field '" + getColumnName(columnIndex) + "' is not nullable.");
        }
        rows.get((int) rowIndex).set((int) columnIndex, value);
    }

    void checkWritable() {
        if (!store.isInWrite()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
