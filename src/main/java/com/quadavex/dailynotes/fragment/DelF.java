/*
 * Shows the notes returned by DatabaseConnector.getDeletes() in a GridView and lets the user open,
 * restore, permanently delete or unlock each one, or empty the whole set. Full reloads run
 * GetNotes, which is started from onResume and after each order or view-mode change, and replace
 * notpopulation, the list that the click and touch handlers index by grid position. Emptying with
 * files chains DeleteAyns, DeleteFile and BackgroundTask: load the rows, collect the media file
 * names of unlocked rows, delete the rows, then delete the files under the external
 * DailyNotes/Media folder and reload. Single-note actions come from a long-press ActionSheet whose
 * button index selects restore, delete or unlock, and locked notes need their numeric password
 * first. View mode, order and theme colours are read from and written to the shared preferences
 * named by R.string.pref.
 */
package com.quadavex.dailynotes.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.baoyz.actionsheet.ActionSheetOrder;
import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.ViNPh;
import com.quadavex.dailynotes.ViNoS;
import com.quadavex.dailynotes.ViNoVi;
import com.quadavex.dailynotes.ViewNote;
import com.quadavex.dailynotes.als.VNA;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.menu.FraDra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for grid long presses, for the per-note ActionSheet buttons and for the
 * ActionSheetOrder order/view sheet; the position passed to ActionSheet.show comes back in
 * onOtherButtonClick to pick the note.
 */
