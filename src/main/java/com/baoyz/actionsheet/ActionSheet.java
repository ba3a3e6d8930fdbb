package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Item menu shown from the bottom: a header (icon and title on the item's colour), one button per
 * title, and cancel. A tap reports the button index, the position given to show and the tapped
 * title.
 */
public class ActionSheet extends SheetBase {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index, int position, String text);
    }

    private String[] titles = new String[0];
    private ActionSheetListener listener;
    private int position;
    private String title;
    private int color;
    private Bitmap icon;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    void addContent(LinearLayout panel) {
        addHeader(panel, title, null, color, icon);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            View button = button(titles[i], Color.WHITE, Color.BLACK);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index, position, titles[index]);
                    }
                }
            });
            panel.addView(button);
        }
    }

    @Override
    void onClosed(boolean isCancel) {
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder extends BaseBuilder<ActionSheet, Builder> {

        Builder(FragmentManager fragmentManager) {
            super(fragmentManager, new ActionSheet());
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.titles = titles;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        /**
         * position comes back in onOtherButtonClick. The flag is taken as the callers pass it; the
         * sheet looks the same either way.
         */
        public ActionSheet show(int position, String title, int color, boolean flag, Bitmap icon) {
            sheet.position = position;
            sheet.title = title;
            sheet.color = color;
            sheet.icon = icon;
            sheet.showSheet(fragmentManager);
            return sheet;
        }
    }
}
