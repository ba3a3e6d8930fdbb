/*
 * Shows an item menu whose header carries the title, the section label as a second line, the
 * item's colour and its icon, followed by one button per title. A tap closes the sheet and then
 * hands the listener the button index, the position and section number given to show, and the
 * title. Cancelling calls nothing on the listener, because this sheet does not override onClosed.
 */
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Item menu for lists that mix sections (notes, archive, trash, calendar): like ActionSheet, with
 * the section named under the title and its number (bolum) handed back with the tap.
 */
public class ActionSheetFold extends SheetBase {

    public interface ActionSheetListener {
        void onOtherButtonClick(ActionSheetFold actionSheet, int index, int position, int bolum, String text);
    }

    private String[] titles = new String[0];
    private ActionSheetListener listener;
    private int position;
    private String title;
    private int color;
    private Bitmap icon;
    private int bolum;
    private String section;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    void addContent(LinearLayout panel) {
        addHeader(panel, title, section, color, icon);
        // With the default empty titles, only the header and the cancel button appear.
        for (int i = 0; i < titles.length; i++) {
            // The click listener captures this final copy of i, so each button keeps its own
            // index.
            final int index = i;
            View button = button(titles[i], Color.WHITE, Color.BLACK);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener is called. position, bolum and
                    // titles are read from the fields at tap time.
                    close();
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheetFold.this, index, position, bolum, titles[index]);
                    }
                }
            });
            panel.addView(button);
        }
    }

    public static class Builder extends BaseBuilder<ActionSheetFold, Builder> {

        Builder(FragmentManager fragmentManager) {
            super(fragmentManager, new ActionSheetFold());
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.titles = titles;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        /** bolum: 1 notes, 2 archive, 3 trash, 4 calendar; section is its label. */
        public ActionSheetFold show(int position, String title, int color, boolean flag, Bitmap icon,
                                    int bolum, String section) {
            // Every field feeds addContent, which runs when the dialog is created after showSheet,
            // so they must be set first.
            sheet.position = position;
            sheet.title = title;
            sheet.color = color;
            sheet.icon = icon;
            sheet.bolum = bolum;
            sheet.section = section;
            sheet.showSheet(fragmentManager);
            return sheet;
        }
    }
}
