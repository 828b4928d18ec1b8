/*
 * Asks the server for the RPC method getGroupMessages and turns its raw result into a typed list
 * of group messages.
 */
package com.talrirex.uis.userGroup.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talrirex.uis.rpc.RPCRequest;
import com.talrirex.uis.userGroup.models.GroupMessage;

import java.util.List;

/** A page of a group's messages, in the order sent. */
public class GetGroupMessages extends RPCRequest<List<GroupMessage>> {

    public GetGroupMessages(Context context, OnResponseListener<List<GroupMessage>> listener) {
        super(context, listener);
        setMethod("getGroupMessages");
    }

    @Override
    protected List<GroupMessage> parseResult(Object result) {
        // The anonymous TypeToken subclass keeps the list's element type at runtime, so Gson
        // builds GroupMessage items rather than untyped maps.
        return fromJson(result, new TypeToken<List<GroupMessage>>() {
        }.getType());
    }
}
