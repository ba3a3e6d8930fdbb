/*
 * Frames every sheet as a DialogFragment. onCreateDialog builds a vertical panel, lets the
 * subclass fill it through addContent, appends the cancel button, wraps the panel in a ScrollView
 * and pins the window to the bottom edge at full width. Subclass Builders write the sheet's fields
 * and then call showSheet, so all fields must be set before the dialog is created. The private
 * isCancel flag starts true and only close() clears it, which lets onClosed tell a choice from a
 * cancel.
 */
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The sheet frame shared by the action sheets: a full-width panel at the bottom of the screen with
 * the sheet's own content and a cancel button under it. Cancel, back or (when allowed) a touch
 * outside close it as cancelled; a sheet that closes itself after a choice reports isCancel false.
 */
abstract class SheetBase extends DialogFragment {
    /**
     * BaseBuilder writes cancelTitle and cancelableOnTouchOutside. A subclass Builder may
     * overwrite panelColor before show.
     */
    String cancelTitle;
    boolean cancelableOnTouchOutside = true;
    int panelColor = Color.WHITE;
    private boolean isCancel = true;

    /** Adds the sheet's rows to the panel. */
    abstract void addContent(LinearLayout panel);

    /** Called once when the sheet has closed. */
    void onClosed(boolean isCancel) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener and titles live in fields, so the sheet is kept across a rotation.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        // panelColor is read only here, so changing it after the dialog exists has no effect.
        panel.setBackgroundColor(panelColor);
        int pad = dp(8);
        panel.setPadding(pad, pad, pad, pad);
        // Subclass rows go in before the cancel button, which keeps cancel last.
        addContent(panel);

        TextView cancel = button(cancelTitle, Color.parseColor("#E0E0E0"), Color.parseColor("#B71C1C"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button leaves isCancel untouched, so it reports true.
                dismissAllowingStateLoss();
            }
        });
        panel.addView(cancel);

        // The ScrollView lets a sheet taller than the screen scroll instead of being cut off.
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(panel);
        dialog.setContentView(scroll);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);

        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background drops the default dialog frame, so only the
            // panel's own colour shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Without this a retained DialogFragment loses its dialog on rotation.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs for every dismissal: the cancel button, back, an outside touch or close().
        // onClosed is therefore reached once per dismissal, with the flag as it stands at that
        // moment.
        super.onDismiss(dialog);
        onClosed(isCancel);
    }

    void showSheet(FragmentManager fragmentManager) {
        // The tag is the subclass's simple name, for example "ActionSheetOrder".
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws once the
        // activity has saved its state.
        fragmentManager.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /** Closes the sheet after a choice, so that onClosed reports isCancel false. */
    void close() {
        // Clearing the flag before dismissing is what makes onDismiss report false. In the reverse
        // order, the choice would be reported as a cancel.
        isCancel = false;
        dismissAllowingStateLoss();
    }

    int dp(int value) {
        // Converts dp to pixels with the screen density and truncates the result. At density 1.5,
        // dp(3) is 4.5 px and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getActivity().getResources().getDisplayMetrics());
    }

    /** A text button; it darkens while pressed. */
    TextView button(String text, int color, int textColor) {
        TextView button = new TextView(getActivity());
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(12), dp(12), dp(12), dp(12));
        button.setClickable(true);
        StateListDrawable states = new StateListDrawable();
        // The pressed state must be added first, because a StateListDrawable uses the first match
        // and the empty state set matches every state. The pressed colour comes from darker: the
        // cancel button's grey channels of 0xE0 become 0xA8.
        states.addState(new int[]{android.R.attr.state_pressed}, rounded(darker(color)));
        states.addState(new int[]{}, rounded(color));
        button.setBackgroundDrawable(states);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These params give a 4dp gap above each button. A caller that adds the view with its own
        // params, like the sort toggle, replaces them.
        params.topMargin = dp(4);
        button.setLayoutParams(params);
        return button;
    }

    /** The header: icon (if any), title and, if given, a second line, on the given colour. */
    void addHeader(LinearLayout panel, String title, String subtitle, int color, Bitmap icon) {
        LinearLayout header = new LinearLayout(getActivity());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundDrawable(rounded(color));
        header.setPadding(dp(12), dp(8), dp(12), dp(8));
        if (icon != null) {
            ImageView img = new ImageView(getActivity());
            img.setImageBitmap(icon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(40), dp(40));
            params.rightMargin = dp(12);
            header.addView(img, params);
        }
        LinearLayout texts = new LinearLayout(getActivity());
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // A single line keeps a long title from growing the header. The subtitle has no such
        // limit.
        titleView.setSingleLine(true);
        texts.addView(titleView);
        if (subtitle != null) {
            TextView sub = new TextView(getActivity());
            sub.setText(subtitle);
            sub.setTextColor(Color.WHITE);
            sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            texts.addView(sub);
        }
        header.addView(texts);
        panel.addView(header);
    }

    /** The setters every sheet's Builder shares; B is that Builder. */
    public abstract static class BaseBuilder<S extends SheetBase, B extends BaseBuilder<S, B>> {
        final FragmentManager fragmentManager;
        final S sheet;

        BaseBuilder(FragmentManager fragmentManager, S sheet) {
            this.fragmentManager = fragmentManager;
            this.sheet = sheet;
        }

        @SuppressWarnings("unchecked")
        public B setCancelButtonTitle(String title) {
            sheet.cancelTitle = title;
            // The unchecked cast holds because each sheet's Builder names itself as B. Chained
            // calls therefore keep that Builder's type, as in
            // setCancelButtonTitle(...).setListener(...).
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return (B) this;
        }
    }

    static GradientDrawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is 12 pixels and is not passed through dp().
        drawable.setCornerRadius(12);
        return drawable;
    }

    static int darker(int color) {
        // Each colour channel is cut to three quarters by integer division, and alpha is kept:
        // 0x44 becomes 0x33.
        return Color.argb(Color.alpha(color), Color.red(color) * 3 / 4, Color.green(color) * 3 / 4,
                Color.blue(color) * 3 / 4);
    }
}
