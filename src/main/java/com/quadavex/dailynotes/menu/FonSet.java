/*
 * Lets the user pick the note font, text size and text colour, and previews each choice on
 * note_edit before anything is stored. onCreate loads the current values from the R.string.pref
 * preferences and derives a dark and a light shade of the theme colour anarenk for the bars,
 * buttons and highlights. It also fills allcolors from the saved custom colours followed by the
 * color_sections_900 palette. Font rows, the size seek bar, the colour grid dialog and the
 * Caladbolg picker only change fields in memory. The kydt button writes font, size and text colour
 * back and restarts ManA, while cik and Back leave without saving. Custom colours are the
 * exception: they are written to the ColorFont preferences as soon as they are added or removed.
 */
package com.quadavex.dailynotes.menu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caladbolg.Caladbolg;
import com.quadavex.dailynotes.ManA;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.Settings;
import com.quadavex.dailynotes.util.ProConnecter;
import com.quadavex.dailynotes.widget.ColorAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("deprecation")
public class FonSet extends ActionBarActivity implements Caladbolg.ColorPickerCallback{

    ArrayAdapter<String> adapter;
    ListView listview;
    ColorAdapter adapter2;
    TextView note_edit,sizetext;
    SeekBar seekbar;
    LinearLayout fontlayout;
    Button kydt,cik,btntxtcolor;
    /**
     * array holds display names and Fonts the matching asset paths at the same index; both have 22
     * entries and must stay parallel, because one list position indexes both.
     */
    String[] array,Fonts;
    Typeface tf;
    ProConnecter dbConnector;
    /**
     * sizeint and colorrenk, together with font, hold the pending choices that kydt saves;
     * textcolor keeps the value loaded at start, and pos becomes the list index of the saved font.
     */
    int sizeint,textcolor,colorrenk,anarenk,anakoyu,anaacik,pos=0;
    SharedPreferences prefs;
    /**
     * Colours are kept as decimal strings of ARGB ints, made with String.valueOf and read back
     * with Integer.valueOf; opaque black, for example, is "-16777216". allcolors is built to begin
     * with the customcolors entries in the same order, followed by the palette.
     */
    List<String> customcolors,allcolors,localcolors;
    int [] colors900;
    View adlayout;
    private int posi=0;
    Caladbolg mCaladbolg;
    private static final String SAVED_STATE_BACKGROUND_COLOR = "com.dailynotes.SAVED_STATE_BACKGROUND_COLOR";
    String font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foset);
        dbConnector=new ProConnecter(this);

        //Change Font List - Main Start
        Fonts=new String[]{
                "roboto/Roboto-Regular.ttf",
                "roboto/Roboto-Light.ttf",
                "roboto/Roboto-Bold.ttf",
                "roboto/RobotoCondensed-Regular.ttf",
                "roboto/RobotoCondensed-Light.ttf",
                "roboto/RobotoCondensed-Bold.ttf",
                "sourcesanspro/SourceSansPro-Black.ttf",
                "sourcesanspro/SourceSansPro-LightItalic.ttf",
                "sourcesanspro/SourceSansPro-Regular.ttf",
                "sourcesanspro/SourceSansPro-SemiBoldItalic.ttf",
                //other
                "other/akaDora.ttf",
                "other/ArtifikaRegular.ttf",
                "other/Feathergraphy2.ttf",
                "other/LobsterTwoBold.otf",
                "other/LobsterTwoItalic.otf",
                "other/LobsterTwoRegular.otf",
                "other/piron.otf",
                "other/sketch_gothic_light.otf",
                "other/Wattauchimma.ttf",
                "other/amerika.ttf",
                "other/righteous.ttf",
                "other/berkshireswash.ttf"};
        array=new String[]{
                "Roboto-Regular",
                "Roboto-Light",
                "Roboto-Bold",
                "RobotoCondensed-Regular",
                "RobotoCondensed-Light",
                "RobotoCondensed-Bold",
                "SourceSansPro-Black",
                "SourceSansPro-LightItalic",
                "SourceSansPro-Regular",
                "SourceSansPro-SemiBoldItalic",
                //other
                "akaDora",
                "ArtifikaRegular",
                "Feathergraphy2",
                "LobsterTwoBold",
                "LobsterTwoItalic",
                "LobsterTwoRegular",
                "piron",
                "sketch_gothic_light",
                "Wattauchimma",
                "Amerika",
                "Righteous",
                "BerkshireSwash-Regular"};

        //Change Font List - Main Stop


        colors900=getResources().getIntArray(R.array.color_sections_900);

        SharedPreferences settings=getSharedPreferences(getString(R.string.pref), 0);
        font=settings.getString("font","roboto/Roboto-Regular.ttf");
        // Size defaults to 19 and text colour to black when nothing has been saved yet.
        sizeint=settings.getInt("size",19);
        anarenk=settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        // The shades are the channel averages with #222222 and with white; for the default #3E50B4
        // that gives #30396B for anakoyu and #9EA7D9 for anaacik.
        anakoyu=mixColors(anarenk,Color.parseColor("#222222"));
        anaacik=mixColors(anarenk,Color.parseColor("#FFFFFF"));
        textcolor= settings.getInt("textcolor",Color.BLACK);//default black
        colorrenk=textcolor;
        // createFromAsset needs the saved path to name a real asset, which holds when the path
        // came from the Fonts list.
        tf= Typeface.createFromAsset(getAssets(), font);

        // Status and navigation bar colours can only be set from API 21 on, so older devices keep
        // their defaults.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }

        prefs = getSharedPreferences("ColorFont", MODE_PRIVATE);
        // getStringSet returns null until a custom colour has been saved, hence the empty list. A
        // set keeps no order, so the reloaded order can differ from the order in which the colours
        // were added.
        Set<String> set2 = prefs.getStringSet("colorfont", null);
        if(set2==null){
            customcolors = new ArrayList<>();
        }else{
            customcolors = new ArrayList<>(set2);
        }
        allcolors=new ArrayList<>();
        localcolors=new ArrayList<>();

        for (int i1 : colors900) {
            localcolors.add(String.valueOf(i1));
        }

        AllColors();

        fontlayout=(LinearLayout)findViewById(R.id.fontlayout);
        note_edit=(TextView)findViewById(R.id.noteEdit);
        note_edit.setBackgroundColor(anaacik);
        note_edit.setTextColor(colorrenk);
        sizetext=(TextView)findViewById(R.id.textView1);
        sizetext.setTypeface(tf);
        sizetext.setText(String.valueOf(sizeint));
        note_edit.setTextSize(sizeint);
        listview=(ListView)findViewById(R.id.listView1);
        seekbar=(SeekBar)findViewById(R.id.seekBar1);
        // The bar runs from 0 to 40, but the listener ignores values below 10. Chosen sizes
        // therefore stay between 10 and 40, and the preview keeps the last accepted size while the
        // thumb sits under 10.
        seekbar.setMax(40);
        seekbar.setProgress(sizeint);
        note_edit.setTypeface(tf);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress>=10){sizeint=progress;
                    sizetext.setText(String.valueOf(sizeint));
                    note_edit.setTextSize(progress);}
            }
        });


        //AD
        adlayout=findViewById(R.id.adlayout);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();

        // A stored ADMIN value of "1" hides the ad view; any other value tints the ad area with
        // the theme colour and loads an ad.
        if(dbConnector.getPro("ADMIN").equals("1")){
            mAdView.setVisibility(View.GONE);
        }else{
            if (adlayout != null) {
                adlayout.setBackgroundColor(anarenk);
            }
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(adRequest2);
        }

        //BTN DESİGN
        StateListDrawable states1 = new StateListDrawable();
        // Each button gets its own StateListDrawable because a drawable carries per-view state.
        // The pressed state is added before the empty state set, since the first matching entry
        // wins and an empty set matches every state.
        states1.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
        states1.addState(new int[] { }, new ColorDrawable(anakoyu));

        btntxtcolor=(Button)findViewById(R.id.btntextcolor);
        btntxtcolor.setBackgroundDrawable(states1);
        btntxtcolor.setTypeface(tf);
        btntxtcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the shared allcolors list, so colours added or removed in the dialog show
                // up the next time it opens.
                ColorDialog(FonSet.this,allcolors);
            }
        });

        StateListDrawable states2 = new StateListDrawable();
        states2.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
        states2.addState(new int[] { }, new ColorDrawable(anakoyu));

        kydt=(Button)findViewById(R.id.Button01);
        kydt.setBackgroundDrawable(states2);
        kydt.setTypeface(tf);

        StateListDrawable states3 = new StateListDrawable();
        states3.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(anarenk));
        states3.addState(new int[] { }, new ColorDrawable(anakoyu));

        cik=(Button)findViewById(R.id.button1);
        cik.setBackgroundDrawable(states3);
        cik.setTypeface(tf);
        // commit writes synchronously, so the values are on disk before ManA is started again;
        // ManA.Exit and, when Settings has a context, Settings.Exit run before this activity
        // finishes and the new ManA starts.
        kydt.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("CommitPrefEdits")
            @Override
            public void onClick(View v) {
                SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("font",font);
                editor.putInt("size", sizeint);
                editor.putInt("textcolor",colorrenk);
                editor.commit();
                Intent newactivity=new Intent(FonSet.this,ManA.class);
                ManA.Exit();
                if(Settings.context!=null){
                    Settings.Exit();
                }
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                startActivity(newactivity);
            }
        });

        // Leaves without writing anything, so font, size and colour changes are discarded; custom
        // colours stay stored because they were written when added.
        cik.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });

        Adapterrr();

        // Finds the saved font among Fonts to scroll it to the top; if it is not there, pos stays
        // 0 and the list starts at the first font.
        for(int n=0;n<array.length;n++){
            if(Fonts[n].equals(font)){
                pos=n;
                break;
            }
        }
        listview.setSelectionFromTop(pos, 0);
        listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // notifyDataSetChanged only schedules a redraw, so by the time the rows are
                // rebuilt, font already holds the new path and the tapped row gets the highlight.
                posi=position;
                adapter.notifyDataSetChanged();
                font = Fonts[position];

                tf = Typeface.createFromAsset(getAssets(), font);
                note_edit.setTypeface(tf);

            }
        });

    }

    /**
     * Shows the colour grid over the given list, five columns wide, with ColorAdapter told which
     * colour is current. Tapping a cell asks for confirmation. The extra button opens the
     * Caladbolg picker instead, and since this activity implements its callback, the result
     * arrives in onPickColor.
     */
    public void ColorDialog(final Context context, final List<String> allcolors){

        final Dialog myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.colordialog);
        myDialog.setCancelable(true);
        final Button btnother;
        btnother = (Button) myDialog.findViewById(R.id.button7);
        btnother.setVisibility(View.VISIBLE);
        btnother.setText(context.getResources().getString(R.string.colorpicker));
        TextView title=(TextView)myDialog.findViewById(R.id.dialogtitle);
        title.setVisibility(View.VISIBLE); title.setText(context.getResources().getString(R.string.textcolor));
        final GridView gridview=(GridView)myDialog.findViewById(R.id.gridView1);
        gridview.setNumColumns(5);

        adapter2=new ColorAdapter(this,allcolors,colorrenk);
        gridview.setAdapter(adapter2);

        btnother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the fragment by its tag first, so a second tap cannot open a second
                // picker while one is already shown.
                mCaladbolg = (Caladbolg) getSupportFragmentManager().findFragmentByTag("caladbolg");
                if (mCaladbolg == null) {
                    mCaladbolg = Caladbolg.newInstance(colorrenk);
                    mCaladbolg.show(getSupportFragmentManager(), "caladbolg");
                }
                myDialog.dismiss();
            }
        });

        gridview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The black dot resource is tinted with SRC_ATOP, which keeps the dot's shape but
                // replaces its colour, so the confirmation icon shows the chosen colour.
                Drawable d = context.getResources().getDrawable(R.drawable.dot_black);
                d.setColorFilter(Integer.valueOf(allcolors.get(position)), PorterDuff.Mode.SRC_ATOP);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(FonSet.this);
                alertDialog.setTitle(getResources().getString(R.string.textcolor));
                alertDialog.setIcon(d);
                alertDialog.setPositiveButton(getResources().getString(R.string.sec), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebuilding the font list repaints every row in the new text colour; the
                        // grid dialog is closed along with the confirmation.
                        colorrenk = Integer.valueOf(allcolors.get(position));
                        note_edit.setTextColor(colorrenk);
                        Adapterrr();
                        myDialog.dismiss();
                    }
                });
                alertDialog.setNegativeButton(getResources().getString(R.string.kapat), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                // Only colours from the custom list get a delete button, so palette colours can
                // never be removed.
                if (customcolors.contains(allcolors.get(position))) {
                    alertDialog.setNeutralButton(getResources().getString(R.string.sil), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Removes the entry from both lists, then saves the remaining custom
                            // colours as a new set and refreshes the grid with the current colour.
                            for(int s = 0; s< customcolors.size(); s++){
                                if(allcolors.get(position).equals(customcolors.get(s))){
                                    allcolors.remove(position);
                                    customcolors.remove(s);
                                }
                            }
                            SharedPreferences.Editor edit = prefs.edit();
                            Set<String> set = new HashSet<>();
                            set.addAll(customcolors);
                            edit.putStringSet("colorfont", set);
                            edit.commit();
                            adapter2.updatePos(colorrenk,allcolors);
                        }
                    });
                }
                alertDialog.show();
            }
        });

        myDialog.show();

    }

    /**
     * Puts custom colours first and palette colours after, which places the saved colours at the
     * top of the grid. It must run after customcolors and localcolors are filled.
     */
    private void AllColors(){
        if(allcolors.size()!=0){
            allcolors.clear();
        }
        for(int t = 0;t< customcolors.size(); t++){
            allcolors.add(customcolors.get(t));
        }
        for(int r = 0;r< localcolors.size(); r++){
            allcolors.add(localcolors.get(r));
        }
    }

    //Listviewwithfont
    public void Adapterrr() {
        // Creates a new adapter on each call so that rows pick up the current colorrenk; it is
        // called again after every colour change. Each row loads its own typeface from Fonts at
        // the same index. The row whose path contains the current font is painted in the light
        // theme shade, and all other rows are white.
        adapter = new ArrayAdapter<String>(FonSet.this, android.R.layout.simple_list_item_1, array){

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                //Verdiğimiz yazı tipini algılıyor...
                tf= Typeface.createFromAsset(getAssets(),Fonts[position]);
                textView.setText(array[position]);
                textView.setTextColor(colorrenk);
                textView.setTypeface(tf);
                if( posi==0 && Fonts[position].contains(font)){
                    textView.setBackgroundColor(anaacik);
                }
                else if(posi!=0 && Fonts[position].contains(font)){
                    textView.setBackgroundColor(anaacik);
                }
                else{
                    textView.setBackgroundColor(Color.WHITE);
                }
                return textView;
            }
        };
        listview.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // finish and the slide animation run before super.onBackPressed, so Back leaves the same
        // way cik does, without saving.
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the theme colour under SAVED_STATE_BACKGROUND_COLOR whenever the system saves
        // this activity's state.
        outState.putInt(SAVED_STATE_BACKGROUND_COLOR, anarenk);
    }

    @Override
    public void onPickColor(int color, int alpha) {
        // Rebuilds the colour from its RGB channels and the separately passed alpha, and does
        // nothing if the result equals the current colour. A new colour goes to the front of both
        // lists, so allcolors still starts with customcolors, and the custom set is saved straight
        // away.
        int argb = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        if (colorrenk != argb) {
            colorrenk = argb;
            note_edit.setTextColor(colorrenk);
            if (!customcolors.contains(String.valueOf(colorrenk))) {
                customcolors.add(0, String.valueOf(colorrenk));
                allcolors.add(0, String.valueOf(colorrenk));
            }
            SharedPreferences.Editor edit = prefs.edit();
            Set<String> set = new HashSet<>();
            set.addAll(customcolors);
            edit.putStringSet("colorfont", set);
            edit.commit();
            Adapterrr();
        }
    }

    /**
     * Dismissing the picker leaves colorrenk and the colour lists unchanged.
     */
    @Override
    public void onCancel() {
    }

    // Averages two colors
    public int mixColors(int color1, int color2) {
        // extract the red, green and blue components from each color
        int r1 = Color.red(color1), g1 = Color.green(color1), b1 = Color.blue(color1);
        // Integer division rounds each channel down and alpha is dropped, so the result is always
        // opaque.
        int r2 = Color.red(color2), g2 = Color.green(color2), b2 = Color.blue(color2);
        // average out the components
        int r3 = (r1+r2)/2, g3 = (g1+g2)/2, b3 = (b1+b2)/2;
        // return the combined color
        return Color.rgb(r3, g3, b3);
    }

}
