package io.realm;

/**
 * Stand-in for Realm's io.realm (realm-android-library needs Android's native libraries and
 * Gradle's bytecode transform, so it can't run on the JVM): the base of the stored models.
 */
public abstract class RealmObject {
}
