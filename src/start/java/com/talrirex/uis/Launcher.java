package com.talrirex.uis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrirex.uis.registration.EmailVerificationActivity;
import com.talrirex.uis.server.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * The start command's launcher (not a test; run on its own, see README): Robolectric hosts the
 * app. It starts the stand-in server and the manifest's launcher activity, lets requests finish,
 * opens each screen that the app starts, and prints each screen with its visible texts (the server
 * prints each request it answers). Given an
 * email (-Demail=...), it signs in with it: it presses Log out when that shows, and types the
 * email into the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        String email = System.getProperty("email", "");
        SchoolServer server = SchoolServer.start();
        try {
            App app = App.instance();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity current = null;
            Set<Activity> acted = new HashSet<>();
            String shown = "";
            long quietSince = System.currentTimeMillis();
            long deadline = quietSince + 120000;
            while ((intent != null || System.currentTimeMillis() - quietSince < 3000)
                    && System.currentTimeMillis() < deadline) {
                if (intent != null) {
                    Class<? extends Activity> screen =
                            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    current = Robolectric.buildActivity(screen, intent).setup().get();
                    quietSince = System.currentTimeMillis();
                }
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
                String texts = current == null ? "" : screenText(current);
                if (!texts.equals(shown)) {
                    shown = texts;
                    quietSince = System.currentTimeMillis();
                    System.out.println("== " + current.getClass().getSimpleName() + texts);
                    if (!email.isEmpty() && !acted.contains(current) && signIn(current, email)) {
                        acted.add(current);
                    }
                }
                intent = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /** Takes the screen's step towards signing in, if it has one. */
    private static boolean signIn(Activity screen, String email) {
        View logout = screen.findViewById(R.id.logout);
        if (logout != null && logout.getVisibility() == View.VISIBLE) {
            return logout.performClick();
        } else if (screen instanceof EmailVerificationActivity) {
            ((EditText) screen.findViewById(R.id.email)).setText(email);
            return screen.findViewById(R.id.verify).performClick();
        }
        return false;
    }

    private static String screenText(Activity screen) {
        StringBuilder out = new StringBuilder(" \"" + screen.getTitle() + "\"");
        collect(screen.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n   dialog:");
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n   ").append(view instanceof Button ? "[" + ((TextView) view).getText() + "]"
                    : ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
