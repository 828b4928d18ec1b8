package com.talrirex.uis.circular.api;

import android.content.Context;

import com.talrirex.uis.circular.Circular;
import com.talrirex.uis.rpc.RPCRequest;

/** The details of a circular or diary note; the caller sets the method that fits its type. */
public class CircularDetailsRequest extends RPCRequest<Circular> {
    private final String type;

    public CircularDetailsRequest(Context context, OnResponseListener<Circular> listener, String type) {
        super(context, listener);
        this.type = type;
    }

    @Override
    public void willSendRequest() {
        addParam("type", type);
    }

    @Override
    protected Circular parseResult(Object result) {
        return fromJson(result, Circular.class);
    }
}
