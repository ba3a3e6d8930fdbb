/*
 * Binds a list of NotPopulation records to list rows, one card per note. The constructor captures
 * display settings (font asset, layout resource, pressed color, layout mode, fallback text color,
 * the itemphoto preference and the screen height) that getView then applies to every row. getView
 * reuses rows through ViewHolder, colors the card, fills date and time from the stored timestamp,
 * shows an alarm icon for future alarms, renders the note as truncated plain text or as HTML,
 * picks one media icon or thumbnail, and sizes the row by layout mode. Yenile2 and YenileTask swap
 * in a new list and trigger a redraw.
 */
package com.quadavex.dailynotes.fragment;

import android.app.Activity;
import android.content.Context;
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
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class NotAdap extends BaseAdapter {
	/**
	 * The list that getCount, getItem and getView read; it is the caller's list itself, so changes
	 * made to it elsewhere show up after the next notifyDataSetChanged.
	 */
	private List<NotPopulation> worldpopulationlist = null;
	/**
	 * A separate copy of the rows, filled in the constructor and rebuilt only by YenileTask.
	 */
	ArrayList<NotPopulation> arraylist;
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	LayoutInflater inflater;
	/**
	 * cal and month are overwritten on every getView call and hold only the last row's values.
	 */
	Calendar cal;
	String month;
	/**
	 * Overwritten for each row, then reused for the text, the icon tints and the lock and alarm
	 * filters.
	 */
	int textcolor;
	int layout;
	String font;
	Typeface tf;
	/**
	 * anaacik is the card color shown while pressed; mang is the layout mode that selects row
	 * height and whether <br/> tags are stripped before HTML rendering.
	 */
	int anaacik,mang;
	private int textcolor2;
	private Context mcontext;
	private int screenHeight;
	/**
	 * Read once from the itemphoto preference, default true; a later change takes effect only for
	 * a new adapter.
	 */
	private boolean isphoto;

	/**
	 * The context must be an Activity, since it is cast to one to read the display height. The
	 * typeface is loaded from assets once here and shared by all rows; the list is copied into
	 * arraylist but is also kept by reference.
	 */
	NotAdap(Context context, List<NotPopulation> worldpopulationlist,int layout, String font,int anaacik,int mang,int textcolor2) {
		mcontext = context;
		this.worldpopulationlist = worldpopulationlist;
		inflater = LayoutInflater.from(context);
		this.arraylist = new ArrayList<>();
		arraylist.addAll(worldpopulationlist);
		this.layout=layout;
		this.font= font;
		this.anaacik= anaacik;
		this.mang= mang;
		this.textcolor2=textcolor2;
		tf = Typeface.createFromAsset(mcontext.getAssets(), font);
		screenHeight = ((Activity) mcontext).getWindowManager().getDefaultDisplay().getHeight();
		isphoto = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("itemphoto", true);
	}

	/**
	 * Caches a row's views so a recycled row skips findViewById. A field stays null when the
	 * inflated layout lacks that view, which is why several are checked before use.
	 */
	public class ViewHolder {
		TextView titleS;
		ImageView icon;
		ImageView alarm;
		ImageView kilit;
		ImageView noteicon;
		TextView tarih;
		TextView textust;
		TextView textitemnote;
		TextView dayint,mounthyear;
		LinearLayout cardlayout;
		TextView htmletext;
		ImageView photo;
		FrameLayout layout_texts;
	}
		@Override
	public int getCount() {
		return worldpopulationlist.size();
	}
	@Override
	public NotPopulation getItem(int position) {
		return worldpopulationlist.get(position);
	}
	/**
	 * The position doubles as the id, so ids change when rows are inserted or reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Shows data2 without rebuilding arraylist; YenileTask below replaces both.
	 */
	void Yenile2(List<NotPopulation> data2) {
		worldpopulationlist = data2;
		notifyDataSetChanged();
	}
	void YenileTask(List<NotPopulation> data2) {
		worldpopulationlist = data2;
		arraylist = new ArrayList<>();
		arraylist.addAll(data2);
		notifyDataSetChanged();
	}
	/**
	 * Visibilities and colors are reset in each branch because a recycled row still carries the
	 * state of the note it showed before.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(layout, null);
			holder.titleS = (TextView) view.findViewById(R.id.textitemnote);
			holder.textitemnote = (TextView) view.findViewById(R.id.ViewTitleNotes);
			holder.kilit = (ImageView) view.findViewById(R.id.imageView1);
			holder.icon = (ImageView) view.findViewById(R.id.imageView2);
			holder.alarm = (ImageView) view.findViewById(R.id.imageView3);
			holder.noteicon = (ImageView) view.findViewById(R.id.ImageView01);
			holder.tarih = (TextView) view.findViewById(R.id.textView1);
			holder.textust = (TextView) view.findViewById(R.id.textust);
			holder.dayint = (TextView) view.findViewById(R.id.textdayintlist);
			holder.mounthyear = (TextView) view.findViewById(R.id.textmounthyearlist);
			holder.cardlayout = (LinearLayout) view.findViewById(R.id.cardlayout);
			holder.htmletext = (TextView) view.findViewById(R.id.html_text);
			holder.photo = (ImageView) view.findViewById(R.id.image_photo);
			holder.layout_texts = (FrameLayout) view.findViewById(R.id.layout_texts);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		String tarihstring = getItem(position).getTarih();
		String notestring = getItem(position).getNote();
		String alarmstring = getItem(position).getAlarm();
		String name = getItem(position).getTitle();
		String klt = getItem(position).getKilitk();
		final int alisveris = getItem(position).getRenk();
		String photostring = getItem(position).getPhoto();
		String videostring = getItem(position).getVideo();
		String sesstring = getItem(position).getSes();
		int note_color = getItem(position).getNoteColor();
		int note_textcolor = getItem(position).getNoteTextColor();

		// A fresh StateListDrawable is built in both branches so a tint from a previously shown
		// note does not carry over. The tint multiplies the card by the note color averaged with
		// white (-1): red 255,0,0 becomes 255,127,127, a paler shade.
		if(note_color!=0){
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anaacik));
			states.addState(new int[]{}, mcontext.getResources().getDrawable(R.drawable.card));
			holder.cardlayout.setBackgroundDrawable(states);
			holder.cardlayout.getBackground().setColorFilter(new PorterDuffColorFilter(mixColors(note_color, -1), PorterDuff.Mode.MULTIPLY));
		}else{
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anaacik));
			states.addState(new int[]{}, mcontext.getResources().getDrawable(R.drawable.card));
			holder.cardlayout.setBackgroundDrawable(states);
		}
		// A stored text color of 0 counts as unset and falls back to textcolor2.
		if (note_textcolor != 0) {
			textcolor = note_textcolor;
		} else {
			textcolor = textcolor2;
		}

		holder.textitemnote.setTypeface(tf);
		holder.tarih.setTypeface(tf);
		holder.dayint.setTypeface(tf);
		holder.mounthyear.setTypeface(tf);
		holder.titleS.setTypeface(tf);
		holder.textitemnote.setTextColor(textcolor);
		holder.tarih.setTextColor(textcolor);
		holder.dayint.setTextColor(textcolor);
		holder.mounthyear.setTextColor(textcolor);
		holder.titleS.setTextColor(textcolor);
		if (holder.htmletext != null) {
			holder.htmletext.setTypeface(tf);
			holder.htmletext.setTextColor(textcolor);
		}
		if(name!=null)
			holder.titleS.setText(name);
		else
			holder.titleS.setText("");

		// Plain text preview: a 350-character note shows its first 200, a shorter one is kept
		// whole, and a null note gives an empty string.
		String upToNCharacters = "";
		if (notestring != null) {
			upToNCharacters = notestring.substring(
					0,
					Math.min(notestring.length(),
							200));
		}
		// The stored date uses DATE_TIME_FORMAT; the day goes to dayint, the localized long month
		// name and the year, split by a newline, go to mounthyear, and the time goes out as
		// zero-padded HH:mm, so hour 9 minute 5 shows 09:05. A parse failure is only logged and
		// leaves the recycled row's old text.
		try {
			cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT,
					Locale.getDefault());
			cal.setTime(sdf.parse(tarihstring));

			month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
			holder.dayint.setText(String.valueOf(cal.get(Calendar.DATE)));
			holder.mounthyear.setText(month + "\n" + String.valueOf(cal.get(Calendar.YEAR)));

			String hourofdaytr = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
			String minutestr = String.format("%02d", cal.get(Calendar.MINUTE));
			holder.tarih.setText(hourofdaytr+":"+minutestr);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// Formatting now and parsing it back truncates it to whole seconds, like the stored alarm.
		// The icon shows only when the alarm is strictly in the future. A null alarm hides the
		// icon.
		SimpleDateFormat dateFormat3 = new SimpleDateFormat(DATE_TIME_FORMAT,
				Locale.getDefault());
		// If parsing throws here, the icon keeps whatever visibility the recycled row had.
		if(holder.alarm!=null&&alarmstring!=null&&!alarmstring.equals("")){
			try {
				Date simdi = new Date();
				String datetime =  dateFormat3.format(simdi);
				Date date = dateFormat3.parse(alarmstring);
				Date datetime1 = dateFormat3.parse(datetime);
				if (datetime1.getTime() < date.getTime()) {
					holder.alarm.setVisibility(View.VISIBLE);
					holder.alarm.setColorFilter(new LightingColorFilter(textcolor, textcolor));
				} else {
					holder.alarm.setVisibility(View.GONE);
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}else if(holder.alarm!=null){
			holder.alarm.setVisibility(View.GONE);
		}

		// Only a lock value of exactly one space counts as unlocked; null or any other value shows
		// the lock icon and hides the note text entirely.
		if (klt != null && klt.equals(" ")) {
			holder.kilit.setVisibility(View.GONE);
			if (mang == 2) {
				// A nonzero renk value renders the full note, not the 200-character preview, as
				// HTML through MyTagHandler; in this layout mode <br/> tags are removed first.
				if (alisveris != 0) {
					holder.textitemnote.setVisibility(View.GONE);
					if (holder.htmletext != null) {
						holder.htmletext.setVisibility(View.VISIBLE);
						assert notestring != null;
						notestring = notestring.replace("<br/>", "");
						Spannable spannable = (Spannable) Html.fromHtml(notestring, null, new MyTagHandler());
						holder.htmletext.setText(spannable);
					}
				}else {
					if (holder.htmletext != null) {
						holder.htmletext.setVisibility(View.GONE);
					}
					holder.textitemnote.setVisibility(View.VISIBLE);
					holder.textitemnote.setText(upToNCharacters);
				}
			} else {
				// Same as mode 2, but <br/> tags are kept.
				if (alisveris != 0) {
					holder.textitemnote.setVisibility(View.GONE);
					if (holder.htmletext != null) {
						holder.htmletext.setVisibility(View.VISIBLE);

						Spannable spannable = (Spannable) Html.fromHtml(notestring, null, new MyTagHandler());
						holder.htmletext.setText(spannable);
					}
				}else {
					if (holder.htmletext != null) {
						holder.htmletext.setVisibility(View.GONE);
					}
					holder.textitemnote.setVisibility(View.VISIBLE);
					holder.textitemnote.setText(upToNCharacters);
				}
			}
		} else {
			if (holder.htmletext != null) {
				holder.htmletext.setVisibility(View.GONE);
			}
			holder.textitemnote.setVisibility(View.GONE);
			holder.kilit.setColorFilter(new LightingColorFilter(textcolor, textcolor));
			holder.kilit.setVisibility(View.VISIBLE);
			holder.kilit.setImageResource(R.drawable.lock_icon);
		}

		// Media checks run in priority order: photo, then video, then audio, then a nonzero renk
		// list, then a plain note; only the first match picks the icon.
		if (photostring!=null&&!photostring.equals("")){
			// Photo names are joined by dashes: a-b-c gives three, shown as the badge count, while
			// a single name shows no badge.
			final String[] separated = photostring.split("-");
			if (holder.icon != null) {
				if (holder.textust != null && separated.length > 1) {
					holder.textust.setVisibility(View.VISIBLE);
					final Drawable d = mcontext.getResources().getDrawable(R.drawable.dot_black);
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
			if (holder.noteicon != null) {
				holder.noteicon.setVisibility(View.VISIBLE);
				holder.noteicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
			}
			// Locked notes hide both the thumbnail and the text block; unlocked ones show one or
			// the other depending on isphoto.
			if (klt != null && klt.equals(" ")) {
				if(!isphoto) {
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

					// A string made only of dashes splits to an empty array, so this check skips
					// loading. The first name is looked up under DailyNotes/Media on external
					// storage, and Picasso decodes it at 300 by 300, center-cropped.
					if (separated.length > 0) {
						File f = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + separated[0]);
						if (f.exists()) {
							Picasso.with(mcontext).load(f).resize(300, 300).config(Bitmap.Config.ARGB_4444).centerCrop().error(R.drawable.notimage).into(holder.photo);
						} else {
							// Cancelling any pending Picasso load keeps an earlier request for
							// this recycled ImageView from replacing the placeholder.
							if (holder.photo != null) {
								Picasso.with(mcontext).cancelRequest(holder.photo);
								holder.photo.setImageResource(R.drawable.notimage);
							}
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
		}else if(videostring!=null&&!videostring.equals("")){
			if (holder.icon != null) {
				holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
				holder.icon.setImageResource(R.drawable.ic_local_movies_black_48dp);
			}
			if (holder.noteicon != null) {
				holder.noteicon.setVisibility(View.VISIBLE);
				holder.noteicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
			}
			if (holder.photo != null) {
				holder.photo.setVisibility(View.GONE);
			}
			if (holder.layout_texts != null) {
				holder.layout_texts.setVisibility(View.VISIBLE);
			}
			if (holder.textust != null && holder.textust.getVisibility() == View.VISIBLE) {
				holder.textust.setVisibility(View.GONE);
			}
		}else if(sesstring!=null&&!sesstring.equals("")){
			if (holder.icon != null) {
				holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
				holder.icon.setImageResource(R.drawable.ic_mic_black_48dp);
			}
			if (holder.noteicon != null) {
				holder.noteicon.setVisibility(View.VISIBLE);
				holder.noteicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
			}
			if (holder.layout_texts != null) {
				holder.layout_texts.setVisibility(View.VISIBLE);
			}
			if (holder.photo != null) {
				holder.photo.setVisibility(View.GONE);
			}
			if (holder.textust != null && holder.textust.getVisibility() == View.VISIBLE) {
				holder.textust.setVisibility(View.GONE);
			}
		}else if (alisveris != 0) {
			if (holder.noteicon != null) {
				holder.noteicon.setVisibility(View.GONE);
				holder.noteicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
			}
			if (holder.icon != null) {
				holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
				holder.icon.setImageResource(R.drawable.ic_list_black_48dp);
			}
			if (holder.layout_texts != null) {
				holder.layout_texts.setVisibility(View.VISIBLE);
			}
			if (holder.photo != null) {
				holder.photo.setVisibility(View.GONE);
			}
			if (holder.textust != null && holder.textust.getVisibility() == View.VISIBLE) {
				holder.textust.setVisibility(View.GONE);
			}
		}else {
			if (holder.noteicon != null) {
				holder.noteicon.setVisibility(View.GONE);
				holder.noteicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
			}
			if (holder.icon != null) {
				holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
				holder.icon.setImageResource(R.drawable.ic_event_note_black_48dp);
			}
			if (holder.layout_texts != null) {
				holder.layout_texts.setVisibility(View.VISIBLE);
			}
			if (holder.photo != null) {
				holder.photo.setVisibility(View.GONE);
			}
			if (holder.textust != null && holder.textust.getVisibility() == View.VISIBLE) {
				holder.textust.setVisibility(View.GONE);
			}
		}

		// Row height depends on the list layout mode
		if(mang==0)
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight / 3.0f)));
		else if(mang==1)
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 4));
		else
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight / 5.7f)));

		// The row height set just above follows mang: on a 1920-pixel-high screen, mode 0 gives
		// 640, mode 1 gives 480 and any other mode gives 336.
		return view;
	}


	/**
	 * Averages each RGB channel with integer division and drops alpha, so the result is always
	 * opaque: 255,0,0 with 0,0,255 gives 127,0,127.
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
