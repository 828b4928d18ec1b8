/*
 * Runs the startup syncs in a fixed order and then opens the home screen. loadPendingTask reads
 * two success flags and fires whichever request has not yet succeeded: the config sync first, then
 * the user sync. Each success listener sets its flag and calls loadPendingTask again, so the chain
 * moves forward one step per response. Either failure shows the FlashMessage with a retry button
 * that fires the same step again. A user sync that leaves no stored students stops here and shows
 * a logout button instead.
 */
package com.talrirex.uis.splashscreen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.talrirex.uis.ActionBarUtils;
import com.talrirex.uis.App;
import com.talrirex.uis.AppConfigSync;
import com.talrirex.uis.BaseActivity;
import com.talrirex.uis.HomeScreenActivity;
import com.talrirex.uis.R;
import com.talrirex.uis.api.SyncUser;
import com.talrirex.uis.modals.Student;
import com.talrirex.uis.modals.User;
import com.talrirex.uis.registration.EmailVerificationActivity;
import com.talrirex.uis.rpc.RPCRequest;
import com.talrirex.uis.rpc.ResponseError;
import com.talrirex.uis.utils.AppConfig;
import com.talrirex.uis.utils.FlashMessage;

import java.util.ArrayList;

public class SplashScreenActivity extends BaseActivity {

    public enum SplashScreenTask {
        UserSync,
        AppSync
    }

    private String TAG = getClass().getName();
    private ArrayList<Student> list = new ArrayList<>();
    /**
     * The intent read in onCreate replaces this default, with null when the extra is absent.
     */
    private SplashScreenTask splashScreenTask = SplashScreenTask.UserSync;
    private FlashMessage flashMessage;
    /**
     * Set only by the success listeners, and read by loadPendingTask to choose the next step.
     */
    private boolean didLoadConfig = false;
    private boolean didLoadUserSync = false;

    Button logoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        try {
            // Any exception here, such as a failed cast, is swallowed and the earlier value is
            // kept.
            splashScreenTask = (SplashScreenTask) getIntent().getSerializableExtra("SplashScreenTask");
        } catch (Exception e) {
        }
        flashMessage = findViewById(R.id.flash_message);
        logoutBtn = findViewById(R.id.logout);

        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
        ActionBarUtils.setActionBar(this, false);
        updateActionBar();
        setTitle(getString(R.string.app_name));
        loadPendingTask();
    }

    /**
     * Clears the stored user and restarts at email verification. It starts from the application
     * context, which needs NEW_TASK, and CLEAR_TASK drops the splash screen from the back stack.
     */
    private void logout() {
        User.getInstance().clearUser();
        Intent intent = new Intent(App.instance(), EmailVerificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        App.instance().startActivity(intent);
    }

    RPCRequest.OnResponseListener listener = new RPCRequest.OnResponseListener<Object>() {

        @Override
        public void onSuccessResponse(RPCRequest request, Object response) {
            hideProgressWheel(false);

            // The response body is ignored; success is judged only by whether any Student records
            // are now stored locally.
            if (Student.getAll().size() > 0) {
                didLoadUserSync = true;
                AppConfig.updateUserLastSync();
                loadPendingTask();
            } else {
                // With zero students the chain stops on this screen, and logout is the only way
                // out.
                flashMessage.setTitleText(null);
                flashMessage.setSubTitleText(getString(R.string.student_list_no_records_message));
                flashMessage.hideButton();
                flashMessage.present();
                logoutBtn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onErrorResponse(RPCRequest request, ResponseError e) {
            hideProgressWheel(true);
            // The last-sync time is stamped even on failure.
            AppConfig.updateUserLastSync();
            flashMessage.setTitleText(e.getErrorTitle());
            flashMessage.setSubTitleText(e.getErrorSummary());
            flashMessage.setReTryButtonText("Try again");
            flashMessage.setOnButtonClickListener(new FlashMessage.OnClickRefreshListener() {
                @Override
                public void onClicked(FlashMessage flashMessage) {
                    // Retry sends a new user sync request, which reports to this same listener
                    // again.
                    loadFromServer(true);
                    SplashScreenActivity.this.flashMessage.hide(true);
                }
            });

            flashMessage.present();
        }
    };

    RPCRequest.OnResponseListener configListener = new RPCRequest.OnResponseListener<AppConfig>() {

        @Override
        public void onSuccessResponse(RPCRequest request, AppConfig response) {
            // No progress wheel is hidden here, because loadPendingTask goes straight on to the
            // user sync, which shows its own wheel.
            didLoadConfig = true;
            Log.d(TAG, "Config Sync Success............");
            AppConfig.updateConfigLastSync();
            loadPendingTask();
        }

        @Override
        public void onErrorResponse(RPCRequest request, ResponseError e) {
            hideProgressWheel(true);
            AppConfig.updateUserLastSync();
            flashMessage.setTitleText(e.getErrorTitle());
            flashMessage.setSubTitleText(e.getErrorSummary());
            flashMessage.setReTryButtonText("Try again");
            flashMessage.setOnButtonClickListener(new FlashMessage.OnClickRefreshListener() {
                @Override
                public void onClicked(FlashMessage flashMessage) {
                    loadConfigSync();
                    SplashScreenActivity.this.flashMessage.hide(true);
                }
            });

            flashMessage.present();
        }
    };

    /**
     * The force-request flag comes from network availability rather than the argument: true when
     * online, false when offline. willSendRequest runs before the flag is set and the request
     * fired.
     */
    public void loadFromServer(boolean force) {
        showProgressWheel();
        SyncUser syncUser = new SyncUser(this, listener);
        syncUser.willSendRequest();
        if (!isNetworkAvailable()) {
            syncUser.setForceRequest(false);
        } else {
            syncUser.setForceRequest(true);
        }
        syncUser.fire();
    }

    /**
     * Traced from a fresh start: both flags false fires the config sync; its success sets
     * didLoadConfig and calls back here, which fires the user sync; that success sets
     * didLoadUserSync and reaches the home screen.
     */
    public void loadPendingTask() {
        if (!didLoadConfig) {
            loadConfigSync();
            return;
        }
        else if (!didLoadUserSync) {
            loadFromServer(true);
            return;
        }

        Intent intent = new Intent(this, HomeScreenActivity.class);
        // Clearing the task and finishing keeps Back from returning to the splash screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void loadConfigSync() {
        AppConfigSync sync = new AppConfigSync(this, configListener);
        sync.fire();
    }
}
