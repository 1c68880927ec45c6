/*
 * Maps Validity objects onto rows of the Realm table "class_Validity", which has six nullable
 * string columns and one list of links to ClassValidity rows. validateTable checks an existing
 * file's schema and yields a ValidityColumnInfo; that info is handed to the constructor, and every
 * getter and setter then reads or writes the bound row through those column indices after checking
 * that the Realm is still valid. initTable builds the same schema when the table is missing,
 * creating the ClassValidity table first if needed. The JSON import, copy and detached-copy
 * helpers fill fields through the setters and recurse into ClassValidityRealmProxy for the link
 * list, sharing an identity map so an object reached twice is copied once. Equality and hashing
 * depend on Realm path, table name and row index rather than on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.weldelin.mystudypark.RealmObj.ClassValidity;
import com.weldelin.mystudypark.RealmObj.Validity;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidityRealmProxy extends Validity
    implements RealmObjectProxy {

    /**
     * Holds the column index of each Validity field. Each index is looked up by field name in the
     * given table, and the same name-to-index pairs are passed to setIndicesMap, so lookups by
     * field and by name agree.
     */
    static final class ValidityColumnInfo extends ColumnInfo {

        public final long usernameIndex;
        public final long classnameIndex;
        public final long StartdateIndex;
        public final long NodaysIndex;
        public final long EnddateIndex;
        public final long syllabusIndex;
        public final long classvalidityIndex;

        ValidityColumnInfo(String path, Table table) {
            // The capacity of seven matches the seven columns registered below.
            final Map<String, Long> indicesMap = new HashMap<>(7);
            this.usernameIndex = getValidColumnIndex(path, table, "Validity", "username");
            indicesMap.put("username", this.usernameIndex);
            this.classnameIndex = getValidColumnIndex(path, table, "Validity", "classname");
            indicesMap.put("classname", this.classnameIndex);
            this.StartdateIndex = getValidColumnIndex(path, table, "Validity", "Startdate");
            indicesMap.put("Startdate", this.StartdateIndex);
            this.NodaysIndex = getValidColumnIndex(path, table, "Validity", "Nodays");
            indicesMap.put("Nodays", this.NodaysIndex);
            this.EnddateIndex = getValidColumnIndex(path, table, "Validity", "Enddate");
            indicesMap.put("Enddate", this.EnddateIndex);
            this.syllabusIndex = getValidColumnIndex(path, table, "Validity", "syllabus");
            indicesMap.put("syllabus", this.syllabusIndex);
            this.classvalidityIndex = getValidColumnIndex(path, table, "Validity", "classvalidity");
            indicesMap.put("classvalidity", this.classvalidityIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast from the generic ColumnInfo in the constructor and shared by all accessors; every
     * column read or write goes through one of its indices.
     */
    private final ValidityColumnInfo columnInfo;
    /**
     * Wrapper around the row's link list, built on the first getClassvalidity call and returned on
     * every later call instead of wrapping the LinkView again.
     */
    private RealmList<ClassValidity> classvalidityRealmList;
    /**
     * Field names in the same order that initTable adds the columns; the list is unmodifiable, so
     * callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("username");
        fieldNames.add("classname");
        fieldNames.add("Startdate");
        fieldNames.add("Nodays");
        fieldNames.add("Enddate");
        fieldNames.add("syllabus");
        fieldNames.add("classvalidity");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Only the column indices are stored here. The accessors also use the inherited realm and row
     * fields, which this constructor does not assign, so both must be set before any getter or
     * setter runs. Passing a ColumnInfo of any other subclass fails here with a
     * ClassCastException.
     */
    ValidityRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ValidityColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public String getUsername() {
        // Checking validity first makes a read on an unusable Realm fail before the row is
        // touched.
        realm.checkIfValid();
        // The cast to String changes nothing, which is why the method suppresses the "cast"
        // warning.
        return (java.lang.String) row.getString(columnInfo.usernameIndex);
    }

    @Override
    public void setUsername(String value) {
        realm.checkIfValid();
        // The column is created nullable, so Java null is stored as an explicit null cell through
        // setNull rather than being passed to setString.
        if (value == null) {
            row.setNull(columnInfo.usernameIndex);
            return;
        }
        row.setString(columnInfo.usernameIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getClassname() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.classnameIndex);
    }

    @Override
    public void setClassname(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.classnameIndex);
            return;
        }
        row.setString(columnInfo.classnameIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getStartdate() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.StartdateIndex);
    }

    @Override
    public void setStartdate(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.StartdateIndex);
            return;
        }
        row.setString(columnInfo.StartdateIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getNodays() {
        realm.checkIfValid();
        // Nodays is stored as text like the date fields, so nothing here parses or checks it as a
        // number; null and an empty string stay distinct stored values.
        return (java.lang.String) row.getString(columnInfo.NodaysIndex);
    }

    @Override
    public void setNodays(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.NodaysIndex);
            return;
        }
        row.setString(columnInfo.NodaysIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getEnddate() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.EnddateIndex);
    }

    @Override
    public void setEnddate(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.EnddateIndex);
            return;
        }
        row.setString(columnInfo.EnddateIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getSyllabus() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.syllabusIndex);
    }

    @Override
    public void setSyllabus(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.syllabusIndex);
            return;
        }
        row.setString(columnInfo.syllabusIndex, value);
    }

    @Override
    public RealmList<ClassValidity> getClassvalidity() {
        // The validity check runs even when the cached list is returned, so a stale proxy still
        // fails on access.
        realm.checkIfValid();
        // use the cached value if available
        if (classvalidityRealmList != null) {
            return classvalidityRealmList;
        } else {
            // The LinkView is the row's live list of links in the classvalidity column; the
            // RealmList built on it reads and writes those links rather than holding its own copy.
            LinkView linkView = row.getLinkList(columnInfo.classvalidityIndex);
            classvalidityRealmList = new RealmList<ClassValidity>(ClassValidity.class, linkView, realm);
            return classvalidityRealmList;
        }
    }

    @Override
    public void setClassvalidity(RealmList<ClassValidity> value) {
        realm.checkIfValid();
        // The existing links are cleared before anything is checked, so the call replaces the
        // whole list, and a null value leaves the list empty rather than removing the column.
        LinkView links = row.getLinkList(columnInfo.classvalidityIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Every element must be a managed, valid object of this same Realm, because only its row
        // index is stored. If a check fails part way through, the links added before it stay in
        // place, since the clear has already happened.
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            if (!(linkedObject.isValid())) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != this.realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // A link is recorded as the row index of the target in the ClassValidity table.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates the table and its columns only when the table is absent; otherwise the existing
     * table is returned unchanged. The column order here is the order FIELD_NAMES lists.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Validity")) {
            Table table = transaction.getTable("class_Validity");
            // The third argument marks each string column as nullable, which validateTable later
            // requires.
            table.addColumn(RealmFieldType.STRING, "username", true);
            table.addColumn(RealmFieldType.STRING, "classname", true);
            table.addColumn(RealmFieldType.STRING, "Startdate", true);
            table.addColumn(RealmFieldType.STRING, "Nodays", true);
            table.addColumn(RealmFieldType.STRING, "Enddate", true);
            table.addColumn(RealmFieldType.STRING, "syllabus", true);
            // The link column needs its target table to exist, so the ClassValidity table is
            // created first when it is missing.
            if (!transaction.hasTable("class_ClassValidity")) {
                ClassValidityRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "classvalidity", transaction.getTable("class_ClassValidity"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Validity");
    }

    /**
     * Checks that an existing file matches this class before any proxy is built, throwing
     * RealmMigrationNeededException at the first mismatch. The order is: the table exists, it has
     * exactly seven columns, then each field's name, type and nullability, and finally the link
     * target.
     */
    public static ValidityColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Validity")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Validity class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Validity");
        if (table.getColumnCount() != 7) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 7 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reading exactly seven columns is valid because the count was checked just above. The map
        // is keyed by name, so the order of columns in the file does not matter for the checks
        // that follow.
        for (long i = 0; i < 7; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is built before the per-field checks because the nullability checks need
        // the resolved column indices.
        final ValidityColumnInfo columnInfo = new ValidityColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("username")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'username' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("username") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'username' in existing Realm file.");
        }
        // A column that is not nullable would reject the nulls the setters write, so such a file
        // is treated as needing migration.
        if (!table.isColumnNullable(columnInfo.usernameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'username' is required. Either set @Required to field 'username' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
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
        if (!columnTypes.containsKey("syllabus")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'syllabus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("syllabus") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'syllabus' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.syllabusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'syllabus' is required. Either set @Required to field 'syllabus' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // For the link list, the type must be LIST, the ClassValidity table must exist, and the
        // column's link target must have the same schema as that table.
        if (!columnTypes.containsKey("classvalidity")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'classvalidity'");
        }
        if (columnTypes.get("classvalidity") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'ClassValidity' for field 'classvalidity'");
        }
        if (!transaction.hasTable("class_ClassValidity")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_ClassValidity' for field 'classvalidity'");
        }
        Table table_5 = transaction.getTable("class_ClassValidity");
        if (!table.getLinkTarget(columnInfo.classvalidityIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'classvalidity': '" + table.getLinkTarget(columnInfo.classvalidityIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list; any attempt to change it throws.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new Validity row; the update flag is only passed on to the nested
     * ClassValidity calls. A key that is absent leaves the new row's default value, while an
     * explicit JSON null sets the field to null. For example,
     * {"username":"a","classvalidity":[{},{}]} gives a row whose username is "a", whose other
     * strings are left as created, and whose list links two newly created ClassValidity objects.
     */
    public static Validity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final Validity obj = realm.createObject(Validity.class);
        if (json.has("username")) {
            if (json.isNull("username")) {
                obj.setUsername(null);
            } else {
                obj.setUsername((String) json.getString("username"));
            }
        }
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
        if (json.has("syllabus")) {
            if (json.isNull("syllabus")) {
                obj.setSyllabus(null);
            } else {
                obj.setSyllabus((String) json.getString("syllabus"));
            }
        }
        if (json.has("classvalidity")) {
            if (json.isNull("classvalidity")) {
                obj.setClassvalidity(null);
            } else {
                // The list is cleared before the array is read, so the links come out in the same
                // order as the JSON array.
                obj.getClassvalidity().clear();
                JSONArray array = json.getJSONArray("classvalidity");
                for (int i = 0; i < array.length(); i++) {
                    ClassValidity item = ClassValidityRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getClassvalidity().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new Validity row. The reader must be positioned
     * at the object's opening brace and is left just past its closing brace.
     */
    public static Validity createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final Validity obj = realm.createObject(Validity.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("username")) {
                if (reader.peek() == JsonToken.NULL) {
                    // A null token still has to be consumed with skipValue, or the next nextName
                    // call would find the null instead of a name.
                    reader.skipValue();
                    obj.setUsername(null);
                } else {
                    obj.setUsername((String) reader.nextString());
                }
            } else if (name.equals("classname")) {
                if (reader.peek() == JsonToken.NULL) {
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
            } else if (name.equals("syllabus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSyllabus(null);
                } else {
                    obj.setSyllabus((String) reader.nextString());
                }
            } else if (name.equals("classvalidity")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setClassvalidity(null);
                } else {
                    // Each array element is parsed by the ClassValidity stream reader on the same
                    // reader, which consumes exactly one object, so the loop ends at the array's
                    // closing bracket.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ClassValidity item = ClassValidityRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getClassvalidity().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so the extra
                // data is ignored and parsing continues.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already held by a Realm at the same path is returned as it is; a standalone
     * object, whose realm is null, or one from another Realm file is copied instead.
     */
    public static Validity copyOrUpdate(Realm realm, Validity object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and copies each field from the source object into it.
     */
    public static Validity copy(Realm realm, Validity newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        Validity realmObject = realm.createObject(Validity.class);
        // The source is registered in the cache before the links are copied, so a reference back
        // to this object during the recursion resolves to the new copy instead of copying it
        // again.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setUsername(newObject.getUsername());
        realmObject.setClassname(newObject.getClassname());
        realmObject.setStartdate(newObject.getStartdate());
        realmObject.setNodays(newObject.getNodays());
        realmObject.setEnddate(newObject.getEnddate());
        realmObject.setSyllabus(newObject.getSyllabus());

        RealmList<ClassValidity> classvalidityList = newObject.getClassvalidity();
        // A standalone source may have no list at all; in that case the new row keeps an empty
        // list.
        if (classvalidityList != null) {
            RealmList<ClassValidity> classvalidityRealmList = realmObject.getClassvalidity();
            for (int i = 0; i < classvalidityList.size(); i++) {
                ClassValidity classvalidityItem = classvalidityList.get(i);
                // Items already copied earlier in the same operation are taken from the cache, so
                // an object that appears twice keeps a single row.
                ClassValidity cacheclassvalidity = (ClassValidity) cache.get(classvalidityItem);
                if (cacheclassvalidity != null) {
                    classvalidityRealmList.add(cacheclassvalidity);
                } else {
                    classvalidityRealmList.add(ClassValidityRealmProxy.copyOrUpdate(realm, classvalidityList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Builds a standalone Validity copy that follows links only down to maxDepth. With
     * currentDepth 0 and maxDepth 1, the strings are copied, each linked ClassValidity is copied
     * at depth 1, and the links of those copies are cut. Depths past maxDepth or a null input
     * return null.
     */
    public static Validity createDetachedCopy(Validity realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        Validity standaloneObject;
        // An object already copied at this depth or shallower is returned as it is. If it is now
        // reached at a shallower depth, the same instance is filled again so that its links can go
        // deeper, and minDepth records the new depth.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Validity)cachedObject.object;
            } else {
                standaloneObject = (Validity) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new Validity();
            // The cache entry is added before the fields and links are copied, so a cycle that
            // leads back here finds the instance instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.setUsername(realmObject.getUsername());
        standaloneObject.setClassname(realmObject.getClassname());
        standaloneObject.setStartdate(realmObject.getStartdate());
        standaloneObject.setNodays(realmObject.getNodays());
        standaloneObject.setEnddate(realmObject.getEnddate());
        standaloneObject.setSyllabus(realmObject.getSyllabus());

        // Deep copy of classvalidity
        if (currentDepth == maxDepth) {
            standaloneObject.setClassvalidity(null);
        } else {
            RealmList<ClassValidity> managedclassvalidityList = realmObject.getClassvalidity();
            RealmList<ClassValidity> standaloneclassvalidityList = new RealmList<ClassValidity>();
            // The empty standalone list is attached first and filled afterwards; each item goes
            // one level deeper and shares the cache.
            standaloneObject.setClassvalidity(standaloneclassvalidityList);
            int nextDepth = currentDepth + 1;
            int size = managedclassvalidityList.size();
            for (int i = 0 ; i < size ; i++) {
                ClassValidity item = ClassValidityRealmProxy.createDetachedCopy(managedclassvalidityList.get(i), nextDepth, maxDepth, cache);
                standaloneclassvalidityList.add(item);
            }
        }
        return standaloneObject;
    }

    @Override
    public String toString() {
        // A removed or closed-out object prints a fixed marker instead of reading fields, which
        // would fail the validity checks.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Validity = [");
        stringBuilder.append("{username:");
        stringBuilder.append(getUsername() != null ? getUsername() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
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
        stringBuilder.append(",");
        stringBuilder.append("{syllabus:");
        stringBuilder.append(getSyllabus() != null ? getSyllabus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{classvalidity:");
        // The link list is shown only by its size, so printing never recurses into ClassValidity
        // objects; for example, a username of "a" with two links prints as Validity =
        // [{username:a},...,{classvalidity:RealmList<ClassValidity>[2]}].
        stringBuilder.append("RealmList<ClassValidity>[").append(getClassvalidity().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash is built from where the row lives, not from its values, so it agrees with
        // equals and stays the same when the fields change.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row index is folded to an int by XORing its high half into its low half; row
        // 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only if they are of the same proxy class and point at the same row
     * index of the same table in the same Realm file; equal field values alone do not make them
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ValidityRealmProxy aValidity = (ValidityRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aValidity.realm.getPath();
        // Paths are compared in a null-tolerant way, so two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aValidity.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aValidity.row.getIndex()) return false;

        return true;
    }

    /**
     * The same table name used by initTable and validateTable; changing one without the others
     * would make them refer to different tables.
     */
    public static String getTableName() {
        return "class_Validity";
    }
}
