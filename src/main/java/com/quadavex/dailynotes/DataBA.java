/*
 * Binds a list of notes to card-style rows in an Android list, keeping two lists: a private
 * snapshot of every note and the shown list, which is the very list object the caller passed in.
 * The filter methods clear the shown list, refill it from the snapshot and call
 * notifyDataSetChanged, so filtering also changes the caller's list. getView fills each recycled
 * row with a background tint, text colour, highlighted title, parsed date, alarm indicator, body
 * text or HTML, a media icon and an optional photo thumbnail, then sizes the row from the screen
 * height. When the notes change, call updateList first; otherwise a later filter restores the old
 * snapshot.
 */
package com.quadavex.dailynotes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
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

import com.quadavex.dailynotes.fragment.NotPopulation;
import com.quadavex.dailynotes.kutup.SearchCallback;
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

public class DataBA extends BaseAdapter {
    /**
     * Pattern shared by the note date, the alarm string and the current time, so all three can be
     * parsed and compared the same way.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Full snapshot of the notes; every filter reads from it and never changes it.
     */
    private ArrayList<NotPopulation> arraylist;
    /**
     * Shown list, aliased to the caller's list, that getCount, getItem and getView read and that
     * the filters rewrite.
     */
    private List<NotPopulation> worldpopulationlist = null;
    private LayoutInflater inflater;
    int layout;
    Typeface tf;
    String font;
    /**
     * Effective text colour of the row being bound; getView overwrites it on every call before
     * using it.
     */
    int textcolor;
    private int textcolor2;
    /**
     * Current highlight term for SearchWord; the empty default matches at index 0 with a
     * zero-width span, so nothing shows.
     */
    private String search = "";
    private Context mContext;
    private int acikrenk;
    private int anarenk;
    private int screenHeight;
    private SimpleDateFormat dateFormat3;
    private boolean isphoto;

    /**
     * The context must be an Activity because it is cast to read the display height, and text_font
     * must be an asset path that Typeface.createFromAsset can load. The photo preference is read
     * only once here, so changing it has no effect until a new adapter is built.
     */
    public DataBA(Context context, int resource, List<NotPopulation> worldpopulationlist,
                  int simplegri,
                  int noteanarenk,
                  String text_font, int text_color) {
        mContext = context;
        this.layout = resource;
        this.worldpopulationlist = worldpopulationlist;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<NotPopulation>();
        this.arraylist.addAll(worldpopulationlist);
        acikrenk = simplegri;
        font = text_font;
        anarenk = noteanarenk;
        textcolor2 = text_color;
        tf = Typeface.createFromAsset(mContext.getAssets(), font);

        Display display = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();

        // Row heights in getView are fractions of this height, taken once at construction.
        screenHeight = display.getHeight();
        dateFormat3 = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        isphoto = sp.getBoolean("itemphoto", true);
    }

    /**
     * Replaces both lists with the new data, so later filters work on the fresh notes rather than
     * the first snapshot.
     */
    public void updateList(List<NotPopulation> worldpopulationlist) {
        this.worldpopulationlist = worldpopulationlist;
        arraylist = new ArrayList<NotPopulation>();
        arraylist.addAll(worldpopulationlist);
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
        // Ids are positions in the shown list, so the same note gets a different id after
        // filtering.
        return position;
    }

    /**
     * Only re-renders rows so the new term is highlighted; it does not filter the list.
     */
    public void updateSearch(String notlar) {
        search = notlar;
        notifyDataSetChanged();
    }

    /**
     * Binds one row, reusing the holder cached in the view tag when the list recycles a view.
     * Every view whose state depends on the note is set in both branches of each choice, because a
     * recycled row still carries the last note's state.
     */
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(layout, null);

