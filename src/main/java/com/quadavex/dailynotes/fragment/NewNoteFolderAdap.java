/*
 * Shows a mixed list of folders and notes in a RecyclerView, giving each kind its own row layout
 * and binding. The constructor reads the display mode, colours, font, screen height and the
 * photo-preview preference once. getItemViewType sorts each list entry by its runtime class.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it from the entry at
 * that position. Holders pass click, long-click and touch-down events to the MyAdapterListener
 * given at construction. Yenile2 and YenileTask swap in a new list and redraw every row.
 */
package com.quadavex.dailynotes.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavex.dailynotes.MyTagHandler;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.kutup.AutoScrollableTextView;
import com.quadavex.dailynotes.menu.SpinnerItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Both row kinds share the list and these fields. textcolor, cal and month are overwritten on
 * every note bind, so they only hold the values of the row bound last.
 */
class NewNoteFolderAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored note and alarm timestamps must match this pattern to parse. A note date that fails to
     * parse leaves the date views as the recycled row had them.
     */
    public  static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * getItemViewType returns these values, and both onCreateViewHolder and onBindViewHolder
     * switch on them. Any other value matches neither case.
     */
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOLDER = 1;
    Calendar cal;
    LayoutInflater inflater;
    String month;
    /**
     * Text colour chosen for the note being bound: the note's own colour when it is non-zero,
     * otherwise textcolor2.
     */
    int textcolor;
    int anarenk;
    private Context mcontext;
    private List<Object> worldpopulationlist = new ArrayList<>();
    /**
     * Display mode: 0, 1 or anything else. It picks the note layout in the constructor, the row
     * height in onBindViewHolder and, for mode 2, the stripping of "<br/>" before HTML rendering.
     */
    private int mang;
    /**
     * Colour of the plain ColorDrawable shown while a note card is pressed.
     */
    private int anaacik;
    /**
     * Default note text colour, used when a note's own text colour is 0.
     */
    private int textcolor2;
    private MyAdapterListener onClickListener;
    private Typeface tf;
    /**
     * Display height in pixels, read once. Row heights are fractions of it: folders get a fifth,
     * and notes a third, quarter or 1/5.7 by mode.
     */
    private int screenHeight;
    /**
     * Layout resource for note rows only. Folder rows always inflate R.layout.fold_item.
     */
    private int layout;
    /**
     * Value of the "itemphoto" preference (default true), read once. Changing the preference has
     * no effect on an adapter that already exists.
     */
    private boolean isphoto;

    /**
     * The context is cast to Activity to reach the window manager, so it must be an Activity. font
     * is an asset path for Typeface.createFromAsset. The list is kept, not copied.
     */
    NewNoteFolderAdap(Context context, List<Object> worldpopulationlist, String font, int anaacik, int textcolor, int mang, int anarenk, MyAdapterListener onlistener) {
        this.mcontext = context;
        this.worldpopulationlist = worldpopulationlist;
        this.inflater = LayoutInflater.from(context);
        this.mang = mang;
        this.anaacik = anaacik;
        this.textcolor2 = textcolor;
        this.anarenk = anarenk;
        this.onClickListener = onlistener;
        // The typeface is built once here and applied to every note text view on each bind, so it
        // is not reloaded per row.
        tf = Typeface.createFromAsset(mcontext.getAssets(), font);
        screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        // Read once here rather than on every bind. onBindViewHolder uses it to choose between the
        // photo thumbnail and the text block for unlocked notes with photos.
        isphoto = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("itemphoto", true);

        // Mode 0 picks list_note, mode 1 picks lis_no_sma, and any other value, including 2, picks
        // list_note_liste.
        if (this.mang == 0) {
            layout = R.layout.list_note;

        } else if (this.mang == 1) {
            layout = R.layout.lis_no_sma;
        } else
            layout = R.layout.list_note_liste;

    }

    /**
     * SpinnerItem entries become folder rows and NotPopulation entries become note rows. An entry
     * of any other class yields -1.
     */
    @Override
    public int getItemViewType(int position) {
        return worldpopulationlist.get(position) instanceof SpinnerItem ? TYPE_FOLDER
                : worldpopulationlist.get(position) instanceof NotPopulation ? TYPE_ITEM : -1;
    }

    /**
     * A null list counts as empty, so the RecyclerView shows no rows and no binds happen.
     */
    @Override
    public int getItemCount() {
        return (worldpopulationlist != null) ? worldpopulationlist.size() : 0;
    }

    /**
     * Replaces the whole list reference and redraws every row. No diff is computed, so row
     * animations are not played.
     */
    void Yenile2(List<Object> worldpopulationlist) {

        this.worldpopulationlist = worldpopulationlist;

        notifyDataSetChanged();
    }

    /**
     * Same effect as Yenile2: the list reference is swapped and every row is rebound.
     */
    void YenileTask(List<Object> worldpopulationlist) {

        this.worldpopulationlist = worldpopulationlist;

        notifyDataSetChanged();

    }


    /**
     * The cast to AltKatHolder or NoteHolder relies on onCreateViewHolder having built the holder
     * for the same view type. Since holders are recycled, each branch sets visibility on both
     * paths so nothing from an earlier row stays visible.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        int viewType = viewholder.getItemViewType();
        switch (viewType) {

            case TYPE_FOLDER:

                final SpinnerItem folder = (SpinnerItem) worldpopulationlist.get(position);
                ((AltKatHolder) viewholder).fold_title.setText(folder.getName());


                // The folder's icon is decoded from its drawable resource id. When decoding gives
                // null, an error icon is shown instead. The row height is set below to a fifth of
                // the screen, e.g. 1920 px gives 384 px.
                Bitmap bm = BitmapFactory.decodeResource(mcontext.getResources(), folder.getDrawableResID());
                if (bm != null) {
                    ((AltKatHolder) viewholder).fold_image.setImageBitmap(bm);
                } else
                    ((AltKatHolder) viewholder).fold_image.setImageResource(R.drawable.ic_error_black_18dp);


                // A folder colour of 0 or -1 (white) falls back to a black front layer and a dark
                // grey back layer, so the folder stays visible on a light card.
                if (folder.getFolderColor() == 0 || folder.getFolderColor() == -1) {

                    ((AltKatHolder) viewholder).fold_image_on
                            .setColorFilter(new LightingColorFilter(Color.BLACK, Color.BLACK));
                    // Averaging black (0,0,0) with Color.GRAY (136,136,136) gives (68,68,68) for
                    // the back layer.
                    int color_acik = mixColors(Color.BLACK, Color.GRAY);
                    ((AltKatHolder) viewholder).fold_image_arka.
                            setColorFilter(new LightingColorFilter(color_acik, color_acik));


                } else {
                    // The back layer is the folder colour pulled halfway toward grey. For pure red
                    // (255,0,0) that is (195,68,68), while the front layer uses the folder colour
                    // itself.
                    int color_acik = mixColors(folder.getFolderColor(), Color.GRAY);
                    ((AltKatHolder) viewholder).fold_image_on
                            .setColorFilter(new LightingColorFilter(folder.getFolderColor(), folder.getFolderColor()));
                    ((AltKatHolder) viewholder).fold_image_arka.
                            setColorFilter(new LightingColorFilter(color_acik, color_acik));

                }

                ((AltKatHolder) viewholder).fold_title.setTextColor(Color.BLACK);

                ((AltKatHolder) viewholder).fold_image.
                        setColorFilter(new LightingColorFilter(Color.WHITE, Color.WHITE));

                ((AltKatHolder) viewholder).itemView
                        .setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) (screenHeight / 5.0f)));

                break;

            case TYPE_ITEM:
                // The cast follows from getItemViewType having returned TYPE_ITEM for this
                // position.
                final NotPopulation noteitem = (NotPopulation) worldpopulationlist.get(position);

                if (noteitem != null) {

                    String tarihstring = noteitem.getTarih();
                    String notestring = noteitem.getNote();
                    String alarmstring = noteitem.getAlarm();
                    String name = noteitem.getTitle();
                    // A lock value of exactly one space means unlocked. Null or any other string
                    // counts as locked, which hides the note text and photo and shows the lock
                    // icon.
                    String klt = noteitem.getKilitk();
                    // Non-zero means the note body is rendered as HTML in htmletext, and a list
                    // icon is used when the note has no media.
                    int alisveris = noteitem.getRenk();
                    String photostring = noteitem.getPhoto();
                    String videostring = noteitem.getVideo();
                    String sesstring = noteitem.getSes();
                    int note_color = noteitem.getNoteColor();
                    int note_textcolor = noteitem.getNoteTextColor();

                    // Both branches give the card a pressed state with the anaacik colour and a
                    // default state with the card drawable. Only a non-zero note colour also tints
                    // the whole background.
                    if (note_color != 0) {
                        StateListDrawable states = new StateListDrawable();
                        states.addState(new int[]{android.R.attr.state_pressed},
                                new ColorDrawable(anaacik));
                        states.addState(new int[]{},
                                mcontext.getResources().getDrawable(R.drawable.card));

                        ((NoteHolder) viewholder).cardlayout.setBackgroundDrawable(states);

                        // The note colour is lightened halfway toward white before the MULTIPLY
                        // tint, so that (255,0,0) becomes (255,127,127) and the text stays
                        // readable.
                        note_color = mixColors(note_color, Color.WHITE);
                        ((NoteHolder) viewholder).cardlayout.getBackground().setColorFilter(new PorterDuffColorFilter(note_color, PorterDuff.Mode.MULTIPLY));

                    } else {
                        StateListDrawable states = new StateListDrawable();
                        states.addState(new int[]{android.R.attr.state_pressed},
                                new ColorDrawable(anaacik));
                        states.addState(new int[]{},
                                mcontext.getResources().getDrawable(R.drawable.card));

                        ((NoteHolder) viewholder).cardlayout.setBackgroundDrawable(states);
                    }
                    // A note text colour of 0 means "use the default". Every later tint in this
                    // bind (lock, alarm, icons, photo count) uses the colour picked here.
                    if (note_textcolor != 0) {
                        textcolor = note_textcolor;

                    } else
                        textcolor = textcolor2;


                    ((NoteHolder) viewholder).textitemnote.setTypeface(tf);
                    ((NoteHolder) viewholder).tarih.setTypeface(tf);
                    ((NoteHolder) viewholder).dayint.setTypeface(tf);
                    ((NoteHolder) viewholder).mounthyear.setTypeface(tf);
                    ((NoteHolder) viewholder).titleS.setTypeface(tf);
                    ((NoteHolder) viewholder).textitemnote.setTextColor(textcolor);
                    ((NoteHolder) viewholder).tarih.setTextColor(textcolor);
                    ((NoteHolder) viewholder).dayint.setTextColor(textcolor);
                    ((NoteHolder) viewholder).mounthyear.setTextColor(textcolor);
                    ((NoteHolder) viewholder).titleS.setTextColor(textcolor);
                    // Only some layouts contain html_text, so this view may be null. All optional
                    // views are checked in the same way before use.
                    if (((NoteHolder) viewholder).htmletext != null) {
                        ((NoteHolder) viewholder).htmletext.setTypeface(tf);
                        ((NoteHolder) viewholder).htmletext.setTextColor(textcolor);
                    }

                    //if title exist
                    if (name != null) {
                        ((NoteHolder) viewholder).titleS.setText(name);
                    } else {
                        ((NoteHolder) viewholder).titleS.setText("");
                    }
                    //note preview, empty if note is null
                    String upToNCharacters = "";
                    // The plain-text preview is capped at 200 characters: a 350-character note
                    // shows its first 200, and a 50-character note shows all of it. A null note
                    // gives an empty preview.
                    if (notestring != null) {
                        upToNCharacters = notestring
                                .substring(0, Math.min(notestring.length(), 200));
                    }
                    //date
                    try {
                        // Day, month name plus year, and hour:minute are each pulled from the
                        // parsed timestamp, with the month name in the device locale.
                        cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
                        cal.setTime(sdf.parse(tarihstring));
                        month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                        ((NoteHolder) viewholder).dayint.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                        ((NoteHolder) viewholder).mounthyear.setText(month + "\n" + String.valueOf(cal.get(Calendar.YEAR)));
                        // Hour and minute are zero-padded, so hour 9 and minute 5 show as "09:05".
                        String hourofdaytr = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
                        String minutestr = String.format("%02d", cal.get(Calendar.MINUTE));
                        ((NoteHolder) viewholder).tarih.setText(hourofdaytr + ":" + minutestr);


                    } catch (ParseException e) {
                        // A bad date is only logged, and the rest of the row is still bound.
                        e.printStackTrace();
                    }
                    //alarm
                    SimpleDateFormat dateFormat3 = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
                    // A null or empty alarm string hides the icon.
                    if (((NoteHolder) viewholder).alarm != null && alarmstring != null
                            && !alarmstring.equals("")) {
                        Date simdi;

                        // The current time is formatted and parsed back with the same pattern.
                        // This drops milliseconds, so both times compare at whole-second
                        // precision.
                        try {
                            simdi = new Date();
                            String datetime = dateFormat3.format(simdi);
                            Date date = dateFormat3.parse(alarmstring);

                            // The alarm icon shows only while the alarm time is still in the
                            // future. An equal or past time hides it. A parse failure leaves the
                            // icon as it was.
                            if (dateFormat3.parse(datetime).getTime() <
                                    date.getTime()) {
                                ((NoteHolder) viewholder).alarm.setVisibility(View.VISIBLE);
                                ((NoteHolder) viewholder).alarm
                                        .setColorFilter(new LightingColorFilter(textcolor, textcolor));
                            } else
                                ((NoteHolder) viewholder).alarm.setVisibility(View.GONE);


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (((NoteHolder) viewholder).alarm != null)
                        ((NoteHolder) viewholder).alarm.setVisibility(View.GONE);

                    //if note is not locked
                    if (klt != null && klt.equals(" ")) {

                        ((NoteHolder) viewholder).kilit.setVisibility(View.GONE);

                        //html listview
                        if (mang == 2) {
                            // In mode 2, "<br/>" tags are removed before HTML parsing, so the
                            // compact row has no forced line breaks. Other modes render the HTML
                            // as stored.
                            if (alisveris != 0) {
                                ((NoteHolder) viewholder).textitemnote.setVisibility(View.GONE);
                                if (((NoteHolder) viewholder).htmletext != null) {
                                    ((NoteHolder) viewholder).htmletext.setVisibility(View.VISIBLE);
                                    assert notestring != null;
                                    notestring = notestring.replace("<br/>", "");
                                    // Html.fromHtml with MyTagHandler turns the stored markup,
                                    // including tags that Html does not handle itself, into a
                                    // styled Spannable shown instead of the plain preview.
                                    Spannable spannable = (Spannable) Html
                                            .fromHtml(notestring, null, new MyTagHandler());
                                    ((NoteHolder) viewholder).htmletext.setText(spannable);
                                }


                            } else {

                                if (((NoteHolder) viewholder).htmletext != null) {
                                    ((NoteHolder) viewholder).htmletext.setVisibility(View.GONE);
                                }
                                ((NoteHolder) viewholder).textitemnote.setVisibility(View.VISIBLE);

                                ((NoteHolder) viewholder).textitemnote.setText(upToNCharacters);


                            }

                        } else {
                            // Same choice as above without the "<br/>" removal: HTML notes use
                            // htmletext, plain notes use textitemnote with the 200-character
                            // preview.
                            if (alisveris != 0) {
                                ((NoteHolder) viewholder).textitemnote.setVisibility(View.GONE);
                                if (((NoteHolder) viewholder).htmletext != null) {

                                    ((NoteHolder) viewholder).htmletext.setVisibility(View.VISIBLE);
                                    Spannable spannable = (Spannable) Html
                                            .fromHtml(notestring, null, new MyTagHandler());
                                    ((NoteHolder) viewholder).htmletext.setText(spannable);
                                }

                            } else {
                                if (((NoteHolder) viewholder).htmletext != null) {

                                    ((NoteHolder) viewholder).htmletext.setVisibility(View.GONE);
                                }
                                ((NoteHolder) viewholder).textitemnote.setVisibility(View.VISIBLE);

                                ((NoteHolder) viewholder).textitemnote.setText(upToNCharacters);
                            }


                        }
                    } else {
                        // For locked notes, the preview views are hidden and only the tinted lock
                        // icon is shown.
                        if (((NoteHolder) viewholder).htmletext != null) {
                            ((NoteHolder) viewholder).htmletext.setVisibility(View.GONE);
                        }

                        ((NoteHolder) viewholder).textitemnote.setVisibility(View.GONE);

                        ((NoteHolder) viewholder).kilit
                                .setColorFilter(new LightingColorFilter(textcolor, textcolor));
                        ((NoteHolder) viewholder).kilit.setVisibility(View.VISIBLE);
                        ((NoteHolder) viewholder).kilit.setImageResource(R.drawable.lock_icon);

                    }

                    //if photo exist
                    if (photostring != null && !photostring.equals("")) {
                        // Photo names are joined by "-", so "a.jpg-b.jpg" splits into two names.
                        // Only the first is loaded as the thumbnail, and the count 2 goes on the
                        // badge.
                        String[] separated = photostring.split("-");

                        if (((NoteHolder) viewholder).icon != null) {
                            // The count badge appears only for more than one photo. With a single
                            // photo it is hidden, since a recycled row may still show an older
                            // count.
                            if (((NoteHolder) viewholder).textust != null && separated.length > 1) {
                                ((NoteHolder) viewholder).textust.setVisibility(View.VISIBLE);
                                Drawable d = mcontext.getResources().getDrawable(R.drawable.dot_black);
                                d.setColorFilter(textcolor, PorterDuff.Mode.SRC_ATOP);
                                ((NoteHolder) viewholder).textust.setBackground(d);

                                ((NoteHolder) viewholder).textust.setText(String.valueOf(separated.length));
                            } else {
                                ((NoteHolder) viewholder).textust.setVisibility(View.GONE);
                            }

                            ((NoteHolder) viewholder).icon
                                    .setColorFilter(new LightingColorFilter(textcolor, textcolor));
                            ((NoteHolder) viewholder).icon.setImageResource(R.drawable.ic_photo_black_48dp);

                        }
                        // The secondary note icon is shown and tinted whenever the note has a
                        // photo, video or sound.
                        if (((NoteHolder) viewholder).noteicon != null) {
                            ((NoteHolder) viewholder).noteicon.setVisibility(View.VISIBLE);
                            ((NoteHolder) viewholder).noteicon
                                    .setColorFilter(new LightingColorFilter(textcolor, textcolor));
                        }


                        // Thumbnails are shown only for unlocked notes. Locked notes hide both the
                        // photo and the text block, so the lock icon stands alone.
                        if (klt != null && klt.equals(" ")) {
                            // With the "itemphoto" preference off, the text block is shown in
                            // place of the thumbnail.
                            if (!isphoto) {
                                if (((NoteHolder) viewholder).photo != null) {
                                    ((NoteHolder) viewholder).photo.setVisibility(View.GONE);
                                }
                                if (((NoteHolder) viewholder).layout_texts != null) {

                                    ((NoteHolder) viewholder).layout_texts.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (((NoteHolder) viewholder).photo != null) {
                                    ((NoteHolder) viewholder).photo.setVisibility(View.VISIBLE);
                                }

                                if (((NoteHolder) viewholder).layout_texts != null) {

                                    ((NoteHolder) viewholder).layout_texts.setVisibility(View.GONE);
                                }

                                // The first photo name is looked up under DailyNotes/Media on
                                // external storage.
                                if (separated.length > 0) {
                                    File f = new File(Environment.getExternalStorageDirectory()
                                            + "/DailyNotes/Media" + "/" + separated[0]);

                                    // Picasso loads the file scaled to 300 by 300, centre-cropped
                                    // and in the 4-bit-per-channel ARGB_4444 config to save
                                    // memory. It falls back to the notimage drawable on error.
                                    if (f.exists()) {

                                        Picasso.with(mcontext).load(f).resize(300, 300)
                                                .config(Bitmap.Config.ARGB_4444).centerCrop()
                                                .error(R.drawable.notimage)
                                                .into(((NoteHolder) viewholder).photo);

                                    } else {
                                        // Cancelling first stops a pending load started for this
                                        // recycled view from later replacing the placeholder with
                                        // another note's photo.
                                        if (((NoteHolder) viewholder).photo != null) {
                                            Picasso.with(mcontext).cancelRequest(((NoteHolder) viewholder).photo);
                                            ((NoteHolder) viewholder).photo.setImageResource(R.drawable.notimage);
                                        }
                                    }

                                }
                            }

                        } else {
                            if (((NoteHolder) viewholder).photo != null) {
                                ((NoteHolder) viewholder).photo.setVisibility(View.GONE);
                            }

                            if (((NoteHolder) viewholder).layout_texts != null) {

                                ((NoteHolder) viewholder).layout_texts.setVisibility(View.GONE);
                            }
                        }

                    } else if (videostring != null && !videostring.equals("")) {
                        // Video notes show a movie icon and the text block. The photo and count
                        // badge are hidden, because a recycled row may have shown them.
                        if (((NoteHolder) viewholder).icon != null) {
                            ((NoteHolder) viewholder).icon
                                    .setColorFilter(new LightingColorFilter(textcolor, textcolor));
                            ((NoteHolder) viewholder).icon.setImageResource(R.drawable.ic_local_movies_black_48dp);

                        }
                        if (((NoteHolder) viewholder).noteicon != null) {
                            ((NoteHolder) viewholder).noteicon.setVisibility(View.VISIBLE);
                            ((NoteHolder) viewholder).noteicon
                                    .setColorFilter(new LightingColorFilter(textcolor, textcolor));
                        }
                        if (((NoteHolder) viewholder).photo != null) {
                            ((NoteHolder) viewholder).photo.setVisibility(View.GONE);
                        }

                        if (((NoteHolder) viewholder).layout_texts != null) {

                            ((NoteHolder) viewholder).layout_texts.setVisibility(View.VISIBLE);
                        }
                        if (((NoteHolder) viewholder).textust != null && ((NoteHolder) viewholder).textust.getVisibility() == View.VISIBLE)
                            ((NoteHolder) viewholder).textust.setVisibility(View.GONE);

                    } else if (sesstring != null && !sesstring.equals("")) {
                        // Sound notes follow the video case with a microphone icon.
                        if (((NoteHolder) viewholder).icon != null) {
                            ((NoteHolder) viewholder).icon
                                    .setColorFilter(new LightingColorFilter(textcolor, textcolor));
                            ((NoteHolder) viewholder).icon.setImageResource(R.drawable.ic_mic_black_48dp);

                        }
                        if (((NoteHolder) viewholder).noteicon != null) {
                            ((NoteHolder) viewholder).noteicon.setVisibility(View.VISIBLE);
                            ((NoteHolder) viewholder).noteicon
                                    .setColorFilter(new LightingColorFilter(textcolor, textcolor));
                        }
                        if (((NoteHolder) viewholder).layout_texts != null) {

                            ((NoteHolder) viewholder).layout_texts.setVisibility(View.VISIBLE);
                        }
                        if (((NoteHolder) viewholder).photo != null) {
                            ((NoteHolder) viewholder).photo.setVisibility(View.GONE);
                        }
                        if (((NoteHolder) viewholder).textust != null && ((NoteHolder) viewholder).textust.getVisibility() == View.VISIBLE)
                            ((NoteHolder) viewholder).textust.setVisibility(View.GONE);

                    } else {

                        // Notes with no media hide the secondary icon. HTML notes get a list icon
                        // and plain notes get a note icon. Photo and badge are hidden in both
                        // cases.
                        if (alisveris != 0) {
                            if (((NoteHolder) viewholder).noteicon != null) {
                                ((NoteHolder) viewholder).noteicon.setVisibility(View.GONE);
                                ((NoteHolder) viewholder).noteicon
                                        .setColorFilter(new LightingColorFilter(textcolor, textcolor));
                            }
                            if (((NoteHolder) viewholder).icon != null) {
                                ((NoteHolder) viewholder).icon
                                        .setColorFilter(new LightingColorFilter(textcolor, textcolor));
                                ((NoteHolder) viewholder).icon.setImageResource(R.drawable.ic_list_black_48dp);

                            }
                            if (((NoteHolder) viewholder).layout_texts != null) {

                                ((NoteHolder) viewholder).layout_texts.setVisibility(View.VISIBLE);
                            }
                            if (((NoteHolder) viewholder).photo != null) {
                                ((NoteHolder) viewholder).photo.setVisibility(View.GONE);
                            }

                            if (((NoteHolder) viewholder).textust != null && ((NoteHolder) viewholder).textust.getVisibility() == View.VISIBLE)
                                ((NoteHolder) viewholder).textust.setVisibility(View.GONE);

                        } else {
                            if (((NoteHolder) viewholder).noteicon != null) {
                                ((NoteHolder) viewholder).noteicon.setVisibility(View.GONE);
                                ((NoteHolder) viewholder).noteicon
                                        .setColorFilter(new LightingColorFilter(textcolor, textcolor));
                            }
                            if (((NoteHolder) viewholder).icon != null) {
                                ((NoteHolder) viewholder).icon
                                        .setColorFilter(new LightingColorFilter(textcolor, textcolor));
                                ((NoteHolder) viewholder).icon.setImageResource(R.drawable.ic_event_note_black_48dp);

                            }
                            if (((NoteHolder) viewholder).layout_texts != null) {

                                ((NoteHolder) viewholder).layout_texts.setVisibility(View.VISIBLE);
                            }
                            if (((NoteHolder) viewholder).photo != null) {
                                ((NoteHolder) viewholder).photo.setVisibility(View.GONE);
                            }
                            if (((NoteHolder) viewholder).textust != null && ((NoteHolder) viewholder).textust.getVisibility() == View.VISIBLE)
                                ((NoteHolder) viewholder).textust.setVisibility(View.GONE);

                        }

                    }

                    // Note row height depends on the mode. On a 1920 px screen it is 640 px for
                    // mode 0, 480 px for mode 1 and 336 px otherwise (1920 / 5.7 truncated).
                    if (mang == 0) {
                        ((NoteHolder) viewholder).itemView
                                .setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        (int) (screenHeight / 3.0f)));


                    } else if (mang == 1) {
                        ((NoteHolder) viewholder).itemView
                                .setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        (int) (screenHeight / 4.0f)));

                    } else {
                        ((NoteHolder) viewholder).itemView
                                .setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        (int) (screenHeight / 5.7f)));

                    }


                }

                break;
        }

    }

    /**
     * Folder rows always use fold_item. Note rows use the layout chosen in the constructor, so
     * every note row in one adapter shares the same view ids.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_FOLDER:
                View callsView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fold_item, parent, false);
                return new AltKatHolder(callsView);


            case TYPE_ITEM:
                View smsView = LayoutInflater.from(parent.getContext())
                        .inflate(layout, parent, false);
                return new NoteHolder(smsView);


        }
        return null;
    }

    /**
     * Averages two colours channel by channel with integer division and returns an opaque colour,
     * so any alpha in either input is dropped. For example, (255,0,0) and (255,255,255) give
     * (255,127,127).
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

    /**
     * Callbacks that holders fire with the row view and its adapter position. The touch callback
     * is shared by note and folder rows.
     */
    public interface MyAdapterListener {

        void ViewLongClick(View v, int position);

        void ViewOnClick(View viewitem, int adapterPosition);

        void ViewOnTouchListener(View viewitem, int adapterPosition);

        void ViewFolderLongClick(View v, int position);

        void ViewFolderOnClick(View viewitem, int adapterPosition);
    }

    /**
     * Holds the note row views. Views a layout lacks are null, which is why binding checks the
     * optional ones first.
     */
    private class NoteHolder extends RecyclerView.ViewHolder {
        TextView titleS;
        TextView textitemnote;
        TextView tarih;
        TextView textust;
        ImageView kilit;
        ImageView icon;
        ImageView alarm;
        ImageView noteicon;
        TextView dayint;
        TextView mounthyear;
        TextView htmletext;
        View itemview;
        LinearLayout cardlayout;
        ImageView photo;
        FrameLayout layout_texts;

        NoteHolder(View view) {
            super(view);

            // Note that titleS is bound to R.id.textitemnote and textitemnote to
            // R.id.ViewTitleNotes. Binding uses these fields as named, so the ids decide where
            // title and preview appear.
            titleS = (TextView) view.findViewById(R.id.textitemnote);

            textitemnote = (TextView) view.findViewById(R.id.ViewTitleNotes);

            kilit = (ImageView) view.findViewById(R.id.imageView1);

            icon = (ImageView) view.findViewById(R.id.imageView2);

            alarm = (ImageView) view.findViewById(R.id.imageView3);

            noteicon = (ImageView) view.findViewById(R.id.ImageView01);

            tarih = (TextView) view.findViewById(R.id.textView1);

            textust = (TextView) view.findViewById(R.id.textust);

            dayint = (TextView) view.findViewById(R.id.textdayintlist);
            mounthyear = (TextView) view.findViewById(R.id.textmounthyearlist);
            cardlayout = view.findViewById(R.id.cardlayout);

            htmletext = (TextView) view.findViewById(R.id.html_text);

            photo = view.findViewById(R.id.image_photo);

            layout_texts = view.findViewById(R.id.layout_texts);


            // Listeners are set once per holder and read the position at event time.
            // getAdapterPosition can return RecyclerView.NO_POSITION while a layout update is
            // pending.
            itemview = itemView;
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null)
                        onClickListener.ViewOnClick(view, getAdapterPosition());

                }
            });
            itemview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onClickListener != null)
                        onClickListener.ViewLongClick(view, getAdapterPosition());


                    // Returning true consumes the long press, so the click callback does not also
                    // fire when the finger lifts.
                    return true;
                }
            });
            // Only ACTION_DOWN is reported, at the start of each touch, so it reaches the listener
            // before any click or long-click.
            itemview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (onClickListener != null)
                                onClickListener.ViewOnTouchListener(view, getAdapterPosition());

                            break;

                    }
                    // Returning false lets the view keep handling the touch itself, so clicks,
                    // long clicks and the pressed-state background still work.
                    return false;
                }
            });
        }
    }

    /**
     * Holds the folder row views and routes clicks and long clicks to the folder callbacks, while
     * touch-down uses the same callback as notes.
     */
    private class AltKatHolder extends RecyclerView.ViewHolder {
        AutoScrollableTextView fold_title;
        ImageView fold_image;
        ImageView fold_image_on;
        ImageView fold_image_arka;
        public View itemview;
        LinearLayout fold_cardlayout;

        AltKatHolder(View view) {
            super(view);
            fold_cardlayout = view.findViewById(R.id.fold_cardlayout);

            fold_title = (AutoScrollableTextView) view.findViewById(R.id.fold_title);
            fold_image = (ImageView) view.findViewById(R.id.fold_image);
            fold_image_on = (ImageView) view.findViewById(R.id.fold_image_on);
            fold_image_arka = (ImageView) view.findViewById(R.id.fold_image_arka);
            itemview = itemView;
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null)
                        onClickListener.ViewFolderOnClick(view, getAdapterPosition());


                }
            });

            itemview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (onClickListener != null)
                        onClickListener.ViewFolderLongClick(view, getAdapterPosition());


                    // Consuming the long press keeps ViewFolderOnClick from firing after
                    // ViewFolderLongClick.
                    return true;
                }
            });
            itemview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (onClickListener != null)
                                onClickListener.ViewOnTouchListener(view, getAdapterPosition());

                            break;

                    }
                    // Not consuming the event leaves the view's own click and long-click handling
                    // in place.
                    return false;
                }
            });
        }
    }
}
