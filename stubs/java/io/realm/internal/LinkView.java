// Stand-in for Realm's Java API (io.realm.internal.LinkView, 0.8x): no registry serves Realm 0.8x
// and its native core would not load here.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

/** The link list in one cell: row indices into the target table. */
public class LinkView {

    private final Table table;
    private final Table target;
    private final List<Long> targetRows = new ArrayList<>();

    LinkView(Table table, Table target) {
        this.table = table;
        this.target = target;
    }

    public Table getTargetTable() {
        return target;
    }

    public long size() {
        return targetRows.size();
    }

    public long getTargetRowIndex(long pos) {
        return targetRows.get((int) pos);
    }

    public void add(long rowIndex) {
        table.checkWritable();
        targetRows.add(rowIndex);
    }

    public void clear() {
        table.checkWritable();
        targetRows.clear();
    }
}
