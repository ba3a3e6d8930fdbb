/*
 * Lets the user pick a gallery image, crop it in a fixed frame, rotate it in quarter turns and
 * save the crop as a timestamped JPEG. The CropImageView works asynchronously, so the steps are
 * chained through its callbacks. The picker result goes to setImageUriAsync, and its completion
 * callback sets the loaded flag. Save then asks for getCroppedImageAsync, and that completion
 * callback writes the file and closes the screen. The toolbar and buttons are coloured from the
 * theme colour saved in preferences.
 */
package com.quadavex.dailynotes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Makes a wallpaper of the user's own: a picture from the gallery is cropped to a portrait frame
 * and saved as JPEG into DailyNotes/Wallpaper, where NoteBack lists it. Opened by NoteBack for
 * Pro users only.
 */
public class WallPic extends ActionBarActivity implements CropImageView.OnSetImageUriCompleteListener,
        CropImageView.OnGetCroppedImageCompleteListener {

    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    static final int PICK_IMAGE = 1;
    CropImageView cropImageView;
    Button pick, rotate, save;
    /**
     * Set only by onSetImageUriComplete. It gates rotate and save, so neither acts before an image
     * has loaded.
     */
    boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpic);

        SharedPreferences sp = getSharedPreferences(getString(R.string.pref), MODE_PRIVATE);
        int anarenk = sp.getInt("anarenk", Color.parseColor("#3E50B4"));
        // A darker shade: each channel is averaged with 0x22. For example, a channel of 0xFF
        // becomes (0xFF + 0x22) / 2 = 0x90.
        int anakoyu = Color.rgb((Color.red(anarenk) + 0x22) / 2, (Color.green(anarenk) + 0x22) / 2,
                (Color.blue(anarenk) + 0x22) / 2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.ozelarkaplan));
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(anarenk));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnGetCroppedImageCompleteListener(this);
        // Portrait frame, like the wallpaper cells in NoteBack.
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        // With a fixed ratio the user can move and resize the frame but cannot change its 9:16
        // shape.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(9, 16);

        pick = (Button) findViewById(R.id.buttonpick);
        rotate = (Button) findViewById(R.id.buttonrotate);
        save = (Button) findViewById(R.id.buttonsave);
        pick.setBackgroundColor(anakoyu);
        rotate.setBackgroundColor(anakoyu);
        save.setBackgroundColor(anakoyu);

        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                // Opens the picker through a chooser. The request code brings the result back to
                // onActivityResult.
                startActivityForResult(Intent.createChooser(i, ""), PICK_IMAGE);
            }
        });
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until an image has loaded; each tap turns the image 90 degrees.
                if (loaded) {
                    cropImageView.rotateImage(90);
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded) {
                    // The crop is produced off the UI thread and arrives in
                    // onGetCroppedImageComplete.
                    cropImageView.getCroppedImageAsync();
                } else {
                    Toast.makeText(WallPic.this, getString(R.string.resimsec), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without a URI leaves the crop view as it was.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            cropImageView.setImageUriAsync(data.getData());
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // A failed load leaves loaded false, so rotate and save stay inactive until a load
        // succeeds.
        loaded = error == null;
        if (error != null) {
            Toast.makeText(this, getString(R.string.hata), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error) {
        if (error != null || bitmap == null) {
            Toast.makeText(this, getString(R.string.hata), Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/");
        // Creates the folder and its parents on the first save; it does nothing when the folder
        // exists.
        dir.mkdirs();
        // The name is the current time to the second. Locale.US keeps the digits ASCII whatever
        // the device locale is.
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 95 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            } finally {
                // The stream is closed even when compress throws.
                fos.close();
            }
            Toast.makeText(this, getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            // The screen closes only after a successful write; an IOException keeps it open with
            // an error toast.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.hata), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }
}