            holder.titleS = (TextView) view.findViewById(R.id.textitemnote);
            holder.noteS = view.findViewById(R.id.ViewTitleNotes);
            holder.kilit = (ImageView) view.findViewById(R.id.imageView1);
            holder.icon = (ImageView) view.findViewById(R.id.imageView2);
            holder.alarm = (ImageView) view.findViewById(R.id.imageView3);
            holder.tarih = (TextView) view.findViewById(R.id.textView1);
            holder.dayint = (TextView) view.findViewById(R.id.textdayintlist);
            holder.mounthyear = (TextView) view.findViewById(R.id.textmounthyearlist);
            holder.noteicon = (ImageView) view.findViewById(R.id.ImageView01);
            holder.cardlayout = view.findViewById(R.id.cardlayout);
            holder.htmletext = (TextView) view.findViewById(R.id.html_text);
            holder.textust = (TextView) view.findViewById(R.id.textust);
            holder.photo = view.findViewById(R.id.image_photo);
            holder.layout_texts = (FrameLayout) view.findViewById(R.id.layout_texts);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        final String notestring = getItem(position).getNote();
        String kilit = getItem(position).getKilitk();
        String title = getItem(position).getTitle();
        int alisveris = getItem(position).getRenk();
        String photo = getItem(position).getPhoto();
        String video = getItem(position).getVideo();
        String ses = getItem(position).getSes();
        String tarih = getItem(position).getTarih();
        String alarmstring = getItem(position).getAlarm();

        int note_color = getItem(position).getNoteColor();
        int note_textcolor = getItem(position).getNoteTextColor();

        // A non-zero note colour tints the card by multiplying it with that colour mixed halfway
        // toward white; zero keeps the plain card. The pressed state uses the light colour in both
        // cases.
        if (note_color != 0) {

            StateListDrawable states2 = new StateListDrawable();
            states2.addState(new int[]{android.R.attr.state_pressed},
                    new ColorDrawable(acikrenk));
            states2.addState(new int[]{},
                    mContext.getResources().getDrawable(R.drawable.card));

            holder.cardlayout.setBackgroundDrawable(states2);
            // The filter is set on the new StateListDrawable just created above, so the tint does
            // not carry over to rows that later take the else branch.
            holder.cardlayout.getBackground().setColorFilter(
                    new PorterDuffColorFilter(mixColors(note_color, Color.WHITE), PorterDuff.Mode.MULTIPLY));

        } else {

            StateListDrawable states2 = new StateListDrawable();
            states2.addState(new int[]{android.R.attr.state_pressed},
                    new ColorDrawable(acikrenk));
            states2.addState(new int[]{},
                    mContext.getResources().getDrawable(R.drawable.card));

            holder.cardlayout.setBackgroundDrawable(states2);

        }

        // Zero means the note has no text colour of its own, so the adapter-wide colour is used.
        if (note_textcolor != 0) {

            textcolor = note_textcolor;

        } else {

            textcolor = textcolor2;
        }

        holder.titleS.setTypeface(tf);
        holder.dayint.setTypeface(tf);
        holder.mounthyear.setTypeface(tf);
        holder.noteS.setTypeface(tf);
        holder.tarih.setTypeface(tf);
        holder.htmletext.setTypeface(tf);

        holder.htmletext.setTextColor(textcolor);
        holder.noteS.setTextColor(textcolor);
        holder.tarih.setTextColor(textcolor);
        holder.dayint.setTextColor(textcolor);
        holder.mounthyear.setTextColor(textcolor);
        holder.titleS.setTextColor(textcolor);
        holder.titleS.setText(SearchWord(title, search));


        // Plain text is cut to 200 characters and HTML to 500; a 1200-character note becomes 200
        // and 500, and a shorter one is kept whole by the Math.min bound.
        String upToNCharacters = notestring.substring(0, Math.min(notestring.length(), 200));
        String newnotstring = notestring.substring(0, Math.min(notestring.length(), 500));

        // Splits the note date into day, month name with year, and HH:mm; if parsing fails, these
        // views keep the recycled row's text.
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
            cal.setTime(sdf.parse(tarih));
            String month = cal.getDisplayName(Calendar.MONTH,
                    Calendar.LONG, Locale.getDefault());

            holder.dayint.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            holder.mounthyear.setText(month + "\n" + String.valueOf(cal.get(Calendar.YEAR)));

            // %02d pads single digits, so 9 hours 5 minutes shows as 09:05.
            String hourofdaytr = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
            String minutestr = String.format("%02d", cal.get(Calendar.MINUTE));

