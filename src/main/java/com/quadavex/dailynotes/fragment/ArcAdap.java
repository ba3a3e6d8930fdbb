/*
 * Binds a list of NotPopulation notes into card rows for a list or grid. Each row gets a
 * background tint, a text colour and font, date parts parsed from the note's date string, and
 * either its text, its HTML or a lock icon. It also gets a media icon and, for photo notes, an
 * optional thumbnail loaded through Picasso. Typeface, screen height and the "itemphoto"
 * preference are read once in the constructor. Yenile swaps the backing list and refreshes, and
 * mang decides the row height and part of the HTML handling.
 */
package com.quadavex.dailynotes.fragment;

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
import android.view.Display;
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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class ArcAdap extends BaseAdapter {
	/**
	 * Pattern used to parse each note's getTarih string before its day, month, year and time are
	 * split out.
	 */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Read by getCount and getItem and replaced by Yenile.
	 */
	private List<NotPopulation> worldpopulationlist = null;
	LayoutInflater inflater;
	Calendar cal;
	/**
	 * Working colour overwritten on every getView call, either from the note's own text colour or
	 * from textcolor2, the constructor default.
	 */
	int textcolor;

	ArrayList<NotPopulation> arraylist;
	int layout;
	/**
	 * Colour used for the pressed state of every card background.
	 */
	int anaacik;
	Typeface tf;
	String font;
	private int textcolor2;

	private boolean isphoto;
	String month;
	private int screenHeight;
	/**
	 * Selects the row height: 0 gives a third of the screen, 1 a quarter, and anything else height
	 * divided by 5.7. A value of 2 also strips "<br/>" before HTML parsing.
	 */
	int mang;
	private Context mcontext;


	/**
	 * The context is cast to Activity to read the display, so a non-Activity context throws
	 * ClassCastException. The font string is an asset path.
	 */
	ArcAdap(Context context, List<NotPopulation> worldpopulationlist, int layout, String font, int anaacik, int mang,
			int textcolor) {
		mcontext = context;
		this.worldpopulationlist = worldpopulationlist;
		inflater = LayoutInflater.from(context);
		this.arraylist = new ArrayList<NotPopulation>();
		// A separate copy of the initial list, which Yenile does not update.
		this.arraylist.addAll(worldpopulationlist);
		this.layout = layout;
		this.font = font;
		this.anaacik = anaacik;
		this.mang = mang;
		this.textcolor2 = textcolor;
		tf = Typeface.createFromAsset(mcontext.getAssets(), font);
		Display display =((Activity) mcontext).getWindowManager().getDefaultDisplay();
		// Height is captured once, so rows keep the height computed here until a new adapter is
		// built.
		screenHeight = display.getHeight();

        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true when the preference has never been set.
        isphoto = prefs.getBoolean("itemphoto", true);
        
	}

	/**
	 * Replaces only the list reference that getCount and getItem use, then triggers a rebind.
	 */
	public void Yenile(List<NotPopulation> worldpopulationlist){
		this.worldpopulationlist = worldpopulationlist;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return worldpopulationlist.size();
	}

	@Override
	public NotPopulation getItem(int position) {
		return worldpopulationlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * Caches view lookups for recycled rows. Some ids may be missing from a given layout, which is
	 * why icon, photo, layout_texts, textust and noteicon are null-checked later.
	 */
	public class ViewHolder {
		TextView titleS;
		TextView htmletext;
		TextView textitemnote;
		ImageView kilit;
		ImageView icon;
		ImageView noteicon;
		TextView tarih;
		TextView textust;
		TextView dayint;
		TextView mounthyear;
		LinearLayout cardlayout;
		ImageView photo;
		FrameLayout layout_texts;

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(layout, null);

			// Field names and ids cross here: titleS shows the title, while textitemnote shows the
			// body text.
			holder.titleS = (TextView) view.findViewById(R.id.textitemnote);
			holder.textitemnote = (TextView) view.findViewById(R.id.ViewTitleNotes);
			holder.kilit = (ImageView) view.findViewById(R.id.imageView1);
			holder.icon = (ImageView) view.findViewById(R.id.imageView2);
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
		
		String name = getItem(position).getTitle();
		String klt = getItem(position).getKilitk();
		int alisveris = getItem(position).getRenk();
		String photostring = getItem(position).getPhoto();
		String videostring = getItem(position).getVideo();
		String sesstring = getItem(position).getSes();
        int note_color = getItem(position).getNoteColor();
        int note_textcolor = getItem(position).getNoteTextColor();


        // A note colour of 0 means a plain card. Both branches build a fresh StateListDrawable
        // because a recycled row would otherwise keep the previous note's tinted background.
        if (note_color != 0){
        	StateListDrawable states = new StateListDrawable();
    		states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anaacik));
			states.addState(new int[]{}, mcontext.getResources().getDrawable(R.drawable.card));
    		holder.cardlayout.setBackgroundDrawable(states);

            // The filter goes on the whole StateListDrawable, so the pressed state is multiplied
            // too. For example, note colour 0xFF0000 mixed with white gives channels 255, 127 and
            // 127, a light red that MULTIPLY applies over the card.
            holder.cardlayout.getBackground().setColorFilter(new PorterDuffColorFilter(mixColors(note_color, 0xffffffff), PorterDuff.Mode.MULTIPLY));
        }else {
        	StateListDrawable states = new StateListDrawable();
    		states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anaacik));
    		states.addState(new int[]{}, mcontext.getResources().getDrawable(R.drawable.card));
    		holder.cardlayout.setBackgroundDrawable(states);

        }
        // A note text colour of 0 falls back to the adapter default.
        if (note_textcolor != 0){
        	textcolor = note_textcolor;
        }else{
        	textcolor = textcolor2;
        }


		// Typeface and colour are reapplied on every bind because a recycled row still carries the
		// previous note's settings.
		holder.htmletext.setTypeface(tf);
		holder.textitemnote.setTypeface(tf);
		holder.tarih.setTypeface(tf);
		holder.dayint.setTypeface(tf);
		holder.mounthyear.setTypeface(tf);
		holder.titleS.setTypeface(tf);
		holder.htmletext.setTextColor(textcolor);
		holder.textitemnote.setTextColor(textcolor);
		holder.tarih.setTextColor(textcolor);
		holder.dayint.setTextColor(textcolor);
		holder.mounthyear.setTextColor(textcolor);
		holder.titleS.setTextColor(textcolor);
		
		
		
		if (name != null) {
			holder.titleS.setText(name);
		} else {
			holder.titleS.setText("");
		}
		// The plain-text preview is capped at 200 characters; a 350-character note shows its first
		// 200.
		String upToNCharacters = "";
		if(notestring != null){
			upToNCharacters = notestring.substring(0, Math.min(notestring.length(), 200));
		}
		
		
	    
	    // If parsing fails, the date views keep whatever text the recycled row already had.
	    try {
	    	Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
			cal.setTime(sdf.parse(tarihstring));
			String month = cal.getDisplayName(Calendar.MONTH,Calendar.LONG, Locale.getDefault());
			holder.dayint.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
	        holder.mounthyear.setText(month + "\n" + String.valueOf(cal.get(Calendar.YEAR)));
			
			// Zero-padded, so 9 hours and 5 minutes shows as "09:05". The month name is the
			// locale's long form, stacked above the year.
			String hourofdaytr = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
			String minutestr = String.format("%02d", cal.get(Calendar.MINUTE));
			holder.tarih.setText(hourofdaytr + ":" + minutestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		// Body text appears only when klt is exactly " ". Any other value, including null, hides
		// both text views and shows the tinted lock icon.
		if (klt != null && klt.equals(" ")) {
			
			holder.kilit.setVisibility(View.GONE);
			// A non-zero alisveris chooses HTML rendering through MyTagHandler; otherwise the
			// truncated plain text is shown.
			if (mang == 2){
				if (alisveris != 0) {
		            holder.htmletext.setVisibility(View.VISIBLE);
		            holder.textitemnote.setVisibility(View.GONE);
		            assert notestring != null;
		            notestring = notestring.replace("<br/>", "");
					Spannable spannable = (Spannable) Html.fromHtml(notestring, null, new MyTagHandler());
		            holder.htmletext.setText(spannable);
		        }else{
		        	holder.htmletext.setVisibility(View.GONE);
		            holder.textitemnote.setVisibility(View.VISIBLE);
		            holder.textitemnote.setText(upToNCharacters);
		        }
		    } else {
		    	
		    	if(alisveris != 0){
		            holder.htmletext.setVisibility(View.VISIBLE);
		            holder.textitemnote.setVisibility(View.GONE);
					Spannable spannable = (Spannable) Html.fromHtml(notestring, null, new MyTagHandler());
		            holder.htmletext.setText(spannable);
		        }else{
		        	holder.htmletext.setVisibility(View.GONE);
		            holder.textitemnote.setVisibility(View.VISIBLE);
		            holder.textitemnote.setText(upToNCharacters);
		        }
		    }
		} else {
			holder.htmletext.setVisibility(View.GONE);
			holder.textitemnote.setVisibility(View.GONE);
			
			holder.kilit.setVisibility(View.VISIBLE);
			// LightingColorFilter uses textcolor as both multiplier and additive, pulling the icon
			// toward the text colour.
			holder.kilit.setColorFilter(new LightingColorFilter(textcolor, textcolor));
			holder.kilit.setImageResource(R.drawable.lock_icon);
		}
		// Media checks run in priority order: photo, then video, then ses, then none. The photo
		// string holds '-'-separated file names.
		if (photostring != null && !photostring.equals("")) {
			String[] separated = photostring.split("-");

            if (holder.icon != null) {
            	// The count badge appears only for more than one photo; "a-b-c" shows 3.
            	if (holder.textust != null && separated.length > 1){
					holder.textust.setVisibility(View.VISIBLE);
					
					Drawable d = mcontext.getResources().getDrawable(R.drawable.dot_black);
					d.setColorFilter(textcolor, PorterDuff.Mode.SRC_ATOP);
					holder.textust.setBackground(d);
					holder.textust.setText(String.valueOf(separated.length));
				}
            	else{
            		assert holder.textust != null;
					holder.textust.setVisibility(View.GONE);
            	}

				holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
				holder.icon.setImageResource(R.drawable.ic_photo_black_48dp);
			}
			// A thumbnail replaces the text area only for notes whose klt is " " and when the
			// itemphoto preference is on.
			if (klt != null && klt.equals(" ")) {
				
				if (! isphoto) {
					if (holder.photo != null)
						holder.photo.setVisibility(View.GONE);
					if (holder.layout_texts != null)
						holder.layout_texts.setVisibility(View.VISIBLE);
				} else {
					if (holder.photo != null)
						holder.photo.setVisibility(View.VISIBLE);
					if (holder.layout_texts != null)
						holder.layout_texts.setVisibility(View.GONE);

					// Guards input such as "-", which split turns into an empty array because
					// trailing empty strings are dropped.
					if (separated.length > 0) {
                        // Only the first listed file is loaded, from DailyNotes/Media under the
                        // external storage root.
                        File f = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + separated[0]);

						if (f.exists()) {
							// Decoded at 300x300 in ARGB_4444 and centre-cropped to keep list
							// memory low. A load error swaps in the placeholder.
							Picasso.with(mcontext)
									.load(f)
									.resize(300,300)
									.config(Bitmap.Config.ARGB_4444)
									.centerCrop()
									.into(holder.photo, new Callback() {
										@Override
										public void onSuccess() {

										}

										@Override
										public void onError() {
											if (holder.photo != null)
												holder.photo.setImageResource(R.drawable.notimage);
										}
									});
						} else {
							if (holder.photo != null) {
								// Cancelling stops an earlier load for this recycled ImageView
								// from replacing the placeholder later.
								Picasso.with(mcontext).cancelRequest(holder.photo);
								holder.photo.setImageResource(R.drawable.notimage);
							}
						}
					}
				}
			} else {
				// For photo notes whose klt is not " ", both the photo and the text area are
				// hidden.
				if (holder.photo != null)
					holder.photo.setVisibility(View.GONE);
				if (holder.layout_texts != null)
					holder.layout_texts.setVisibility(View.GONE);
			}
		} else if (videostring != null && !videostring.equals("")) {
			if (holder.icon != null) {
				holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
				holder.icon.setImageResource(R.drawable.ic_local_movies_black_48dp);
			}

			if (holder.photo != null)
				holder.photo.setVisibility(View.GONE);

			if (holder.layout_texts != null)
				holder.layout_texts.setVisibility(View.VISIBLE);

			// Clears a badge left visible by a recycled photo row.
			if (holder.textust != null && holder.textust.getVisibility() == View.VISIBLE)
				holder.textust.setVisibility(View.GONE);
		} else if (sesstring != null && !sesstring.equals("")) {
			if (holder.icon != null) {
				holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
				holder.icon.setImageResource(R.drawable.ic_mic_black_48dp);
			}

			if (holder.photo != null)
				holder.photo.setVisibility(View.GONE);				

			if (holder.layout_texts != null)
				holder.layout_texts.setVisibility(View.VISIBLE);

			if (holder.textust != null && holder.textust.getVisibility() == View.VISIBLE)
				holder.textust.setVisibility(View.GONE);
		} else {
			// Notes without media get a list icon when alisveris is non-zero and an event-note
			// icon otherwise; noteicon is hidden in both cases.
			if (alisveris != 0) {
				if (holder.noteicon != null){
					holder.noteicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
					holder.noteicon.setVisibility(View.GONE);
				}
				if (holder.icon != null) {
					holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
					holder.icon.setImageResource(R.drawable.ic_list_black_48dp);
				}

				if (holder.photo != null)
					holder.photo.setVisibility(View.GONE);				

				if (holder.layout_texts != null)
					holder.layout_texts.setVisibility(View.VISIBLE);

				if (holder.textust != null && holder.textust.getVisibility() == View.VISIBLE)
					holder.textust.setVisibility(View.GONE);
			} else {
				if (holder.noteicon != null){
					holder.noteicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
					holder.noteicon.setVisibility(View.GONE);
				}
				if (holder.icon != null) {
					holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
					holder.icon.setImageResource(R.drawable.ic_event_note_black_48dp);
				}

				if (holder.photo != null)
					holder.photo.setVisibility(View.GONE);

				if (holder.layout_texts != null)
					holder.layout_texts.setVisibility(View.VISIBLE);

				if (holder.textust != null && holder.textust.getVisibility() == View.VISIBLE)
					holder.textust.setVisibility(View.GONE);
			}
		}
		// With a screen height of 1920, mang 0 gives 640, mang 1 gives 480, and other values give
		// 1920 / 5.7 truncated to 336.
		if (mang == 0) {
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (screenHeight / 3.0F)));
        } else if (mang == 1) {
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenHeight / 4));
        } else {
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (screenHeight / 5.7F)));
        }
		return view;

	}
	
	/**
	 * Averages each RGB channel with integer division, rounding down, and returns an opaque colour
	 * because Color.rgb ignores the inputs' alpha.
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
