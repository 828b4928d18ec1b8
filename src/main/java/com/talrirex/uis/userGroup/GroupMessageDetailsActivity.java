/*
 * Shows one user group's message thread and lets the student post to it. onCreate builds the list,
 * asks GetGroupMessages for the first page, reports the group as read and starts a poll that every
 * 5 seconds fetches messages after the last held id. Reaching the top of the list requests the
 * page before the first held id. loadFromServer records the direction in the shared position and
 * isLoading fields, which the response listener reads to decide where to scroll. Sending disables
 * the button until SendMessageToServer answers, and the toolbar's info item appears for a
 * long-clicked, selected message and opens its details.
 */
package com.talrirex.uis.userGroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrirex.uis.ActionBarUtils;
import com.talrirex.uis.BaseActivity;
import com.talrirex.uis.R;
import com.talrirex.uis.modals.User;
import com.talrirex.uis.rpc.RPCRequest;
import com.talrirex.uis.rpc.ResponseError;
import com.talrirex.uis.userGroup.adapters.GroupMessageListAdapter;
import com.talrirex.uis.userGroup.api.GetGroupMessages;
import com.talrirex.uis.userGroup.api.SendMessageToServer;
import com.talrirex.uis.userGroup.api.SendReadStatus;
import com.talrirex.uis.userGroup.models.Group;
import com.talrirex.uis.userGroup.models.GroupMessage;
import com.talrirex.uis.utils.FlashMessage;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.parceler.Parcels;

import java.util.List;

public class GroupMessageDetailsActivity extends BaseActivity {
    /**
     * Created in onCreate before any request is fired, because the poll, the scroll listener and
     * sendListener all read its data without a null check.
     */
    GroupMessageListAdapter groupMessageListAdapter = null;
    private Menu menu;
    RecyclerView recyclerView;
    private Handler handler;
    private Runnable runnable;
    private EditText messageText;
    private FloatingActionButton actionSend;
    FlashMessage flashMessage;
    private GroupMessage groupMessage;

    /**
     * Handles each GetGroupMessages reply: the first page, TOP pages from scrolling up and BOTTOM
     * pages from polling or after a send. It reads the position field as left by the latest
     * loadFromServer call to choose where to scroll.
     */
    RPCRequest.OnResponseListener listener = new RPCRequest.OnResponseListener<List<GroupMessage>>() {
        @Override
        public void onSuccessResponse(RPCRequest rpcRequest, List<GroupMessage> response) {
            // Builds and attaches an adapter only when none exists yet; a TOP reply then shows
            // index 0 and any other reply the newest message.
            if (null == groupMessageListAdapter) {
                groupMessageListAdapter = new GroupMessageListAdapter(longClick);
                groupMessageListAdapter.setData(response);
                recyclerView.setAdapter(groupMessageListAdapter);
                if (POSITION.TOP == position) {
                    recyclerView.getLayoutManager().scrollToPosition(0);
                } else {
                    scrollToBottom();
                }
            } else {
                // An empty reply, such as a poll with nothing new, leaves the list and its scroll
                // position untouched.
                if (response.size() > 0) {
                    groupMessageListAdapter.appendMessages(response);
                    // A TOP load scrolls to index 0, the first page to the newest. BOTTOM loads
                    // from the poll append without moving the list, so the reader's place is kept.
                    if (POSITION.TOP == position) {
                        recyclerView.getLayoutManager().scrollToPosition(0);
                    } else if (null == position) {
                        scrollToBottom();
                    }
                }
            }

            // Clearing the flag here lets the scroll listener ask for another older page; the poll
            // does not check it.
            isLoading = false;
        }

        @Override
        public void onErrorResponse(RPCRequest rpcRequest, ResponseError error) {

        }
    };

