/*
 * Shows one group message passed as a Parcels-wrapped GroupMessage under "group_message": its
 * text, sender name and send time. An up arrow goes back.
 */
package com.talrirex.uis.userGroup;

import android.os.Bundle;
import android.widget.TextView;

import com.talrirex.uis.ActionBarUtils;
import com.talrirex.uis.BaseActivity;
import com.talrirex.uis.R;
import com.talrirex.uis.userGroup.models.GroupMessage;

import org.parceler.Parcels;

/** Shows one message of a group: its text, sender and time. */
public class GroupMessageInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_message_info_activity);
        ActionBarUtils.setActionBar(this, true);
        updateActionBar();
        GroupMessage message = Parcels.unwrap(getIntent().getParcelableExtra("group_message"));
        // When no message is unwrapped, the layout's views keep their default text.
        if (message != null) {
            ((TextView) findViewById(R.id.message_text)).setText(message.getMessage());
            ((TextView) findViewById(R.id.sender)).setText(message.getSenderName());
            ((TextView) findViewById(R.id.time)).setText(message.getSentAt());
        }
    }
}
