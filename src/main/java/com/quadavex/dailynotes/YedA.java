/*
 * Backs up and restores the notes database file on external storage and schedules automatic
 * backups. exportDB copies the live database into DailyNotesBackup and can also zip the media
 * folder through LongOperation. Picking a listed backup opens launchEditActivity, whose restore
 * row leads through messageDialog to importDB and optionally UnZipTask, then AlarmSet. GetNotes
 * rebuilds the backup list on every onResume. The toolbar switch opens OYFragment, which registers
 * reminder 111000 and writes the otoyedek, al_hour, al_minute and period preferences; unchecking
 * cancels that reminder.
 */
package com.quadavex.dailynotes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quadavex.dailynotes.als.Gdrive;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.kutup.Fonk;
import com.quadavex.dailynotes.reminder.RemManCal;
import com.quadavex.dailynotes.util.Bb;
import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Screen hosting the backup list, the export, restore, share and delete dialogs, and the
 * auto-backup fragment. Several fields are static so that the static OYFragment and CustomSnackbar
 * can reach the activity's views and colours.
 */
public class YedA extends ActionBarActivity {
	/**
	 * Pattern for the default backup name: year_month_day_hour_minute_second joined by
	 * underscores. The result contains no dot, which GetNotes requires before it lists a file.
	 */
	public static final String DATE_TIME_FORMAT = "yyyy_MM_dd_HH_mm_ss";
	TextView mTitle;
	TextView mSubTitle;
	ProgressDialog mProgressDialog;
	YedAda adapter;
	/**
	 * Rows shown by adapter. GetNotes replaces the list on each refresh, and the delete and undo
	 * actions edit it in place by position.
	 */
	ArrayList<YedTo> filepath;
	TextView txt;
	LinearLayout yedekactivitylayout;
	/**
	 * Single archive path. Every zip export overwrites it, and every zipped restore reads it.
	 */
	String StorezipFileLocation;
	/**
	 * Same media directory as filepathhhh. This string form is passed to the tasks, and the File
	 * form is used for existence checks.
	 */
	String DirectoryName;
	File filepathhhh ;
	Bb cd;
	long lastbackup;
	/**
	 * Request codes that let onRequestPermissionsResult tell the storage request apart from the
	 * accounts request.
	 */
	private static final int REQUEST_STROGE = 0;
	private static final int REQUEST_STROGE2 = 1;
	SharedPreferences sp;
	AlertDialog alert2;
	ImageView copadam;
	/**
	 * In-memory copy of the otoyedek preference. OYFragment sets it after it saves a schedule, and
	 * the switch listener reads it to decide whether to cancel.
	 */
	static boolean gelenyedek;
	/**
	 * Static so that the fragment's cancel button can uncheck it, which runs the listener set in
	 * onCreate.
	 */
	static Switch cxbx;
	String font;
	ListView listview;
	/**
	 * Holds the last created activity. The static CustomSnackbar and Back use it.
	 */
	static Context ctx;
	Boolean isInternetPresent = false;
	ProConnecter dbConnector;
	LinearLayout toolbarlayout;
	/**
	 * Anchor for every snackbar here, including those shown from the static fragment.
	 */
	static CoordinatorLayout coord;
	int textcolor;
	Toolbar toolbar;
	Button btn;
	Button buttongdrive;
	View adlayout;
	AlertDialog alert;
	String mesage_objectid=null;
	/**
	 * Theme colour and its darker and lighter blends. They are static so the fragment can style
	 * its buttons the same way.
	 */
	static int anarenk, anaacik, anakoyu;
	/**
	 * Auto-backup interval in seconds. It defaults to 86400, one day.
	 */
	int period;
	
	/**
	 * Pending delete snackbar with its undo action. Touching the list dismisses it.
	 */
	Snackbar snackbardelete = null;
	Timer timer = null;
	
	/**
	 * One shared fragment instance, which fireAlarm reuses each time the switch is checked.
	 */
	static OYFragment oyfragment = new OYFragment();
	
	static Typeface tf;
	
