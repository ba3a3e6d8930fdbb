/*
 * Builds the card rows of a note list, one row per NotPopulation entry. Each row shows a title, a
 * body cut to 200 characters or rendered from HTML, the date split into day, month with year, and
 * hh:mm, a lock icon for locked notes, and an icon or photo thumbnail picked from the note's
 * media. getView reuses rows through a ViewHolder kept in the view's tag, reads the entry's
 * fields, then sets background, typeface, colours, body, media and row height in that order.
 * Yenile swaps the list that getCount and getItem read, and the photo preference and screen height
 * are read once in the constructor.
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
import java.util.List;
import java.util.Locale;

@SuppressLint({"InflateParams", "SimpleDateFormat"})
class DeAdap extends BaseAdapter {
    Calendar cal;
    String month;
    LayoutInflater inflater;
    // Backing list read by getCount and getItem; Yenile replaces this reference without copying,
    // so later changes the caller makes to its list show up on the next redraw.
    private List<NotPopulation> worldpopulationlist = null;
    // Copy of the list taken at construction; Yenile does not refresh it.
    ArrayList<NotPopulation> arraylist;
    private Context mcontext;
    int layout;
    String font;
    // Colour drawn in the card's pressed state.
    int anaacik;
    // Display mode: it picks the row height at the end of getView, and in mode 2 it also strips
    // "<br/>" from HTML bodies before parsing.
    int mang;
    // Fallback text colour for notes whose own text colour is 0.
    private int textcolor2;
    Typeface tf;
    // Captured once at construction, so row heights follow the display height at that moment.
    private int screenHeight;
    // Read from the "itemphoto" preference, default true; when true, unlocked photo notes show a
    // thumbnail in place of the text block.
    private boolean isphoto;

    // The context must be an Activity, because it is cast to one to reach the window manager. The
    // typeface is loaded once from the asset path in font and shared by every row.
    DeAdap(Context context, List<NotPopulation> worldpopulationlist,
           int layout, String font, int anaacik, int mang,
           int textcolor) {
        mcontext = context;
        this.worldpopulationlist = worldpopulationlist;
        inflater = LayoutInflater.from(context);
        arraylist = new ArrayList<>();
        arraylist.addAll(worldpopulationlist);
        this.layout = layout;
        this.font = font;
        this.anaacik = anaacik;
        this.mang = mang;
        this.textcolor2 = textcolor;
        tf = Typeface.createFromAsset(mcontext.getAssets(), font);
        Display display = ((Activity) mcontext).getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        isphoto = prefs.getBoolean("itemphoto", true);
    }

    // Only the reference is swapped; notifyDataSetChanged makes the list ask for its rows again.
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
        // The id is the position, so ids do not stay with a note when Yenile changes the order.
        return position;
    }

    // Pattern that every stored date string must match: four-digit year, month, day, then 24-hour
    // time with seconds.
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent; the layout params set at the end of getView replace any
            // root size from the XML.
            view = inflater.inflate(layout, null);
            // The title goes into the view with id textitemnote and the plain body into
            // ViewTitleNotes, so change these two lines together if the ids change.
            holder.titleS = view.findViewById(R.id.textitemnote);
            holder.textitemnote = view.findViewById(R.id.ViewTitleNotes);
            // Later code null-checks icon, noteicon, textust, photo and layout_texts, but not the
            // other views, so every layout passed in must contain those others.
            holder.kilit = view.findViewById(R.id.imageView1);
            holder.icon = view.findViewById(R.id.imageView2);
            holder.noteicon = view.findViewById(R.id.ImageView01);
            holder.tarih = view.findViewById(R.id.textView1);
            holder.textust = view.findViewById(R.id.textust);
            holder.dayint = view.findViewById(R.id.textdayintlist);
            holder.mounthyear = view.findViewById(R.id.textmounthyearlist);
            holder.cardlayout = view.findViewById(R.id.cardlayout);
            holder.htmletext = view.findViewById(R.id.html_text);
            holder.photo = view.findViewById(R.id.image_photo);
            holder.layout_texts = view.findViewById(R.id.layout_texts);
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


        // A colour of 0 means the note has no card colour. Both branches build a new state list:
        // pressed shows anaacik, and every other state shows the card drawable.
        if (note_color != 0) {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed},
                    new ColorDrawable(anaacik));
            states.addState(new int[]{}, mcontext.getResources().getDrawable(R.drawable.card));
            // The filter goes on the whole state list, so the pressed colour is multiplied too.
            // Example: note colour r51 g102 b204 mixed with white gives r153 g178 b229, and the
            // card is multiplied by that paler tone.
            holder.cardlayout.setBackgroundDrawable(states);

            // Tint the card with the note colour lightened towards white
            holder.cardlayout.getBackground().setColorFilter(
                    new PorterDuffColorFilter(
                            mixColors(note_color, Color.WHITE), PorterDuff.Mode.MULTIPLY));

        } else {
            // A fresh drawable without a filter, so a reused row that was tinted for an earlier
            // note loses that tint.
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed},
                    new ColorDrawable(anaacik));
            states.addState(new int[]{}, mcontext.getResources().getDrawable(R.drawable.card));
            holder.cardlayout.setBackgroundDrawable(states);
        }
        // A note text colour of 0 falls back to the adapter's colour. Every text view and icon
        // below uses this value.
        int textcolor = note_textcolor != 0 ? note_textcolor : textcolor2;


        holder.htmletext.setTypeface(tf);
        holder.titleS.setTypeface(tf);
        holder.tarih.setTypeface(tf);
        holder.dayint.setTypeface(tf);
        holder.mounthyear.setTypeface(tf);
        holder.textitemnote.setTypeface(tf);

        holder.htmletext.setTextColor(textcolor);
        holder.textitemnote.setTextColor(textcolor);
        holder.tarih.setTextColor(textcolor);
        holder.dayint.setTextColor(textcolor);
        holder.mounthyear.setTextColor(textcolor);
        holder.titleS.setTextColor(textcolor);


        // Set the results into TextViews
        if (name != null)
            holder.titleS.setText(name);
        else
            holder.titleS.setText("");

        // Math.min keeps substring in range for notes shorter than 200 characters, and a null note
        // leaves the body empty.
        String upToNCharacters = "";
        if (notestring != null)
            upToNCharacters = notestring.substring(0, Math.min(notestring.length(), 200));

        try {


            // A new Calendar for each row, filled from the parsed date string.
            Calendar cal = Calendar.getInstance();


            SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
            // Only ParseException is caught. When a string does not parse, the day, month and time
            // views keep whatever text a reused row already held.
            cal.setTime(sdf.parse(tarihstring));


            // Full month name in the default locale.
            String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());


            holder.dayint.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

            holder.mounthyear.setText(month + "\n" + String.valueOf(cal.get(Calendar.YEAR)));

            // Zero-padded to two digits, so 9 hours and 5 minutes show as "09:05".
            String hourofdaytr = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
            String minutestr = String.format("%02d", cal.get(Calendar.MINUTE));
            holder.tarih.setText(hourofdaytr + ":" + minutestr);
        } catch (ParseException e) {
            e.printStackTrace();

        }


        // Only a single space in klt marks an unlocked note. Any other value, null included, hides
        // both body views and shows the tinted lock icon. A nonzero alisveris picks HTML rendering
        // through MyTagHandler, and otherwise the truncated plain text is shown.
        if (klt != null && klt.equals(" ")) {
            holder.kilit.setVisibility(View.GONE);
            if (mang == 2) {
                if (alisveris != 0) {
                    holder.htmletext.setVisibility(View.VISIBLE);
                    holder.textitemnote.setVisibility(View.GONE);
                    assert notestring != null;
                    // In mode 2 only, "<br/>" breaks are removed, so the HTML body shows without
                    // them in this compact mode.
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
                    Spannable spannable = (Spannable) Html.fromHtml(notestring, null, new MyTagHandler());

                    holder.htmletext.setText(spannable);

                } else {
                    holder.htmletext.setVisibility(View.GONE);
                    holder.textitemnote.setVisibility(View.VISIBLE);
                    holder.textitemnote.setText(upToNCharacters);
                }
            }
        } else {
            holder.htmletext.setVisibility(View.GONE);
            holder.textitemnote.setVisibility(View.GONE);
            holder.kilit.setVisibility(View.VISIBLE);
            // Multiplying and adding the same colour turns black icon pixels into exactly
            // textcolor, while alpha is kept.
            holder.kilit.setColorFilter(new LightingColorFilter(textcolor, textcolor));
            holder.kilit.setImageResource(R.drawable.lock_icon);
        }

        // Media decide the icon in this order: photos, then video, then audio, then a nonzero
        // alisveris for a list, then a plain note. The photo string is a list of file names joined
        // by "-", so "a.jpg-b.jpg-c.jpg" gives a badge reading 3 and a thumbnail of a.jpg.
        if (photostring != null && !photostring.equals("")) {
            String[] separated = photostring.split("-");
            if (holder.icon != null) {
                // The count badge appears only for two or more photos and takes a dot drawable
                // tinted to the text colour.
                if (holder.textust != null && separated.length > 1) {
                    holder.textust.setVisibility(View.VISIBLE);
                    Drawable d = mcontext.getResources()
                            .getDrawable(R.drawable.dot_black);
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

            // A thumbnail is shown only for unlocked notes with the preference on; locked photo
            // notes hide both the thumbnail and the text block.
            if (klt != null && klt.equals(" ")) {
                if (!isphoto) {
                    if (holder.photo != null)
                        holder.photo.setVisibility(View.GONE);
                    if (holder.layout_texts != null)
                        holder.layout_texts.setVisibility(View.VISIBLE);
                } else {
                    if (holder.photo != null)
                        holder.photo.setVisibility(View.VISIBLE);
                    if (holder.layout_texts != null)
                        holder.layout_texts.setVisibility(View.GONE);
                    // A string made only of hyphens splits into an empty array, so no thumbnail is
                    // loaded.
                    if (separated.length > 0) {
                        // The first name is resolved under DailyNotes/Media in external storage.
                        final File f = new File(Environment.getExternalStorageDirectory()
                                + "/DailyNotes/Media/"
                                + separated[0]);
                        if (f.exists()) {
                            // The image is decoded at 300x300 with a center crop in ARGB_4444,
                            // which takes half the bytes per pixel of ARGB_8888. A failed load
                            // shows the notimage placeholder.
                            Picasso.with(mcontext).load(f)
                                    .resize(300, 300)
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
                                // Cancelling stops a load still pending from this row's earlier
                                // note from replacing the placeholder afterwards.
                                Picasso.with(mcontext).cancelRequest(holder.photo);
                                holder.photo.setImageResource(R.drawable.notimage);
                            }
                        }
                    }
                }
            } else {
                if (holder.photo != null)
                    holder.photo.setVisibility(View.GONE);
                if (holder.layout_texts != null)
                    holder.layout_texts.setVisibility(View.GONE);
            }
        } else if (videostring != null && !videostring.equals("")) {
            // The non-photo branches hide the thumbnail, show the text block and drop any
            // photo-count badge left on a reused row.
            if (holder.icon != null) {
                holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                holder.icon.setImageResource(R.drawable.ic_local_movies_black_48dp);
            }
            if (holder.photo != null)
                holder.photo.setVisibility(View.GONE);
            if (holder.layout_texts != null)
                holder.layout_texts.setVisibility(View.VISIBLE);
            if (holder.textust != null &&
                    holder.textust.getVisibility() == View.VISIBLE) {
                holder.textust.setVisibility(View.GONE);
            }


        } else if (sesstring != null && !sesstring.equals("")) {

            if (holder.icon != null) {
                holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                holder.icon.setImageResource(R.drawable.ic_mic_black_48dp);
            }
            if (holder.photo != null)
                holder.photo.setVisibility(View.GONE);
            if (holder.layout_texts != null)
                holder.layout_texts.setVisibility(View.VISIBLE);
            if (holder.textust != null &&
                    holder.textust.getVisibility() == View.VISIBLE) {
                holder.textust.setVisibility(View.GONE);
            }

        } else if (alisveris != 0) {
            // The note icon is tinted and then hidden in both the list and plain-note branches.
            if (holder.noteicon != null) {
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
            if (holder.textust != null &&
                    holder.textust.getVisibility() == View.VISIBLE) {
                holder.textust.setVisibility(View.GONE);
            }


        } else {
            if (holder.noteicon != null) {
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
            if (holder.textust != null &&
                    holder.textust.getVisibility() == View.VISIBLE) {
                holder.textust.setVisibility(View.GONE);
            }
        }


        // Row height is a share of the screen height. For 1920 px, mode 0 gives 640, mode 1 gives
        // 480, and any other mode gives 1920/5.7 = 336 after truncation.
        if (mang == 0) {
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    screenHeight / 3));
        } else if (mang == 1) {

            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    screenHeight / 4));
        } else {
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight / 5.7f)));
        }

        return view;
    }

    // Cached view lookups stored in each row's tag. The media-related fields may be null for
    // layouts that lack those views.
    public class ViewHolder {
        TextView tarih;
        TextView htmletext;
        TextView textitemnote;
        TextView titleS;
        ImageView icon;
        ImageView kilit;
        ImageView noteicon;
        LinearLayout cardlayout;
        TextView textust;
        ImageView photo;
        FrameLayout layout_texts;
        TextView dayint;
        TextView mounthyear;
    }

    // Averages the two colours channel by channel
    public int mixColors(int col1, int col2) {

        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);
        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);
        // Integer division rounds down, so 102 mixed with 255 gives 178. Alpha is dropped, and
        // Color.rgb returns an opaque colour.
        int r3 = (r1 + r2) / 2;
        int g3 = (g1 + g2) / 2;
        int b3 = (b1 + b2) / 2;
        return Color.rgb(r3, g3, b3);

    }
}
