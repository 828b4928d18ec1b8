/*
 * Drives the group chat screens against a local SchoolServer with a signed-in user. It checks the
 * first page, sending, a failed send, polling for new messages, loading older messages, the
 * message info screen and the member list. Each test starts a fresh server, clears the stored user
 * and signs in, then stops the server afterwards. Reads and writes of the server's data go through
 * its lock, and reads hand back a copy. open must run first in a test, because ids, row and shown
 * use the list field that open sets.
 */
package com.talrirex.uis.userGroup;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talrirex.uis.App;
import com.talrirex.uis.Host;
import com.talrirex.uis.R;
import com.talrirex.uis.modals.User;
import com.talrirex.uis.server.SchoolServer;
import com.talrirex.uis.userGroup.adapters.GroupMessageListAdapter;
import com.talrirex.uis.userGroup.models.Group;
import com.talrirex.uis.userGroup.models.GroupMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    private SchoolServer server;
    private RecyclerView list;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
        User.getInstance().clearUser();
        Host.signIn("u1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private GroupMessageDetailsActivity open() throws Exception {
        // Builds the first stored group from the server's JSON and passes it, wrapped as a Parcel,
        // in the intent under the group key.
        Group group = new Gson().fromJson(server("groups").getJSONObject(0).toString(), Group.class);
        Intent intent = new Intent(App.instance(), GroupMessageDetailsActivity.class).putExtra("group", Parcels.wrap(Group.class, group));
        GroupMessageDetailsActivity chat = Robolectric.buildActivity(GroupMessageDetailsActivity.class, intent).setup().get();
        list = chat.findViewById(R.id.recycler_view);
        // Waits for the first page to arrive. Without this wait the list would still be empty when
        // later assertions run.
        Host.await(() -> list.getAdapter().getItemCount() > 0);
        return chat;
    }

    private JSONArray server(String key) throws Exception {
        synchronized (server.data) {
            // Copying through a string detaches the result from the live array, so later server
            // changes cannot alter what the caller holds.
            return new JSONArray(server.data.getJSONArray(key).toString());
        }
    }

    private void post(String id) throws Exception {
        synchronized (server.data) {
            // Appends a message from another member directly to the server's store, bypassing the
            // app, so the screen can only see it by fetching.
            server.data.getJSONArray("messages").put(new JSONObject().put("id", id).put("userGroupId", "g1")
                    .put("memberId", "s7").put("senderName", "Kiran Das").put("message", "Note " + id).put("sentAt", "now"));
        }
    }

    private String ids() {
        StringBuilder out = new StringBuilder();
        for (GroupMessage message : ((GroupMessageListAdapter) list.getAdapter()).getData()) {
            // Joins the ids with commas, adding the separator only before the second and later
            // ids.
            out.append(out.length() > 0 ? "," : "").append(message.getId());
        }
        return out.toString();
    }

    private View row(int position) {
        // Returns null for a position that is not laid out, so callers scroll that row into view
        // first.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private String shown(int position) {
        return ((TextView) row(position).findViewById(R.id.message_text)).getText().toString();
    }

    private void poll(String expected) {
        // Advances the main looper's clock by five seconds so that any delayed work posted there
        // runs, then waits until the list matches.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Host.await(() -> ids().equals(expected));
    }

    @Test
    public void showsTheGroupAndSendsAMessage() throws Exception {
        GroupMessageDetailsActivity chat = open();
        // The first page holds the last ten of the fifteen stored messages, ids 6 to 15. Row 9
        // shows the fifteenth stored message, at index 14.
        assertEquals("6,7,8,9,10,11,12,13,14,15", ids());
        assertEquals(server("messages").getJSONObject(14).getString("message"), shown(9));

        EditText text = chat.findViewById(R.id.message);
        View send = chat.findViewById(R.id.action_send);
        send.performClick();
        // An empty field sets an error and sends nothing, so the server still holds 15 messages.
        assertEquals("Please enter a message", text.getError().toString());
        assertEquals(15, server("messages").length());

        // another member posts just before the send; the sent message's newer id must not hide it
        post("16");
        text.setText("Sports day is on Friday");
        send.performClick();
        // Both the other member's 16 and the sent 17 must appear, in id order.
        Host.await(() -> ids().equals("6,7,8,9,10,11,12,13,14,15,16,17"));
        // Scrolling and then idling lays out rows 10 and 11, so shown can read them.
        chat.scrollToBottom();
        shadowOf(getMainLooper()).idle();
        assertEquals("Note 16 Sports day is on Friday", shown(10) + " " + shown(11));
        JSONObject stored = server("messages").getJSONObject(16);
        // The stored message carries group g1 and member s1.
        assertEquals("Sports day is on Friday g1 s1", stored.getString("message") + " " + stored.getString("userGroupId") + " " + stored.getString("memberId"));
        // The input is cleared after a successful send.
        assertEquals("", text.getText().toString());

        // With RPC stopped, the send fails: the flash message appears and the send button stays
        // enabled.
        server.stopRpc();
        text.setText("Lost");
        send.performClick();
        View flash = chat.findViewById(R.id.flash_message);
        Host.await(() -> flash.getVisibility() == View.VISIBLE);
        assertTrue(send.isEnabled());
        server.startRpc();
        post("18");
        // After RPC restarts, polling picks up 18. The failed message is not in the list.
        poll("6,7,8,9,10,11,12,13,14,15,16,17,18");
    }

    @Test
    public void opensWithoutAGroup() {
        // The intent carries no group extra. The screen must still open, with an empty list.
        GroupMessageDetailsActivity chat = Robolectric.buildActivity(GroupMessageDetailsActivity.class).setup().get();
        assertEquals(0, chat.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void olderAndNewerPagesLandInOrder() throws Exception {
        open();
        post("16");
        poll("6,7,8,9,10,11,12,13,14,15,16");

        // After scrolling to the top, a down, move, up gesture dragging 150 pixels downward, from
        // y 100 to 250, asks for the older page.
        list.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, action == MotionEvent.ACTION_DOWN ? 100 : 250, 0));
        }
        Host.await(() -> list.getAdapter().getItemCount() == 16);
        // The older messages 1 to 5 land in front, and 16 stays at the end.
        assertEquals("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16", ids());
        assertEquals(server("messages").getJSONObject(0).getString("message"), shown(0));
    }

    @Test
    public void longPressInfoMembersAndReadStatus() throws Exception {
        GroupMessageDetailsActivity chat = open();
        // Opening the group marks it read by s1 on the server. Checked JSON errors are rethrown as
        // AssertionError inside the lambda.
        Host.await(() -> {
            try {
                return server("groups").getJSONObject(0).getJSONArray("readBy").toString().equals("[\"s1\"]");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        Menu menu = chat.<Toolbar>findViewById(R.id.toolbar).getMenu();
        // The info action stays hidden until a long press selects a message.
        assertFalse(menu.findItem(R.id.info).isVisible());
        row(9).performLongClick();
        assertTrue(menu.findItem(R.id.info).isVisible());
        menu.performIdentifierAction(R.id.info, 0);
        GroupMessageInfoActivity info = Host.openStarted(GroupMessageInfoActivity.class);
        JSONObject last = server("messages").getJSONObject(14);
        // Each pair maps a server field to the view id that shows it. The id is stored as a string
        // so that one String array can hold both.
        for (String[] field : new String[][]{{"message", "" + R.id.message_text}, {"senderName", "" + R.id.sender}, {"sentAt", "" + R.id.time}}) {
            assertEquals(last.getString(field[0]), ((TextView) info.findViewById(Integer.parseInt(field[1]))).getText().toString());
        }

        menu.performIdentifierAction(R.id.userList, 0);
        ListAdapter members = Host.openStarted(MemberListActivity.class).<ListView>findViewById(R.id.member_list).getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < members.getCount(); i++) {
            names.append(members.getItem(i)).append(";");
        }
        // The members come out in server order, each followed by a semicolon, including a trailing
        // one after the last.
        assertEquals("Ravi Rao;Kiran Das;Lena Paul;", names.toString());
    }
}
