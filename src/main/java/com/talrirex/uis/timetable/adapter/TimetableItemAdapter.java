/*
 * Shows a list of PeriodModel entries as grid cells, each with the subject and teacher. setData
 * swaps in a whole new list and refreshes every cell. Tapping a cell shows both fields in a short
 * toast.
 */
package com.talrirex.uis.timetable.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talrirex.uis.R;
import com.talrirex.uis.timetable.models.PeriodModel;

import java.util.ArrayList;

public class TimetableItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PeriodModel> data = new ArrayList<>();

    /**
     * Returns the adapter's own list, so changes made through it need a notify call before they
     * are shown.
     */
    public ArrayList<PeriodModel> getData() {
        return data;
    }

    /**
     * Keeps the caller's list by reference. A null list would make getItemCount throw.
     */
    public void setData(ArrayList<PeriodModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always builds an ItemViewHolder, so this check passes for every
        // holder made here.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        final static int LAYOUT = R.layout.grid_item;
        TextView titleTextView;
        TextView descriptionTextView;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.grid_item_label1);
            descriptionTextView = itemView.findViewById(R.id.grid_item_label_2);
            itemView.setOnClickListener(this);
        }

        /**
         * Both labels are blanked first so a recycled cell never keeps text from an earlier
         * period. A null or empty subject or teacher shows as an empty label.
         */
        void bindView(Object object) {
            titleTextView.setText("");
            descriptionTextView.setText("");
            if (object instanceof PeriodModel) {
                PeriodModel model = (PeriodModel) object;
                titleTextView.setText(TextUtils.isEmpty(model.getSubject()) ? "" : model.getSubject());
                descriptionTextView.setText(TextUtils.isEmpty(model.getTeacher()) ? "" : model.getTeacher());
            }
        }

        @Override
        public void onClick(View view) {
            // The position is NO_POSITION while the item is being removed or the layout is
            // pending, so the lookup is skipped then.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                final PeriodModel item = data.get(position);
                // String.format prints a null subject or teacher as the word null, unlike
                // bindView, which leaves the label blank.
                String message = String.format("%s\n%s", item.getSubject(), item.getTeacher());
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
