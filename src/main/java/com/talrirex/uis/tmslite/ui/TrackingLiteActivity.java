package com.talrirex.uis.tmslite.ui;

import com.talrirex.uis.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The tracking screen; it holds today's date in the format that tmslite's Utils parses. */
public class TrackingLiteActivity extends BaseActivity {
    public static String todayDate =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).format(new Date());
}
