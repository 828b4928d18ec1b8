package com.talrirex.uis.aboutus;

import android.os.Bundle;

import com.talrirex.uis.BaseActivity;
import com.talrirex.uis.R;

/** The about page; the student profile's page event names it as its module. */
public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.app_name));
    }
}
