/*
 * Shows a one-button alert with a title, message and icon. The OK button has no listener, so it
 * only dismisses the dialog.
 */
package com.quadavex.dailynotes.als;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.quadavex.dailynotes.R;

/**
 * Small information dialogs.
 */
public class DialogClass {

    public static void messageDialog(Context context, String title, String message, int icon) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(icon)
                .setPositiveButton(context.getResources().getString(R.string.tamam), null)
                .show();
    }
}
