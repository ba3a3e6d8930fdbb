/*
 * Shows the image paths given by MPSA as a grid and keeps the chosen paths in checkedItems, which
 * MPSA reads through getCheckedItems. Every change to the selection calls Yenile. Yenile writes
 * the count into the toolbar subtitle and enables the delete button only while at least one path
 * is chosen.
 */
package com.quadavex.dailynotes.widget;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quadavex.dailynotes.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Gallery grid of MPSA. A tap toggles a photo; the toolbar subtitle shows how many are chosen.
 */
class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private MPSA activity;
    private ArrayList<String> imageUrls;
    /**
     * Holds paths, not positions, so the selection stays correct if rows move; a path listed twice
     * in imageUrls is chosen or cleared as one.
     */
    private ArrayList<String> checkedItems = new ArrayList<String>();
    private Button select, delete;
    private int anaacik;
    private Toolbar toolbar;

    ImageAdapter(MPSA activity, ArrayList<String> imageUrls, Button select, int anaacik, Button delete, Toolbar toolbar) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.select = select;
        this.anaacik = anaacik;
        this.delete = delete;
        this.toolbar = toolbar;
        // Runs once here so the subtitle shows (0) and delete starts disabled.
        Yenile();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox check;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView1);
            check = (CheckBox) view.findViewById(R.id.checkBox1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String path = imageUrls.get(position);
        // Checked state is worked out from checkedItems on every bind, because a recycled holder
        // still carries the previous row's look.
        boolean checked = checkedItems.contains(path);
        holder.check.setChecked(checked);
        holder.itemView.setBackgroundColor(checked ? anaacik : Color.TRANSPARENT);
        // 8 px of padding on every side insets a chosen image, so the highlight colour shows
        // around it as a frame.
        holder.image.setPadding(checked ? 8 : 0, checked ? 8 : 0, checked ? 8 : 0, checked ? 8 : 0);
        Picasso.with(activity).load(new File(path)).resize(200, 200).centerCrop().into(holder.image);
        // The listener captures this row's path; the position is read again from the holder at tap
        // time for the redraw.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedItems.contains(path)) {
                    checkedItems.remove(path);
                } else {
                    checkedItems.add(path);
                }
                notifyItemChanged(holder.getAdapterPosition());
                Yenile();
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    ArrayList<String> getCheckedItems() {
        return checkedItems;
    }

    /**
     * Clears the whole selection, redraws every row, then updates the subtitle and the delete
     * button.
     */
    void Alldelete() {
        checkedItems.clear();
        notifyDataSetChanged();
        Yenile();
    }

    private void Yenile() {
        toolbar.setSubtitle(activity.getResources().getString(R.string.secilenphoto) + " (" + checkedItems.size() + ")");
        delete.setEnabled(checkedItems.size() > 0);
    }
}