    RPCRequest.OnResponseListener<GroupMessage> sendListener = new RPCRequest.OnResponseListener<GroupMessage>() {
        @Override
        public void onSuccessResponse(RPCRequest rpcRequest, GroupMessage response) {
            // Re-enabled here and in onErrorResponse, so only one send is outstanding at a time.
            actionSend.setEnabled(true);
            flashMessage.hide(true);
            // Messages that others posted since the last poll have lower ids than the sent one, so
            // they are fetched from the list's last id before the server's copy of the sent message
            // goes to the end of the list, and the list scrolls to it.
            List<GroupMessage> held = groupMessageListAdapter.getData();
            loadFromServer(POSITION.BOTTOM, held.isEmpty() ? null : held.get(held.size() - 1).getId());
            groupMessageListAdapter.pushMessageToGroup(response);
            if (recyclerView.getLayoutManager() != null)
                recyclerView.getLayoutManager().scrollToPosition((groupMessageListAdapter.getItemCount() - 1));
            // The input is cleared only on success; on error the text stays so the user can tap
            // send again.
            messageText.setText(null);


        }

        @Override
        public void onErrorResponse(RPCRequest rpcRequest, ResponseError error) {
            actionSend.setEnabled(true);
            // The button comes back and the server's error title is shown in the flash bar;
            // nothing is added to the list.
            flashMessage.setTitleText(error.getErrorTitle());
            flashMessage.present();
        }
    };
    /**
     * Set from the "group" intent extra in onCreate; null when that extra cannot be unwrapped.
     */
    private Group group = null;

    /**
     * True from each loadFromServer call until a successful reply; it guards only the
     * scroll-to-top load.
     */
    boolean isLoading = false;
    /**
     * Direction of the most recent loadFromServer call, or null for a load without a cursor.
     */
    POSITION position = null;

    /**
     * Scrolls to the last adapter index, e.g. index 9 when ten messages are held; skipped if no
     * layout manager is set.
     */
    final void scrollToBottom() {
        if (recyclerView.getLayoutManager() != null)
            recyclerView.getLayoutManager().scrollToPosition((groupMessageListAdapter.getItemCount()-1));
    }

    /**
     * Polls through a Handler created on the main thread; the chain starts 5 seconds after
     * onCreate and ends when onDestroy removes the runnable.
     */
    private void startSync() {
        handler = new Handler();
        runnable = () -> {

            // With messages held the poll asks for those after the last one, e.g. position BOTTOM
            // and id 42 when the newest held id is 42; with an empty list it repeats the
            // cursorless first-page load.
            if (groupMessageListAdapter.getData().size() > 0) {
                loadFromServer(POSITION.BOTTOM, groupMessageListAdapter.getData().get(groupMessageListAdapter.getData().size() - 1).getId());
            }else{
                loadFromServer(null, null);
            }


            handler.removeCallbacksAndMessages(runnable);
            // Each run schedules the next, giving a 5000 ms gap between poll requests whether or
            // not the previous reply has arrived.
            handler.postDelayed(runnable, 5000);
        };
        handler.postDelayed(runnable, 5000);
    }


