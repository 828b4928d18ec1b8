/*
 * Shows a web page inside this screen with JavaScript on, loading the intent's "url" extra with
 * the current user's id added as a user_id query parameter. The WebViewClient keeps every followed
 * link in this view and shows the progress wheel from page start to page finish.
 */
package com.talrirex.uis.webModule;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrirex.uis.BaseActivity;
import com.talrirex.uis.R;
import com.talrirex.uis.modals.User;

public class FeedbackWebViewActivity extends BaseActivity {
    WebView myWebView = null;
    boolean loadingFinished = false;
    /**
     * Starts true, so the first onPageFinished only clears it and a later finish is the first to
     * set loadingFinished.
     */
    boolean redirect = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        updateActionBar();
        getActiveActionBar().setDisplayHomeAsUpEnabled(true);
        getActiveActionBar().setTitle(getString(R.string.app_name));

        myWebView = findViewById(R.id.webview);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // With no extras nothing is loaded, though the client below is still attached.
        if (getIntent().getExtras() != null){
            Log.e("URL : ", getIntent().getStringExtra("url") + "?user_id=" +
                    User.getInstance().getId());
            myWebView.loadUrl(getIntent().getStringExtra("url") + "?user_id=" +
                    User.getInstance().getId());
        }

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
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
                // Example: on the first finish redirect is true, so loadingFinished stays false
                // and the else branch clears redirect; the next finish then sets loadingFinished
                // to true.
                if (!redirect) {
                    loadingFinished = true;
                }

                if (loadingFinished && !redirect) {
                } else {
                    redirect = false;
                }

                // Runs on every finish, whatever the flags hold, so each wheel shown in
                // onPageStarted is hidden again.
                hideProgressWheel(false);
            }
        });
    }
}
