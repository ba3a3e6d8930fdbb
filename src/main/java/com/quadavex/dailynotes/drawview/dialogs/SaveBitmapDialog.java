/*
 * Shows a preview of a drawn bitmap in an alert dialog and, when the positive button is pressed,
 * writes it as a PNG into a DailyNotes folder under the public Pictures directory. On success the
 * listener receives the absolute path of the new file, and the negative button reports a cancel
 * instead. The caller must set the bitmap and listener through the setters before the dialog is
 * built, because onCreateDialog reads the bitmap for the preview once. The click handler reads the
 * field again when it saves.
 */
package com.quadavex.dailynotes.drawview.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quadavex.dailynotes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * The bitmap and listener are plain instance fields, not fragment arguments, so only the setters
 * supply them.
 */
public class SaveBitmapDialog extends DialogFragment {

    /**
     * May stay null; every callback site checks it first.
     */
    private OnSaveBitmapListener onSaveBitmapListener;
    /**
     * Null means the preview shows a placeholder drawable and the positive button saves nothing.
     */
    private Bitmap mPreviewBitmap;
    String mPreviewFormat;

    public static SaveBitmapDialog newInstance() {
        return new SaveBitmapDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_save_bitmap, null);

        final ImageView previewImageView = (ImageView) view.findViewById(R.id.iv_capture_preview);
        // The target folder is resolved once per dialog, but it is created only when a save
        // actually happens.
        final File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "DailyNotes");

        if (mPreviewBitmap != null)
            previewImageView.setImageBitmap(mPreviewBitmap);
        else
            previewImageView.setImageResource(R.drawable.notimage);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(getResources().getString(R.string.kaydet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // With no bitmap the dialog closes without calling either listener method.
                        if (mPreviewBitmap == null) {
                            dismiss();
                            return;
                        }
                        try {
                            // mkdirs also creates any missing parent directories.
                            if (! mediaStorageDir.exists()){
                                mediaStorageDir.mkdirs();
                            }
                            // The millisecond timestamp in the name gives each save a distinct
                            // file unless two saves fall in the same millisecond.
                            File image = new File(mediaStorageDir + File.separator + "dailynotes_draw_" + String.valueOf(new Date().getTime()) + ".png");
                            FileOutputStream fileOutputStream = new FileOutputStream(image);
                            try {
                                mPreviewBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            } finally {
                                // The stream is closed even if compress throws.
                                fileOutputStream.close();
                            }
                            // The listener hears only about a file whose stream closed without
                            // error. On IOException the trace is printed and the dialog still
                            // dismisses with no callback.
                            if (onSaveBitmapListener != null)
                                onSaveBitmapListener.onSaveBitmapCompleted(image.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (onSaveBitmapListener != null)
                            onSaveBitmapListener.onSaveBitmapCanceled();
                        dismiss();
                    }
                });

        return builder.create();
    }

    public void setPreviewBitmap(Bitmap mBitmap) {
        this.mPreviewBitmap = mBitmap;
    }

    public void setPreviewFormat(String mFormat) {
        this.mPreviewFormat = mFormat;
    }

    public void setOnSaveBitmapListener(OnSaveBitmapListener listener) {
        this.onSaveBitmapListener = listener;
    }

    /**
     * onSaveBitmapCompleted receives the absolute path of the written PNG.
     */
    public interface OnSaveBitmapListener {

        void onSaveBitmapCompleted(String url);

        void onSaveBitmapCanceled();
    }

}
