/*
 * Builds list rows from a list of NotPopulation items. Each recycled row is inflated once from the
 * given layout, and its child views are cached in a ViewHolder tag. For every row, getView reads
 * the item's fields and tints the card and all text with the item's own colors or the constructor
 * defaults. It splits the timestamp into day, month/year and hh:mm, shows the alarm icon only for
 * a future alarm, and picks note text, HTML text or the kilit image. It then picks a photo, video,
 * audio or plain icon, loading the first photo with Picasso. Yenile swaps the backing list, and
 * every row is a fifth of the screen height, so the context must be an Activity.
 */
package com.quadavex.dailynotes.widget;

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
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavex.dailynotes.MyTagHandler;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.fragment.NotPopulation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One typeface, one pressed color and one fallback text color are shared by every row. The list is
 * read directly, so it must be non-null before getCount runs.
 */
class WidgetAdapter extends BaseAdapter {
	private Typeface tf;
	private Context mcontext;
	/**
	 * Backing list held by reference. Yenile replaces it whole.
	 */
	private List<NotPopulation> worldpopulationlist = null;
	private LayoutInflater inflater;
	int layout;
	/**
	 * Color of the card background while a row is pressed.
	 */
	int anaacik;
	/**
	 * Text and icon tint used when an item's own text color is 0.
	 */
	private int textcolor2;
	
	WidgetAdapter(Context context, List<NotPopulation> worldpopulationlist,
			int layout, String font, int anaacik , int textcolor) {
		mcontext = context;
		this.worldpopulationlist = worldpopulationlist;
		inflater = LayoutInflater.from(context);
		this.layout = layout;
		this.anaacik = anaacik;
		this.textcolor2 = textcolor;
		// The font argument is an asset path, loaded once here rather than per row.
		tf = Typeface.createFromAsset(mcontext.getAssets(), font);

	}

