/*
 * Lets the user pick a photo from the camera, the gallery or a drawing screen, then crop it and
 * pass the result on. onCreate themes the screen from a stored colour and wires the buttons. Each
 * source returns through onActivityResult, which loads the image into cropImageView and swaps
 * select_layout for crop_layout. The crop button triggers an asynchronous crop whose callback,
 * handleCropResult, stores the bitmap in a static field and opens the next screen. onDestroy
 * deletes the camera output file and the file at smallImagePath.
 */
package com.quadavex.dailynotes;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quadavex.dailynotes.drawview.DrawActivity;
import com.quadavex.dailynotes.fragment.AEdNCalNPS;
import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registered with cropImageView in onCreate, so both crop-library callbacks below arrive on this
 * activity.
 */
public class KapPic extends ActionBarActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnGetCroppedImageCompleteListener {

    /**
     * Bundle keys used only by onSaveInstanceState and onRestoreInstanceState.
     */
    private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    /**
     * A 10 by 10 ratio, which is square (1:1).
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
    /**
     * Request codes that onActivityResult switches on; DRAW_IMAGE_REQUEST_CODE (11) is declared
     * further down.
     */
    private final int PICK_IMAGE=2, CAPTURE_IMAGE=1;
    ImageButton imgbutton_camera,imgbutton_gallery,imgbutton_draw;
    /**
     * Static, so the cropped bitmap outlives this activity after handleCropResult calls finish.
     */
    public static Bitmap croppedImage;
    FloatingActionButton cropButton, rotateButton;
    Bundle extras;
    String tag, folderid;
    /**
     * anakoyu and anaacik are derived from anarenk by mixColors in onCreate.
     */
    int anarenk,anakoyu,anaacik;
    ProConnecter dbConnector;
    private static final int ROTATE_NINETY_DEGREES = 90;
    CropImageView cropImageView;
    LinearLayout select_layout;
    FrameLayout crop_layout;
    /**
     * Set by every image source; rotate and crop refuse to act while it is still null.
     */
    Uri imageUri;
    View adlayout;
    private static final int RC_HANDLE_CAMERA_PERM = 50;
    Button button_close;
    /**
     * True only after a drawing was loaded; camera and gallery results reset it to false.
     */
    public static boolean isDraw=false;

    public KapPic(){
        super();
    }



