/*
 * Shows one calendar checklist note and lets the user tick its items. onCreate takes the row id
 * and colours from the intent extras, resolves the palette, and sets up the views and the item
 * adapter. onResume calls LoadNote each time, which reads the row, counts one more view, fills the
 * day header, PIN overlay and alarm, loads the items through RefreshItems(false) and then the
 * place. A tap goes to Tick, which flips one item and calls RefreshItems(true) to rewrite the note
 * body. LoadNote must run before Tick, ItemsText or the toolbar actions, because they read
 * random_id, items and the other fields it sets.
 */
package com.quadavex.dailynotes.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.MyTextView;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.TodoCal;
import com.quadavex.dailynotes.als.ALItem;
import com.quadavex.dailynotes.als.InfoClass;
import com.quadavex.dailynotes.als.RecAda;
import com.quadavex.dailynotes.kutup.Em;
import com.quadavex.dailynotes.kutup.GetLoc;
import com.quadavex.dailynotes.kutup.LocationCallback;
import com.quadavex.dailynotes.kutup.ModuleLocation;
import com.quadavex.dailynotes.reminder.AlAct;
import com.quadavex.dailynotes.reminder.ReminderServiceCal;
import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Viewer of a calendar checklist: the items of the note's list id (its renk) with their ticks,
 * the day header, alarm, place and PIN overlay of ViNCalNPS. Tapping an item ticks or unticks it
 * and rewrites the note body the way AdNCalAl writes it.
 */