            holder.tarih.setText(hourofdaytr + ":" + minutestr);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The alarm icon appears only for an alarm time strictly later than now.
        if (holder.alarm != null && alarmstring != null && !alarmstring.equals("")) {
            try {
                Date simdi = new Date();
                // Formatting now and parsing it back drops milliseconds, so both times have
                // whole-second precision before comparison.
                String datetime = dateFormat3.format(simdi);
                Date date = dateFormat3.parse(alarmstring);

                Date secilen = dateFormat3.parse(datetime);

                if (secilen.getTime() < date.getTime()) {

                    holder.alarm.setVisibility(View.VISIBLE);
                    holder.alarm.setColorFilter(new LightingColorFilter(textcolor, textcolor));

                } else {

                    holder.alarm.setVisibility(View.GONE);

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (holder.alarm != null) {

            holder.alarm.setVisibility(View.GONE);

        }

        // A kilit value of a single space shows the body text; any other value, including null,
        // hides it and shows the lock drawable instead.
        if (kilit != null && kilit.equals(" ")) {
            holder.kilit.setVisibility(View.GONE);

            // Both layouts pick HTML for a non-zero getRenk and highlighted plain text otherwise;
            // only this layout also removes <br/> tags first, which keeps the short rows compact.
            if (layout == R.layout.list_note_liste) {

                if (alisveris != 0) {
                    holder.htmletext.setVisibility(View.VISIBLE);
                    holder.noteS.setVisibility(View.GONE);

                    newnotstring = newnotstring.replace("<br/>", "");

                    // The cast relies on Html.fromHtml returning a Spannable result, with
                    // MyTagHandler handling tags Html does not handle itself.
                    Spannable spannable = (Spannable) Html.fromHtml(newnotstring, null, new MyTagHandler());

                    holder.htmletext.setText(spannable);
                } else {
                    holder.htmletext.setVisibility(View.GONE);
                    holder.noteS.setVisibility(View.VISIBLE);
                    holder.noteS.setText(SearchWord(upToNCharacters, search));
                }
            } else {

                if (alisveris != 0) {
                    holder.htmletext.setVisibility(View.VISIBLE);
                    holder.noteS.setVisibility(View.GONE);

                    Spannable spannable = (Spannable) Html.fromHtml(newnotstring, null, new MyTagHandler());

                    holder.htmletext.setText(spannable);
                } else {
                    holder.htmletext.setVisibility(View.GONE);
                    holder.noteS.setVisibility(View.VISIBLE);
                    holder.noteS.setText(SearchWord(upToNCharacters, search));
                }
            }
        } else {

            // The title is set here, yet the view is hidden on the next lines, so only the lock
            // icon shows for these notes.
            if (holder.noteS != null) {
                holder.noteS.setText(SearchWord(title, search));
            }
            holder.htmletext.setVisibility(View.GONE);
            holder.noteS.setVisibility(View.GONE);

            // LightingColorFilter with the same multiply and add colour tints the icon in the
            // row's text colour; the same pattern is used for the other icons.
            holder.kilit.setColorFilter(new LightingColorFilter(textcolor, textcolor));
            holder.kilit.setVisibility(View.VISIBLE);
            holder.kilit.setImageResource(R.drawable.lock_icon);
        }

        // Media choice goes photo, then video, then sound, then non-zero getRenk, then plain note;
        // the first match sets the icon and the later kinds are not checked.
        if (photo != null && !photo.equals("")) {
            // The photo field holds one or more file names joined by "-"; "a.jpg-b.jpg" gives two
            // parts, so the badge shows 2 and only a.jpg is loaded.
            String[] separated = photo.split("-");

            if (holder.icon != null) {
                if (holder.textust != null && separated.length > 1) {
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


            // A thumbnail is shown only when the body is visible and the photo preference is on;
            // with the preference off the text block shows instead, and for a note whose body is
            // hidden both are hidden.
            if (kilit != null && kilit.equals(" ")) {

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
                        // The first name is resolved against the DailyNotes/Media folder on
                        // external storage.
                        File f = new File(Environment.getExternalStorageDirectory()
                                + "/DailyNotes/Media/" + separated[0]);

                        if (f.exists()) {

                            // Loads the file down to 300 by 300, centre-cropped, in ARGB_4444 to
                            // save memory, and falls back to the notimage drawable on error.
                            Picasso.with(mContext).load(f)
                                    .resize(300, 300)
                                    .config(Bitmap.Config.ARGB_4444)
                                    .centerCrop().into(holder.photo, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    if (holder.photo != null) {
                                        holder.photo.setImageResource(R.drawable.notimage);
                                    }
                                }
                            });
                        } else {
                            // Cancelling first keeps an earlier pending load for this recycled
                            // view from replacing the placeholder when it finishes.
                            if (holder.photo != null) {
                                Picasso.with(mContext).cancelRequest(holder.photo);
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


        } else if (video != null && !video.equals("")) {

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
            // Hides the photo count badge that a recycled photo row may have shown; the same check
            // follows in the remaining branches.
            if (holder.textust != null && holder.textust.getVisibility() == View.VISIBLE) {

                holder.textust.setVisibility(View.GONE);
            }


        } else if (ses != null && !ses.equals("")) {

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
            if (holder.textust != null && holder.textust.getVisibility() == View.VISIBLE) {
                holder.textust.setVisibility(View.GONE);
            }


        } else if (alisveris != 0) {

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
            if (holder.textust != null && holder.textust.getVisibility() == View.VISIBLE) {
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
            if (holder.textust != null && holder.textust.getVisibility() == View.VISIBLE) {
                holder.textust.setVisibility(View.GONE);
            }
        }

        // Each layout gets a fixed share of the screen height; with a 1920-pixel screen, rows are
        // 640, 480 and 336 pixels (1920 / 5.7 = 336.8, truncated). Other layouts keep their
        // inflated size.
        if (layout == R.layout.list_note) {
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (screenHeight / 3.0f)));
        } else if (layout == R.layout.lis_no_sma) {

            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (screenHeight / 4.0f)));
        } else if (layout == R.layout.list_note_liste) {

            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (screenHeight / 5.7f)));
        }
        return view;
    }

