/*
 * Runs one note editor screen that creates a new note or edits an existing or archived one, as the
 * intent extras read in onCreate decide. onCreate reads the theme colours, font and size from
 * preferences, applies any per-note colours and fills in the title and body. onResume then loads
 * the note's photo list into a horizontal grid or shows a freshly cropped image. The tool bar
 * buttons start the speech, barcode, reminder and place screens, and onActivityResult merges their
 * results into the text or into the calendar, alarmstring and moduleLocation fields. Saving, from
 * the save button or back, runs saveNote on a background task, which inserts or updates the row
 * before the screen finishes; the inner adapter shows the photos and rewrites the stored photo
 * string when one is deleted.
 */
package com.quadavex.dailynotes;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheetColor;
import com.quadavex.dailynotes.als.DecodeBitmap;
import com.quadavex.dailynotes.kutup.BrCActivity;
import com.quadavex.dailynotes.kutup.GetLoc;
import com.quadavex.dailynotes.kutup.LocationCallback;
import com.quadavex.dailynotes.kutup.LongCallback;
import com.quadavex.dailynotes.kutup.ModuleLocation;
import com.quadavex.dailynotes.kutup.PlaceAct;
import com.quadavex.dailynotes.kutup.SearchCallback;
import com.quadavex.dailynotes.reminder.AlAct;
import com.quadavex.dailynotes.reminder.RemiMan;
import com.quadavex.dailynotes.util.ProConnecter;
import com.quadavex.dailynotes.widget.AppWidget;
import com.quadavex.dailynotes.widget.MPSA;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.places.Place;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AEP extends ActionBarActivity implements OnClickListener,ActionSheetColor.ActionSheetListener{
	/**
	 * Pattern for the note date that saveNote writes and for the reminder times compared in
	 * onActivityResult; it has second precision, so both times there are cut to whole seconds
	 * before they are compared.
	 */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	String font,noteback;
	RecyclerView gridview;
	int anarenk,mScreenWidth,anakoyu,anaacik,textcolor;
	FloatingActionButton fabtoolbar_fab,fabtoolbar_color;
	LinearLayout fabtoolbar_toolbar,loc_layout;
	View one,two,three,five,four,one_location,one_alarm;
	MyTextView address_text;
	TextView locktext;
	ImageView img,lockimage;
    ImageView image_barcode;
	Calendar calendar;
	FrameLayout viewnoteframe;
	DatabaseConnector dbConnector;
	ProgressDialog mProgressDialog2;
	private long rowID;
	int bolum,appWidgetId,sizetext;
    private EditText note_edit ,baslik ;
	Bitmap bitmap;
	SharedPreferences mSharedPreferences;
	FrameLayout pagerlayout;
    private static final Random random = new Random();
    private static final String CHARS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNOPQRSTUVWXYZ234567890";
    /**
     * Builds a random string of the given length, drawing each character uniformly from CHARS with
     * the shared Random; saveNote uses a 10-character one as the file name of a new photo. CHARS
     * holds 59 characters: the lowercase letters without l, the uppercase letters without I, and
     * the digits without 1. A length of 0 returns an empty string.
     */
    public static String getToken(int length){
        StringBuilder token = new StringBuilder(length);
        for (int i=0;i<length;i++)
            token.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return token.toString();
    }
	/**
	 * Lock code of the note. A single space, or null, means the note is not locked, which is how
	 * onCreate and the lock button pick the icon and whether KilitAcKapa locks or unlocks. It is
	 * saved with the note as it stands.
	 */
	private String sifre=" ";
	/**
	 * Keys used to read the note from the intent extras; onCreate replaces them with the archive
	 * keys when bolum is 2, so every later read uses the archive names. NOTE is also passed to the
	 * location calls as the section.
	 */
	String PHOTO="photo";
	String TITLE="title";
	String NOTE="note";
	String KILIT="kilit";
	String DUZEN="duzen";
	String RENK="renk";
	String ROW_ID="row_id";
	String TARIH="tarih";
	String notbackwall;
	View adlayout;
	Bundle extras;
	SimpleRecyclerAdapter adapter;
	AdView adView;
	String uri;
    /**
     * Request codes that onRequestPermissionsResult and onActivityResult use to tell apart the
     * storage permission, barcode reader, speech input, reminder and place picker results.
     */
    private static final int REQUEST_STROGE = 0;
    private static final int BARCODE_READER_REQUEST_CODE = 1;
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private static final int REMINDER_REQUEST_CODE = 3;
    private static final int PLACE_PICKER_REQUEST = 5;
    ScrollView notescroll;
    /**
     * Colours picked for this note through the colour sheet or passed in the extras. 0 means none
     * was chosen; the theme colours anarenk and textcolor are then shown instead, and 0 is what
     * gets stored with the note.
     */
    int note_color=0,note_textcolor = 0;
    /**
     * Place attached to the note. For a note not yet saved, its note id is "-1", and the insert
     * callback in saveNote fills in the new row id before storing it.
     */
    ModuleLocation moduleLocation =null;
    /**
     * calendar_time is the raw time returned by the reminder screen. calendar and alarmstring are
     * set together only when that time lies in the future, and saveNote schedules the reminder
     * from calendar once the insert returns a row id.
     */
    long calendar_time =0;
    String alarmstring = "";
	/**
	 * Wires up the views and reads the settings, then lets the extras decide the mode. With no
	 * extras, a new note is started in bolum 1 with the add button hidden. bolum 1 edits a note
	 * and looks up its stored place; bolum 2 edits an archived note under the archive keys.
	 * Per-note colours from the extras override the theme colours before the window bars and views
	 * are coloured.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_n_ph);
        dbConnector=new DatabaseConnector(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen width in pixels, used to size the photo area: its height is width / 14 * 9, so a
		// 1080 px wide screen gives a 694 px high area.
		mScreenWidth = metrics.widthPixels;
		viewnoteframe=(FrameLayout) findViewById(R.id.viewnoteframe);
        one=findViewById(R.id.one_save);
		two=findViewById(R.id.one_mic);
		three=findViewById(R.id.one_lock);
		five=findViewById(R.id.one_cancel);
		four=findViewById(R.id.one_add);
        locktext=(TextView) findViewById(R.id.locktext);
        one_location=findViewById(R.id.one_location);
        one_alarm=findViewById(R.id.one_alarm);
        loc_layout=(LinearLayout) findViewById(R.id.loc_layout);
        address_text=(MyTextView)findViewById(R.id.addrestext);
		lockimage=(ImageView)findViewById(R.id.lockimage);
        image_barcode=(ImageView)findViewById(R.id.imageView14);
        image_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AEP.this,BrCActivity.class);
                startActivityForResult(intent,BARCODE_READER_REQUEST_CODE);
            }
        });
		note_edit = (EditText) findViewById(R.id.noteEdit);
        notescroll = (ScrollView)findViewById(R.id.notescroll);
		baslik = (EditText) findViewById(R.id.editText1);
		img=(ImageView) findViewById(R.id.imageView2);
		// Starts as two rows scrolling sideways; onResume and the photo delete task switch to one
		// row when only one or two photos are shown.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2,GridLayoutManager.HORIZONTAL,false);
		gridview=(RecyclerView) findViewById(R.id.grid);
		gridview.setLayoutManager(gridLayoutManager);
		pagerlayout=(FrameLayout) findViewById(R.id.pagerlayout);
		// Theme values come from the named preferences file opened with mode 0, which is private,
		// while the background choice comes from the default preferences. noteback falls back to
		// "Color" and notbackwall to an empty name.
		final SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
		anarenk=settings.getInt("anarenk", Color.parseColor("#3E50B4"));
		textcolor=settings.getInt("textcolor",Color.BLACK);
		notbackwall=settings.getString("notbackwall","");
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		noteback=mSharedPreferences.getString("notbaclist", "Color");
		
		// Two tones made by averaging the theme colour with a fixed grey and with white. anakoyu
		// colours the status bar; anaacik, made lighter by the white, colours the note background
		// and the ad area.
		anakoyu=mixColors(anarenk, Color.parseColor("#222222"));
		anaacik=mixColors(anarenk,Color.parseColor("#FFFFFF"));
		font=settings.getString("font", "roboto/Roboto-Regular.ttf");
		sizetext=settings.getInt("size", 19);
		// Loads the font from the app assets by its stored path; the same typeface is applied to
		// both the body and the title further down.
		Typeface tf=Typeface.createFromAsset(getAssets(),font);

		// Window bar colours exist only from API 21 on, so older devices keep their defaults; this
		// is repeated below once the per-note colours are known.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			Window window = getWindow();
			window.setStatusBarColor(anakoyu);
			window.setNavigationBarColor(anarenk);
		}
		extras = getIntent().getExtras();
		if (extras != null){

			bolum=extras.getInt("bolum");
            note_color = extras.getInt("note_color");
            note_textcolor = extras.getInt("note_textcolor");
            Log.d("COLOR",String.valueOf(note_color));
            // A non-zero colour from the extras replaces the theme colour. The two mixed tones are
            // recomputed from it so the bars and background follow the note colour.
            if(note_textcolor != 0){
                textcolor=note_textcolor;
            }
            if(note_color != 0){
                anarenk = note_color;
                anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
                anaacik=mixColors(anarenk,Color.WHITE);
            }

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                Window window = getWindow();
                window.setStatusBarColor(anakoyu);
                window.setNavigationBarColor(anarenk);
            }

			if(bolum==1){
				rowID=extras.getLong(ROW_ID);
				sifre=extras.getString(KILIT);
				uri=extras.getString(PHOTO);
                appWidgetId=extras.getInt("appWidgetId");
                // Looks up any place stored for this row under the NOTE section. Only when one
                // comes back is the address row shown and made clickable; a click opens the place
                // in the maps app at its coordinates, with the address as the label.
                GetLoc.getLoc(AEP.this, String.valueOf(rowID), NOTE, new LocationCallback() {
                    @Override
                    public void handleResponse(final ModuleLocation moduleLocation1) {
                        moduleLocation=moduleLocation1;
                        if(moduleLocation!=null){
                            loc_layout.setVisibility(View.VISIBLE);
                            address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());
                            loc_layout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String geoUri = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude() + ","
                                            + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                    Intent intents = new Intent(android.content.Intent.ACTION_VIEW,
                                            Uri.parse(geoUri));
                                    intents.setPackage("com.google.android.apps.maps");
                                    startActivity(intents);
                                }
                            });
                        }
                    }
                });
                // The location button is made visible here and for a new note; the alarm button is
                // made visible only for a new note.
                one_location.setVisibility(View.VISIBLE);
            }
			else if(bolum==2){
				 // Switches every extras key to its archive name before reading, so the rowID,
				 // lock code, photo string, body and title below come from the archive fields.
				 ROW_ID="_id";
				TITLE="archive_title";
				NOTE="archive_note";
				KILIT="archive_kilit";
				DUZEN="archive_duzen"; 
				RENK="archive_renk"; 
				TARIH="archive_tarih"; 
				PHOTO="archive_photo";
				rowID=extras.getLong(ROW_ID);
				sifre=extras.getString(KILIT);
				uri=extras.getString(PHOTO);	
			}
			// Reads the body and title with whichever key set the mode above chose.
			note_edit.setText(extras.getString(NOTE));
			baslik.setText(extras.getString(TITLE));

			// Sets the cover image to the full screen width at a 14:9 aspect; for example, a 720
			// px width gives a height of 462 px.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth/ 14.0f * 9.0f));
	    	img.setLayoutParams(layoutParams);

				// The icon and label show the action the lock button will take: an open lock with
				// the unlock text for a locked note, a closed lock with the lock text otherwise.
				if(sifre!=null&& ! sifre.equals(" ") ){
					lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                    locktext.setText(getResources().getString(R.string.kilidiac));
				}
				else{
					lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                    locktext.setText(getResources().getString(R.string.kilitle));
                }
			four.setVisibility(View.VISIBLE);
		}
		else{
			// Without extras the screen holds a new note; bolum 1 is what onResume then passes to
			// getPhoto for it.
			bolum=1;
			four.setVisibility(View.GONE);
			lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
            one_location.setVisibility(View.VISIBLE);
            one_alarm.setVisibility(View.VISIBLE);
		}
        // Posted so that the scroll to the top runs after the text set above has been laid out.
        notescroll.post(new Runnable() {
            @Override
            public void run() {
                notescroll.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // One progress dialog, shown by SaveAsyncTask while the note is saved and dismissed when
        // saving ends.
        mProgressDialog2 = new ProgressDialog(this);
        mProgressDialog2.setCancelable(true);
        mProgressDialog2.setMessage(getString(R.string.yukleniyor));
        mProgressDialog2.setIndeterminate(false);
		note_edit.setTypeface(tf);
		note_edit.setTextColor(textcolor);
		note_edit.setTextSize(sizetext);
		baslik.setTypeface(tf);
		baslik.setTextColor(textcolor);
		baslik.setTextSize(sizetext+2);
        fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
        fabtoolbar_fab = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
        fabtoolbar_color = (FloatingActionButton) findViewById(R.id.fabtoolbar_color);
		// Touching the note text closes the tool bar. Returning false lets the EditText still
		// handle the touch, so the cursor moves as usual.
		note_edit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE) {
					BottomToTop("bottom");
				}
				return false;
			}
		});
        // The round button toggles the tool bar, showing it when hidden and hiding it when shown;
        // BottomToTop swaps the button's icon.
        fabtoolbar_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabtoolbar_toolbar.getVisibility() == View.GONE) {
                    BottomToTop("top");
                } else {
                    BottomToTop("bottom");

                }
            }
        });
        fabtoolbar_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Opens the colour sheet starting from the note's own colours, or from the theme
               // colours when none was chosen; picks come back through onListItemClick.
               ActionSheetColor.createBuilder(AEP.this, getSupportFragmentManager())
                       .setCancelButtonTitle(getResources().getString(R.string.kapat))
                       .setCancelableOnTouchOutside(true).setListener(AEP.this)
                       .show("Color", (note_color != 0 ?note_color :anarenk),(note_textcolor != 0 ?note_textcolor :textcolor),true, getResources().getString(R.string.background_color),getResources().getString(R.string.text_color));

            }
        });


		// A wallpaper background is used only when the "Wallpaper" choice is set, a file name is
		// stored and that file exists in the wallpaper folder on external storage. Every other
		// case falls back to the lighter tone anaacik. A decode failure is logged and leaves the
		// background unchanged.
		if ( noteback!= null && noteback.equals("Wallpaper")) {

			if(notbackwall != null && !notbackwall.isEmpty()) {

				File fdelete2 = new File(Environment.getExternalStorageDirectory() +"/DailyNotes/Wallpaper/"+ notbackwall);
				if (fdelete2.exists()) {

                    try {
                        BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
                        viewnoteframe.setBackgroundDrawable(background);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

				} else {
					viewnoteframe.setBackgroundColor(anaacik);
				}



			}else {
				viewnoteframe.setBackgroundColor(anaacik);
			}
		} else {
			viewnoteframe.setBackgroundColor(anaacik);
		}
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
        one_location.setOnClickListener(this);
        one_alarm.setOnClickListener(this);
        // The tool bar and both round buttons take the note colour when one was passed in, else
        // the theme colour.
        fabtoolbar_toolbar.setBackgroundColor(anarenk);
        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        adlayout=findViewById(R.id.adlayout);
		adView = (AdView) findViewById(R.id.adView);
		// The emulator and the listed device get test ads. A stored pro value of "1" hides the ad
		// view; any other value shows it over an anaacik background and loads an ad.
		AdRequest adRequest2 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
		final ProConnecter prc = new ProConnecter(this);
		final String	activate_key=prc.getPro("ADMIN");
	 	if (activate_key.equals("1")) {
			adView.setVisibility(View.GONE);
		}
		else{
            adlayout.setBackgroundColor(anaacik);
			adView.setVisibility(View.VISIBLE);
	        adView.loadAd(adRequest2);  
		}      
	}
	/**
	 * Draws the source onto a new ARGB_8888 bitmap of the requested size through a scale matrix,
	 * with bitmap filtering for smoother scaling. For example, 1200 x 900 to 800 x 600 gives a
	 * ratio of about 0.667 on both axes; unequal ratios stretch the image. The source bitmap is
	 * left as it was.
	 */
	public Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
	    Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
	    float ratioX = newWidth / (float) bitmap.getWidth();
	    float ratioY = newHeight / (float) bitmap.getHeight();
	    Matrix scaleMatrix = new Matrix();
	    scaleMatrix.setScale(ratioX, ratioY, 0, 0);
	    Canvas canvas = new Canvas(scaledBitmap);
	    canvas.setMatrix(scaleMatrix);
	    canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
	    return scaledBitmap;
	}
	/**
	 * Runs only once storage permission is granted. When the note came with extras, or no cropped
	 * image is waiting, the photo string is read from the database and split on "-" into the grid,
	 * reusing the adapter if it exists. Otherwise the fresh cropped image of a new note is shown
	 * at two thirds of its size in the single image view; for example, a 900 x 600 image is shown
	 * from a 600 x 400 copy.
	 */
	@Override
	    protected void onResume() {
	    if(showWrite()) {
            if(extras!=null||KapPic.croppedImage==null) {
                dbConnector.open();
                uri = dbConnector.getPhoto(rowID, bolum);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth / 14.0f * 9.0f));
                gridview.setLayoutParams(layoutParams);
                img.setVisibility(View.GONE);
                // Splitting an empty string gives one empty entry, so the list has size 1 even
                // with no photo; the isEmpty check below then hides the grid and its frame.
                String separated[] = uri.split("-");
                final List<String> photos = new ArrayList<String>(Arrays.asList(separated));
                if (adapter == null) {
                    adapter = new SimpleRecyclerAdapter(AEP.this, rowID, photos);
                    gridview.setAdapter(adapter);
                } else {
                    adapter.Updated(photos);
                }
                // One or two photos use a single horizontal row; three or more use two rows.
                if (photos.size() == 1 || photos.size() == 2) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
                    gridview.setLayoutManager(gridLayoutManager);
                } else {
                    ((GridLayoutManager) gridview.getLayoutManager()).setSpanCount(2);
                }
                if (uri.isEmpty()) {
                    gridview.setVisibility(View.GONE);
                    pagerlayout.setVisibility(View.GONE);
                }else {
                    gridview.setVisibility(View.VISIBLE);
                    pagerlayout.setVisibility(View.VISIBLE);
                }
            }else{
                Bitmap kap_bitmap=KapPic.croppedImage;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth / 14.0f * 9.0f));
                img.setLayoutParams(layoutParams);
                img.setVisibility(View.VISIBLE);
                gridview.setVisibility(View.GONE);
                img.setImageBitmap(getResizedBitmap(kap_bitmap, (int) (kap_bitmap.getWidth() / 1.5), (int) (kap_bitmap.getHeight()/1.5)));
            }
	    }
        super.onResume();
	  }


    /**
     * Returns true only when write permission to external storage is already granted. Otherwise it
     * asks for the permission and returns false, so the caller skips loading for now; the answer
     * arrives in onRequestPermissionsResult.
     */
    public boolean showWrite(){
        boolean selectImage = false;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STROGE);
        }else {
            selectImage=true;
        }
        return selectImage;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any answer other than a single granted result closes the screen with a message, since
        // the photos and wallpaper are read from external storage.
        if (requestCode == REQUEST_STROGE) {
            if(grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this, getResources().getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        }
    }
    /**
     * Runs on the background thread of SaveAsyncTask and returns whether the save got through.
     * With no extras, it writes the cropped image, if any, to the media folder and inserts a new
     * row with the lock code, current time, photo name, reminder text and colours. The insert
     * callback then sets the reminder and ties a pending place to the new row id. With extras, it
     * updates the existing row in the normal or archive section by bolum, keeping the photo string
     * uri, and redraws the widget whose id came in the extras.
     */
    private boolean saveNote(String baslik_text, String ed_text){
        //Get current date and time
        Date simdi=new Date();
        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        dbConnector.open();
            if (getIntent().getExtras() == null) {
                final File filepath = Environment.getExternalStorageDirectory();
                final File dir = new File(filepath.getAbsolutePath() + "/DailyNotes/Media/");
                dir.mkdirs();
                // Without a cropped image (gone with the process, for example) the note is saved
                // with no photo.
                String isim = KapPic.croppedImage != null ? getToken(10) : "";
                File file = new File(dir,isim);
                try {
                    //Write the image to the media folder
                    if (KapPic.croppedImage != null) {
                        OutputStream output = new FileOutputStream(file);
                        // Saves a drawing as PNG at quality 100 and a photo as JPEG at 90; the
                        // finally block closes the stream even when compress or flush throws.
                        try {
                            KapPic.croppedImage.compress(KapPic.isDraw() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, KapPic.isDraw() ? 100 : 90, output);
                            output.flush();
                        } finally {
                            output.close();
                        }
                    }
                    // The insert sits inside the same try as the image write, so a failed write
                    // means no row is inserted, and the caller shows the error.
                    dbConnector.InsertNote(baslik_text, ed_text, 0, sifre, simpleDateFormatArrivals.format(simdi), null, isim,"","",alarmstring,0,note_color,note_textcolor, new LongCallback() {
                        @Override
                        public void handleResponse(long response) {
                            // A response of -1 means no row was inserted, so neither the reminder
                            // nor the place is stored in that case.
                            if(response != -1&& calendar!=null){
                                RemiMan ReminderMan=new RemiMan(AEP.this);
                                ReminderMan.setReminder(response, calendar);
                            }
                            if(response != -1&& moduleLocation!=null && moduleLocation.getNoteId().equals(String.valueOf(-1))){
                                moduleLocation.setNoteId(String.valueOf(response));
                                GetLoc.AddLoc(AEP.this, moduleLocation, null);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                if (bolum == 1){
                    dbConnector.UpdateNote2(rowID,baslik_text, ed_text,0, sifre, simpleDateFormatArrivals.format(simdi), uri,"","",note_color,note_textcolor);
                    // A non-zero widget id means that widget is redrawn with the new text, and the
                    // id is returned as the activity result.
                    if(appWidgetId!=0){
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                        AppWidget appwidget=new AppWidget();
                        appwidget.updateAppWidget(this, appWidgetManager, appWidgetId);
                        Intent resultValue = new Intent();
                        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        setResult(RESULT_OK, resultValue);
                    }
                }
                else if (bolum == 2){
                    dbConnector.ArchiveUpdateNote(rowID,baslik_text, ed_text,0, sifre, simpleDateFormatArrivals.format(simdi), uri,"","",note_color,note_textcolor);
                }
            }
            return true;
    }

    /**
     * Asks the system speech recogniser for free-form text in the device language, passed as a
     * language tag from API 21 on and as the locale string before that. With no recogniser
     * installed, a message is shown instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,Build.VERSION.SDK_INT >= 21 ? Locale.getDefault().toLanguageTag() : Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this,getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }
	/**
	 * Dispatches each result by its request code; results with any other code are ignored.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
            // Barcode and speech results are appended after the trimmed current text with one
            // space, and the cursor is moved to the end. For example, "milk" plus "eggs" gives
            // "milk eggs", while an empty note gives " eggs" with a leading space.
            case BARCODE_READER_REQUEST_CODE:
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        String barcode=data.getStringExtra("Barcode");
                        String add=note_edit.getText().toString().trim()+" "+barcode;
                        note_edit.setText(add);
                        int position = add.length();
                        note_edit.setSelection(position);
                    }
                    else {
                        Toast.makeText(this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
			// Only the first entry of the results list is used.
			case REQ_CODE_SPEECH_INPUT:
    			if (resultCode == Activity.RESULT_OK && null != data) {
    				ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String add=note_edit.getText().toString().trim()+" "+result.get(0);
    				note_edit.setText(add);
    				int position = add.length();
    				note_edit.setSelection(position);
    			}
    			break;
            case REMINDER_REQUEST_CODE:
                if(resultCode == CommonStatusCodes.SUCCESS){
                    if(null != data) {
                        // A value of 0 means no time came back. The calendar is set only when the
                        // time is in the future, together with alarmstring.
                        calendar_time=data.getLongExtra("Calendar",0);
                        if(calendar_time!=0){
                            Calendar picked=Calendar.getInstance();
                            picked.setTimeInMillis(calendar_time);
                            // Both times are formatted and parsed back with the same pattern, so
                            // they are compared in whole seconds. A reminder that falls in the
                            // same second as now counts as past and is refused with a message.
                            SimpleDateFormat dateTimeFormat = new SimpleDateFormat(AEP.DATE_TIME_FORMAT);
                            String reminderDateTime = dateTimeFormat.format(picked.getTime());
                            String currentDateandTime = dateTimeFormat.format(new Date());
                            try {
                                Date simdi2= dateTimeFormat.parse(currentDateandTime);
                                Date alarms= dateTimeFormat.parse(reminderDateTime);
                                if(simdi2.getTime()<alarms.getTime()) {
                                    alarmstring=reminderDateTime;
                                    calendar=picked;
                                } else {
                                    Toast.makeText(getApplicationContext(),getString(R.string.dahaerken),Toast.LENGTH_LONG).show();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
               break;
            // Builds a location from the chosen place. For a note that already has a row id, it is
            // stored at once under that id; for a new note, the id is set to "-1" and saveNote
            // stores it after the insert. In both cases the address row is shown and opens the
            // place in the maps app.
            case PLACE_PICKER_REQUEST:
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data!= null) {
                        Place place = data.getParcelableExtra("place");
                        String placename = String.format("%s", place.getName());
                        String latitude = String.valueOf(place.getLatLng().latitude);
                        String longitude = String.valueOf(place.getLatLng().longitude);
                        String address = String.format("%s", place.getAddress());
                        moduleLocation = new ModuleLocation();
                        moduleLocation.setAddress(address);
                        moduleLocation.setLatitude(latitude);
                        moduleLocation.setLongtitude(longitude);
                        moduleLocation.setName(placename);
                        moduleLocation.setBolum(NOTE);
                        // A rowID of 0 or -1 means there is no saved row yet, so the location has
                        // to wait for saveNote.
                        if(extras!=null&& rowID !=0 && rowID !=-1) {
                            moduleLocation.setNoteId(String.valueOf(rowID));
                            GetLoc.AddLoc(AEP.this, moduleLocation, null);
                        }else {
                            moduleLocation.setNoteId(String.valueOf(-1));
                        }
                        loc_layout.setVisibility(View.VISIBLE);
                        address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());
                        loc_layout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String geoUri = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude() + ","
                                        + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                Intent intents = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse(geoUri));
                                intents.setPackage("com.google.android.apps.maps");
                                startActivity(intents);
                            }
                        });
                    }
                    else {
                        Toast.makeText(this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
		}
	}

    /**
     * Back saves instead of just closing. An empty note body shows a message and keeps the screen
     * open; otherwise the title is checked and the note is saved as the save button does.
     */
    @Override
	public void onBackPressed() {
		String ed_text=note_edit.getText().toString().trim();
		String baslik_text=baslik.getText().toString().trim();
		if (ed_text.isEmpty()||ed_text.length()==0||ed_text.equals("")) {
            Toast.makeText(this, getString(R.string.notyok), Toast.LENGTH_SHORT).show();
		}
		else{
			// An empty title is made from the body's first 50 characters at most: an 80-character
			// body gives a 50-character title, and a 30-character body is used whole.
			if (baslik_text.isEmpty()||baslik_text.length()==0||baslik_text.equals("")) {
					if (ed_text.length() > 50) {
						baslik_text=ed_text.substring(0,Math.min(ed_text.length(), 50));
					}
					else {
						 baslik_text=ed_text;
					}
                SaveAsyncTask(baslik_text,ed_text);
			}
			else {
                SaveAsyncTask(baslik_text,ed_text);
			}			
		}
	}

	/**
	 * Averages the red, green and blue channels of two colours with integer division and returns
	 * an opaque colour, dropping alpha. For example, (200, 100, 50) with white (255, 255, 255)
	 * gives (227, 177, 152).
	 */
	public int mixColors(int col1, int col2) {
		int r1 = Color.red(col1);
		int g1 = Color.green(col1);
		int b1 = Color.blue(col1);
		int r2 = Color.red(col2);
		int g2 = Color.green(col2);
		int b2 =Color.blue(col2);
		int r3 = (r1 + r2) / 2;
		int g3 = (g1 + g2) / 2;
		int b3 = (b1 + b2) / 2;
		return Color.rgb(r3, g3, b3);
	}

    /**
     * Shows the progress dialog, runs saveNote off the main thread, then closes the screen
     * whatever the result, showing a success or an error message. Afterwards the shared cropped
     * image and the drawing flag in KapPic are cleared, so the next new note starts without them.
     */
    public void SaveAsyncTask(final String baslik_text, final String ed_text) {
        AsyncTask<Object, Object, Object> saveNoteAsyncTask =
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected void onPreExecute() {
                        mProgressDialog2.show();
                    }
                    @Override
                    protected Object doInBackground(Object... params) {
                        return saveNote(baslik_text,ed_text);
                    }
                    @Override
                    protected void onPostExecute(Object result) {
                        if (mProgressDialog2.isShowing()){
                            mProgressDialog2.dismiss();}
                        finish();
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                        Toast.makeText(AEP.this, getString(Boolean.TRUE.equals(result) ? R.string.notbasarili : R.string.hata), Toast.LENGTH_SHORT).show();
                        if (KapPic.croppedImage != null) {
                            KapPic.croppedImage = null;
                        }
                        KapPic.isDraw = false;
                    }
                }; // end AsyncTask
        saveNoteAsyncTask.execute((Object[]) null);
    }

	/**
	 * Every action first closes the tool bar if it is open, then runs save, speech, lock, add
	 * photo, reminder, place or cancel.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.one_save: {
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE) {
                    BottomToTop("bottom");
                }
                String  ed_text=note_edit.getText().toString().trim();
                String  baslik_text=baslik.getText().toString().trim();
                if (ed_text.isEmpty()||ed_text.length()==0||ed_text.equals("")) {
                    Toast.makeText(this, getString(R.string.notyok), Toast.LENGTH_SHORT).show();
                }
                else{
                    // Same title rule as in onBackPressed: an empty title takes at most the first
                    // 50 characters of the body.
                    if (baslik_text.isEmpty()||baslik_text.length()==0||baslik_text.equals("")) {

                        if (ed_text.length() > 50) {
                            baslik_text=ed_text.substring(0,Math.min(ed_text.length(), 50));
                        }
                        else {
                            baslik_text=ed_text;
                        }

                        SaveAsyncTask(baslik_text, ed_text);

						}
						else {

                        SaveAsyncTask(baslik_text, ed_text);

                    }
                }
			}
			break;
			case R.id.one_mic:
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE) {
                BottomToTop("bottom");
                }
                    promptSpeechInput();
			break;
			case R.id.one_lock: 
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE) {
                    BottomToTop("bottom");
                }
				// A lock code other than a single space means the note is locked, so the dialog
				// unlocks it; otherwise the dialog sets a new code.
				if(sifre!=null&& ! sifre.equals(" ") ){
					KilitAcKapa("0");
				}
				else{
					KilitAcKapa("1");
				}			
			break;
			case R.id.one_add: 
				{
                    if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE) {
                        BottomToTop("bottom");
                    }
                    // Passes the row id, the mode and the current photo string to the photo picker
                    // screen; onResume reloads the photo string from the database when this screen
                    // comes back.
                    Intent addintent=new Intent(this, MPSA.class);
                    addintent.putExtra("id", rowID);
                    addintent.putExtra("bolum", bolum);
                    addintent.putExtra("photo", uri);
                    addintent.putExtra("notcal","not");
                    startActivity(addintent);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }
			break;
            case R.id.one_alarm:
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // With a reminder already set, a dialog offers to change it or remove it. Changing
                // opens the reminder screen again; removing clears calendar, its raw time and
                // alarmstring, so saveNote schedules nothing. Without a reminder, the reminder
                // screen opens directly.
                if(calendar!=null){
                    final String[] items = {getResources().getString(R.string.change), getResources().getString(R.string.remove)};
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AEP.this);
                    alertDialog.setTitle(getResources().getString(R.string.hatirlatici));
                    alertDialog.setIcon(R.drawable.ic_alarm_black_48dp);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            AEP.this, R.layout.menu_item_black, items);
                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0: {
                                    Intent alarmgiden = new Intent(AEP.this, AlAct.class);
                                    alarmgiden.putExtra("rowID", rowID);
                                    alarmgiden.putExtra("bolum", "notlar");
                                    alarmgiden.putExtra("alarmstr", "");
                                    startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                                break;
                                case 1:

                                    calendar_time=0;
                                    calendar=null;
                                    alarmstring="";
                                    break;
                            }
                        }
                    });
                    alertDialog.setNegativeButton(getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();
                                    }

                            });

                            final AlertDialog alert11 = alertDialog.create();
                            alert11.show();
                }else{
                    Intent alarmgiden = new Intent(this, AlAct.class);
                    alarmgiden.putExtra("rowID",rowID);
                    alarmgiden.putExtra("bolum", "notlar");
                    alarmgiden.putExtra("alarmstr","");
                    startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }
                break;
            case R.id.one_location:
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE) {
                    BottomToTop("bottom");
                }
                // With a place attached, a dialog offers to change it through the place picker or
                // to remove it. Removal deletes the stored place and hides the address row only
                // when GetLoc reports success, and shows an error otherwise. Without a place, the
                // picker opens directly.
                if(moduleLocation!=null){
                    final String[] items = {getResources().getString(R.string.change), getResources().getString(R.string.remove)};
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AEP.this);
                    alertDialog.setTitle(moduleLocation.getName());
                    alertDialog.setIcon(R.drawable.ic_place_black_48dp);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            AEP.this, R.layout.menu_item_black, items);
                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0: {
                                    Intent intent = new Intent(AEP.this, PlaceAct.class);
                                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                                }
                                break;
                                case 1:
                                    GetLoc.DeleteLoc(AEP.this, moduleLocation, new SearchCallback() {
                                        @Override
                                        public void handleResponse(boolean response) {
                                            if(response){
                                                loc_layout.setVisibility(View.GONE);
                                                moduleLocation=null;
                                            }else {
                                                Toast.makeText(AEP.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                    alertDialog.setNegativeButton(getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                        }

                    });

                    final AlertDialog alert11 = alertDialog.create();
                    alert11.show();
                }else{
                    Intent intent = new Intent(AEP.this, PlaceAct.class);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                }
                break;
			// Cancel closes the screen without saving, so edits to the text are dropped.
			case R.id.one_cancel: 
                if (fabtoolbar_toolbar.getVisibility()==View.VISIBLE) {
                    BottomToTop("bottom");
                } 
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			break;
		 default:
		 break;
		}
	}
    /**
     * "top" shows the tool bar with a down-arrow icon on the round button; any other value hides
     * it and restores the more icon.
     */
    public void BottomToTop(String konum) {
        if(konum.equals("top")) {
            fabtoolbar_toolbar.setVisibility(View.VISIBLE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
        }
        else {
            fabtoolbar_toolbar.setVisibility(View.GONE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_more_vert_white_48dp);
        }
    }
	/**
	 * Feeds the note's photo names into the horizontal grid. Each item loads its file from the
	 * media folder, opens the photo viewer on tap, and deletes the photo after confirmation. The
	 * delete task then writes the shortened photo string back to the row.
	 */
	public class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.ViewHolder> { 
		Context context;
		List<String> liste;
		Long rowid;
		/**
		 * Keeps the list it is given; Updated replaces it and redraws every item.
		 */
		SimpleRecyclerAdapter(Context context,Long rowid, List<String> liste){
			this.context=context;
			this.liste=liste;
			this.rowid=rowid;			
		}
		void Updated(List<String> liste){
			this.liste=liste;
			notifyDataSetChanged();
		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.anph_item,parent, false);
            return new ViewHolder(v);
		}
		/**
		 * Binds the photo at this position: one or two photos are decoded at 800 x 450, and more
		 * at 400 x 225. A null name shows the no-image placeholder. A lone photo fills the grid;
		 * with two or more, each item takes half the screen width, for example 540 px on a 1080 px
		 * screen.
		 */
		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			String btms = liste.get(position);

				if (liste.size() != 0) {
				if (btms != null) {
					File fdelete2 = new File(Environment.getExternalStorageDirectory() +"/DailyNotes/Media/"+ btms);
					if(liste.size()==1||liste.size()==2){
						PcsPhoto(fdelete2, holder.imgview,800,450, holder.photoyok);
					}else{
						PcsPhoto(fdelete2, holder.imgview,400,225, holder.photoyok);
					}
					holder.imgview.setOnClickListener(new OnClickListener() {
			
						@Override
						public void onClick(View v) {
								// The viewer gets the whole list, the tapped position and the
								// light tone as its colour.
								Intent gidenuri = new Intent(AEP.this,Photoview.class);
								gidenuri.putStringArrayListExtra("photos",(ArrayList<String>)liste);   
								gidenuri.putExtra("pos", position);
								gidenuri.putExtra("renk",anaacik);  
								startActivity(gidenuri);
								overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);	
						}
					});
				} else {
					holder.photoyok.setVisibility(View.VISIBLE);
					holder.imgview.setImageResource(R.drawable.notimage);
				}
		
				holder.imgdelete.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View v) {
				        // After confirmation, the file is deleted if it exists, then the delete
				        // task gets the full current list and this position to build the new photo
				        // string.
				        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(AEP.this);
						  alert.setTitle(getString(R.string.sil));
						  alert.setMessage(getString(R.string.medyayisil));
						  alert.setPositiveButton(getString(R.string.evet),
					        new DialogInterface.OnClickListener() {
					              
					          public void onClick(DialogInterface dialog, int button) {
						File fdelete2 = new File(Environment.getExternalStorageDirectory() +"/DailyNotes/Media/"+ liste.get(position));
								if (fdelete2.exists()) {
									fdelete2.delete();
								} 
								BackgroundTask task=new BackgroundTask(context,position,rowid);
								task.execute(liste);
						    	}
					    });
						  alert.setNegativeButton(getString(R.string.hayir), null).show();
							  
					}
				});	
			}

			int screenWidth=((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
			if(liste.size()==1) {
				holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}else {
				holder.itemView.setLayoutParams(new RecyclerView.LayoutParams((int) (screenWidth / 2.0f), ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
		/**
		 * Holds the photo, the delete button and the no-photo label of one item.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			ImageView imgview,imgdelete;
			TextView photoyok;
			public ViewHolder(View view) {
				super(view);
				imgview = (ImageView)itemView.findViewById(R.id.imageView2);
				imgdelete = (ImageView)itemView.findViewById(R.id.imgdelete);
				photoyok =(TextView)itemView.findViewById(R.id.textViewyok);
			}
		}
		@Override
		public int getItemCount() {
			return liste.size();
		}
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }
		/**
		 * Loads an existing file with Picasso, resized and centre-cropped to the given size in
		 * RGB_565, which uses half the memory per pixel of ARGB_8888, with a placeholder shown
		 * while loading. A missing file shows the no-image picture and its label instead.
		 */
		void PcsPhoto(File fdelete2, ImageView iageview, int width,int height , TextView photoyok ){
			if (fdelete2.exists()) {
				photoyok.setVisibility(View.GONE); 
				Picasso.with(context).load(fdelete2).resize(width,height).centerCrop().config(Bitmap.Config.RGB_565).placeholder(R.drawable.place_holder).into(iageview);
			}
			else{
				photoyok.setVisibility(View.VISIBLE);
				iageview.setImageResource(R.drawable.notimage);	
			}
		}
		/**
		 * Rebuilds the photo string without the deleted entry while a spinner that cannot be
		 * cancelled is shown, then stores and displays the result.
		 */
		private class BackgroundTask extends AsyncTask<List<String>, Void, String> {
			private int pos;
			private long rowid;
			private ProgressDialog dialog;
			BackgroundTask(Context denemeActivity,int pos,long rowid) {
				this.pos = pos;	
				this.rowid=rowid;
				this.dialog =  new ProgressDialog(denemeActivity);
			}
			@Override
			protected void onPreExecute() {
	            dialog.setMessage(context.getResources().getString(R.string.siliniyor));
	            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	            dialog.setIndeterminate(true);
	            dialog.setCancelable(false);
	            dialog.show();
			}
			/**
			 * Joins every name except the one at pos with "-". For example, ["a", "b", "c"] with
			 * pos 1 gives "a-c"; removing the only photo, or passing an empty list, gives an empty
			 * string.
			 */
			@SafeVarargs
			@Override
			protected final String doInBackground(List<String>... params) {
				String photo="";
				List<String> al_temp = new ArrayList<String>();
				if (params[0].size() != 0) {

					for (int i = 0; i < params[0].size(); i++) {
						if (pos != i) {
							al_temp.add(params[0].get(i));  
						}
					}
					for (int str=0; str< al_temp.size(); str++){
						photo=photo+al_temp.get(str);
						if (str!=al_temp.size()-1){
							photo=photo+"-";
						}                     
					}
				}
				  return photo;
			}
			/**
			 * Writes the new string to the row when bolum is set and keeps it in uri, so the add
			 * button passes the current list. An empty result hides the grid. Otherwise the
			 * removed item is animated out, and half a second later the list is replaced by the
			 * parsed result, so the positions match the stored string again. When one or two
			 * photos remain, the grid goes back to a single row.
			 */
			@Override
			protected void onPostExecute(String result) {
                if (bolum != 0) {
                dbConnector.UpdatePhoto(rowid, result, bolum, null);
                }
				uri=result;
				if(result.isEmpty()) {
					gridview.setVisibility(View.GONE);
					pagerlayout.setVisibility(View.GONE);
				}else {
					gridview.setVisibility(View.VISIBLE);
					pagerlayout.setVisibility(View.VISIBLE);
					String separated[] = result.split("-");
					final List<String> photos = new ArrayList<String>(Arrays.asList(separated));
					if (photos.size() == 1 || photos.size() == 2) {
						GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
						gridview.setLayoutManager(gridLayoutManager);
					}
					liste.remove(pos);
					notifyItemRemoved(pos);
					Handler handlerrr = new Handler();
					handlerrr.postDelayed(new Runnable() {
						@Override
						public void run() {
							Updated(photos);
						}
					}, 500);
				}
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	}

	/**
	 * Closes the database connector that onResume, saveNote and the delete task use.
	 */
	@Override
	protected void onDestroy() {
		if (dbConnector != null){
			dbConnector.close();
        }
		super.onDestroy();
	}
    /**
     * Shows a number-entry dialog that locks the note for "1" and unlocks it for any other value.
     * Locking needs at least two characters and stores them as sifre; unlocking needs the entered
     * text to equal sifre and resets it to a single space. Only the in-memory code, icon and label
     * change here; the code reaches the database when the note is saved.
     */
    public void KilitAcKapa(final String deger) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        if (deger.equals("1")) {
        alertDialogBuilder.setTitle(getString(R.string.kilitle));}
        else {
            alertDialogBuilder.setTitle(getString(R.string.kilidiac));    
        }
        final EditText input = new EditText(this);
        input.setHint(getString(R.string.sifre));
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        alertDialogBuilder.setView(input);
        alertDialogBuilder.setCancelable(false)
            .setPositiveButton(getString(R.string.evet),new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    String edittex = input.getText().toString();
            		if (deger.equals("1")) {
    					if (edittex.length() <= 1) {
    						 Toast.makeText(AEP.this, getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
    					} else {
    						lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                            sifre = edittex;
                            locktext.setText(getResources().getString(R.string.kilidiac));
    						Toast.makeText(AEP.this, getString(R.string.basarili), Toast.LENGTH_LONG).show();
    					}
    				} else {
        					if (sifre.equals(edittex)) {
        						sifre=" ";
        						lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                                locktext.setText(getResources().getString(R.string.kilitle));
        						Toast.makeText(AEP.this, getString(R.string.basarili), Toast.LENGTH_LONG).show();
        					} else {
        						Toast.makeText(AEP.this, getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
        					}
        				}
        			}
        		})

        		.setNegativeButton(getResources().getString(R.string.kapat), new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialogInterface, int i) {
        				dialogInterface.dismiss();
        			}
        		});
        		AlertDialog alertDialog = alertDialogBuilder.create();
        		alertDialog.show();
        	}

    /**
     * Nothing to do when the colour sheet closes; picks are handled in onListItemClick.
     */
    @Override
    public void onDismiss(ActionSheetColor actionSheet, boolean isCancel) {

    }

    /**
     * Applies a colour picked in the sheet. "note" stores it as the note colour and recolours the
     * tool bar, the buttons, the window bars, the ad area when shown and, unless the wallpaper
     * file is used, the note background, with the same grey and white mixes as onCreate. "text"
     * stores it as the text colour of the body and title. Both are saved with the note later.
     */
    @Override
    public void onListItemClick(ActionSheetColor actionSheet, String bolum, int color) {
        if(bolum.equals("note")){
            note_color=color;
            fabtoolbar_toolbar.setBackgroundColor(note_color);
            fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(note_color));
            fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(note_color));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                Window window = getWindow();
                window.setStatusBarColor(mixColors(note_color,Color.parseColor("#222222")));
                window.setNavigationBarColor(note_color);
            }
            if (adView != null && adView.isShown()) {
                if(adlayout!=null) {
                    adlayout.setBackgroundColor(mixColors(note_color, Color.WHITE));
                }
            }

            if ( noteback!= null && noteback.equals("Wallpaper")) {
                if(notbackwall != null && !notbackwall.isEmpty()) {
                    File fdelete2 = new File(Environment.getExternalStorageDirectory() +"/DailyNotes/Wallpaper/"+ notbackwall);
                    if (fdelete2.exists()) {
                        try {
                            BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
                            viewnoteframe.setBackgroundDrawable(background);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        viewnoteframe.setBackgroundColor(mixColors(note_color, Color.WHITE));
                    }
                } else {
                    viewnoteframe.setBackgroundColor(mixColors(note_color, Color.WHITE));

                }
            }
            else {
                viewnoteframe.setBackgroundColor(mixColors(note_color, Color.WHITE));
            }
        }else if(bolum.equals("text")){
            note_textcolor=color;
            note_edit.setTextColor(note_textcolor);
            baslik.setTextColor(note_textcolor);
        }
    }
}
