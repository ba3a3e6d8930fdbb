package com.quadavex.dailynotes.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavex.dailynotes.MyTagHandler;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.TodoCal;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("ResourceAsColor")
public class CalToAda extends BaseAdapter {
	private Context mContext;

	private List<TodoCal> worldpopulationlist = null;

	int layout;
	LayoutInflater inflater;

	/**
	 * Per-row scratch value that getView sets before any use; every tint applied to text and icons
	 * later in the same call reads it.
	 */
	int textcolor;
	Typeface tf;
	SharedPreferences settings;
	String font;

	/**
	 * Colour painted as the card background while a row is pressed.
	 */
	int anaacik;
	private int textcolor2;
	/**
	 * Display height in pixels, read once at construction and used to give each row a fixed
	 * fraction of the screen.
	 */
	private int screenHeight;
	Calendar cal;
	/**
	 * Pattern that both getTarih and getAlarm strings must match to be parsed.
	 */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	String month;
	/**
	 * Read from the default shared preferences key "itemphoto", defaulting to true; when false,
	 * rows with photos show their text frame instead of a thumbnail.
	 */
	private boolean isphoto;

	/**
	 * The context must be an Activity, because it is cast to one to read the display height.
	 * textrenk is the text colour used when an item has none of its own.
	 */
	public CalToAda(Context context, int layout, List<TodoCal> worldpopulationlist, int textrenk, int anaacik) {
		this.mContext = context;
		this.worldpopulationlist = worldpopulationlist;
		this.layout = layout;
		this.textcolor2 = textrenk;
		this.anaacik = anaacik;

		inflater = LayoutInflater.from(mContext);
		settings = context.getSharedPreferences(context.getString(R.string.pref), 0);
		font = settings.getString("font", "roboto/Roboto-Regular.ttf");
		// One Typeface is built here and shared by every row, so the font file is loaded only once
		// per adapter.
		tf = Typeface.createFromAsset(context.getAssets(), font);
		screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		isphoto = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("itemphoto", true);
	}

	/**
	 * Keeps the caller's list reference rather than a copy, then asks the attached view to rebind
	 * all visible rows.
	 */
	public void updateList(List<TodoCal> countryList) {
		this.worldpopulationlist = countryList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return worldpopulationlist.size();
	}

	@Override
	public TodoCal getItem(int position) {
		return worldpopulationlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an item after updateList reorders the
		// list.
		return position;
	}

	/**
	 * Caches child views per row. Several of them are null-checked later because findViewById
	 * returns null when the inflated layout lacks that id.
	 */
	public class ViewHolder {
		TextView titleS, noteS, tarih, textust, mounthyear;
		TextView dayint, htmletext;
		ImageView kilit, icon;
		ImageView noteicon, alarm;
		LinearLayout cardlayout;
		ImageView photo;
		FrameLayout layout_texts;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated; a recycled row keeps whatever visibility and images its
		// previous item set, so each branch below resets what it shows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(layout, null);
			holder.titleS = (TextView) convertView.findViewById(R.id.textitemnote);
			holder.noteS = (TextView) convertView.findViewById(R.id.ViewTitleNotes);
			holder.kilit = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView2);
			holder.tarih = (TextView) convertView.findViewById(R.id.textView1);
			holder.dayint = (TextView) convertView.findViewById(R.id.textdayintlist);
			holder.mounthyear = (TextView) convertView.findViewById(R.id.textmounthyearlist);

			holder.noteicon = (ImageView) convertView.findViewById(R.id.ImageView01);
			holder.alarm = (ImageView) convertView.findViewById(R.id.imageView3);
			holder.cardlayout = (LinearLayout) convertView.findViewById(R.id.cardlayout);

			holder.htmletext = (TextView) convertView.findViewById(R.id.html_text);
			holder.textust = (TextView) convertView.findViewById(R.id.textust);
			holder.photo = (ImageView) convertView.findViewById(R.id.image_photo);
			holder.layout_texts = (FrameLayout) convertView.findViewById(R.id.layout_texts);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A colour of 0 means the item has no custom card or text colour.
		int note_color = getItem(position).getNoteColor();
		int note_textcolor = getItem(position).getNoteTextColor();

