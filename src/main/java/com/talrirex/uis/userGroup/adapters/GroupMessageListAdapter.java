/*
 * Holds a group's messages ordered by numeric id. appendMessages merges a fetched page, skips ids
 * already held and re-sorts, while pushMessageToGroup adds a single message at the end. A long
 * press leaves at most one message selected, redraws the rows with that one activated, and passes
 * the message to the AdapterClick.
 */
package com.talrirex.uis.userGroup.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrirex.uis.R;
import com.talrirex.uis.userGroup.AdapterClick;
import com.talrirex.uis.userGroup.models.GroupMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's messages in the order sent (by their server ids). A long press selects a message, or
 * clears its selection, and hands it to the AdapterClick.
 */
public class GroupMessageListAdapter extends RecyclerView.Adapter<GroupMessageListAdapter.MessageHolder> {
    private final AdapterClick longClick;
    private List<GroupMessage> data = new ArrayList<>();

    public GroupMessageListAdapter(AdapterClick longClick) {
        this.longClick = longClick;
    }

    public void setData(List<GroupMessage> data) {
        // Copied, so later appends change this adapter's list and not the caller's.
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<GroupMessage> getData() {
        // The live list, not a copy.
        return data;
    }

    /** Adds the messages not held yet; an older page lands above, a newer one below. */
    public void appendMessages(List<GroupMessage> messages) {
        for (GroupMessage message : messages) {
            if (!holds(message)) {
                data.add(message);
            }
        }
        // Ids are parsed as longs, so "10" sorts after "9". With 5 and 6 held, a page of 3, 4 and
        // 5 adds 3 and 4 and yields 3, 4, 5, 6.
        data.sort((a, b) -> Long.compare(Long.parseLong(a.getId()), Long.parseLong(b.getId())));
        notifyDataSetChanged();
    }

    public void pushMessageToGroup(GroupMessage message) {
        if (!holds(message)) {
            data.add(message);
            // Not sorted: the message goes last, and only its row is inserted.
            notifyItemInserted(data.size() - 1);
        }
    }

    private boolean holds(GroupMessage message) {
        // Matches by id with a linear scan over every held message.
        for (GroupMessage held : data) {
            if (held.getId().equals(message.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_message_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        GroupMessage message = data.get(position);
        holder.sender.setText(message.getSenderName());
        holder.message.setText(message.getMessage());
        holder.time.setText(message.getSentAt());
        holder.itemView.setActivated(message.getSelected());
        holder.itemView.setOnLongClickListener(view -> {
            // The new state is read before all selections are cleared, so pressing the selected
            // message deselects it and leaves none selected.
            boolean select = !message.getSelected();
            for (GroupMessage other : data) {
                other.setSelected(false);
            }
            message.setSelected(select);
            notifyDataSetChanged();
            // The listener gets the message with its new selected state; returning true consumes
            // the press.
            longClick.onClick(message);
            return true;
        });
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView sender;
        final TextView message;
        final TextView time;

        MessageHolder(View itemView) {
            super(itemView);
            sender = itemView.findViewById(R.id.sender);
            message = itemView.findViewById(R.id.message_text);
            time = itemView.findViewById(R.id.time);
        }
    }
}
