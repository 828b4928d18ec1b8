package com.talrirex.uis.modals;

import org.json.JSONArray;
import org.parceler.Parcel;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A student of the signed-in user, stored in Realm. */
@Parcel
public class Student extends RealmObject {
    @PrimaryKey
    String id;
    String firstName;
    String lastName;
    String admissionNo;
    String className;
    String division;
    String imageUrl;

    public Student() {
    }

    /** The stored students. */
    public static List<Student> getAll() {
        return Realm.getDefaultInstance().where(Student.class).findAll();
    }

    /** The stored students' ids, as the server takes them. */
    public static JSONArray getAllStudentForAPI() {
        JSONArray ids = new JSONArray();
        for (Student student : getAll()) {
            ids.put(student.getId());
        }
        return ids;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getName() {
        return lastName == null ? firstName : firstName + " " + lastName;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    /** The class and division, e.g. "Grade 5 B"; null when the student has no class. */
    public String getFullDivisionToDisplay() {
        if (className == null) {
            return null;
        }
        return division == null ? className : className + " " + division;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
