package com.quadavex.dailynotes.widget;

import android.content.Context;

import com.quadavex.dailynotes.ColorA;

import java.util.List;

/**
 * The swatch grid of ColorA under the name its widget and settings callers use: colours as decimal
 * integer strings, the current one checked, updatePos to move the check.
 */
public class ColorAdapter extends ColorA {

    public ColorAdapter(Context context, List<String> pop, int gecerlirenk) {
        super(context, pop, gecerlirenk);
    }
}