	TextView kayitliyedek;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.yedact);
		ctx = this;
		
		// An optional mesage_objectid extra is kept and later forwarded to the Gdrive screen.
		Bundle gelen = getIntent().getExtras();
		if(gelen != null){
			mesage_objectid = gelen.getString("mesage_objectid");
		}
		
		dbConnector = new ProConnecter(this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		assert getSupportActionBar() != null;

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});
		// Both paths are built from the external storage root and fixed folder names. The media
		// folder is the source of zip exports and the target of zipped restores.
		StorezipFileLocation = Environment.getExternalStorageDirectory()
				+ "/DailyNotesBackup/files.zip";
		DirectoryName = Environment.getExternalStorageDirectory()
				+ "/DailyNotes/Media/";
		filepathhhh = new File(Environment.getExternalStorageDirectory()
				+ "/DailyNotes/Media/");
		
		// All settings live in one private preferences file whose name comes from the pref string
		// resource.
		sp = getSharedPreferences(getString(R.string.pref), MODE_PRIVATE);
		gelenyedek = sp.getBoolean("otoyedek", false);
		anarenk = sp.getInt("anarenk", Color.parseColor("#3E50B4"));
		textcolor = sp.getInt("textcolor", Color.BLACK);
		font = sp.getString("font", "roboto/Roboto-Regular.ttf");
		tf = Typeface.createFromAsset(getAssets(), font);
		lastbackup = sp.getLong("lastbackup", 0);
		period = sp.getInt("period", 86400);
		
		// Turn auto backup off when the last backup is older than one period plus three hours
		if(gelenyedek && lastbackup != 0){
			Date date = new Date();
			
			// With the default period of 86400 seconds the limit is 86,400,000 + 10,800,000 =
			// 97,200,000 ms, or 27 hours after lastbackup. A lastbackup of 0 skips the check
			// entirely.
			if (lastbackup + (period * 1000) + 10800000 < date.getTime()) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("otoyedek", false);
				editor.commit();
				gelenyedek = false;
			}
		}
		
		// Each channel is averaged with dark grey or with white. The default #3E50B4 gives
		// (48,57,107) for anakoyu and (158,167,217) for anaacik.
		anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
		anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
		
		kayitliyedek = (TextView) findViewById(R.id.textView1);
		kayitliyedek.setTypeface(tf);
		kayitliyedek.setTextColor(Color.WHITE);
		kayitliyedek.setText(getResources().getString(R.string.cihazdakayit));
		kayitliyedek.setBackgroundColor(anarenk);
		
		mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mTitle.setTypeface(tf);
		mTitle.setText(getString(R.string.app_name));
		mSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_subtitle);
		mSubTitle.setTypeface(tf);
		mSubTitle.setText(getString(R.string.yedekleme));
		getSupportActionBar()
				.setBackgroundDrawable(new ColorDrawable(anarenk));
		// Status and navigation bar colours can only be set on API 21 and later.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(
					mixColors(anarenk, Color.parseColor("#222222")));
			getWindow().setNavigationBarColor(
					anarenk);
		}

		yedekactivitylayout = (LinearLayout) findViewById(R.id.yedekactivitylayout);
		toolbarlayout = (LinearLayout) toolbar.findViewById(R.id.toolbarlayout);
		
		cxbx = (Switch) toolbar.findViewById(R.id.switch1);
		cxbx.setTextColor(Color.WHITE);
		cxbx.setTypeface(tf);
		cxbx.setText(ctx.getResources().getString(R.string.otoyedek));
		cxbx.append(" ");
		// The initial state is set before the listener is attached, so restoring a checked switch
		// does not open the schedule fragment.
		if(gelenyedek){
			cxbx.setChecked(true);
		}else {
			cxbx.setChecked(false);
		}
		// Checking opens the schedule fragment. Unchecking clears the saved schedule and cancels
		// the reminder only if auto backup was on, then pops the fragment if it is showing.
		cxbx.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					fireAlarm();
					
				} else {
					if (gelenyedek) {
						SharedPreferences.Editor editor = sp.edit();
						buttonView.setChecked(false);
						editor.putBoolean("otoyedek", false);
						editor.putInt("al_hour", 0);
						editor.putInt("al_minute", 0);
						editor.commit();
						gelenyedek = false;
						stopAlarm();
						
					}
					// Back() pops the fragment here, because the back stack is not empty.
					if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
						Back();
					}
				}
			}
		});
		
		yedekactivitylayout.setBackgroundColor(getResources().getColor(R.color.stroke));
		coord = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		
		listview = (ListView) findViewById(R.id.listView1);
		// Any touch on the list dismisses a pending delete snackbar. Dismissing does not cancel
		// the delete timer, so the file is still removed. Returning false lets the list handle the
		// touch normally.
		listview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (snackbardelete != null && snackbardelete.isShown()) {
					snackbardelete.dismiss();
				}
				return false;
			}
		});
		txt = (TextView) findViewById(R.id.textyedekyok);
		copadam = (ImageView) findViewById(R.id.imageView1);
		
		// Each button gets its own state drawable: the theme colour when pressed and the dark
		// blend otherwise.
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
		states.addState(new int[]{}, new ColorDrawable(anakoyu));
		StateListDrawable states2 = new StateListDrawable();
		states2.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
		states2.addState(new int[]{}, new ColorDrawable(anakoyu));
		
		btn = (Button) findViewById(R.id.button1);
		btn.setTypeface(tf);
		btn.setBackgroundDrawable(states);
		btn.setTextColor(Color.WHITE);
		btn.setText(getResources().getString(R.string.nav_item_home));
		// The primary button starts a local export.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exportDB();
			}
		});
		
		buttongdrive = (Button) findViewById(R.id.buttongdrive);
		buttongdrive.setTypeface(tf);
		buttongdrive.setBackgroundDrawable(states2);
		buttongdrive.setTextColor(Color.WHITE);
		buttongdrive.setText(getResources().getString(R.string.googledrive));
		// The second button opens the Drive screen after the account permission and connectivity
		// checks.
		buttongdrive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAccount();
			}
		});
		
		adlayout = findViewById(R.id.adlayout);
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest2 = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID")
				.build();
		// Ads are hidden when the stored ADMIN value is "1". Otherwise the ad is shown on a
		// theme-coloured background.
		if (dbConnector.getPro("ADMIN")
				.equals("1")) {
			adView.setVisibility(View.GONE);
		} else {
			if (adlayout != null) {
				adlayout.setBackgroundColor(anarenk);
			}
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(adRequest2);
		}
	}
	
	/**
	 * Without GET_ACCOUNTS, this requests the permission and returns. After granting it, the user
	 * must tap the button again, because the result handler only reacts to a denial. With the
	 * permission, Gdrive opens only when isConnectingToInternet reports true; otherwise a toast is
	 * shown.
	 */
	public void showAccount() {
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.GET_ACCOUNTS}, REQUEST_STROGE2);
			return;
		}else {
			cd = new Bb(ctx);
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) {
				Intent alarmgiden = new Intent(this,Gdrive.class);
				// The message id is forwarded only when it is non-null and non-empty.
				if (mesage_objectid != null && !mesage_objectid.isEmpty()) {
					alarmgiden.putExtra("mesage_objectid", mesage_objectid);
				}
				startActivity(alarmgiden);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}else{
				Toast.makeText(ctx, ctx.getString(R.string.baglantisorunu), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Runs on every onResume. If the storage permission is missing it is requested, and a denial
	 * closes the screen in onRequestPermissionsResult.
	 */
	public void showWrite() {
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STROGE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// A denied or empty storage result closes the activity, because every list, backup and
		// restore step needs external storage.
		if (requestCode == REQUEST_STROGE) {
			if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(getApplicationContext(), ctx.getResources().getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
				finish();
			}
		}else if(requestCode == REQUEST_STROGE2){
			// A denied accounts permission only shows a toast; the screen stays open.
			if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(getApplicationContext(), ctx.getResources().getString(R.string.gmailadresiicin), Toast.LENGTH_SHORT).show();
			}

		}
	}


	/**
	 * Shows a dialog with a name field, a message and a zip checkbox. Confirming copies the
	 * database to DailyNotesBackup and optionally zips the media folder.
	 */
	private void exportDB() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT);
        Date myDate = new Date();
        // Taken once when the dialog opens. It is both the prefilled text and the fallback if the
        // user clears the field.
        final String fileName = formatter.format(myDate);
        
        LinearLayout layout = new LinearLayout(ctx);
	    layout.setOrientation(LinearLayout.VERTICAL);
	    layout.setGravity(Gravity.CENTER);
	    LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lastTxtParams.bottomMargin = 10;
	    lastTxtParams.topMargin = 10;
	    lastTxtParams.leftMargin = 10;
	    lastTxtParams.rightMargin = 10;
	    final EditText editcevap = new EditText(ctx);
	    editcevap.setHint(ctx.getResources().getString(R.string.filename));
	    editcevap.setLayoutParams(lastTxtParams);
        editcevap.setText(fileName);
        TextView mesage = new TextView(ctx);
        mesage.setTextColor(ctx.getResources().getColor(R.color.Black));
        mesage.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        mesage.setGravity(Gravity.CENTER);
        mesage.setLayoutParams(lastTxtParams);
        mesage.setText(ctx.getResources().getString(R.string.notlariyedekle));
        final CheckBox chck = new CheckBox(this);
        chck.setText(getString(R.string.dosyalarizip));
        chck.setLayoutParams(lastTxtParams);
        
        layout.addView(editcevap);
        layout.addView(mesage);
        layout.addView(chck);
        
		alert.setTitle(getString(R.string.yedekleme));
		alert.setView(layout);
		alert.setPositiveButton(getString(R.string.evet),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					try {

                    File sd = Environment.getExternalStorageDirectory();
                    File data = Environment.getDataDirectory();
                    String fileName2 = editcevap.getText().toString();

                    // When external storage is not writable, the positive button does nothing and
                    // shows no message.
                    if (sd.canWrite()) {
                        // File collapses the doubled separators, giving
                        // data/com.quadavex.dailynotes/databases/MyNotes under the data
                        // directory.
                        String currentDBPath = "//data//" + "com.quadavex.dailynotes"
                                + "//databases//" + "MyNotes";
                        File currentDB = new File(data, currentDBPath);
                        File dir = new File(sd.getAbsolutePath() + "/DailyNotesBackup/");
                        // Creates the backup folder on first use. If it already exists, nothing
                        // changes.
                        dir.mkdirs();

                            if (fileName2.isEmpty()) {
                                fileName2 = fileName;
                            }
							// A backup named X is stored as X followed by "_" and the manu string
							// resource.
							String s = "_" + getResources().getString(R.string.manu);
                            File backupDB = new File(dir, fileName2 + s);

                            // The whole database is copied through channels. The finally block
                            // closes both channels even if the transfer throws, and the outer
                            // catch then reports a backup error.
                            FileChannel src = new FileInputStream(currentDB)
                                    .getChannel();
                            FileChannel dst = null;
                            try {
                                dst = new FileOutputStream(backupDB)
                                        .getChannel();
                                dst.transferFrom(src, 0, src.size());
                            } finally {
                                Fonk.closeQuietly(src);
                                Fonk.closeQuietly(dst);
                            }

                            // With the box checked, LongOperation zips the media folder and
                            // refreshes the list when it finishes. Without it, onResume is called
                            // directly so that GetNotes picks up the new file.
                            if (chck.isChecked()) {
                                final LongOperation unziptask = new LongOperation();
                                mProgressDialog = new ProgressDialog(YedA.this);
                                // The database copy has already been written when a missing media
                                // folder is reported here.
                                if (filepathhhh.exists()) {
                                    unziptask.setProgressBar(mProgressDialog);
                                    unziptask.execute(DirectoryName, StorezipFileLocation);

                                } else {
                                    Snackbar.make(coord, getResources().getString(R.string.nopath), Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                onResume();
                                Snackbar.make(coord, getString(R.string.yedekbasarili), Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    }catch(Exception e){
                        Snackbar.make(coord, getString(R.string.yedekhata), Snackbar.LENGTH_SHORT).show();
                    }

				}
				});
		alert.setNegativeButton(getString(R.string.hayir), null).show();
	}

	/**
	 * Adds up file lengths by recursing into directories. For a plain file, as used here for
	 * backups, it is just that file's length.
	 */
	public static long getFolderSize(File f) {
        long size = 0;
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                size += getFolderSize(file);
            }
        } else {
            size = f.length();
        }
        return size;
    }

	/**
	 * Reverse of exportDB: it copies the named backup over the live database file. It requires
	 * mounted and writable storage; if storage is mounted but not writable it does nothing and
	 * shows no message. After a successful copy, AlarmSet runs either here or after UnZipTask
	 * finishes.
	 */
	private void importDB(String name, CheckBox chck) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sd = Environment.getExternalStorageDirectory();
			File dir = new File(sd.getAbsolutePath() + "/DailyNotesBackup/");
			File data = Environment.getDataDirectory();
			String currentDBPath = "//data//" + "com.quadavex.dailynotes"
					+ "//databases//" + "MyNotes";

			File backupDB = new File(data, currentDBPath);
			if (sd.canWrite()) {

				try {
					File currentDB = new File(dir, name);

					FileChannel src = new FileInputStream(currentDB)
							.getChannel();
					FileChannel dst = null;
					try {
						dst = new FileOutputStream(backupDB)
								.getChannel();
						dst.transferFrom(src, 0, src.size());
					} finally {
						Fonk.closeQuietly(src);
						Fonk.closeQuietly(dst);
					}

					chck.setVisibility(View.VISIBLE);
					// The zipped restore path defers its success message and AlarmSet to
					// UnZipTask.onPostExecute.
					if (chck.isChecked()) {
						 unzip();
					} else {
						Snackbar.make(coord, getResources().getString(R.string.yuklemebasarili), Snackbar.LENGTH_SHORT)
								.show();
						AlarmSet(this);
					}

				} catch (Exception e) {
					Snackbar.make(coord, getString(R.string.yuklemehata), Snackbar.LENGTH_SHORT).show();

				}

			}
		} else {
			Snackbar.make(coord, getString(R.string.sdkartyok), Snackbar.LENGTH_SHORT).show();
		}
	}

	/**
	 * Extracts files.zip into the media folder on a background task with an indeterminate spinner.
	 */
	public void unzip() throws IOException{
		mProgressDialog = new ProgressDialog(this);
		final UnZipTask unziptask = new UnZipTask();
		unziptask.setProgressBar(mProgressDialog);
		unziptask.execute(StorezipFileLocation,DirectoryName);
	}

	/**
	 * Confirmation before a restore. The zip checkbox is hidden when files.zip does not exist, so
	 * it stays unchecked and importDB skips the unzip. The dialog is kept in alert2 so both
	 * buttons can dismiss it.
	 */
	public void messageDialog(String title, String message, Context activity,
			final String isim) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		File sd = Environment.getExternalStorageDirectory();
		File fileszip = new File(sd.getAbsolutePath() + "/DailyNotesBackup/"
				+ "files.zip");
		final CheckBox chck = new CheckBox(this);
		if (fileszip.exists()) {
			chck.setVisibility(View.VISIBLE);
		} else {
			chck.setVisibility(View.GONE);
		}
		chck.setText(getResources().getString(R.string.geriyuklezip));
		builder.setView(chck);
		builder.setNegativeButton(getString(R.string.vazgec),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alert2.dismiss();
					}
				});
		builder.setPositiveButton(getString(R.string.devam),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The media folder is created first when it is missing, so that a zipped
						// restore has a target. Both branches then restore the same way.
						if (!filepathhhh.exists()) {
							filepathhhh.mkdirs();
							importDB(isim, chck);
							alert2.dismiss();
						} else {
							importDB(isim, chck);
							alert2.dismiss();
						}

					}
				});

		alert2 = builder.create();
		alert2.show();

	}

	/**
	 * Details dialog for the backup at position. Rows 0 to 3 show date, name, size and location,
	 * and rows 4 to 6 are restore, share and delete. Position must match the index in filepath,
	 * because delete and undo edit that list by it.
	 */
	private void launchEditActivity(final int position, final String name,
			String value, String strdate, final String location) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		final ListView listview = new ListView(this);

		final String[] values = { getResources().getString(R.string.olusturmatarihi) + "\n" + strdate,
				getResources().getString(R.string.dosyaadi) + "\n" + name,
				getResources().getString(R.string.dosyaboyutu) + "\n" + value,
				getResources().getString(R.string.dosyakonum) + "\n" + location,
				getResources().getString(R.string.geriyukle),
				getResources().getString(R.string.nav_item_paylas),
				getResources().getString(R.string.sil) };

		final ArrayAdapter<String> adapterrrr = new ArrayAdapter<String>(this,
				R.layout.menu_item_black, values) {
			@NonNull
			@Override
			public View getView(int position, View convertView, @NonNull ViewGroup parent) {
				TextView textView = (TextView) super.getView(position,
						convertView, parent);
				AbsListView.LayoutParams lastbtnparams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(lastbtnparams);
				// The action rows (restore, share, delete) are shown in bold
				if(position == 4 || position == 5 || position == 6){
					textView.setTypeface(null, Typeface.BOLD);
				}else {
					textView.setTypeface(null, Typeface.NORMAL);
				}
				return textView;
			}
		};

		listview.setAdapter(adapterrrr);

		LinearLayout.LayoutParams lastbtnparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lastbtnparams.weight = 1;
		Button btnpositive = new Button(ctx);
		btnpositive.setTextColor(ctx.getResources().getColor(R.color.Black));
		btnpositive.setLayoutParams(lastbtnparams);
		btnpositive.setBackgroundColor(Color.TRANSPARENT);
		btnpositive.setText(ctx.getResources().getString(R.string.kapat));

		layout.addView(listview);
		layout.addView(btnpositive);
		builder.setView(layout);
		
		final AlertDialog alert = builder.create();
		btnpositive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				alert.dismiss();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					final int i, long l) {
				switch (i) {
				case 4:
					messageDialog(getResources().getString(R.string.uyari),
							getResources().getString(R.string.suankiveriyi),
							YedA.this, name);
					alert.dismiss();
					break;
				case 5:
					// Shares the backup as a generic binary stream through a chooser. Nothing
					// happens if the file no longer exists.
					File file = new File(Environment
							.getExternalStorageDirectory()
							+ "/DailyNotesBackup/"
							+ name);
					if (file.exists()) {
						Intent emailIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						emailIntent.setType("application/octet-stream");
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
								name);
						emailIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(file));
						startActivity(Intent.createChooser(emailIntent,
								getResources().getString(R.string.nasilpaylas)));
					}
					alert.dismiss();
					break;
				case 6:
					alert.dismiss();
					// The details dialog is closed before the delete confirmation is shown.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							YedA.this);

                        alertDialogBuilder.setTitle(getString(R.string.sil));
                        alertDialogBuilder.setMessage(getString(R.string.yedekveriyisil));
                        alertDialogBuilder.setCancelable(false)
                                .setNegativeButton(getString(R.string.vazgec),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton(getString(R.string.evet),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                final File file = new File(Environment
                                                        .getExternalStorageDirectory()
                                                        + "/DailyNotesBackup/"
                                                        + name);
                                                if (file.exists()) {

                                                    // The file is deleted after 3 seconds unless the undo action cancels the timer
                                                    final Timer deleteTimer = new Timer();
                                                    snackbardelete =
                                                            Snackbar.make(coord, getResources()
                                                                    .getString(R.string.versil)
                                                                    + " " + name, Snackbar.LENGTH_LONG)
                                                                    .setDuration(3000)
                                                                    .setActionTextColor(anaacik)
                                                                    .setAction(getResources()
                                                                            .getString(R.string.gerial),
                                                                            new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    deleteTimer.cancel();
                                                                                    YedTo yedektodo = new YedTo();
                                                                                    yedektodo.setName(name);
                                                                                    // Undo puts back an entry holding only the name, at
                                                                                    // its old index, so the row returns without its
                                                                                    // stored date.
                                                                                    filepath.add(position, yedektodo);
                                                                                    adapter.Yenile(filepath);
                                                                                    if (filepath.size() == 0) {
                                                                                        txt.setVisibility(View.VISIBLE);
                                                                                        copadam.setVisibility(View.VISIBLE);
                                                                                    } else {
                                                                                        txt.setVisibility(View.GONE);
                                                                                        copadam.setVisibility(View.GONE);
                                                                                    }

                                                                                }
                                                                            });

                                                    snackbardelete.show();
                                                    // Runs on the Timer thread 3000 ms later, unless
                                                    // undo already cancelled this delete's timer.
                                                    deleteTimer.schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {

                                                            file.delete();
                                                            deleteTimer.cancel();

                                                        }
                                                    }, 3000);


                                                    // The row disappears at once, before the timer
                                                    // deletes the file, so that undo can put it back at
                                                    // the same index.
                                                    if (filepath != null && adapter != null) {
                                                        filepath.remove(position);
                                                        adapter.Yenile(filepath);
                                                        if (filepath.size() == 0) {
                                                            txt.setVisibility(View.VISIBLE);
                                                            copadam.setVisibility(View.VISIBLE);
                                                        } else {
                                                            txt.setVisibility(View.GONE);
                                                            copadam.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            }
                                        });

                    AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					break;
				}
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.kapat),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
		alert.show();
	}
	
	/**
	 * Averages the red, green and blue channels with integer division and returns an opaque
	 * colour. For example, 62 and 34 give 48.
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
		int color = Color.rgb(r3, g3, b3);
		return color;
	}
	
	/**
	 * Zips the regular files found directly in the first parameter's folder into the archive named
	 * by the second, one entry per file name. Progress counts files, and a null result means
	 * success.
	 */
	public class LongOperation extends AsyncTask<String, Integer, String> {
		ProgressDialog dialogprgs;
		int unzipper = 0;

		void setProgressBar(ProgressDialog dialogprgs) {
			this.dialogprgs = dialogprgs;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground: a non-cancelable horizontal bar
			// starting at 0.
			dialogprgs.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialogprgs.setProgress(0);
			dialogprgs.setCancelable(false);
			dialogprgs.show();

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			String INPUT_DIR = params[0];
			String OUTPUT_FILE = params[1];
			FileOutputStream fos = null;
			ZipOutputStream zos = null;
			FileInputStream fis = null;
			try {
				fos = new FileOutputStream(OUTPUT_FILE);
				zos = new ZipOutputStream(fos);

				File srcFile = new File(INPUT_DIR);

				// Callers check that the folder exists before starting, because listFiles on a
				// missing folder has no array to iterate.
				File[] files = srcFile.listFiles();

				dialogprgs.setMax(files.length);
				for (int i = 0; i < files.length; i++) {

					byte[] buffer = new byte[8192];
					fis = new FileInputStream(files[i]);
					zos.putNextEntry(new ZipEntry(files[i].getName()));
					// With 5 files, the published progress goes 1, 2, 3, 4, 5 and reaches the
					// maximum set above.
					unzipper = i + 1;
					publishProgress(unzipper);
					int length;
					while ((length = fis.read(buffer)) != -1) {
						zos.write(buffer, 0, length);
					}
					zos.closeEntry();
					fis.close();

				}
				zos.close();
			} catch (IOException e) {
				// The exception text becomes the result, and onPostExecute treats any non-null
				// result as a failed backup.
				return e.toString();
			} finally {
				Fonk.closeQuietly(fis);
				Fonk.closeQuietly(zos);
				Fonk.closeQuietly(fos);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Refreshes the list through GetNotes and dismisses the activity's progress dialog,
			// which is the same one this task was given.
			onResume();
			mProgressDialog.dismiss();
			if (result == null) {
				Snackbar.make(coord, getString(R.string.yedekbasarili), Snackbar.LENGTH_SHORT).show();
			} else {
				Snackbar.make(coord, getString(R.string.yedekhata), Snackbar.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			dialogprgs.setMessage(String.valueOf(values[0]));
			dialogprgs.setProgress(values[0]);
		}

	}

	/**
	 * Restores the media folder from the archive named by the first parameter into the folder
	 * named by the second. It returns false on any exception, and AlarmSet runs afterwards
	 * whatever the result.
	 */
	private class UnZipTask extends AsyncTask<String, Integer, Boolean> {

		ProgressDialog dialogprgs;

		void setProgressBar(ProgressDialog dialogprgs) {
			this.dialogprgs = dialogprgs;
		}

		@Override
		protected void onPreExecute() {
			dialogprgs.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialogprgs.setIndeterminate(true);
			dialogprgs.setMessage(getResources().getString(R.string.yukleniyor));
			dialogprgs.setCancelable(false);
			dialogprgs.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String filePath = params[0];
			String destinationPath = params[1];

			File archive = new File(filePath);
			ZipFile zipfile = null;
			try {
				zipfile = new ZipFile(archive);
				// Each entry is resolved and created in turn. Decompress then runs over the same
				// archive and folder, and an exception from either step ends with false.
				for (Enumeration e = zipfile.entries(); e.hasMoreElements();) {
					ZipEntry entry = (ZipEntry) e.nextElement();
					unzipEntry(zipfile, entry, destinationPath);
				}
				Decompress d = new Decompress(StorezipFileLocation,
						DirectoryName);
				d.unzip();
			} catch (Exception e) {
				return false;
			} finally {
				Fonk.closeQuietly(zipfile);
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dialogprgs.dismiss();
			if (result) {
				Snackbar.make(coord, getString(R.string.yuklemebasarili), Snackbar.LENGTH_SHORT).show();
			} else {
				Snackbar.make(coord, getString(R.string.yuklemehata), Snackbar.LENGTH_SHORT).show();
			}
			AlarmSet(YedA.this);
		}

		/**
		 * Directory entries become folders. File entries get their parent folders created, then
		 * their output file is opened, which creates or truncates it, and both streams are closed.
		 */
		private void unzipEntry(ZipFile zipfile, ZipEntry entry,
				String outputDir) throws IOException {

			if (entry.isDirectory()) {
				createDir(resolveEntry(outputDir, entry.getName()));
				return;
			}

			File outputFile = resolveEntry(outputDir, entry.getName());
			if (!outputFile.getParentFile().exists()) {
				createDir(outputFile.getParentFile());
			}

			BufferedInputStream inputStream = new BufferedInputStream(
					zipfile.getInputStream(entry));
			BufferedOutputStream outputStream = new BufferedOutputStream(
					new FileOutputStream(outputFile));
			outputStream.flush();
			outputStream.close();
			inputStream.close();
		}

		/**
		 * Both paths are made canonical before they are compared. With base
		 * /sdcard/DailyNotes/Media, an entry ../x resolves to /sdcard/DailyNotes/x, which fails
		 * the prefix test and throws. Adding the separator also rejects a sibling such as Media2.
		 */
		private File resolveEntry(String outputDir, String entryName)
				throws IOException {
			File base = new File(outputDir).getCanonicalFile();
			File target = new File(base, entryName).getCanonicalFile();
			if (!target.equals(base)
					&& !target.getPath().startsWith(base.getPath() + File.separator)) {
				throw new IOException("Entry is outside of the target dir: " + entryName);
			}
			return target;
		}

		/**
		 * A folder that cannot be made throws a RuntimeException. The catch in doInBackground
		 * turns it into a false result.
		 */
		private void createDir(File dir) {
			if (dir.exists()) {
				return;
			}
			if (!dir.mkdirs()) {
				throw new RuntimeException("Can not create dir " + dir);
			}
		}
	}

	/**
	 * Lists the backup folder off the UI thread, creating it if needed. It then rebuilds the
	 * adapter and the click handler on the UI thread.
	 */
	public class GetNotes extends AsyncTask<Object, Object, File[]> {
		File sd = Environment.getExternalStorageDirectory();
		File dir = new File(sd.getAbsolutePath() + "/DailyNotesBackup/");

		@Override
		protected File[] doInBackground(Object... params) {
			dir.mkdirs();
			return dir.listFiles();
		}

		@Override
        protected void onPostExecute(File[] result) {
            // A fresh list on every run, so a refresh drops any rows added or removed in memory.
            filepath = new ArrayList<YedTo>();

			if (result != null) {
				if (result.length != 0) {
					// Only files without an extension are database backups
					for (File aResult : result) {
						YedTo yedektodo = new YedTo();
						if (!aResult.getName().contains(".")) {
							yedektodo.setName(aResult.getName());
							Date lastModDate = new Date(aResult.lastModified());
							yedektodo.setDate(lastModDate.getTime());
							filepath.add(0, yedektodo);
						}
					}
				}
			}
			
			// Sorts newest first by comparing the decimal string forms of the modification times
			// in reverse order.
			Collections.sort(filepath, new Comparator<YedTo>() {
		        @Override
		        public int compare(YedTo lhs, YedTo rhs) {
		            return String.valueOf(rhs.getDate()).compareToIgnoreCase(String.valueOf(lhs.getDate()));
		        }
		    });
			
			adapter = new YedAda(YedA.this, filepath,tf, textcolor);
			listview.setAdapter(adapter);
			// An empty list shows the empty-state text and image instead of rows.
			if (adapter.getCount() < 1) {
				txt.setVisibility(View.VISIBLE);
				copadam.setVisibility(View.VISIBLE);
			} else {
				txt.setVisibility(View.GONE);
				copadam.setVisibility(View.GONE);
			}

			listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					// Builds the details for the tapped row from the file on disk: its
					// modification time and its size on the external storage root.
					String isim = filepath.get(arg2).getName();
					File sd = Environment.getExternalStorageDirectory();
					File dir = new File(sd.getAbsolutePath()
							+ "/DailyNotesBackup/" + isim);
					File location = new File(sd.getAbsolutePath()
							+ "/DailyNotesBackup");

					Date lastModDate = new Date(dir.lastModified());
					Calendar cal = Calendar.getInstance();
					cal.setTime(lastModDate);
					String month = cal.getDisplayName(Calendar.MONTH,
							Calendar.LONG, Locale.getDefault());
					// The day, hour and minute are not zero-padded, so 09:05 is shown as 9:5.
					String strdate = String.valueOf(cal.get(Calendar.DATE))
							+ " " + month + " "
							+ String.valueOf(cal.get(Calendar.YEAR)) + " "
							+ String.valueOf(cal.get(Calendar.HOUR_OF_DAY))
							+ ":" + String.valueOf(cal.get(Calendar.MINUTE));

					// Sizes are whole kilobytes, and megabytes from 1024 Kb up. For example,
					// 2,500,000 bytes gives 2441 Kb, which shows as 2 Mb.
					long Filesize = getFolderSize(dir) / 1024;

					String value;
					if (Filesize >= 1024) {
						value = (Filesize / 1024) + " Mb";
					} else {
						value = Filesize + " Kb";
					}
					launchEditActivity(arg2, isim, value, strdate,
							location.getPath());
				}
			});
		}

	}
	/**
	 * Auto-backup schedule editor, shown in R.id.container by fireAlarm. It reads the activity's
	 * static colours, typeface, switch and coordinator, so the activity must be created first.
	 */
	public static class OYFragment extends Fragment {

		TimePicker timePicker;
		Spinner MySpinner;
		TextView cancel;
		TextView tamm;
		int current_hour, current_minute;
		Context ctx;
		SharedPreferences sp;
		/**
		 * Parallel resource arrays. The spinner position selects both the label and the interval
		 * in seconds that is saved as period.
		 */
		int[] periyotint;
		String[] periyotstring;
		int periot;
		String strperyot;


		@Nullable
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.otoyedek, container, false);
			ctx = getActivity();
			sp = ctx.getSharedPreferences(getString(R.string.pref), MODE_PRIVATE);
			periyotstring = ctx.getResources().getStringArray(R.array.period_string);
			periyotint = ctx.getResources().getIntArray(R.array.period_integer);
			// The picker reopens at the last saved time, or 00:00 if none is saved.
			current_hour = sp.getInt("al_hour", 0);
			current_minute = sp.getInt("al_minute", 0);

			timePicker = (TimePicker) rootView.findViewById(R.id.timePicker);
			MySpinner = (Spinner) rootView.findViewById(R.id.spinner1);
			tamm = (TextView) rootView.findViewById(R.id.button2);
			cancel = (TextView) rootView.findViewById(R.id.button1);

			StateListDrawable states = new StateListDrawable();
			states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
			states.addState(new int[]{}, new ColorDrawable(anakoyu));
			StateListDrawable states2 = new StateListDrawable();
			states2.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
			states2.addState(new int[]{}, new ColorDrawable(anakoyu));

			ArrayAdapter<String> myAdapter111 = new ArrayAdapter<String>(ctx,
					R.layout.spinner_item_black, periyotstring);
			myAdapter111
					.setDropDownViewResource(R.layout.spinner_item_black);
			MySpinner.setAdapter(myAdapter111);
			MySpinner
					.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
												   View view, int position, long id) {
							periot = periyotint[position];
							strperyot = periyotstring[position];

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}

					});
			cancel.setTypeface(tf);
			cancel.setBackgroundDrawable(states);
			cancel.setTextColor(Color.WHITE);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Unchecking the activity switch runs its listener, which clears any saved
					// schedule and pops this fragment.
					cxbx.setChecked(false);
				}
			});
			tamm.setTypeface(tf);
			tamm.setBackgroundDrawable(states2);
			tamm.setTextColor(Color.WHITE);
			tamm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					String hourofday = String
							.valueOf(timePicker.getCurrentHour());
					String minutes = String.valueOf(timePicker
							.getCurrentMinute());

					// Pads single digits for the snackbar text, so 7 becomes "07". Integer.valueOf
					// turns it back into 7 for the calendar and the preferences.
					if (hourofday.length() == 1) {
						hourofday = "0" + hourofday;
					}

					if (minutes.length() == 1) {
						minutes = "0" + minutes;
					}

					// Today's date with the picked hour and minute. Seconds and milliseconds keep
					// their current values.
					Calendar calendar = Calendar.getInstance();

					calendar.setTimeInMillis(System.currentTimeMillis());
					calendar.set(Calendar.HOUR_OF_DAY,Integer.valueOf(hourofday));
					calendar.set(Calendar.MINUTE, Integer.valueOf(minutes));

					// Any earlier reminder with id 111000 is cancelled before the new one is set.
					// stopAlarm cancels the same id.
					new RemManCal(ctx).CancelReminder(Long.valueOf("111000"));

					new RemManCal(ctx).setReminderAuto(Long.valueOf("111000"), calendar);

					Snackbar.make(coord, getString(R.string.otomatikbaslat) + " (" + hourofday + ":" + minutes + ") - " + strperyot,
									Snackbar.LENGTH_LONG)
							.show();

					// Saves the schedule, the chosen interval and the enabled flag together in one
					// commit.
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("otoyedek", true);
					editor.putInt("al_hour", Integer.valueOf(hourofday));
					editor.putInt("al_minute", Integer.valueOf(minutes));
					editor.putInt("period", periot);
					editor.commit();

					((YedA) ctx).Back();
					// The switch stays checked after the fragment is popped, so a later uncheck
					// cancels this schedule.
					gelenyedek = true;

				}
			});

			// The picker uses 24-hour mode so that getCurrentHour maps directly onto HOUR_OF_DAY.
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(current_hour);
			timePicker.setCurrentMinute(current_minute);
			return rootView;
		}

	}

	/**
	 * Checks the storage permission and reloads the backup list. exportDB and LongOperation also
	 * call it directly to refresh after a new backup.
	 */
	@Override
	protected void onResume() {
		showWrite();
		GetNotes getnotes = new GetNotes();
		getnotes.execute();
		super.onResume();
	}

	
	/**
	 * Adds the schedule fragment only when the back stack is empty, so repeated checks do not
	 * stack copies of the shared instance.
	 */
	public void fireAlarm() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_left,
					R.anim.slide_out_right, R.anim.slide_in_right,
					R.anim.slide_out_left);
			transaction.addToBackStack("oyfragment");
			transaction.replace(R.id.container, oyfragment);
			transaction.commit();
		}
	}
	
	/**
	 * Cancels reminder 111000 and confirms with a snackbar. The preferences are cleared by the
	 * switch listener beforehand.
	 */
	public void stopAlarm(){
		new RemManCal(ctx).CancelReminder(Long.valueOf("111000"));
		Snackbar.make(coord, getString(R.string.otomatikdurdur), Snackbar.LENGTH_SHORT)
				.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		super.onBackPressed();
	}

	/**
	 * Finishes the activity when no fragment is stacked. Otherwise it calls the superclass
	 * onBackPressed, which pops the fragment without going through this class's override, which
	 * would finish the screen.
	 */
	public void Back() {
		if (((YedA) ctx).getSupportFragmentManager()
				.getBackStackEntryCount() == 0) {
			((YedA) ctx).finish();
			((YedA) ctx).overridePendingTransition(
					R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Shows a non-cancelable information dialog whose single button closes it. It relies on the
	 * static ctx, so an activity must have been created.
	 */
	public static void CustomSnackbar(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(ctx.getResources().getString(R.string.inf));
		builder.setMessage(str);
		builder.setCancelable(false)
				.setPositiveButton(ctx.getResources().getString(R.string.tamam),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								dialog.dismiss();
							}
						});

		final AlertDialog alert2 = builder.create();
		alert2.show();
	}

	/**
	 * Runs after a restore. It opens one connector, calls getAllRem, and when that succeeds chains
	 * getAllRemCal. The connector is closed in whichever callback ends the chain, success or
	 * failure.
	 */
	public void AlarmSet(Context context) {
		DatabaseConnector dbConnector = new DatabaseConnector(context);
		dbConnector.open();
		dbConnector.getAllRem(context, new DenemeCallback<String>() {
			@Override
			public void handleResponse(String response) {
				dbConnector.getAllRemCal(context, new DenemeCallback<String>() {
					@Override
					public void handleResponse(String response) {
						dbConnector.close();
					}

					@Override
					public void handleFail(String response) {
						dbConnector.close();
						Log.d("CALENDAR_ALARM", "CALLBACK HATA");
					}

				});
			}

			@Override
			public void handleFail(String response) {
				Log.d("NOTLAR_ALARM", "CALLBACK HATA");
				dbConnector.close();
			}

		});
	}
}
