package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Realm (see RealmObject): one in-memory store for the process, with the calls the
 * app makes. Objects are kept by their @PrimaryKey field, in the order they were first stored.
 */
public class Realm {
    private static final Realm DEFAULT = new Realm();
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;

    public static Realm getDefaultInstance() {
        return DEFAULT;
    }

    public synchronized void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public synchronized void commitTransaction() {
        inTransaction = false;
    }

    /** The store stays for the process, so an instance holds nothing to release. */
    public void close() {
    }

    /**
     * Stores a copy of the object's fields, replacing a stored one with the same primary key, so
     * that later changes to the caller's object don't reach the store. Returns the stored copy.
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        E copy = copyOf(object);
        table(object.getClass()).put(primaryKey(copy), copy);
        return copy;
    }

    /** Removes every stored object of the class. */
    public synchronized void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        table(clazz).clear();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    synchronized <E extends RealmObject> RealmResults<E> findAll(Class<E> clazz) {
        RealmResults<E> all = new RealmResults<>();
        for (RealmObject object : table(clazz).values()) {
            all.add(clazz.cast(object));
        }
        return all;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copyOf(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object primaryKey(RealmObject object) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    try {
                        field.setAccessible(true);
                        return field.get(object);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException(object.getClass() + " has no @PrimaryKey");
    }
}
