package com.talrirex.uis.modals;

import org.parceler.Parcel;

/** A module of the app that a screen is opened with. */
@Parcel
public class Module {
    String webViewUrl;

    public Module() {
    }

    public Module(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }
}