    /**
     * Called by the adapter on long click; remembers the message for the info menu item and shows
     * that item only while the message is marked selected.
     */
    AdapterClick longClick = (object) -> {
        groupMessage = (GroupMessage) object;

        MenuItem item = menu.findItem(R.id.info);
        if (groupMessage.getSelected()) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_message_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBarUtils.setActionBar(this, true);

        try {
            // If the extra cannot be unwrapped, the exception is swallowed and group stays null.
            // sendReadStatus, loadFromServer and sendMessage then omit user_group_id.
            group = Parcels.unwrap(getIntent().getParcelableExtra("group"));
            setTitle(group.getGroupName());
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Kept so longClick can find the info item later.
        menu = toolbar.getMenu();

        recyclerView = findViewById(R.id.recycler_view);

        flashMessage = findViewById(R.id.flash_message);

        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layout);

        // Attached empty, so the first GetGroupMessages reply goes through the listener's append
        // branch and, with position null, scrolls to the bottom.
        groupMessageListAdapter = new GroupMessageListAdapter(longClick);

        recyclerView.setAdapter(groupMessageListAdapter);

        loadFromServer(null, null);

        // Sent once per onCreate with a null listener, so its outcome is not acted on.
        sendReadStatus();

        messageText = findViewById(R.id.message);
        actionSend = findViewById(R.id.action_send);
        actionSend.setOnClickListener(view -> {
            // Empty text is refused with an inline error instead of a request; whitespace-only
            // text passes, since TextUtils.isEmpty checks only length.
            if (!TextUtils.isEmpty(messageText.getText().toString())) {

                sendMessage(messageText.getText().toString());
            } else {
                messageText.setError("Please enter a message");
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(-1) is false once the list is at its top, which triggers a
                // TOP request anchored on the first held id, unless a load is in flight or the
                // list is empty.
                if (!recyclerView.canScrollVertically(-1)) {
                    if (!isLoading) {
                        if (groupMessageListAdapter.getData().size() > 0)
                            loadFromServer(POSITION.TOP,
                                    groupMessageListAdapter.getData().get(0).getId()
                            );
                    }
                }
            }
        });

        startSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Tells the server this student has read the group; user_group_id is added only when the group
     * was unwrapped.
     */
    private void sendReadStatus() {
        SendReadStatus sendReadStatus = new SendReadStatus(this, null);

        sendReadStatus.addParam("member_type", "student");
        sendReadStatus.addParam("member_id", User.getDefaultStudentId());
        if (group != null)
            sendReadStatus.addParam("user_group_id", group.getId());

        sendReadStatus.fire();
    }

    /**
     * Every message fetch goes through here; position and isLoading are set before firing so the
     * listener can read them when the reply arrives.
     */
    private void loadFromServer(POSITION position, String id) {
        isLoading = true;
        this.position = position;

        GetGroupMessages getGroupMessages = new GetGroupMessages(GroupMessageDetailsActivity.this, listener);

        if (group != null)
            getGroupMessages.addParam("user_group_id", group.getId());

        getGroupMessages.addParam("member_id", User.getDefaultStudentId());


        // The cursor is sent only when both parts are present, position.toString() giving the enum
        // name "TOP" or "BOTTOM"; without it the request is a plain first-page load.
        if (position != null && id != null) {
            getGroupMessages.addParam("position", position.toString());
            getGroupMessages.addParam("id", id);
        }

        getGroupMessages.fire();
    }

    private void sendMessage(String message) {

        // Blocks further sends until sendListener reports success or failure.
        actionSend.setEnabled(false);

        SendMessageToServer sendMessageToServer = new SendMessageToServer(GroupMessageDetailsActivity.this, sendListener);

        if (group != null)
            sendMessageToServer.addParam("user_group_id", group.getId());

        sendMessageToServer.addParam("member_type", "student");
        sendMessageToServer.addParam("member_id", User.getDefaultStudentId());
        sendMessageToServer.addParam("message", message);

        sendMessageToServer.fire();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.user_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both targets receive the group wrapped with Parcels; the info screen also gets the last
        // long-clicked message.
        if (item.getItemId() == R.id.userList) {
            Intent intent = new Intent(GroupMessageDetailsActivity.this, MemberListActivity.class);
            intent.putExtra("group", Parcels.wrap(Group.class, group));
            startActivity(intent);
        } else if (item.getItemId() == R.id.info) {
            Intent intent = new Intent(GroupMessageDetailsActivity.this, GroupMessageInfoActivity.class);
            intent.putExtra("group", Parcels.wrap(Group.class, group));
            intent.putExtra("group_message", Parcels.wrap(GroupMessage.class, groupMessage));
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the pending runnable ends the poll chain, which otherwise reposts itself every
        // 5 seconds.
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    /**
     * Direction sent with a fetch: TOP pairs with the first held id when the list reaches its top,
     * BOTTOM with the last held id when polling or after a send.
     */
    enum POSITION {TOP, BOTTOM}
}