		if (note_color != 0) {

			// Pressed state shows the anaacik colour; every other state falls through to the card
			// drawable.
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] {
					android.R.attr.state_pressed
			}, new ColorDrawable(anaacik));
			states.addState(new int[] {}, mContext.getResources().getDrawable(R.drawable.card));

			holder.cardlayout.setBackgroundDrawable(states);

			// The note colour is first averaged with white and then multiplied over the card, so
			// the card gets a lighter tint rather than the full colour.
			holder.cardlayout.getBackground().setColorFilter(new PorterDuffColorFilter(mixColors(note_color, Color.WHITE), PorterDuff.Mode.MULTIPLY));

		} else {
			// A fresh, untinted background is built here too, so a recycled row does not keep the
			// tint of its previous item.
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] {
					android.R.attr.state_pressed
			}, new ColorDrawable(anaacik));
			states.addState(new int[] {}, mContext.getResources().getDrawable(R.drawable.card));
			holder.cardlayout.setBackgroundDrawable(states);

		}

		if (note_textcolor != 0) {
			textcolor = note_textcolor;

		} else {
			textcolor = textcolor2;
		}

		holder.titleS.setTypeface(tf);
		holder.noteS.setTypeface(tf);
		holder.htmletext.setTypeface(tf);
		holder.dayint.setTypeface(tf);
		holder.mounthyear.setTypeface(tf);
		holder.tarih.setTypeface(tf);

		holder.htmletext.setTextColor(textcolor);
		holder.noteS.setTextColor(textcolor);
		holder.tarih.setTextColor(textcolor);
		holder.dayint.setTextColor(textcolor);
		holder.mounthyear.setTextColor(textcolor);
		holder.titleS.setTextColor(textcolor);

		holder.titleS.setText(getItem(position).getTitle());
 
		// If the date cannot be parsed, only the stack trace is printed, and the day, month and
		// time views keep their earlier text.
		try {
			cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
			cal.setTime(sdf.parse(getItem(position).getTarih()));

			month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
			holder.dayint.setText(String.valueOf(cal.get(Calendar.DATE)));
			holder.mounthyear.setText(month + "\n" + String.valueOf(cal.get(Calendar.YEAR)));

			// Zero-padded to two digits, so 9 hours and 5 minutes become "09:05".
			String hourofdaytr = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
			String minutestr = String.format("%02d", cal.get(Calendar.MINUTE));

			holder.tarih.setText(hourofdaytr + ":" + minutestr);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		int alisveris = getItem(position).getRenk();
		// Plain-text preview is capped at 100 characters; shorter notes pass through whole.
		String upToNCharacters = getItem(position).getNote().substring(0, Math.min(getItem(position).getNote().length(), 100));
		String notestring = getItem(position).getNote();

		String klt = getItem(position).getKilit();

		// Only a getKilit value of exactly one space counts as unlocked. Null or any other value
		// takes the else branch, which hides both text views and shows the lock icon.
		if ((klt != null) && (klt.equals(" "))) {

			holder.kilit.setVisibility(View.GONE);

			// In the list_note_liste layout, "<br/>" tags are removed before rendering so the HTML
			// text stays compact; other layouts keep the line breaks.
			if (layout == R.layout.list_note_liste) {

				// A non-zero getRenk renders the note as HTML through MyTagHandler; otherwise the
				// truncated plain preview is shown.
				if (alisveris != 0) {
					holder.htmletext.setVisibility(View.VISIBLE);
					holder.noteS.setVisibility(View.GONE);

					notestring = notestring.replace("<br/>", "");
					Spannable spannable = (Spannable) Html.fromHtml(notestring, null, new MyTagHandler());
					holder.htmletext.setText(spannable);

				} else {

					holder.htmletext.setVisibility(View.GONE);
					holder.noteS.setVisibility(View.VISIBLE);

					holder.noteS.setText(upToNCharacters);
				}

			} else {

				if (alisveris != 0) {
					holder.htmletext.setVisibility(View.VISIBLE);
					holder.noteS.setVisibility(View.GONE);
					Spannable spannable = (Spannable) Html.fromHtml(notestring, null, new MyTagHandler());
					holder.htmletext.setText(spannable);

				} else {

					holder.htmletext.setVisibility(View.GONE);
					holder.noteS.setVisibility(View.VISIBLE);

					holder.noteS.setText(upToNCharacters);

				}
			}

		} else {

			holder.htmletext.setVisibility(View.GONE);
			holder.noteS.setVisibility(View.GONE);

			// LightingColorFilter(textcolor, textcolor) multiplies and then adds the text colour,
			// so the icon takes on the row's text colour.
			holder.kilit.setColorFilter(new LightingColorFilter(textcolor, textcolor));
			holder.kilit.setVisibility(View.VISIBLE);
			holder.kilit.setImageResource(R.drawable.lock_icon);
		}

		SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

		// The alarm icon appears only when the alarm time is strictly later than now; past or
		// unparseable alarms do not show it.
		if ((holder.alarm != null) && getItem(position).getAlarm() != null && !getItem(position).getAlarm().equals("")) {

			try {

				Date simdi = new Date();
				// Formatting the current time and parsing it back drops the milliseconds, so both
				// sides are compared at whole-second precision.
				String datetime = dateFormat3.format(simdi);

				Date date = dateFormat3.parse(getItem(position).getAlarm());

				// Alarm time has not been reached yet
				if (dateFormat3.parse(datetime).getTime() < date.getTime()) {

					holder.alarm.setColorFilter(new LightingColorFilter(textcolor, textcolor));
					holder.alarm.setVisibility(View.VISIBLE);
					
				} else {
										
					holder.alarm.setVisibility(View.GONE);
					
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else if ((holder.alarm != null) && (getItem(position).getAlarm() == null || getItem(position).getAlarm().equals(""))) {

			// Explicitly hidden so a recycled row cannot keep showing the previous item's alarm
			// icon.
			holder.alarm.setVisibility(View.GONE);

		}

		// Media branches are checked in order photo, video, getSes, getRenk, then plain, and only
		// the first match applies.
		if (getItem(position).getPhoto() != null && !getItem(position).getPhoto().equals("")) {
			
			// Split on "-"; when there is more than one piece, the count is drawn as a badge, so
			// "a-b-c" shows 3. Only the first piece is used as the thumbnail file name.
			String[] separated = getItem(position).getPhoto().split("-");

			if (holder.icon != null) {

				if ((holder.textust != null) && (separated.length > 1)) {

					holder.textust.setVisibility(View.VISIBLE);
					
					Drawable d = mContext.getResources().getDrawable(R.drawable.dot_black);
					d.setColorFilter(textcolor, PorterDuff.Mode.SRC_ATOP);
					
					holder.textust.setBackground(d);
					
					holder.textust.setText(String.valueOf(separated.length));

				} else {

					assert holder.textust != null;
					holder.textust.setVisibility(View.GONE);
				}
				
				holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
				holder.icon.setImageResource(R.drawable.ic_photo_black_48dp);
			}

			// Thumbnails appear only for unlocked items; a locked item with photos hides both the
			// image and the text frame.
			if (klt != null && klt.equals(" ")) {
				
				if (!isphoto) {
					
					if (holder.photo != null) {
						holder.photo.setVisibility(View.GONE);
					}

					if (holder.layout_texts != null) {
						holder.layout_texts.setVisibility(View.VISIBLE);
					}

				} else {
					
					if (holder.photo != null) {
						holder.photo.setVisibility(View.VISIBLE);
					}

					if (holder.layout_texts != null) {
						holder.layout_texts.setVisibility(View.GONE);
					}
					
					if (separated.length > 0) {
						
						// A final copy is needed so the anonymous Picasso callback can reach the
						// row's views.
						final ViewHolder holder1 = holder;
						File f = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + separated[0]);
						
						if (f.exists()) {
							
							// The image is decoded at 300×300, center-cropped and in ARGB_4444 to
							// cut memory per row; a load error swaps in the notimage drawable.
							Picasso.with(mContext).load(f).resize(300, 300).config(Bitmap.Config.ARGB_4444).centerCrop().into(holder.photo, new Callback() {
								
								@Override
								public void onSuccess() {

								}

								@Override
								public void onError() {
									if (holder1.photo != null) {
										holder1.photo.setImageResource(R.drawable.notimage);
									}
								}
							});
							
						} else if (holder.photo != null) {
							// Cancelling first stops an earlier load started for this recycled
							// view from later replacing the placeholder.
							Picasso.with(mContext).cancelRequest(holder.photo);
							holder.photo.setImageResource(R.drawable.notimage);
						}
						
					}					
				}

			} else {
				if (holder.photo != null) {
					holder.photo.setVisibility(View.GONE);
				}

				if (holder.layout_texts != null) {
					holder.layout_texts.setVisibility(View.GONE);
				}
			}

		} else if (getItem(position).getVideo() != null && !getItem(position).getVideo().equals("")) {

			if (holder.icon != null) {
				holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
				holder.icon.setImageResource(R.drawable.ic_local_movies_black_48dp);
			}
			if (holder.photo != null) {
				holder.photo.setVisibility(View.GONE);
			}

			if (holder.layout_texts != null) {
				holder.layout_texts.setVisibility(View.VISIBLE);
			}

			// Hides the photo-count badge that a recycled row may still show from a photo item.
			if ((holder.textust != null) && (holder.textust.getVisibility() == View.VISIBLE)) {
				holder.textust.setVisibility(View.GONE);
			}

		} else if (getItem(position).getSes() != null && !getItem(position).getSes().equals("")) {

			if (holder.icon != null) {
				
				holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
				holder.icon.setImageResource(R.drawable.ic_mic_black_48dp);
				
			}

			if (holder.photo != null) {
				holder.photo.setVisibility(View.GONE);
			}

			if (holder.layout_texts != null) {
				holder.layout_texts.setVisibility(View.VISIBLE);
			}

			if ((holder.textust != null) && (holder.textust.getVisibility() == View.VISIBLE)) {
				holder.textust.setVisibility(View.GONE);
			}
			
		} else if (getItem(position).getRenk() != 0) {

			// Only the getRenk and plain branches hide noteicon.
			if (holder.noteicon != null) {
				holder.noteicon.setVisibility(View.GONE);
			}

			if (holder.icon != null) {			
				holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
				holder.icon.setImageResource(R.drawable.ic_list_black_48dp);
			}

			if (holder.photo != null) {
				holder.photo.setVisibility(View.GONE);
			}

			if (holder.layout_texts != null) {
				holder.layout_texts.setVisibility(View.VISIBLE);
			}

			if ((holder.textust != null) && (holder.textust.getVisibility() == View.VISIBLE)) {
				holder.textust.setVisibility(View.GONE);
			}

		} else {

			if (holder.noteicon != null) {
				holder.noteicon.setVisibility(View.GONE);
			}

			if (holder.icon != null) {		
				holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
				holder.icon.setImageResource(R.drawable.ic_event_note_black_48dp);
			}

			if (holder.photo != null) {
				holder.photo.setVisibility(View.GONE);
			}
			if (holder.layout_texts != null) {
				holder.layout_texts.setVisibility(View.VISIBLE);
			}
			if ((holder.textust != null) && (holder.textust.getVisibility() == View.VISIBLE)) {
				holder.textust.setVisibility(View.GONE);
			}

		}

		// Fixed row heights by layout: with a 1920-pixel screen, list_note gives 640, lis_no_sma
		// gives 480 and list_note_liste gives 336 (1920/5.7 truncated). Any other layout keeps its
		// inflated size.
		if (layout == R.layout.list_note) {
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (screenHeight / 3.0f)));

		} else if (layout == R.layout.lis_no_sma) {
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (screenHeight / 4.0f)));

		} else if (layout == R.layout.list_note_liste) {
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (screenHeight / 5.7f)));

		}

		return convertView;
	}

	/**
	 * Averages each RGB channel of the two colours with integer division; alpha is discarded
	 * because Color.rgb returns an opaque colour. For example, (200, 0, 100) mixed with white
	 * gives (227, 127, 177).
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
