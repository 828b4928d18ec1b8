package com.talrirex.uis.userProfile.api;

import android.content.Context;

import com.talrirex.uis.rpc.RPCRequest;

/** Saves a student's new photo URL on the server. */
public class AddStudentProfileImageUrlAoi extends RPCRequest<Object> {

    public AddStudentProfileImageUrlAoi(Context context, OnResponseListener<Object> listener) {
        super(context, listener);
        setMethod("addStudentProfileImageUrl");
    }
}
