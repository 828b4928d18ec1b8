/*
 * Sends the stored user's id as user_id under method "syncUser". On the worker thread it saves the
 * returned user and replaces all stored students with the returned list.
 */
package com.talrirex.uis.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talrirex.uis.modals.Student;
import com.talrirex.uis.modals.User;
import com.talrirex.uis.rpc.RPCRequest;

import org.json.JSONObject;

import java.util.List;

import io.realm.Realm;

/** The user sync: the server's user and students replace the stored ones. */
public class SyncUser extends RPCRequest<Object> {

    public SyncUser(Context context, OnResponseListener<Object> listener) {
        super(context, listener);
        setMethod("syncUser");
    }

    @Override
    public void willSendRequest() {
        // Added just before fire builds the body, so each fire sends the id stored at that moment.
        addParam("user_id", User.getInstance().getId());
    }

    @Override
    protected Object parseResult(Object result) {
        JSONObject answer = (JSONObject) result;
        User user = fromJson(answer.opt("user"), User.class);
        if (user != null) {
            user.save();
        }
        List<Student> students = fromJson(answer.opt("students"), new TypeToken<List<Student>>() {
        }.getType());
        Realm realm = Realm.getDefaultInstance();
        // Deleting and inserting in one transaction keeps the stored students equal to the
        // server's list, and other readers never see them empty in between; copyToRealmOrUpdate
        // keys on the id, so a repeated id keeps its last copy.
        realm.beginTransaction();
        realm.delete(Student.class);
        for (Student student : students) {
            realm.copyToRealmOrUpdate(student);
        }
        realm.commitTransaction();
        realm.close();
        return students;
    }
}
