// Small replacement for the Caladbolg colour picker (com.caladbolg.Caladbolg): a DialogFragment
// with a preview and alpha, red, green and blue sliders. OK hands the colour to the host
// activity's ColorPickerCallback as onPickColor(rgb, alpha); Cancel or back calls onCancel().
package com.caladbolg;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class Caladbolg extends DialogFragment {

    public interface ColorPickerCallback {
        void onPickColor(int rgb, int alpha);

        void onCancel();
    }

    private static final String ARG_COLOR = "caladbolg_color";
    private static final String[] CHANNELS = {"A", "R", "G", "B"};

    private final SeekBar[] bars = new SeekBar[4];
    private View preview;

    public static Caladbolg newInstance(int initialColor) {
        Caladbolg fragment = new Caladbolg();
        Bundle args = new Bundle();
        args.putInt(ARG_COLOR, initialColor);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int color = savedInstanceState != null ? savedInstanceState.getInt(ARG_COLOR)
                : getArguments().getInt(ARG_COLOR, Color.BLACK);
        int[] values = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        preview = new View(getActivity());
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 4));
        for (int i = 0; i < 4; i++) {
            LinearLayout row = new LinearLayout(getActivity());
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView label = new TextView(getActivity());
            label.setText(CHANNELS[i]);
            label.setMinWidth(pad * 2);
            row.addView(label);
            bars[i] = new SeekBar(getActivity());
            bars[i].setMax(255);
            bars[i].setProgress(values[i]);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    preview.setBackgroundColor(currentColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            row.addView(bars[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            layout.addView(row);
        }
        preview.setBackgroundColor(currentColor());

        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int picked = currentColor();
                        ColorPickerCallback callback = callback();
                        if (callback != null) {
                            callback.onPickColor(Color.rgb(Color.red(picked), Color.green(picked), Color.blue(picked)),
                                    Color.alpha(picked));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ColorPickerCallback callback = callback();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ColorPickerCallback callback = callback();
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_COLOR, currentColor());
    }

    private int currentColor() {
        if (bars[0] == null) {
            return getArguments().getInt(ARG_COLOR, Color.BLACK);
        }
        return Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress());
    }

    private ColorPickerCallback callback() {
        return getActivity() instanceof ColorPickerCallback ? (ColorPickerCallback) getActivity() : null;
    }
}
