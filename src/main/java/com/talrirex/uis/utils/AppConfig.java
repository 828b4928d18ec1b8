/*
 * Keeps the synced app config as one Gson JSON string under the key config in the private
 * preferences file app_config, beside two sync timestamps. getInstance parses that string into a
 * fresh object on every call, and save writes the object's fields back the same way. Changes to an
 * instance therefore persist only after save, and other instances already read keep their old
 * values.
 */
package com.talrirex.uis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talrirex.uis.App;

/** The app's config as the config sync returns it, kept in SharedPreferences. */
public class AppConfig {
    private static final String PREFS = "app_config";

    String schoolCode;
    String studentPhotoBucket;
    String photoBaseUrl;
    String s3Endpoint;
    String awsAccessKey;
    String awsSecretKey;
    String primaryColor;

    private static SharedPreferences prefs() {
        return App.instance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AppConfig getInstance() {
        // With nothing saved, the default {} yields an object whose fields are all null, so every
        // getter can return null.
        return new Gson().fromJson(prefs().getString("config", "{}"), AppConfig.class);
    }

    public void save() {
        prefs().edit().putString("config", new Gson().toJson(this)).apply();
    }

    /**
     * Stores the wall-clock time in milliseconds; apply writes it in the background rather than
     * blocking the caller.
     */
    public static void updateUserLastSync() {
        prefs().edit().putLong("user_last_sync", System.currentTimeMillis()).apply();
    }

    public static void updateConfigLastSync() {
        prefs().edit().putLong("config_last_sync", System.currentTimeMillis()).apply();
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public String studentPhotoBucketName() {
        return studentPhotoBucket;
    }

    public String getStudentProfilePicBaseUrl() {
        return photoBaseUrl;
    }

    public String getS3Endpoint() {
        return s3Endpoint;
    }

    public String getAwsAccessKey() {
        return awsAccessKey;
    }

    public String getAwsSecretKey() {
        return awsSecretKey;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }
}
