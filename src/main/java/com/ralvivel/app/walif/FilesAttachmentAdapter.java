/*
 * Shows a list of file attachments in a RecyclerView. Each row is built with FileItemView_ and
 * bound to one FileAttachment's file. A row's cancel control removes that entry from the shared
 * list and tells the RecyclerView which row went, so the list and the screen stay the same length.
 */
package com.ralvivel.app.walif;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.adapters.FileItemView;
import com.ralvivel.app.walif.adapters.FileItemView_;
import com.ralvivel.app.walif.model.util.FileAttachment;

import java.util.ArrayList;

/**
 * The files attached to a panic-button report, one row each with its name and size. The cancel
 * button of a row takes the file out of the list the adapter was given, which is the caller's
 * own list.
 */
public class FilesAttachmentAdapter extends RecyclerView.Adapter<FilesAttachmentAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setData runs; setData swaps in the caller's
     * list object itself and sends no change notice.
     */
    private ArrayList<FileAttachment> data = new ArrayList<>();

    public FilesAttachmentAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<FileAttachment> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FileItemView view = FileItemView_.build(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FileItemView view = (FileItemView) holder.itemView;
        view.setAttachment(data.get(position).getFile());
        view.getFileCancelLL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time rather than the position it was bound
                // at: after row 0 of three is removed, the row bound at 2 now sits at 1.
                // NO_POSITION comes back while the row is leaving or its place is not settled, and
                // then nothing is removed.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    data.remove(index);
                    notifyItemRemoved(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
