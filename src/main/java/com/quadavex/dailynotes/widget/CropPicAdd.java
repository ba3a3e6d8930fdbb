/*
 * Steps through a list of image file paths from the launching intent, shows each one in a crop
 * view, and collects the cropped bitmaps in order. The forward menu item starts an asynchronous
 * crop, and handleCropResult either loads the next path or, after the last one, hands all crops to
 * CropLoad. The delete button skips the current image the same way without keeping a crop.
 * kalanresim, toplamresim and bitmaparray are the shared progress state. CropLoad writes each
 * bitmap to external storage, prepends the file names to the existing photo string, and stores it
 * through one of two DatabaseConnector update calls chosen by the notcal value.
 */
package com.quadavex.dailynotes.widget;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class CropPicAdd extends ActionBarActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnGetCroppedImageCompleteListener {

    /**
     * Bundle keys used to keep the aspect ratio pair across instance-state save and restore.
     */
    private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    private static final int ROTATE_NINETY_DEGREES = 90;
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
    /**
     * Cropped bitmaps in the order they were confirmed; the whole list is passed to CropLoad once
     * the last image is handled.
     */
    ArrayList<Bitmap> bitmaparray;
    MenuItem menu_ileri;
    /**
     * 1-based number of the image on screen, which is also the index in selectedItems of the next
     * path to load; it starts at 1 because onCreate shows index 0.
     */
    int kalanresim = 1;
    /**
     * Set in onCreate to the number of selected paths; reaching it means the current image is the
     * last one.
     */
    int toplamresim;
    int bolum2;
    ArrayList<String> selectedItems;
    CropImageView cropImageView;
    FloatingActionButton btn_sil, rotate_fab;
    Bundle extras;
    Toolbar toolbar;
    Long longid2;
    /**
     * Existing photo string of the record; CropLoad prepends the new file names to it.
     */
    String photo2 = "", notcal2 = "";
    ProConnecter dbConnector;
    int anakoyu, anaacik, anarenk;
    View adlayout;
    Boolean isDraw;
    LinearLayout crop_activity_layout;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ASPECT_RATIO_X, mAspectRatioX);
        outState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mAspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X);
        mAspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropactivity);

        bitmaparray = new ArrayList<Bitmap>();
        selectedItems = new ArrayList<String>();
        extras = getIntent().getExtras();
        if (extras != null) {
            longid2 = extras.getLong("id");
            bolum2 = extras.getInt("bolum");
            photo2 = extras.getString("photo");
            notcal2 = extras.getString("notcal");
            isDraw = extras.getBoolean("isDraw");

            // Paths of the images to crop; onCreate decodes the first entry straight away.
            selectedItems = extras.getStringArrayList("nvp");
        }

        dbConnector = new ProConnecter(this);

        final SharedPreferences settings = getSharedPreferences(getString(R.string.pref), MODE_PRIVATE);
        // Derives a darker and a lighter shade by averaging each channel with dark grey and with
        // white; for the default 0x3E50B4 (62,80,180) this gives (48,57,107) and (158,167,217).
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));

        crop_activity_layout = (LinearLayout) findViewById(R.id.crop_layout);
        crop_activity_layout.setBackgroundColor(anaacik);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.photos));
        setSupportActionBar(toolbar);

        // Subtitle reads total / current, e.g. "3 / 1" when three paths were passed.
        toolbar.setSubtitle(selectedItems.size() + " / " + String.valueOf(kalanresim));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(anarenk));
        // Status and navigation bar colours can only be set from Lollipop on, so older devices
        // keep their defaults.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }

        Log.d(MPSA.class.getSimpleName(), "Selected Items: " + selectedItems.toString());

        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        btn_sil = (FloatingActionButton) findViewById(R.id.delete_fab);
        rotate_fab = (FloatingActionButton) findViewById(R.id.rotate_fab);
        btn_sil.setBackgroundTintList(ColorStateList.valueOf(anakoyu));
        rotate_fab.setBackgroundTintList(ColorStateList.valueOf(anakoyu));

        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnGetCroppedImageCompleteListener(this);

        cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);
        // Decodes the first path capped at 2048 * 1200 = 2,457,600 pixels so that large photos do
        // not fill memory.
        cropImageView.setImageBitmap(decodeBitmapFromFile(selectedItems.get(0), 2048 * 1200));

        toplamresim = selectedItems.size();

        btn_sil.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CropPicAdd.this);

                alertDialog.setTitle(getResources().getString(R.string.sil));
                alertDialog.setMessage(getResources().getString(R.string.silmekistiyor));

                alertDialog.setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Skipping keeps no crop for the current image; with 3 paths and
                        // kalanresim 1 this shows index 1 and advances the counter to 2.
                        if (kalanresim < toplamresim) {
                            toolbar.setSubtitle(selectedItems.size() + " / " + String.valueOf(kalanresim + 1));
                            cropImageView.setImageBitmap(decodeBitmapFromFile(selectedItems.get(kalanresim), 2048 * 1200));
                            kalanresim++;
                        } else {

                            // On the last image, any crops already made are still saved; with
                            // none, the activity just closes.
                            if (bitmaparray != null && bitmaparray.size() > 0) {
                                new CropLoad(longid2, bolum2, photo2, notcal2).execute(bitmaparray);
                            } else {
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        }

                    }
                });

                alertDialog.setNegativeButton(getResources().getString(R.string.hayir), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = alertDialog.create();
                alert11.show();

            }

        });

        rotate_fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
            }
        });
        adlayout = findViewById(R.id.adlayout);
        AdView adView = (AdView) findViewById(R.id.adView);
        final AdRequest adRequest2 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
        // Ads are hidden only when the pro entry for "ADMIN" is "1"; otherwise the ad layout is
        // tinted and a request is loaded.
        if (dbConnector.getPro("ADMIN").equals("1")) {
            adView.setVisibility(View.GONE);
        } else {
            if (adlayout != null)
                adlayout.setBackgroundColor(anarenk);
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    /**
     * Averages the RGB channels of the two colours with integer division; the result is fully
     * opaque because Color.rgb sets alpha to 255.
     */
    public int mixColors(int col1, int col2) {
        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);
        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);

        int r3 = (r1 + r2) / 2;
        int g3 = (g1 + g2) / 2;
        int b3 = (b1 + b2) / 2;

        return Color.rgb(r3, g3, b3);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ileri, menu);
        // Kept in a field because handleCropResult re-enables it after each crop completes.
        menu_ileri = menu.findItem(R.id.menu_ileri);


        menu_ileri.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Disabled so that a second tap cannot start another crop while one is pending;
                // both branches of handleCropResult enable it again.
                menu_ileri.setEnabled(false);
                if (kalanresim <= toplamresim) {
                    cropImageView.getCroppedImageAsync();
                }


                // Returning false leaves the click unconsumed, so it still reaches
                // onOptionsItemSelected, which only delegates to the superclass.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a random string of len characters drawn from CHARS; CropLoad uses ten of them to keep
     * file names distinct.
     */
    public static String getToken(int len) {
        Random rng = new Random();
        String CHARS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNOPQRSTUVWXYZ234567890";
        StringBuilder sb = new StringBuilder(len);

        for (int i = 0; i < len; i++)
            sb.append(CHARS.charAt(rng.nextInt(CHARS.length())));
        return sb.toString();
    }


    /**
     * Decodes the file subsampled by a power of two that keeps it at or above pixels_limit, then
     * downscales when it exceeds pixels_limit. Returns null if the file cannot be decoded.
     */
    public Bitmap decodeBitmapFromFile(String pathToImage, int pixels_limit) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixel memory.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathToImage, opt);
        int sample = 1;
        // Doubles the sample size only while a further halving would still leave at least
        // pixels_limit pixels, and the long product avoids int overflow. For 4000x3000 with the
        // 2,457,600 limit, 2000*1500 passes, so sample becomes 2, and 1000*750 fails, so decoding
        // runs at 2000x1500.
        while ((long) (opt.outWidth / (sample * 2)) * (opt.outHeight / (sample * 2)) >= pixels_limit) {
            sample *= 2;
        }
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = sample;
        opt.inDither=false;
        // ARGB_8888 keeps full colour at 4 bytes per pixel, which is why the pixel cap matters.
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(pathToImage, opt);

        if (bitmap == null) {
            Log.e("ERROR", "unable to decode bitmap");
            /*
              if image file itself is corrupted
            */
            bitmap = null;
        } else {
            /*
              if bitmap file is not corrupted but of large size, then clip it
            */

            int numOfPixels = bitmap.getWidth() * bitmap.getHeight();

            // Subsampling can leave the image above the limit, because the loop stops before
            // undershooting it; those cases are scaled down here.
            if (numOfPixels > pixels_limit) {

                /*
                  Resize bitmap
                */

                double imageScaleFactor;
                // Uses the square root so that both sides shrink by the same factor and the area
                // lands near the limit; 2000x1500 gives sqrt(0.8192) ≈ 0.9051 and 1810x1357.
                imageScaleFactor = Math.sqrt((double) pixels_limit / (double) numOfPixels);

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * imageScaleFactor), (int) (bitmap.getHeight() * imageScaleFactor), false);

                // The full-size bitmap is released once the scaled copy exists, so only one large
                // buffer stays alive.
                bitmap.recycle();
                bitmap = scaledBitmap;

                Log.i("CropActivity", "scaled bitmap config: " + bitmap.getConfig().toString());
                Log.i("CropActivity", "pixels_limit = " + pixels_limit);
                Log.i("CropActivity", "scaled_numOfpixels = " + scaledBitmap.getWidth() * scaledBitmap.getHeight());

            }

        }
        return bitmap;

    }

    /**
     * Called by CropImageView when getCroppedImageAsync, started from the forward menu item,
     * finishes.
     */
    @Override
    public void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error) {
        handleCropResult(bitmap, error);


    }

    /**
     * On success the crop is appended and kalanresim advances after either branch. With 2 paths,
     * the first crop sees 1 < 2 and loads index 1 (counter becomes 2); the second sees 2 >= 2 and
     * starts CropLoad (counter becomes 3).
     */
    private void handleCropResult(Bitmap bitmap, Exception error) {
        if (error == null && bitmap != null) {
            bitmaparray.add(bitmap);
            if (kalanresim >= toplamresim) {

                if (bitmaparray != null && bitmaparray.size() > 0) {

                    new CropLoad(longid2, bolum2, photo2, notcal2).execute(bitmaparray);
                } else {
                    finish();
                }
            } else {

                toolbar.setSubtitle(selectedItems.size() + " / " + String.valueOf(kalanresim + 1));
                cropImageView.setImageBitmap(decodeBitmapFromFile(selectedItems.get(kalanresim), 2048 * 1200));

            }
            kalanresim++;
            menu_ileri.setEnabled(true);
        } else {

            // On failure the same image stays loaded and nothing is appended, so the user can crop
            // it again.
            Toast.makeText(this, getResources().getString(R.string.resimkirpmaproblem), Toast.LENGTH_LONG).show();
            menu_ileri.setEnabled(true);
        }
    }

    /**
     * Only reports success or failure with a toast when the crop view finishes loading an image
     * from a URI.
     */
    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error == null) {
            Toast.makeText(CropPicAdd.this, this.getResources().getString(R.string.resimbasarili), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(CropPicAdd.this, this.getResources().getString(R.string.resimhatali), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Background task that writes the collected bitmaps to files and then records the combined
     * name string in the database before closing the activity.
     */
    class CropLoad extends AsyncTask<ArrayList<Bitmap>, String, String> {

        /**
         * Created when the task is constructed, on the UI thread, and dismissed on every
         * onPostExecute path.
         */
        ProgressDialog dialogprgs = new ProgressDialog(CropPicAdd.this);
        Long row_id;
        int bolum_int;
        String photo_str;
        String notcal_str;

        /**
         * Copies of the activity's record id, bolum, photo and notcal values, so the task works on
         * its own snapshot.
         */
        CropLoad(long rowid, int bolum2, String photo, String notcal) {
            this.row_id = rowid;
            this.bolum_int = bolum2;
            this.photo_str = photo;
            this.notcal_str = notcal;
        }


        @Override
        protected void onPreExecute() {

            dialogprgs.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprgs.setIndeterminate(true);
            dialogprgs.setMessage(getResources().getString(R.string.yukleniyor));
            // Not cancelable, so the user cannot dismiss the spinner while files are still being
            // written.
            dialogprgs.setCancelable(false);
            dialogprgs.show();
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(ArrayList<Bitmap>... bitmaps) {
            // Only the first varargs element is used; the activity always passes bitmaparray as
            // that single argument.
            for (int i = 0; i < bitmaps[0].size(); i++) {

                try {
                    File filepath = Environment.getExternalStorageDirectory();
                    File dir = new File(filepath.getAbsolutePath() + "/DailyNotes/Media/");
                    // The mkdirs result is ignored; if the folder cannot be created, the
                    // FileOutputStream below throws and is caught for that image.
                    if (!dir.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        dir.mkdirs();

                    }
                    // The name is notcal, an underscore, the row id, another underscore and ten
                    // random characters, with no file extension; for notcal "cal" and row 5 it
                    // starts with "cal_5_".
                    String isim = notcal_str + "_" + row_id + "_" + getToken(10);
                    File file = new File(dir, isim);
                    OutputStream output = new FileOutputStream(file);
                    try {
                        Bitmap btmp = bitmaps[0].get(i);

                        // Drawings are stored as PNG; everything else is JPEG at quality 100. A
                        // null isDraw, which happens when there were no extras, counts as not a
                        // drawing.
                        btmp.compress((isDraw != null && isDraw) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, output);


                        output.flush();
                    } finally {
                        output.close();
                    }
                    // A photo string shorter than 10 characters, such as "", gets the new name
                    // with no separator. Since every generated name is at least 12 characters
                    // long, later names are joined with "-", e.g. "cal_5_B…-cal_5_A…".
                    if (photo_str.length() < 10) {
                        photo_str = isim + photo_str;
                    } else {
                        photo_str = isim + "-" + photo_str;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("ERROR", "Hata olustu : " + e.getMessage());

                }

            }

            // The combined string goes to onPostExecute on the UI thread.
            return photo_str;
        }

        @Override
        protected void onPostExecute(String photo) {

            // For "cal" the record is updated by id alone; any other value uses UpdatePhoto and
            // also requires a nonzero bolum.
            if (notcal_str.equals("cal")) {
                if (row_id != null && photo != null) {

                    final DatabaseConnector dbConnector = new DatabaseConnector(CropPicAdd.this);
                    dbConnector.open();
                    dbConnector.updatePhoto(row_id, photo, new DenemeCallback<String>() {

                        @Override
                        public void handleResponse(String response) {
                            // The connection is closed inside the callback so that it stays open
                            // until the update reports back.
                            dbConnector.close();
                            Toast.makeText(CropPicAdd.this, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                            dialogprgs.dismiss();
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }

                        @Override
                        public void handleFail(String response) {
                            dbConnector.close();
                            Toast.makeText(CropPicAdd.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                            dialogprgs.dismiss();
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }
                    });
                } else {
                    Toast.makeText(CropPicAdd.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                    dialogprgs.dismiss();
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } else {
                if (row_id != null && bolum_int != 0 && photo != null) {

                    final DatabaseConnector db = new DatabaseConnector(CropPicAdd.this);
                    db.open();
                    db.UpdatePhoto(row_id, photo, bolum_int, new DenemeCallback<String>() {

                        @Override
                        public void handleResponse(String response) {
                            db.close();
                            Toast.makeText(CropPicAdd.this, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                            dialogprgs.dismiss();
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }

                        @Override
                        public void handleFail(String response) {
                            db.close();
                            Toast.makeText(CropPicAdd.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                            dialogprgs.dismiss();
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }
                    });
                } else {
                    Toast.makeText(CropPicAdd.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                    dialogprgs.dismiss();
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
            // Logs the final photo string after the update has been started or the error path has
            // run.
            Log.d("PHOTO", photo);
        }
    }
}
