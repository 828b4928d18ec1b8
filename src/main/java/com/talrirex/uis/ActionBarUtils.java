package com.talrirex.uis;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class ActionBarUtils {
    /** Shows the activity's action bar, with the up arrow when showUp is set. */
    public static void setActionBar(AppCompatActivity activity, boolean showUp) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(showUp);
        }
    }
}
