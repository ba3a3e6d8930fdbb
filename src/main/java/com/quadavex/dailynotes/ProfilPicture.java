/*
 * Lets the user pick, crop and save a profile photo and a cover photo and set a username, on one
 * activity with two panels that slide in and out. Tapping the profile or cover view sets bolum and
 * the crop shape, then shows the editing panel. There, load opens the gallery, onActivityResult
 * hands the chosen URI to the CropImageView, and crop starts an async crop whose bitmap reaches
 * CropImage through onGetCroppedImageComplete. CropImage resizes the bitmap and writes it as a
 * JPEG in the background. The stored file names live in shared preferences under profil and cover,
 * and onCreate reads them back to show the saved images.
 */
package com.quadavex.dailynotes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * The activity is its own crop-view listener: onSetImageUriComplete reports whether a picked image
 * loaded, and onGetCroppedImageComplete receives the cropped bitmap.
 */
public class ProfilPicture   extends ActionBarActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnGetCroppedImageCompleteListener  {

private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
/**
 * Alphabet for getToken; each character of a token is drawn from it with equal chance.
 */
private static final String CHARS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNOPQRSTUVWXYZ234567890";
/**
 * Used with itself as a 20:20 ratio, so the oval profile crop stays square.
 */
private static final int DEFAULT_ASPECT_RATIO_VALUES = 20;
/**
 * Request code sent with the storage permission request in showWrite.
 */
private static final int REQUEST_STROGE = 0;
private static final int ROTATE_NINETY_DEGREES = 90;
private static final Random random  = new Random();
/**
 * Saved and restored across recreation by the two instance-state methods, starting at 20:20.
 */
private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;

View adlayout;
    SharedPreferences settings;
    /**
     * bolum is "" until a profile or cover tap sets it to "profil" or "cover"; CropImage treats
     * anything other than "profil" as a cover crop.
     */
    String font,bolum= "";
    Button load,rotateButton,crop,savebtn;
    CropImageView cropImageView;
    /**
     * croppedImageView shows the current saved image on the editing panel and swaps places with
     * cropImageView once a new image is picked.
     */
    ImageView croppedImageView,profil_icon, cover_photo,imageprofildelete,imagecoverdelete;
    LinearLayout profillayout,profilpicturelayout;
    EditText usernameedit;
    private final int PICK_IMAGE = 1;
    Context ctx;
    Typeface tf;
    DatabaseConnector dbConnector;
    /**
     * Stays null until the gallery returns a result, and rotate and crop refuse to run until then.
     */
    Uri imageUri;
    CircleImageView circlerimage;
    /**
     * anaacik and anakoyu are the theme colour averaged with white and with a dark grey; anarenk
     * itself is the pressed button colour.
     */
    int anaacik, anakoyu, anarenk, textcolor;
    /**
     * Null until a stored name is found in onCreate or a crop or delete assigns a path, so the
     * click handlers check for null before exists().
     */
    File file_cover =null, file_profil=null;

    /**
     * Builds a string of length characters, each picked at random from CHARS with the shared
     * Random; a length of 0 gives "".
     */
    public static String getToken(int length) {
        StringBuilder token = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            token.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return token.toString();
    }
        ProConnecter pdbconnecter;
        @Override
        public void onSaveInstanceState(Bundle bundle) {
            super.onSaveInstanceState(bundle);
            bundle.putInt(ASPECT_RATIO_X,mAspectRatioX);
            bundle.putInt(ASPECT_RATIO_Y,mAspectRatioY);
        }

        @Override
        protected void onRestoreInstanceState(Bundle bundle) {
            super.onRestoreInstanceState(bundle);
            mAspectRatioX = bundle.getInt(ASPECT_RATIO_X);
            mAspectRatioY = bundle.getInt(ASPECT_RATIO_Y);
        }

@Override
protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    // Every findViewById below depends on this layout being set first.
    setContentView(R.layout.profilpicture);

