// Stand-in for Realm's Java API (io.realm.internal.ImplicitTransaction, 0.8x): no registry serves
// Realm 0.8x and its native core would not load here.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

/** The in-memory store of one Realm: its tables by name and whether a write is open. */
public class ImplicitTransaction {

    private final String path;
    private final Map<String, Table> tables = new HashMap<>();
    private boolean inWrite;

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** The named table; a missing one is made, empty. */
    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(this, name);
            tables.put(name, table);
        }
        return table;
    }

    public void promoteToWrite() {
        if (inWrite) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        inWrite = true;
    }

    public void commitAndContinueAsRead() {
        if (!inWrite) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        inWrite = false;
    }

    boolean isInWrite() {
        return inWrite;
    }
}
