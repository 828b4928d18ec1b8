/*
 * Displays the current module's web page in a WebView with JavaScript, zoom controls, DOM storage,
 * app cache and automatic image loading enabled. The client keeps followed links in this view and
 * shows the progress wheel from start to finish of each page. loadingFinished and redirect start
 * false and true and are read and changed only by these callbacks, the same as on the feedback
 * screen.
 */
package com.talrirex.uis.webModule;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrirex.uis.BaseActivity;
import com.talrirex.uis.R;
import com.talrirex.uis.utils.KinesisEventLog;

public class WebViewActivity extends BaseActivity {
    WebView myWebView = null;
    boolean loadingFinished = false;
    boolean redirect = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        updateActionBar();
        getActiveActionBar().setDisplayHomeAsUpEnabled(true);
        getActiveActionBar().setTitle(getString(R.string.app_name));

        myWebView = findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        // Enable Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        // setMixedContentMode exists only from API 21. NEVER_ALLOW stops an HTTPS page from
        // loading HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Any exception from getModule() or loadUrl is caught here, so onCreate still goes on to
        // attach the client.
        try {
            myWebView.loadUrl(getModule().getWebViewUrl());
        } catch (Exception e) {

        }
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // A link that is followed before the current page has finished marks the load as a
                // redirect.
                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;
                myWebView.loadUrl(urlNewString);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingFinished = false;
                showProgressWheel();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The first finish after creation clears redirect. Only a later finish, with
                // redirect already false, sets loadingFinished to true.
                if (!redirect) {
                    loadingFinished = true;
                }

                if (loadingFinished && !redirect) {
                } else {
                    redirect = false;
                }

                hideProgressWheel(false);
            }
        });
    }

    @Override
    public void addPageInfo(KinesisEventLog kinesisEventLog) {
        super.addPageInfo(kinesisEventLog);
        Log.d("vvv", "Inside kinesis module");
    }

}
