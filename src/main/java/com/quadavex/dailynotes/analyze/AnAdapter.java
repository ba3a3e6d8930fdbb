/*
 * Turns a mixed list into RecyclerView rows: Baslik objects become header rows and NotPopulation
 * objects become note cards, with the row type chosen in getItemViewType and the layout inflated
 * in onCreateViewHolder. onBindViewHolder fills each card from the note's fields: background tint,
 * font and text color, day, month and time parsed from tarih, an optional extra line in the "last"
 * section, alarm and lock icons, and a media icon or photo thumbnail. Update, Selected and
 * SetChecked replace the list, the selection-mode flag and the checked notes, and each one
 * triggers a full rebind. Row clicks, long clicks and checkbox taps go to the MyAdapterListener,
 * together with the adapter position.
 */
package com.quadavex.dailynotes.analyze;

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
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavex.dailynotes.MyTagHandler;
import com.quadavex.dailynotes.MyTextView;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.fragment.NotPopulation;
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

/**
 * The context must be an Activity, because the constructor casts it to read the display height.
 */
class AnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds Baslik headers and NotPopulation notes mixed together. The constructor and Update
     * store the caller's list reference instead of building their own.
     */
    private List<Object> worldpopulationlist = new ArrayList<>();
    /**
     * Notes ticked in selection mode. Containes matches against this list by section and row id.
     */
    private List<Baslik> checkedlist=new ArrayList<>();
    private Context context;
    private MyAdapterListener onClickListener;
    /**
     * acikrenk is the pressed-state card color, textcolor2 is the fallback text color,
     * screenHeight sets the card height, and an_secim (1 to 4) picks what the extra line shows in
     * the "last" section.
     */
    private int acikrenk, textcolor2, screenHeight, an_secim;
    private Typeface tf;
    /**
     * When this is "last", getItemCount caps the rows at 20 and onBindViewHolder shows the
     * duzentxt line.
     */
    private String bolum2;
    private static final int TYPE_ITEM = 2;
    /**
     * Time units for getTimeAgoDuzen. DAY_MILLIS works out to 86,400,000, which still fits in an
     * int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    private static final int TYPE_BASLIK = 1;
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Shared parser for the tarih, duzen and alarm strings, built with the same pattern as
     * DATE_TIME_FORMAT.
     */
    private SimpleDateFormat dateFormat3;
    /**
     * isSelect switches cards into checkbox mode. isphoto comes from the "itemphoto" preference
     * and decides whether a photo thumbnail replaces the text area.
     */
    private boolean isSelect, isphoto;

    AnAdapter(Context context, List<Object> worldpopulationlist, int acikrenk, int textcolor, String font, String bolum22,int an_secim1, MyAdapterListener listener) {
        this.context = context;
        this.worldpopulationlist = worldpopulationlist;
        this.acikrenk = acikrenk;
        this.textcolor2 = textcolor;
        this.bolum2 = bolum22;
        an_secim=an_secim1;
        onClickListener = listener;
        // The height is read once, in pixels, and every card is later sized from it, so a later
        // rotation does not change card heights.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        tf = Typeface.createFromAsset(context.getAssets(), font);
        dateFormat3 = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        SharedPreferences shre = PreferenceManager.getDefaultSharedPreferences(context);
        // This defaults to true, so thumbnails show unless the preference was turned off. It is
        // read only here, so a changed preference takes effect only with a new adapter.
        isphoto = shre.getBoolean("itemphoto", true);
    }
    /**
     * Returns the raw entry, header or note, so the caller has to check its type before casting.
     */
    public Object getItem(int position) {
        return worldpopulationlist.get(position);
    }
    /**
     * Swaps in a new list and rebinds every row. The caller's list is used directly, so later
     * changes to it show up on the next bind.
     */
    public void Update(List<Object> list){
        this.worldpopulationlist=list;
        notifyDataSetChanged();
    }

    /**
     * Turns checkbox mode on or off. The rebind shows or hides select_layout and disables or
     * enables row clicks.
     */
    void Selected(boolean islong) {
        this.isSelect=islong;
        notifyDataSetChanged();
    }
    /**
     * Replaces the checked notes. The rebind sets checkbox_icon or checkbox_not on each card
     * through Containes.
     */
    void SetChecked(List<Baslik> checkedlist) {
        this.checkedlist=checkedlist;
        notifyDataSetChanged();
    }
    /**
     * The callback target for all row interaction. Each method receives the clicked view and its
     * adapter position, and SelectOnClick also receives the checkbox image so the receiver can
     * change it directly.
     */
    public interface MyAdapterListener {
        void ViewOnClick(View v, int position);
        void ViewOnLongClick(View v,int position);
        void SelectOnClick(View v, int position, ImageView imSelect);
    }

    /**
     * The count is capped only in the "last" section. For example, 35 entries give 35 rows
     * normally but 20 rows there, so entries after index 19 are never bound. A null list counts as
     * 0 rows.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        // the "last" section shows at most 20 notes
        if (bolum2 != null && bolum2.equals("last")) {
            if (worldpopulationlist != null) {
                size = worldpopulationlist.size() <= 20 ? worldpopulationlist.size() : 20;
            } else {
                size = 0;
            }
        } else {
            size = worldpopulationlist != null ? worldpopulationlist.size() : 0;
        }
        return size;
    }

    /**
     * An entry that is neither a Baslik nor a NotPopulation, a null entry, or an out-of-range
     * position gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        try {
            if (worldpopulationlist.get(position) != null && worldpopulationlist.get(position) instanceof Baslik) {
                type = TYPE_BASLIK;
            } else if (worldpopulationlist.get(position) != null && worldpopulationlist.get(position) instanceof NotPopulation) {
                type = TYPE_ITEM;
            }

        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Only TYPE_BASLIK and TYPE_ITEM inflate a layout. Any other view type falls through the
     * switch and returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_BASLIK:
                int baslik2 = R.layout.baslik_fold;
                View callsView = LayoutInflater.from(parent.getContext()).inflate(baslik2, parent, false);
                holder = new AltKatHolder(callsView);
                break;
            case TYPE_ITEM:
                int listnote2 = R.layout.list_note;
                View smsView = LayoutInflater.from(parent.getContext()).inflate(listnote2, parent, false);
                holder = new AnViewHolder(smsView);
                break;
        }
        return holder;
    }

    /**
     * Linear scan of checkedlist. A note counts as checked only when both its section and its row
     * id match one entry, and the scan stops at the first match.
     */
    private boolean Containes(int bolum,long id){
        boolean iscontaines = false;
        for (int a = 0; a < checkedlist.size(); a++) {
            if (bolum==checkedlist.get(a).getBolum() && id == checkedlist.get(a).getId()){
                iscontaines = true;
                break;
            }
        }
        return iscontaines;
    }
    /**
     * Each branch sets every view it uses, both visible and hidden states, because recycled
     * holders keep whatever the previous row left on them.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_BASLIK) {
            Baslik baslik = (Baslik) worldpopulationlist.get(position);
            if (baslik != null) {
                // Headers always use black text, and their icon is multiplied by mixColors(BLACK,
                // BLACK), which is black, so note colors never reach header rows.
                String title = baslik.getTitle();
                ((AltKatHolder) holder).title.setText(title);
                ((AltKatHolder) holder).title.setTextColor(Color.BLACK);
                ((AltKatHolder) holder).icon.setColorFilter(new PorterDuffColorFilter(mixColors(Color.BLACK, Color.BLACK), PorterDuff.Mode.MULTIPLY));
            }
        } else if (type == TYPE_ITEM) {
            NotPopulation notPopulation = (NotPopulation) worldpopulationlist.get(position);
            if (notPopulation != null) {
                String notestring = notPopulation.getNote();
                String kilit = notPopulation.getKilitk();
                String title = notPopulation.getTitle();
                int alisveris =notPopulation.getRenk();
                String photo = notPopulation.getPhoto();
                String video = notPopulation.getVideo();
                String ses = notPopulation.getSes();
                String tarih = notPopulation.getTarih();
                String duzen=notPopulation.getDuzen();
                String alarmstring = notPopulation.getAlarm();
                int read = notPopulation.getOkuma();
                int note_color = notPopulation.getNoteColor();
                int note_textcolor = notPopulation.getNoteTextColor();
                // A note color of 0 means no tint. Any other color is averaged with white before
                // the multiply filter. For example, pure red (255,0,0) becomes (255,127,127),
                // which gives a lighter tint over the card.
                if (note_color != 0) {
                    StateListDrawable sld;
                    sld = new StateListDrawable();
                    // The pressed state is added first because a StateListDrawable uses the first
                    // state set that matches, and the empty set added next matches every state.
                    sld.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(acikrenk));
                    sld.addState(new int[]{}, context.getResources().getDrawable(R.drawable.card));
                    ((AnViewHolder) holder).cardlayout.setBackgroundDrawable(sld);
                    ((AnViewHolder) holder).cardlayout.getBackground().setColorFilter(new PorterDuffColorFilter(mixColors(note_color, Color.WHITE), PorterDuff.Mode.MULTIPLY));
                } else {
                    StateListDrawable sld;
                    sld = new StateListDrawable();
                    sld.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(acikrenk));
                    sld.addState(new int[]{}, context.getResources().getDrawable(R.drawable.card));
                    ((AnViewHolder) holder).cardlayout.setBackgroundDrawable(sld);
                }
                // A nonzero per-note text color overrides the adapter's default for every text and
                // icon tint below.
                int textcolor = note_textcolor != 0 ? note_textcolor : textcolor2;
                // In checkbox mode the row itself is disabled, so its click listeners do not fire,
                // and selection happens only through image_select.
                if (isSelect){
                    if (Containes(notPopulation.getBolum(), notPopulation.getRowId())) {
                        ((AnViewHolder) holder).image_select.setImageResource(R.drawable.checkbox_icon);
                    } else {
                        ((AnViewHolder) holder).image_select.setImageResource(R.drawable.checkbox_not);
                    }
                    ((AnViewHolder) holder).select_layout.setVisibility(View.VISIBLE);
                    ((AnViewHolder) holder).itemView.setEnabled(false);
                }else{
                    ((AnViewHolder) holder).select_layout.setVisibility(View.GONE);
                    ((AnViewHolder) holder).itemView.setEnabled(true);
                }

                // This runs after the selection block and sets image_select visibility from kilit:
                // shown when kilit is non-null and under two characters, and hidden otherwise,
                // including when kilit is null.
                if (kilit != null && kilit.length() < 2) {
                    ((AnViewHolder) holder).image_select.setVisibility(View.VISIBLE);
                } else {
                    ((AnViewHolder) holder).image_select.setVisibility(View.GONE);
                }

                ((AnViewHolder) holder).titleS.setTypeface(tf);
                ((AnViewHolder) holder).titleS.setText(title);
                ((AnViewHolder) holder).dayint.setTypeface(tf);
                ((AnViewHolder) holder).mounthyear.setTypeface(tf);
                ((AnViewHolder) holder).noteS.setTypeface(tf);
                ((AnViewHolder) holder).tarih.setTypeface(tf);
                ((AnViewHolder) holder).htmletext.setTypeface(tf);
                ((AnViewHolder) holder).duzentxt.setTypeface(tf);
                ((AnViewHolder) holder).htmletext.setTextColor(textcolor);
                ((AnViewHolder) holder).noteS.setTextColor(textcolor);
                ((AnViewHolder) holder).tarih.setTextColor(textcolor);
                ((AnViewHolder) holder).dayint.setTextColor(textcolor);
                ((AnViewHolder) holder).mounthyear.setTextColor(textcolor);
                ((AnViewHolder) holder).titleS.setTextColor(textcolor);

                // tarih must match yyyy-MM-dd HH:mm:ss. For example, "2020-03-07 09:05:00" gives
                // day "7", the localized long month name with the year on the next line, and the
                // time "09:05".
                try {
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    cal.setTime(sdf.parse(tarih));
                    String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                    ((AnViewHolder) holder).dayint.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
                    ((AnViewHolder) holder).mounthyear.setText(month + "\n" + String.valueOf(cal.get(Calendar.YEAR)));
                    // %02d zero-pads the hour and minute, so 9 and 5 become "09" and "05".
                    String xo = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
                    String yo = String.format("%02d", cal.get(Calendar.MINUTE));
                    ((AnViewHolder) holder).tarih.setText(xo + ":" + yo);

                    // The extra line appears only in the "last" section. In every other section it
                    // is GONE, so it takes no space.
                    if (bolum2 != null && bolum2.equals("last")) {
                        // Mode 1 shows how long ago tarih was, and mode 2 does the same for duzen.
                        // Both hide the line with INVISIBLE, which keeps its space, when the
                        // source string is empty.
                        if (an_secim==1){
                            if (((AnViewHolder) holder).duzentxt != null && tarih != null && !tarih.isEmpty()) {
                                ((AnViewHolder) holder).duzentxt.setVisibility(View.VISIBLE);
                                Date futureDate12 = dateFormat3.parse(tarih);
                                ((AnViewHolder) holder).duzentxt.setText(getTimeAgoDuzen(futureDate12.getTime(),context));
                            } else {
                                ((AnViewHolder) holder).duzentxt.setVisibility(View.INVISIBLE);
                            }
                        }else if (an_secim==2){
                            if (((AnViewHolder) holder).duzentxt != null && duzen != null && !duzen.isEmpty()) {
                                ((AnViewHolder) holder).duzentxt.setVisibility(View.VISIBLE);
                                Date futureDate12 = dateFormat3.parse(duzen);
                                ((AnViewHolder) holder).duzentxt.setText(getTimeAgoDuzen(futureDate12.getTime(),context));
                            } else {
                                ((AnViewHolder) holder).duzentxt.setVisibility(View.INVISIBLE);
                            }
                        }else if (an_secim==3){
                            // Mode 3 shows the read count. Counts above 1 use the okumalar string
                            // and counts of 0 or 1 use okuma, so 3 reads shows "3  " followed by
                            // okumalar.
                            if (((AnViewHolder) holder).duzentxt != null) {
                                ((AnViewHolder) holder).duzentxt.setVisibility(View.VISIBLE);
                                if (read > 1){
                                    ((AnViewHolder) holder).duzentxt.setText(String.valueOf(read)+"  "+context.getResources().getString(R.string.okumalar));
                                }else {
                                    ((AnViewHolder) holder).duzentxt.setText(String.valueOf(read)+"  "+context.getResources().getString(R.string.okuma));
                                }

                            } else {
                                ((AnViewHolder) holder).duzentxt.setVisibility(View.INVISIBLE);
                            }
                        }else if(an_secim==4){
                            // Mode 4 shows the raw alarm string as stored, without reformatting
                            // it.
                            if (((AnViewHolder) holder).duzentxt != null && alarmstring!= null && !alarmstring.isEmpty()) {
                                ((AnViewHolder) holder).duzentxt.setVisibility(View.VISIBLE);
                                ((AnViewHolder) holder).duzentxt.setText(alarmstring);
                            } else {
                                ((AnViewHolder) holder).duzentxt.setVisibility(View.INVISIBLE);
                            }
                        }
                    }else{
                        ((AnViewHolder) holder).duzentxt.setVisibility(View.GONE);
                    }

                } catch (ParseException e) {
                    // If tarih does not parse, the rest of this block is skipped, so the day,
                    // month, time and duzentxt views keep the values the recycled holder had
                    // before.
                    e.printStackTrace();
                }

                // The plain preview uses at most the first 200 characters. A 500-character note
                // shows its first 200, and a 50-character note shows all of it.
                String upToNCharacters = notestring.substring(0, Math.min(notestring.length(), 200));

                // The alarm icon appears only when an alarm string exists and parses to a time
                // later than now. A past alarm or an unparseable string hides the icon.
                if (((AnViewHolder) holder).alarm != null && (alarmstring != null && !alarmstring.equals(""))) {
                    try {
                        Date alarmt = null;
                        Date simdi = new Date();
                        // Formatting the current time and parsing it back drops the milliseconds,
                        // so both sides are compared at whole-second precision.
                        String datetime = dateFormat3.format(simdi);
                        alarmt = dateFormat3.parse(alarmstring);
                        long tt = dateFormat3.parse(datetime).getTime();
                        long tm = alarmt.getTime();
                        if (tt < tm) {
                            ((AnViewHolder) holder).alarm.setVisibility(View.VISIBLE);
                            ((AnViewHolder) holder).alarm.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                        } else {
                            ((AnViewHolder) holder).alarm.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        ((AnViewHolder) holder).alarm.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } else {
                    if (((AnViewHolder) holder).alarm != null) {
                        ((AnViewHolder) holder).alarm.setVisibility(View.GONE);
                    }
                }

                // Only kilit equal to a single space counts as unlocked. Any other value,
                // including null, hides the text and shows the tinted lock_icon.
                if ((kilit != null && kilit.equals(" "))){
                    // A nonzero getRenk() shows the note as HTML through MyTagHandler instead of
                    // the 200-character plain preview.
                    if (alisveris != 0) {
                        ((AnViewHolder) holder).noteS.setVisibility(View.GONE);
                        if (((AnViewHolder) holder).htmletext != null) {
                            ((AnViewHolder) holder).htmletext.setVisibility(View.VISIBLE);
                            // The cast relies on Html.fromHtml returning a Spannable result.
                            Spannable s = (Spannable) Html.fromHtml(notestring, null, new MyTagHandler());
                            ((AnViewHolder) holder).htmletext.setText(s);
                        }
                    } else {
                        ((AnViewHolder) holder).htmletext.setVisibility(View.GONE);
                        ((AnViewHolder) holder).noteS.setVisibility(View.VISIBLE);
                        ((AnViewHolder) holder).noteS.setText(upToNCharacters);
                    }
                    ((AnViewHolder) holder).kilit.setVisibility(View.GONE);
                }else{
                    ((AnViewHolder) holder).htmletext.setVisibility(View.GONE);
                    ((AnViewHolder) holder).noteS.setVisibility(View.INVISIBLE);
                    ((AnViewHolder) holder).kilit.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                    ((AnViewHolder) holder).kilit.setVisibility(View.VISIBLE);
                    ((AnViewHolder) holder).kilit.setImageResource(R.drawable.lock_icon);
                }

                // The photo field holds one or more file names joined by "-". For example,
                // "a.jpg-b.jpg" splits into two, so the badge shows "2" and the thumbnail loads
                // a.jpg.
                if (photo != null && !photo.equals("")) {
                    String separated[] = photo.split("-");
                    if (((AnViewHolder) holder).icon != null) {
                        // The count badge shows only for two or more files. It is drawn on a
                        // dot_black background tinted with the text color.
                        if (((AnViewHolder) holder).textust != null && separated.length>1){
                            ((AnViewHolder) holder).textust.setVisibility(View.VISIBLE);
                            Drawable d = context.getResources().getDrawable(R.drawable.dot_black);
                            d.setColorFilter(textcolor, PorterDuff.Mode.SRC_ATOP);
                            ((AnViewHolder) holder).textust.setBackground(d);
                            ((AnViewHolder) holder).textust.setText(String.valueOf(separated.length));
                        }else{
                            ((AnViewHolder) holder).textust.setVisibility(View.GONE);
                        }
                        ((AnViewHolder) holder).icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                        ((AnViewHolder) holder).icon.setImageResource(R.drawable.ic_photo_black_48dp);
                    }
                    // Thumbnails appear only on unlocked notes. A locked note with photos hides
                    // the photo, and its text area is made INVISIBLE, so it keeps its space.
                    if ((kilit != null && kilit.equals(" "))) {
                        // With isphoto off, the text area shows instead of the image. With it on,
                        // the image takes the text area's place.
                        if (!isphoto) {
                            if (((AnViewHolder) holder).photo != null) {
                                ((AnViewHolder) holder).photo.setVisibility(View.GONE);
                            }
                            if (((AnViewHolder) holder).layout_texts != null) {
                                ((AnViewHolder) holder).layout_texts.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (((AnViewHolder) holder).photo != null) {
                                ((AnViewHolder) holder).photo.setVisibility(View.VISIBLE);
                            }
                            if (((AnViewHolder) holder).layout_texts != null) {
                                ((AnViewHolder) holder).layout_texts.setVisibility(View.GONE);
                            }
                                if (separated.length > 0) {
                                    // Only the first file name is loaded, and it is looked up
                                    // under DailyNotes/Media in external storage.
                                    File f = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + separated[0]);
                                    if (f.exists()) {
                                        // Picasso decodes the file at 200x200 with RGB_565, which
                                        // uses half the memory of ARGB_8888, and center-crops it
                                        // into the photo view asynchronously.
                                        Picasso.with(context).load(f).resize(200, 200).config(Bitmap.Config.RGB_565).centerCrop().into(((AnViewHolder) holder).photo,new Callback() {
                                                    @Override
                                                    public void onSuccess() {
                                                    }
                                                    @Override
                                                    public void onError() {
                                                        // If decoding fails, the notimage placeholder is
                                                        // shown. The same placeholder is used when the file
                                                        // does not exist.
                                                        if (((AnViewHolder) holder).photo != null) {
                                                            (((AnViewHolder) holder).photo).setImageResource(R.drawable.notimage);
                                                        }
                                                    }
                                                });
                                    } else {
                                        if (((AnViewHolder) holder).photo != null) {
                                            (((AnViewHolder) holder).photo).setImageResource(R.drawable.notimage);
                                        }
                                    }
                                }
                        }
                    } else {
                        if (((AnViewHolder) holder).photo != null) {
                            ((AnViewHolder) holder).photo.setVisibility(View.GONE);
                        }
                        if (((AnViewHolder) holder).layout_texts != null) {
                            ((AnViewHolder) holder).layout_texts.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (video != null && !video.equals("")) {
                    // Video notes show the movie icon and the text area. The photo and the count
                    // badge are hidden because they may be left over from a recycled photo row.
                    if (((AnViewHolder) holder).icon != null) {
                        ((AnViewHolder) holder).icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                        ((AnViewHolder) holder).icon.setImageResource(R.drawable.ic_local_movies_black_48dp);
                    }
                    if (((AnViewHolder) holder).photo != null) {
                        ((AnViewHolder) holder).photo.setVisibility(View.GONE);
                    }
                    if (((AnViewHolder) holder).layout_texts != null) {
                        ((AnViewHolder) holder).layout_texts.setVisibility(View.VISIBLE);
                    }
                    if (((AnViewHolder) holder).textust != null) {
                        ((AnViewHolder) holder).textust.setVisibility(View.GONE);
                    }
                } else if (ses != null && !ses.equals("")) {
                    // Audio notes are checked only when there is no photo or video. They show the
                    // mic icon and otherwise handle the views the same way as video.
                    if (((AnViewHolder) holder).icon != null) {
                        ((AnViewHolder) holder).icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                        ((AnViewHolder) holder).icon.setImageResource(R.drawable.ic_mic_black_48dp);
                    }
                    if (((AnViewHolder) holder).photo != null) {
                        ((AnViewHolder) holder).photo.setVisibility(View.GONE);
                    }
                    if (((AnViewHolder) holder).layout_texts != null) {
                        ((AnViewHolder) holder).layout_texts.setVisibility(View.VISIBLE);
                    }
                    if (((AnViewHolder) holder).textust != null) {
                        ((AnViewHolder) holder).textust.setVisibility(View.GONE);
                    }
                } else {
                        // Notes with no media get the list icon when getRenk() is nonzero and the
                        // event-note icon otherwise. In both cases noteicon, photo and badge are
                        // hidden.
                        if (alisveris != 0){
                            if (((AnViewHolder) holder).noteicon != null) {
                                ((AnViewHolder) holder).noteicon.setVisibility(View.GONE);
                            }
                            if (((AnViewHolder) holder).icon != null) {
                                ((AnViewHolder) holder).icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                                ((AnViewHolder) holder).icon.setImageResource(R.drawable.ic_list_black_48dp);
                            }
                            if (((AnViewHolder) holder).photo != null) {
                                ((AnViewHolder) holder).photo.setVisibility(View.GONE);
                            }
                            if (((AnViewHolder) holder).layout_texts != null) {
                                ((AnViewHolder) holder).layout_texts.setVisibility(View.VISIBLE);
                            }
                            if (((AnViewHolder) holder).textust != null) {
                                ((AnViewHolder) holder).textust.setVisibility(View.GONE);
                            }
                        }else{
                            if (((AnViewHolder) holder).noteicon != null) {
                                ((AnViewHolder) holder).noteicon.setVisibility(View.GONE);
                            }
                            if (((AnViewHolder) holder).icon != null) {
                                ((AnViewHolder) holder).icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                                ((AnViewHolder) holder).icon.setImageResource(R.drawable.ic_event_note_black_48dp);
                            }
                            if (((AnViewHolder) holder).photo != null) {
                                ((AnViewHolder) holder).photo.setVisibility(View.GONE);
                            }
                            if (((AnViewHolder) holder).layout_texts != null) {
                                ((AnViewHolder) holder).layout_texts.setVisibility(View.VISIBLE);
                            }
                            if (((AnViewHolder) holder).textust != null) {
                                ((AnViewHolder) holder).textust.setVisibility(View.GONE);
                            }
                        }
                }
                // Every note card gets the same fixed height. For example, a 1920-pixel screen
                // gives (int)(1920 / 2.7) = 711 pixels.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (screenHeight / 2.7f)));
            }
        }
    }

    /**
     * Holds the note-card views. Several lookups are null-checked during binding in case list_note
     * lacks those ids.
     */
    private class AnViewHolder extends RecyclerView.ViewHolder {
        TextView titleS,noteS,tarih,htmletext,textust,dayint,mounthyear,duzentxt;
        ImageView kilit,alarm,noteicon,icon,photo,image_select;
        LinearLayout cardlayout,select_layout;
        View itemview;
        FrameLayout layout_texts;

        AnViewHolder(View view) {
            super(view);
            // itemview is just another name for the base class's itemView, and the click listeners
            // are attached through it.
            itemview = itemView;
            titleS = (TextView) view.findViewById(R.id.textitemnote);
            noteS = (TextView) view.findViewById(R.id.ViewTitleNotes);
            kilit = (ImageView) view.findViewById(R.id.imageView1);
            icon = (ImageView) view.findViewById(R.id.imageView2);
            alarm = (ImageView) view.findViewById(R.id.imageView3);
            tarih = (TextView) view.findViewById(R.id.textView1);
            dayint = (TextView) view.findViewById(R.id.textdayintlist);
            mounthyear = (TextView) view.findViewById(R.id.textmounthyearlist);
            noteicon = (ImageView) view.findViewById(R.id.ImageView01);
            cardlayout = (LinearLayout) view.findViewById(R.id.cardlayout);
            htmletext = (TextView) view.findViewById(R.id.html_text);
            textust = (TextView) view.findViewById(R.id.textust);
            photo = (ImageView) view.findViewById(R.id.image_photo);
            layout_texts = (FrameLayout) view.findViewById(R.id.layout_texts);
            duzentxt = (TextView) view.findViewById(R.id.textView_duzen);
            select_layout = (LinearLayout) view.findViewById(R.id.select_layout);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            // getAdapterPosition is read at click time, so the position reflects any changes since
            // the holder was bound.
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.ViewOnClick(v,getAdapterPosition());
                }
            });
            image_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.SelectOnClick(v,getAdapterPosition(),image_select);
                }
            });
            // Returning true consumes the long press, so a normal click does not also fire after
            // it.
            itemview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onClickListener.ViewOnLongClick(view,getAdapterPosition());
                    return true;
                }
            });
        }
    }
    /**
     * Holds the header row's title text and its icon.
     */
    private class AltKatHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        MyTextView title;
        AltKatHolder(View itemView) {
            super(itemView);
            title = (MyTextView) itemView.findViewById(R.id.text_title);
            icon=(ImageView) itemView.findViewById(R.id.imageView11);
        }
    }

    /**
     * Returns "-" for a time that is in the future or not positive. Otherwise it returns a
     * localized relative phrase chosen by the size of the gap from now.
     */
    private String getTimeAgoDuzen(long time, Context ctx) throws ParseException {
        String nt="-";
        // Values below 10^12 are taken to be seconds and scaled to milliseconds. For example,
        // 1,500,000,000 becomes 1,500,000,000,000.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= SECOND_MILLIS;
        }

        Date simdi = new Date();
        SimpleDateFormat simpleDateFormatArrivals = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault());
        String datetime = simpleDateFormatArrivals.format(simdi);
        // Formatting and reparsing drops the current time's milliseconds, matching the
        // whole-second precision of parsed note times.
        Date date = simpleDateFormatArrivals.parse(datetime);
        long now = date.getTime();

        if (time > now || time <= 0) {
            return nt;
        }

        // Ranges: under 1 minute uses simdid, under 2 minutes uses birdkd, under 50 minutes gives
        // whole minutes, under 90 minutes uses birsaatd, under 24 hours gives whole hours, under
        // 48 hours uses dunduzend, and anything longer gives whole days.
        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
           nt=ctx.getResources().getString(R.string.simdid);
        } else if (diff < 2 * MINUTE_MILLIS) {
            nt=ctx.getResources().getString(R.string.birdkd);
        } else if (diff < 50 * MINUTE_MILLIS) {
            // Integer division truncates the count. A gap of 30.9 minutes shows 30 followed by the
            // dakikad string.
            nt=diff / MINUTE_MILLIS + ctx.getResources().getString(R.string.dakikad);
        } else if (diff < 90 * MINUTE_MILLIS) {
            nt=ctx.getResources().getString(R.string.birsaatd);
        } else if (diff < 24 * HOUR_MILLIS) {
            // This range starts at 90 minutes, so the smallest value shown here is 1 hour. A gap
            // of 5 hours 40 minutes shows 5.
            nt=diff / HOUR_MILLIS + ctx.getResources().getString(R.string.saatd);
        } else if (diff < 48 * HOUR_MILLIS) {
            nt=ctx.getResources().getString(R.string.dunduzend);
        } else {
            // Whole days, truncated. A gap of 3.5 days shows 3 followed by the gund string.
            nt=diff / DAY_MILLIS + ctx.getResources().getString(R.string.gund);
        }
        return nt;
    }

    /**
     * Averages each RGB channel with integer division. The result comes from Color.rgb, so it is
     * always fully opaque whatever alpha the inputs had. For example, (255,0,0) mixed with
     * (255,255,255) gives (255,127,127).
     */
    public int mixColors(int col1, int col2){
        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);

        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);

        int r3 = (r1+r2)/2;
        int g3 = (g1+g2)/2;
        int b3 = (b1+b2)/2;

        return Color.rgb(r3, g3, b3);

    }
}