        ctx=this;
        pdbconnecter=new ProConnecter(this);
        dbConnector=new DatabaseConnector(this);
        dbConnector.open();
        // Mode 0 is MODE_PRIVATE; the same preference file is reopened by the save button and by
        // CropImage, so they all share these keys.
        settings = getSharedPreferences(getString(R.string.pref), 0);
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.BLACK);
        // The font setting is an asset path, and createFromAsset loads that file from the app
        // assets.
        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        tf=Typeface.createFromAsset(getAssets(), font);

        // With the default #3E50B4, i.e. (62,80,180), mixing with white gives (158,167,217) for
        // the panel background and mixing with #222222 gives (48,57,107) for the unpressed
        // buttons.
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));


        // setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
        // keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(mixColors(anarenk, Color.parseColor("#000000")));
            getWindow().setNavigationBarColor(anarenk);
        }

        profillayout=(LinearLayout)findViewById(R.id.profillayout);
        profilpicturelayout=(LinearLayout)findViewById(R.id.profilpicturelayout);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setVisibility(View.GONE);
        // Registering both listeners here routes the async image load and the async crop back to
        // this activity.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnGetCroppedImageCompleteListener(this);


        // Each button gets its own StateListDrawable because a drawable keeps state tied to the
        // view it is drawn on, and one instance cannot serve several views; each shows anarenk
        // while pressed and anakoyu otherwise.
        StateListDrawable states1 = new StateListDrawable();
        states1.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(anarenk));
        states1.addState(new int[] {}, new ColorDrawable(anakoyu));


        StateListDrawable states2 = new StateListDrawable();
        states2.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(anarenk));
        states2.addState(new int[] {}, new ColorDrawable(anakoyu));


        StateListDrawable states3 = new StateListDrawable();
        states3.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(anarenk));
        states3.addState(new int[] {}, new ColorDrawable(anakoyu));

        StateListDrawable states4 = new StateListDrawable();
        states4.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(anarenk));
        states4.addState(new int[] {}, new ColorDrawable(anakoyu));


        load = (Button)findViewById(R.id.Button_load);
        rotateButton = ((Button) findViewById(R.id.Button_rotate));
        crop = (Button)findViewById(R.id.Button_crop);
        croppedImageView = (ImageView) findViewById(R.id.croppedImageView);
        usernameedit=(EditText)findViewById(R.id.editText2);
        savebtn=(Button)findViewById(R.id.button8);
        circlerimage=(CircleImageView)findViewById(R.id.circlerimage);
        profil_icon=(ImageView)findViewById(R.id.profil_icon);
        cover_photo=(ImageView)findViewById(R.id.cover_photo);
        imageprofildelete=(ImageView)findViewById(R.id.imageprofildelete);
        imagecoverdelete=(ImageView)findViewById(R.id.imagecoverdelete);


        load.setBackgroundDrawable(states1);
        rotateButton.setBackgroundDrawable(states2);
        crop.setBackgroundDrawable(states3);
        profillayout.setBackgroundColor(anaacik);
        profilpicturelayout.setBackgroundColor(anaacik);
        savebtn.setTypeface(tf);
        savebtn.setBackgroundDrawable(states4);
        circlerimage.setBorderWidth( (int)getResources().getDimension(R.dimen.ikidip) );
        circlerimage.setBorderColor(Color.WHITE);


        // The three values are read once here; "null" and "NOT EXIST" are treated the same as an
        // empty value, meaning nothing is stored.
        final String photostr = settings.getString("profil", "");
        final String usernamestr = settings.getString("username", "");
        final String coverstr= settings.getString("cover", "");




        // A stored name is looked up under DailyNotes/Profile on external storage. The circular
        // photo and its delete icon are shown only if the file exists and decodes without an
        // IOException; otherwise the placeholder icon is shown.
        if(!photostr.isEmpty()&&!photostr.equals("null")&&!photostr.equals("NOT EXIST")) {
            file_profil= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DailyNotes/Profile/"+photostr);
            if(file_profil.exists()) {
                try {
                    Bitmap btmp = decodeFile(file_profil);
                    croppedImageView.setImageBitmap(btmp);
                    circlerimage.setImageBitmap(btmp);
                    profil_icon.setVisibility(View.GONE);
                    circlerimage.setVisibility(View.VISIBLE);
                    imageprofildelete.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    profil_icon.setVisibility(View.VISIBLE);
                    circlerimage.setVisibility(View.GONE);
                    imageprofildelete.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
            else {
                profil_icon.setVisibility(View.VISIBLE);
                circlerimage.setVisibility(View.GONE);
                imageprofildelete.setVisibility(View.GONE);
            }
        }
        else {
            profil_icon.setVisibility(View.VISIBLE);
            circlerimage.setVisibility(View.GONE);
            imageprofildelete.setVisibility(View.GONE);
        }

        // Same check for the cover. Its bitmap also goes into croppedImageView and replaces any
        // profile photo set just above, but each tap on a picture view sets croppedImageView again
        // before the editing panel is shown.
        if(!coverstr.isEmpty()&&!coverstr.equals("null")&&!coverstr.equals("NOT EXIST")) {
            file_cover= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DailyNotes/Profile/"+coverstr);
            if(file_cover.exists()) {
                try {
                    Bitmap btmp = decodeFile(file_cover);
                    croppedImageView.setImageBitmap(btmp);
                    cover_photo.setImageBitmap(btmp);
                    imagecoverdelete.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    imagecoverdelete.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
            else {
                imagecoverdelete.setVisibility(View.GONE);
            }
        }
        else {
            imagecoverdelete.setVisibility(View.GONE);
        }
        // The saved username is shown as the hint, so the field starts empty and the save button
        // requires new text.
        if(!usernamestr.isEmpty()&&!usernamestr.equals("null")&&!usernamestr.equals("NOT EXIST")) {
            usernameedit.setHint(usernamestr);
        }




        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // imageUri is set only by onActivityResult, so rotating needs a picked image.
                if (imageUri == null) {
                    Toast.makeText(ProfilPicture.this,
                            getResources().getString(R.string.secili),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Rotate the image in the crop image view
                    cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
                }
            }
        });

        // Set up the crop button click handler
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageUri == null) {
                    Toast.makeText(ProfilPicture.this,
                            getResources().getString(R.string.secili),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Crop the image asynchronously; the result arrives in onGetCroppedImageComplete
                    cropImageView.getCroppedImageAsync();
                }
            }
        });

        // Set up the load button click handler
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWrite();
            }
        });

        usernameedit.setTypeface(tf);
        usernameedit.setTextColor(textcolor);
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows the bosolmaz toast and keeps the activity open. commit
                // writes synchronously, so the value is stored before finish closes the screen.
                if (!usernameedit.getText().toString().isEmpty()) {
                    SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("username", usernameedit.getText().toString());
                    editor.commit();
                    Toast.makeText(ProfilPicture.this, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                    usernameedit.setHint(usernameedit.getText().toString());
                    usernameedit.setText("");
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    Toast.makeText(ProfilPicture.this, getResources().getString(R.string.bosolmaz), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Both views get the listener, since a crop or delete later swaps which one is visible.
        {
            profil_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Profile edits use an oval crop fixed to 20:20, i.e. square. The editing
                    // panel first shows the saved photo, or user_icon if there is none or it fails
                    // to decode.
                    bolum = "profil";
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setCropShape(CropImageView.CropShape.OVAL);
                    cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);

                    if (file_profil != null && file_profil.exists()) {
                        try {
                            croppedImageView.setImageBitmap(decodeFile(file_profil));
                        } catch (IOException e) {
                            croppedImageView.setImageResource(R.drawable.user_icon);
                            e.printStackTrace();
                        }
                    } else {
                        croppedImageView.setImageResource(R.drawable.user_icon);
                    }
                    // The main panel slides out to the left while the editing panel slides in from
                    // the right; onBackPressed reverses this.
                    Animation animation = AnimationUtils.loadAnimation(ProfilPicture.this, R.anim.slide_out_left);
                    profillayout.startAnimation(animation);
                    profillayout.setVisibility(View.GONE);
                    Animation animation2 = AnimationUtils.loadAnimation(ProfilPicture.this, R.anim.slide_in_right);
                    profilpicturelayout.startAnimation(animation2);
                    profilpicturelayout.setVisibility(View.VISIBLE);
                }
            });
        }
        {
            circlerimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same setup as the profile icon handler, so the crop behaves the same
                    // whichever of the two views is visible.
                    bolum = "profil";
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setCropShape(CropImageView.CropShape.OVAL);
                    cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);

                    if (file_profil != null && file_profil.exists()) {
                        try {
                            croppedImageView.setImageBitmap(decodeFile(file_profil));
                        } catch (IOException e) {
                            croppedImageView.setImageResource(R.drawable.user_icon);
                            e.printStackTrace();
                        }
                    } else {
                        croppedImageView.setImageResource(R.drawable.user_icon);
                    }
                    Animation animation = AnimationUtils.loadAnimation(ProfilPicture.this, R.anim.slide_out_left);
                    profillayout.startAnimation(animation);
                    profillayout.setVisibility(View.GONE);
                    Animation animation2 = AnimationUtils.loadAnimation(ProfilPicture.this, R.anim.slide_in_right);
                    profilpicturelayout.startAnimation(animation2);
                    profilpicturelayout.setVisibility(View.VISIBLE);
                }
            });
        }

        cover_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cover edits use a rectangle fixed to 16:9, which matches the 960x540 size that
                // CropImage scales covers to; sonarkaplan is the fallback image.
                bolum = "cover";
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
                cropImageView.setAspectRatio(16 ,9);
                if(file_cover!=null&&file_cover.exists()) {
                    try {
                        croppedImageView.setImageBitmap(decodeFile(file_cover));
                    } catch (IOException e) {
                        croppedImageView.setImageResource(R.drawable.sonarkaplan);
                        e.printStackTrace();
                    }
                }
                else {
                    croppedImageView.setImageResource(R.drawable.sonarkaplan);
                }
                Animation animation = AnimationUtils.loadAnimation(ProfilPicture.this, R.anim.slide_out_left);
                profillayout.startAnimation(animation);
                profillayout.setVisibility(View.GONE);
                Animation animation2 = AnimationUtils.loadAnimation(ProfilPicture.this, R.anim.slide_in_right);
                profilpicturelayout.startAnimation(animation2);
                profilpicturelayout.setVisibility(View.VISIBLE);
            }
        });


        imageprofildelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alert = new AlertDialog.Builder(ProfilPicture.this);
                alert.setTitle(getString(R.string.sil));
                alert.setMessage(getString(R.string.medyayisil));
                alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // The file always has the name the crop writes, also when it was set on
                        // this visit. The preference key itself is left as is.
                        file_profil= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DailyNotes/Profile/user_photo");
                        if(file_profil.exists())
                        {
                            file_profil.delete();
                        }
                        circlerimage.setVisibility(View.GONE);
                        profil_icon.setVisibility(View.VISIBLE);
                        imageprofildelete.setVisibility(View.GONE);

                    }
                });
                alert.setNegativeButton(getString(R.string.hayir), null).show();
            }
        });

        imagecoverdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(ProfilPicture.this);
                alert.setTitle(getString(R.string.sil));
                alert.setMessage(getString(R.string.medyayisil));
                alert.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // The cover is deleted by its fixed name user_cover, and cover_photo is
                        // reset to the sonarkaplan drawable.
                        file_cover= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DailyNotes/Profile/user_cover");
                        if(file_cover.exists())
                        {
                            file_cover.delete();
                        }
                        cover_photo.setImageResource(R.drawable.sonarkaplan);
                        imagecoverdelete.setVisibility(View.GONE);
                    }
                });
                alert.setNegativeButton(getString(R.string.hayir), null).show();
            }
        });



        //ADSENSE
        adlayout = findViewById(R.id.adlayout);
        // Ads are hidden when the ProConnecter value for "ADMIN" is "1"; otherwise the ad layout
        // takes the light theme shade and an ad is requested with the emulator and a named device
        // marked as test devices.
        AdView mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID")
                .build();
       if(pdbconnecter.getPro("ADMIN").equals("1")) {
           mAdView.setVisibility(View.GONE);
       }
        else
       {
           if(adlayout!=null) {
               adlayout.setBackgroundColor(anaacik);
           }
           mAdView.setVisibility(View.VISIBLE);
           mAdView.loadAd(adRequest2);
       }
        //ADSENSE

        }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        // Any result except a cancel is handled. Either way the editing panel switches from the
        // saved-image preview to the crop view, even when requestCode is not PICK_IMAGE.
        if (resultCode != RESULT_CANCELED) {

            if (requestCode == PICK_IMAGE) {

                // The picked content URI is kept so that rotate and crop are allowed, then loaded
                // asynchronously into the crop view.
                imageUri = data.getData();

                setImageUri(imageUri);
            }
            else {
                super.onActivityResult(requestCode, resultCode, data);
            }

                   croppedImageView.setVisibility(View.GONE);
                   ((CropImageView)findViewById(R.id.cropImageView)).setVisibility(View.VISIBLE);

    }
    }


        public void showWrite(){

            // If write permission is missing, only the request is made and no picker opens.
            // onRequestPermissionsResult does nothing, so after granting the user taps load again.
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions((Activity)ctx, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_STROGE);
            }
            else {



                Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                  i.setType("image/*");

                startActivityForResult(Intent.createChooser(i, ""), PICK_IMAGE);


            }


        }


        /**
         * Writes the cropped bitmap in the background and then updates the views on the UI thread.
         * bolum is passed in as a final parameter so the task uses the section chosen when the
         * crop finished.
         */
        public   void CropImage(final String bolum,Bitmap bitmap)
        {


            class CropLoad extends AsyncTask<Bitmap, Bitmap,Bitmap > {


                @Override
                protected void onPreExecute() {

                    super.onPreExecute();


                }


                @Override
                protected Bitmap doInBackground(Bitmap... url) {
                    Bitmap btmp = null;



                    try {
                        // The DailyNotes/Profile folder is created if needed. A profile crop is
                        // scaled to 320x320 and stored as user_photo, and any other section is
                        // scaled to 960x540 and stored as user_cover.
                        File filepath = Environment.getExternalStorageDirectory();

                        File dir = new File(filepath.getAbsolutePath()
                                + "/DailyNotes/Profile/");
                        dir.mkdirs();
                        OutputStream output;
                        if(bolum.equals("profil")) {
                             File file = new File(dir, "user_photo");
                             output = new FileOutputStream(file);
                             btmp =getResizedBitmap(url[0], 320, 320);
                        }
                            else {
                             File file = new File(dir, "user_cover");
                                 output = new FileOutputStream(file);
                              btmp =getResizedBitmap(url[0], 540, 960);
                        }
                        //compress


                         btmp.compress(Bitmap.CompressFormat.JPEG, 90, output);
                        // write the compressed bitmap at the destination specified by filename.


                            output.flush();
                            output.close();
                        }
                    catch (Exception e) {
                            // Any failure is logged and null is returned.
                            e.printStackTrace();
                            btmp = null;
                        }
                    return btmp;
                }

                @Override
                protected void onPostExecute(final Bitmap feed) {
                    // A null result means the write failed, so preferences and views stay
                    // unchanged and only an error toast is shown.
                    if (feed == null) {
                        Toast.makeText(ProfilPicture.this, getResources().getString(R.string.resimkirpmaproblem), Toast.LENGTH_LONG).show();
                        return;
                    }


                    final   SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
                    final   SharedPreferences.Editor editor = settings.edit();
                    if(bolum.equals("profil")) {
                        // The preference now names the fixed file, so the next onCreate loads this
                        // image, and file_profil is reassigned so the next profile tap previews
                        // it.
                        editor.putString("profil","user_photo");
                        file_profil = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DailyNotes/Profile/user_photo");
                        editor.commit();
                        profil_icon.setVisibility(View.GONE);
                        circlerimage.setVisibility(View.VISIBLE);
                        circlerimage.setImageBitmap(feed);
                        imageprofildelete.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        editor.putString("cover","user_cover");
                        file_cover = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DailyNotes/Profile/user_cover");
                        editor.commit();
                        imagecoverdelete.setVisibility(View.VISIBLE);
                        cover_photo.setImageBitmap(feed);
                    }
                    cropImageView.setVisibility(View.GONE);
                    croppedImageView.setVisibility(View.VISIBLE);
                    Toast.makeText(ProfilPicture.this, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                    // The editing panel is visible at this point, so onBackPressed slides back to
                    // the main panel rather than finishing the activity.
                    onBackPressed();

                }
            }

            new CropLoad().execute(bitmap);
        }

        /**
         * Scales by a matrix, not by a target size: the output width comes from bitmapHeight and
         * the output height from bitmapWidth. For example, a 1600x900 crop called with (540, 960)
         * scales by 960/1600 = 0.6 and 540/900 = 0.6, giving 960x540. With the profile call (320,
         * 320), any crop ends up 320x320 and may be stretched if it is not square.
         */
        public Bitmap getResizedBitmap(Bitmap image, int bitmapWidth,
                                              int bitmapHeight) {
            int width = image.getWidth();
            int height = image.getHeight();
            float scaleWidth = ((float) bitmapHeight) / width;
            float scaleHeight = ((float) bitmapWidth) / height;

            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();

            matrix.postScale(scaleWidth, scaleHeight);

            // "RECREATE" THE NEW BITMAP
            return Bitmap.createBitmap(
                    image, 0, 0, width, height, matrix, false);
        }


    @Override
    public void onBackPressed() {
        // On the main panel, back closes the activity with the slide-right transition. On the
        // editing panel, back only slides the main panel back in and keeps the activity open.
        if(profillayout.getVisibility()==View.VISIBLE)
        {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            super.onBackPressed();
        }
        else
        {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
            profillayout.startAnimation(animation);
            profillayout.setVisibility(View.VISIBLE);
            Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
            profilpicturelayout.startAnimation(animation2);
            profilpicturelayout.setVisibility(View.GONE);

        }
    }
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        }




    /**
     * The load finishes asynchronously and reports through onSetImageUriComplete.
     */
    public void setImageUri(Uri imageUri) {
        cropImageView.setImageUriAsync(imageUri);
    }

    @Override
    public void onGetCroppedImageComplete(
            CropImageView view, Bitmap bitmap, Exception error) {
        handleCropResult(bitmap, error);
    }

    private void handleCropResult(Bitmap bitmap, Exception error) {
        // A crop is saved only if the error is null and the bitmap is non-null; anything else
        // shows the resimkirpmaproblem toast.
        if (error == null && bitmap != null) {
            CropImage(bolum, bitmap);
        } else {
            Toast.makeText(this, getResources().getString(R.string.resimkirpmaproblem), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Decodes in two passes. The first reads only the image size, and the second decodes with a
     * power-of-two inSampleSize chosen so large images fit into memory. A missing file on the
     * first open throws, while a missing file on the second open returns null.
     */
    public static  Bitmap decodeFile(File f) throws IOException {

        Bitmap b = null;

        int IMAGE_MAX_SIZE = 1000;

        //Decode image size

        BitmapFactory.Options o = new BitmapFactory.Options();

        // With inJustDecodeBounds, decodeStream fills outWidth and outHeight without allocating
        // pixels.
        o.inJustDecodeBounds = true;



        FileInputStream fis = new FileInputStream(f);

        BitmapFactory.decodeStream(fis, null, o);

        fis.close();



        int scale = 1;

        // scale is 2 raised to ceil(log(1000/max)/log(0.4)). For a longest side of 2500 the ratio
        // is 0.4, which gives exponent 1 and scale 2. For 1500 the exponent is ceil(0.44) = 1,
        // again scale 2. For 5000 it is ceil(1.76) = 2, giving scale 4. Images up to 1000 on both
        // sides keep scale 1.
        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {

            scale = (int)Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE /

                    (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.4)));

        }



        //Decode with inSampleSize

        BitmapFactory.Options o2 = new BitmapFactory.Options();

        o2.inSampleSize = scale;



        try {

            FileInputStream fis1 = new FileInputStream(f);

            b = BitmapFactory.decodeStream(fis1, null, o2);

            fis1.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        }

        return b;
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Reports only whether the picked image loaded into the crop view; the URI was already
        // stored in onActivityResult.
        if (error == null) {
            Toast.makeText(this, getResources().getString(R.string.resimeklemebasarili), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.resimeklemehatali), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Averages each RGB channel with integer division, which truncates; alpha is ignored and the
     * result is opaque. Averaging (62,80,180) with black gives (31,40,90), the status bar colour.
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

    }
