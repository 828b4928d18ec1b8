/*
 * Signs a user in by email. The trimmed address is sent under method "verifyEmail", and the
 * returned User is saved. The app then restarts from SplashScreenActivity in a fresh task, and
 * errors are shown in an alert.
 */
package com.talrirex.uis.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.talrirex.uis.BaseActivity;
import com.talrirex.uis.R;
import com.talrirex.uis.modals.User;
import com.talrirex.uis.rpc.RPCRequest;
import com.talrirex.uis.rpc.ResponseError;
import com.talrirex.uis.splashscreen.SplashScreenActivity;

/** Sign-in by email: the server answers the user that the email belongs to. */
public class EmailVerificationActivity extends BaseActivity {
    private EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_verification);
        setTitle(getString(R.string.app_name));
        updateActionBar();
        email = findViewById(R.id.email);
        findViewById(R.id.verify).setOnClickListener(view -> verify());
    }

    private void verify() {
        String address = email.getText().toString().trim();
        // A blank or spaces-only address shows an error on the field and sends nothing.
        if (TextUtils.isEmpty(address)) {
            email.setError(getString(R.string.email_required));
            return;
        }
        showProgressWheel();
        // An anonymous subclass whose parseResult reads the result into a User with Gson, on the
        // worker thread.
        RPCRequest<User> request = new RPCRequest<User>(this, new RPCRequest.OnResponseListener<User>() {
            @Override
            public void onSuccessResponse(RPCRequest request, User user) {
                hideProgressWheel(false);
                // Saved first, so User.getInstance returns this user from here on.
                user.save();
                Intent intent = new Intent(EmailVerificationActivity.this, SplashScreenActivity.class);
                // Clearing the task drops this screen and any below it, so back does not return to
                // sign-in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onErrorResponse(RPCRequest request, ResponseError error) {
                hideProgressWheel(false);
                showAlert(error.getErrorSummary(), error.getErrorTitle());
            }
        }) {
            @Override
            protected User parseResult(Object result) {
                return fromJson(result, User.class);
            }
        };
        // The method and param must be set before fire, which builds the body from them.
        request.setMethod("verifyEmail");
        request.addParam("email", address);
        request.fire();
    }
}
