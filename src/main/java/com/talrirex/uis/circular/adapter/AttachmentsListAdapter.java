/*
 * Binds a list of ArticleAsset to attachment_row views, each showing the asset's name. Tapping a
 * row starts an ACTION_VIEW Intent with the asset's URL, so the system picks the app that opens
 * it.
 */
package com.talrirex.uis.circular.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrirex.uis.R;
import com.talrirex.uis.circular.ArticleAsset;

import java.util.ArrayList;
import java.util.List;

/** A row per attachment with its name; a tap opens its URL. */
public class AttachmentsListAdapter extends RecyclerView.Adapter<AttachmentsListAdapter.AttachmentHolder> {
    private final Context context;
    /**
     * Empty until setData is called, so the list shows no rows before then.
     */
    private List<ArticleAsset> data = new ArrayList<>();

    public AttachmentsListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ArticleAsset> data) {
        // The caller's list is kept as it is, not copied, and every row is redrawn.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public AttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttachmentHolder(LayoutInflater.from(context).inflate(R.layout.attachment_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AttachmentHolder holder, int position) {
        ArticleAsset asset = data.get(position);
        holder.name.setText(asset.getName());
        // Rebinding a recycled holder replaces this listener, so a tap always opens the asset now
        // shown in that row.
        holder.itemView.setOnClickListener(view ->
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(asset.getUrl()))));
    }

    static class AttachmentHolder extends RecyclerView.ViewHolder {
        final TextView name;

        AttachmentHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.attachment_name);
        }
    }
}
