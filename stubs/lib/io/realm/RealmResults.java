package io.realm;

import java.util.ArrayList;

/** Stand-in for Realm's results (see RealmObject): a snapshot of the stored objects. */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
}
