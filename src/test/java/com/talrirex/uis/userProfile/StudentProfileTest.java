/*
 * Checks the student profile end to end. The flow signs in, starts from the splash screen, opens
 * the first student, picks a photo through the file picker, crops it and uploads it. It then
 * checks the saved URL both on the local server and in the stored Student records. Failures are
 * injected by stopping the server's upload store or its RPC, and the tests check the retry panel
 * and dialog text, then restart the service and retry. Robolectric records started activities
 * without running them, so answer runs each one and feeds its result back by hand.
 */
package com.talrirex.uis.userProfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrirex.uis.App;
import com.talrirex.uis.HomeScreenActivity;
import com.talrirex.uis.Host;
import com.talrirex.uis.R;
import com.talrirex.uis.modals.Student;
import com.talrirex.uis.modals.User;
import com.talrirex.uis.server.SchoolServer;
import com.talrirex.uis.splashscreen.SplashScreenActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import droidninja.filepicker.FilePickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StudentProfileTest {
    /**
     * The expected photo URL. Its path is the key assertUploaded looks up in server.objects, and
     * the URL must appear on both the server and the local record.
     */
    private static final String URL = "http://localhost:8086/student-photos/uis/12_A.jpg";
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
        User.getInstance().clearUser();
        // Granted up front so that the photo flow does not stop at a permission check.
        shadowOf(App.instance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in, starts the app and taps Ravi on the home screen. */
    private StudentDetailViewActivity openProfile() {
        Host.signIn("u1");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Waits until the splash screen has started its next screen, which can happen after
        // background work finishes.
        Host.await(() -> shadowOf(App.instance()).peekNextStartedActivity() != null);
        HomeScreenActivity home = Host.openStarted(HomeScreenActivity.class);
        shadowOf((ListView) home.findViewById(R.id.student_list)).performItemClick(0);
        return Host.openStarted(StudentDetailViewActivity.class);
    }

    /** Runs the screen started for a result as the host would, and gives its result back. */
    private Intent answer(Activity profile, int requestCode, Class<? extends Activity> screen, boolean tapRow) {
        // Confirms that the profile asked for the expected screen with the expected request code
        // before running it.
        IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, started.intent).setup().get();
        if (tapRow) {
            // Treats the first child of the content view as the file list and taps its first row.
            shadowOf((ListView) ((ViewGroup) opened.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
        }
        Intent result = shadowOf(opened).getResultIntent();
        // Delivers the screen's result code and intent to the profile, as the system would on
        // return, which moves the flow on to its next step.
        shadowOf(profile).receiveResult(started.intent, shadowOf(opened).getResultCode(), result);
        return result;
    }

    /** Picks a 60x30 picture (blue in its centre square) and crops it; returns the cropped file. */
    private File pickAndCrop(StudentDetailViewActivity profile) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap picture = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // Columns 15 to 44 are painted blue, forming a 30 by 30 square in the middle of the 60 by
        // 30 picture, with red on both sides.
        for (int x = 15; x < 45; x++) {
            for (int y = 0; y < 30; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "ravi.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.navigate).performClick();
        // The picker's answer makes the profile start the crop screen, so the two answers must
        // come in this order. The crop result's URI names the written file.
        answer(profile, 233, FilePickerActivity.class, true);
        return new File(CropImage.getActivityResult(answer(profile, 203, CropImageActivity.class, false)).getUri().getPath());
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string when no dialog has been shown, so awaits can poll this before
        // any dialog exists.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    private String serverUrl() throws Exception {
        synchronized (server.data) {
            // opt gives null for an unset imageUrl, and String.valueOf turns that into the text
            // null, which the failure tests expect.
            return String.valueOf(server.data.getJSONArray("students").getJSONObject(0).opt("imageUrl"));
        }
    }

    private void assertUploaded(File cropped) throws Exception {
        byte[] stored = server.objects.get("student-photos/uis/12_A.jpg");
        // The stored bytes must equal the cropped file exactly.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), stored);
        Bitmap photo = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // The photo is 30 by 30 and its corner pixel is blue, so the crop kept the centre square
        // and dropped the red sides.
        assertEquals(30, photo.getWidth());
        assertEquals(30, photo.getHeight());
        int corner = photo.getPixel(1, 1);
        assertTrue(Color.blue(corner) > 200 && Color.red(corner) < 50);
        assertEquals(URL, serverUrl());
        // The local Student record must carry the same URL as the server.
        assertEquals(URL, Student.getAll().get(0).getImageUrl());
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndSaved() throws Exception {
        StudentDetailViewActivity profile = openProfile();
        assertEquals("Ravi Rao", ((TextView) profile.findViewById(R.id.full_name)).getText().toString());
        assertEquals("12/A", ((TextView) profile.findViewById(R.id.admission_no)).getText().toString());
        assertEquals("Grade 5 B", ((TextView) profile.findViewById(R.id.division)).getText().toString());
        // The last line logged under the event tag is parsed as JSON to check the page-view event
        // recorded when the screen opened.
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("KinesisEventLog");
        JSONObject event = new JSONObject(events.get(events.size() - 1).msg);
        assertEquals("StudentDetailViewActivity", event.getString("pageName"));
        assertEquals(StudentDetailViewActivity.class.getName(), event.getString("moduleName"));

        File cropped = pickAndCrop(profile);
        Host.await(() -> dialogMessage().equals("Photo has been updated successfully"));
        assertUploaded(cropped);
    }

    @Test
    public void failedUploadShowsRetryWhichUploadsAgain() throws Exception {
        // Stopped before the flow begins, so the upload itself fails.
        server.stopS3();
        StudentDetailViewActivity profile = openProfile();
        View retry = profile.findViewById(R.id.retry_linear);
        File cropped = pickAndCrop(profile);
        Host.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("Failed to upload images. Try again later", dialogMessage());
        // Nothing was stored, and the server's student still has no imageUrl.
        assertFalse(server.objects.containsKey("student-photos/uis/12_A.jpg"));
        assertEquals("null", serverUrl());

        server.startS3();
        // Retrying uploads the same cropped file again and hides the retry panel.
        profile.findViewById(R.id.retryBtn).performClick();
        Host.await(() -> dialogMessage().equals("Photo has been updated successfully"));
        assertEquals(View.GONE, retry.getVisibility());
        assertUploaded(cropped);
    }

    @Test
    public void failedUrlSaveShowsRetryWhichSavesTheUrlAgain() throws Exception {
        StudentDetailViewActivity profile = openProfile();
        View retry = profile.findViewById(R.id.retry_linear);
        // Only RPC is stopped, and only after the profile has loaded, so the URL save fails while
        // the upload store stays up.
        server.stopRpc();
        File cropped = pickAndCrop(profile);
        Host.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("Failed to add student photo. Please try again later", dialogMessage());
        assertEquals("null", serverUrl());

        server.startRpc();
        // This retry saves the URL again. assertUploaded then checks both the stored bytes and the
        // URL.
        profile.findViewById(R.id.retryBtn).performClick();
        Host.await(() -> dialogMessage().equals("Photo has been updated successfully"));
        assertUploaded(cropped);

        // A later photo whose upload fails leaves the stored student with the saved URL.
        server.stopS3();
        pickAndCrop(profile);
        Host.await(() -> dialogMessage().equals("Failed to upload images. Try again later"));
        // Checks the local record, not the server.
        assertEquals(URL, Student.getAll().get(0).getImageUrl());
    }
}
