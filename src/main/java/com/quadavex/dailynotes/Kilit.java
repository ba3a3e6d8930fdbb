/*
 * Lets the user set a numeric lock PIN with a security question and answer, saving them under the
 * ADMIN entry through DatabaseConnector. onCreate applies the stored colour and font to the fields
 * and buttons, fills the question spinner from four string resources, and shows an ad unless
 * ProConnecter reports pro for ADMIN. The spinner listener keeps the chosen question text in soru,
 * which the save button stores with the PIN and answer. The save button checks both PIN entries
 * and the answer before writing; the skip button and the back key close the screen without saving.
 */
package com.quadavex.dailynotes;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Kilit extends ActionBarActivity {
    /**
     * anarenk is the stored main colour, anaacik and anakoyu its averages with white and #222222,
     * and textcolor the stored text colour, black by default.
     */
    int anarenk, anakoyu, anaacik, textcolor;
    Typeface tf;
    LinearLayout sifrelayout;
    View adlayout;
    EditText dpl1, dpl2, cevap;
    TextView yenisifre, sifreonay, tmm, gec;
    Spinner MySpinner;
    /**
     * Text of the question last reported by the spinner listener; it is saved with the PIN and
     * repeated in the empty-answer message.
     */
    String soru;
    String[] sorular;
    DatabaseConnector loginDataBaseAdapter;
    String font;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kilekran);

        loginDataBaseAdapter = new DatabaseConnector(this);


        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), MODE_PRIVATE);
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = settings.getInt("textcolor", Color.parseColor("#000000"));
        // The font is an asset path, and Typeface.createFromAsset throws if no asset exists at
        // that path.
        font = settings.getString("font", "roboto/Roboto-Regular.ttf");
        tf = Typeface.createFromAsset(getAssets(), font);

        this.anaacik = mixColors(this.anarenk, Color.parseColor("#FFFFFF"));

        this.anakoyu = mixColors(this.anarenk, Color.parseColor("#222222"));

        if (Build.VERSION.SDK_INT >= 21) {
            // Mixing with pure black makes the status bar darker than anakoyu: the default (62,
            // 80, 180) gives (31, 40, 90).
            getWindow().setStatusBarColor(mixColors(this.anarenk, Color.parseColor("#000000")));
            getWindow().setNavigationBarColor(this.anarenk);
        }

        MySpinner = (Spinner) findViewById(R.id.spinner1);

        tmm = (TextView) findViewById(R.id.button2);
        gec = (TextView) findViewById(R.id.button1);

        yenisifre = (TextView) findViewById(R.id.yenisifre);
        yenisifre.setTypeface(tf);
        yenisifre.setTextColor(textcolor);

        sifreonay = (TextView) findViewById(R.id.sifreonayla);
        sifreonay.setTypeface(tf);
        sifreonay.setTextColor(textcolor);

        sifrelayout = (LinearLayout) findViewById(R.id.sifrelayout);

        dpl1 = (EditText) findViewById(R.id.edittextyeni);
        dpl1.setTypeface(tf);
        dpl1.setTextColor(textcolor);
        // Both PIN fields accept digits from a number keyboard and are masked like a password
        // field.
        dpl1.setInputType(InputType.TYPE_CLASS_NUMBER);
        dpl1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        dpl2 = (EditText) findViewById(R.id.password_field);
        dpl2.setTypeface(tf);
        dpl2.setTextColor(textcolor);
        dpl2.setInputType(InputType.TYPE_CLASS_NUMBER);
        dpl2.setTransformationMethod(PasswordTransformationMethod.getInstance());

        cevap = (EditText) findViewById(R.id.editTextCevap);
        cevap.setTypeface(tf);
        cevap.setTextColor(textcolor);

        sifrelayout.setBackgroundColor(this.anaacik);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(this.anarenk));
        states.addState(new int[]{}, new ColorDrawable(this.anakoyu));

        tmm.setBackgroundDrawable(states);
        tmm.setTextColor(Color.WHITE);


        // A second StateListDrawable is built because one drawable instance tracks the state of a
        // single view.
        StateListDrawable states2 = new StateListDrawable();
        states2.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(this.anarenk));
        states2.addState(new int[]{}, new ColorDrawable(this.anakoyu));
        gec.setBackgroundDrawable(states2);
        gec.setTextColor(Color.WHITE);

        gec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Kilit.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // Saves the PIN, question and answer, or shows the first validation message that applies.
        tmm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The database is opened before the checks, so it is opened on every tap, whether
                // or not anything is written.
                loginDataBaseAdapter.open();

                // The checks run in order: entries differ, then too short, then empty answer. The
                // length test is reached only with equal entries, so both lengths match: "123"
                // twice is rejected and "1234" twice passes.
                if (!dpl1.getText().toString()
                        .equals(dpl2.getText().toString())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.sifreaynidegil),
                            Toast.LENGTH_SHORT).show();
                } else if (dpl1.getText().toString().length() < 4 && dpl2.getText().toString().length() < 4) {
                    Toast.makeText(getApplicationContext(), getString(R.string.dortsayi),
                            Toast.LENGTH_SHORT).show();
                } else if (cevap.getText().toString().length() == 0) {
                    // The message starts with the chosen question so the user sees which one needs
                    // an answer.
                    Toast.makeText(getApplicationContext(),
                            soru + "\nCevap yazın lütfen!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Stores the first PIN entry, which equals the second at this point, under the
                    // ADMIN user name with the question and answer, then closes the screen.
                    loginDataBaseAdapter.insertEntry("ADMIN", dpl1.getText().toString(), soru, cevap.getText().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.basarili),
                            Toast.LENGTH_SHORT).show();
                    Kilit.this.finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        });

        // The spinner positions follow this array, so reordering it changes which question each
        // position means.
        sorular = new String[]{getResources().getString(R.string.enarkadas), getResources().getString(R.string.enkitap),
                getResources().getString(R.string.enhayvan), getResources().getString(R.string.enyemek)};

        ArrayAdapter<String> myAdapter111 = new ArrayAdapter<String>(
                this, R.layout.spinner_item_black, sorular);
        myAdapter111.setDropDownViewResource(R.layout.spinner_item_black);
        MySpinner.setAdapter(myAdapter111);

        MySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The selected item's text is kept, not its position, so the saved question is the
                // displayed string.
                soru = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        adlayout = findViewById(R.id.adlayout);
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();

        // Pro status is read separately here only to decide whether the ad is shown.
        ProConnecter dbConnector = new ProConnecter(this);

        if (dbConnector.getPro("ADMIN").equals("1")) {
            adView.setVisibility(View.GONE);
        } else {
            if (adlayout != null)
                adlayout.setBackgroundColor(this.anarenk);
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);
        }
    }

    /**
     * Averages each RGB channel of the two colours with integer division and returns an opaque
     * colour: white (255) and 62 give 158.
     */
    public int mixColors(int col1, int col2) {
        int r1 = Color.red(col1), g1 = Color.green(col1), b1 = Color.blue(col1),
                r2 = Color.red(col2), g2 = Color.green(col2), b2 = Color.blue(col2);
        return Color.rgb((r1 + r2) / 2, (g1 + g2) / 2, (b1 + b2) / 2);
    }

    @Override
    public void onBackPressed() {
        // Sets the same reverse slide as the skip button, so both ways of leaving without saving
        // look the same.
        Kilit.this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
