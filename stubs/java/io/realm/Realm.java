// Stand-in for Realm's Java API (io.realm.Realm, 0.8x): no registry serves Realm 0.8x and its
// native core would not load here. Tables live in memory, one store per configuration path, and
// the app's generated io.realm.<Model>RealmProxy classes make, check and read/write them.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class Realm {

    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Realm> realms = new HashMap<>();

    private final RealmConfiguration configuration;
    private final ImplicitTransaction transaction;
    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<>();

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.transaction = new ImplicitTransaction(configuration.getPath());
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /** The same Realm, and so the same data, for every call with one configuration path. */
    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        synchronized (realms) {
            Realm realm = realms.get(defaultConfiguration.getPath());
            if (realm == null) {
                realm = new Realm(defaultConfiguration);
                realms.put(defaultConfiguration.getPath(), realm);
            }
            return realm;
        }
    }

    public String getPath() {
        return configuration.getPath();
    }

    /** This stand-in has no close(), so a Realm stays usable. */
    void checkIfValid() {
    }

    /** Nested write transactions are not allowed. */
    public void beginTransaction() {
        transaction.promoteToWrite();
    }

    public void commitTransaction() {
        transaction.commitAndContinueAsRead();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return get(clazz, table(clazz).addEmptyRow());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, table(clazz), columnInfo(clazz));
    }

    Table table(Class<? extends RealmObject> clazz) {
        columnInfo(clazz);
        return transaction.getTable((String) callProxy(clazz, "getTableName"));
    }

    /** A new proxy of the class bound to the given row of its table. */
    <E extends RealmObject> E get(Class<E> clazz, long rowIndex) {
        ColumnInfo columnInfo = columnInfo(clazz);
        E object;
        try {
            java.lang.reflect.Constructor<?> constructor = proxyClass(clazz).getDeclaredConstructor(ColumnInfo.class);
            constructor.setAccessible(true);
            object = clazz.cast(constructor.newInstance(columnInfo));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make the proxy of " + clazz.getName(), e);
        }
        object.realm = this;
        object.row = table(clazz).getRow(rowIndex);
        return object;
    }

    /** On first use of a class: the proxy's initTable makes its table, validateTable checks it. */
    ColumnInfo columnInfo(Class<? extends RealmObject> clazz) {
        ColumnInfo columnInfo = columnInfos.get(clazz);
        if (columnInfo == null) {
            callProxy(clazz, "initTable", transaction);
            columnInfo = (ColumnInfo) callProxy(clazz, "validateTable", transaction);
            columnInfos.put(clazz, columnInfo);
        }
        return columnInfo;
    }

    private static Class<?> proxyClass(Class<? extends RealmObject> clazz) {
        try {
            return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy", true, clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(clazz.getName() + " is not part of the schema for this Realm", e);
        }
    }

    private static Object callProxy(Class<? extends RealmObject> clazz, String method, Object... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = args[i].getClass();
            }
            return proxyClass(clazz).getMethod(method, types).invoke(null, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
