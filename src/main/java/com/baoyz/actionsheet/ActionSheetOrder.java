/*
 * Builds a sort-and-view sheet: a label and one row per sort option, then a two-button direction
 * toggle, then a label and one row per view option. Rows come from this package's ArrayAdapter
 * through one getView call per item. Each row closes the sheet and reports its position, its
 * section, the current direction and its label. The toggle keeps the direction in olcut and
 * recolours both buttons, reporting only when the direction actually changes. Cancelling reports
 * nothing, as there is no onClosed override.
 */
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sort and view sheet: the three sort rows and the three view rows through ArrayAdapter, the
 * current ones highlighted, and an ASC/DESC toggle. A row tap reports its position, section
 * "siralama" (sort) or "gorunum" (view), the direction and the row's label, and closes the sheet.
 * A tap on the toggle switches the direction and reports the current sort row with it.
 */
public class ActionSheetOrder extends SheetBase {

    public interface ActionSheetListener {
        void onOrderButtonClick(ActionSheetOrder actionSheet, int position, String section, String olcut, String text);
    }

    private ActionSheetListener listener;
    private String[] siralama = new String[0];
    private String[] gorunum = new String[0];
    private int[] siralamaInt = new int[0];
    private int[] gorunumInt = new int[0];
    private int color;
    private String sortTitle, viewTitle, ascLabel, descLabel;
    /**
     * These are row indexes into siralama and gorunum. selectedSort is also the row the toggle
     * reports with a direction change.
     */
    private int selectedSort, selectedView;
    private String olcut;
    /**
     * The toggle buttons are kept as fields so that markDirection can recolour them after they are
     * built.
     */
    private TextView ascButton, descButton;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    void addContent(LinearLayout panel) {
        panel.addView(label(sortTitle));
        addRows(panel, siralama, siralamaInt, selectedSort, "siralama");

        LinearLayout toggle = new LinearLayout(getActivity());
        toggle.setOrientation(LinearLayout.HORIZONTAL);
        ascButton = button(ascLabel, Color.DKGRAY, Color.WHITE);
        descButton = button(descLabel, Color.DKGRAY, Color.WHITE);
        // Width 0 with weight 1 splits the row evenly between the two buttons. These params
        // replace the top margin that button() set.
        toggle.addView(ascButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        toggle.addView(descButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ascButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDirection("ASC");
            }
        });
        descButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDirection("DESC");
            }
        });
        // This call needs both buttons to exist already, since it recolours them.
        markDirection();
        panel.addView(toggle);

        panel.addView(label(viewTitle));
        addRows(panel, gorunum, gorunumInt, selectedView, "gorunum");
    }

    private void setDirection(String direction) {
        // A tap on the direction that is already active returns here, so it neither recolours nor
        // reports.
        if (direction.equals(olcut)) {
            return;
        }
        olcut = direction;
        markDirection();
        // The bounds check skips the report when selectedSort is not a valid index, for example -1
        // or a value past the last sort label. The highlight still moves in that case.
        if (listener != null && selectedSort >= 0 && selectedSort < siralama.length) {
            listener.onOrderButtonClick(this, selectedSort, "siralama", olcut, siralama[selectedSort]);
        }
    }

    private void markDirection() {
        // Anything other than "ASC", including null, counts as descending. The DESC button then
        // gets the sheet colour with black text, and the ASC button gets dark grey with white
        // text.
        boolean asc = "ASC".equals(olcut);
        ascButton.setBackgroundDrawable(rounded(asc ? color : Color.DKGRAY));
        ascButton.setTextColor(asc ? Color.BLACK : Color.WHITE);
        descButton.setBackgroundDrawable(rounded(asc ? Color.DKGRAY : color));
        descButton.setTextColor(asc ? Color.WHITE : Color.BLACK);
    }

    private void addRows(LinearLayout panel, final String[] items, int[] images, int selected, final String section) {
        // Each call builds a new adapter from the labels, icons, selected index and colour. Rows
        // are created with no view to reuse and are added straight to the panel rather than to a
        // list.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), items, images, selected, color);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            View row = adapter.getView(i, null, panel);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the direction toggle, a row tap closes the sheet. olcut is read at
                    // tap time, so a direction changed beforehand is sent with the row.
                    close();
                    if (listener != null) {
                        listener.onOrderButtonClick(ActionSheetOrder.this, position, section, olcut, items[position]);
                    }
                }
            });
            panel.addView(row);
        }
    }

    private TextView label(String text) {
        TextView label = new TextView(getActivity());
        label.setText(text);
        label.setTextColor(color);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setPadding(dp(4), dp(8), dp(4), dp(4));
        return label;
    }

    public static class Builder extends BaseBuilder<ActionSheetOrder, Builder> {

        Builder(FragmentManager fragmentManager) {
            super(fragmentManager, new ActionSheetOrder());
            // The rows draw white text, so the panel is dark.
            sheet.panelColor = Color.parseColor("#303030");
        }

        public Builder setSiralama(String[] siralama) {
            sheet.siralama = siralama;
            return this;
        }

        public Builder setGorunum(String[] gorunum) {
            sheet.gorunum = gorunum;
            return this;
        }

        public Builder setSiralamaInt(int... icons) {
            sheet.siralamaInt = icons;
            return this;
        }

        public Builder setGorunumInt(int... icons) {
            sheet.gorunumInt = icons;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        /** olcut is "ASC" or "DESC". */
        public ActionSheetOrder show(int color, String sortTitle, String viewTitle, int selectedSort, int selectedView,
                                     String olcut, String ascLabel, String descLabel) {
            sheet.color = color;
            sheet.sortTitle = sortTitle;
            sheet.viewTitle = viewTitle;
            sheet.selectedSort = selectedSort;
            sheet.selectedView = selectedView;
            // The olcut set here is the direction the toggle highlights first.
            sheet.olcut = olcut;
            sheet.ascLabel = ascLabel;
            sheet.descLabel = descLabel;
            sheet.showSheet(fragmentManager);
            return sheet;
        }
    }
}