    /**
     * Returns the text with only its first case-insensitive match of filter in bold white on the
     * anarenk background. For "Shopping list" and "LIST" the match spans 9 to 13; with no match
     * the text comes back unstyled.
     */
    private Spannable SearchWord(String itemValue, String filter) {
        Spannable spannable2 = new SpannableString(itemValue);
        int startPos = itemValue.toLowerCase(Locale.getDefault()).indexOf(filter.toLowerCase(Locale.getDefault()));
        int endPos = startPos + filter.length();

        if (startPos != -1) {
            spannable2 = new SpannableString(itemValue);
            ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.WHITE});
            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);

            spannable2.setSpan(highlightSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable2.setSpan(new BackgroundColorSpan(anarenk),
                    startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable2;
    }

    /**
     * Keeps notes whose note text followed by title contains the lower-cased query, so a match can
     * span the join: note "ab", title "cd" matches "bc". An empty query restores every note.
     */
    public void filter(String charText) {

        charText = charText.toLowerCase(Locale.getDefault());
        worldpopulationlist.clear();
        if (charText.length() == 0) {
            worldpopulationlist.addAll(arraylist);
        } else {
            for (NotPopulation wp : arraylist) {
                String note = wp.getNote() + wp.getTitle();
                if (note.toLowerCase(Locale.getDefault()).contains(charText)) {
                    worldpopulationlist.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps notes with empty photo, sound and video fields and a zero getRenk; a note with any of
     * those fields null is left out. The callback receives whether anything matched before the
     * list is redrawn.
     */
    public void filterNote(SearchCallback<Boolean> searchCallback) {

        worldpopulationlist.clear();


        for (NotPopulation wp : arraylist) {


            if (wp.getPhoto() != null && wp.getPhoto().isEmpty()
                    && wp.getSes() != null && wp.getSes().isEmpty()
                    && wp.getVideo() != null && wp.getVideo().isEmpty()
                    && wp.getRenk() == 0) {
                worldpopulationlist.add(wp);
            }

        }

        if (worldpopulationlist.size() > 0) {

            if (searchCallback != null) searchCallback.handleResponse(true);

        } else {
            if (searchCallback != null) searchCallback.handleResponse(false);
        }

        notifyDataSetChanged();
    }

    public void filterImage(SearchCallback<Boolean> searchCallback) {


        worldpopulationlist.clear();

        for (NotPopulation wp : arraylist) {

            // Notes whose photo field is the literal text "null" count as having no photo.
            if (wp.getPhoto() != null && !wp.getPhoto().isEmpty() && !wp.getPhoto().equals("null")) {

                worldpopulationlist.add(wp);
            }

        }

        if (worldpopulationlist.size() > 0) {
            if (searchCallback != null) searchCallback.handleResponse(true);

        } else {
            if (searchCallback != null) searchCallback.handleResponse(false);
        }

        notifyDataSetChanged();
    }

    public void filterVideo(SearchCallback<Boolean> searchCallback) {


        worldpopulationlist.clear();

        for (NotPopulation wp : arraylist) {

            // As with photos, the literal text "null" counts as no video.
            if (wp.getVideo() != null && !wp.getVideo().isEmpty() && !wp.getVideo().equals("null")) {
                worldpopulationlist.add(wp);
            }
        }

        if (worldpopulationlist.size() > 0) {
            if (searchCallback != null) searchCallback.handleResponse(true);

        } else {
            if (searchCallback != null) searchCallback.handleResponse(false);
        }

        notifyDataSetChanged();
    }

    public void filterSes(SearchCallback<Boolean> searchCallback) {

        worldpopulationlist.clear();

        for (NotPopulation wp : arraylist) {

            // Same rule for the sound field: null, empty and the literal text "null" are all
            // skipped.
            if (wp.getSes() != null && !wp.getSes().isEmpty() && !wp.getSes().equals("null")) {

                worldpopulationlist.add(wp);
            }
        }

        if (worldpopulationlist.size() > 0) {
            if (searchCallback != null) searchCallback.handleResponse(true);

        } else {
            if (searchCallback != null) searchCallback.handleResponse(false);
        }

        notifyDataSetChanged();
    }

    public void filterShopp(SearchCallback<Boolean> searchCallback) {

        worldpopulationlist.clear();

        for (NotPopulation wp : arraylist) {

            // Same media rule as filterNote, but getRenk must be non-zero, so together the two
            // filters split the notes that have no media.
            if (wp.getPhoto() != null && wp.getPhoto().isEmpty()
                    && wp.getSes() != null && wp.getSes().isEmpty()
                    && wp.getVideo() != null && wp.getVideo().isEmpty()
                    && wp.getRenk() != 0) {
                worldpopulationlist.add(wp);
            }
        }

        if (worldpopulationlist.size() > 0) {
            if (searchCallback != null) searchCallback.handleResponse(true);

        } else {
            if (searchCallback != null) searchCallback.handleResponse(false);
        }

        notifyDataSetChanged();
    }

    /**
     * Restores every note from the snapshot; the callback gets false only when the snapshot is
     * empty.
     */
    public void Notfilter(SearchCallback<Boolean> searchCallback) {

        worldpopulationlist.clear();

        for (NotPopulation wp : arraylist) {
            worldpopulationlist.add(wp);
        }

        if (worldpopulationlist.size() > 0) {
            if (searchCallback != null) searchCallback.handleResponse(true);

        } else {
            if (searchCallback != null) searchCallback.handleResponse(false);
        }

        notifyDataSetChanged();
    }

    /**
     * Averages each RGB channel with integer division and returns an opaque colour, dropping both
     * alphas. Mixing (255, 51, 102) with white gives (255, 153, 178), since 357 / 2 rounds down to
     * 178.
     */
    public int mixColors(int color1, int color2) {
        final int r1 = Color.red(color1);
        final int g1 = Color.green(color1);
        final int b1 = Color.blue(color1);
        final int r2 = Color.red(color2);
        final int g2 = Color.green(color2);
        final int b2 = Color.blue(color2);
        final int r = (r1 + r2) / 2;
        final int g = (g1 + g2) / 2;
        final int b = (b1 + b2) / 2;
        return Color.rgb(r, g, b);
    }

    /**
     * Caches one row's view lookups in the view tag. getView null-checks several of these fields,
     * so a row layout can leave out the alarm, icon, photo, badge, note icon and text-block views.
     */
    public class ViewHolder {
        TextView titleS;
        TextView noteS;
        ImageView kilit;
        ImageView icon;
        ImageView alarm;
        TextView tarih;
        ImageView noteicon;
        TextView dayint;
        TextView mounthyear;
        LinearLayout cardlayout;
        TextView htmletext;
        TextView textust;
        ImageView photo;
        FrameLayout layout_texts;

    }

}