    /**
     * Both values are always written here, so the getInt calls in onRestoreInstanceState find
     * their keys.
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



    /**
     * Starts with select_layout visible and crop_layout hidden; onActivityResult reverses this
     * once an image arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photonot);

        // Null when the launching intent carries no extras; handleCropResult uses that to choose
        // the next screen.
        extras = getIntent().getExtras();

        dbConnector = new ProConnecter(KapPic.this);

        select_layout = (LinearLayout) findViewById(R.id.select_layout);
        select_layout.setVisibility(View.VISIBLE);

        crop_layout = (FrameLayout) findViewById(R.id.crop_layout);
        crop_layout.setVisibility(View.GONE);

        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        cropImageView.setOnSetImageUriCompleteListener(KapPic.this);
        cropImageView.setOnGetCroppedImageCompleteListener(KapPic.this);

        imgbutton_camera = (ImageButton) findViewById(R.id.cameraButton);
        imgbutton_gallery = (ImageButton) findViewById(R.id.galleryButton);
        imgbutton_draw = (ImageButton) findViewById(R.id.drawButton);


        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
        // With the default colour, anakoyu averages to rgb(48, 57, 107) and anaacik to rgb(158,
        // 167, 217), using integer halving per channel.
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));

        // setStatusBarColor and setNavigationBarColor exist only from API 21.
        if(Build.VERSION.SDK_INT >=21) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }

        rotateButton = (FloatingActionButton) findViewById(R.id.rotate_fab);
        cropButton = (FloatingActionButton) findViewById(R.id.next_fab);
        button_close = (Button) findViewById(R.id.button_close);

        cropButton.setBackgroundTintList(ColorStateList.valueOf(anakoyu));
        cropButton.setImageResource(R.drawable.ic_navigate_next_white_48dp);
        rotateButton.setBackgroundTintList(ColorStateList.valueOf(anakoyu));
        button_close.setBackgroundColor(anakoyu);

        // One Drawable instance is set on all three buttons, so they share its colour filter and
        // state.
        Drawable dataset_drawable = getResources().getDrawable(R.drawable.background_button);
        dataset_drawable.setColorFilter(anarenk, PorterDuff.Mode.SRC_ATOP);


        imgbutton_camera.setBackgroundDrawable(dataset_drawable);
        imgbutton_gallery.setBackgroundDrawable(dataset_drawable);
        imgbutton_draw.setBackgroundDrawable(dataset_drawable);


        imgbutton_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns true only if permission is already held; otherwise the same launch is
                // repeated in onRequestPermissionsResult once the user grants it.
                if(requestCameraPermission()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Kept in a field so onDestroy can delete it; if the folder cannot be created
                    // the click does nothing.
                    file = getOutputMediaFile(1);
                    if (file == null) {
                        return;
                    }
                    picUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri); // set the image file name
                    startActivityForResult(intent, CAPTURE_IMAGE);
                }
            }
        });
        imgbutton_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrapped in a chooser with an empty title; the result comes back as PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, ""), PICK_IMAGE);
            }
        });
        imgbutton_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawing screen reports back with RESULT_CANCELED, which onActivityResult
                // handles separately.
                Intent intent = new Intent(KapPic.this,DrawActivity.class);
                startActivityForResult(intent,DRAW_IMAGE_REQUEST_CODE);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        adlayout = findViewById(R.id.adlayout);

        // Gets the ad view defined in layout/photonot.xml.
        AdView adView = (AdView) findViewById(R.id.adView);

        // Builds an ad request with the emulator and a test device registered as test devices.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("TEST_DEVICE_ID")
                        .build();

        // Ads are hidden when the pro flag is set.
        String admin = dbConnector.getPro("ADMIN");

        // Only the exact string "1" hides the ad; any other value themes the ad layout, when
        // present, and loads an ad.
        if(admin.equals("1")){
            adView.setVisibility(View.GONE);
        }else{
            if(adlayout!=null) {adlayout.setBackgroundColor(anarenk);}
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        }



        // Passes the 10 by 10 default, a square ratio.
        cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);


        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageUri is null until one of the three sources has delivered an image.
                if(imageUri==null){
                    Toast.makeText(KapPic.this, getString(R.string.secili), Toast.LENGTH_SHORT).show();
                }else {
                    cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
                }
            }
        });

        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageUri==null){
                    Toast.makeText(KapPic.this, getString(R.string.secili), Toast.LENGTH_SHORT).show();
                }else {
                    // Returns immediately; the bitmap arrives later in onGetCroppedImageComplete.
                    cropImageView.getCroppedImageAsync();
                }
            }
        });




        // A StateListDrawable uses the first state that matches, and the empty state set matches
        // everything, so the pressed state must be added first or it would never show.
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
        listDrawable.addState(new int[]{}, new ColorDrawable(anakoyu));

        button_close.setBackgroundDrawable(listDrawable);

        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }



    /**
     * Returns false both when a request is started and while one is pending, so the caller must
     * not launch the camera in that case.
     */
    private boolean requestCameraPermission() {
        boolean permissiongrand=false;
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (rc != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
        }else{
            permissiongrand=true;
        }
        return permissiongrand;
    }


