/*
 * Lets the user draw on a DrawView with pen, eraser, clear and save buttons. On creation it asks
 * for external-storage write permission when that is not yet granted, and a refusal closes the
 * screen. Pen and eraser switch the view's drawing mode, and clear wipes it. Save opens
 * SaveBitmapDialog with the view's current bitmap as preview, and only a completed save ends the
 * screen.
 */
package com.quadavex.dailynotes.drawview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Toast;

import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.drawview.dialogs.SaveBitmapDialog;
import com.solrebex.drawview.DrawView;
import com.solrebex.drawview.enums.DrawingMode;

/**
 * Drawing screen. The drawing is saved through SaveBitmapDialog, and the screen finishes with
 * result code 0 (RESULT_CANCELED, which is what KapPic and MPSA read) and the PNG's path in the
 * "DrawImage" extra. Back finishes with no data.
 */
public class DrawActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare it, so every
     * permission result this activity receives goes through the same denial check.
     */
    private static final int REQUEST_STORAGE = 51;
    DrawView drawView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw_act);
        drawView = (DrawView) findViewById(R.id.drawview);
        findViewById(R.id.draw_pen).setOnClickListener(this);
        findViewById(R.id.draw_eraser).setOnClickListener(this);
        findViewById(R.id.draw_clear).setOnClickListener(this);
        findViewById(R.id.draw_save).setOnClickListener(this);
        // The permission is requested only when it is missing, so an already granted device sees
        // no prompt and onRequestPermissionsResult is not called.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as a refusal, so the
        // screen closes instead of letting the user draw without storage access.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.draw_pen:
                drawView.setDrawingMode(DrawingMode.DRAW);
                break;
            case R.id.draw_eraser:
                drawView.setDrawingMode(DrawingMode.ERASER);
                break;
            case R.id.draw_clear:
                drawView.clear();
                break;
            case R.id.draw_save:
                SaveBitmapDialog dialog = SaveBitmapDialog.newInstance();
                // The dialog gets whatever the DrawView holds at the moment save is pressed;
                // strokes drawn later are not in the preview.
                dialog.setPreviewBitmap(drawView.getBitmap());
                dialog.show(getSupportFragmentManager(), "SaveBitmap");
                dialog.setOnSaveBitmapListener(new SaveBitmapDialog.OnSaveBitmapListener() {
                    @Override
                    public void onSaveBitmapCompleted(String url) {
                        setResult(RESULT_CANCELED, new Intent().putExtra("DrawImage", url));
                        finish();
                    }

                    @Override
                    public void onSaveBitmapCanceled() {
                    }
                });
                break;
        }
    }
}
