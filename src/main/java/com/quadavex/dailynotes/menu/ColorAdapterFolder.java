/*
 * Adapts a list of Integer colours to ColorA, which works on strings. Each colour is turned into
 * its decimal text. Every adapter call is handed straight to the wrapped ColorA, so counts, items
 * and views are the ones ColorA produces.
 */
package com.quadavex.dailynotes.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadavex.dailynotes.ColorA;

import java.util.ArrayList;
import java.util.List;

/**
 * ColorA's swatch grid for folder colours held as Integers: the swatch equal to the current colour
 * is checked.
 */
public class ColorAdapterFolder extends BaseAdapter {
    private final ColorA swatches;

    public ColorAdapterFolder(Context context, List<Integer> colors, int gecerlirenk) {
        swatches = new ColorA(context, toStrings(colors), gecerlirenk);
    }

    /**
     * Pushes the new colours and current colour into ColorA, then notifies this adapter's
     * observers, since list views are attached to this adapter and not to ColorA.
     */
    public void updatePos(int gecerlirenk, List<Integer> colors) {
        swatches.updatePos(gecerlirenk, toStrings(colors));
        notifyDataSetChanged();
    }

    private static List<String> toStrings(List<Integer> colors) {
        List<String> list = new ArrayList<>();
        for (Integer color : colors) {
            // Written in decimal, so a negative colour int such as -16777216 becomes "-16777216".
            list.add(String.valueOf(color));
        }
        return list;
    }

    @Override
    public int getCount() {
        return swatches.getCount();
    }

    @Override
    public Object getItem(int position) {
        return swatches.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return swatches.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return swatches.getView(position, convertView, parent);
    }
}
