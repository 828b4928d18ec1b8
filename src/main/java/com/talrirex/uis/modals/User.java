package com.talrirex.uis.modals;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talrirex.uis.App;

import java.util.List;

import io.realm.Realm;

/** The signed-in user, kept in SharedPreferences. */
public class User {
    private static final String PREFS = "user";

    String id;
    String name;
    String email;
    boolean staff;

    private static SharedPreferences prefs() {
        return App.instance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The signed-in user; a user without an id when nobody is signed in. */
    public static User getInstance() {
        return new Gson().fromJson(prefs().getString("user", "{}"), User.class);
    }

    /** Makes this the signed-in user. */
    public void save() {
        prefs().edit().putString("user", new Gson().toJson(this)).apply();
    }

    /** Signs the user out: drops the user and the stored students. */
    public void clearUser() {
        prefs().edit().clear().apply();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(Student.class);
        realm.commitTransaction();
        realm.close();
    }

    /** The first stored student's id, or null when there is none. */
    public static String getDefaultStudentId() {
        List<Student> students = Student.getAll();
        return students.isEmpty() ? null : students.get(0).getId();
    }

    public String getId() {
        return id;
    }

    public boolean isStaffLogin() {
        return staff;
    }
}
