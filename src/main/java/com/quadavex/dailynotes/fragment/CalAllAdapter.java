/*
 * Supplies the card-style rows of a list of notes, one per NotPopulation item. The constructor
 * captures styling once: font, pressed colour, height mode, default text colour, screen height and
 * the "itemphoto" preference. getView reuses inflated rows through ViewHolder and, for each note,
 * sets the background tint, text colour, title, date parts, alarm icon, and either a lock icon or
 * the note body. It then picks a media icon, may load a photo thumbnail with Picasso, and sets the
 * row height from mang. Yenile swaps in a new list and asks the list view to rebind.
 */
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

class CalAllAdapter extends BaseAdapter  {

    /**
     * Format for both the note's stored date and its alarm string; a value that does not match
     * makes parse throw ParseException, which getView catches.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * List read by getCount and getItem; Yenile replaces it.
     */
    private List<NotPopulation> worldpopulationlist = null;
    private Context mcontext;
    LayoutInflater inflater;
    /**
     * Copy taken once in the constructor; Yenile does not change it.
     */
    ArrayList<NotPopulation> arraylist;
    int layout;
    String font;
    /**
     * Used as the solid fill of a card while it is pressed.
     */
    int anaacik;
    /**
     * Selects the row height at the end of getView (0, 1 or anything else); when it is 2, "<br/>"
     * is also removed before HTML conversion.
     */
    int mang;
    /**
     * cal, month and textcolor are rewritten on every getView call, so they hold the last bound
     * row's values rather than per-row state.
     */
    Calendar cal ;
    Typeface tf;
    String month;
    /**
     * Default text colour, used when a note's own text colour is 0.
     */
    private int textcolor2;
    int textcolor;
    /**
     * Read once at construction, so a later preference change only takes effect in a new adapter.
     */
    private boolean isphoto;
    /**
     * Height in pixels of the default display at construction, used to size rows.
     */
    private int screenHeight;

    /******************************************************************************************
     * {@link BaseAdapter} is actually the template class for most of the ListAdapters used
     * to fill a ListView. That means we have to derive our CustomAdapter from this adapter type
     * and thus need to implement the inherited methods.
     ******************************************************************************************/
    CalAllAdapter(Context context, List<NotPopulation> worldpopulationlist, int layout, String font, int anaacik, int mang, int textcolor) {

        mcontext = context;
        this.worldpopulationlist = worldpopulationlist;
        inflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(worldpopulationlist);
        this.layout = layout;
        this.font = font;
        this.anaacik = anaacik;
        this.mang = mang;
        this.textcolor2 = textcolor;
        // Loads the typeface from the asset path in font; a missing asset makes construction fail.
        tf = Typeface.createFromAsset(mcontext.getAssets(), font);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        Display display = ((Activity)mcontext).getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so thumbnails are shown until the preference is set to false.
        isphoto = prefs.getBoolean("itemphoto", true);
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
        // Ids are positions, so an item's id changes if the list is reordered.
        return position;
    }

    /**
     * Keeps the given list object itself, not a copy, then notifyDataSetChanged makes the list
     * view call getCount and getView again for visible rows.
     */
    public void Yenile(List<NotPopulation> worldpopulationlist) {
        this.worldpopulationlist = worldpopulationlist;
        notifyDataSetChanged();
    }

 /********************************************************************************************
     * getView is the most important method that we have to implement. getView is called
     * whenever the listview needs a row to display. The getView method also checks whether
     * there is a previous view to display and if not, creates/instantiates a new view. The
     * inflating of the layout is the needed step to use all the widgets in the view.
     * <p>
     * The position argument is the row id of the row the listview is trying to generate.
     */

    @SuppressWarnings("ConstantConditions")
    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView (int position, View view, ViewGroup parent) {

        // Rows are recycled, so every view whose visibility, image or text depends on the note
        // must be set again on each bind, or a value from an earlier note stays on screen.
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            // Inflating without a parent drops the root's layout params, which is why the height
            // is set explicitly with setLayoutParams at the end.
            view = inflater.inflate(layout, null);

            // Locate the views in the row layout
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

            // Store the holder with the view.
            view.setTag(holder);
        } else {
            // Get the holder with the view
            holder = (ViewHolder) view.getTag();
        }

