/*
 * Receives an image shared from another app, lets the user rotate and crop it, and passes the crop
 * on to ShareNotes together with any shared subject and text. onCreate themes the screen from the
 * stored main colour and shows or hides the ad. For an image MIME type with storage permission
 * granted, it loads the shared URI and writes a decoded JPEG copy to external storage, which the
 * crop view then displays. A missing permission is requested first, and a grant recreates the
 * activity so onCreate runs again. The crop button starts an asynchronous crop whose callback
 * stores the bitmap in a static field and starts ShareNotes; onDestroy deletes the JPEG copy.
 */
package com.quadavex.dailynotes;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class KapPicShare extends ActionBarActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnGetCroppedImageCompleteListener {
    /**
     * Default for both aspect ratio parts; 10 by 10 gives a square crop frame.
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    private static final int ROTATE_NINETY_DEGREES = 90;
    /**
     * The cropped bitmap is handed on to ShareNotes only through this static field, not through
     * the Intent, so it stays referenced after this activity finishes.
     */
    public static Bitmap croppedImage;
    View adlayout;
    CropImageView cropImageView;
    ImageView croppedImageView;
    Button rotateButton, cropButton, loadButton;
    Uri imageUri;
    /**
     * anarenk is the stored main colour, anakoyu its average with #222222 (darker) and anaacik its
     * average with white (lighter), all built by mixColors.
     */
    int anaacik, anakoyu, anarenk;
    LinearLayout profillinear;
    Intent extras;
    String tag;
    ProConnecter dbConnector;

    File file;
    /**
     * Absolute path of the JPEG copy made in onCreate. It stays empty when no image was loaded and
     * becomes null if saving failed, and onDestroy deletes the file it names.
     */
    String smallImagePath = "";

    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;

    /**
     * Keeps the aspect ratio parts across recreation, including the recreate() after a permission
     * grant; onRestoreInstanceState reads them back under the same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(ASPECT_RATIO_X, mAspectRatioX);
        bundle.putInt(ASPECT_RATIO_Y, mAspectRatioY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        mAspectRatioX = bundle.getInt(ASPECT_RATIO_X);
        mAspectRatioY = bundle.getInt(ASPECT_RATIO_Y);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profpic);

        // The launching intent is kept in a field because handleCropResult later copies its
        // subject and text extras.
        extras = getIntent();
        String type = extras.getType();

        dbConnector = new ProConnecter(this);

        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        cropImageView.setVisibility(View.INVISIBLE);
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnGetCroppedImageCompleteListener(this);

        croppedImageView = (ImageView) findViewById(R.id.croppedImageView);

        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), MODE_PRIVATE);
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));

        // With the default #3E50B4 (62, 80, 180), the dark mix gives (48, 57, 107) and the light
        // mix gives (158, 167, 217).
        this.anakoyu = mixColors(this.anarenk, Color.parseColor("#222222"));
        this.anaacik = mixColors(this.anarenk, Color.parseColor("#FFFFFF"));

        profillinear = (LinearLayout) findViewById(R.id.profillinear);
        profillinear.setBackgroundColor(this.anaacik);

        // setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
        // keep their system bar colours.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(this.anakoyu);
            getWindow().setNavigationBarColor(this.anarenk);
        }


        rotateButton = (Button) findViewById(R.id.Button_rotate);
        cropButton = (Button) findViewById(R.id.Button_crop);
        loadButton = (Button) findViewById(R.id.Button_load);

        adlayout = findViewById(R.id.adlayout);
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();

        // Ads are hidden only when ProConnecter reports "1" for ADMIN; otherwise the ad strip
        // takes the main colour and an ad is requested.
        if (dbConnector.getPro("ADMIN").equals("1")) {
            adView.setVisibility(View.GONE);
        } else {
            if (adlayout != null) {
                adlayout.setBackgroundColor(this.anarenk);
            }
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);
        }


        /**
         * Set initial aspect ratio to 10/10
         */
        cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);

        // The pressed state must be added before the empty state set, because StateListDrawable
        // uses the first match and the empty set matches every state.
        StateListDrawable states2 = new StateListDrawable();
        states2.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(this.anarenk));
        states2.addState(new int[]{}, new ColorDrawable(this.anakoyu));


        rotateButton.setBackgroundDrawable(states2);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageUri stays null when the share was not an image or permission was missing,
                // so rotate and crop only show a message then.
                if (imageUri == null) {
                    Toast.makeText(KapPicShare.this, getString(R.string.secili), Toast.LENGTH_SHORT).show();
                } else {
                    cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
                }
            }
        });

        // Each button gets its own StateListDrawable, because a drawable tracks one state and one
        // callback and cannot be shared between views.
        StateListDrawable states3 = new StateListDrawable();
        states3.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(this.anarenk));
        states3.addState(new int[]{}, new ColorDrawable(this.anakoyu));


        cropButton.setBackgroundDrawable(states3);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUri == null) {
                    Toast.makeText(KapPicShare.this, getString(R.string.secili), Toast.LENGTH_SHORT).show();
                } else {
                    // The result arrives later in onGetCroppedImageComplete, which hands it to
                    // handleCropResult.
                    cropImageView.getCroppedImageAsync();
                }
            }
        });

        // The image comes only from the share intent, so the load button is never shown.
        loadButton.setVisibility(View.GONE);


        // Only image MIME types are loaded. For any other type, nothing is shown and imageUri
        // stays null.
        // The shared image is copied to external storage here and in ShareNotes, so a share
        // that arrives before storage access was granted asks for it first.
        if (type != null && type.startsWith("image/") && hasWrite()) {
            // The shared content URI is carried in EXTRA_STREAM; if it is absent, the screen stays
            // empty.
            imageUri = (Uri) extras.getParcelableExtra(Intent.EXTRA_STREAM);

            if (imageUri != null) {
                // Starts the asynchronous URI load, whose outcome is reported as a toast in
                // onSetImageUriComplete.
                setImageUri(imageUri);

                try {
                    // The stream is read once to decode a full bitmap, and it is closed in finally
                    // even if decoding throws.
                    InputStream imInputStream = getContentResolver().openInputStream(imageUri);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(imInputStream);
                    } finally {
                        if (imInputStream != null) imInputStream.close();
                    }
                    // The copy's path is remembered so onDestroy can delete it, and the crop view
                    // is then given the bitmap decoded back from that file.
                    smallImagePath = saveGalaryImageOnLitkat(bitmap);
                    cropImageView.setImageBitmap(BitmapFactory.decodeFile(smallImagePath));

                    croppedImageView.setVisibility(View.GONE);
                    cropImageView.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG into a DailyNotes folder under the public Pictures directory, or
     * into the app's own Pictures directory when external storage is not mounted. It returns the
     * file's absolute path, or null when any exception occurs, including a null bitmap.
     */
    private String saveGalaryImageOnLitkat(Bitmap bitmap) {
        try {

            File f1 = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                f1 = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "DailyNotes");

            } else {
                f1 = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }

            // Creates the missing parent folders before the file is made.
            if (f1 != null) {
                if (!f1.exists()) {
                    f1.mkdirs();
                }
            }

            // Named by the current time in milliseconds, with no extension. Two saves in the same
            // millisecond reuse the name: createNewFile then leaves the file, and the stream
            // overwrites it.
            String fileName = "" + System.currentTimeMillis();

            File files = new File(f1, fileName);
            files.getAbsoluteFile();
            files.createNewFile();
            FileOutputStream fo = null;

            fo = new FileOutputStream(files);
            // Quality 100 is the top JPEG quality setting, so the copy keeps as much detail as the
            // format allows.
            int COMPRESS = 100;
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS, fo);//save file
            } finally {
                fo.close();
            }
            return files.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns true when write access is already granted. Otherwise it asks for it with request
     * code 0 and returns false, so onCreate skips loading until onRequestPermissionsResult
     * responds.
     */
    private boolean hasWrite() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A single granted result recreates the activity so onCreate runs again with permission. A
        // denial or an empty result (a cancelled dialog) shows a message and closes the screen.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        } else {
            Toast.makeText(this, getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void setImageUri(Uri imageUri) {
        cropImageView.setImageUriAsync(imageUri);
    }

    @Override
    public void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error) {
        handleCropResult(bitmap, error);
    }

    // Pass the cropped image on to ShareNotes; if cropping failed, show an error message.
    private void handleCropResult(Bitmap bitmap, Exception error) {
        if (error == null && bitmap != null) {
            // Stored before ShareNotes starts, so the bitmap is already in place when that
            // activity is created.
            croppedImage = bitmap;

            Intent i3 = new Intent(KapPicShare.this, ShareNotes.class);
            i3.putExtra("isim", "add");
            // Text shared along with the image goes on to the note.
            i3.putExtra(Intent.EXTRA_SUBJECT, extras.getStringExtra(Intent.EXTRA_SUBJECT));
            i3.putExtra(Intent.EXTRA_TEXT, extras.getStringExtra(Intent.EXTRA_TEXT));
            startActivity(i3);
            finish();
            // Called right after finish() so this exit uses the slide animation instead of the
            // default.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            Toast.makeText(KapPicShare.this, getResources().getString(R.string.resimkirpmaproblem), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error == null) {
            Toast.makeText(KapPicShare.this, getResources().getString(R.string.resimbasarili), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(KapPicShare.this, getResources().getString(R.string.resimhatali), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing and setting the reverse slide before super gives the back exit the
        // left-to-right animation.
        KapPicShare.this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }


    /**
     * Averages each RGB channel with integer division, so odd sums round down: 62 and 255 give
     * 158. Color.rgb makes the result fully opaque, so any alpha in the inputs is dropped.
     */
    public int mixColors(int col1, int col2) {
        int r1 = Color.red(col1), g1 = Color.green(col1), b1 = Color.blue(col1),
                r2 = Color.red(col2), g2 = Color.green(col2), b2 = Color.blue(col2);
        return Color.rgb((r1 + r2) / 2, (g1 + g2) / 2, (b1 + b2) / 2);
    }

    @Override
    protected void onDestroy() {
        //delete the temporary file, if any
        if (file != null && file.exists()) {
            file.delete();
        }

        //delete selected small image file
        if (smallImagePath != null && !smallImagePath.isEmpty()) {
            // A missing file is skipped, so destroy also works when saving never produced a file.
            File fileimage = new File(smallImagePath);
            if (fileimage.exists()) {
                fileimage.delete();
            }
        }

        super.onDestroy();
    }
}
