// Stand-in for the Android Image Cropper library, compiled with the app; only what the app calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops without any UI: the centred region of the source picture with the requested aspect ratio
 * (the whole picture when the ratio is not fixed) is written as a JPEG to the cache folder.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        try {
            Uri source = in.getParcelableExtra(CropImage.EXTRA_SOURCE);
            Uri result = crop(source, in.getIntExtra(CropImage.EXTRA_ASPECT_X, 0),
                    in.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0),
                    in.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false));
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, result));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                    new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }

    private Uri crop(Uri source, int aspectX, int aspectY, boolean fix) throws IOException {
        if (source == null || source.getPath() == null) {
            throw new IOException("No picture to crop");
        }
        // Read through our own stream: a missing file then fails in every Robolectric graphics
        // mode, and native mode needs no --add-opens (which decodeFile would).
        Bitmap picture;
        try (InputStream in = new FileInputStream(source.getPath())) {
            picture = BitmapFactory.decodeStream(in);
        }
        if (picture == null) {
            throw new IOException("Cannot decode " + source.getPath());
        }
        int w = picture.getWidth();
        int h = picture.getHeight();
        if (fix && aspectX > 0 && aspectY > 0) {
            // The largest region of ratio aspectX:aspectY that fits in the picture.
            if ((long) w * aspectY > (long) h * aspectX) {
                w = (int) ((long) h * aspectX / aspectY);
            } else {
                h = (int) ((long) w * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2,
                (picture.getHeight() - h) / 2, Math.max(w, 1), Math.max(h, 1));
        File out = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                throw new IOException("Cannot write " + out);
            }
        }
        return Uri.fromFile(out);
    }
}
