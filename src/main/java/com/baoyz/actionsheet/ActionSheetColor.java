/*
 * Builds a colour picker sheet with two grids, one for the note background and one for the text.
 * Each grid is fed from the resource palette color_sections_500 plus fixed leading entries.
 * Colours travel through the grids as decimal strings and are parsed back to ints on a tap. The
 * tap then updates the grid's adapter and hands the listener the section and value. No tap closes
 * the sheet, so it only ends through cancel, back or an outside touch.
 */
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavex.dailynotes.ColorA;
import com.quadavex.dailynotes.als.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour sheet of a note: a background palette and a text palette, each with its current colour
 * checked. A tap moves the check and reports section "note" (background) or "text" with the
 * colour; the sheet stays open so that both can be chosen.
 */
public class ActionSheetColor extends SheetBase {

    public interface ActionSheetListener {
        /**
         * This sheet never calls close(), so onDismiss here always receives isCancel true.
         */
        void onDismiss(ActionSheetColor actionSheet, boolean isCancel);

        void onListItemClick(ActionSheetColor actionSheet, String section, int color);
    }

    private ActionSheetListener listener;
    private int noteColor;
    private int textColor;
    private String backgroundTitle;
    private String textTitle;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    void addContent(LinearLayout panel) {
        int[] palette = getActivity().getResources().getIntArray(R.array.color_sections_500);
        // The note list is white followed by the palette, and the text list is black, then white,
        // then the palette. With a palette of 16, the grids hold 17 and 18 colours.
        List<String> noteColors = new ArrayList<>();
        noteColors.add(String.valueOf(Color.WHITE));
        List<String> textColors = new ArrayList<>();
        textColors.add(String.valueOf(Color.BLACK));
        textColors.add(String.valueOf(Color.WHITE));
        for (int color : palette) {
            noteColors.add(String.valueOf(color));
            textColors.add(String.valueOf(color));
        }
        // The strings "note" and "text" are what onListItemClick receives as section. noteColor
        // and textColor are passed as the current value, so each grid starts from its own colour.
        addPalette(panel, backgroundTitle, "note", noteColors, noteColor);
        addPalette(panel, textTitle, "text", textColors, textColor);
    }

    private void addPalette(LinearLayout panel, String title, final String section, final List<String> colors,
                            int current) {
        TextView label = new TextView(getActivity());
        label.setText(title);
        label.setTextColor(Color.BLACK);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label.setPadding(dp(4), dp(8), dp(4), dp(4));
        panel.addView(label);

        ExpandableHeightGridView grid = new ExpandableHeightGridView(getActivity());
        grid.setExpanded(true);
        grid.setNumColumns(6);
        grid.setVerticalSpacing(dp(4));
        final ColorA adapter = new ColorA(getActivity(), colors, current);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Integer.valueOf reverses String.valueOf, negatives included. An opaque colour
                // such as Color.WHITE is stored as "-1" and comes back as -1.
                int color = Integer.valueOf(colors.get(position));
                // The adapter is updated before the listener is called, and this happens even when
                // no listener is set.
                adapter.updatePos(color, colors);
                if (listener != null) {
                    listener.onListItemClick(ActionSheetColor.this, section, color);
                }
            }
        });
        panel.addView(grid);
    }

    @Override
    void onClosed(boolean isCancel) {
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder extends BaseBuilder<ActionSheetColor, Builder> {

        Builder(FragmentManager fragmentManager) {
            super(fragmentManager, new ActionSheetColor());
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        /** The tag is taken as the callers pass it, as is the flag. */
        public ActionSheetColor show(String tag, int noteColor, int textColor, boolean flag,
                                     String backgroundTitle, String textTitle) {
            // The fields are set before showSheet because the grids are built from them when the
            // dialog is created.
            sheet.noteColor = noteColor;
            sheet.textColor = textColor;
            sheet.backgroundTitle = backgroundTitle;
            sheet.textTitle = textTitle;
            sheet.showSheet(fragmentManager);
            return sheet;
        }
    }
}