public class ViNoCalAli extends ActionBarActivity implements OnClickListener {
	/**
	 * Extra keys shared with AdNCalAl through the edit intent; CALENDER_NOTE is passed as the
	 * section name to the location lookup.
	 */
	String CALENDER_TITLE = "calender_title";
	String CALENDER_KILIT = "calender_kilit";
	String CALENDER_ROW_ID = "calender_id";
	String CALENDER_NOTE = "calender_note";
	/**
	 * A value of 0, which is what a missing extra yields, makes LoadNote close the screen without
	 * querying.
	 */
	private long rowID;
	String tag, search_str, klt, titlestring, tarih, duzenstring, alarmstr, itemkey, ascdesc;
	int note_color, note_textcolor, anarenk, anakoyu, anaacik, textcolor, sizetext, random_id, okumasayisi;
	/**
	 * Replaced on each RefreshItems call and handed to the adapter, so a position that Tick
	 * receives indexes the same list the rows show.
	 */
	List<ALItem> items = new ArrayList<ALItem>();
	RecAda adapter;
	Typeface tf;
	TextView title, date, count, alarmtext, archivetext, dayint, daystring, mounthstring, timestring;
	ImageView alarmicon;
	LinearLayout trlayout, fabtoolbar_toolbar, loc_layout;
	FloatingActionButton fabtoolbar_fab;
	MyTextView bttmm, btnck, address_text;
	EditText edt;
	/**
	 * Created again on each speak press and released in onDestroy.
	 */
	private TextToSpeech tts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vi_no_cal);
		Bundle extras = getIntent().getExtras();
		rowID = extras.getLong(CALENDER_ROW_ID);
		tag = extras.getString("tag");
		note_color = extras.getInt("note_color");
		note_textcolor = extras.getInt("note_textcolor");
		search_str = extras.getString("search_str");

		SharedPreferences settings = getSharedPreferences(getString(R.string.pref), Context.MODE_PRIVATE);
		// A stored colour of 0 means the note has none of its own, so the preference or its
		// default #3E50B4 is used instead.
		anarenk = note_color != 0 ? note_color : settings.getInt("anarenk", Color.parseColor("#3E50B4"));
		textcolor = note_textcolor != 0 ? note_textcolor : settings.getInt("textcolor", Color.BLACK);
		sizetext = settings.getInt("size", 19);
		itemkey = settings.getString("itemkey", "item_position");
		ascdesc = settings.getString("ascdesc", "ASC");
		tf = Typeface.createFromAsset(getAssets(), settings.getString("font", "roboto/Roboto-Regular.ttf"));
		// Darker and lighter shades of the main colour: #3E50B4 with #222222 gives #30396B, and
		// with white gives #9EA7D9.
		anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
		anaacik = mixColors(anarenk, Color.WHITE);
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(anakoyu);
			getWindow().setNavigationBarColor(anarenk);
		}
		((FrameLayout) findViewById(R.id.viewnoteframe)).setBackgroundColor(anaacik);
		trlayout = (LinearLayout) findViewById(R.id.transparanlayout);
		trlayout.setBackgroundColor(anaacik);
		// Setting a listener, even a null one, makes the view clickable, so the PIN overlay takes
		// the touches meant for the views under it.
		trlayout.setOnClickListener(null);
		// The plain text body is hidden because the items are shown in the recycler instead.
		findViewById(R.id.NoteText).setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.TitleText);
		date = (TextView) findViewById(R.id.textView1);
		alarmtext = (TextView) findViewById(R.id.Textalarmm);
		alarmicon = (ImageView) findViewById(R.id.Imagealarmm);
		archivetext = (TextView) findViewById(R.id.archivetext);
		dayint = (TextView) findViewById(R.id.textdayint);
		daystring = (TextView) findViewById(R.id.textdaystring);
		mounthstring = (TextView) findViewById(R.id.textmonthyear);
		timestring = (TextView) findViewById(R.id.texttime);
		count = (TextView) findViewById(R.id.text_pagesize);
		loc_layout = (LinearLayout) findViewById(R.id.loc_layout);
		address_text = (MyTextView) findViewById(R.id.addrestext);
		for (TextView t : new TextView[]{title, date, alarmtext, dayint, daystring, mounthstring, timestring}) {
			t.setTypeface(tf);
			t.setTextColor(textcolor);
		}
		title.setTextSize(sizetext + 2);

		RecyclerView recycler = (RecyclerView) findViewById(R.id.itemrecycler);
		recycler.setVisibility(View.VISIBLE);
		recycler.setNestedScrollingEnabled(false);
		recycler.setLayoutManager(new LinearLayoutManager(this));
		adapter = new RecAda(this, items, tf, sizetext, textcolor, search_str);
		recycler.setAdapter(adapter);
		// Each row ticks or unticks its item when tapped.
		final RecyclerView list = recycler;
		// The listener is attached to each row as it is attached, and the position is looked up at
		// tap time, so recycled rows still map to the right item; an unknown position comes back
		// as -1, which Tick ignores.
		recycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Tick(list.getChildAdapterPosition(v));
					}
				});
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
			}
		});

		edt = (EditText) findViewById(R.id.editText1);
		// The PIN field accepts digits only and masks what is typed.
		edt.setInputType(InputType.TYPE_CLASS_NUMBER);
		edt.setTransformationMethod(new PasswordTransformationMethod());
		edt.setHint(R.string.sifreonayla);
		bttmm = (MyTextView) findViewById(R.id.MyTextTamam);
		btnck = (MyTextView) findViewById(R.id.MyTextVazgec);
		bttmm.setText(getString(R.string.tamam));
		btnck.setText(getString(R.string.cik));
		bttmm.setBackgroundColor(anarenk);
		btnck.setBackgroundColor(anarenk);
		bttmm.setOnClickListener(this);
		btnck.setOnClickListener(this);
		findViewById(R.id.button_forget).setOnClickListener(this);

		fabtoolbar_toolbar = (LinearLayout) findViewById(R.id.fabtoolbar_toolbar);
		fabtoolbar_toolbar.setBackgroundColor(anarenk);
		fabtoolbar_fab = (FloatingActionButton) findViewById(R.id.fabtoolbar_fab);
		fabtoolbar_fab.setBackgroundTintList(ColorStateList.valueOf(anarenk));
		fabtoolbar_fab.setOnClickListener(this);
		for (int id : new int[]{R.id.one_edit, R.id.one_share, R.id.one_alarm, R.id.one_archive,
				R.id.one_trash, R.id.one_info, R.id.one_speake}) {
			findViewById(id).setOnClickListener(this);
		}
		// A reminder ringtone still playing is stopped once the note is opened.
		if (ReminderServiceCal.r != null && ReminderServiceCal.r.isPlaying()) {
			ReminderServiceCal.r.stop();
		}

		View adlayout = findViewById(R.id.adlayout);
		com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
		// An ADMIN value of "1" hides the banner; any other value shows it on the light background
		// and loads an ad.
		if (new ProConnecter(this).getPro("ADMIN").equals("1")) {
			adView.setVisibility(View.GONE);
		} else {
			adlayout.setBackgroundColor(anaacik);
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("TEST_DEVICE_ID").build());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume shows fresh data after the editor or alarm screen returns, and also
		// counts one more view on each resume.
		LoadNote();
	}

	@Override
	protected void onDestroy() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	/** Reads the note and its items; counts one more view. A missing row closes the screen. */
	void LoadNote() {
		DatabaseConnector db = new DatabaseConnector(this);
		db.open();
		TodoCal result = rowID != 0 ? db.getTodo(rowID) : null;
		if (result == null) {
			db.close();
			// The toast uses the application context because the activity is already finishing.
			finish();
			Toast.makeText(getApplicationContext(), getString(R.string.notbulunamiyor), Toast.LENGTH_LONG).show();
			return;
		}
		titlestring = result.getTitle();
		klt = result.getKilit();
		// A null date becomes "", which fails to parse below, so the header then shows the current
		// day and time.
		tarih = result.getTarih() != null ? result.getTarih() : "";
		duzenstring = result.getDuzen();
		alarmstr = result.getAlarm();
		random_id = result.getRenk();
		note_color = result.getNoteColor();
		note_textcolor = result.getNoteTextColor();
		// The incremented count is written back at once and kept for the info dialog.
		okumasayisi = result.getOkuma() + 1;
		db.UpdateOkumaCal(rowID, okumasayisi);
		db.close();
		title.setText(titlestring);
		// A single space is the unlocked PIN, as in ViNCalNPS.
		boolean locked = klt == null || !klt.equals(" ");
		// While the overlay is shown, the note stays covered until the Tamam button matches the
		// PIN.
		trlayout.setVisibility(locked ? View.VISIBLE : View.GONE);
		edt.setVisibility(locked ? View.VISIBLE : View.GONE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(tarih));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dayint.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
		daystring.setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
		mounthstring.setText(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + cal.get(Calendar.YEAR));
		// Zero-pads both parts, so 9:05 shows as "09:05".
		timestring.setText(String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
		boolean alarmset = false;
		try {
			// The icon is shown only for an alarm that parses and lies in the future; a past or
			// unparsable alarm leaves alarmset false.
			alarmset = alarmstr != null && !alarmstr.equals("") && sdf.parse(alarmstr).after(new Date());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		alarmicon.setVisibility(alarmset ? View.VISIBLE : View.GONE);
		// The first 16 characters keep the "yyyy-MM-dd HH:mm" part and drop the seconds.
		alarmtext.setText(alarmset ? alarmstr.substring(0, Math.min(alarmstr.length(), 16)) : "");
		// False because nothing changed on a plain load, so the stored body is not rewritten.
		RefreshItems(false);
		// The place is looked up by row id and section name; a null result hides the place block.
		GetLoc.getLoc(getApplicationContext(), String.valueOf(rowID), CALENDER_NOTE, new LocationCallback() {
			@Override
			public void handleResponse(final ModuleLocation modulLoc) {
				if (modulLoc == null) {
					loc_layout.setVisibility(View.GONE);
					return;
				}
				loc_layout.setVisibility(View.VISIBLE);
				address_text.setText(modulLoc.getName() + " / " + modulLoc.getAddress());
				loc_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Builds a maps query from latitude and longitude, with the address as its
						// label, and sends it to the Google Maps app.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:"
								+ modulLoc.getLatitude() + "," + modulLoc.getLongtitude() + " (" + modulLoc.getAddress() + ")"));
						intent.setPackage("com.google.android.apps.maps");
						startActivity(intent);
					}
				});
			}
		});
	}

	/**
	 * Re-reads the items; when they changed, the body is rebuilt like AdNCalAl.Note(): one bullet
	 * per item for the first ten, checked ones struck through in grey.
	 */
	void RefreshItems(boolean changed) {
		DatabaseConnector db = new DatabaseConnector(this);
		db.open();
		// The order comes from the itemkey and ascdesc preferences, by default item_position
		// ascending.
		items = db.getAllitem(random_id, itemkey, ascdesc);
		if (changed) {
			String note = "";
			// Drops the alpha byte, so opaque black 0xFF000000 becomes "#000000".
			String hexColor = String.format("#%06X", 0xFFFFFF & textcolor);
			// Only the first ten items go into the body; later items are shown in the list but not
			// in the stored text.
			for (int i = 0; i < items.size() && i < 10; i++) {
				if (items.get(i).getSelect() == 0) {
					note = note + "&#8226; <font color='" + hexColor + "'>" + TextUtils.htmlEncode(items.get(i).getTitle()) + "</font><br/>";
				} else {
					note = note + "&#8226; <strike><font color='#808080'>" + TextUtils.htmlEncode(items.get(i).getTitle()) + "</font></strike><br/>";
				}
			}
			// Only the note body is rewritten; the ticks themselves were already stored by the
			// caller.
			db.UpdateCalNote2(rowID, note, null);
		}
		db.close();
		adapter.Yenile(items, textcolor);
		// The counter shows entry 1 over entry 0, and the label switches to untick-all under the
		// same zero test on entry 2 that the archive button uses, provided entry 0 is above zero.
		int[] toplam = adapter.Toplamislem(items);
		count.setVisibility(View.VISIBLE);
		count.setText(toplam[1] + "/" + toplam[0]);
		archivetext.setText(getString(toplam[2] == 0 && toplam[0] > 0 ? R.string.tumunukaldir : R.string.tumunusec));
	}

	void Tick(int position) {
		// Rejects -1 from a row with no adapter position, and any position past the end of the
		// list.
		if (position < 0 || position >= items.size()) {
			return;
		}
		ALItem item = items.get(position);
		DatabaseConnector db = new DatabaseConnector(this);
		db.open();
		// 0 becomes 1, and any other value becomes 0.
		db.updateItemSelect(item.getRowid(), item.getSelect() == 0 ? 1 : 0, null);
		db.close();
		// Passing true rebuilds the body from the fresh items and refreshes the counter and label.
		RefreshItems(true);
	}

	String ItemsText() {
		// Used for sharing and speech: the title, a blank line, then one emoji-prefixed line per
		// item; tick states are left out.
		StringBuilder sb = new StringBuilder(titlestring == null ? "" : titlestring);
		sb.append("\n");
		for (ALItem item : items) {
			sb.append("\n").append(RecAda.getEmijoByUnicode()).append(" ").append(item.getTitle());
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		// Every button except the fab collapses the toolbar before its action runs.
		if (v.getId() != R.id.fabtoolbar_fab) {
			BottomToTop("bottom");
		}
		switch (v.getId()) {
			case R.id.fabtoolbar_fab:
				BottomToTop(fabtoolbar_toolbar.getVisibility() == View.GONE ? "top" : "bottom");
				break;
			case R.id.MyTextTamam:
				// The typed text must equal the stored PIN exactly; a null PIN never matches.
				if (klt != null && klt.equals(edt.getText().toString())) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt.getWindowToken(), 0);
					trlayout.setVisibility(View.GONE);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.sifrehata), Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.MyTextVazgec:
				onBackPressed();
				break;
			case R.id.button_forget:
				Em.MailSend(this, klt, titlestring);
				break;
			case R.id.one_edit:
				// Opens the editor with "secim" set to "1", the list id and the current colours.
				Intent edit = new Intent(this, AdNCalAl.class);
				edit.putExtra("secim", "1");
				edit.putExtra(CALENDER_ROW_ID, rowID);
				edit.putExtra("random_id", random_id);
				edit.putExtra(CALENDER_KILIT, klt);
				edit.putExtra(CALENDER_TITLE, titlestring);
				edit.putExtra("tag", tag);
				edit.putExtra("note_color", note_color);
				edit.putExtra("note_textcolor", note_textcolor);
				startActivity(edit);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.one_share:
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				share.putExtra(Intent.EXTRA_TEXT, ItemsText());
				startActivity(Intent.createChooser(share, getString(R.string.nasilpaylas)));
				break;
			case R.id.one_alarm:
				Intent alarm = new Intent(this, AlAct.class);
				alarm.putExtra("rowID", rowID);
				alarm.putExtra("bolum", "calender");
				alarm.putExtra("alarmstr", alarmstr);
				startActivity(alarm);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.one_archive:
				// Ticks every item, or unticks them all when all are ticked already.
				DatabaseConnector db = new DatabaseConnector(this);
				db.open();
				// Sends 0 for every item when entry 2 is zero, otherwise 1, then rebuilds the
				// body.
				db.updateItemSelectHepsi(adapter.Toplamislem(items)[2] == 0 ? 0 : 1, random_id, null);
				db.close();
				RefreshItems(true);
				break;
			case R.id.one_trash:
				new AlertDialog.Builder(this).setTitle(getString(R.string.kalicisil))
						.setMessage(getString(R.string.bunotutamamen))
						.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								DatabaseConnector db = new DatabaseConnector(ViNoCalAli.this);
								db.open();
								// The note row is deleted first, then its items by list id.
								db.deleteToDoTag(rowID);
								db.deleteItemRandom(random_id, null);
								db.close();
								Toast.makeText(ViNoCalAli.this, getString(R.string.notunuzbasariylasil2), Toast.LENGTH_SHORT).show();
								finish();
							}
						}).setNegativeButton(getString(R.string.hayir), null).show();
				break;
			case R.id.one_info:
				// Labels and values pair by index, four of each: created, edited, views and last
				// alarm.
				InfoClass.InfoDialog(this, new String[]{getString(R.string.olusturmatarihi) + "\n",
						getString(R.string.duzenlemetarihi) + "\n", getString(R.string.goruntulemesayisi) + "\n",
						getString(R.string.sonhatirlatma) + "\n"},
						new String[]{tarih, duzenstring, String.valueOf(okumasayisi), alarmstr});
				break;
			case R.id.one_speake:
				// A previous engine is shut down so repeated presses do not leave several engines
				// running.
				if (tts != null) {
					tts.stop();
					tts.shutdown();
				}
				tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						if (status == TextToSpeech.SUCCESS) {
							tts.setLanguage(Locale.getDefault());
							// QUEUE_FLUSH drops any speech still queued before the items are read.
							tts.speak(ItemsText(), TextToSpeech.QUEUE_FLUSH, null);
						} else {
							Toast.makeText(ViNoCalAli.this, getString(R.string.baslatmahata), Toast.LENGTH_SHORT).show();
						}
					}
				});
				break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// The reverse of the slide used when the editor and alarm screens are opened.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void BottomToTop(String konum) {
		// Any value other than "top" hides the toolbar.
		if (konum.equals("top")) {
			fabtoolbar_toolbar.setVisibility(View.VISIBLE);
			fabtoolbar_fab.setImageResource(R.drawable.ic_arrow_downward_white_36dp);
		} else {
			fabtoolbar_toolbar.setVisibility(View.GONE);
			fabtoolbar_fab.setImageResource(R.drawable.ic_more_vert_white_48dp);
		}
	}

	/** Averages each RGB channel of the two colours, as the other viewers do. */
	public int mixColors(int col1, int col2) {
		// Integer division truncates, so red 62 and 255 give 158, not 158.5.
		return Color.rgb((Color.red(col1) + Color.red(col2)) / 2, (Color.green(col1) + Color.green(col2)) / 2,
				(Color.blue(col1) + Color.blue(col2)) / 2);
	}
}
