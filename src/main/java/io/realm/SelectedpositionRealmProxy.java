/*
 * Maps Selectedposition objects onto rows of the Realm table "class_Selectedposition", which holds
 * three nullable string columns: classname, chaptername and syllabus. The static side creates or
 * checks that table through initTable and validateTable, and validateTable yields the column-index
 * info that each proxy instance keeps, so accessors read and write the bound row by index. Objects
 * enter the Realm either through the JSON builders, which create a row and then fill it through
 * the setters, or through copy, which moves a standalone object's field values into a new row.
 * createDetachedCopy goes the other way, into a plain Selectedposition. Identity for equals and
 * hashCode is the Realm path, the table name and the row index, not the field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.weldelin.mystudypark.RealmObj.Selectedposition;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass whose getters and setters read and write the row it is bound to instead of plain
 * fields; the realm and row fields it dereferences are inherited, and every accessor calls
 * realm.checkIfValid before touching the row.
 */
public class SelectedpositionRealmProxy extends Selectedposition
        implements RealmObjectProxy {

    /**
     * Holds the column index of each field, looked up by name in the given table; the same indices
     * are also recorded in a name-to-index map handed to setIndicesMap.
     */
    static final class SelectedpositionColumnInfo extends ColumnInfo {

        public final long classnameIndex;
        public final long chapternameIndex;
        public final long syllabusIndex;

        SelectedpositionColumnInfo(String path, Table table) {
            // Capacity 3 matches the three columns put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);

            this.classnameIndex = getValidColumnIndex(path, table, "Selectedposition", "classname");
            indicesMap.put("classname", this.classnameIndex);

            this.chapternameIndex = getValidColumnIndex(path, table, "Selectedposition", "chaptername");
            indicesMap.put("chaptername", this.chapternameIndex);

            this.syllabusIndex = getValidColumnIndex(path, table, "Selectedposition", "syllabus");
            indicesMap.put("syllabus", this.syllabusIndex);

            // Registered only after all three lookups, so the map is complete when stored.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Resolved column indices shared with the table check; the constructor casts to this type, so
     * a ColumnInfo built for another class fails there with ClassCastException.
     */
    private final SelectedpositionColumnInfo columnInfo;

    /**
     * Same order as the columns initTable adds; wrapped read-only so callers of getFieldNames
     * cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("classname");
        fieldNames.add("chaptername");
        fieldNames.add("syllabus");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    SelectedpositionRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (SelectedpositionColumnInfo) columnInfo;
    }

    @Override
    public  String getClassname() {
        // The same validity check runs first in every getter and setter, before any row access.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.classnameIndex);
    }

    @Override
    public void setClassname( String value) {
        realm.checkIfValid();
        // Null is written with setNull instead of setString; initTable creates the column nullable
        // and validateTable rejects a non-nullable one, so a null write has a column that accepts
        // it.
        if (value == null) {
            row.setNull(columnInfo.classnameIndex);
            return;
        }
        row.setString(columnInfo.classnameIndex, value);
    }

    @Override
    public  String getChaptername() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.chapternameIndex);
    }

    @Override
    public void setChaptername( String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.chapternameIndex);
            return;
        }
        row.setString(columnInfo.chapternameIndex, value);
    }

    @Override
    public  String getSyllabus() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.syllabusIndex);
    }

    @Override
    public void setSyllabus( String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.syllabusIndex);
            return;
        }
        row.setString(columnInfo.syllabusIndex, value);
    }

    /**
     * Columns are added only when the table does not exist yet; an existing table is returned
     * without checking its columns, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Selectedposition")) {
            Table table = transaction.getTable("class_Selectedposition");
            // The third argument true makes the column nullable, which the setters rely on when
            // they store null.
            table.addColumn(RealmFieldType.STRING, "classname", true);
            table.addColumn(RealmFieldType.STRING, "chaptername", true);
            table.addColumn(RealmFieldType.STRING, "syllabus", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Selectedposition");
    }

    /**
     * Compares the stored table with this class: the table must exist and have exactly three
     * columns, and each field must be present, of STRING type and nullable. The first mismatch
     * throws RealmMigrationNeededException.
     */
    public static SelectedpositionColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Selectedposition")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Selectedposition class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Selectedposition");
        final long columnCount = table.getColumnCount();
        // A table with an extra column fails here even when all three expected fields exist, e.g.
        // four columns gives "expected 3 but was 4".
        if (columnCount != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + columnCount);
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Only the first three columns are read; the count check above ensures there are no
        // others.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The indices resolved here are the ones the nullability checks below use, and the ones
        // returned to the caller.
        final SelectedpositionColumnInfo columnInfo = new SelectedpositionColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("classname")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'classname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("classname") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'classname' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.classnameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'classname' is required. Either set @Required to field 'classname' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("chaptername")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'chaptername' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("chaptername") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'chaptername' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.chapternameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'chaptername' is required. Either set @Required to field 'chaptername' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("syllabus")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'syllabus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("syllabus") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'syllabus' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.syllabusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'syllabus' is required. Either set @Required to field 'syllabus' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        return columnInfo;
    }

    public static String getTableName() {
        return "class_Selectedposition";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * The row is created before any key is read, so a JSONException thrown by getString leaves a
     * row already added. Keys absent from the JSON leave their column untouched, while an explicit
     * JSON null stores null.
     */
    public static Selectedposition createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Selectedposition obj = realm.createObject(Selectedposition.class);
        if (json.has("classname")) {
            if (json.isNull("classname")) {
                obj.setClassname(null);
            } else {
                obj.setClassname(json.getString("classname"));
            }
        }
        if (json.has("chaptername")) {
            if (json.isNull("chaptername")) {
                obj.setChaptername(null);
            } else {
                obj.setChaptername(json.getString("chaptername"));
            }
        }
        if (json.has("syllabus")) {
            if (json.isNull("syllabus")) {
                obj.setSyllabus(null);
            } else {
                obj.setSyllabus(json.getString("syllabus"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream: known keys fill their field, and any other key has
     * its value skipped so the reader moves on to the next name.
     */
    public static Selectedposition createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Selectedposition obj = realm.createObject(Selectedposition.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("classname")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed before the next nextName call, otherwise the
                    // reader would still sit on the value.
                    reader.skipValue();
                    obj.setClassname(null);
                } else {
                    obj.setClassname(reader.nextString());
                }
            } else if (name.equals("chaptername")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setChaptername(null);
                } else {
                    obj.setChaptername(reader.nextString());
                }
            } else if (name.equals("syllabus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSyllabus(null);
                } else {
                    obj.setSyllabus(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller's reader ends up after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Returns the same instance when it already belongs to a Realm with the same path. Otherwise,
     * including for standalone objects whose realm is null, copy makes a new row.
     */
    public static Selectedposition copyOrUpdate(Realm realm, Selectedposition object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static Selectedposition copy(Realm realm, Selectedposition newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        Selectedposition realmObject = realm.createObject(Selectedposition.class);
        // Maps the source object to its new row before the fields are filled, so the caller's
        // cache records the pairing.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setClassname(newObject.getClassname());
        realmObject.setChaptername(newObject.getChaptername());
        realmObject.setSyllabus(newObject.getSyllabus());
        return realmObject;
    }

    /**
     * Builds a standalone Selectedposition from a managed one, bounded by maxDepth; the cache maps
     * each managed object to its copy and to the shallowest depth at which it was seen.
     */
    public static Selectedposition createDetachedCopy(Selectedposition realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        // Null input, or a depth past the limit, returns null instead of a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmObject> cachedObject = cache.get(realmObject);
        Selectedposition standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Selectedposition)cachedObject.object;
            }
            standaloneObject = (Selectedposition)cachedObject.object;
            // E.g. an object cached at depth 2 and now reached at depth 1: the same copy is
            // refilled and its minDepth becomes 1. Reaching it again at depth 1 or deeper returns
            // it unchanged.
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new Selectedposition();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        // Standard field ("classname")
        standaloneObject.setClassname(realmObject.getClassname());
        // Standard field ("chaptername")
        standaloneObject.setChaptername(realmObject.getChaptername());
        // Standard field ("syllabus")
        standaloneObject.setSyllabus(realmObject.getSyllabus());
        return standaloneObject;
    }

    @Override
    public String toString() {
        // Checked first so no getter is called on an invalid object.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Selectedposition = [");
        stringBuilder.append("{classname:");
        // Null fields print as the text null, e.g. Selectedposition =
        // [{classname:Math},{chaptername:null},{syllabus:null}].
        stringBuilder.append(getClassname() != null ? getClassname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{chaptername:");
        stringBuilder.append(getChaptername() != null ? getChaptername() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syllabus:");
        stringBuilder.append(getSyllabus() != null ? getSyllabus() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes identity (Realm path, table name, row index) rather than field values, matching
     * equals, so two proxies on the same row get the same hash. Starts at 17 and multiplies by 31
     * before each part is added.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR of its high and low halves; e.g. index 5 has a
        // zero high half and contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * True only for two proxies of this exact class with the same Realm path, table name and row
     * index. A plain Selectedposition never equals a proxy because getClass differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SelectedpositionRealmProxy aSelectedposition = (SelectedpositionRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aSelectedposition.realm.getPath();
        // Null-safe comparison: two null paths count as equal, and a null path never equals a
        // non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aSelectedposition.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aSelectedposition.row.getIndex()) return false;

        return true;
    }

}
