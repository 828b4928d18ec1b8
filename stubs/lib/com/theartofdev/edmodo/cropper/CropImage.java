// Stand-in for the Android Image Cropper library, compiled with the app; only what the app calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Starts {@link CropImageActivity} and reads its result back. */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String EXTRA_FIX_ASPECT = "CROP_IMAGE_EXTRA_FIX_ASPECT";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {}

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /** The crop result carried by the Intent given to onActivityResult; null if there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        // Here any non-null Intent gives a result, with a null Uri and a null error when it
        // carries neither extra, whereas the library returns null unless the Intent holds its
        // result extra.
        if (data == null) return null;
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        Exception error = (Exception) data.getSerializableExtra(EXTRA_ERROR);
        return new ActivityResult(uri, error);
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private int aspectX;
        private int aspectY;
        private boolean fixAspectRatio;

        ActivityBuilder(Uri source) { this.source = source; }

        /**
         * Only the ratio is stored here; the library's setAspectRatio also turns the fixed aspect
         * ratio on.
         */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_ASPECT_X, aspectX)
                    .putExtra(EXTRA_ASPECT_Y, aspectY)
                    .putExtra(EXTRA_FIX_ASPECT, fixAspectRatio);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() { return uri; }

        public Exception getError() { return error; }
    }
}
