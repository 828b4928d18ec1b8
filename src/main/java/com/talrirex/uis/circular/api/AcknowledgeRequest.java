package com.talrirex.uis.circular.api;

import android.content.Context;

import com.talrirex.uis.rpc.RPCRequest;

/**
 * Acknowledges a circular, or sends its read receipt; the caller sets acknowledgeDiaryNote for a
 * diary note. Answers the server's status, "SUCCESS".
 */
public class AcknowledgeRequest extends RPCRequest<String> {

    public AcknowledgeRequest(Context context, OnResponseListener<String> listener) {
        super(context, listener);
        setMethod("acknowledgeCircular");
    }

    @Override
    protected String parseResult(Object result) {
        return String.valueOf(result);
    }
}