    Uri picUri;
    File file;
    private static final int DRAW_IMAGE_REQUEST_CODE = 11;
    /**
     * Camera and gallery are handled only on RESULT_OK; the drawing result is read on
     * RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_IMAGE:
                    try {
                        // picUri was set when the camera was launched; the intent's data is not
                        // used for capture.
                        imageUri = picUri;
                        if (imageUri != null) {
                            // Starts the asynchronous load, whose outcome is announced by the
                            // toast in onSetImageUriComplete.
                            setImageUri(imageUri);
                            InputStream imInputStream = getContentResolver().openInputStream(imageUri);
                            Bitmap bitmap;
                            try {
                                bitmap = BitmapFactory.decodeStream(imInputStream);
                            } finally {
                                if (imInputStream != null) imInputStream.close();
                            }
                            // The photo is re-saved as a JPEG copy, then that copy is decoded and
                            // shown directly in the view.
                            smallImagePath = saveGalaryImageOnLitkat(bitmap);
                            CropImageView cropimageView = (CropImageView) findViewById(R.id.CropImageView);
                            cropimageView.setImageBitmap(BitmapFactory.decodeFile(smallImagePath));
                            isDraw=false;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case PICK_IMAGE:
                    // Before KitKat, the gallery URI can be resolved to a file path through the
                    // DATA column. No copy is made, so the path stays out of smallImagePath and
                    // onDestroy leaves the user's own picture alone.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                        imageUri = data.getData();
                        if (imageUri != null) {
                            setImageUri(imageUri);
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                String pickedPath = cursor.getString(columnIndex);
                                cursor.close();
                                CropImageView cropimageView = (CropImageView) findViewById(R.id.CropImageView);
                                cropimageView.setImageBitmap(BitmapFactory.decodeFile(pickedPath));
                            }
                        }
                    } else {
                        // From KitKat on, the picked content is read through a stream and copied,
                        // so smallImagePath is set and onDestroy deletes the copy.
                        try {
                            imageUri = data.getData();
                            if (imageUri != null) {
                                setImageUri(imageUri);
                                InputStream imInputStream = getContentResolver().openInputStream(imageUri);
                                Bitmap bitmap;
                                try {
                                    bitmap = BitmapFactory.decodeStream(imInputStream);
                                } finally {
                                    if (imInputStream != null) imInputStream.close();
                                }
                                smallImagePath = saveGalaryImageOnLitkat(bitmap);
                                CropImageView cropimageView = (CropImageView) findViewById(R.id.CropImageView);
                                cropimageView.setImageBitmap(BitmapFactory.decodeFile(smallImagePath));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    isDraw=false;
                    break;
                default:
                    break;
            }
            // Runs for every RESULT_OK code, including the default branch.
            select_layout.setVisibility(View.GONE);
            crop_layout.setVisibility(View.VISIBLE);


        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case DRAW_IMAGE_REQUEST_CODE:
                    if(data!=null){
                        // The drawing screen returns its saved file path under the "DrawImage"
                        // extra.
                        smallImagePath = data.getStringExtra("DrawImage");
                        // A file URI is built so imageUri becomes non-null and rotate and crop are
                        // enabled.
                        imageUri=Uri.fromFile(new File(smallImagePath));
                        setImageUri(imageUri);
                        CropImageView cropimageView = (CropImageView) findViewById(R.id.CropImageView);
                        cropimageView.setImageBitmap(BitmapFactory.decodeFile(smallImagePath));
                        // Because smallImagePath now points at the drawing's file, onDestroy
                        // deletes that file too.
                        Log.d("DrawwActivityyy",smallImagePath+"Kappic");
                        select_layout.setVisibility(View.GONE);
                        crop_layout.setVisibility(View.VISIBLE);
                        isDraw=true;
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Only type 1 produces a file; any other type returns null. The name is IMG_ plus a timestamp
     * in the yyyyMMdd_HHmmss pattern, under Pictures/DailyNotes.
     */
    private File getOutputMediaFile(int type) {
        File file = null;
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "DailyNotes");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returning null makes both camera launch paths give up silently.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        if (type == 1) {
            file = new File(mediaStorageDir.getPath() + File.separator + "IMG_"
                    + timeStamp);
        }

