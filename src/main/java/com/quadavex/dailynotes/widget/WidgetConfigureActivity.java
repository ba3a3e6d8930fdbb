/*
 * Configuration screen shown when a note widget is placed: it lists notes, lets the user pick one
 * and a color, stores that pairing and then finishes with the widget id. onCreate reads theme
 * values first. When a password is stored under "ADMIN", onCreate also covers the screen with a
 * lock overlay, and the password field's watcher removes it on a match. The color list is built
 * before the notes load, and then GetNotes fills the grid off the UI thread. Tapping a note opens
 * ColorDialog; tapping a color there calls createWidget, which writes the row through
 * saveTitlePref, redraws the widget and returns RESULT_OK.
 */
package com.quadavex.dailynotes.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.dailynotes.CircleImageView;
import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.fragment.NotPopulation;
import com.quadavex.dailynotes.kutup.Em;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WidgetConfigureActivity extends ActionBarActivity {

	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries a widget id; onCreate
	 * finishes early while it is still invalid.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	GridView noteListView;
	ImageView copadam;
	List<String> customcolors, allcolors;
	List<NotPopulation> notpopulation = null;
	WidgetAdapter notadapter;
	TextView txt;
	/**
	 * anaacik is anarenk blended halfway toward white by mixColors and is passed to WidgetAdapter;
	 * anarenk colors the lock overlay and the color grid.
	 */
	int anaacik, anarenk;
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	DatabaseConnector loginDataBaseAdapter;
	SharedPreferences prefs;
	Typeface tf;
	String font;
	SharedPreferences settings;
	String cevap, soru, guvelikmail;
	EditText edt;
	ImageView profil_icon;
	CircleImageView profilimg;
	LinearLayout keybordview;
	TextView textunuttum;
	String storedPassword;
	int[] colors500;
	int textcolor;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Set before anything else, so the widget host gets RESULT_CANCELED if the user leaves or
		// the screen finishes early; only createWidget replaces it with RESULT_OK.
		setResult(RESULT_CANCELED);

		setContentView(R.layout.wid_conf_sti);

		loginDataBaseAdapter = new DatabaseConnector(this);
		loginDataBaseAdapter.open();

		storedPassword = loginDataBaseAdapter.getSinlgeEntry("ADMIN");
		settings = getSharedPreferences(getString(R.string.pref),
				Context.MODE_PRIVATE);
		anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
		textcolor = settings.getInt("textcolor", Color.BLACK);
		anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
		font = settings.getString("font", "roboto/Roboto-Regular.ttf");
		tf = Typeface.createFromAsset(getAssets(), font);
		txt = (TextView) findViewById(R.id.textView1);
		txt.setText(getString(R.string.hicnot));

		// "NOT EXIST" is the value getSinlgeEntry returns when no password is stored; in that case
		// the overlay and its views are never looked up, so edt, profilimg and the rest stay null.
		if (!storedPassword.equals("NOT EXIST")) {
			textunuttum = (TextView) findViewById(R.id.textunuttum);
			keybordview = (LinearLayout) findViewById(R.id.keybordview);
			profilimg = (CircleImageView) findViewById(R.id.circlerimage);

			profil_icon = (ImageView) findViewById(R.id.profil_icon);

			edt = (EditText) findViewById(R.id.password_field);
			edt.setTransformationMethod(new PasswordTransformationMethod());

			keybordview.setBackgroundColor(anarenk);
			keybordview.setVisibility(View.VISIBLE);
			// Consumes clicks so they do not reach the views underneath
			keybordview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
				}
			});

			soru = loginDataBaseAdapter.getSoru("ADMIN");
			cevap = loginDataBaseAdapter.getCevap("ADMIN");
			profilimg.setBorderWidth((int) getResources().getDimension(
					R.dimen.ikidip));
			profilimg.setBorderColor(Color.WHITE);

			guvelikmail = loginDataBaseAdapter.getEmailUser("ADMIN");

			String photostr = settings.getString("profil", "");

			// An empty value, the literal "null" or "NOT EXIST" all mean there is no profile
			// photo, and the generic icon is shown instead.
			if (!photostr.isEmpty() && !photostr.equals("null")
					&& !photostr.equals("NOT EXIST")) {

				File fdelete2 = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/DailyNotes/Profile/" + photostr);

				if (fdelete2.exists()) {
					profilimg.setVisibility(View.VISIBLE);
					profil_icon.setVisibility(View.GONE);
					Picasso.with(this).load(fdelete2).fit().centerCrop()
							.error(R.drawable.user_icon).skipMemoryCache()
							.into(profilimg);
				}

				else {
					profilimg.setVisibility(View.GONE);
					profil_icon.setVisibility(View.VISIBLE);
				}
			}

			else {
				profilimg.setVisibility(View.GONE);
				profil_icon.setVisibility(View.VISIBLE);
			}

			// The empty state array matches every state, so it must be added after the pressed
			// entry; otherwise the pressed color would never be chosen.
			StateListDrawable states1 = new StateListDrawable();
			states1.addState(new int[] { android.R.attr.state_pressed },
					new ColorDrawable(Color.parseColor("#dddddd")));
			states1.addState(new int[] {}, new ColorDrawable(anarenk));

			textunuttum.setBackgroundDrawable(states1);
			textunuttum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							WidgetConfigureActivity.this);
					// set title
					alertDialogBuilder.setTitle(getString(R.string.soru));

					// set dialog message

					alertDialogBuilder.setMessage(soru);

					final EditText input = new EditText(
							WidgetConfigureActivity.this);
					input.setHint(getString(R.string.cevap));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					input.setLayoutParams(lp);
					alertDialogBuilder.setView(input);

					alertDialogBuilder.setPositiveButton(
							getString(R.string.evet),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (input.getText().toString()
											.equals(cevap)) {

										Toast.makeText(
												WidgetConfigureActivity.this,
												getString(R.string.basarili),
												Toast.LENGTH_LONG).show();

										textunuttum
												.setText(getString(R.string.sifre)
														+ " : " + storedPassword);
										textunuttum.setEnabled(false);
										hideKeyboard(WidgetConfigureActivity.this);

									} else {
										Toast.makeText(
												WidgetConfigureActivity.this,
												getString(R.string.cevapyanlis),
												Toast.LENGTH_LONG).show();
									}
								}
							});

					// The e-mail button is added only when an address is stored for "ADMIN".
					if (!guvelikmail.isEmpty()) {
						alertDialogBuilder.setNeutralButton(
								getResources().getString(R.string.eposta),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {

										Em.MailSend(
												WidgetConfigureActivity.this,
												storedPassword,
												getResources().getString(
														R.string.app_name));
									}
								});
					}

					alertDialogBuilder.setNegativeButton(
							getString(R.string.vazgec), null);

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
				}
			});

			edt.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					String text = edt.getText().toString();
					// The overlay is hidden as soon as the typed text equals the stored password;
					// a wrong entry simply leaves it in place.
					if (text.equals(storedPassword)) {

						profilimg.setBorderColor(Color.GREEN);
						keybordview.setVisibility(View.GONE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

		}

		colors500 = getResources().getIntArray(R.array.color_sections_500);

		allcolors = new ArrayList<String>();
		prefs = getSharedPreferences("ColorPick", MODE_PRIVATE);
		// Null when no custom colors have ever been saved, which gives an empty list rather than a
		// crash.
		Set<String> set = prefs.getStringSet("colorpick", null);
		if (set == null) {
			customcolors = new ArrayList<String>();
		} else {
			customcolors = new ArrayList<String>(set);
		}

		// Custom colors come first, in the set's iteration order, followed by the palette from
		// colors500.
		for (int i = 0; i < customcolors.size(); i++) {
			allcolors.add(customcolors.get(i));
		}

		for (int k : colors500) {
			// Palette ints are stored as decimal strings so both sources share one list;
			// ColorDialog parses them back.
			allcolors.add(String.valueOf(k));
		}

		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		noteListView = (GridView) findViewById(R.id.listView1);
		copadam = (ImageView) findViewById(R.id.imageView1);

		noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// notpopulation is filled before the adapter is set in onPostExecute, so a tap can
				// only reach here once the list exists.
				ColorDialog(WidgetConfigureActivity.this,
						notpopulation.get(position).getRowId(), allcolors);
			}

		});
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// Launched without a widget id, the screen closes at once with the RESULT_CANCELED set
		// earlier.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		} else {
			new GetNotes().execute();
		}
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With nothing focused, a new View stands in, so there is still a window token to pass
			// to hideSoftInputFromWindow.
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void createWidget(Context context, long id, int color) {

		// The note and color pairing is saved before the widget is redrawn and before the host is
		// given RESULT_OK.
		saveTitlePref(context, mAppWidgetId, id, color);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

		AppWidget appwidget = new AppWidget();

		appwidget.updateAppWidget(context, appWidgetManager, mAppWidgetId);

		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}

	static void saveTitlePref(Context context, int appWidgetId, long id,
			int cons) {
		DatabaseConnector dbConnector = new DatabaseConnector(context);
		// The row id is narrowed to int, so an id above Integer.MAX_VALUE would wrap.
		dbConnector.InsertWidget(appWidgetId, (int) id, cons);

	}

	static void deleteTitlePref(Context context, Integer appWidgetId) {
		DatabaseConnector dbConnector = new DatabaseConnector(context);
		dbConnector.DeleteWidget(appWidgetId);

	}

	public void ColorDialog(Context context, final long id,
			final List<String> allcolors) {
		final Dialog myDialog = new Dialog(context);

		myDialog.setContentView(R.layout.colordialog);
		myDialog.setTitle(getString(R.string.renksec));

		final GridView gridview = (GridView) myDialog
				.findViewById(R.id.gridView1);
		// Five columns; the adapter gets anarenk along with the color strings.
		gridview.setNumColumns(5);

		ColorAdapter adapter = new ColorAdapter(this, allcolors, anarenk);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {

				// Every entry must parse as a decimal int, or Integer.valueOf throws
				// NumberFormatException.
				int colorrenk = Integer.valueOf(allcolors.get(position));

				myDialog.dismiss();

				// The application context is passed, and the dialog has already been dismissed
				// before createWidget finishes the activity.
				createWidget(getApplicationContext(), id, colorrenk);

			}

		});
		myDialog.show();

	}

	/**
	 * Opens its own connector in the background step and closes it in onPostExecute, separate from
	 * loginDataBaseAdapter.
	 */
	public class GetNotes extends AsyncTask<Void, Void, Void> {
		DatabaseConnector dbConnector = new DatabaseConnector(
				WidgetConfigureActivity.this);

		@Override
		protected Void doInBackground(Void... params) {

			dbConnector.open();
			notpopulation = dbConnector.getNotesWidgetConfig();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The font is read again here, so a change saved since onCreate is used for the list.
			font = settings.getString("font", "roboto/Roboto-Regular.ttf");
			notadapter = new WidgetAdapter(WidgetConfigureActivity.this,
					notpopulation, R.layout.list_note_liste, font, anaacik,
					textcolor);
			noteListView.setNumColumns(1);
			noteListView.setAdapter(notadapter);

			// With no notes, the empty-state text and image are shown in place of the list.
			if (notadapter.getCount() < 1) {
				txt.setVisibility(TextView.VISIBLE);
				copadam.setVisibility(ImageView.VISIBLE);
			} else {
				txt.setVisibility(TextView.GONE);
				copadam.setVisibility(ImageView.GONE);

			}

			dbConnector.close();
		}
	}

	@Override
	protected void onDestroy() {
		if (loginDataBaseAdapter != null)
			loginDataBaseAdapter.close();
		super.onDestroy();
	}

	/**
	 * Averages each RGB channel with integer division and drops alpha, for example (100,50,0) with
	 * white gives (355/2, 305/2, 255/2) = (177,152,127).
	 */
	public int mixColors(int col1, int col2) {
		int r1, g1, b1, r2, g2, b2;
		r1 = Color.red(col1);
		g1 = Color.green(col1);
		b1 = Color.blue(col1);
		r2 = Color.red(col2);
		g2 = Color.green(col2);
		b2 = Color.blue(col2);
		r1 = (r1 + r2) / 2;
		g1 = (g1 + g2) / 2;
		b1 = (b1 + b2) / 2;

		return Color.rgb(r1, g1, b1);
	}

}
