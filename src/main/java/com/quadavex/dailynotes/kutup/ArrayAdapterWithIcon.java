/*
 * Fills dialog list rows by letting ArrayAdapter inflate the platform's select_dialog_item layout
 * for each string, then putting the icon resource at the same index before its text.
 */
package com.quadavex.dailynotes.kutup;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Dialog list rows that show icons[i] before items[i].
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {
    private Integer[] icons;

    public ArrayAdapterWithIcon(Context context, String[] items, Integer[] icons) {
        super(context, android.R.layout.select_dialog_item, items);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        // position indexes both arrays, so icons needs at least as many entries as items; a 0
        // entry leaves the row with no icon, and a null entry fails when unboxed.
        textView.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        // Converts a 12dp gap to pixels for the current screen density, so a density of 2.0 gives
        // 24 px between icon and text.
        textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getContext().getResources().getDisplayMetrics()));
        return view;
    }
}
