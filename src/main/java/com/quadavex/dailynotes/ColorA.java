/*
 * Supplies color swatches to an adapter view, each entry in pop being a color int stored as a
 * decimal string. Every swatch is an oval drawable tinted with that color, and its image view is
 * visible only when the entry equals gecerlirenk. updatePos swaps in a new current color and list
 * and asks for a redraw. Views are recycled through ViewHolder, and a zoom-in animation plays the
 * first time a card is bound.
 */
package com.quadavex.dailynotes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class ColorA extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> pop;
    private int gecerlirenk;
    Context context;

    public ColorA(Context context, List<String> pop, int gecerlirenk) {
        this.context = context;
        this.pop = pop;
        this.gecerlirenk = gecerlirenk;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pop.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void updatePos(int gecerlirenk, List<String> pop) {
        this.gecerlirenk = gecerlirenk;
        this.pop = pop;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.card_color, parent,false);

            holder.txtrank = view.findViewById(R.id.card_view);
            holder.img = (ImageView) view.findViewById(R.id.imageView1);
            view.setTag(holder);

        }else{
            holder = (ViewHolder) view.getTag();

        }

        // Integer.valueOf parses the entry, so each must be a signed decimal int string; a
        // non-numeric entry throws NumberFormatException here.
        if(gecerlirenk == Integer.valueOf(pop.get(position))){
            holder.img.setVisibility(View.VISIBLE);

        }else{
            holder.img.setVisibility(View.GONE);

        }

        // The drawable is loaded again on every bind and tinted with this entry's color before
        // being set as the card background.
        Drawable drawable = context.getResources().getDrawable(R.drawable.oval_image);
        drawable.setColorFilter(Integer.valueOf(pop.get(position)), PorterDuff.Mode.SRC_ATOP);
        holder.txtrank.setBackgroundDrawable(drawable);

        // The card's tag marks a view that has already animated; since holders are reused, a
        // recycled view skips the animation even at a new position.
        if (holder.txtrank.getTag() == null) {
            holder.txtrank.setTag(String.valueOf(position));

            // Duration grows with position: position 4 gives poss 5 and 600 ms; past 13 poss
            // becomes (poss/13)*(poss-13), so position 15 gives poss 16, then 1*3=3, and 400 ms.
            int poss = position + 1;
            int bolum = poss / 13;
            if(poss > 13){
                poss = bolum * (poss - 13);
            }

            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.zoom_in);
            animation.setDuration(((poss)+1) * 100);

            view.startAnimation(animation);

        }

        return view;
    }

    public class ViewHolder {
        View txtrank;
        ImageView img;
    }
}
