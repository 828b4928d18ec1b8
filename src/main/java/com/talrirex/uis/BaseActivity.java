/*
 * Gives every screen a common base. After creation it records a page event named by the screen's
 * class, and the subclass can add to it through addPageInfo first. It keeps one lazily built
 * progress dialog per screen, which showProgressWheel and hideProgressWheel reuse and onDestroy
 * dismisses. It also colours the action bar from MyStyle, reads the Module passed in under
 * MODULE_PARCEL_KEY, and makes the up arrow act as back.
 */
package com.talrirex.uis;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talrirex.uis.modals.Module;
import com.talrirex.uis.utils.KinesisEventLog;
import com.talrirex.uis.utils.MyStyle;

import org.parceler.Parcels;

/**
 * What every screen shares: the progress wheel, the coloured action bar, alerts, the module the
 * screen was opened with, and the page event recorded when the screen opens.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Extra key under which a caller puts Parcels.wrap of the Module; getModule reads it back.
     */
    public static final String MODULE_PARCEL_KEY = "Module_PARCEL_KEY";

    private ProgressDialog progressWheel;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs in onPostCreate, so the event is built after the subclass's onCreate has finished;
        // a screen of class HomeScreenActivity logs pageName "HomeScreenActivity".
        KinesisEventLog event = new KinesisEventLog();
        event.addHeaderParam("pageName", getClass().getSimpleName());
        addPageInfo(event);
        event.record();
    }

    /** Where a screen adds what its page event carries. */
    public void addPageInfo(KinesisEventLog kinesisEventLog) {
    }

    public void showProgressWheel() {
        if (progressWheel == null) {
            // Built on first use and kept, so repeated calls show the same dialog; it is not
            // cancellable, so the back key cannot hide it while a request runs.
            progressWheel = new ProgressDialog(this);
            progressWheel.setMessage("Loading...");
            progressWheel.setCancelable(false);
        }
        // Showing the dialog is skipped once the activity is finishing.
        if (!isFinishing()) {
            progressWheel.show();
        }
    }

    public void hideProgressWheel(boolean animated) {
        if (progressWheel != null && progressWheel.isShowing()) {
            progressWheel.dismiss();
        }
    }

    /**
     * The bar that updateActionBar colours; a screen can override this to return another bar.
     */
    public ActionBar getActiveActionBar() {
        return getSupportActionBar();
    }

    /** Colours the action bar with the school's primary colour. */
    public void updateActionBar() {
        ActionBar actionBar = getActiveActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(MyStyle.getInstance().getPrimaryColor()));
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showAlert(String message, String title) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", null)
                .show();
    }

    /** The module that opened this screen, or null. */
    public Module getModule() {
        // Without the extra the screen has no module; with it, the Parcels wrapper is turned back
        // into a Module.
        if (!getIntent().hasExtra(MODULE_PARCEL_KEY)) {
            return null;
        }
        return Parcels.unwrap(getIntent().getParcelableExtra(MODULE_PARCEL_KEY));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow that ActionBarUtils enables with showUp; it goes back
        // like the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog is not left on the closing window.
        hideProgressWheel(false);
        super.onDestroy();
    }
}
