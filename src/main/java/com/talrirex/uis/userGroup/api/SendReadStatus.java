package com.talrirex.uis.userGroup.api;

import android.content.Context;

import com.talrirex.uis.rpc.RPCRequest;

/** Tells the server that the member has read the group. */
public class SendReadStatus extends RPCRequest<Object> {

    public SendReadStatus(Context context, OnResponseListener<Object> listener) {
        super(context, listener);
        setMethod("sendReadStatus");
    }
}
