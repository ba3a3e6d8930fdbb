/*
 * Shows the device's gallery images in a four-column grid so the user can check several, take a
 * new photo with the camera, or draw one, and then hands the chosen file paths to CropPicAdd.
 * Theme colours come from a saved main colour, which is averaged with dark grey and with white to
 * get a dark and a light shade. Reading the gallery waits for storage permission; if it is not yet
 * granted, the grid is filled later from onRequestPermissionsResult. Each path that leaves the
 * screen passes the extras this activity was started with on to CropPicAdd and finishes this
 * screen. The capture and drawing callbacks share the file and drawImagePath fields, and onDestroy
 * deletes those files.
 */
package com.quadavex.dailynotes.widget;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.drawview.DrawActivity;
import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Çoklu Fotoğraf Seçme Önizleme Sayfası
 */
public class MPSA extends ActionBarActivity {

    /**
     * Request code that routes the storage permission answer to the gallery branch of
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_FOR_STORAGE_PERMISSION = 123;
    private Button button_select, button_delete;
    private ImageAdapter imageAdapter;
    /**
     * Intent extras from the caller; when they are null, the id, bolum, photo and notcal fields
     * stay at their defaults and are not passed on to CropPicAdd.
     */
    Bundle extras;
    Long longid;
    /**
     * anarenk is the saved main colour; anakoyu and anaacik are its averages with dark grey and
     * with white, set once in onCreate.
     */
    int bolum, anarenk, anakoyu, anaacik;
    String photo, notcal;
    ProConnecter dbConnector;
    Toolbar toolbar;
    View adlayout;