        return file;
    }

    /**
     * Empty by default, which onDestroy treats as nothing to delete.
     */
    String smallImagePath = "";

    /**
     * Writes the bitmap as a JPEG at quality 100 and returns its absolute path, or null if any
     * step throws.
     */
    private String saveGalaryImageOnLitkat(Bitmap sbmp) {
        try{
            File direct;
            // Uses the public Pictures/DailyNotes folder when external storage is mounted,
            // otherwise the app's own external pictures folder.
            if (android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                direct=new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),"DailyNotes");
            }else{
                direct = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
            if (direct != null && !direct.exists()) {
                direct.mkdirs();
            }
            // The current time in milliseconds serves as the file name, so two saves in the same
            // millisecond would share a name.
            String mCurrentPhotoPath1 = String.valueOf(System.currentTimeMillis());
            File file = new File(direct, mCurrentPhotoPath1);
            file.getAbsoluteFile();
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);

            int COMPRESS = 100;
            try {
                sbmp.compress(Bitmap.CompressFormat.JPEG, COMPRESS, outputStream);
            } finally {
                outputStream.close();
            }

            return file.getAbsolutePath();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }







    /**
     * The result is reported through onSetImageUriComplete, not returned.
     */
    public void setImageUri(Uri imageUri) {
        cropImageView.setImageUriAsync(imageUri);


    }

    /**
     * Reads the static flag, so it reflects the last image source loaded by any instance.
     */
    public static boolean isDraw(){
        return isDraw;
    }

    @Override
    public void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error) {
        handleCropResult(bitmap, error);
    }

    /**
     * Runs on a successful crop only when there is no error and the bitmap is non-null; otherwise
     * it shows a toast and the user stays on the crop screen.
     */
    private void handleCropResult(Bitmap bitmap, Exception error) {
        if (error == null && bitmap != null) {

            croppedImage = bitmap;

            if (extras != null) {
                tag = extras.getString("tag");
                folderid = extras.getString("folderid");
                Intent intent = new Intent(this, AEdNCalNPS.class);
                // A non-empty tag wins over folderid; for example, tag "x" with folderid "5" sends
                // only the tag. If both are empty, neither is added.
                if ((tag == null || tag.isEmpty())) {
                    if ((folderid == null || folderid.isEmpty())) {
                        //sadece cropped edilmiş bitmesi gerekiyor zaten. ottan alınıp haraketetme
                    } else {
                        intent.putExtra("folderid", folderid);
                    }
                } else {
                    intent.putExtra("tag", tag);
                }

                // These two extras are added in every extras-present case, whatever tag and
                // folderid hold.
                intent.putExtra("secim", "0");
                intent.putExtra("eklemeturu", "photo");
                startActivity(intent);
            } else {
                // Used when this activity was started without extras.
                Intent intent = new Intent(this, AEP.class);
                startActivity(intent);
            }
            // Finishing here leaves croppedImage as the only carrier of the bitmap for the started
            // screen.
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } else {
            Toast.makeText(KapPic.this, getResources().getString(R.string.resimkirpmaproblem), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Only shows a toast; loading success does not change any layout or state.
        if (error == null) {
            Toast.makeText(KapPic.this, getResources().getString(R.string.resimbasarili), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(KapPic.this, getResources().getString(R.string.resimhatali), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same reverse slide animation as the close button.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    /**
     * Averages each RGB channel with integer division and returns an opaque colour, dropping both
     * alphas; for example, red 62 and 34 give 48.
     */
    public int mixColors(int col1, int col2) {
        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);

        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);
        int R = (r1 + r2) / 2;
        int G = (g1 + g2) / 2;
        int B = (b1 + b2) / 2;
        return Color.rgb(R, G, B);
    }

    /**
     * Removes the camera capture file and the last saved copy or drawing; the pre-KitKat gallery
     * path never reaches smallImagePath, so it is untouched.
     */
    @Override
    protected void onDestroy() {
        if(file!=null){// dosyayı yok et
            if(file.exists()){
                file.delete();
            }
        }
        // smallImagePath can be null when saveGalaryImageOnLitkat failed, hence the null check
        // before isEmpty.
        if(smallImagePath!=null && !smallImagePath.isEmpty()){// dosyayı yok et
            File fileimage = new File(smallImagePath);
            if (fileimage.exists()) {
                fileimage.delete();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Ignores results for any other request code.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            return;
        }
        // Mirrors the camera click handler; a change to one launch path must be made in both.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            file = getOutputMediaFile(1);
            if (file == null) {
                return;
            }
            picUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri); // set the image file name
            startActivityForResult(intent, CAPTURE_IMAGE);
            return;
        }else{
            // On denial the whole screen closes, not just the camera option.
            Toast.makeText(KapPic.this,getResources().getString(R.string.no_camera_permission),Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
