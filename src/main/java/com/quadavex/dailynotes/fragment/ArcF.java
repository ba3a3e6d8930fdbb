/*
 * Shows archived notes in a GridView and lets the user open, restore or permanently remove them.
 * GetNotes loads rows from DatabaseConnector.getArchives off the main thread and puts them into
 * notpopulation, the list that the click, long-click, swipe and action-sheet handlers all index by
 * grid position. It runs on every resume and after each sort or view change. A tap picks a viewer
 * activity based on which media field of the note is set. A long press opens an ActionSheet whose
 * choice comes back through onOtherButtonClick, and the header button opens an ActionSheetOrder
 * whose choice comes back through onOrderButtonClick, with sort and view modes kept in shared
 * preferences and mirrored in the fields siralama and mang.
 */
package com.quadavex.dailynotes.fragment;

import android.app.AlertDialog;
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
import com.quadavex.dailynotes.menu.FraDra;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArcF extends Fragment implements ActionSheet.ActionSheetListener, AdapterView.OnItemLongClickListener, ActionSheetOrder.ActionSheetListener {
    Typeface tf;
    /**
     * anarenk is the theme colour read from preferences, anaacik is its half-way mix with white
     * used for the pressed state and passed to the adapter, and textcolor is passed through to the
     * adapter unchanged.
     */
    int anaacik, anarenk,textcolor;
    private GridView noteListView;
    Button textduzenliste;
    private ArcAdap noteadapter;
    Context ctx;
    SharedPreferences settings;
    TextView txt;
    ImageView copadam;
    Handler handler;
    /**
     * Vertical touch positions of the last ACTION_DOWN and ACTION_UP on the grid, compared to
     * detect a swipe.
     */
    private float y1, y2;
    LinearLayout altbarlayout;
    String font;
    /**
     * Minimum vertical travel, in the units MotionEvent.getY returns, for a gesture to count as a
     * swipe.
     */
    static final int MIN_DISTANCE = 100;
    /**
     * Rows of the current load. It is null until the first GetNotes finishes, is replaced
     * wholesale by each later load, and is shrunk in place by the restore and delete tasks.
     */
    List<NotPopulation> notpopulation = null;
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String  ARCHIVE_ID="_id";
    /**
     * Intent extra keys under which the viewer activities receive the note's photo, video, sound
     * and renk values.
     */
    public static final String   ARCHIVE_PHOTO="archive_photo";
    public static final String   ARCHIVE_VIDEO="archive_video";
    public static final String ARCHIVE_SES="archive_ses";
    public static  final String ARCHIVE_RENK="archive_renk";
    /**
     * Becomes true once GetNotes has attached an adapter to the grid. While it is true, later
     * loads only refresh that adapter, so setting it back to false forces a new adapter with the
     * current layout.
     */
    boolean giris = false;
    /**
     * mang is the view mode (0 gives two columns, 1 gives three, anything else gives one column).
     * siralama is the sort mode (0, 1 or other), which picks the header label and the swipe
     * preview.
     */
    int mang = 0, siralama = 0;
    String renkbaslangic;

    @Override
    public void onResume() {
        // Reloads on every resume, so changes made in a viewer activity show up on return. The
        // view mode travels as the task's string argument.
        new GetNotes().execute(String.valueOf(mang));
        super.onResume();
    } // end method onResume

    @Override
    public void onDestroy(){
        // Clearing handler makes any pending label-reset runnable skip its update, because each
        // run checks this field for null.
        giris=false;
        if(handler != null) {
            handler= null;
        }
        super.onDestroy();

    } // end method onDestroy


        /**
         * Opens a note in the viewer chosen by the first non-empty media field, checked in the
         * order photo, video, sound, then a non-zero renk, else the plain ViewNote. A note with
         * both a photo and a video therefore opens in ViNPh. Every intent carries the row id,
         * bolum set to 2 and the note colours.
         */
        AdapterView.OnItemClickListener viewNoteListener=new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            long rowid = notpopulation.get(position).getRowId();
            String photostr = notpopulation.get(position).getPhoto();
            String videostr = notpopulation.get(position).getVideo();
            String sesstr = notpopulation.get(position).getSes();
            int alisverisint = notpopulation.get(position).getRenk();
            renkbaslangic=String.valueOf(alisverisint);
            int note_color=notpopulation.get(position).getNoteColor();
            int note_textcolor=notpopulation.get(position).getNoteTextColor();

            if(photostr !=null && !photostr.equals("")) {
                Intent viewnote=new Intent(getActivity(),ViNPh.class);
                viewnote.putExtra("_id",rowid);
                viewnote.putExtra("bolum",2);
                viewnote.putExtra(ARCHIVE_PHOTO,photostr);
                viewnote.putExtra("note_color",note_color);
                viewnote.putExtra("note_textcolor",note_textcolor);
                startActivity(viewnote);
            }
            else if(videostr !=null && !videostr.equals("")) {
                Intent viewnote=new Intent(getActivity(),ViNoVi.class);
                viewnote.putExtra("_id",rowid);
                viewnote.putExtra("bolum",2);
                viewnote.putExtra(ARCHIVE_VIDEO,videostr);
                viewnote.putExtra("note_color",note_color);
                viewnote.putExtra("note_textcolor",note_textcolor);
                startActivity(viewnote);
            }
            else if(sesstr !=null && !sesstr.equals("")) {
                Intent viewnote=new Intent(getActivity(),ViNoS.class);
                viewnote.putExtra("_id",rowid);
                viewnote.putExtra("bolum",2);
                viewnote.putExtra(ARCHIVE_SES,sesstr);
                viewnote.putExtra("note_color",note_color);
                viewnote.putExtra("note_textcolor",note_textcolor);
                startActivity(viewnote);
            }
            else if(alisverisint !=0) {
                Intent viewnote=new Intent(getActivity(),VNA.class);
                viewnote.putExtra("_id",rowid);
                viewnote.putExtra("bolum",2);
                viewnote.putExtra(ARCHIVE_RENK,alisverisint);
                viewnote.putExtra("note_color",note_color);
                viewnote.putExtra("note_textcolor",note_textcolor);
                startActivity(viewnote);
            }
            else {
                Intent viewnote=new Intent(getActivity(),ViewNote.class);
                viewnote.putExtra("_id",rowid);
                viewnote.putExtra("bolum",2);
                viewnote.putExtra("note_color",note_color);
                viewnote.putExtra("note_textcolor",note_textcolor);
                startActivity(viewnote);
            }
            // Applied right after startActivity so the new screen slides in from the right and the
            // list slides out to the left.
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nofra, container, false);
        ctx=getActivity();
        // Uses the preferences file named by R.string.pref, the same one that messageDialog and
        // onOrderButtonClick read and write.
        settings=ctx.getSharedPreferences(getString(R.string.pref),0);
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor=  settings.getInt("textcolor", Color.BLACK);
        // Mixing the default theme colour #3E50B4, which is (62, 80, 180), with white gives (158,
        // 167, 217) through the integer averaging in mixColors.
        anaacik=mixColors(anarenk,Color.parseColor("#FFFFFF"));
        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        // The font value is an asset path. It is read again in GetNotes, and the adapter receives
        // that later value.
        tf = Typeface.createFromAsset(ctx.getAssets(), font);
        // These are the saved view and sort modes, under the same keys that onOrderButtonClick
        // writes.
        mang = settings.getInt("gorunum", 0);
        siralama = settings.getInt("siralama", 0);
        noteListView = (GridView) rootView.findViewById(R.id.listView1);
        altbarlayout = (LinearLayout) rootView.findViewById(R.id.altbarlayout);
        altbarlayout.setBackgroundColor(anarenk);
        copadam = (ImageView) rootView.findViewById(R.id.imageView1);
        txt = (TextView) rootView.findViewById(R.id.textView1);
        txt.setText(getString(R.string.arsivyok));
        noteListView.setLongClickable(true);
        noteListView.setOnItemClickListener(viewNoteListener);
        // Long presses go to onItemLongClick, which opens the per-note action sheet.
        noteListView.setOnItemLongClickListener(this);
        textduzenliste = (Button) rootView.findViewById(R.id.textlisteduzen);
        textduzenliste.setTypeface(tf);
        textduzenliste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    messageDialog();
            }
        });
        // The pressed state shows the lighter anaacik colour. The empty state set matches every
        // state, so it must be added last to act as the fallback; added first, it would hide the
        // pressed colour.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anaacik));
        states.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        textduzenliste.setBackgroundDrawable(states);
        // Detects a vertical swipe longer than MIN_DISTANCE. For grids with more than five items,
        // it briefly shows on the button a preview of the first visible note's sort key, then
        // restores the sort label after two seconds.
        noteListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                int currentFirstVisibleItem;
                switch (me.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y1 = me.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        y2 = me.getY();
                        // Example: a touch down at y 400 and up at y 250 gives -150, whose
                        // magnitude exceeds 100, so the preview is shown; a 60-pixel move is
                        // ignored.
                        float deltaY = y2 - y1;
                        if (Math.abs(deltaY) > MIN_DISTANCE) {
                            if (noteListView.getCount() > 5) {
                                currentFirstVisibleItem = noteListView.getFirstVisiblePosition();
                                // The preview follows the sort mode. Mode 0 shows the first 16
                                // characters of getTarih, mode 1 shows the first 16 of getDuzen
                                // when it is non-empty, and any other mode shows the capitalised
                                // first letter of the title.
                                if (siralama == 0) {
                                    String select = notpopulation.get(currentFirstVisibleItem).getTarih();
                                    String upToNCharacters = select.substring(0, Math.min(select.length(), 16));
                                    textduzenliste.setText(upToNCharacters);
                                } else if (siralama == 1) {
                                    String select = notpopulation.get(currentFirstVisibleItem).getDuzen();
                                    if (select != null && !select.isEmpty()) {
                                        String upToNCharacters = select.substring(0, Math.min(select.length(), 16));
                                        textduzenliste.setText(upToNCharacters);
                                    }
                                } else {
                                    String select = notpopulation.get(currentFirstVisibleItem).getTitle();
                                    String upToNCharacters = capitalize(select).substring(0, Math.min(capitalize(select).length(), 1));
                                    textduzenliste.setText(upToNCharacters);
                                }
                                // A new Handler is made for each swipe, so runnables posted
                                // earlier still fire on their own handler. Each run only checks
                                // that the field is still non-null.
                                handler = new Handler();
                                Runnable r = new Runnable() {
                                    public void run() {

                                        if (handler != null && siralama == 0) {
                                            textduzenliste.setText(getString(R.string.olusturmazamani));
                                        } else if (handler != null && siralama == 1) {
                                            textduzenliste.setText(getString(R.string.duzenlemezamani));
                                        } else if (handler != null) {
                                            textduzenliste.setText(getString(R.string.alfabetiksiraya));

                                        }


                                    }
                                };
                                // 2000 ms after the swipe, the button label returns to the text
                                // for the siralama value current when the runnable runs.
                                handler.postDelayed(r, 2000);
                            }
                        }
                        break;
                }

                // Returning false leaves the event unconsumed, so the grid still scrolls and
                // delivers item clicks and long presses.
                return false;
            }
        });
        // The initial button label names the saved sort mode. onOrderButtonClick later replaces it
        // with the text chosen in the sheet.
        if (siralama == 0) {
            textduzenliste.setText(getString(R.string.olusturmazamani));
        } else if (siralama == 1) {
            textduzenliste.setText(getString(R.string.duzenlemezamani));
        } else {
            textduzenliste.setText(getString(R.string.alfabetiksiraya));
        }
        return rootView;

    }

    /**
     * Upper-cases only the first character and keeps the rest as is, so "note" becomes "Note". The
     * line must be non-empty because charAt(0) is read.
     */
    private String capitalize(String line) {
        return Character.toUpperCase(line.charAt(0)) + line.substring(1);
    }


    /**
     * Opens the sort and view sheet, preselecting the saved siralama, gorunum and olcut values
     * (olcut defaults to "DESC"). The three labels in each array line up by index with the
     * positions the sheet returns to onOrderButtonClick.
     */
    public void messageDialog() {
        final SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.pref), 0);
        String[] siralama={getResources().getString(R.string.olusturmazamani),getResources().getString(R.string.duzenlemezamani),getResources().getString(R.string.alfabetiksiraya)};
        String[] gorunum={getResources().getString(R.string.buyukizgara),getResources().getString(R.string.izgara),getResources().getString(R.string.liste)};
        ActionSheetOrder.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.kapat))
                .setSiralama(siralama)
                .setGorunum(gorunum)
                .setSiralamaInt(R.drawable.ic_query_builder_white_48dp,R.drawable.ic_update_white_48dp
                        ,R.drawable.ic_sort_by_alpha_white_48dp)
                .setGorunumInt(R.drawable.ic_view_week_white_48dp,R.drawable.ic_apps_white_48dp
                        ,R.drawable.ic_format_list_bulleted_white_48dp)
                .setCancelableOnTouchOutside(true).setListener(this).show(anarenk,getResources().getString(R.string.siralama),getResources().getString(R.string.gorunum)
                ,sp.getInt("siralama",0),sp.getInt("gorunum",0),sp.getString("olcut", "DESC")
                ,getResources().getString(R.string.ascending),getResources().getString(R.string.descending));


    }

    @Override
    public void onOrderButtonClick(ActionSheetOrder actionSheet,int position,String bolum,String str_olcut,String text) {
        final SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.pref), 0);
        if(bolum.equals("siralama")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("siralama", position);
            editor.putString("olcut", str_olcut);
            editor.commit();
            // The sort field is updated after the reload is started. GetNotes does not read
            // siralama, so only the swipe preview and the label reset depend on this field.
            new GetNotes().execute(String.valueOf(mang));
            textduzenliste.setText(text);
            siralama=position;
        }
        else if(bolum.equals("gorunum")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("gorunum", position);
            editor.putString("olcut", str_olcut);
            editor.commit();
            mang=position;
            // Clearing giris makes the next GetNotes build a new adapter, which is what applies
            // the item layout for the new view mode. Refreshing the existing adapter would keep
            // the old layout.
            giris=false;
            new GetNotes().execute(String.valueOf(mang));

        }


    }
    /**
     * Averages two colours channel by channel with integer division and returns an opaque colour.
     * For example, red values 62 and 255 give (62+255)/2 = 158.
     */
    public int mixColors(int col1, int col2) {
        // Extract each color's R,G,B values
        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);
        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);
        // Find their average
        int r3 = (r1 + r2) / 2;
        int g3 = (g1 + g2) / 2;
        int b3 = (b1 + b2) / 2;
        // Convert back to a Color int
        return Color.rgb(r3, g3, b3);
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> l, View v, int position, long id) {
        Bitmap bitmap = null;
        ImageView icon = (ImageView) v.findViewById(R.id.imageView2);
        if (icon != null)
            bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        final String titlestr = notpopulation.get(position).getTitle();
        List<String> menulist=new ArrayList<String>();
        menulist.add(getResources().getString(R.string.geriyukle));
        menulist.add(getResources().getString(R.string.kalicisil));




        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.vazgec))
                .setOtherButtonTitles(menulist.toArray(new String[menulist.size()]))
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show(position,titlestr,anarenk,false,bitmap);
        // Returning true consumes the long press.
        return true;
    }
    /**
     * Nothing happens when the sheet closes.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index,int position,String textt) {
        NotPopulation notmap=notpopulation.get(position);
        final String titlestring=notmap.getTitle();
        final String notestr =notmap.getNote();
        final String tarihstr=notmap.getTarih();
        final String duzenstr=notmap.getDuzen();
        final String photostr=notmap.getPhoto();
        final String videostr=notmap.getVideo();
        final String sesstr=notmap.getSes();
        final int renkstr=notmap.getRenk();
        final int notecolor=notmap.getNoteColor();
        final int notetextcolor=notmap.getNoteTextColor();
        final String sifre= notmap.getKilitk();
        final long longid=notmap.getRowId();

        switch (index) {
            // First entry: in the background, calls ArchiveDeleteNote2 on the row id and then
            // InsertNote with the same title, text, renk, lock value, both timestamps, media
            // fields and colours. The row is then dropped from the list on the main thread.
            case 0:

                AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                    final DatabaseConnector dbConnector = new DatabaseConnector(ctx);



                    @Override
                    protected Object doInBackground(Long... params) {
                        dbConnector.open();

                        // Both calls use the connection opened just above. It is closed in
                        // onPostExecute, not here.
                        dbConnector.ArchiveDeleteNote2(params[0]);
                        dbConnector.InsertNote(titlestring ,notestr,renkstr,sifre,tarihstr,duzenstr,photostr,videostr,sesstr,"",0,notecolor,notetextcolor,null);

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        // Runs on the main thread, so it changes notpopulation on the same thread
                        // as the click and menu handlers. The adapter is then refreshed with the
                        // shortened list and FraDra.RefreshSayilar runs.
                        notpopulation.remove(position);
                        noteadapter.Yenile(notpopulation);
                        FraDra.RefreshSayilar();
                        // An emptied list shows the empty-state text and image; otherwise both are
                        // hidden.
                        if(notpopulation.size()==0){
                            txt.setVisibility(View.VISIBLE);
                            copadam.setImageResource(R.drawable.gulen_adam);
                            copadam.setVisibility(View.VISIBLE);

                        }else{
                            txt.setVisibility(View.GONE);
                            copadam.setVisibility(View.GONE);
                        }

                        Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                        dbConnector.close();

                    }
                };

                deleteTask.execute(longid);
                break;
            // Second entry: asks for confirmation. A checkbox for media files is offered only when
            // the note has a non-empty photo, video or sound value.
            case 1:
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(getString(R.string.kalicisil));
                alert.setMessage(getString(R.string.bunotutamamen));
                final CheckBox chck = new CheckBox(getActivity());

                if (!photostr.equals("") || !videostr.equals("") || !sesstr.equals("")) {
                    chck.setText(getString(R.string.dosyalarida));
                    alert.setView(chck);
                }


                alert.setPositiveButton(getString(R.string.evet),new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick (DialogInterface dialog,int button){
                        // A lock value other than null or a single space leads to a numeric
                        // password prompt first, and the removal runs only if the typed text
                        // equals that value exactly. Otherwise the removal runs at once.
                        if (sifre != null && !sifre.equals(" ")) {


                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle(getString(R.string.kilitac));
                            final EditText input = new EditText(ctx);
                            input.setHint(getString(R.string.sifreonayla));
                            input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            input.setLayoutParams(lp);
                            alertDialogBuilder.setView(input);
                            alertDialogBuilder.setCancelable(false)
                                    .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // A mismatch shows an error toast and leaves the note
                                            // in place.
                                            if (input.getText().toString().equals(sifre)) {
                                                AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                                    final DatabaseConnector dbConnector = new DatabaseConnector(ctx);



                                                    @Override
                                                    protected Object doInBackground(Long... params) {
                                                        dbConnector.open();

                                                        // The removal branches follow the tap listener's
                                                        // priority: photo, video, sound, non-zero renk, else
                                                        // plain. Each branch calls ArchiveDeleteNote2 on the
                                                        // row id, and media files are removed only when the
                                                        // checkbox was ticked.
                                                        if (!photostr.equals("")) {
                                                            dbConnector.ArchiveDeleteNote2(params[0]);
                                                            if(chck.isChecked()){

                                                                // A photo value can name several files joined by
                                                                // "-", so "a.jpg-b.jpg" deletes Media/a.jpg and
                                                                // Media/b.jpg. The boolean result of each delete is
                                                                // not acted on.
                                                                String[] separated  = photostr.split("-");


                                                                List<String> photos = new ArrayList<String>(Arrays.asList(separated));

                                                                for (int i = 0; i < photos.size(); i++) {
                                                                    File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                                    if (dir.isDirectory()) {
                                                                        File file = new File(dir, photos.get(i));
                                                                        boolean result = file.delete();
                                                                    }
                                                                }
                                                            }
                                                        } else if (!videostr.equals("")) {
                                                            dbConnector.ArchiveDeleteNote2(params[0]);
                                                            File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videostr);
                                                            // Video and sound values name a single file under
                                                            // the same Media folder. It is deleted only if it
                                                            // exists and the box is ticked.
                                                            if (file.exists() && chck.isChecked()) {
                                                                file.delete();
                                                            }
                                                        } else if (!sesstr.equals("")) {
                                                            dbConnector.ArchiveDeleteNote2(params[0]);
                                                            File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesstr);
                                                            if (file.exists() && chck.isChecked()) {
                                                                file.delete();
                                                            }
                                                        } else if (renkstr != 0) {
                                                            dbConnector.ArchiveDeleteNote2(params[0]);
                                                            // A non-zero renk also triggers deleteItemRandom
                                                            // with that value and null.
                                                            dbConnector.deleteItemRandom(renkstr, null);

                                                        } else {
                                                            dbConnector.ArchiveDeleteNote2(params[0]);
                                                        }

                                                        return null;
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Object result) {
                                                        // Same main-thread cleanup as the first entry: drop
                                                        // the row, refresh the adapter and FraDra, show the
                                                        // toast, then toggle the empty state.
                                                        notpopulation.remove(position);
                                                        noteadapter.Yenile(notpopulation);
                                                        FraDra.RefreshSayilar();
                                                        Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();

                                                        if(notpopulation.size()==0){
                                                            txt.setVisibility(View.VISIBLE);
                                                            copadam.setVisibility(View.VISIBLE);
                                                            copadam.setImageResource(R.drawable.gulen_adam);

                                                        }else{
                                                            txt.setVisibility(View.GONE);
                                                            copadam.setVisibility(View.GONE);
                                                        }


                                                        // The connection opened in doInBackground is closed
                                                        // only here, after the UI update.
                                                        dbConnector.close();

                                                    }
                                                };

                                                deleteTask.execute(longid);

                                            } else {
                                                Toast.makeText(getActivity(), getResources().getString(R.string.sifrehata), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).setNegativeButton(getResources().getString(R.string.vazgec), null);

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else {
                            // Unlocked path: the same background removal as the password path, run
                            // without a prompt.
                            AsyncTask<Long, Object, Object> deleteTask = new AsyncTask<Long, Object, Object>() {
                                final DatabaseConnector dbConnector = new DatabaseConnector(ctx);



                                @Override
                                protected Object doInBackground(Long... params) {
                                    dbConnector.open();

                                    // Same branch order and checkbox rule as the locked path: the
                                    // first non-empty media field decides which files may go.
                                    if (!photostr.equals("")) {
                                        dbConnector.ArchiveDeleteNote2(params[0]);
                                        if(chck.isChecked()){

                                            String[] separated  = photostr.split("-");


                                            List<String> photos = new ArrayList<String>(Arrays.asList(separated));

                                            for (int i = 0; i < photos.size(); i++) {
                                                File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
                                                if (dir.isDirectory()) {
                                                    File file = new File(dir, photos.get(i));
                                                    boolean result = file.delete();
                                                }
                                            }
                                        }
                                    } else if (!videostr.equals("")) {
                                        dbConnector.ArchiveDeleteNote2(params[0]);
                                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + videostr);
                                        if (file.exists() && chck.isChecked()) {
                                            file.delete();
                                        }
                                    } else if (!sesstr.equals("")) {
                                        dbConnector.ArchiveDeleteNote2(params[0]);
                                        File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + sesstr);
                                        if (file.exists() && chck.isChecked()) {
                                            file.delete();
                                        }
                                    } else if (renkstr != 0) {
                                        dbConnector.ArchiveDeleteNote2(params[0]);
                                        dbConnector.deleteItemRandom(renkstr, null);

                                    } else {
                                        dbConnector.ArchiveDeleteNote2(params[0]);
                                    }

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    // The row is removed by the position captured at the long
                                    // press, then the adapter, FraDra counts and empty state are
                                    // updated as in the other paths.
                                    notpopulation.remove(position);
                                    noteadapter.Yenile(notpopulation);
                                    FraDra.RefreshSayilar();
                                    Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();

                                    if(notpopulation.size()==0){
                                        txt.setVisibility(View.VISIBLE);
                                        copadam.setVisibility(View.VISIBLE);
                                        copadam.setImageResource(R.drawable.gulen_adam);

                                    }else{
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

                // Choosing the negative button closes the dialog without any change.
                alert.setNegativeButton(getResources().getString(R.string.hayir),null).show();


                break;

        }

    }

    /**
     * Loads archived rows off the main thread and binds them to the grid. The string argument is
     * the view mode, and doInBackground returns it unchanged so that onPostExecute can pick the
     * column count and row layout.
     */
    public class GetNotes extends AsyncTask<String, String, String> {
        /**
         * Default item layout, replaced in onPostExecute by the one for the view mode.
         */
        int layout=R.layout.list_note;
        List<NotPopulation> loaded = null;
        /**
         * The connector is built when the task is constructed, on the calling thread. It is opened
         * in doInBackground and closed at the end of onPostExecute.
         */
        DatabaseConnector dbConnector = new DatabaseConnector(ctx);
        @Override
        protected String doInBackground(String... params) {
            dbConnector.open();
            font = settings.getString("font", "roboto/Roboto-Regular.ttf");
            // The fresh list is held in loaded; notpopulation is replaced wholesale in
            // onPostExecute. The click, swipe and menu handlers all index into that list.
            loaded = dbConnector.getArchives();
            return params[0];
        }

        @Override
        protected void onPostExecute(String result) {
            // The list is swapped here on the main thread, so handlers never see a list that is
            // still loading.
            notpopulation = loaded;

            // Mode "0" gives two columns with list_note, "1" gives three columns with lis_no_sma,
            // and any other value gives one column with list_note_liste.
            if(result != null && result.equals("0")) {
                noteListView.setNumColumns(2);
                layout = R.layout.list_note;
            }
            else if(result != null && result.equals("1")) {
                noteListView.setNumColumns(3);
                layout = R.layout.lis_no_sma;
            }
            else{
                noteListView.setNumColumns(1);
                layout = R.layout.list_note_liste;
            }
            // On the first load, or after a view change cleared giris, a new adapter is built with
            // the current layout, font, colours and numeric mode. Integer.valueOf needs result to
            // be a number string, which String.valueOf(mang) supplies.
            if (!giris) {
                noteadapter = new ArcAdap(ctx, notpopulation, layout , font,anaacik,Integer.valueOf(result),textcolor);

                noteListView.setAdapter(noteadapter);
                giris = true;
            } else {
                // A later load reuses the adapter and refreshes it through Yenile with the new
                // list.
                if (noteadapter == null) {
                    noteadapter = new ArcAdap(ctx, notpopulation, layout, font,anaacik,Integer.valueOf(result),textcolor);

                }
                noteadapter.Yenile(notpopulation);
            }
            // The empty-state text and image are shown when the adapter reports no items, and
            // hidden otherwise.
            if (noteadapter.getCount() < 1) {
                txt.setVisibility(View.VISIBLE);
                copadam.setVisibility(View.VISIBLE);
                copadam.setImageResource(R.drawable.gulen_adam);
            } else {
                txt.setVisibility(View.GONE);
                copadam.setVisibility(View.GONE);
            }

            dbConnector.close();



        } // end method onPostExecute
    } // end class GetNotes

} // end class ArcF