    /**
     * Request code for the camera permission; its grant result starts the capture directly in
     * onRequestPermissionsResult.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 50;
    /**
     * Request code for the camera app; onActivityResult matches it only when the result is
     * RESULT_OK.
     */
    private final int CAPTURE_IMAGE = 1;
    Uri picUri;
    /**
     * Target file for the camera capture, set just before the camera intent is sent and read back
     * in onActivityResult, because the camera writes to this path instead of returning data.
     */
    File file;
    /**
     * Path of the drawn image returned by DrawActivity, kept so onDestroy can delete it.
     */
    String drawImagePath;
    /**
     * Request code for DrawActivity, handled in the RESULT_CANCELED branch of onActivityResult.
     */
    private static final int DRAW_IMAGE_REQUEST_CODE = 11;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_photo_select);
        // Bundle.getLong and getInt return 0, and getString returns null, for keys the caller did
        // not supply.
        extras = getIntent().getExtras();
        if (extras != null) {
            longid = extras.getLong("id");
            bolum = extras.getInt("bolum");
            photo = extras.getString("photo");
            notcal = extras.getString("notcal");
        }
        dbConnector = new ProConnecter(this);
        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
        // The default main colour is used until a colour has been saved under the "anarenk" key.
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.photos));
        setSupportActionBar(toolbar);
        // The subtitle starts with a selected count of 0; the adapter is given the toolbar along
        // with the buttons.
        toolbar.setSubtitle(getResources().getString(R.string.secilenphoto) + " (" + String.valueOf(0) + ")");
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
        button_select = (Button) findViewById(R.id.button_select);
        button_delete = (Button) findViewById(R.id.button_delete);
        button_select.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnChoosePhotosClick();
            }
        });
        button_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnAllDeleteClick();
            }
        });
        // Status and navigation bar colours can only be set from Lollipop on, so older versions
        // keep their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }

        adlayout = findViewById(R.id.adlayout);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID").build();
        // A stored pro value of "1" under "ADMIN" hides the ad; any other value shows it on a
        // background in the main colour and loads a request.
        if (dbConnector.getPro("ADMIN").equals("1")) {
            mAdView.setVisibility(View.GONE);
        } else {
            if (adlayout != null) {
                adlayout.setBackgroundColor(anarenk);
            }
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(adRequest);
        }
        // The pressed state uses the main colour and the empty state array matches every other
        // state, so it must be added after the pressed state to act as the fallback.
        StateListDrawable statesselect = new StateListDrawable();
        statesselect.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
        statesselect.addState(new int[]{}, new ColorDrawable(anakoyu));
        button_select.setBackgroundDrawable(statesselect);
        StateListDrawable statesdelete = new StateListDrawable();
        statesdelete.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
        statesdelete.addState(new int[]{}, new ColorDrawable(anakoyu));
        button_delete.setBackgroundDrawable(statesdelete);
        // Runs last because the adapter needs both buttons, the toolbar and anaacik, which are all
        // set above.
        populateImagesFromGallery();
    }

    /**
     * Does nothing until the grid exists, for example while storage permission is still pending.
     */
    public void btnChoosePhotosClick() {
        if (imageAdapter == null) {
            return;
        }
        ArrayList<String> checkedItems = imageAdapter.getCheckedItems();
        // At least one checked path is required; with none, only a toast is shown and the screen
        // stays open.
        if (checkedItems != null && checkedItems.size() > 0) {
            Intent intent = new Intent(MPSA.this, CropPicAdd.class);
            intent.putExtra("nvp", checkedItems);
            if (extras != null) {
                intent.putExtra("id", longid);
                intent.putExtra("bolum", bolum);
                intent.putExtra("photo", photo);
                intent.putExtra("notcal", notcal);
                intent.putExtra("isDraw", false);
            }
            // The screen is finished before CropPicAdd starts, so back from CropPicAdd does not
            // return here.
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            Toast.makeText(MPSA.this, getResources().getString(R.string.fotosec), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears every checked item through the adapter; a no-op before the grid has been built.
     */
    public void btnAllDeleteClick() {
        if (imageAdapter == null) {
            return;
        }
        imageAdapter.Alldelete();
    }

    /**
     * Builds the grid only when permission is already held; otherwise it returns and is called
     * again after the permission result.
     */
    private void populateImagesFromGallery() {
        if (!mayRequestGalleryImages()) {
            return;
        }
        ArrayList<String> galleryImageUrls = loadPhotosFromNativeGallery();
        initializeRecyclerView(galleryImageUrls);
    }

    /**
     * Returns true only when the gallery can be read now; a false result means a request or
     * rationale has been started.
     */
    private boolean mayRequestGalleryImages() {
        // Before Marshmallow, storage permission is granted at install time, so no runtime check
        // is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // When the system says a rationale is due, the snackbar's action makes the request;
        // otherwise the request is made at once.
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionRationaleSnackBar();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_FOR_STORAGE_PERMISSION);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FOR_STORAGE_PERMISSION:
                // An empty result array (an interrupted request) leaves the screen without a grid
                // and shows nothing.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        populateImagesFromGallery();
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(MPSA.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionRationaleSnackBar();
                    } else {
                        Toast.makeText(MPSA.this, getResources().getString(R.string.gotosetting), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // A grant repeats the camera launch from the menu, because the menu click returned
            // without launching while permission was missing.
            case RC_HANDLE_CAMERA_PERM:
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    file = getOutputMediaFile(1);
                    // A null file means the Pictures subfolder could not be created, so the camera
                    // is not started.
                    if (file == null) {
                        break;
                    }
                    picUri = Uri.fromFile(file);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                    startActivityForResult(i, CAPTURE_IMAGE);
                } else {
                    Toast.makeText(MPSA.this, getResources().getString(R.string.no_camera_permission), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns true only if CAMERA is already granted; when it is not, it asks for it, and
     * onRequestPermissionsResult starts the camera on a grant.
     */
    private boolean requestCameraPermission() {
        boolean camera = false;
        int rc = ActivityCompat.checkSelfPermission(MPSA.this, Manifest.permission.CAMERA);
        if (rc != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MPSA.this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
        } else {
            camera = true;
        }
        return camera;
    }

    /**
     * Uses the same slide-out animation as the toolbar's up arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    /**
     * Returns file paths from the DATA column of external images, newest first by DATE_TAKEN; the
     * list is empty when the cursor has no rows.
     */
    private ArrayList<String> loadPhotosFromNativeGallery() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        ArrayList<String> imageUrls = new ArrayList<>();
        // Reads each row by position; the list keeps the cursor's sort order, which the grid shows
        // as is.
        for (int i = 0; i < imagecursor.getCount(); i++) {
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            imageUrls.add(imagecursor.getString(dataColumnIndex));
        }
        return imageUrls;
    }

    /**
     * Replaces any earlier adapter, so a second call after a permission grant rebuilds the grid
     * from the new list.
     */
    private void initializeRecyclerView(ArrayList<String> imageUrls) {
        imageAdapter = new ImageAdapter(this, imageUrls, button_select, anaacik, button_delete, toolbar);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * The snackbar stays until its action is tapped, and that action repeats the storage request
     * with the same request code.
     */
    private void showPermissionRationaleSnackBar() {
        Snackbar.make(findViewById(R.id.button1), getString(R.string.permission_rationale),
                Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.tamam), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(MPSA.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_FOR_STORAGE_PERMISSION);
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Sends the captured file's path as a one-item list, using the same extras and
                // finish-then-start order as the Select button.
                case CAPTURE_IMAGE: {
                    ArrayList<String> checkedItems = new ArrayList<>();
                    // file is the field set just before the camera launch; if it is null, the list
                    // stays empty and the toast is shown.
                    if (file != null) {
                        checkedItems.add(file.getPath());
                        Log.d("PHOTO", file.getPath());
                    }
                    if (checkedItems.size() > 0) {
                        Intent intent = new Intent(MPSA.this, CropPicAdd.class);
                        intent.putExtra("nvp", checkedItems);
                        if (extras != null) {
                            intent.putExtra("id", longid);
                            intent.putExtra("bolum", bolum);
                            intent.putExtra("photo", photo);
                            intent.putExtra("notcal", notcal);
                            intent.putExtra("isDraw", false);
                        }
                        finish();
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        Toast.makeText(MPSA.this, getResources().getString(R.string.fotosec), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // DrawActivity's answer is handled when the result code is RESULT_CANCELED, and the
            // drawn file's path comes from the "DrawImage" extra.
            switch (requestCode) {
                case DRAW_IMAGE_REQUEST_CODE:
                    if (data != null) {
                        // Stored in the field so onDestroy can delete this file later.
                        drawImagePath = data.getStringExtra(("DrawImage"));
                        ArrayList<String> checkedItems = new ArrayList<>();
                        checkedItems.add(drawImagePath);
                        if (checkedItems.size() > 0) {
                            Intent intent = new Intent(MPSA.this, CropPicAdd.class);
                            intent.putExtra("nvp", checkedItems);
                            intent.putExtra("isDraw", true);
                            if (extras != null) {
                                intent.putExtra("id", longid);
                                intent.putExtra("bolum", bolum);
                                intent.putExtra("photo", photo);
                                intent.putExtra("notcal", notcal);
                            }
                            finish();
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            Toast.makeText(MPSA.this, getResources().getString(R.string.fotosec), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Deletes the last camera file and the drawn image, if they exist, whenever this activity is
     * destroyed, including right after it hands them to CropPicAdd.
     */
    @Override
    protected void onDestroy() {
        if (file != null && file.exists()) {
            file.delete();
        }
        if (drawImagePath != null) {
            File drawimage = new File(drawImagePath);
            if (drawimage.exists()) {
                drawimage.delete();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.camera_menu, menu);
        // The camera item and the draw item both come from camera_menu; each click listener
        // returns false.
        MenuItem camerad = menu.findItem(R.id.camera_menu);
        MenuItem draw = menu.findItem(R.id.draw_menu);
        camerad.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // When permission is missing, nothing starts here; the camera opens from the
                // permission callback after a grant.
                if (requestCameraPermission()) {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    file = getOutputMediaFile(1);
                    if (file == null) {
                        return false;
                    }
                    picUri = Uri.fromFile(file);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                    startActivityForResult(i, CAPTURE_IMAGE);
                }
                return false;
            }
        });

        // Starts drawing for a result so the drawn file's path comes back to onActivityResult
        // under DRAW_IMAGE_REQUEST_CODE.
        draw.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(MPSA.this, DrawActivity.class);
                startActivityForResult(intent, DRAW_IMAGE_REQUEST_CODE);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds a timestamped JPEG path under Pictures/DailyNotes, creating the folder first; it
     * returns null if the folder cannot be created, or if type is anything other than 1.
     */
    private File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "DailyNotes");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = null;
        // Only type 1 yields a file, for example IMG_<yyyyMMdd_HHmmss>.jpg; the file itself is not
        // created here.
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        }
        return mediaFile;
    }

    /*
    * 2 rengi karıştırır
     */
    public int mixColors(int col1, int col2) {
        int R1 = Color.red(col1);
        int G1 = Color.green(col1);
        int B1 = Color.blue(col1);
        int R2 = Color.red(col2);
        int G2 = Color.green(col2);
        int B2 = Color.blue(col2);
        // Each channel is the integer mean, so the default main colour (62, 80, 180) mixed with
        // #222222 (34, 34, 34) gives (48, 57, 107), and mixed with white gives (158, 167, 217);
        // alpha is dropped, and the result is opaque.
        int R3 = (R1 + R2) / 2;
        int G3 = (G1 + G2) / 2;
        int B3 = (B1 + B2) / 2;
        return Color.rgb(R3, G3, B3);
    }
}
