package com.talrirex.uis.userGroup.api;

import android.content.Context;

import com.talrirex.uis.rpc.RPCRequest;
import com.talrirex.uis.userGroup.models.GroupMessage;

/** Sends a message to a group; answers the message as the server stored it. */
public class SendMessageToServer extends RPCRequest<GroupMessage> {

    public SendMessageToServer(Context context, OnResponseListener<GroupMessage> listener) {
        super(context, listener);
        setMethod("sendMessageToGroup");
    }

    @Override
    protected GroupMessage parseResult(Object result) {
        return fromJson(result, GroupMessage.class);
    }
}
