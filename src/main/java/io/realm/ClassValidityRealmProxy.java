/*
 * Realm proxy that backs ClassValidity objects with a row of the "class_ClassValidity" table,
 * which holds four nullable string columns. initTable creates the table on first use, and
 * validateTable checks an existing file against that shape. validateTable returns the column
 * indices that every getter and setter then uses on the inherited row. The static helpers fill a
 * managed object from a JSONObject, a JSON stream or another ClassValidity, and createDetachedCopy
 * goes the other way to a plain unmanaged object. Every accessor first calls realm.checkIfValid,
 * so a proxy is only read or written while its Realm passes that check.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.weldelin.mystudypark.RealmObj.ClassValidity;

import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmObject;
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

public class ClassValidityRealmProxy extends ClassValidity
    implements RealmObjectProxy {

    /**
     * The order matches both the order in which initTable adds columns and the order in which
     * validateTable checks them.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("classname");
        fieldNames.add("Startdate");
        fieldNames.add("Nodays");
        fieldNames.add("Enddate");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The indices come from validateTable; field access goes through them rather than fixed
     * positions, so the columns may sit in any order in the file.
     */
    private final ClassValidityColumnInfo columnInfo;

    /**
     * Receives the ColumnInfo built for this table; the cast throws ClassCastException for any
     * other kind.
     */
    ClassValidityRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ClassValidityColumnInfo) columnInfo;
    }

    @SuppressWarnings("cast")
    public String getClassname() {
        // Fails before the row is touched if the Realm check does not pass.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.classnameIndex);
    }

    public void setClassname(String value) {
        realm.checkIfValid();
        // Null is written as an explicit null cell, which the nullable columns from initTable
        // allow; the other three setters follow the same pattern.
        if (value == null) {
            row.setNull(columnInfo.classnameIndex);
        } else {
            row.setString(columnInfo.classnameIndex, (String) value);
        }
    }

    @SuppressWarnings("cast")
    public String getStartdate() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.StartdateIndex);
    }

    public void setStartdate(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.StartdateIndex);
        } else {
            row.setString(columnInfo.StartdateIndex, (String) value);
        }
    }

    @SuppressWarnings("cast")
    public String getNodays() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.NodaysIndex);
    }

    public void setNodays(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.NodaysIndex);
        } else {
            row.setString(columnInfo.NodaysIndex, (String) value);
        }
    }

    @SuppressWarnings("cast")
    public String getEnddate() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.EnddateIndex);
    }

    public void setEnddate(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.EnddateIndex);
        } else {
            row.setString(columnInfo.EnddateIndex, (String) value);
        }
    }

    /**
     * Only when the table is absent are the four columns added, each nullable through the true
     * flag. An existing table is returned unchanged, with no check of its shape.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ClassValidity")) {
            Table table = transaction.getTable("class_ClassValidity");
            table.addColumn(RealmFieldType.STRING, "classname", true);
            table.addColumn(RealmFieldType.STRING, "Startdate", true);
            table.addColumn(RealmFieldType.STRING, "Nodays", true);
            table.addColumn(RealmFieldType.STRING, "Enddate", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_ClassValidity");
    }

    /**
     * Checks run in a fixed order, and the first mismatch throws RealmMigrationNeededException
     * with the file path. The order is: table present, exactly 4 columns, then presence, STRING
     * type and nullability for each field. A file with a fifth column, for example, fails at the
     * count before any field is looked at.
     */
    public static ClassValidityColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ClassValidity")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "The ClassValidity class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ClassValidity");
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        // Maps each existing column name to its type, so the per-field checks do not depend on
        // column position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks, whose nullability tests read its indices.
        final ClassValidityColumnInfo columnInfo = new ClassValidityColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("classname")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'classname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("classname") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'classname' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.classnameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'classname' is required. Either set @Required to field 'classname' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("Startdate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Startdate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Startdate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Startdate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.StartdateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Startdate' is required. Either set @Required to field 'Startdate' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("Nodays")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Nodays' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Nodays") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Nodays' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.NodaysIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Nodays' is required. Either set @Required to field 'Nodays' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("Enddate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Enddate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Enddate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Enddate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.EnddateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Enddate' is required. Either set @Required to field 'Enddate' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    /**
     * Returns the unmodifiable list, so callers cannot add or remove names.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static ClassValidity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        ClassValidity obj = realm.createObject(ClassValidity.class);
        if (json.has("classname")) {
            if (json.isNull("classname")) {
                obj.setClassname(null);
            } else {
                obj.setClassname((String) json.getString("classname"));
            }
        }
        if (json.has("Startdate")) {
            if (json.isNull("Startdate")) {
                obj.setStartdate(null);
            } else {
                obj.setStartdate((String) json.getString("Startdate"));
            }
        }
        if (json.has("Nodays")) {
            if (json.isNull("Nodays")) {
                obj.setNodays(null);
            } else {
                obj.setNodays((String) json.getString("Nodays"));
            }
        }
        if (json.has("Enddate")) {
            if (json.isNull("Enddate")) {
                obj.setEnddate(null);
            } else {
                obj.setEnddate((String) json.getString("Enddate"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static ClassValidity createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ClassValidity obj = realm.createObject(ClassValidity.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("classname")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed here, or the next nextName call would find a
                    // value instead of a name.
                    reader.skipValue();
                    obj.setClassname(null);
                } else {
                    obj.setClassname((String) reader.nextString());
                }
            } else if (name.equals("Startdate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setStartdate(null);
                } else {
                    obj.setStartdate((String) reader.nextString());
                }
            } else if (name.equals("Nodays")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setNodays(null);
                } else {
                    obj.setNodays((String) reader.nextString());
                }
            } else if (name.equals("Enddate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setEnddate(null);
                } else {
                    obj.setEnddate((String) reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm with the same path is returned as is. Anything else,
     * including an unmanaged one whose realm field is null, is copied into a new row.
     */
    public static ClassValidity copyOrUpdate(Realm realm, ClassValidity object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * The source is put in the cache, mapped to its new row, before its fields are copied.
     */
    public static ClassValidity copy(Realm realm, ClassValidity newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        ClassValidity realmObject = realm.createObject(ClassValidity.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setClassname(newObject.getClassname());
        realmObject.setStartdate(newObject.getStartdate());
        realmObject.setNodays(newObject.getNodays());
        realmObject.setEnddate(newObject.getEnddate());
        return realmObject;
    }

    /**
     * Builds an unmanaged copy, returning null past maxDepth or for a null input. The cache
     * remembers the shallowest depth at which each source was copied. If a source cached at
     * minDepth 2 is reached again at depth 3, the cached copy is returned as is; at depth 1, the
     * same copy is refilled and minDepth becomes 1.
     */
    public static ClassValidity createDetachedCopy(ClassValidity realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = (CacheData) cache.get(realmObject);
        ClassValidity standaloneObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (ClassValidity) cachedObject.object;
            }
            standaloneObject = (ClassValidity) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new ClassValidity();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, standaloneObject));
        }
        standaloneObject.setClassname(realmObject.getClassname());
        standaloneObject.setStartdate(realmObject.getStartdate());
        standaloneObject.setNodays(realmObject.getNodays());
        standaloneObject.setEnddate(realmObject.getEnddate());
        return standaloneObject;
    }

    /**
     * Gives "Invalid object" for an invalid proxy; otherwise each field appears in braces with
     * null spelled out, as in ClassValidity = [{classname:A},{Startdate:null},...].
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ClassValidity = [");
        stringBuilder.append("{classname:");
        stringBuilder.append(getClassname() != null ? getClassname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Startdate:");
        stringBuilder.append(getStartdate() != null ? getStartdate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Nodays:");
        stringBuilder.append(getNodays() != null ? getNodays() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Enddate:");
        stringBuilder.append(getEnddate() != null ? getEnddate() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Identity is the Realm path, the table name and the row index, not the field values, so two
     * rows with equal contents still hash differently. The index is folded from 64 to 32 bits by
     * XORing its halves, so row index 5 contributes 5.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only for proxies of the same class on the same Realm path, table and row index; field
     * contents are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClassValidityRealmProxy aClassValidity = (ClassValidityRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aClassValidity.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;;

        String tableName = row.getTable().getName();
        String otherTableName = aClassValidity.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aClassValidity.row.getIndex()) return false;

        return true;
    }


    /**
     * The same name that initTable and validateTable use for the table.
     */
    public static String getTableName() {
        return "class_ClassValidity";
    }


    /**
     * Looks up each column's index by name in the given table and also registers the name-to-index
     * map through setIndicesMap.
     */
    static final class ClassValidityColumnInfo extends ColumnInfo {

        public final long classnameIndex;
        public final long StartdateIndex;
        public final long NodaysIndex;
        public final long EnddateIndex;

        ClassValidityColumnInfo(String path, Table table) {
            // A capacity of 4 matches the four fields.
            Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.classnameIndex = getValidColumnIndex(path, table, "ClassValidity", "classname");
            indicesMap.put("classname", this.classnameIndex);
            this.StartdateIndex = getValidColumnIndex(path, table, "ClassValidity", "Startdate");
            indicesMap.put("Startdate", this.StartdateIndex);
            this.NodaysIndex = getValidColumnIndex(path, table, "ClassValidity", "Nodays");
            indicesMap.put("Nodays", this.NodaysIndex);
            this.EnddateIndex = getValidColumnIndex(path, table, "ClassValidity", "Enddate");
            indicesMap.put("Enddate", this.EnddateIndex);

            setIndicesMap(indicesMap);
        }
    }
}