	/**
	 * Stores the new list reference and notifies, so visible rows are rebound through getView.
	 */
	public void Yenile(List<NotPopulation> worldpopulationlist) {
		this.worldpopulationlist = worldpopulationlist;
		notifyDataSetChanged();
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
		// The id is the position, so ids shift whenever Yenile changes the list order.
		return position;
	}
	/**
	 * Filled once per inflated row. Several lookups may yield null if the layout lacks that id,
	 * which is why later code checks them.
	 */
	public class ViewHolder {
		TextView titleS;
		LinearLayout cardlayout;
		TextView textitemnote;
		ImageView kilit;
		ImageView icon;
		ImageView noteicon;
		ImageView photo;
		ImageView alarm;
		TextView tarih;
		TextView dayint;
		TextView textust;
		TextView mounthyear;
		TextView htmletext;
	}
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout params are set explicitly at the end of
			// getView.
			view = inflater.inflate(layout, null);
			  // titleS is bound to the view with id textitemnote, while textitemnote is bound to
			  // ViewTitleNotes.
			  holder.titleS = (TextView) view.findViewById(R.id.textitemnote);
			holder.textitemnote = (TextView)
			view.findViewById(R.id.ViewTitleNotes);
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
			// The tag keeps the holder, so recycled rows skip every findViewById.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		String tarihstring = getItem(position).getTarih();
		final String notestring = getItem(position).getNote();
		final String alarmstring = getItem(position).getAlarm();
		String name = getItem(position).getTitle();
		String klt = getItem(position).getKilitk();
		int alisveris = getItem(position).getRenk();
        String photostring = getItem(position).getPhoto();
        String videostring = getItem(position).getVideo();
        String sesstring = getItem(position).getSes();
        final int note_color = getItem(position).getNoteColor();	
        final int note_textcolor = getItem(position).getNoteTextColor();
        // A note color of 0 means no custom color. Each branch builds a new StateListDrawable, so
        // a recycled row never keeps the previous item's tint.
        if (note_color != 0) {
    		StateListDrawable states = new StateListDrawable();
    	    states.addState(new int[] {android.R.attr.state_pressed},new ColorDrawable(anaacik));
    	    states.addState(new int[] {}, mcontext.getResources().getDrawable(R.drawable.card));
    	   holder. cardlayout.setBackgroundDrawable(states);
    	   // The filter covers both states of the list drawable. Example: red 0xFF0000 mixed with
    	   // white gives (255,127,127), which is then multiplied over the card.
    	   holder. cardlayout.getBackground().setColorFilter(new PorterDuffColorFilter(mixColors(note_color, Color.WHITE),PorterDuff.Mode.MULTIPLY));

    	}
    	else {
    		 StateListDrawable states = new StateListDrawable();
    	     states.addState(new int[] {android.R.attr.state_pressed},new ColorDrawable(anaacik));
    	     states.addState(new int[] {}, mcontext.getResources().getDrawable(R.drawable.card));
    	    holder. cardlayout.setBackgroundDrawable(states);
    	}
        final int textcolor;
        // A text color of 0 falls back to the constructor's color.
        if (note_textcolor != 0) {
        	textcolor = note_textcolor;
        }
        else {
        	textcolor = textcolor2;
        }
        // typeFace fontları ayarlanıyor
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
			try {
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				
				// Uses the same pattern as DATE_TIME_FORMAT. On a ParseException the day,
				// month/year and time views keep whatever text the recycled row had.
				cal.setTime(sdf.parse(tarihstring));
				
				String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
				 holder.dayint.setText(String.valueOf(cal.get(Calendar.DATE)));
				holder.mounthyear.setText(month + "\n" + String.valueOf(cal.get(Calendar.YEAR)));
				// Zero-pads both parts, e.g. hour 9 and minute 5 become "09:05".
				String hourofdaytr = String.format("%02d",cal.get(Calendar.HOUR_OF_DAY));
				String minutestr = String.format("%02d",cal.get(Calendar.MINUTE));
				holder.tarih.setText(hourofdaytr+":"+minutestr);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
	        // Takes at most the first 50 characters, and shorter notes are shown whole.
	        String upToNCharacters = notestring.substring(0, Math.min(notestring.length(), 50));
	        SimpleDateFormat dateFormat3 = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
	        if (holder.alarm != null && alarmstring!=null &&!alarmstring.equals("")) {
	        
			    try {
			        Date simdi = new Date();
			        // Formatting now and parsing it back drops milliseconds, so the alarm is
			        // compared at whole-second precision.
			        String datetime = dateFormat3.format(simdi);
			       Date date = dateFormat3.parse(alarmstring);
			       Date simdi1 = dateFormat3.parse(datetime);
			       // Strictly later only: an alarm equal to the current second is hidden.
			       if (simdi1.getTime() < date.getTime()) {
			    	   holder.alarm.setColorFilter(
							   new LightingColorFilter(textcolor, textcolor));
			    	   holder.alarm.setVisibility(View.VISIBLE);
			       }
			       else {
			    	   holder.alarm.setVisibility(View.GONE);
			       }
				} catch (ParseException e) {
					e.printStackTrace();
					holder.alarm.setVisibility(View.GONE);
				}
	        }
	        else if (holder.alarm != null) {
	        	holder.alarm.setVisibility(View.GONE);
	        }
	        
				holder.titleS.setText(name);
			
				 
				   
				// Only a kilit value of exactly one space shows note content. Null or any other
				// value hides both text views and shows the tinted lock_icon image instead.
				if (klt != null && klt.equals(" ")) {
					holder.kilit.setVisibility(View.GONE);
					// A nonzero getRenk value renders the note as HTML through MyTagHandler, after
					// stripping every "<br/>"; otherwise the plain 50-character preview is shown.
					if (alisveris != 0) {
						holder.htmletext.setVisibility(View.VISIBLE);
						holder.textitemnote.setVisibility(View.GONE);
						String html_string = notestring.replace("<br/>", "");
						Spannable span = (Spannable) Html.fromHtml(html_string,null,new MyTagHandler());
						holder.htmletext.setText(span);
					}
				    else {
				    	holder.htmletext.setVisibility(View.GONE);
					    holder.textitemnote.setVisibility(View.VISIBLE);
					holder.textitemnote.setText(upToNCharacters);
				    }
				}
				else {
					holder.htmletext.setVisibility(View.GONE);
					holder.textitemnote.setVisibility(View.GONE);
					holder.kilit.setColorFilter(
							   new LightingColorFilter(textcolor, textcolor));
					holder.kilit.setVisibility(View.VISIBLE);
			     	    holder.kilit.setImageResource(R.drawable.lock_icon);
				}

			   // Photo takes priority over video, then audio, then the plain note icon. The photo
			   // string holds file names joined by "-".
			   if  (photostring!=null && !photostring.equals("")) {
				          String [] separated = photostring.split("-");
				          if (holder.icon != null) {
					       // The badge appears only for two or more names, e.g.
					       // "a.jpg-b.jpg-c.jpg" shows 3.
					       if   (holder.textust != null && separated.length > 1) {
						     holder.textust.setVisibility(View.VISIBLE);
		   					Drawable d = mcontext.getResources().getDrawable(R.drawable.dot_black);
		   			        // SRC_ATOP recolors the dot's opaque pixels to the row's text color.
		   			        d.setColorFilter(textcolor, PorterDuff.Mode.SRC_ATOP);
		   					   holder.textust.setBackground(d);
						   holder.textust.setText(String.valueOf(separated.length));
					         }
					    else {
			    	            assert holder.textust != null;
								holder.textust.setVisibility(View.GONE);	 
					        }
					
				          holder.icon.setColorFilter(
							   new LightingColorFilter(textcolor, textcolor));
				       holder.icon.setImageResource(R.drawable.ic_photo_black_48dp);

				 }

				if (holder.noteicon != null) {
					holder.noteicon.setVisibility(View.VISIBLE);
					holder.noteicon.setColorFilter(
							   new LightingColorFilter(textcolor, textcolor));
				}
				
					// The photo preview is shown only under the same single-space kilit condition
					// as the note text.
					if (klt != null && klt.equals(" ")) {
						if (holder.photo != null) {
							holder.photo.setVisibility(View.VISIBLE);
						}
					   // Needed because splitting a string made only of dashes, such as "-",
					   // yields an empty array.
					   if (separated.length >0) {
						// Only the first name is previewed, looked up under DailyNotes/Media on
						// external storage.
						final File f = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/" +
								 "Media" + "/" + separated[0]);
						          if (f.exists()) {
						        	  // Loads asynchronously, resized and center-cropped to
						        	  // 300x300 in ARGB_4444 to keep memory low. A failed decode
						        	  // falls back to the notimage drawable.
						        	  Picasso.with(mcontext)
						        	  .load(f)
						        	  .resize(300, 300)
						        	  .config(Bitmap.Config.ARGB_4444)
						        	  .centerCrop()			        	 
						        		  .into(holder.photo, new Callback() {

						          
								@Override
								public void onSuccess() {
								}

								@Override
								public void onError() {		
									 if (holder. photo != null) {
						        	       holder.photo.setImageResource(R.drawable.notimage);
									}
								}
						          });
					}
						       else {
						    	    // A missing file shows the notimage placeholder instead of
						    	    // leaving the recycled row's old picture.
						    	    if (holder.photo != null) {
							         holder.photo.setImageResource(R.drawable.notimage);
							        }
						        }
						    }
						}
					else  {
						if (holder.photo != null) {
							holder.photo.setVisibility(View.GONE);
						}
					}
				}
	        else if (videostring != null &&   !videostring.equals("")) {
	        	if (holder.icon != null) { 
	        		holder.icon.setColorFilter(
							   new LightingColorFilter(textcolor, textcolor));
	        		holder.icon.setImageResource(R.drawable.ic_local_movies_black_48dp);
	        	
	        }
				if (holder.photo != null) {
					holder.photo.setVisibility(View.GONE);
				}
				if (holder.noteicon != null) {
					holder.noteicon.setColorFilter(
							   new LightingColorFilter(textcolor, textcolor));
					holder.noteicon.setVisibility(View.VISIBLE);
				}
				if (holder.textust != null) {
				holder.textust.setVisibility(View.GONE);
				}
	        }
	        else if (sesstring != null &&   !sesstring.equals("")) {
	        	if (holder.icon != null) { 
	        	holder.icon.setColorFilter(
						   new LightingColorFilter(textcolor, textcolor));
			        holder.icon.setImageResource(R.drawable.ic_mic_black_48dp);
	        	
	        }
				if (holder.photo != null) {
					holder.photo.setVisibility(View.GONE);
				}
				if (holder.noteicon != null) {
					holder.noteicon.setColorFilter(
							   new LightingColorFilter(textcolor, textcolor));
					holder.noteicon.setVisibility(View.VISIBLE);
				}
				if (holder.textust != null) {
				holder.textust.setVisibility(View.GONE);
				}
	        }
	        else  {
	        	if (holder.noteicon != null) {
				   holder.noteicon.setVisibility(View.GONE);
				}
				if (holder.photo != null) {
				   holder.photo.setVisibility(View.GONE);
				}
				if (holder.icon != null) {
					  holder.icon.setColorFilter(
							   new LightingColorFilter(textcolor, textcolor));
			         holder.icon.setImageResource(R.drawable.ic_event_note_black_48dp);	
				}
				  if (holder.textust != null) {
					holder.textust.setVisibility(View.GONE);
			  }
			}
			// Casting the context fails with ClassCastException if the adapter was built with a
			// non-Activity context. Example: a 1920-pixel screen gives 384-pixel rows.
			int screenHeight = ((Activity) mcontext).getWindowManager().getDefaultDisplay().getHeight();
			view.setLayoutParams(new AbsListView.LayoutParams(
					
			AbsListView.LayoutParams.MATCH_PARENT, (int) (screenHeight/5f)));

				return view;
	}	
	/**
	 * Averages each RGB channel with integer division and returns an opaque color, ignoring both
	 * alphas. Example: channels 255 and 0 average to 127.
	 */
	public int mixColors(int col1, int col2) {
		int r1 = Color.red(col1);
		int g1 = Color.green(col1);
		int b1 = Color.blue(col1);
		int r2 = Color.red(col2);
		int g2 = Color.green(col2);
		int b2 = Color.blue(col2);

		int tempRed = (r1 + r2) / 2;
		int tempGreen = (g1 + g2) / 2;
		int tempBlue = (b1 + b2) / 2;

		return Color.rgb(tempRed, tempGreen, tempBlue);
	}
}