        String tarihstring = getItem(position).getTarih();
        String notestring = getItem(position).getNote();
        String alarmstring =  getItem(position).getAlarm();
        String name =  getItem(position).getTitle();
        String  klt = getItem(position).getKilitk();
        int alisveris =  getItem(position).getRenk();
        String photostring =  getItem(position).getPhoto();
        String videostring =  getItem(position).getVideo();
        String sesstring =  getItem(position).getSes();
        // For both colours 0 means the note has no colour of its own.
        int note_color =  getItem(position).getNoteColor();
        int note_textcolor =  getItem(position).getNoteTextColor();

        // NOTE COLOR
        if (note_color != 0) {
            // StateListDrawable uses the first entry whose states match; the empty state set
            // matches everything, so it must be added after the pressed entry.
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anaacik));
            states.addState(new int[] {}, mcontext.getResources().getDrawable(R.drawable.card));

            holder.cardlayout.setBackgroundDrawable(states);
            // Multiplies the card drawable by the note colour averaged with white, giving a
            // lighter tint (see mixColors).
            holder.cardlayout.getBackground().setColorFilter(new PorterDuffColorFilter(mixColors(note_color, Color.WHITE), PorterDuff.Mode.MULTIPLY));

        } else {
            // A fresh drawable is built here too, so a recycled row that was tinted for a coloured
            // note loses the filter.
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anaacik));
            states.addState(new int[] {}, mcontext.getResources().getDrawable(R.drawable.card));
            holder.cardlayout.setBackgroundDrawable(states);
        }

        // NOTE TEXT COLOR
        if (note_textcolor != 0){
            // Later icon and badge filters read this field, so it must be set before them.
            textcolor = note_textcolor;
        }
        else{
            textcolor = textcolor2;
        }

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
            // Cleared explicitly so a recycled row does not keep the previous title.
            holder.titleS.setText("");
        }

        String upToNCharacters = "";
        if (notestring != null) {
            // Caps the plain-text body at 200 characters: a 350-character note shows its first
            // 200, a 50-character note is kept whole.
            upToNCharacters = notestring.substring(0, Math.min(notestring.length(), 200));
        }

////////////////////////////////////// DATE ////////////////////////////////////////////////
        try {

            // On success the day goes to dayint, the long month name and the year on two lines to
            // mounthyear, and the time to tarih; on ParseException these views are not updated.
            cal = Calendar.getInstance();
            SimpleDateFormat sdf= new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
            cal.setTime(sdf.parse(tarihstring));

            month   = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

            holder.dayint.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH))) ;

            holder.mounthyear.setText(month+"\n"+String.valueOf(cal.get(Calendar.YEAR)));

            // Zero-padded to two digits, so hour 9 and minute 5 show as "09:05".
            String hourofdaytr = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
            String minutestr = String.format("%02d", cal.get(Calendar.MINUTE));

            holder.tarih.setText(hourofdaytr + ":" + minutestr);

        } catch (ParseException e) {
            e.printStackTrace();
        }
////////////////////////////////////// DATE ////////////////////////////////////////////////

        SimpleDateFormat dateFormat3 = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());

        if ((holder.alarm != null) && (alarmstring != null) && !alarmstring.equals("")){
            try {

                Date simdi = new Date();
                // The current time is formatted and parsed again to drop milliseconds, so both
                // sides compare at whole seconds.
                String datetime = dateFormat3.format(simdi);

                Date date = dateFormat3.parse(alarmstring);

                // Show the alarm icon only while the alarm is still in the future
                if (dateFormat3.parse(datetime).getTime() < date.getTime()) {
                    // LightingColorFilter multiplies each channel by one colour and adds the
                    // other; with textcolor for both, black pixels become textcolor.
                    holder.alarm.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                    holder.alarm.setVisibility(View.VISIBLE);
                } else {holder.alarm.setVisibility(View.GONE);}

            } catch (ParseException e) {
                // On a parse failure the alarm icon's visibility is left as it was.
                e.printStackTrace();
            }
        }else if (holder.alarm != null){
            holder.alarm.setVisibility(View.GONE);
        }

