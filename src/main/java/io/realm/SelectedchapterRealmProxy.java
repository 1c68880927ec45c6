/*
 * Maps the Selectedchapter model onto a table named class_Selectedchapter with four columns: three
 * nullable strings and one non-null integer. Static methods create that table, or check an
 * existing one against this schema and return the column indices the accessors then use. Other
 * static methods build managed objects from a JSONObject, from a streaming JsonReader or from
 * another object, and turn a managed object back into an unmanaged copy. Each instance reads and
 * writes one row through the inherited realm and row fields, calling realm.checkIfValid before
 * every access. The constructor needs a SelectedchapterColumnInfo, such as the one validateTable
 * returns, so that each accessor's index matches the open table.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.weldelin.mystudypark.RealmObj.Selectedchapter;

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

public class SelectedchapterRealmProxy extends Selectedchapter
    implements RealmObjectProxy {

    /**
     * Holds the column index of each model field in a given table, looked up by name, so the
     * accessors never search by name on each read or write.
     */
    static final class SelectedchapterColumnInfo extends ColumnInfo {

        public final long classnameIndex;
        public final long syllabusIndex;
        public final long chapternameIndex;
        public final long selectedpositionIndex;

        SelectedchapterColumnInfo(String path, Table table) {
            // The map gets the same name-to-index pairs as the four fields and is handed to the
            // base class through setIndicesMap once all four lookups are done.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.classnameIndex = getValidColumnIndex(path, table, "Selectedchapter", "classname");
            indicesMap.put("classname", this.classnameIndex);

            this.syllabusIndex = getValidColumnIndex(path, table, "Selectedchapter", "syllabus");
            indicesMap.put("syllabus", this.syllabusIndex);

            this.chapternameIndex = getValidColumnIndex(path, table, "Selectedchapter", "chaptername");
            indicesMap.put("chaptername", this.chapternameIndex);

            this.selectedpositionIndex = getValidColumnIndex(path, table, "Selectedchapter", "selectedposition");
            indicesMap.put("selectedposition", this.selectedpositionIndex);

            setIndicesMap(indicesMap);
        }
    }

    private final SelectedchapterColumnInfo columnInfo;
    /**
     * Field names in the same order as the columns are added in initTable, wrapped as unmodifiable
     * so callers of getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("classname");
        fieldNames.add("syllabus");
        fieldNames.add("chaptername");
        fieldNames.add("selectedposition");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    SelectedchapterRealmProxy(ColumnInfo columnInfo) {
        // The cast throws ClassCastException if any other ColumnInfo subclass is passed, so
        // callers must supply the info built for this table.
        this.columnInfo = (SelectedchapterColumnInfo) columnInfo;
    }

    @SuppressWarnings("cast")
    public String getClassname() {
        realm.checkIfValid();
        // The value comes straight from the current row at the cached index, so every read
        // reflects what is stored now rather than a copied field.
        return (java.lang.String) row.getString(columnInfo.classnameIndex);
    }

    public void setClassname(String value) {
        realm.checkIfValid();
        // A null value becomes a stored null instead of a string; initTable creates this column as
        // nullable and validateTable requires that.
        if (value == null) {
            row.setNull(columnInfo.classnameIndex);
            return;
        }
        row.setString(columnInfo.classnameIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String getSyllabus() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.syllabusIndex);
    }

    public void setSyllabus(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.syllabusIndex);
            return;
        }
        row.setString(columnInfo.syllabusIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public String getChaptername() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.chapternameIndex);
    }

    public void setChaptername(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.chapternameIndex);
            return;
        }
        row.setString(columnInfo.chapternameIndex, (String) value);
    }

    @SuppressWarnings("cast")
    public int getSelectedposition() {
        realm.checkIfValid();
        // The column stores a long, and the cast keeps only its low 32 bits; values written
        // through setSelectedposition start as an int, so they read back unchanged.
        return (int) row.getLong(columnInfo.selectedpositionIndex);
    }

    public void setSelectedposition(int value) {
        realm.checkIfValid();
        // Widening int to long never loses data, so any int, including negative ones, is stored
        // exactly.
        row.setLong(columnInfo.selectedpositionIndex, (long) value);
    }

    /**
     * Creates the table only when it is absent and otherwise returns the existing one untouched,
     * so calling this on a file that already has the table adds no columns.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Selectedchapter")) {
            Table table = transaction.getTable("class_Selectedchapter");
            // The boolean argument marks the column nullable; the three strings are nullable and
            // the integer is not, which is the same split validateTable checks.
            table.addColumn(RealmFieldType.STRING, "classname", true);
            table.addColumn(RealmFieldType.STRING, "syllabus", true);
            table.addColumn(RealmFieldType.STRING, "chaptername", true);
            table.addColumn(RealmFieldType.INTEGER, "selectedposition", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Selectedchapter");
    }

    /**
     * Every mismatch with the expected schema stops at the first failing check with
     * RealmMigrationNeededException, so the caller either gets the full column info or an
     * exception naming one problem.
     */
    public static SelectedchapterColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Selectedchapter")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Selectedchapter class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Selectedchapter");
        final long expectedColumnCount = 4;
        // The count must be exactly four; one extra column fails here even if the four expected
        // ones are all correct.
        if (table.getColumnCount() != expectedColumnCount) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected " + expectedColumnCount + " but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a name-to-type map from the first four columns so that each field below can be
        // checked by name regardless of its position in the table.
        for (long i = 0; i < expectedColumnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is built before the per-field checks; the nullability checks below need
        // its indices to ask the table about each column.
        final SelectedchapterColumnInfo columnInfo = new SelectedchapterColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("classname")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'classname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("classname") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'classname' in existing Realm file.");
        }
        // String fields must be nullable because the setters store null for a null value.
        if (!table.isColumnNullable(columnInfo.classnameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'classname' is required. Either set @Required to field 'classname' or migrate using io.realm.internal.Table.convertColumnToNullable().");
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

        if (!columnTypes.containsKey("chaptername")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'chaptername' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("chaptername") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'chaptername' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.chapternameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'chaptername' is required. Either set @Required to field 'chaptername' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }

        if (!columnTypes.containsKey("selectedposition")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'selectedposition' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("selectedposition") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'selectedposition' in existing Realm file.");
        }
        // The integer field is checked the other way round: a nullable column is rejected because
        // an int getter has no way to return null.
        if (table.isColumnNullable(columnInfo.selectedpositionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'selectedposition' does support null values in the existing Realm file. Use corresponding boxed type for field 'selectedposition' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }

        return columnInfo;
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static Selectedchapter createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A new row is created before any key is read, and the update flag plays no part in the
        // body; keys absent from the JSON leave that field at the new row's default.
        Selectedchapter obj = realm.createObject(Selectedchapter.class);
        if (json.has("classname")) {
            if (json.isNull("classname")) {
                obj.setClassname(null);
            } else {
                obj.setClassname((String) json.getString("classname"));
            }
        }
        if (json.has("syllabus")) {
            if (json.isNull("syllabus")) {
                obj.setSyllabus(null);
            } else {
                obj.setSyllabus((String) json.getString("syllabus"));
            }
        }
        if (json.has("chaptername")) {
            if (json.isNull("chaptername")) {
                obj.setChaptername(null);
            } else {
                obj.setChaptername((String) json.getString("chaptername"));
            }
        }
        // A JSON null for the int field throws IllegalArgumentException after the row has already
        // been created and any earlier fields set.
        if (json.has("selectedposition")) {
            if (json.isNull("selectedposition")) {
                throw new IllegalArgumentException("Trying to set non-nullable field selectedposition to null.");
            } else {
                // getInt throws JSONException when the value cannot be read as an int, and that
                // exception propagates to the caller.
                obj.setSelectedposition((int) json.getInt("selectedposition"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static Selectedchapter createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Selectedchapter obj = realm.createObject(Selectedchapter.class);
        reader.beginObject();
        // Keys are handled in stream order, so a key that appears twice leaves the later value in
        // the row.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("classname")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed before moving on, otherwise the next
                    // nextName call would find a value instead of a name.
                    reader.skipValue();
                    obj.setClassname(null);
                } else {
                    obj.setClassname((String) reader.nextString());
                }
            } else if (name.equals("syllabus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSyllabus(null);
                } else {
                    obj.setSyllabus((String) reader.nextString());
                }
            } else if (name.equals("chaptername")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setChaptername(null);
                } else {
                    obj.setChaptername((String) reader.nextString());
                }
            } else if (name.equals("selectedposition")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field selectedposition to null.");
                } else {
                    obj.setSelectedposition((int) reader.nextInt());
                }
            } else {
                // Unknown keys are skipped with their whole value, nested objects included, so
                // extra JSON fields do not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static Selectedchapter copyOrUpdate(Realm realm, Selectedchapter object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // An object already managed by a realm at the same path is returned as is; an unmanaged
        // object (realm is null) or one from another file goes through copy.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static Selectedchapter copy(Realm realm, Selectedchapter newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        Selectedchapter realmObject = realm.createObject(Selectedchapter.class);
        // The source object is mapped to its new managed copy in the cache before the fields are
        // copied, so a caller sharing the map can find this pair later.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setClassname(newObject.getClassname());
        realmObject.setSyllabus(newObject.getSyllabus());
        realmObject.setChaptername(newObject.getChaptername());
        realmObject.setSelectedposition(newObject.getSelectedposition());
        return realmObject;
    }

    public static Selectedchapter createDetachedCopy(Selectedchapter realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        // Returns null past the depth limit; for example with maxDepth 0, currentDepth 0 still
        // copies, while currentDepth 1 gives null.
        if (currentDepth > maxDepth || realmObject  == null) {
            return null;
        }
        // see if it's already in cache
        RealmObjectProxy.CacheData<RealmObject> cachedObject = cache.get(realmObject);
        Selectedchapter unmanagedObject;
        if (cachedObject != null) {
            // reuse cached object or recreate it because it was encountered at a lower depth
            if (currentDepth >= cachedObject.minDepth) {
                return (Selectedchapter)cachedObject.object;
            } else {
                unmanagedObject = (Selectedchapter)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // object wasn't in cache, create a detached version
            unmanagedObject = new Selectedchapter();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, unmanagedObject));
        }
        // Deep copy
        unmanagedObject.setClassname(realmObject.getClassname());
        unmanagedObject.setSyllabus(realmObject.getSyllabus());
        unmanagedObject.setChaptername(realmObject.getChaptername());
        unmanagedObject.setSelectedposition(realmObject.getSelectedposition());
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("cast")
    public String toString() {
        // An object whose row is no longer valid prints a fixed marker instead of calling getters,
        // which would fail the validity check.
        if (!isValid()) {
            return "Invalid object";
        }
        // With classname A, syllabus B, chaptername C and position 2 the result is Selectedchapter
        // = [{classname:A},{syllabus:B},{chaptername:C},{selectedposition:2}], and a null string
        // prints as null.
        StringBuilder stringBuilder = new StringBuilder("Selectedchapter = [");
        stringBuilder.append("{classname:");
        stringBuilder.append(getClassname() != null ? getClassname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syllabus:");
        stringBuilder.append(getSyllabus() != null ? getSyllabus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{chaptername:");
        stringBuilder.append(getChaptername() != null ? getChaptername() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{selectedposition:");
        stringBuilder.append(getSelectedposition());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash covers the realm path, table name and row index rather than field values, so it
        // matches the identity that equals tests and stays the same when fields change.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Starting from 17, each part is folded in as 31 times the running result plus its hash;
        // for row index 5 the last term is (int)(5 ^ 0), which is 5.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR with the upper 32 bits folds a long row index into an int, so indices beyond the int
        // range still affect the hash.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means an unmanaged Selectedchapter is never equal to a proxy, even
        // when its field values are the same.
        if (o == null || getClass() != o.getClass()) return false;
        SelectedchapterRealmProxy aSelectedchapter = (SelectedchapterRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aSelectedchapter.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aSelectedchapter.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies are equal when they point at the same row of the same table in the same
        // file, even if they are separate instances.
        if (row.getIndex() != aSelectedchapter.row.getIndex()) return false;

        return true;
    }

    public static String getTableName() {
        // The name matches the one used in initTable and validateTable, so all three refer to the
        // same table.
        return "class_Selectedchapter";
    }

}
