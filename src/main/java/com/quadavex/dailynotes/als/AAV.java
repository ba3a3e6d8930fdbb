/*
 * Edits a checklist note whose items are stored as database rows grouped under random_id, shown in
 * a drag-sortable list. Each item is written to the database as soon as it is added, so the note
 * body only has to be rebuilt from those rows at save time. Before each requery,
 * Custom_Adapter.persistChanges writes the list's drag order and removals back to the database.
 * Saving validates the title, builds an HTML body in Note, and runs saveNote on a background task.
 * saveNote inserts a new note or updates an existing or archived one, depending on the intent
 * extras. The same screen also attaches a place, a reminder, a numeric lock code and note/text
 * colours.
 */
package com.quadavex.dailynotes.als;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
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
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheetColor;
import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.MyTextView;
import com.quadavex.dailynotes.R;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.places.Place;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AAV extends ActionBarActivity implements OnClickListener,ActionSheetColor.ActionSheetListener {
	private DatabaseConnector mDbHelper;
	String font;
	int sizetext;
	Typeface tf;
	/**
	 * Column keys used to read the intent extras. onCreate swaps three of them for their archive
	 * names when bolum is 2, so later reads pick up the archive fields.
	 */
	String TITLE = "title";
	String KILIT = "kilit";
	String ROW_ID = "row_id";
    String NOTE = "note";
	/**
	 * Database id of the note being edited. It stays 0 for a new note, which the place-picker
	 * result uses to decide whether a location can be stored at once.
	 */
	private long rowID;
	/**
	 * Group key that ties item rows to this note. Every cursor query, insert and group delete in
	 * this screen passes it.
	 */
	int random_id;
	EditText baslik;
	Bundle extras;
	/**
	 * Screen mode taken from the extras: 1 edits a note, 2 edits an archived note. A new note,
	 * which has no extras, is set to 1.
	 */
	int bolum;
	View one,two,three,five;
	private final int REQ_CODE_SPEECH_INPUT=100;
	TextView locktext;
	ImageView lockimage;
	/**
	 * A single space means no lock code is set. KilitAcKapa resets it to that value when a lock is
	 * removed.
	 */
	private String sifre=" ";
	/**
	 * Two-character tokens that RandomGenerator joins into a numeric group key.
	 */
	String[] idler={"10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31","32","33","34","35","36","37","38","39","40"};
    ProgressDialog mProgressDialog2;
    String ITEM_NAME = "item_name";
    String ITEM_POSITION = "item_position";
    String ITEM_SELECT = "item_select";
    String ITEM_OBJECTID = "item_obid";
	DragSortListView mDslv;
	EditText edt;
	ImageView ekle;
    /**
     * Sort column and direction for the item cursor, read from settings in onCreate.
     */
    String itemkey;
    String ascdesc;
	SharedPreferences settings;
    private Custom_Adapter mMAdapter;
    /**
     * Per-note colours from the extras or the colour sheet. 0 means none was chosen, so the
     * settings colours are used instead.
     */
    int note_color=0,note_textcolor=0;
    private static final int REMINDER_REQUEST_CODE = 3;
    private static final int PLACE_PICKER_REQUEST = 5;
    private static final int BARCODE_READER_REQUEST_CODE = 1;
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Main colour, plus a darker and a lighter blend of it made by mixColors. They are used for
     * the status bar, the toolbar and the background.
     */
    int anarenk,anakoyu,anaacik,textcolor;
    String notbackwall,noteback;
    CoordinatorLayout coordinatorLayout;
    SharedPreferences mSharedPreferences;
    FloatingActionButton fabtoolbar_fab,fabtoolbar_color;
    LinearLayout  fabtoolbar_toolbar;
    ImageView image_barcode;
    LinearLayout loc_layout;
    /**
     * Place attached to the note, or null. A note id of "-1" marks a place picked before the note
     * had a database id, which saveNote stores after the insert returns one.
     */
    ModuleLocation moduleLocation=null;
    /**
     * Reminder time accepted from the reminder screen. saveNote schedules it only when a new note
     * is inserted.
     */
    Calendar calendar;
    MyTextView address_text;
    String alarmstring="";
    long calendar_time=0;
    FrameLayout viewnoteframe;
    AdView adView;
    View adlayout;
    /**
     * Widget id passed by a home-screen widget. 0 means the note was not opened from a widget.
     */
    int appWidgetId;
    View one_location,one_alarm;
	/**
	 * The order of setup matters here. Settings colours are read first and then overridden by
	 * per-note extras. random_id must be known before displayItemList runs its first query, and
	 * the listeners are attached last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_n_a);
        mDbHelper = new DatabaseConnector(this);
        mDbHelper.open();
		settings=this.getSharedPreferences(getString(R.string.pref), 0);
        viewnoteframe=(FrameLayout) findViewById(R.id.viewnoteframe);
		baslik=(EditText) findViewById(R.id.editText1);
		one=findViewById(R.id.one_save);
		two=findViewById(R.id.one_mic);
		three=findViewById(R.id.one_lock);
		five=findViewById(R.id.one_cancel);
		locktext=(TextView) findViewById(R.id.locktext);
		lockimage=(ImageView) findViewById(R.id.lockimage);
        one_location=findViewById(R.id.one_location);
        one_alarm=findViewById(R.id.one_alarm);
        loc_layout=(LinearLayout) findViewById(R.id.loc_layout);
        address_text=(MyTextView) findViewById(R.id.addrestext);
        image_barcode=(ImageView) findViewById(R.id.imageView14);
        image_barcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AAV.this, BrCActivity.class);
                startActivityForResult(intent, BARCODE_READER_REQUEST_CODE);
            }
        });
		anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
		textcolor = settings.getInt("textcolor", Color.BLACK);
		itemkey = settings.getString("itemkey", ITEM_POSITION);
        ascdesc = settings.getString("ascdesc", "ASC");
		notbackwall = settings.getString("notbackwall","");
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AAV.this);
        noteback = mSharedPreferences.getString("notbaclist", "Color");
		anakoyu = mixColors(anarenk,Color.parseColor("#222222"));
		anaacik = mixColors(anarenk,Color.parseColor("#FFFFFF"));
        // Status and navigation bar colours can only be set on API 21 and later.
        if (Build.VERSION.SDK_INT>=21) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }
		font = settings.getString("font","roboto/Roboto-Regular.ttf");
		sizetext = settings.getInt("size",19);
		tf = Typeface.createFromAsset(AAV.this.getAssets(), font);
		extras = getIntent().getExtras(); 
		if (extras != null){
			bolum=extras.getInt("bolum");
            note_color=extras.getInt("note_color");
            note_textcolor=extras.getInt("note_textcolor");
            Log.d("COLOR",String.valueOf(note_color));
            // Non-zero per-note colours replace the settings colours, and the dark and light
            // shades are recomputed from the new main colour.
            if (note_textcolor!=0) {
                textcolor=note_textcolor;
            }
            if (note_color!=0) {
                anarenk = note_color;
                anakoyu = mixColors(anarenk,Color.parseColor("#222222"));
                anaacik = mixColors(anarenk,-1);
            }
            // Bars are painted again so that they reflect any per-note colour applied just above.
            if (Build.VERSION.SDK_INT>=21) {
                getWindow().setStatusBarColor(anakoyu);
                getWindow().setNavigationBarColor(anarenk);
            }
			// An existing note. Its stored place is loaded asynchronously, and the location row is
			// shown only when the callback returns a place.
			if (bolum==1) {
				rowID = extras.getLong(ROW_ID);
				random_id=extras.getInt("random_id");
				sifre=extras.getString(KILIT);
				appWidgetId = extras.getInt("appWidgetId");
                GetLoc.getLoc(AAV.this, String.valueOf(rowID), NOTE, new LocationCallback() {
                    @Override
                    public void handleResponse(ModuleLocation modulelocation) {
                        moduleLocation=modulelocation;
                        if (moduleLocation!=null) {
                            loc_layout.setVisibility(LinearLayout.VISIBLE);
                            address_text.setText(moduleLocation.getName() + " / " + moduleLocation.getAddress());
                            loc_layout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Map link built from the stored coordinates with the address
                                    // as a label. It is aimed at the maps app package.
                                    String geoUri = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude() + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                    Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                                    mapsIntent.setPackage("com.google.android.apps.maps");
                                    startActivity(mapsIntent);
                                }
                            });
                        }
                    }
                });
                one_location.setVisibility(LinearLayout.VISIBLE);
			} else if (bolum==2) {
				// Archive rows use different extra keys, and their id comes under "_id". The
				// location and alarm buttons stay hidden in this mode.
				TITLE = "archive_title";
				KILIT = "archive_kilit";
				ROW_ID = "_id";
				rowID = extras.getLong(ROW_ID);
                random_id=extras.getInt("random_id");
				sifre=extras.getString(KILIT);
			}
			// TITLE has already been switched for archives, so this reads the archive title when
			// bolum is 2.
			baslik.setText(extras.getString(TITLE));
			// Any code other than null or a single space counts as locked, and the button then
			// offers to unlock.
			if (sifre!=null && !sifre.equals(" ")) {
                lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
				locktext.setText(getResources().getString(R.string.kilidiac));
			} else {
				lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
				locktext.setText(getResources().getString(R.string.kilitle));
			}
		} else {
            // A new note gets a fresh 8-digit group key, for example "12" + "30" + "11" + "40"
            // gives 12301140. The smallest possible key is 10101010 and the largest is 40404040,
            // both of which fit in an int.
            bolum=1;
            random_id=Integer.valueOf(RandomGenerator(4));
			lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
            one_location.setVisibility(LinearLayout.VISIBLE);
            one_alarm.setVisibility(LinearLayout.VISIBLE);
		}
        mProgressDialog2 = new ProgressDialog(AAV.this);
        mProgressDialog2.setCancelable(true);
        mProgressDialog2.setMessage(getString(R.string.yukleniyor));
        mProgressDialog2.setIndeterminate(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		ekle=(ImageView) findViewById(R.id.image_ekle);
		edt=(EditText) findViewById(R.id.item_name);
		edt.setTypeface(tf);
		edt.setTextColor(textcolor);
		edt.setTextSize(sizetext);
		baslik.setTypeface(tf);
		baslik.setTextColor(textcolor);
		baslik.setTextSize(sizetext+2);
		// Hides the soft keyboard when the item field loses focus.
		edt.setOnFocusChangeListener(
				new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							hideKeyboard(v);
						}
					}
				});
        // This must run after random_id is set, because the first item query uses it.
        displayItemList();
        fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
        fabtoolbar_fab =  (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
        fabtoolbar_color =  (FloatingActionButton) findViewById(R.id.fabtoolbar_color);
        // The round button toggles the bottom toolbar between shown and hidden.
        fabtoolbar_fab.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (fabtoolbar_toolbar.getVisibility() == View.GONE){
                    BottomToTop("top");
                }else{
                    BottomToTop("bottom");
                }
            }
        });
        fabtoolbar_color.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The colour sheet opens with the current per-note colours, falling back to the
                // active theme colours. The selection comes back through onListItemClick.
                ActionSheetColor.createBuilder(AAV.this, getSupportFragmentManager()).setCancelButtonTitle(getResources().getString(R.string.kapat)).setCancelableOnTouchOutside(true).setListener(AAV.this).show("Color",note_color!=0 ? note_color : anarenk,note_textcolor!=0 ? note_textcolor : textcolor,true,getResources().getString(R.string.background_color),getResources().getString(R.string.text_color));
            }
        });
        // A wallpaper file is used only when the preference says Wallpaper and the named file
        // exists. In every other case the light blend colour is used.
        if (noteback!=null&&noteback.equals("Wallpaper")) {
            if (notbackwall!=null&&!notbackwall.isEmpty()) {
                File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                if (fdelete2.exists()){
                    try {
                        BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
                        viewnoteframe.setBackgroundDrawable(background);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    viewnoteframe.setBackgroundColor(anaacik);
                }
            } else {
                viewnoteframe.setBackgroundColor(anaacik);
            }
        } else {
            viewnoteframe.setBackgroundColor(anaacik);
        }
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		ekle.setOnClickListener(this);
		five.setOnClickListener(this);
        one_location.setOnClickListener(this);
        one_alarm.setOnClickListener(this);

        fabtoolbar_toolbar.setBackgroundColor(anarenk);
        fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(anarenk));

        adlayout=findViewById(R.id.adlayout);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();
        // Ads are hidden when ProConnecter reports "1" for this key. Otherwise the ad strip takes
        // the light colour and an ad is requested.
        ProConnecter proConnecter = new ProConnecter(AAV.this);
        String unlock=proConnecter.getPro("ADMIN");
        if (unlock.equals("1")) {
            adView.setVisibility(View.GONE);
        } else {
            if (adlayout!=null) {
                adlayout.setBackgroundColor(anaacik);
            }
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);
        }
	}

    /**
     * Builds a key by picking count random tokens from idler and joining them. Each token adds two
     * characters, so count 4 gives eight digits.
     */
    public String RandomGenerator(int count){
        String random_id="";
        for (int i=0; i<count; i++) {
            random_id=random_id+idler[new Random().nextInt(idler.length)];
        }
        return random_id;
    }

	/**
	 * The adapter starts with no cursor and only binds item_name. bindView styles each row, and
	 * the cursor for this note's group is attached right after the adapter is set.
	 */
	private void displayItemList() {
		String[] columns = new String[]{ITEM_NAME,ITEM_SELECT,ITEM_POSITION,ITEM_OBJECTID};
		int[] to = new int[]{R.id.item_name};

		mMAdapter = new Custom_Adapter(AAV.this, R.layout.list_items, null, columns, to, 0);

		mDslv = (DragSortListView) findViewById(R.id.list);
		mDslv.setDragScrollProfile(ssProfile);
		mDslv.setAdapter(mMAdapter);
		mMAdapter.changeCursor(GetCursor(random_id));
		// Tapping a row reads its id, checked flag and text from the cursor, then opens the
		// options dialog for that item.
		mDslv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
				Cursor currentItem = (Cursor) listView.getItemAtPosition(position);
				long longid = currentItem.getLong(currentItem.getColumnIndex("_id"));
				int select = currentItem.getInt(currentItem.getColumnIndex("item_select"));
				String name = currentItem.getString(currentItem.getColumnIndex("item_name"));
				launchEditActivity(longid,select,random_id,name);
			}
		});
	}

	/**
	 * Offers three actions for one item: edit its text, search the web for it, or copy it to the
	 * clipboard.
	 */
	private void launchEditActivity(final Long longid, final int select, final int objectint, final String name) {
		final CharSequence[] items = {getResources().getString(R.string.ogeyiduzenle),getResources().getString(R.string.webde),getResources().getString(R.string.kopyala)};
		AlertDialog.Builder builder = new AlertDialog.Builder(AAV.this);
		builder.setTitle(name);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item){
					case 0:
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AAV.this);
						alertDialogBuilder.setTitle(getString(R.string.duzenle));
						final EditText input = new EditText(AAV.this);
						input.setText(name);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						input.setLayoutParams(lp);
						alertDialogBuilder.setView(input);
						alertDialogBuilder.setCancelable(false).setNegativeButton(getString(R.string.vazgec), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).setPositiveButton(getResources().getString(R.string.evet),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Empty text is rejected. The requery is posted with a 300 ms
								// delay on a Handler bound to the UI thread, and persistChanges
								// runs before it so pending drag changes are written first.
								if (input.getText().toString().length() > 0) {
									mDbHelper.updateItemRecord(longid,input.getText().toString(),select,objectint,null);
									Handler handler = new Handler();
									Runnable r = new Runnable() {
										public void run() {
											mMAdapter.persistChanges();
											mMAdapter.changeCursor(GetCursor(objectint));
										}
									};
									handler.postDelayed(r, 300);
								}
								else {
									Toast.makeText(AAV.this,getString(R.string.bosolmaz),Toast.LENGTH_LONG).show();
								}
							}
						});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
						break;
					case 1:
						// The item text is URL-encoded into a web search link.
						Uri uri = Uri.parse("http://www.google.com/#q=" + Uri.encode(name));
						Intent webrun = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(webrun);
						break;
					case 2:
						// Below API 11 only the older text clipboard manager exists.
						if (Build.VERSION.SDK_INT < 11) {
							ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							clipboard.setText(name);
						} else {
							android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							ClipData clip = ClipData.newPlainText(getString(R.string.panoya),name);
							clipboard.setPrimaryClip(clip);
						}
						Toast.makeText(AAV.this,getString(R.string.panoya),Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void hideKeyboard(View view)
	{
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Each time the screen comes to the front, pending list changes are written and the list is
	 * reloaded from the database.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMAdapter.persistChanges();
		mMAdapter.changeCursor(GetCursor(random_id));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDbHelper!=null)
			mDbHelper.close();
	}
	
	/**
	 * Reopens the database helper if it is null, then queries this group's items using the saved
	 * sort column and direction.
	 */
	public Cursor GetCursor(int randomid){
		Cursor cursor = null;
		if (mDbHelper!=null) {
			cursor = mDbHelper.getMark(randomid,itemkey,ascdesc);
		} else {
			mDbHelper = new DatabaseConnector(this);
            mDbHelper.open();
			cursor = mDbHelper.getMark(randomid,itemkey,ascdesc);
		}
		return cursor;
	}
	
	/**
	 * Builds the note body as HTML lines of the form "&#8226; <font color='#000000'>A&amp;B
	 * </font><br/>". Checked items are struck through and shown in grey. An empty group returns
	 * "", which the save button rejects.
	 */
	public String Note(){
		String note = "";
        // The alpha byte is masked off, so the colour is RGB only. For example, Color.BLACK gives
        // "#000000".
        String strColor = String.format("#%06X", 0xFFFFFF & textcolor);
        // Drag changes are written first, so items removed from the list are not included in the
        // body.
        mMAdapter.persistChanges();
        Cursor c = mDbHelper.getMark(random_id,itemkey,ascdesc);
        if(c.getCount()>0) {
            c.moveToFirst(); 
            while (!c.isAfterLast()) { 
                if(c.getInt(c.getColumnIndex(ITEM_SELECT)) ==0) {
                    note = note+"&#8226; <font color='"+strColor+"'>"+TextUtils.htmlEncode(c.getString(c.getColumnIndex("item_name")))+" </font><br/>"; 
                } else {
                    note = note+"&#8226; <strike><font color='#808080'>"+TextUtils.htmlEncode(c.getString(c.getColumnIndex("item_name")))+" </font></strike><br/>";
                }
                c.moveToNext(); 
            } 
        }
        c.close();
		return note;
	}

    /**
     * Filled on the UI thread just before the save task starts, then read by saveNote on the
     * background thread.
     */
    String saveTitle, saveBody;

	/**
	 * Runs on the background thread. The decision between insert and update is based on the intent
	 * extras, not on bolum.
	 */
	private void saveNote(){
        Date simdi= new Date();
        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        if (getIntent().getExtras() == null) {
            // A new note is inserted. The callback receives the new row id, or -1 on failure, and
            // only a real id leads to scheduling the reminder and storing a pending place.
            mDbHelper.InsertNote(saveTitle,saveBody, random_id, sifre,simpleDateFormatArrivals.format(simdi), null, "", "", "", alarmstring,0,note_color,note_textcolor,new LongCallback() {
                @Override
                public void handleResponse(long response) {
                    if (response!=-1&&calendar!=null) {
                        RemiMan remiMan=new RemiMan(AAV.this);
                        remiMan.setReminder(response, calendar);
                    }
                    if (response!=-1&&moduleLocation!=null&&moduleLocation.getNoteId().equals(String.valueOf(-1))) {
                        moduleLocation.setNoteId(String.valueOf(response));
                        GetLoc.AddLoc(AAV.this, moduleLocation, null);
                    }
                }
            });
        } else {
            // In both update cases, the date and colours are written along with the title and
            // body.
            if(bolum==1) {
                mDbHelper.UpdateNote2(rowID,saveTitle,saveBody, random_id, sifre, simpleDateFormatArrivals.format(simdi), "", "", "",note_color,note_textcolor);
                // A widget-launched edit refreshes that widget and returns its id as the activity
                // result.
                if(appWidgetId!=0){
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                AppWidget appwidget = new AppWidget();
                appwidget.updateAppWidget(this, appWidgetManager, appWidgetId);
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                setResult(RESULT_OK, resultValue);
                }
            } else if(bolum==2) {
                mDbHelper.ArchiveUpdateNote(rowID,saveTitle,saveBody, random_id,sifre, simpleDateFormatArrivals.format(simdi),"", "", "",note_color,note_textcolor);
            }
        }
    }

    /**
     * Asks for free-form speech in the device language, using a BCP 47 tag on API 21 and later. A
     * toast is shown if no recognizer activity exists.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Build.VERSION.SDK_INT >= 21 ? Locale.getDefault().toLanguageTag() : Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this,
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	public void onBackPressed() {
		Exit();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first recognition result is used. It is appended to the item field
                    // after a space when the field already has text, and the cursor moves to the
                    // end.
                    String add = edt.getText().toString() + (edt.getText().toString().isEmpty() ? "" : " ") + result.get(0);
                    edt.setText(add);
                    int position = add.length();
                    edt.setSelection(position);
                }
                break;
            }
            case PLACE_PICKER_REQUEST:
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        // Copies the picked place into a new ModuleLocation tagged as a note
                        // location.
                        Place place = data.getParcelableExtra("place");
                        String placename = String.format("%s", place.getName());
                        String latitude = String.valueOf(place.getLatLng().latitude);
                        String longitude = String.valueOf(place.getLatLng().longitude);
                        String address = String.format("%s", place.getAddress());
                        moduleLocation=new ModuleLocation();
                        moduleLocation.setAddress(address);
                        moduleLocation.setLatitude(latitude);
                        moduleLocation.setLongtitude(longitude);
                        moduleLocation.setName(placename);
                        moduleLocation.setBolum(NOTE);
                        // A note that already has a database id stores the place immediately. A
                        // new note marks it with "-1", and saveNote stores it after the insert.
                        if (extras!=null&&rowID!=0&&rowID!=-1) {
                            moduleLocation.setNoteId(String.valueOf(rowID));
                            GetLoc.AddLoc(AAV.this, moduleLocation, null);
                        } else {
                            moduleLocation.setNoteId(String.valueOf(-1));
                        }
                        loc_layout.setVisibility(LinearLayout.VISIBLE);
                        address_text.setText(moduleLocation.getName()+" / "+moduleLocation.getAddress());
                        loc_layout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String geoUri = "http://maps.google.com/maps?q=loc:" + moduleLocation.getLatitude() + "," + moduleLocation.getLongtitude() + " (" + moduleLocation.getAddress() + ")";
                                Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                                mapsIntent.setPackage("com.google.android.apps.maps");
                                startActivity(mapsIntent);
                            }
                        });
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REMINDER_REQUEST_CODE:
                if (resultCode == CommonStatusCodes.SUCCESS) {
                    if (data != null) {
                        // 0 means no time was returned. The picked time and the current time are
                        // both formatted and parsed at one-second resolution.
                        calendar_time = data.getLongExtra("Calendar",0);
                        if (calendar_time!=0) {
                            Calendar picked = Calendar.getInstance();
                            picked.setTimeInMillis(calendar_time);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
                            String reminderDateTime = simpleDateFormat.format(picked.getTime());
                            String currentDateandTime = simpleDateFormat.format(new Date());
                            try {
                                Date simdi = simpleDateFormat.parse(currentDateandTime);
                                Date alarms = simpleDateFormat.parse(reminderDateTime);
                                // Only a time later than now is kept. Earlier times show a toast
                                // and leave any previous reminder unchanged.
                                if (simdi.getTime()<alarms.getTime()) {
                                    alarmstring=reminderDateTime;
                                    calendar=picked;
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.dahaerken), Toast.LENGTH_LONG).show();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
                case BARCODE_READER_REQUEST_CODE:
                    if (resultCode==CommonStatusCodes.SUCCESS) {
                        if (data!=null) {
                            String barcode= data.getStringExtra("Barcode");
                            // The scanned text is appended after a blank line. The whole field is
                            // then saved at once as one new item, and the field is cleared.
                            String add = edt.getText().toString() + (edt.getText().toString().isEmpty() ? "" : "\n\n") + barcode;
                            edt.setText(add);
                            int position = add.length();
                            edt.setSelection(position);
                            if (!edt.getText().toString().equals("")) {
                                mDbHelper.insertItemRecord(edt.getText().toString(), 0, random_id,null);
                                mMAdapter.persistChanges();
                                mMAdapter.changeCursor(GetCursor(random_id));
                                edt.setText("");
                            }
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
        }
    }

    /**
     * Averages the red, green and blue channels of the two colours, using integer division that
     * rounds down. The result is always opaque. For example, mixing 0x000000 with 0xFFFFFF gives
     * 127 in each channel.
     */
    public int mixColors(int col1,int col2){
        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);
        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);
        int r3 = (r1+r2)/2;
        int g3 = (g1+g2)/2;
        int b3 = (b1+b2)/2;
        return Color.rgb(r3, g3, b3);
    }

	/**
	 * Both branches ask for confirmation before leaving. For a new note, confirming also deletes
	 * every item row under random_id, because items were written to the database as they were
	 * added.
	 */
	public void Exit(){
		if (extras != null) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AAV.this);
			alertDialogBuilder.setTitle(getResources().getString(R.string.cik));
			alertDialogBuilder.setMessage(getResources().getString(R.string.kayitetmek));
			alertDialogBuilder.setCancelable(false).setNegativeButton(getResources().getString(R.string.hayir), null).setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    AAV.super.finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AAV.this);
            alertDialogBuilder.setTitle(getResources().getString(R.string.cik));
            alertDialogBuilder.setMessage(getString(R.string.kayitetmek));
            alertDialogBuilder.setCancelable(false).setNegativeButton(getResources().getString(R.string.hayir), null).setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mDbHelper.deleteItemRandom(random_id,null);
                    AAV.super.finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Adds the typed text as a new unchecked item. Empty text shows a hint instead.
			case R.id.image_ekle:
				if (!edt.getText().toString().equals("")) {
					mDbHelper.insertItemRecord(edt.getText().toString(), 0, random_id,null);
					mMAdapter.persistChanges();
					mMAdapter.changeCursor(GetCursor(random_id));
					edt.setText("");
				} else {
					Toast.makeText(AAV.this,getResources().getString(R.string.hizyazi),Toast.LENGTH_SHORT).show();
				}
				break;
			//kaydet butonu
			case R.id.one_save:
                // Each toolbar action first collapses the toolbar if it is open.
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {BottomToTop("bottom");}
				String baslik_text=baslik.getText().toString().trim();
				String note_text=Note();
				// The trimmed title must not be empty, and at least one item must exist, before
				// saving.
				if (baslik_text.isEmpty() || baslik_text.length() == 0 || baslik_text.equals("")) {
					Toast.makeText(AAV.this, getResources().getString(R.string.baslikyok), Toast.LENGTH_SHORT).show();
				}else if (note_text.isEmpty() || note_text.length() == 0 || note_text.equals("")) {
					Toast.makeText(AAV.this, getResources().getString(R.string.listeolustur), Toast.LENGTH_SHORT).show();
				}else {
                    AsyncTask<Object, Object, Object> saveNoteAsyncTask = new AsyncTask<Object, Object, Object>() {
                        @Override
                        protected void onPreExecute() {
                            mProgressDialog2.show();
                        }

                        @Override
                        protected Object doInBackground(Object... params) {
                            saveNote();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object page) {
                            if (mProgressDialog2.isShowing()) {
                                mProgressDialog2.dismiss();
                            }
                            // Writes any drag changes made during the save, on the UI thread that owns the list.
                            mMAdapter.persistChanges();
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            Toast.makeText(AAV.this, getResources().getString(R.string.notbasarili), Toast.LENGTH_SHORT).show();
                        }
                    };
                    // Title and the body built above are handed to saveNote, which runs off the UI thread.
                    saveTitle = baslik.getText().toString();
                    saveBody = note_text;
                    saveNoteAsyncTask.execute((Object[]) null);
				}
				break;
            //ses butonu
			case R.id.one_mic:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {BottomToTop("bottom");}
				promptSpeechInput();
				break;
            //kilit butonu
			case R.id.one_lock:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {BottomToTop("bottom");}
                // Chooses the lock or unlock dialog from the current code, using the same test
                // that onCreate uses.
                if (sifre!=null && !sifre.equals(" ")) {
                    KilitAcKapa("0");
				} else {
                    KilitAcKapa("1");
				}
				break;
            case R.id.one_alarm: {
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {BottomToTop("bottom");}
                // When a reminder is already picked, the user can change it or remove it. Removing
                // only clears these fields, because nothing is scheduled until saveNote runs.
                if (calendar!=null) {
                    String items1[]=new String[] {getResources().getString(R.string.change),getResources().getString(R.string.remove)};
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle(getResources().getString(R.string.hatirlatici));
                    alertDialog.setIcon(R.drawable.ic_alarm_black_48dp);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AAV.this, R.layout.menu_item_black, items1);
                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    Intent alarmgiden = new Intent(AAV.this, AlAct.class);
                                    alarmgiden.putExtra("rowID", rowID);
                                    alarmgiden.putExtra("bolum", "notlar");
                                    alarmgiden.putExtra("alarmstr", "");
                                    startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    break;
                                case 1:
                                    calendar_time = 0;
                                    calendar = null;
                                    alarmstring = "";
                                    break;
                            }
                        }
                    });
                    alertDialog.setNegativeButton(getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert11 = alertDialog.create();
                    alert11.show();
                }else{
                    Intent alarmgiden = new Intent(AAV.this, AlAct.class);
                    alarmgiden.putExtra("rowID", rowID);
                    alarmgiden.putExtra("bolum", "notlar");
                    alarmgiden.putExtra("alarmstr", "");
                    startActivityForResult(alarmgiden, REMINDER_REQUEST_CODE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            }
            case R.id.one_location: {
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {BottomToTop("bottom");}
                // When a place is attached, the user can pick another one or delete it. After a
                // successful delete, the location row is hidden and the field is cleared.
                if (moduleLocation!=null) {
                    String items1[]=new String[] {getResources().getString(R.string.change),getResources().getString(R.string.remove)};
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle(moduleLocation.getName());
                    alertDialog.setIcon(R.drawable.ic_place_black_48dp);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AAV.this, R.layout.menu_item_black, items1);
                    alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i){
                                case 0:
                                    Intent intent;
                                    intent = new Intent(AAV.this, PlaceAct.class);
                                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                                    break;
                                case 1:
                                    GetLoc.DeleteLoc(AAV.this, moduleLocation, new SearchCallback() {
                                        @Override
                                        public void handleResponse(boolean response) {
                                            if (response) {
                                                loc_layout.setVisibility(LinearLayout.GONE);
                                                moduleLocation=null;
                                            } else {
                                                Toast.makeText(AAV.this,getResources().getString(R.string.hata),Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                    alertDialog.setNegativeButton(getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert11 = alertDialog.create();
                    alert11.show();
                } else {
                    Intent intent;
                    intent = new Intent(this, PlaceAct.class);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                }
                break;
            }
            //iptal butonu
	        case R.id.one_cancel:
                if (fabtoolbar_toolbar.getVisibility() == View.VISIBLE) {BottomToTop("bottom");}
		        Exit();
		        break;
		}
	}

    /**
     * "top" shows the toolbar. Any other value hides it and swaps the button icon.
     */
    public void BottomToTop(String konum){
        if (konum.equals("top")){
            fabtoolbar_toolbar.setVisibility(LinearLayout.VISIBLE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
        }else{
            fabtoolbar_toolbar.setVisibility(LinearLayout.GONE);
            fabtoolbar_fab.setImageResource(R.drawable.ic_more_vert_white_48dp);
        }
    }

	/**
	 * deger "1" sets a code and "0" removes one. The input accepts numbers only.
	 */
	public void KilitAcKapa(final String deger){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AAV.this);
        if (deger.equals("1")) {
            alertDialogBuilder.setTitle(getResources().getString(R.string.kilitle));
        } else {
            alertDialogBuilder.setTitle(getResources().getString(R.string.kilidiac));
        }
        final EditText input = new EditText(AAV.this);
        input.setHint(getResources().getString(R.string.sifre));
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        alertDialogBuilder.setView(input);
        alertDialogBuilder.setCancelable(false).setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String edittex = input.getText().toString();
                if (deger.equals("1")) {
                    // New codes need at least two characters.
                    if (edittex.length()<=1) {
                        Toast.makeText(AAV.this, getResources().getString(R.string.sifrekisa), Toast.LENGTH_LONG).show();
                    } else {
                        lockimage.setImageResource(R.drawable.ic_lock_open_white_48dp);
                        sifre=edittex;
                        locktext.setText(getResources().getString(R.string.kilidiac));
                        Toast.makeText(AAV.this, getResources().getString(R.string.basarili), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The code is cleared only when the entered text matches it exactly.
                    if (sifre.equals(edittex)) {
                        sifre=" ";
                        lockimage.setImageResource(R.drawable.ic_lock_white_48dp);
                        locktext.setText(getResources().getString(R.string.kilitle));
                        Toast.makeText(AAV.this, getResources().getString(R.string.basarili), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(AAV.this, getResources().getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }).setNegativeButton(getResources().getString(R.string.kapat), new DialogInterface.OnClickListener() { 
                public void onClick(DialogInterface dialogInterface, int i) { 
                    dialogInterface.dismiss(); 
                }
            }); 
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

    @Override
    public void onDismiss(ActionSheetColor actionSheet, boolean isCancel) {

    }

    /**
     * "note" recolours the toolbar, the bars, the ad strip and the background. "text" recolours
     * the fields and then rebinds the list, because bindView reads textcolor.
     */
    @Override
    public void onListItemClick(ActionSheetColor actionSheet, String bolum, int color) {
        if (bolum.equals("note")) {
            note_color=color;
            anarenk=color;
            fabtoolbar_toolbar.setBackgroundColor(note_color);
            fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(note_color));
            fabtoolbar_color.setBackgroundTintList(ColorStateList.valueOf(note_color));
            if (Build.VERSION.SDK_INT>=21) {
                getWindow().setStatusBarColor(mixColors(note_color, Color.parseColor("#222222")));
                getWindow().setNavigationBarColor(note_color);
            }
            // The ad strip is recoloured only while it is showing.
            if (adView!=null&&adView.isShown()&&adlayout!=null) {
                adlayout.setBackgroundColor(mixColors(note_color,-1));
            }
            if (noteback!=null&&noteback.equals("Wallpaper")) {
                if (notbackwall!=null&&!notbackwall.isEmpty()) {
                    File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + notbackwall);
                    if (fdelete2.exists()){
                        try {
                            BitmapDrawable background = new BitmapDrawable(DecodeBitmap.decodeFile(fdelete2));
                            viewnoteframe.setBackgroundDrawable(background);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        viewnoteframe.setBackgroundColor(mixColors(note_color,-1));
                    }
                } else {
                    viewnoteframe.setBackgroundColor(mixColors(note_color,-1));
                }
            } else {
                viewnoteframe.setBackgroundColor(mixColors(note_color,-1));
            }
        } else if (bolum.equals("text")) {
            note_textcolor=color;
            textcolor=color;
            edt.setTextColor(note_textcolor);
            baslik.setTextColor(note_textcolor);
            mMAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cursor adapter for the drag-sortable list. It tracks the user's reorderings and removals
     * until persistChanges writes them to the database.
     */
    public class Custom_Adapter extends SimpleDragSortCursorAdapter {
		private final LayoutInflater inflater;
        private int layout;

        /**
         * Keeps the row layout id so that newView can inflate it directly.
         */
        Custom_Adapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);
            this.layout = layout;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Walks every cursor row. The code treats a list position of -1 as a removed row and
         * deletes it, and every kept row's list position is written back as the new order.
         */
        void persistChanges() {
            final Cursor c = getCursor();
            // Moving to -1 lets the loop below visit the first row.
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                int newPosition = getListPosition(c.getPosition());
                if (newPosition == -1) {
                    mDbHelper.deleteItemRecord(c.getInt(c.getColumnIndex("_id")));
                } else {
                    mDbHelper.updateItemPosition(c.getInt(c.getColumnIndex("_id")),newPosition);
                }
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return inflater.inflate(layout, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
            TextView titleS = view.findViewById(R.id.item_name);
            int Title_index = cursor.getColumnIndex(ITEM_NAME);
            int Select_index = cursor.getColumnIndex(ITEM_SELECT);
            // item_select 0 means unchecked. The strike-through flag is cleared because row views
            // are recycled and may still carry it.
            if (cursor.getInt(Select_index) == 0) {
                titleS.setTextColor(textcolor);
                titleS.setPaintFlags(titleS.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                titleS.setPaintFlags(titleS.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                titleS.setTextColor(Color.GRAY);
            }
            String name = cursor.getString(Title_index);
            titleS.setTypeface(tf);
            titleS.setTextSize(sizetext);
            titleS.setText(name);
        }
    }

    /**
     * Auto-scroll speed while dragging an item. Near the edge (w above 0.8) the speed is the item
     * count times 1000, for example 5000 with 5 items. Below that it rises linearly, so w = 0.5
     * gives 5.
     */
    private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
        @Override
        public float getSpeed(float w, long t) {
            if (w > 0.8f) {
                return mMAdapter.getCount() / 0.001f;
            } else {
                return 10.0f * w;
            }
        }
    };
}