////////////////////////////////////////////// LOCK AND NOT TEXT /////////////////////////////
        if (klt != null && klt.equals(" ")) {
            holder.kilit.setVisibility(View.GONE);

            if (mang == 2) {

                // A non-zero alisveris shows the full note rendered as HTML with MyTagHandler for
                // extra tags; otherwise the 200-character plain text is shown.
                if (alisveris != 0) {

                    holder.htmletext.setVisibility(View.VISIBLE);
                    holder.textitemnote.setVisibility(View.GONE);

                    // CONVERT HTML
                    assert notestring != null;
                    notestring = notestring.replace("<br/>", "");
                    Spannable spannable = (Spannable) Html.fromHtml(notestring, null, new MyTagHandler());
                    holder.htmletext.setText(spannable);

                } else {

                    holder.htmletext.setVisibility(View.GONE);
                    holder.textitemnote.setVisibility(View.VISIBLE);
                    holder.textitemnote.setText(upToNCharacters);

                }
            } else {

                if (alisveris != 0) {

                    holder.htmletext.setVisibility(View.VISIBLE);
                    holder.textitemnote.setVisibility(View.GONE);

                    // CONVERT HTML
                    Spannable spannable = (Spannable) Html.fromHtml(notestring, null, new MyTagHandler());
                    // Unlike the plain text, the HTML body is not truncated.
                    holder.htmletext.setText(spannable);

                } else {

                    holder.htmletext.setVisibility(View.GONE);
                    holder.textitemnote.setVisibility(View.VISIBLE);
                    holder.textitemnote.setText(upToNCharacters);

                }
            }

        } else {
            // Locked notes show neither body, only the tinted lock icon.
            holder.htmletext.setVisibility(View.GONE);
            holder.textitemnote.setVisibility(View.GONE);
            holder.kilit.setColorFilter(new LightingColorFilter(textcolor, textcolor));
            holder.kilit.setVisibility(View.VISIBLE);
            holder.kilit.setImageResource(R.drawable.lock_icon);

        }

