/*
 * Shows a student's profile passed in the intent and lets the user replace the profile photo. The
 * photo runs through a chain of steps: the picker, opened once the storage permission is held,
 * returns a file path; the crop screen returns a square copy; uploadToBucket sends it to S3 under
 * the school code and an admission-number file name; and on completion addUrl stores the public
 * URL through an RPC and saves the student in Realm. student.getImageUrl() carries the state
 * between these steps, first a local path, then the public URL. A failed upload or URL save shows
 * a retry row that resumes at the step that failed.
 */
package com.talrirex.uis.userProfile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.bumptech.glide.Glide;
import com.talrirex.uis.ActionBarUtils;
import com.talrirex.uis.BaseActivity;
import com.talrirex.uis.R;
import com.talrirex.uis.modals.Student;
import com.talrirex.uis.rpc.RPCRequest;
import com.talrirex.uis.rpc.ResponseError;
import com.talrirex.uis.userProfile.api.AddStudentProfileImageUrlAoi;
import com.talrirex.uis.utils.AppConfig;
import com.talrirex.uis.utils.FlashMessage;
import com.talrirex.uis.utils.KinesisEventLog;
import com.talrirex.uis.utils.MyStyle;
import com.talrirex.uis.utils.Utils;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImage;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.parceler.Parcels;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class StudentDetailViewActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private final String TAG = this.getClass().getName();
    public static final int STUDENT_DETAIL_VIEW_REQUEST = 0x0007c;

    /**
     * Request code shared by requestPermissions and the AfterPermissionGranted annotation, so
     * EasyPermissions calls pickPhotoClicked again once the permission is granted.
     */
    public static final int RC_PHOTO_PICKER_PERM = 123;

    /**
     * Unwrapped from the intent; its image URL holds a local file path while a photo is being
     * picked, cropped and uploaded, and the public URL after a completed upload.
     */
    private Student student;

    private FlashMessage flashMessage;

    /**
     * Static and replaced on each onCreate; uploadToBucket hands it to TransferUtility, so it must
     * be built before any upload.
     */
    private static AmazonS3Client s3;
    /**
     * Shown after a failed upload or URL save and hidden after a success; it holds the retry
     * button.
     */
    LinearLayout retryLinear;

    int imageVersion = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_detail_view_activity);

        // Unwrapped before updatingView, which draws nothing when student is null.
        student = Parcels.unwrap(getIntent().getParcelableExtra("Student_PARCEL_KEY"));

        ActionBarUtils.setActionBar(this, true);
        updatingView();

        // Turns on every log level for the AWS SDK's java.util.logging loggers.
        Logger.getLogger("com.amazonaws").setLevel(Level.ALL);

        // Credentials and endpoint come from the app's own config helpers.
        s3 = new AmazonS3Client(Utils.getAwsBasicCredentials());
        s3.setEndpoint(AppConfig.getInstance().getS3Endpoint());

        retryLinear = findViewById(R.id.retry_linear);
        ImageButton imageButton = findViewById(R.id.retryBtn);
        // Retry redoes the step that failed. After a FAILED transfer student.getImageUrl() is still
        // the local cropped path, so the same file is sent again. After a failed URL save it
        // already holds the public URL, so only that URL is saved again.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, with base URL B and file A12.jpg, an image URL of B + "A12.jpg"
                // only goes through addUrl, while a cropped-file path is uploaded again;
                // uploadToBucket shows its own progress wheel.
                if (student.getImageUrl().startsWith(AppConfig.getInstance().getStudentProfilePicBaseUrl())) {
                    showProgressWheel();
                    addUrl();
                } else {
                    uploadToBucket();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Result of the photo picker
        if (requestCode == 233 && resultCode == RESULT_OK && data != null) {
            // The picker is limited to one photo by setMaxCount(1), so only the first path is
            // used; it overwrites the image URL so startCrop can read it.
            ArrayList<String> mPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");

            if (mPaths.size() > 0) {
                student.setImageUrl(mPaths.get(0));
                startCrop();
            }
        }
        // Result of the crop activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // Crop results are read whatever the resultCode; only RESULT_OK continues the upload
            // chain.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                // The cropped file replaces the picked one, so the preview and the upload both use
                // the square copy; uploadToBucket reads this path, so it must be set first.
                student.setImageUrl(resultUri.getPath());

                updatingView();

                uploadToBucket();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Redraws the header and text fields from student; called at start and after a crop, and does
     * nothing without a student.
     */
    private void updatingView() {
        if (student != null) {
            setTitle(student.getFirstName());
            CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
            collapsingToolbarLayout.setContentScrimColor(MyStyle.getInstance().getPrimaryColor());

            ViewGroup viewContainer = findViewById(R.id.view_container);
            viewContainer.setBackgroundColor(MyStyle.getInstance().getPrimaryColor());

            ViewGroup imageContainer = findViewById(R.id.usr_appbar);
            imageContainer.setBackgroundColor(MyStyle.getInstance().getPrimaryColor());

            ImageView image = findViewById(R.id.profile_image);
            try {
                String imageUrl = student.getImageUrl();
                imageUrl += "#v=" + Integer.toString(imageVersion);
                ++imageVersion;
                // Glide loads whatever getImageUrl holds, a local file path after cropping or a
                // URL, showing a half-size thumbnail first.
                Glide.with(image.getContext())
                        .load(student.getImageUrl())
                        .thumbnail(0.5f)
                        .into(image);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            TextView fName = findViewById(R.id.full_name);
            // Name and admission number are only set when non-empty, so the layout's own text
            // stays otherwise.
            if (!TextUtils.isEmpty(student.getName())) {
                fName.setText(student.getName());
            }

            TextView admissionNo = findViewById(R.id.admission_no);
            if (!TextUtils.isEmpty(student.getAdmissionNo())) {
                admissionNo.setText(student.getAdmissionNo());
            }

            TextView division = findViewById(R.id.division);
            String result = student.getFullDivisionToDisplay();
            // A missing division is shown as "-".
            if (result != null) {
                division.setText(result);

            } else {
                division.setText("-");
            }

            FloatingActionButton floatingActionButton = findViewById(R.id.navigate);
            // The photo button listener is set again on every redraw; each tap goes through the
            // permission check in pickPhotoClicked.
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickPhotoClicked();
                }
            });
        }
    }

    /**
     * Saves student.getImageUrl() as the student's photo through the RPC; callers show the
     * progress wheel, and both callbacks hide it.
     */
    private void addUrl() {

        final AddStudentProfileImageUrlAoi addStudentProfileImageUrlAoi = new AddStudentProfileImageUrlAoi(this, new RPCRequest.OnResponseListener<Object>() {
            @Override
            public void onSuccessResponse(RPCRequest rpcRequest, Object response) {
                retryLinear.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(StudentDetailViewActivity.this);

                builder.setMessage("Photo has been updated successfully");
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Ok",
                        null);

                builder.create().show();

                hideProgressWheel(false);

                // The student with its new URL is written to Realm only after the server accepted
                // it; copyToRealmOrUpdate inserts or replaces the stored copy, and the instance is
                // closed afterwards.
                Realm realm = Realm.getDefaultInstance();
                if (student != null) {
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(student);
                    realm.commitTransaction();
                }
                realm.close();
            }

            @Override
            public void onErrorResponse(RPCRequest rpcRequest, ResponseError error) {

                // The image URL still holds the public URL here, so the retry button calls addUrl
                // again without re-uploading.
                retryLinear.setVisibility(View.VISIBLE);

                AlertDialog.Builder builder = new AlertDialog.Builder(StudentDetailViewActivity.this);

                builder.setMessage("Failed to add student photo. Please try again later");
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Ok",
                        null);

                builder.create().show();

                hideProgressWheel(false);
            }
        });

        addStudentProfileImageUrlAoi.addParam("studentId", student.getId());
        addStudentProfileImageUrlAoi.addParam("image_url", student.getImageUrl());
        addStudentProfileImageUrlAoi.fire();
    }

    @Override
    public void addPageInfo(KinesisEventLog event) {
        super.addPageInfo(event);
        event.addHeaderParam("moduleName", StudentDetailViewActivity.class.getName());
    }

    /**
     * Runs from the photo button, and again through the annotation once the permission is granted;
     * the picker's result comes back to onActivityResult.
     */
    @AfterPermissionGranted(RC_PHOTO_PICKER_PERM)
    public void pickPhotoClicked() {
        // Check whether we have the permissions we need.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            FilePickerBuilder.Companion.getInstance()
                    .setMaxCount(1)
                    .setActivityTheme(R.style.LibAppTheme)
                    .sortDocumentsBy(SortingTypes.name).pickPhoto(this);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_photo_picker),
                    RC_PHOTO_PICKER_PERM,
                    perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // rerun the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing to do here because the AfterPermissionGranted annotation already reruns
     * pickPhotoClicked.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Do nothing.
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Handle negative confirmation of permissions.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // If permission permanently denied, show Settings dialog
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Opens the crop screen on the picked file with a fixed 1:1 ratio; its result arrives in
     * onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCrop() {
        CropImage.activity(Uri.fromFile(new File(student.getImageUrl())))
                .setAspectRatio(1, 1)
                .setFixAspectRatio(true)
                .start(StudentDetailViewActivity.this);
    }

    /**
     * Uploads the file at student.getImageUrl() and on completion hands over to addUrl; the
     * progress wheel shown here stays up until addUrl's reply.
     */
    private void uploadToBucket() {
        showProgressWheel();

        TransferUtility transferUtility =
                TransferUtility.builder()
                        .context(getApplicationContext())
                        .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                        .s3Client(s3)
                        .build();

        // load the local file to upload
        File fileToUpload = new File(student.getImageUrl());

        // For example, a path ending "crop_1.jpg" gives extension ".jpg", admission number "12/A"
        // gives "12/A.jpg", and replacing slashes gives "12_A.jpg", stored under the key
        // schoolCode + "/12_A.jpg", so the admission number adds no extra levels to the key.
        String extension = student.getImageUrl().substring(student.getImageUrl().lastIndexOf("."));
        String fileName = (student.getAdmissionNo() + extension).replace("/", "_");

        TransferObserver observer = transferUtility.upload(
                AppConfig.getInstance().studentPhotoBucketName(),     /* The bucket to upload to */
                AppConfig.getInstance().getSchoolCode() + "/" + fileName,    /* The key for the uploaded object */
                fileToUpload        /* The file where the data to upload exists */
        );

        observer.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                if (TransferState.COMPLETED == state) {
                    // The saved URL is the base plus fileName; switching the image URL before
                    // addUrl is what makes the retry button skip the upload from then on.
                    student.setImageUrl(AppConfig.getInstance().getStudentProfilePicBaseUrl() + fileName);
                    addUrl();
                    retryLinear.setVisibility(View.GONE);
                } else if (TransferState.FAILED == state) {
                    // The image URL is still the local path, so retry uploads the same file again.
                    hideProgressWheel(false);
                    retryLinear.setVisibility(View.VISIBLE);

                    AlertDialog.Builder builder = new AlertDialog.Builder(StudentDetailViewActivity.this);

                    builder.setMessage("Failed to upload images. Try again later");
                    builder.setCancelable(true);

                    builder.setPositiveButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    builder.create().show();
                }
                Log.d("onStateChanged", state.name());
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                Log.d("onStateChanged", "onProgressChanged");

            }

            @Override
            public void onError(int id, Exception ex) {
                // String.valueOf lets a null exception message be logged as "null".
                Log.d("onStateChanged", String.valueOf(ex.getMessage()));

                // Shows the retry row so the upload can be started again.
                retryLinear.setVisibility(View.VISIBLE);
            }

        });
    }
}
