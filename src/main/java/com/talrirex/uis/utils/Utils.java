/*
 * Offers two static helpers: one resolves a colour resource for a context through ContextCompat,
 * the other builds AWS basic credentials from the stored config.
 */
package com.talrirex.uis.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.amazonaws.auth.BasicAWSCredentials;

public class Utils {
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /** The AWS keys from the config. */
    public static BasicAWSCredentials getAwsBasicCredentials() {
        // Reads the saved config afresh on each call, so the keys follow the last save; with no
        // config saved, both keys are null.
        AppConfig config = AppConfig.getInstance();
        return new BasicAWSCredentials(config.getAwsAccessKey(), config.getAwsSecretKey());
    }
}
