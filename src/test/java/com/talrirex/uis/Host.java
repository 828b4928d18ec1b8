package com.talrirex.uis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.talrirex.uis.api.SyncUser;
import com.talrirex.uis.modals.User;
import com.talrirex.uis.rpc.RPCRequest;
import com.talrirex.uis.rpc.ResponseError;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** What the tests share: waiting for the app's requests, signing in, opening started screens. */
public final class Host {

    /** Runs the main looper while the app's requests go on, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as the server's user with that id, and syncs the user's students. */
    public static void signIn(String userId) {
        new Gson().fromJson("{\"id\": \"" + userId + "\"}", User.class).save();
        boolean[] done = {false};
        new SyncUser(App.instance(), new RPCRequest.OnResponseListener<Object>() {
            @Override
            public void onSuccessResponse(RPCRequest request, Object response) {
                done[0] = true;
            }

            @Override
            public void onErrorResponse(RPCRequest request, ResponseError error) {
                throw new AssertionError(error.getErrorSummary());
            }
        }).fire();
        await(() -> done[0]);
    }

    /** Opens the screen that the app started last, as the host would. */
    public static <T extends Activity> T openStarted(Class<T> screen) {
        Intent intent = shadowOf(App.instance()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