public class DelF extends Fragment implements ActionSheet.ActionSheetListener,
		AdapterView.OnItemLongClickListener, ActionSheetOrder.ActionSheetListener {

	private GridView noteListView;
	private DeAdap noteadapter;
	ProgressDialog mProgressDialog;
	/**
	 * List backing the adapter; replaced when each GetNotes finishes and edited in place by the
	 * single-note actions, so its indices must stay in step with the grid positions.
	 */
	List<NotPopulation> notpopulation = null;
	SharedPreferences settings;
	String font;
	/**
	 * When false, the next GetNotes builds and sets a new adapter, which a layout change needs;
	 * when true, it only hands the new list to the existing adapter through Yenile.
	 */
	boolean giris = false;
	Typeface tf;
	/**
	 * Set in onCreateOptionsMenu; its click handler offers to remove every note in notpopulation.
	 */
	public static MenuItem allremove;
	/**
	 * Intent extra keys used when opening a note; each viewer gets DELETE_ID plus the key matching
	 * its media type.
	 */
	public static final String DELETE_ID = "_id";
	public static final String DELETE_PHOTO = "delete_photo";
	public static final String DELETE_VIDEO = "delete_video";
	public static final String DELETE_SES = "delete_ses";
	public static final String DELETE_RENK = "delete_renk";
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * anarenk is the saved theme colour, anaacik that colour blended halfway with white by
	 * mixColors for the pressed button state and the adapter, textcolor goes to the adapter.
	 */
	int anaacik, anarenk, textcolor;
	ImageView copadam;
	TextView txt;
	LinearLayout altbarlayout;
	Button textduzenliste;
	/**
	 * Y positions of the last ACTION_DOWN and ACTION_UP on the grid, compared against MIN_DISTANCE
	 * in pixels.
	 */
	private float y1, y2;
	static final int MIN_DISTANCE = 100;
	/**
	 * mang is the view mode (0, 1 or other, giving two, three or one columns in GetNotes);
	 * siralama is the order index (0, 1 or other), which picks the label and the swipe hint on
	 * textduzenliste.
	 */
	int mang = 0;
	int siralama = 0;
	Context ctx;
	/**
	 * Replaced on each qualifying swipe and set to null in onDestroy, so a label reset still
	 * pending then does nothing.
	 */
	Handler handler;
	/**
	 * The renk value of the last tapped note as text; its first character separates negative
	 * values in viewNoteListener.
	 */
	String renkbaslangic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.nofra, container, false);
		setHasOptionsMenu(true);
		ctx = getActivity();
		// get saved theme color from sharedPreferences
		settings = getActivity().getSharedPreferences(getString(R.string.pref),
				0);
		// Defaults apply when nothing is saved: #3E50B4 theme, black text, Roboto regular, view
		// mode 0 and order 0. Blending with white lightens the theme, e.g. channels 62,80,180
		// averaged with 255 give 158,167,217.
		anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
		anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));
		textcolor = settings.getInt("textcolor", Color.BLACK);
		font = settings.getString("font", "roboto/Roboto-Regular.ttf");
		tf = Typeface.createFromAsset(getActivity().getAssets(), font);
		mang = settings.getInt("gorunum", 0);
		siralama = settings.getInt("siralama", 0);

		noteListView = (GridView) rootView.findViewById(R.id.listView1);
		noteListView.setLongClickable(true);
		altbarlayout = (LinearLayout) rootView.findViewById(R.id.altbarlayout);
		altbarlayout.setBackgroundColor(anarenk);
		copadam = (ImageView) rootView.findViewById(R.id.imageView1);
		txt = (TextView) rootView.findViewById(R.id.textView1);

		txt.setText(getString(R.string.copbos));
		// Short taps open the note through viewNoteListener; long presses go to onItemLongClick on
		// this fragment.
		noteListView.setOnItemClickListener(viewNoteListener);
		noteListView.setOnItemLongClickListener(this);

		textduzenliste = (Button) rootView.findViewById(R.id.textlisteduzen);
		textduzenliste.setTypeface(tf);
		textduzenliste.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog(getActivity());
			}
		});
		// The pressed state is added before the empty state set because a StateListDrawable uses
		// the first matching entry and the empty set matches every state; in the other order the
		// button would never show anaacik.
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(anaacik));
		states.addState(new int[] {},
				new ColorDrawable(Color.TRANSPARENT));
		textduzenliste.setBackgroundDrawable(states);

		// Detects a vertical swipe longer than MIN_DISTANCE on a grid with more than five items
		// and briefly shows the sort key of the first visible note on textduzenliste; returning
		// false leaves scrolling and clicks to the GridView. E.g. down at y=400 and up at y=250
		// give deltaY=-150, whose absolute value exceeds 100.
		noteListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent me) {
				switch (me.getAction()) {
				case MotionEvent.ACTION_DOWN:
					y1 = me.getY();
					break;
				case MotionEvent.ACTION_UP:
					y2 = me.getY();
					float deltaY = y2 - y1;
					if (Math.abs(deltaY) > MIN_DISTANCE
							&& noteListView.getCount() > 5) {
						// show the sort key of the first visible note on the button
						int currentFirstVisibleItem = noteListView
								.getFirstVisiblePosition();
						// Order 0 shows up to 16 characters of getSilme, order 1 up to 16 of
						// getDuzen when that is non-empty, and any other order only the
						// upper-cased first letter of the title, e.g. "shopping" shows "S".
						if (siralama == 0) {
							String select = notpopulation.get(
									currentFirstVisibleItem).getSilme();
							String upToNCharacters = select.substring(0,
									Math.min(select.length(), 16));
							textduzenliste.setText(upToNCharacters);
						} else if (siralama == 1) {
							String select = notpopulation.get(
									currentFirstVisibleItem).getDuzen();
							if (select != null && !select.isEmpty()) {
								String upToNCharacters = select.substring(0,
										Math.min(select.length(), 16));
								textduzenliste.setText(upToNCharacters);
							}
						} else {
							String select = notpopulation.get(
									currentFirstVisibleItem).getTitle();
							// capitalize reads charAt(0), so this branch needs a title with at
							// least one character.
							String upToNCharacters = capitalize(select)
									.substring(
											0,
											Math.min(
													capitalize(select).length(),
													1));
							textduzenliste.setText(upToNCharacters);
						}

						// restore the sort name after two seconds
						handler = new Handler();
						// The runnable checks the handler field when it runs two seconds later and
						// then puts back the label of the current order.
						Runnable r = new Runnable() {
							@Override
							public void run() {
								if (handler != null && siralama == 0)
									textduzenliste
											.setText(getResources()
													.getString(
															R.string.silinmezamani));
								else if (handler != null && siralama == 1)
									textduzenliste
											.setText(getResources()
													.getString(
															R.string.duzenlemezamani));
								else if (handler != null)
									textduzenliste
											.setText(getResources()
													.getString(
															R.string.alfabetiksiraya));
							}
						};
						handler.postDelayed(r, 2000);
					}

					break;
				}
				// needs to return false
				return false;
			}
		});

		// The button starts with the label of the saved order.
		if (siralama == 0)
			textduzenliste.setText(getString(R.string.silinmezamani));
		else if (siralama == 1)
			textduzenliste.setText(getString(R.string.duzenlemezamani));
		else
			textduzenliste.setText(getString(R.string.alfabetiksiraya));

		return rootView;
	}

	/**
	 * Upper-cases the first character and keeps the rest unchanged, so the input must have at
	 * least one character.
	 */
	private String capitalize(String line) {
		return Character.toUpperCase(line.charAt(0)) + line.substring(1);
	}

	/**
	 * Opens the ActionSheetOrder sheet with an order group and a view group of three options each;
	 * labels and icons share the index order of the stored siralama and gorunum values, so the
	 * sheet can preselect the saved ones, with olcut defaulting to "DESC" when never saved.
	 */
	public void messageDialog(Context activity) {
		// setup dialog
		SharedPreferences sp = activity.getSharedPreferences(
				getString(R.string.pref), 0);
		String[] siralama = { getResources().getString(R.string.silinmezamani),
				getResources().getString(R.string.duzenlemezamani),
				getResources().getString(R.string.alfabetiksiraya) };
		String[] gorunum = { getResources().getString(R.string.buyukizgara),
				getResources().getString(R.string.izgara),
				getResources().getString(R.string.liste) };
		ActionSheetOrder
				.createBuilder(activity, getActivity().getSupportFragmentManager())
				.setCancelButtonTitle(
						getResources().getString(R.string.kapat))
				.setSiralama(siralama)
				.setGorunum(gorunum)
				.setSiralamaInt(R.drawable.ic_query_builder_white_48dp,
						R.drawable.ic_update_white_48dp,
						R.drawable.ic_sort_by_alpha_white_48dp)
				.setGorunumInt(R.drawable.ic_view_week_white_48dp,
						R.drawable.ic_apps_white_48dp,
						R.drawable.ic_format_list_bulleted_white_48dp)
				.setCancelableOnTouchOutside(true).setListener(this)
				.show(anarenk,
						getResources().getString(R.string.siralama),
						getResources().getString(R.string.gorunum),
						sp.getInt("siralama", 0), sp.getInt("gorunum", 0),
						sp.getString("olcut", "DESC"),
						getResources().getString(R.string.ascending),
						getResources().getString(R.string.descending));

	}

	/**
	 * Called by the sheet with the group name in bolum and the chosen index in position; both
	 * branches store the index and str_olcut with commit, then reload through GetNotes with the
	 * current mang.
	 */
	@Override
	public void onOrderButtonClick(ActionSheetOrder actionSheet, int position,
			String bolum, String str_olcut, String text) {

		SharedPreferences sp = getActivity().getSharedPreferences(
				getString(R.string.pref), 0);
		if (bolum.equals("siralama")) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("siralama", position);
			editor.putString("olcut", str_olcut);
			editor.commit();
			new GetNotes().execute(String.valueOf(mang));
			textduzenliste.setText(text);
			siralama = position;
		} else if (bolum.equals("gorunum")) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("gorunum", position);
			editor.putString("olcut", str_olcut);
			editor.commit();
			// A view-mode change needs a new item layout, so giris is cleared to make GetNotes
			// build a fresh adapter instead of calling Yenile on the old one.
			mang = position;
			giris = false;
			new GetNotes().execute(String.valueOf(mang));

		}
	}

	/**
	 * Last step of file removal: deletes each given name from the DailyNotes/Media folder on
	 * external storage, then reloads the grid, dismisses the DeleteAyns spinner if it is still
	 * showing and calls FraDra.RefreshSayilar().
	 */
	private class BackgroundTask extends
			AsyncTask<ArrayList<String>, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			onResume();
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			FraDra.RefreshSayilar();
		}

		@Override
		@SafeVarargs
		protected final Void doInBackground(ArrayList<String>... params) {
			// Only params[0] is read; when the folder is not a directory nothing is deleted, and
			// the result of each delete() is ignored, so missing files are skipped.
			for (int i = 0; i < params[0].size(); i++) {

				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/DailyNotes/Media/");
				if (dir.isDirectory()) {
					File file = new File(dir, params[0].get(i));
					file.delete();
				}
			}
			return null;
		}

	}

	/**
	 * Collects the media file names of the given notes, deletes the notes' rows with
	 * DeleteAllCopKutusu22 and then hands the names to BackgroundTask. DeleteFileLoad must be
	 * called before execute, because doInBackground reads arraylist.
	 */
	public class DeleteFile extends AsyncTask<Void, Object, ArrayList<String>> {

		final DatabaseConnector dbConnector = new DatabaseConnector(ctx);
		List<NotPopulation> arraylist;

		void DeleteFileLoad(List<NotPopulation> arraylist) {
			this.arraylist = arraylist;
		}

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			dbConnector.open();
			ArrayList<String> mylist = new ArrayList<String>();
			for (int i = 0; i < arraylist.size(); i++) {
				// Only notes whose getKilitk is a single space add file names. That is the value
				// written when a password is removed, and the per-note delete sets it after the
				// password check so the note's files are included. Notes with other values still
				// have their rows passed to DeleteAllCopKutusu22.
				String sfrrr = arraylist.get(i).getKilitk();

				if (sfrrr != null && sfrrr.equals(" ")) {
					String photostr = arraylist.get(i).getPhoto();
					String videostr = arraylist.get(i).getVideo();
					String sesstr = arraylist.get(i).getSes();

					// At most one media kind per note is collected, checked as photo, then video,
					// then ses. A photo string holds several names joined by "-", e.g.
					// "a.jpg-b.jpg" adds "a.jpg" and "b.jpg".
					if (!photostr.equals("")) {
						String[] separated = photostr.split("-");
						for (int k = 0; k < separated.length; k++) {
							mylist.add(separated[k]);
						}
					} else if (!videostr.equals("")) {
						mylist.add(videostr);
					} else if (!sesstr.equals("")) {
						mylist.add(sesstr);
					}
				}
			}
			return mylist;

		}

		@Override
		protected void onPostExecute(ArrayList<String> mylist) {
			// BackgroundTask starts right after this call without waiting for the callback; the
			// callback only closes the connection and, on failure, toasts the message.
			dbConnector.DeleteAllCopKutusu22(ctx, arraylist,
					new DenemeCallback<String>() {
						@Override
						public void handleResponse(String response) {
							dbConnector.close();
						}

						@Override
						public void handleFail(String response) {
							Toast.makeText(getActivity(), response,
									Toast.LENGTH_SHORT).show();
							dbConnector.close();
						}
					});
			new BackgroundTask().execute(mylist);
		}
	}

	/**
	 * Starts emptying with files: shows a non-cancelable spinner, loads the rows from getDeletes
	 * off the UI thread and passes them to DeleteFile. The spinner stays up until BackgroundTask
	 * finishes.
	 */
	public class DeleteAyns extends
			AsyncTask<Void, List<NotPopulation>, List<NotPopulation>> {

		DatabaseConnector dbConnector = new DatabaseConnector(ctx);
		List<NotPopulation> notpop = new ArrayList<NotPopulation>();

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage(getString(R.string.siliniyor));
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected List<NotPopulation> doInBackground(Void... params) {
			dbConnector.open();
			notpop = dbConnector.getDeletes();
			return notpop;

		}

		@Override
		protected void onPostExecute(List<NotPopulation> result) {
			DeleteFile deletefile = new DeleteFile();
			deletefile.DeleteFileLoad(result);
			deletefile.execute();
			dbConnector.close();

		}

	}

	/**
	 * Loads the rows from getDeletes in the background. On the UI thread it sets the column count
	 * and item layout from the view mode passed in params[0], builds or refreshes the adapter and
	 * toggles the empty-state image and text. The mode string passes unchanged from doInBackground
	 * to onPostExecute.
	 */
	public class GetNotes extends AsyncTask<String, String, String> {

		DatabaseConnector dbConnector = new DatabaseConnector(ctx);
		int layout = R.layout.list_note;
		List<NotPopulation> loaded;

		@Override
		protected String doInBackground(String... params) {

			dbConnector.open();
			// Re-reads the font so that a newly built adapter uses the currently saved one.
			font = settings.getString("font", "roboto/Roboto-Regular.ttf");
			loaded = dbConnector.getDeletes();
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			notpopulation = loaded;

			// "0" gives two columns with list_note, "1" gives three with lis_no_sma, and anything
			// else gives one with list_note_liste. The same string is parsed with Integer.valueOf
			// for the adapter, so it must be numeric.
			if (result != null && result.equals("0")) {
				noteListView.setNumColumns(2);
				layout = R.layout.list_note;
			} else if (result != null && result.equals("1")) {
				noteListView.setNumColumns(3);
				layout = R.layout.lis_no_sma;
			} else {
				noteListView.setNumColumns(1);
				layout = R.layout.list_note_liste;
			}

			if (!giris) {
				noteadapter = new DeAdap(ctx, notpopulation, layout, font,
						anaacik, Integer.valueOf(result), textcolor);
				noteListView.setAdapter(noteadapter);
				giris = true;
			} else {
				if (noteadapter == null) {
					noteadapter = new DeAdap(ctx, notpopulation, layout, font,
							anaacik, Integer.valueOf(result), textcolor);
				}
				noteadapter.Yenile(notpopulation);
			}
			// With nothing to list, txt and copadam become visible; otherwise both are hidden.
			if (noteadapter.getCount() < 1) {
				txt.setVisibility(View.VISIBLE);
				copadam.setVisibility(View.VISIBLE);
				copadam.setImageResource(R.drawable.gulen_adam);
			} else {
				txt.setVisibility(View.GONE);
				copadam.setVisibility(View.GONE);
			}
			dbConnector.close();

		}
	}

	/**
	 * Reloads on each resume, so the grid shows the current rows after returning from a viewer
	 * activity and after BackgroundTask calls this directly.
	 */
	@Override
	public void onResume() {
		new GetNotes().execute(String.valueOf(mang));
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Reset so the next created view gets a new adapter bound to its own GridView.
		giris = false;
		if (handler != null)
			handler = null;
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.cop_menu, menu);
		allremove = menu.findItem(R.id.copmenu);
		allremove.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				// The confirm dialog is offered only when the adapter has items; otherwise a toast
				// is shown. The checkbox chooses between removing the files too (the DeleteAyns
				// chain, which reloads at its end) and removing the rows only.
				if (noteadapter != null && noteadapter.getCount() != 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							getActivity());
					alert.setTitle(getString(R.string.hepsinisil));
					alert.setMessage(getString(R.string.copbosalt));
					final CheckBox chck = new CheckBox(getActivity());
					chck.setText(getString(R.string.dosyalarida));
					alert.setView(chck);
					alert.setPositiveButton(
							getString(R.string.evet),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int button) {
									if (chck.isChecked()) {
										new DeleteAyns().execute();
									} else {
										// The rows-only path deletes the rows in notpopulation
										// with DeleteAllCopKutusu22 from the UI thread, then
										// reloads and refreshes the counts at once. Either
										// callback toasts the response and closes the connection.
										final DatabaseConnector dbConnector = new DatabaseConnector(ctx);
										dbConnector.open();
										dbConnector.DeleteAllCopKutusu22(ctx,
												notpopulation,
												new DenemeCallback<String>() {
													@Override
													public void handleResponse(
															String response) {
														Toast.makeText(ctx,
																response,
																Toast.LENGTH_SHORT)
																.show();
														dbConnector.close();
													}

													@Override
													public void handleFail(
															String response) {
														Toast.makeText(ctx,
																response,
																Toast.LENGTH_SHORT)
																.show();
														dbConnector.close();
													}
												});
										onResume();
										FraDra.RefreshSayilar();
									}

								}
							});
					alert.setNegativeButton(getString(R.string.hayir), null)
							.show();

				} else {
					Toast.makeText(getActivity(), getString(R.string.hicnot),
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Averages each RGB channel of the two colours with integer division; Color.rgb makes the
	 * result fully opaque. E.g. red 62 and 255 give 317/2 = 158.
	 */
	public int mixColors(int col1, int col2) {
		int r1, g1, b1, r2, g2, b2, r3, g3, b3;

		// decompose first color
		r1 = Color.red(col1);
		g1 = Color.green(col1);
		b1 = Color.blue(col1);

		// decompose second color
		r2 = Color.red(col2);
		g2 = Color.green(col2);
		b2 = Color.blue(col2);

		// get the average of each component
		r3 = (r1 + r2) / 2;
		g3 = (g1 + g2) / 2;
		b3 = (b1 + b2) / 2;

		// return the average color
		return Color.rgb(r3, g3, b3);
	}

	/**
	 * Opens the tapped note in a viewer chosen by content, checked in order: photo to ViNPh, video
	 * to ViNoVi, ses to ViNoS, positive renk to VNA, otherwise ViewNote. Each one receives the row
	 * id, "bolum" 3 and the note's colours.
	 */
	AdapterView.OnItemClickListener viewNoteListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			long rowid = notpopulation.get(position).getRowId();
			String photostr = notpopulation.get(position).getPhoto();
			String videostr = notpopulation.get(position).getVideo();
			String sesstr = notpopulation.get(position).getSes();
			int alisverisint = notpopulation.get(position).getRenk();
			renkbaslangic = String.valueOf(alisverisint);
			int note_color = notpopulation.get(position).getNoteColor();
			int note_textcolor = notpopulation.get(position).getNoteTextColor();
			if (photostr != null && !photostr.equals("")) {
				Intent viewnote = new Intent(getActivity(), ViNPh.class);
				viewnote.putExtra(DELETE_ID, rowid);
				viewnote.putExtra("bolum", 3);
				viewnote.putExtra(DELETE_PHOTO, photostr);
				viewnote.putExtra("note_color", note_color);
				viewnote.putExtra("note_textcolor", note_textcolor);
				startActivity(viewnote);
			} else {
				if (videostr != null && !videostr.equals("")) {
					Intent viewnote = new Intent(getActivity(), ViNoVi.class);
					viewnote.putExtra(DELETE_ID, rowid);
					viewnote.putExtra("bolum", 3);
					viewnote.putExtra(DELETE_VIDEO, videostr);
					viewnote.putExtra("note_color", note_color);
					viewnote.putExtra("note_textcolor", note_textcolor);
					startActivity(viewnote);
				} else {
					if (sesstr != null && !sesstr.equals("")) {
						Intent viewnote = new Intent(getActivity(), ViNoS.class);
						viewnote.putExtra(DELETE_ID, rowid);
						viewnote.putExtra("bolum", 3);
						viewnote.putExtra(DELETE_SES, sesstr);
						viewnote.putExtra("note_color", note_color);
						viewnote.putExtra("note_textcolor", note_textcolor);
						startActivity(viewnote);
					} else {
						// The first character of String.valueOf is a digit only for non-negative
						// values, so together with the zero check this means renk > 0; e.g. 5
						// opens VNA, while -3 becomes "-3" and opens ViewNote.
						if (alisverisint != 0
								&& Character.isDigit(renkbaslangic.charAt(0))) {
							Intent viewnote = new Intent(getActivity(),
									VNA.class);
							viewnote.putExtra(DELETE_ID, rowid);
							viewnote.putExtra("bolum", 3);
							viewnote.putExtra(DELETE_RENK, alisverisint);
							viewnote.putExtra("note_color", note_color);
							viewnote.putExtra("note_textcolor", note_textcolor);
							startActivity(viewnote);
						} else {
							Intent viewnote = new Intent(getActivity(),
									ViewNote.class);
							viewnote.putExtra(DELETE_ID, rowid);
							viewnote.putExtra("bolum", 3);
							viewnote.putExtra("note_color", note_color);
							viewnote.putExtra("note_textcolor", note_textcolor);
							startActivity(viewnote);
						}
					}
				}
			}
			// The slide animation applies to whichever activity was just started.
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	};

	/**
	 * Builds the per-note ActionSheet with the icon bitmap from imageView2 when the item layout
	 * has one, the title as header, and buttons for restore and permanent delete, plus unlock only
	 * when the password is set and not a single space. Button indices 0, 1 and 2 are what
	 * onOtherButtonClick switches on; returning true keeps the short-click listener from firing.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, final long id) {
		Bitmap bitmap = null;
		ImageView icon = ((ImageView) view.findViewById(R.id.imageView2));
		if (icon != null) {
			bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		}
		String titlestr = notpopulation.get(position).getTitle();
		List<String> menulist = new ArrayList<String>();
		menulist.add(getResources().getString(R.string.geriyukle));
		menulist.add(getResources().getString(R.string.kalicisil));
		String sifre = notpopulation.get(position).getKilitk();
		if (sifre != null && !sifre.equals(" "))
			menulist.add(getResources().getString(R.string.kilitac));
		ActionSheet
				.createBuilder(getActivity(),
						getActivity().getSupportFragmentManager())
				.setCancelButtonTitle(getResources().getString(R.string.vazgec))
				.setOtherButtonTitles(
						menulist.toArray(new String[menulist.size()]))
				.setCancelableOnTouchOutside(true).setListener(this)
				.show(position, titlestr, anarenk, false, bitmap);

		return true;
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	/**
	 * Runs the chosen action for the note at position; the note's fields are first copied into
	 * finals so that the dialog and task callbacks can use them.
	 */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index,
			final int position, String textt) {
		final NotPopulation notmap = notpopulation.get(position);
		final String titlestring = notmap.getTitle();
		final String notestr = notmap.getNote();
		final String tarihstr = notmap.getTarih();
		final String duzenstr = notmap.getDuzen();
		final String photostr = notmap.getPhoto();
		final String videostr = notmap.getVideo();
		final String sesstr = notmap.getSes();
		final int renkstr = notmap.getRenk();
		final String sifre = notmap.getKilitk();
		final long longid = notmap.getRowId();
		final int notecolor = notmap.getNoteColor();
		final int notetextcolor = notmap.getNoteTextColor();
		switch (index) {
		case 0:
			// restore the note from the trash
			AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {

				DatabaseConnector dbConnector = new DatabaseConnector(ctx);

				// Removes the row with DeleteDeleteNote2 and inserts a note with the same title,
				// text, dates, media, renk, password and colours. The UI then drops the entry from
				// the list instead of doing a full reload.
				@Override
				protected Object doInBackground(Long... params) {
					dbConnector.open();
					dbConnector.DeleteDeleteNote2(params[0]);
					dbConnector.InsertNote(titlestring, notestr, renkstr,
							sifre, tarihstr, duzenstr, photostr, videostr,
							sesstr, "", 0, notecolor, notetextcolor, null);
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					// Edits the list by index, so position must still refer to the same note when
					// the task finishes.
					notpopulation.remove(position);
					noteadapter.Yenile(notpopulation);
					FraDra.RefreshSayilar();
					if (notpopulation.size() == 0) {
						txt.setVisibility(View.VISIBLE);
						copadam.setVisibility(View.VISIBLE);
						copadam.setImageResource(R.drawable.gulen_adam);
					} else {
						txt.setVisibility(View.GONE);
						copadam.setVisibility(View.GONE);
					}
					Toast.makeText(
							ctx,
							getResources().getString(
									R.string.notlarigeribasarili),
							Toast.LENGTH_SHORT).show();
					dbConnector.close();
				}
			};
			deleteTask.execute(longid);
			break;
		// The checkbox is placed in the dialog only when the note has a photo, video or ses;
		// otherwise it stays unchecked and only the row is removed.
		case 1:
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle(getResources().getString(R.string.kalicisil));
			alert.setMessage(getResources().getString(R.string.bunotutamamen));
			final CheckBox chck = new CheckBox(getActivity());

			if (!photostr.equals("") || !videostr.equals("")
					|| !sesstr.equals("")) {
				chck.setText(getResources().getString(R.string.dosyalarida));
				alert.setView(chck);
			}
			alert.setPositiveButton(getResources().getString(R.string.evet),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int button) {
							// A note with a password other than " " first needs the numeric
							// password; a wrong entry shows a toast and deletes nothing.
							if (sifre != null && !sifre.equals(" ")) {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										getActivity());
								alertDialogBuilder.setTitle(getResources()
										.getString(R.string.kilitac));
								final EditText input = new EditText(ctx);
								input.setHint(getResources().getString(
										R.string.sifreonayla));
								input.setInputType(InputType.TYPE_CLASS_NUMBER);
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.MATCH_PARENT);
								input.setLayoutParams(lp);
								alertDialogBuilder.setView(input);
								alertDialogBuilder
										.setCancelable(false)
										.setPositiveButton(
												getResources().getString(
														R.string.evet),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {

														if (input.getText()
																.toString()
																.equals(sifre)) {
															// Clearing the lock on the in-memory note lets
															// DeleteFile collect its files, because DeleteFile
															// skips notes whose getKilitk is not " ".
															notmap.setKilit(" ");
															notpopulation.set(
																	position,
																	notmap);
															AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {

																DatabaseConnector dbConnector = new DatabaseConnector(
																		ctx);

																@Override
																protected Object doInBackground(
																		Long... params) {
																	dbConnector
																			.open();
																	dbConnector
																			.DeleteDeleteNote2(params[0]);
																	return null;
																}

																@Override
																protected void onPostExecute(
																		Object result) {
																	// Files are removed only if the box was ticked,
																	// through a one-item list that goes to DeleteFile's
																	// own DeleteAllCopKutusu22 call and then to
																	// BackgroundTask.
																	if (chck.isChecked()) {
																		List<NotPopulation> newlistpop = new ArrayList<NotPopulation>();
																		newlistpop.add(notmap);
																		DeleteFile deletefile = new DeleteFile();
																		deletefile
																				.DeleteFileLoad(newlistpop);
																		deletefile
																				.execute();
																	}
																	notpopulation
																			.remove(position);
																	noteadapter
																			.Yenile(notpopulation);
																	FraDra.RefreshSayilar();
																	Toast.makeText(
																			getActivity(),
																			getResources()
																					.getString(
																							R.string.notunuzbasariylasil2),
																			Toast.LENGTH_SHORT)
																			.show();

																	if (notpopulation
																			.size() == 0) {
																		txt.setVisibility(View.VISIBLE);
																		copadam.setVisibility(View.VISIBLE);
																		copadam.setImageResource(R.drawable.gulen_adam);
																	} else {
																		txt.setVisibility(View.GONE);
																		copadam.setVisibility(View.GONE);
																	}
																	dbConnector
																			.close();
																}
															};
															deleteTask
																	.execute(longid);
														} else {
															Toast.makeText(
																	getActivity(),
																	getResources()
																			.getString(
																					R.string.sifrehata),
																	Toast.LENGTH_SHORT)
																	.show();
														}
													}
												})
										.setNegativeButton(
												getResources().getString(
														R.string.vazgec), null);

								AlertDialog alertDialog = alertDialogBuilder
										.create();
								alertDialog.show();
							} else {
								// Notes without a password skip the prompt and go straight to the
								// same row delete and optional file removal.
								AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {

									DatabaseConnector dbConnector = new DatabaseConnector(
											ctx);

									@Override
									protected Object doInBackground(
											Long... params) {
										dbConnector.open();
										dbConnector.DeleteDeleteNote2(params[0]);
										return null;
									}

									@Override
									protected void onPostExecute(Object result) {
										if (chck.isChecked()) {
											List<NotPopulation> newlistpop = new ArrayList<NotPopulation>();
											newlistpop.add(notmap);
											DeleteFile deletefile = new DeleteFile();
											deletefile
													.DeleteFileLoad(newlistpop);
											deletefile.execute();
										}
										notpopulation.remove(position);
										noteadapter.Yenile(notpopulation);
										FraDra.RefreshSayilar();
										Toast.makeText(
												getActivity(),
												getResources()
														.getString(
																R.string.notunuzbasariylasil2),
												Toast.LENGTH_SHORT).show();

										if (notpopulation.size() == 0) {
											txt.setVisibility(View.VISIBLE);
											copadam.setVisibility(View.VISIBLE);
											copadam.setImageResource(R.drawable.gulen_adam);
										} else {
											txt.setVisibility(View.GONE);
											copadam.setVisibility(View.GONE);
										}
										dbConnector.close();
									}
								};
								deleteTask.execute(longid);

							}
						}
					});
			alert.setNegativeButton(getResources().getString(R.string.hayir),
					null).show();

			break;
		// Unlock: once the numeric password matches, the stored password is set to " " and the
		// in-memory note is changed the same way, so the next long press no longer offers unlock.
		case 2:
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			alertDialogBuilder.setTitle(getResources().getString(
					R.string.kilitac));
			final EditText input = new EditText(getActivity());
			input.setHint(getResources().getString(R.string.sifreonayla));
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			input.setLayoutParams(lp);
			alertDialogBuilder.setView(input);
			alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton(
							getResources().getString(R.string.evet),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									if (input.getText().toString()
											.equals(sifre)) {
										AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {

											DatabaseConnector dbConnector = new DatabaseConnector(
													ctx);

											@Override
											protected Object doInBackground(
													Long... params) {
												dbConnector.open();
												dbConnector
														.DeleteUpdateKilit2(
																params[0], " ");
												return null;
											}

											@Override
											protected void onPostExecute(
													Object result) {
												NotPopulation notklt = notpopulation
														.get(position);
												notklt.setKilit(" ");

												notpopulation.set(position,
														notklt);
												noteadapter
														.Yenile(notpopulation);
												Toast.makeText(
														ctx,
														getResources()
																.getString(
																		R.string.basarili),
														Toast.LENGTH_SHORT)
														.show();
												dbConnector.close();
											}
										};

										// remove the lock of the note with the given id
										deleteTask.execute(longid);
									} else

									{
										Toast.makeText(
												getActivity(),
												getResources()
														.getString(
																R.string.sifrehata),
												Toast.LENGTH_SHORT).show();
									}
								}
							})
					.setNegativeButton(getResources().getString(R.string.vazgec),
							null);

			alertDialogBuilder.create().show();
			break;

		default:
			break;
		}

	}
}
