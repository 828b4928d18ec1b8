package com.talrirex.uis;

import android.content.Context;

import com.talrirex.uis.rpc.RPCRequest;
import com.talrirex.uis.utils.AppConfig;

/** The config sync: asks the server for the app's config and stores it. */
public class AppConfigSync extends RPCRequest<AppConfig> {

    public AppConfigSync(Context context, OnResponseListener<AppConfig> listener) {
        super(context, listener);
        setMethod("getAppConfig");
    }

    @Override
    protected AppConfig parseResult(Object result) {
        AppConfig config = fromJson(result, AppConfig.class);
        config.save();
        return config;
    }
}
