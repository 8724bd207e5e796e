/*
 * Shows each ImeiEntry of the caller's list as one row inflated from imei_item, with its number in
 * the row's imei text view, and passes a tap on a row to the registered OnItemClickListener as
 * that row's adapter position. The adapter keeps the list it is given, not a copy, so whoever
 * changes that list must also notify the adapter.
 */
package com.dravanor.imeiinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravanor.imeiinfo.R;
import com.dravanor.imeiinfo.model.ImeiEntry;

import java.util.List;

/**
 * Lists the generated numbers, one a row, and reports which row was tapped.
 */
public class ImeiAdapter extends RecyclerView.Adapter<ImeiAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The caller's list: the row count and each row's text are read from it each time, not cached.
     */
    private final List<ImeiEntry> imeiEntries;
    private final Context context;
    private OnItemClickListener onItemClickListener;

    public ImeiAdapter(List<ImeiEntry> imeiEntries, Context context) {
        this.imeiEntries = imeiEntries;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself, while parent still shapes
        // the row's layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.imei_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imei.setText(imeiEntries.get(position).getImei());
    }

    @Override
    public int getItemCount() {
        return imeiEntries.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView imei;

        ViewHolder(View itemView) {
            super(itemView);
            imei = itemView.findViewById(R.id.imei);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row's current adapter position, not the one it was bound with,
                    // so inserts or removals made since binding are counted.
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