//////////////////////////////////////////// PHOTO AND VIDEO AND NOT ////////////////////////
        if ((photostring != null) && !photostring.equals("")) {
            // The photo field holds file names joined by "-": "a.jpg-b.jpg-c.jpg" gives three
            // parts, a badge of "3" and a thumbnail of "a.jpg"; a single name shows no badge.
            String[] separated = photostring.split("-");

            if (holder.icon != null){
                if ((holder.textust != null) && (separated.length > 1)) {
                    holder.textust.setVisibility(View.VISIBLE);
                    Drawable d = mcontext.getResources().getDrawable(R.drawable.dot_black);
                    // SRC_ATOP recolours the dot's opaque pixels with textcolor while keeping its
                    // shape.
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
            if (holder.noteicon != null){
                holder.noteicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                holder.noteicon.setVisibility(View.VISIBLE);

            }

            // Thumbnails are considered only for unlocked notes; locked ones hide both the photo
            // and the text container.
            if (klt != null && klt.equals(" ")) {

                // With the preference off, the text container is shown instead of the thumbnail.
                if (!isphoto) {
                    if (holder.photo != null) {holder.photo.setVisibility(View.GONE);}
                    if (holder.layout_texts != null) {holder.layout_texts.setVisibility(View.VISIBLE);}
                } else {
                    if (holder.photo != null) {holder.photo.setVisibility(View.VISIBLE);}
                    if (holder.layout_texts != null) {holder.layout_texts.setVisibility(View.GONE);}

                    // split drops trailing empty strings, so a value such as "-" yields an empty
                    // array and is skipped here.
                    if (separated.length > 0){
                        // Files are resolved under DailyNotes/Media on external storage.
                        File f = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" +separated[0]);
                        if (f.exists()){
                            ViewHolder holder1 = holder;
                            // A 300×300 ARGB_4444 bitmap takes 2 bytes per pixel, 180000 bytes,
                            // half of ARGB_8888; centerCrop fills the square without distortion.
                            Picasso.with(mcontext).load(f).resize(300, 300)
                                    .config(Bitmap.Config.ARGB_4444)
                                    .centerCrop()
                                    .into(holder.photo, new Callback()
                                    {
                                        @Override
                                        public void onSuccess()
                                        {
                                        }

                                        @Override
                                        public void onError()
                                        {
                                            // A load error replaces the thumbnail with the
                                            // notimage placeholder.
                                            if (holder1.photo != null) {holder1.photo.setImageResource(R.drawable.notimage);}
                                        }
                                    });
                        }else {
                            // Cancelling first keeps a request started while this recycled view
                            // showed another note from later overwriting the placeholder.
                            if (holder.photo != null) {Picasso.with(mcontext).cancelRequest(holder.photo); holder.photo.setImageResource(R.drawable.notimage);}
                        }
                    }
                }

            } else {
                if (holder.photo != null) {holder.photo.setVisibility(View.GONE);}
                if (holder.layout_texts != null) {holder.layout_texts.setVisibility(View.GONE);}
            }
        } else if ((videostring != null) && !videostring.equals("")) {
            if (holder.icon != null){
                holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                holder.icon.setImageResource(R.drawable.ic_local_movies_black_48dp);
            }
            if (holder.noteicon != null){
                holder.noteicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                holder.noteicon.setVisibility(View.VISIBLE);

            }

            if (holder.photo != null) {holder.photo.setVisibility(View.GONE);}
            if (holder.layout_texts != null) {holder.layout_texts.setVisibility(View.VISIBLE);}
            // The photo-count badge is hidden so a recycled view does not show another note's
            // count.
            if ((holder.textust != null) && (holder.textust.getVisibility() == View.VISIBLE)){ holder.textust.setVisibility(View.GONE); }
        } else if ((sesstring != null) && !sesstring.equals("")) {
            if (holder.icon != null){
                holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                holder.icon.setImageResource(R.drawable.ic_mic_black_48dp);
            }
            if (holder.noteicon != null){
                holder.noteicon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                holder.noteicon.setVisibility(View.VISIBLE);

            }

            if (holder.photo != null) {holder.photo.setVisibility(View.GONE);}
            if (holder.layout_texts != null) {holder.layout_texts.setVisibility(View.VISIBLE);}
            if ((holder.textust != null) && (holder.textust.getVisibility() == View.VISIBLE)){ holder.textust.setVisibility(View.GONE); }
        } else {
            // With no media, alisveris picks the list icon when non-zero and the note icon when
            // zero.
            if (alisveris != 0) {
                if (holder.noteicon != null){holder.noteicon.setVisibility(View.GONE);}
                if (holder.icon != null){
                    holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                    holder.icon.setImageResource(R.drawable.ic_list_black_48dp);
                }
                if (holder.photo != null) {holder.photo.setVisibility(View.GONE);}
                if (holder.layout_texts != null) {holder.layout_texts.setVisibility(View.VISIBLE);}
                if ((holder.textust != null) && (holder.textust.getVisibility() == View.VISIBLE)){ holder.textust.setVisibility(View.GONE); }
            } else {
                if (holder.noteicon != null){holder.noteicon.setVisibility(View.GONE);}
                if (holder.icon != null){
                    holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                    holder.icon.setImageResource(R.drawable.ic_event_note_black_48dp);
                }
                if (holder.photo != null) {holder.photo.setVisibility(View.GONE);}
                if (holder.layout_texts != null) {holder.layout_texts.setVisibility(View.VISIBLE);}
                if ((holder.textust != null) && (holder.textust.getVisibility() == View.VISIBLE)){ holder.textust.setVisibility(View.GONE); }
            }
        }

        // For a 1920-pixel screen, rows are 640 pixels for mode 0, 480 for mode 1 and 336
        // (1920/5.7 = 336.8, truncated) otherwise.
        if (mang == 0) {
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, screenHeight / 3));
        }else if (mang == 1) {
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, screenHeight / 4));
        } else {
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, (int) (screenHeight / 5.7f)));
        }

        return view;
    }

    /**
     * Created once per inflated row and stored in its tag, so findViewById runs only on inflation;
     * getView checks alarm, icon, noteicon, textust, photo and layout_texts for null before use.
     */
    public class ViewHolder {
        TextView titleS;
        TextView textitemnote;
        TextView tarih;
        TextView dayint;
        TextView mounthyear;
        TextView textust;
        TextView htmletext;
        ImageView icon;
        ImageView alarm;
        ImageView kilit;
        ImageView noteicon;
        FrameLayout layout_texts;
        LinearLayout cardlayout;
        ImageView photo;

    }

    /**
     * Averages each channel with integer division and returns an opaque colour, ignoring alpha:
     * 0xFF2040C0 with white gives (32+255)/2=143, (64+255)/2=159, (192+255)/2=223.
     */
    public int mixColors(int color1, int color2){
        int r1 = Color.red(color1);int g1 = Color.green(color1);int b1 = Color.blue(color1);
        int r2 = Color.red(color2);int g2 = Color.green(color2);int b2 = Color.blue(color2);
        int r3 = (r1+r2)/2;int g3 = (g1+g2)/2;int b3 = (b1+b2)/2;
        return Color.rgb(r3,g3,b3);
    }
}
