/*
 * Binds Fold tiles into a RecyclerView, giving each item a title, an optional count badge, an icon
 * and a two-color gradient background, all sized to the same fraction of the screen height. Clicks
 * on a tile's icon area are forwarded with the adapter position to the MyAdapterListener supplied
 * by the owning fragment, which decides what to open. Yenile swaps in a new list and redraws every
 * item.
 */
package com.quadavex.dailynotes.analyze;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavex.dailynotes.R;

import java.util.List;

class Fold_Adapter extends RecyclerView.Adapter<Fold_Adapter.MyViewHolder> {

    private List<Fold> moviesList;
    private int anarenk, screenHeight;
    private MyAdapterListener onClickListener;

    Fold_Adapter(Context context, List<Fold> moviesList, int anarenk, MyAdapterListener onlistener) {
        this.moviesList = moviesList;
        this.anarenk = anarenk;
        onClickListener = onlistener;
        // The screen height is read once here; the constructor's context must be an Activity, or
        // the cast fails.
        screenHeight = ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getHeight();
    }

    /**
     * Replaces the list reference and redraws every item; the caller's list is used directly from
     * then on.
     */
    public void Yenile(List<Fold> moviesList) {
        this.moviesList = moviesList;
        notifyDataSetChanged();

    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.an_folder_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        Fold fold = moviesList.get(position);
        if (fold != null) {
            holder.title.setText(fold.getTitle());
            if (fold.getSizeBool()) {
                holder.size.setVisibility(View.VISIBLE);
                holder.size.setText(String.valueOf(fold.getSize()));
            } else {
                holder.size.setVisibility(View.GONE);
            }
            if (fold.getImageBool()) {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(fold.getImage());
            } else {
                holder.image.setVisibility(View.GONE);
            }
            // A non-zero color gives an oval gradient from that color to its blend with light
            // gray; color 0 falls back to a rounded rectangle built from the theme color.
            if (fold.getColorr() != 0) {

                GradientDrawable gdd = new GradientDrawable();
                gdd.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                gdd.setShape(GradientDrawable.OVAL);
                gdd.setColors(new int[]{fold.getColorr(), mixColors(fold.getColorr(), Color.parseColor("#E0E0E0"))});
                gdd.setCornerRadii(new float[]{8, 8, 8, 8, 0, 0, 0, 0});
                holder.image_layout.setBackgroundDrawable(gdd);

            } else {
                GradientDrawable gdd = new GradientDrawable();
                gdd.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                gdd.setColors(new int[]{anarenk, mixColors(anarenk, Color.parseColor("#E0E0E0"))});
                gdd.setCornerRadius(20f);
                holder.image_layout.setBackgroundDrawable(gdd);
            }
            // Every non-null tile is the screen height divided by 5.5; for example, a 1920-pixel
            // screen gives 349 pixels after truncation.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) ((float) screenHeight / 5.5f)));

        } else {
            // A null entry collapses to a 0 by 0 item, so it takes no grid space.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));

        }
    }

    /**
     * Same channel averaging as AnFragment.mixColors; the result is always opaque.
     */
    public int mixColors(int col1, int col2) {
        int red1 = Color.red(col1);
        int green1 = Color.green(col1);
        int blue1 = Color.blue(col1);
        int red2 = Color.red(col2);
        int green2 = Color.green(col2);
        int blue2 = Color.blue(col2);
        int red3 = (red1 + red2) / 2;
        int green3 = (green1 + green2) / 2;
        int blue3 = (blue1 + blue2) / 2;
        return Color.rgb((red3), green3, blue3);
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView size;
        public ImageView image;
        private LinearLayout image_layout;

        MyViewHolder(View view) {
            super(view);

            image_layout = (LinearLayout) view.findViewById(R.id.image_layout);
            title = (TextView) view.findViewById(R.id.text_fold);
            size = (TextView) view.findViewById(R.id.size_fold);
            image = (ImageView) view.findViewById(R.id.image_fold);
            image_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects the current list even
                    // after Yenile. It can be RecyclerView.NO_POSITION (-1) while a layout change
                    // is pending.
                    onClickListener.ViewOnClick(v, getAdapterPosition());

                }
            });

        }


    }

    /**
     * Implemented by the fragment; receives the clicked view and its adapter position.
     */
    public interface MyAdapterListener {
        void ViewOnClick(View v, int position);

    }
}
