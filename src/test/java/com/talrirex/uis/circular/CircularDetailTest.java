/*
 * Tests the detail screen of circulars and diary notes against a local SchoolServer, signed in as
 * u1 with storage write permission granted. Each test opens the screen by type and id and waits
 * until either the sender shows or the flash message appears. It then checks details, read
 * receipts, acknowledgements and refusals, both on screen and in the JSON the server stores.
 */
package com.talrirex.uis.circular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talrirex.uis.App;
import com.talrirex.uis.Host;
import com.talrirex.uis.R;
import com.talrirex.uis.modals.User;
import com.talrirex.uis.server.SchoolServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import me.gujun.android.taggroup.TagGroup;

@RunWith(RobolectricTestRunner.class)
public class CircularDetailTest {
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
        User.getInstance().clearUser();
        shadowOf(App.instance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Signing in syncs u1's data before each test, so opened screens act for that user.
        Host.signIn("u1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Maps a test id to the server's stored item: ids above 200 are diary notes and the rest are
     * circulars, and the last two digits give a one-based position. So 102 is circulars[1] and 203
     * is diaryNotes[2]. It reads under the data lock because the server shares that JSON.
     */
    private JSONObject item(int id) {
        synchronized (server.data) {
            return server.data.optJSONArray(id > 200 ? "diaryNotes" : "circulars").optJSONObject(id % 100 - 1);
        }
    }

    /**
     * Builds the intent with the TYPE and detailArticleId extras, adding fromList only when asked.
     * It then waits for either the sender text or the flash message, so both loaded and failed
     * screens come back.
     */
    private CircularDetailViewActivity open(String type, int id, boolean fromList) {
        Intent intent = new Intent(App.instance(), CircularDetailViewActivity.class).putExtra("TYPE", type).putExtra("detailArticleId", id);
        if (fromList) {
            intent.putExtra("fromList", true);
        }
        CircularDetailViewActivity screen = Robolectric.buildActivity(CircularDetailViewActivity.class, intent).setup().get();
        Host.await(() -> text(screen, R.id.from).length() > 0 || screen.findViewById(R.id.flash_message).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Reports "gone" for a hidden view, so assertions can tell a hidden view apart from empty
     * text.
     */
    private static String text(CircularDetailViewActivity screen, int id) {
        TextView view = screen.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "gone";
    }

    /**
     * Clicks each given option box in order and then the acknowledge button; with no boxes it
     * submits only what was already entered.
     */
    private void acknowledge(CircularDetailViewActivity screen, int... boxes) {
        for (int box : boxes) {
            screen.findViewById(box).performClick();
        }
        screen.findViewById(R.id.acknowledge).performClick();
    }

    /**
     * Reads the message of the most recently created alert dialog.
     */
    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Success shows as three things: the acknowledge button going away, a confirming alert, and
     * the server item marked acknowledged "yes".
     */
    private void awaitAcknowledged(CircularDetailViewActivity screen, int id) {
        Host.await(() -> screen.findViewById(R.id.acknowledge).getVisibility() == View.GONE);
        assertEquals("Acknowledged successfully.", alert());
        assertEquals("yes", item(id).optString("acknowledgedStatus"));
    }

    /**
     * Encodes the stored customOptions with one character each, x for selected and - for not, so
     * "-x" means only the second of two options is chosen.
     */
    private static String selected(JSONObject item) throws Exception {
        JSONArray options = item.getJSONObject("acknowledgement").getJSONArray("customOptions");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < options.length(); i++) {
            out.append(options.getJSONObject(i).getBoolean("selected") ? "x" : "-");
        }
        return out.toString();
    }

    @Test
    public void circularShowsDetailsOpensAttachmentAndSendsReadReceipt() throws Exception {
        // Circular 102 shows its sender, subject tag, HTML body with line breaks, dates, class,
        // option labels and one attachment.
        CircularDetailViewActivity screen = open("circular", 102, false);
        assertEquals("Sports Department", text(screen, R.id.from));
        assertEquals("Physical Education", ((TagGroup) screen.findViewById(R.id.subject_tag)).getTags()[0]);
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.message)).getLastLoadData().data
                .contains("20 December.<br>Please tell us"));
        assertEquals("15 Dec 2026", text(screen, R.id.time));
        assertEquals("Due date: 20 Dec 2026", text(screen, R.id.to_date));
        assertEquals("Class : Grade 5", text(screen, R.id.class_name));
        assertEquals("Will not take part", text(screen, R.id.radio2));
        RecyclerView attachments = screen.findViewById(R.id.attachments_list);
        Host.await(() -> attachments.getChildCount() == 1);
        assertEquals("Schedule.pdf", ((TextView) attachments.getChildAt(0)).getText().toString());
        // Tapping the attachment starts a VIEW intent for the file's URL on the local server.
        attachments.getChildAt(0).performClick();
        Intent view = shadowOf(App.instance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8085/files/schedule.pdf", view.getDataString());
        // The read receipt is sent in the background, so the test waits for viewStatus on the
        // server instead of checking once.
        Host.await(() -> item(102).optBoolean("viewStatus"));
    }

    @Test
    public void diaryNoteShowsDetailsAndSendsReadReceipt() throws Exception {
        // Diary note 201 has no due date, so the due-date line is empty, and it shows the
        // free-text answer field.
        CircularDetailViewActivity screen = open("homework", 201, true);
        assertEquals("Mrs. Kavita Menon", text(screen, R.id.from));
        assertEquals("Mathematics", ((TagGroup) screen.findViewById(R.id.subject_tag)).getTags()[0]);
        assertEquals("", text(screen, R.id.to_date));
        assertEquals("Class : Grade 5", text(screen, R.id.class_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.acknowledge_text).getVisibility());
        Host.await(() -> item(201).optBoolean("viewStatus"));

        // This time the note arrives as a Parcel under Circular_PARCEL_KEY instead of an id, built
        // from the server's JSON through Gson. A note without a subject or class hides those
        // views, and a read receipt is still sent.
        Circular party = new Gson().fromJson(item(203).toString(), Circular.class);
        screen = Robolectric.buildActivity(CircularDetailViewActivity.class, new Intent(App.instance(), CircularDetailViewActivity.class)
                .putExtra("TYPE", "classnote").putExtra("Circular_PARCEL_KEY", Parcels.wrap(party))).setup().get();
        assertEquals("Ms. Priya Thomas", text(screen, R.id.from));
        assertEquals(View.GONE, screen.findViewById(R.id.subject_tag).getVisibility());
        assertEquals("gone", text(screen, R.id.class_name));
        assertEquals("Decorations", text(screen, R.id.checkbox4));
        Host.await(() -> item(203).optBoolean("viewStatus"));
    }

    @Test
    public void oneOptionIsStored() throws Exception {
        CircularDetailViewActivity screen = open("circular", 102, true);
        // Choosing radio2 stores "-x" and sets App.needToUpdateHome, so the home screen syncs
        // again when it resumes.
        acknowledge(screen, R.id.radio2);
        awaitAcknowledged(screen, 102);
        assertEquals("-x", selected(item(102)));
        assertTrue(App.needToUpdateHome);
    }

    @Test
    public void severalOptionsAreStored() throws Exception {
        CircularDetailViewActivity screen = open("diary", 203, false);
        // Ticking checkboxes 2 and 4 of the four stores "-x-x".
        acknowledge(screen, R.id.checkbox2, R.id.checkbox4);
        awaitAcknowledged(screen, 203);
        assertEquals("-x-x", selected(item(203)));
    }

    @Test
    public void textOfTenCharactersIsStored() throws Exception {
        // The screen is opened with type classnote but id 201, which item() resolves to diary note
        // 201. Exactly ten characters are accepted and stored as parentRemarks, and the field is
        // disabled afterwards.
        CircularDetailViewActivity screen = open("classnote", 201, true);
        ((EditText) screen.findViewById(R.id.acknowledge_text)).setText("Noted, ok!");
        acknowledge(screen);
        awaitAcknowledged(screen, 201);
        assertEquals("Noted, ok!", item(201).getString("parentRemarks"));
        assertFalse(screen.findViewById(R.id.acknowledge_text).isEnabled());
    }

    /**
     * Covers each way an acknowledgement is refused, and checks at the end that none of them
     * changed the server's data.
     */
    @Test
    public void refusals() throws Exception {
        CircularDetailViewActivity screen = open("circular", 102, false);
        // Submitting circular 102 with no option chosen gets a prompt alert.
        acknowledge(screen);
        assertEquals("Please select an option to acknowledge.", alert());
        screen = open("circular", 101, false);
        ((EditText) screen.findViewById(R.id.acknowledge_text)).setText("Too short");
        // "Too short" has nine characters, one under the minimum of ten.
        acknowledge(screen);
        assertEquals("Please enter your response in not less than 10 characters", alert());
        screen = open("project", 203, false);
        // Diary note 203 also needs at least one ticked option.
        acknowledge(screen);
        assertEquals("Please select an option to acknowledge.", alert());

        synchronized (server.data) {
            // Circular 103 is marked acknowledged on the server first, so the screen hides its
            // acknowledge button, and an attempted submission only gets a toast.
            server.data.getJSONArray("circulars").getJSONObject(2).put("acknowledgedStatus", "yes");
        }
        screen = open("circular", 103, false);
        assertEquals(View.GONE, screen.findViewById(R.id.acknowledge).getVisibility());
        acknowledge(screen, R.id.checkbox1);
        assertEquals("Action not permitted.", ShadowToast.getTextOfLatestToast());

        // Signed in as u2, acknowledging 102 is refused with a different toast.
        Host.signIn("u2");
        screen = open("circular", 102, false);
        acknowledge(screen, R.id.radio1);
        assertEquals("Operation not permitted.", ShadowToast.getTextOfLatestToast());
        // Every refusal left the store untouched: all three items stay unacknowledged and 102's
        // options stay unselected.
        for (int id : new int[]{101, 102, 203}) {
            assertEquals("no", item(id).getString("acknowledgedStatus"));
        }
        assertEquals("--", selected(item(102)));
    }

    @Test
    public void offlineShowsTheStoredAnswer() throws Exception {
        // The first open, while online, lets the screen keep note 202; RPC is then stopped and the
        // active network removed.
        open("homework", 202, true);
        server.stopRpc();
        ConnectivityManager manager = (ConnectivityManager) App.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // Offline, the kept copy of 202 is shown with its sender and due date, and no flash
        // message.
        CircularDetailViewActivity screen = open("homework", 202, true);
        assertEquals("Mr. Arun Nair", text(screen, R.id.from));
        assertEquals("Due date: 18 Dec 2026", text(screen, R.id.to_date));
        assertEquals(View.GONE, screen.findViewById(R.id.flash_message).getVisibility());
        // Circular 103 was not opened earlier in this test, so nothing is kept for it and the
        // flash message title reads Connection failed.
        screen = open("circular", 103, false);
        assertEquals("Connection failed", ((TextView) ((ViewGroup) screen.findViewById(R.id.flash_message)).getChildAt(0)).getText().toString());
    }
}
