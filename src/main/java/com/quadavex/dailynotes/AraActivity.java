/*
 * Lets the user pick a video from the gallery or record one with the camera, then hands its path
 * to DenemeTrimmer and closes. The section, tag and folder extras read in onCreate stay in fields
 * until onActivityResult delivers a URI, and startTrimActivity then forwards them. Both buttons
 * first need storage write permission, and recording also needs camera permission. A granted
 * camera prompt starts recording straight from onRequestPermissionsResult, and a denied prompt
 * shows a toast and closes the screen. Theme shades are derived from a saved main color, and the
 * banner ad is hidden only when the pro value is "1".
 */
package com.quadavex.dailynotes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import life.knowledge4.videotrimmer.utils.FileUtils;

public class AraActivity extends ActionBarActivity {

    // Intent request codes
    private static final int REQUEST_VIDEO_TRIMMER = 1;
    /**
     * Storage prompt code, distinct from the camera code 50 so onRequestPermissionsResult can tell
     * the two prompts apart.
     */
    private static final int REQUEST_STROGE = 0;

    private static final int RC_HANDLE_CAMERA_PERM = 50;
    ImageButton buttongallery,buttonrecord;
    Button kapat;
    /**
     * Each is null when the launching intent lacks that extra; bolum selects the branch in
     * startTrimActivity.
     */
    String bolum,tag,folderid;
    Intent extraIntent;
    /**
     * Value of ProConnecter.getPro for "ADMIN", compared with "1" to decide on ads and passed to
     * the trimmer as "pro".
     */
    String porsurum;
    ProConnecter dbConnector;
    LinearLayout backlinear;
    /**
     * anarenk is the saved main color; anakoyu and anaacik are its averages with #222222 and with
     * white.
     */
    int anarenk,anaacik,anakoyu;
    View adlayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.araactivity);
        extraIntent = getIntent();
        if(extraIntent!= null) {
            bolum = extraIntent.getStringExtra("bolum");
            tag = extraIntent.getStringExtra("tag");
            folderid = extraIntent.getStringExtra("folderid");

        }
        dbConnector = new ProConnecter(this);
        porsurum = dbConnector.getPro("ADMIN");

        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), Context.MODE_PRIVATE);
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        // With the default #3E50B4 (62,80,180), mixing with #222222 (34,34,34) gives (48,57,107),
        // and mixing with white gives (158,167,217).
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk,Color.parseColor("#FFFFFF"));


        buttongallery = (ImageButton) findViewById(R.id.galleryButton);
        buttonrecord = (ImageButton) findViewById(R.id.cameraButton);
        kapat = (Button) findViewById(R.id.button6);
        backlinear = (LinearLayout) findViewById(R.id.backlinear);

        backlinear.setBackgroundColor(getResources().getColor(R.color.whiteGray));
        kapat.setBackgroundColor(anakoyu);

        // Bar colors can only be set from API 21 on, so older devices keep their defaults.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);

        }
        // One tinted drawable instance becomes the background of both buttons.
        Drawable d = getResources().getDrawable(R.drawable.background_button);
        d.setColorFilter(anarenk, PorterDuff.Mode.SRC_ATOP);
        buttongallery.setBackgroundDrawable(d);
        buttongallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permission is missing, showWrite only opens the prompt and returns false,
                // so the user must tap again after granting.
                if(showWrite()){

                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setTypeAndNormalize("video/*");
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_video)), REQUEST_VIDEO_TRIMMER);

                }
            }
        });




            buttonrecord.setBackgroundDrawable(d);
            buttonrecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(showWrite()){
                        // Camera permission is checked only after storage is granted; if it is
                        // missing, the prompt result starts recording itself.
                        if(requestCameraPermission()){

                        Intent videoCapture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // Recording shares the gallery's request code, so onActivityResult treats
                        // a recorded clip like a picked one.
                        startActivityForResult(videoCapture, REQUEST_VIDEO_TRIMMER);

                    }} }
        });



        // State sets are matched in the order added, so the pressed state must come before the
        // empty set, which matches every state.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(anarenk));
        states.addState(new int[]{},
                new ColorDrawable(anakoyu));

        kapat.setBackgroundDrawable(states);
        kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The transition must be set right after finish for the slide to apply to this
                // close.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });


        adlayout = findViewById(R.id.adlayout);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();

        // Only the exact string "1" counts as pro; any other value shows and loads the banner.
        if(porsurum.equals("1")){
            mAdView.setVisibility(View.GONE);
        }else{
            // findViewById returns null when the layout has no adlayout, so it is checked before
            // tinting.
            if(adlayout != null){
                adlayout.setBackgroundColor(anarenk);
            }
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(adRequest);
        }


    }

    /**
     * Returns true only when camera permission is already held; otherwise it opens the prompt and
     * returns false, leaving the follow-up to onRequestPermissionsResult.
     */
    private boolean requestCameraPermission() {
        boolean result = false;
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);

        } else {
            result = true;
        }
        return result;
    }

    /**
     * Same pattern for storage write: true only if already granted, else the prompt opens and
     * false is returned.
     */
    public boolean showWrite() {
        boolean result = false;
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STROGE);

        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String perm[],@NonNull int[] grantResults) {

        switch (requestCode) {
            // A granted storage result does nothing more; a denial, or a cancelled prompt with an
            // empty result array, shows a toast and closes.
            case REQUEST_STROGE:
                if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;
            case RC_HANDLE_CAMERA_PERM :
                // Exactly one granted result is required, since only CAMERA was requested.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent videoCapture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(videoCapture, REQUEST_VIDEO_TRIMMER);
                } else {
                    Toast.makeText(this,getResources().getString(R.string.no_camera_permission), Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;


        }



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code is RESULT_OK only if the user selects or records a video
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case REQUEST_VIDEO_TRIMMER:
                    // Gallery pick and camera both return the video URI through getData; a null
                    // URI gives a toast and the screen stays open.
                    final Uri selectedUri = data.getData();
                    if (selectedUri != null) {
                        startTrimActivity(selectedUri,bolum,tag,folderid,porsurum);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.toast_cannot_retrieve_selected_video), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
    }

    /**
     * Start trim activity
     *
     * @param uristr Source path
     *
     */
    public void startTrimActivity(Uri uristr,String bolum,String tag,String folderid,String pors) {

        // Only the sections notlar and calendar start the trimmer; for any other value nothing
        // starts but the screen still closes.
        if(bolum.equals("notlar")){

            Intent intent = new Intent(this, DenemeTrimmer.class);
            // FileUtils.getPath resolves the content URI to the file path the trimmer reads from
            // EXTRA_VIDEO_PATH.
            intent.putExtra("EXTRA_VIDEO_PATH", FileUtils.getPath(this, uristr));
            intent.putExtra("bolum", bolum);
            intent.putExtra("pro", pors);
            startActivity(intent);
        }else if(bolum.equals("calendar")){
            Intent intent = new Intent(this, DenemeTrimmer.class);
            intent.putExtra("EXTRA_VIDEO_PATH", FileUtils.getPath(this, uristr));
            intent.putExtra("bolum", bolum);
            // Tag wins over folder id: the folder id is sent only when the tag is null or empty,
            // and with both empty neither extra is added.
            if(tag != null && !tag.isEmpty()){
                intent.putExtra("tag", tag);

            }else if( folderid != null && !folderid.isEmpty()){
                intent.putExtra("folderid", folderid);
            }
            intent.putExtra("pro", pors);

            startActivity(intent);

        }

        // Closing here means leaving the trimmer returns to whatever opened this screen, not to
        // this picker.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        super.onBackPressed();
    }

    /**
     * Averages each RGB channel with integer division and returns an opaque color, so alpha is
     * dropped; for example red 62 and 34 give 48.
     */
    public int mixColors(int col1,int col2){
        int red1 = Color.red(col1);
        int green1 = Color.green(col1);
        int blue1 = Color.blue(col1);
        int red2 = Color.red(col2);
        int green2 = Color.green(col2);
        int blue2 = Color.blue(col2);

        int redNew = (red1 + red2) / 2;
        int greenNew = (green1 + green2) / 2;
        int blueNew = (blue1 + blue2) / 2;

        return Color.rgb(redNew, greenNew, blueNew);
    }
}
