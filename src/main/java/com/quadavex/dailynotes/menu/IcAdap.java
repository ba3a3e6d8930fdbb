/*
 * Feeds a grid with one square image cell per drawable id in the given array, decoding the
 * resource each time a cell is bound.
 */
package com.quadavex.dailynotes.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quadavex.dailynotes.R;

/**
 * Grid of folder icons (drawable ids, e.g. from Icons.icons()).
 */
public class IcAdap extends BaseAdapter {
    private final Context context;
    private final int[] icons;

    public IcAdap(Context context, int[] icons) {
        this.context = context;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // Count, item and id come straight from the array: position n is item icons[n] with id n.
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img;
        // Only an ImageView is reused; anything else gets a new cell sized to the icon_cell
        // dimension in pixels on both sides, with the image fitted and centred.
        if (convertView instanceof ImageView) {
            img = (ImageView) convertView;
        } else {
            int size = context.getResources().getDimensionPixelSize(R.dimen.icon_cell);
            img = new ImageView(context);
            img.setLayoutParams(new AbsListView.LayoutParams(size, size));
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Like the folder rows, an icon that cannot be decoded shows the error icon.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), icons[position]);
        if (bm != null) {
            img.setImageBitmap(bm);
        } else {
            img.setImageResource(R.drawable.ic_error_black_18dp);
        }
        return img;
    }
}
