/*
 * Runs the app under Robolectric against a local SchoolServer, started fresh for each test with
 * the stored user cleared, and stopped afterwards. The tests cover first start and email sign-in
 * through to the home list, a second sync on resume when App.needToUpdateHome is set, and the
 * retry path after a failed sync. Host.await drives the main looper until the app's requests have
 * answered.
 */
package com.talrirex.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrirex.uis.modals.User;
import com.talrirex.uis.registration.EmailVerificationActivity;
import com.talrirex.uis.server.SchoolServer;
import com.talrirex.uis.splashscreen.SplashScreenActivity;
import com.talrirex.uis.utils.FlashMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
        // Clearing the user makes each test start signed out, whatever an earlier test saved.
        User.getInstance().clearUser();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Flattens a view tree into its visible TextView texts, each followed by a bar, and skips
     * hidden views together with their children, so assertions can search it with contains.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void firstStartSignsInByEmailAndReachesHome() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Button logout = splash.findViewById(R.id.logout);
        // With no one signed in, the splash screen ends with the logout button shown and the
        // no-records message in its flash message.
        Host.await(() -> logout.getVisibility() == View.VISIBLE);
        assertTrue(texts(splash.findViewById(R.id.flash_message)).contains(splash.getString(R.string.student_list_no_records_message)));

        logout.performClick();
        EmailVerificationActivity signIn = Host.openStarted(EmailVerificationActivity.class);
        EditText email = signIn.findViewById(R.id.email);
        // Pressing verify with the field empty puts an error on the field instead of sending a
        // request.
        signIn.findViewById(R.id.verify).performClick();
        assertEquals(signIn.getString(R.string.email_required), email.getError().toString());

        email.setText("nobody@example.com");
        signIn.findViewById(R.id.verify).performClick();
        // An unknown email ends in an alert, and no user id is saved.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No account uses this email.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(User.getInstance().getId());

        // This address belongs to the server's user u1; success saves that id and finishes the
        // sign-in screen.
        email.setText("asha.rao@example.com");
        signIn.findViewById(R.id.verify).performClick();
        Host.await(signIn::isFinishing);
        assertEquals("u1", User.getInstance().getId());

        // After sign-in the splash screen opens again, and once its sync finishes it starts the
        // home screen listing u1's two students, with Ravi Rao first.
        Host.openStarted(SplashScreenActivity.class);
        Host.await(() -> shadowOf(App.instance()).peekNextStartedActivity() != null);
        HomeScreenActivity home = Host.openStarted(HomeScreenActivity.class);
        ListView list = home.findViewById(R.id.student_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ravi Rao", list.getAdapter().getItem(0));
    }

    @Test
    public void homeSyncsAgainWhenAskedOnResume() throws Exception {
        Host.signIn("u1");
        ActivityController<HomeScreenActivity> controller =
                Robolectric.buildActivity(HomeScreenActivity.class).setup();
        // The server answers from this same JSON, so the edit is made under its lock and shows up
        // in the next sync.
        synchronized (server.data) {
            JSONObject ravi = server.data.getJSONArray("students").getJSONObject(0);
            ravi.put("firstName", "Ravindra");
        }
        // The flag plus a pause and resume cycle make home sync again; the test waits for the
        // renamed student, then checks that the flag was cleared.
        App.needToUpdateHome = true;
        controller.pause().resume();
        ListView list = controller.get().findViewById(R.id.student_list);
        Host.await(() -> "Ravindra Rao".equals(list.getAdapter().getItem(0)));
        assertFalse(App.needToUpdateHome);
    }

    @Test
    public void failedSyncShowsTryAgainWhichRetries() throws Exception {
        Host.signIn("u1");
        // With RPC stopped, the splash sync fails and shows the flash message with Try again, and
        // no next screen is started.
        server.stopRpc();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        FlashMessage flash = splash.findViewById(R.id.flash_message);
        Host.await(() -> flash.getVisibility() == View.VISIBLE);
        assertTrue(texts(flash).contains("Try again"));
        assertNull(shadowOf(App.instance()).peekNextStartedActivity());

        server.startRpc();
        // Child 2 is the retry button, going by the order in which FlashMessage adds its views;
        // clicking it runs the sync again, and with RPC back it reaches home.
        flash.getChildAt(2).performClick();
        Host.await(() -> shadowOf(App.instance()).peekNextStartedActivity() != null);
        Host.openStarted(HomeScreenActivity.class);
    }
}
