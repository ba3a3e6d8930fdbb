/*
 * Runs the app's preferences screen. onCreate inflates R.xml.settings and reads colours and flags
 * from two SharedPreferences stores and the DatabaseConnector. It then gives most preference keys
 * a click or change listener. Each listener either starts another activity with a slide transition
 * or opens a dialog built in code: colour grids, protection removal, the security email, the
 * purchase contact form, and the start-screen picker. Several fields link onCreate to those
 * dialogs: linkcolor, backcolor and summery feed the summary previews, and selectedPosition and
 * levelDialog link the start-screen list to its dialog. loginDataBaseAdapter stays open from
 * onCreate until onDestroy closes it.
 */
package com.quadavex.dailynotes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadavex.dailynotes.als.AAV;
import com.quadavex.dailynotes.als.NoteBack;
import com.quadavex.dailynotes.als.PatternEditableBuilder;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.kutup.AppConfig;
import com.quadavex.dailynotes.kutup.ArraylistCallback;
import com.quadavex.dailynotes.kutup.Fonk;
import com.quadavex.dailynotes.kutup.SpinnerItemCallback;
import com.quadavex.dailynotes.menu.FoChan;
import com.quadavex.dailynotes.menu.FonSet;
import com.quadavex.dailynotes.menu.SpinnerItem;
import com.quadavex.dailynotes.reminder.AuRecAct;
import com.quadavex.dailynotes.reminder.RemiMan;
import com.quadavex.dailynotes.util.Bb;
import com.quadavex.dailynotes.util.ProConnecter;
import com.quadavex.dailynotes.widget.ColorAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits from AppCompatPreferenceActivity, whose static ctx is used alongside this activity's
 * own references for resources, adapters and intents.
 */
public class Settings extends AppCompatPreferenceActivity {

    // Facebook Page url
    public String FACEBOOK_URL = "https://www.facebook.com/examplepage";
    /**
     * The page id is used only when the installed app is older than the version threshold in
     * getFacebookPageURL. FACEBOOK_URL above serves both newer app versions and the plain web
     * fallback.
     */
    public String FACEBOOK_PAGE_ID = "examplepage";
    /**
     * Set in AboutBuy from isConnectingToInternet just before Question may be called; only that
     * path reads it.
     */
    Boolean isInternetPresent = false;
    // Connection detector class
    Bb cd;
    /**
     * Stored password and email for ADMIN, reloaded each time showEmailsAlert opens. When both are
     * empty, that dialog takes its first-time setup branch.
     */
    String sifrestrr = "", emailstrr = "";
    /**
     * The check_specify checkbox; its click listener keeps it in step with the checkbox flag
     * below.
     */
    CheckBoxPreference chechboxpref;
    /**
     * Mirror of check_specify that decides whether the backcolor preference is enabled. It starts
     * from the default prefs, with false when unset.
     */
    boolean checkbox;

    /**
     * Plain text of the backcolor summary, captured once in onCreate so every recolouring builds
     * its spans from unstyled text.
     */
    String summery;
    /**
     * Palette from R.array.color_sections_500; both colour dialogs list it after any custom
     * colours.
     */
    int[] color500;
    /**
     * Current text colour and note background colour. Each is persisted in the default prefs under
     * its own name and drives the summary previews and the example dialog.
     */
    int linkcolor, backcolor;
    /**
     * Stored notbaclist value; "Color" disables the backwal preference.
     */
    String noteback;
    /**
     * Kept as fields because the colour dialogs rewrite their summaries after onCreate has
     * returned.
     */
    Preference goToLocationSettings9, goToLocationSettings16;
    // Database Helper
    DatabaseConnector loginDataBaseAdapter;
    /**
     * storedPassword holds getSinlgeEntry("ADMIN"), where "NOT EXIST" means no protection is
     * stored. guvelikmail2 supplies the guvenlikeposta summary.
     */
    String storedPassword, guvelikmail2;
    /**
     * Answers getPro("ADMIN"); a result of "1" removes the purchase preference in onCreate.
     */
    ProConnecter pdbconnecter;

    /**
     * ANDROID_ID of this device, sent as the deviceid parameter in Question.
     */
    String android_id;
    /**
     * Colour from the settings prefs under key anarenk. It sets the navigation bar and, mixed with
     * a dark grey, the ongoing notification's toolbar.
     */
    int anarenk;

    /**
     * Start-screen dialog, assigned in StartScreen before it is shown so the radio rows can
     * dismiss it.
     */
    AlertDialog levelDialog;
    /**
     * Row of the StartScreen list that is drawn checked. Rows 0 to 5 are the fixed entries; 6 and
     * above are folders appended after them.
     */
    int selectedPosition = 0;
    public static Context context;
    /**
     * settings is the private file named by R.string.pref and holds anarenk, startpos, tagfolder
     * and namefolder. mSharedPreferences is the default store and holds linkcolor, backcolor,
     * check_specify and notbaclist.
     */
    SharedPreferences settings, mSharedPreferences;

    /**
     * The lint suppression covers the ANDROID_ID read below. The order of steps matters:
     * setupActionBar runs before addPreferencesFromResource, and the database is opened before any
     * summary or listener queries it.
     */
    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        addPreferencesFromResource(R.xml.settings);
        // The static context is what Exit() casts and finishes. It holds the most recently created
        // instance until it is destroyed.
        context = Settings.this;
        // Create or Open DataBase
        loginDataBaseAdapter = new DatabaseConnector(context);
        // Opened here and closed in onDestroy; every dialog in this class reuses this connection.
        loginDataBaseAdapter.open();

        pdbconnecter = new ProConnecter(context);
        android_id = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // shared preferences
        settings = ((AppCompatPreferenceActivity) context).getSharedPreferences(ctx.getResources().getString(R.string.pref), 0);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // get colors and set colors for setSummery
        color500 = getResources().getIntArray(R.array.color_sections_500);
        // When no text colour has been chosen, the default is md_indigo_500; setupActionBar reads
        // the same key with the same default.
        linkcolor = (mSharedPreferences.getInt("linkcolor", getResources().getColor(R.color.md_indigo_500)));
        // The default note background is md_red_500 averaged with white, the same lightening that
        // ColorDialogBacground applies to its palette.
        backcolor = (mSharedPreferences.getInt("backcolor", (mixColors(getResources().getColor(R.color.md_red_500), Color.parseColor("#FFFFFF")))));
        checkbox = mSharedPreferences.getBoolean("check_specify", false);
        noteback = mSharedPreferences.getString("notbaclist", "Color");

        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));

        // An empty result makes the guvenlikeposta summary show R.string.ayarlanmadi further down.
        guvelikmail2 = loginDataBaseAdapter.getEmailUser("ADMIN");

        // setStatusBarColor and setNavigationBarColor exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((AppCompatPreferenceActivity) context).getWindow().setStatusBarColor(ManA.anakoyu);
            ((AppCompatPreferenceActivity) context).getWindow().setNavigationBarColor(anarenk);
        }

        // add space around the content
        int padd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Both side and bottom padding are 2dp converted to pixels and truncated; at density 3.0
        // that gives 6 px. The top padding comes from a dimension resource instead.
        int padd2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        int top = (int) getResources().getDimension(R.dimen.feed_item_profile_info_padd);

        getListView().setPadding(padd, top, padd, padd2);

        // New implementation for categories
        final PreferenceCategory mCategory = (PreferenceCategory) findPreference("prefcatagory");
        // The categories are kept so entries can be removed later: the purchase entry and notsimge
        // depend on the pro state, and fingerlogin depends on the hardware.
        final PreferenceCategory mCategory2 = (PreferenceCategory) findPreference("catagornotifiy");


        final PreferenceCategory guvenlikCategory =
                (PreferenceCategory) findPreference("guvenlik");

        // The plain navigation preferences start an activity and slide it in from the right;
        // onBackPressed and the home button use the reverse slide.
        final Preference goToLocationSettin = findPreference("folderchange");

        goToLocationSettin
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent i31 = new Intent(Settings.this,
                                FoChan.class);

                        startActivity(i31);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);// slide effect left or right
                        return true;
                    }
                });


        final Preference goToLocationSettings = findPreference("notlaryedek");
        goToLocationSettings
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent i31 = new Intent(Settings.this,
                                YedA.class);

                        startActivity(i31);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);// slide effect left or right
                        return true;
                    }
                });

        final Preference goToLocationSettings2 = findPreference("korumabaslat");

        goToLocationSettings2
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        // Kilit is opened only when no protection is stored; otherwise only
                        // R.string.dahaonce is shown.
                        storedPassword = loginDataBaseAdapter.getSinlgeEntry("ADMIN");

                        if (storedPassword.equals("NOT EXIST")) {
                            Intent i31 = new Intent(Settings.this,
                                    Kilit.class);

                            startActivity(i31);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);// slide effect left or right
                        } else {
                            Toast.makeText(
                                    Settings.this,
                                    getResources().getString(R.string.dahaonce),
                                    Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }
                });

        final Preference goToLocationSettings3 = findPreference("korumakaldir");

        goToLocationSettings3
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        if (loginDataBaseAdapter == null)
                            loginDataBaseAdapter = new DatabaseConnector(
                                    Settings.this);

                        // This mirrors the check above: removal is offered only when a password
                        // exists.
                        storedPassword = loginDataBaseAdapter.getSinlgeEntry("ADMIN");

                        if (!storedPassword.equals("NOT EXIST")) {

                            KorumaKaldir(Settings.this);

                        } else {
                            Toast.makeText(
                                    Settings.this,
                                    getResources().getString(R.string.dahaoncekoruma),
                                    Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }
                });

        final Preference goToLocationSettings4 = findPreference("font");
        goToLocationSettings4
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent i31 = new Intent(Settings.this, FonSet.class);

                        startActivity(i31);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);// slide effect left or right
                        return true;
                    }
                });


        final Preference goToLocationSettings5 = findPreference("tema");
        goToLocationSettings5.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent i31 = new Intent(Settings.this, HnaTak.class);
                i31.putExtra("secim", "change");
                startActivity(i31);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);// slide effect left or right
                return true;
            }
        });


        final Preference goToLocationSettings6 = findPreference("user");
        goToLocationSettings6.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent i31 = new Intent(Settings.this, ProfilPicture.class);
                startActivity(i31);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);// slide effect left or right
                return true;
            }
        });


        final Preference goToLocationSettings7 = findPreference("facebook");
        goToLocationSettings7.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    // getFacebookPageURL picks an app deep link or the web address. If no activity
                    // handles the resulting URI, ActivityNotFoundException is caught and
                    // R.string.hata is shown.
                    String facebookUrl = getFacebookPageURL(Settings.this);
                    facebookIntent.setData(Uri.parse(facebookUrl));
                    startActivity(facebookIntent);

                } catch (ActivityNotFoundException bException) {
                    Toast.makeText(Settings.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });


        /** Example -- **/
        final Preference goToLocationSettings15 = findPreference("ornekspecify");

        goToLocationSettings15
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        OrnekDialog(Settings.this);

                        return true;
                    }
                });

        /**
         * Specify Color snd setSummery - link color
         */

        goToLocationSettings9 = findPreference("linkcolor");
        // Colours the whole linkcolor summary in the current text colour as a live preview;
        // ColorDialog repeats this after each pick.
        SpannableString span2 = new SpannableString(goToLocationSettings9
                .getSummary());
        span2.setSpan(new ForegroundColorSpan(linkcolor), 0,
                goToLocationSettings9.getSummary().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        goToLocationSettings9.setSummary(span2);

        goToLocationSettings9
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        ColorDialog(Settings.this, color500);

                        return true;
                    }
                });

        /**
         * Specify Color snd setSummery - note color
         */
        goToLocationSettings16 = findPreference("backcolor");
        // The backcolor summary previews both colours at once: a background span in backcolor and
        // a foreground span in linkcolor.
        summery = goToLocationSettings16.getSummary().toString();
        SpannableString span = new SpannableString(summery);
        span.setSpan(new BackgroundColorSpan(backcolor), 0,
                summery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(linkcolor), 0,
                summery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        goToLocationSettings16.setSummary(span);

        goToLocationSettings16
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        ColorDialogBacground(Settings.this, color500);

                        return true;
                    }
                });

        // backcolor can be edited only while check_specify is on.
        if (!checkbox)
            goToLocationSettings16.setEnabled(false);
        else
            goToLocationSettings16.setEnabled(true);

        /**  Premium --  SKU--*/

        final Preference goToLocationSettings10 = (Preference) findPreference("premiumm");

        // Opens Pre; onCreate removes this entry when getPro returns "1".
        goToLocationSettings10
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent i31 = new Intent(Settings.this, Pre.class);

                        startActivity(i31);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);// slide effect left or right
                        return true;
                    }
                });


        /**
         * Specify snd setSummery
         */

        chechboxpref = (CheckBoxPreference) findPreference("check_specify");
        chechboxpref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Flips the checkbox field, then applies the new state to the checkbox and to
                // backcolor's enabled flag. The field starts from the stored check_specify value,
                // so the two stay paired.
                if (!checkbox) {
                    checkbox = true;
                    chechboxpref.setChecked(true);
                    goToLocationSettings16.setEnabled(true);
                } else {
                    checkbox = false;
                    chechboxpref.setChecked(false);
                    goToLocationSettings16.setEnabled(false);

                }
                return false;
            }
        });


        /**
         * Specify
         */
        final Preference goToLocationSettings20 = findPreference("backwal");

        goToLocationSettings20
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent i31 = new Intent(Settings.this,
                                NoteBack.class);

                        startActivity(i31);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);// slide effect left or right
                        return true;
                    }
                });


        /**
         * Specify Color snd setSummery - note wallpaper
         */
        final ListPreference listpreference2 = (ListPreference) findPreference("notbaclist");
        // The initial summary is the raw stored value, while the change listener below shows the
        // entry label.
        listpreference2.setSummary(noteback);

        // A stored value other than "Color" or "Wallpaper" leaves backwal in the enabled state
        // declared in the XML.
        if (noteback.equals("Color")) {
            goToLocationSettings20.setEnabled(false);
        } else if (noteback.equals("Wallpaper")) {
            goToLocationSettings20.setEnabled(true);
        }


        listpreference2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference listPreference = (ListPreference) preference;


                int id = 0;

                // Finds the label for the new value by matching entry values. If nothing matches,
                // id stays 0 and the first entry's label is shown.
                for (int i = 0; i < listPreference.getEntryValues().length; i++) {
                    if (listPreference.getEntryValues()[i].equals(newValue.toString())) {
                        id = i;
                        break;
                    }
                }

                preference.setSummary(listPreference.getEntries()[id]);

                // Compared against the stored value, not the displayed entry label.
                if (newValue.toString().equals("Color")) {
                    goToLocationSettings20.setEnabled(false);
                } else {
                    goToLocationSettings20.setEnabled(true);
                }


                // Returning true lets the ListPreference store the new value.
                return true;
            }
        });

        /**
         * History Release Specify
         */
        final Preference goToLocationSettings21 = findPreference("surumnotes");
        goToLocationSettings21
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        showSettingsAlert(Settings.this);

                        return true;
                    }
                });


        /**
         * Privacy policy
         */
        final Preference goToLocationSettings201 = findPreference("gizlilik");
        goToLocationSettings201
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        Intent i31 = new Intent(Settings.this,
                                Webview.class);
                        // Passed the UR,L
                        i31.putExtra("url", AppConfig.PPKEY());

                        i31.putExtra("title", getResources().getString(R.string.gizlilik));
                        startActivity(i31);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);// slide effect left or right
                        return true;
                    }
                });

        /**
         * For Security
         */
        final Preference goToLocationSettings212 = findPreference("guvenlikeposta");

        // getEmailUser returning an empty string means no security email is stored.
        if (guvelikmail2.isEmpty()) {
            goToLocationSettings212.setSummary(getResources().getString(R.string.ayarlanmadi));
        } else {
            goToLocationSettings212.setSummary(guvelikmail2);
        }


        // when accidentally deleting , we can reachable ...
        goToLocationSettings212
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        // The preference is passed in so the dialog's success callbacks can update
                        // this summary.
                        showEmailsAlert(Settings.this, goToLocationSettings212);

                        return true;
                    }
                });


        // ////Back Retrieve----------------------------

        final Preference goToLocationSettings20111 = findPreference("geridonus");

        goToLocationSettings20111
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {


                        // Offers two options. The click handler identifies the choice by comparing
                        // the item text with the same string resources, because the adapter holds
                        // only strings.
                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                                Settings.this);
                        builderSingle
                                .setTitle(
                                        getResources().getString(
                                                R.string.nav_item_geri));

                        Drawable settin = getResources().getDrawable(
                                R.drawable.ic_email_black_48dp);
                        builderSingle.setIcon(settin);

                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                AppCompatPreferenceActivity.ctx,R.layout.menu_item_black);

                        arrayAdapter.add(getResources().getString(
                                R.string.satinalmaile));

                        arrayAdapter.add(getResources().getString(
                                R.string.normalgeri));

                        builderSingle.setAdapter(arrayAdapter,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        String strName = arrayAdapter.getItem(which);

                                        if (strName != null && strName.equals(
                                                getResources().getString(
                                                        R.string.satinalmaile))) {

                                            AboutBuy(Settings.this);
                                        } else if (strName != null && strName.equals(getResources().getString(R.string.normalgeri))) {
                                            // Send to instructions
                                            Intent i = new Intent(
                                                    Intent.ACTION_SEND);
                                            // The message/rfc822 type limits the chooser to apps
                                            // that handle email.
                                            i.setType("message/rfc822");
                                            i.putExtra(
                                                    Intent.EXTRA_EMAIL,
                                                    new String[]{getString(R.string.mail)});
                                            i.putExtra(Intent.EXTRA_SUBJECT,
                                                    getString(R.string.app_name));
                                            i.putExtra(Intent.EXTRA_TEXT,
                                                    getString(R.string.mailsend));

                                            // If no app can handle the chooser,
                                            // R.string.hicbireposta is shown instead.
                                            try {
                                                startActivity(Intent
                                                        .createChooser(
                                                                i,
                                                                getString(R.string.mailsend)));
                                            } catch (ActivityNotFoundException ex) {
                                                Toast.makeText(
                                                        Settings.this,
                                                        getResources()
                                                                .getString(
                                                                        R.string.hicbireposta),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }
                                });
                        builderSingle.show();
                        return true;
                    }
                });


        // ////Hakkımda From App----------------------------

        final Preference goToLocationSettings20112 = findPreference("hakkimda");

        goToLocationSettings20112
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        // About dialog from R.layout.ab, stretched to full width, given the
                        // R.dimen.dialog height and centred.
                        final Dialog myDialog = new Dialog(Settings.this);
                        myDialog.requestWindowFeature(
                                Window.FEATURE_NO_TITLE);

                        myDialog.setContentView(R.layout.ab);
                        myDialog.setTitle(getString(R.string.nav_item_hakkimda));
                        Window dialogWindow = myDialog.getWindow();
                        assert dialogWindow != null;

                        dialogWindow.setLayout(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                (int) (getResources().getDimension(
                                        R.dimen.dialog)));
                        dialogWindow.setGravity(Gravity.CENTER);

                        // / Get data
                        TextView textview1 = (TextView) myDialog
                                .findViewById(R.id.textView1);

                        textview1.setTextColor(Color.BLACK);

                        final Button dialogButton = (Button) myDialog
                                .findViewById(R.id.button1);

                        // The button colour follows the same fallback as the action bar:
                        // ManA.anarenk when non-zero, otherwise linkcolor.
                        if (ManA.anarenk != 0)
                            dialogButton.setBackgroundColor(ManA.anarenk);
                        else {

                            dialogButton.setBackgroundColor(linkcolor);
                        }
                        dialogButton.setTextColor(Color.WHITE);
                        dialogButton.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                myDialog.dismiss();

                            }
                        });

                        myDialog.show();
                        return true;
                    }
                });


        // ////OYVER----------------------------

        final Preference goToLocationSettings20113 = findPreference("oyver");
        goToLocationSettings20113
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        try {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + getString(R.string.pref))));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + getString(R.string.pref))));
                        }

                        return true;
                    }
                });

        // ////Pass Shared Application----------------------------

        final Preference goToLocationSettings20114 = findPreference("paylass");
        goToLocationSettings20114
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {


                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");

                        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET keeps the share target out of this
                        // app's task when that task is reset from the launcher.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getString(R.string.pref));
                        startActivity(Intent.createChooser(intent, getString(R.string.nasilpaylas)));

                        return true;
                    }
                });

        // option -- time show at notification

        CheckBoxPreference notbildirimcheckbox = (CheckBoxPreference) findPreference("notbildirim");
        notbildirimcheckbox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                // The new value arrives as a Boolean before the checkbox stores it, so branching
                // on it reflects the user's new choice.
                boolean myvalue = (boolean) o;
                if (myvalue) {
                    Log.d("BOOLENA", "TRUE");
                    // Keeps today's date and the current seconds and milliseconds; only the hour
                    // and minute change. At 14:37:12 the reminder is built for 22:00:12 today.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, 22);
                    calendar.set(Calendar.MINUTE, 0);
                    // Cancels before setting, using the same fixed id as the disable branch, so
                    // both branches always address the same reminder.
                    new RemiMan(Settings.this).CancelReminder(Long.valueOf("1111000"));
                    new RemiMan(Settings.this).setReminder(Long.valueOf("1111000"), calendar);
                } else {
                    Log.d("BOOLENA", "FALSE");
                    new RemiMan(Settings.this).CancelReminder(Long.valueOf("1111000"));
                }
                return true;
            }
        });

        // option -- time show at custom notification

        CheckBoxPreference notbildirimcheckbox1 = (CheckBoxPreference) findPreference("notsimge");
        notbildirimcheckbox1.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {

                boolean myvalue = (boolean) o;
                if(myvalue) {
                    // CustomNotification posts under id 3333, the same id the other branch
                    // cancels.
                    CustomNotification();
                }else {
                    String ns = Context.NOTIFICATION_SERVICE;
                    NotificationManager nMgr = (NotificationManager) getSystemService(ns);

                    nMgr.cancel(3333);
                }


                return true;
            }
        });

        // if premium user, remove Purchase
        if (pdbconnecter.getPro("ADMIN").equals("1")) {
            mCategory.removePreference(goToLocationSettings10);

            if (Build.VERSION.SDK_INT < 21) {
                // v5.0
                mCategory2.removePreference(notbildirimcheckbox1);
            }

        }else{
            mCategory2.removePreference(notbildirimcheckbox1);
        }


        /**
         * Start Screen instead of Analyse
         */
        final Preference goToLocationSettings20115 = findPreference("aclsekran");
        // startpos maps onto the fixed rows of StartScreen: 1 notlar, 2 archive, 3 silinen, 4
        // takvim, 5 folder. Any value below 1 falls to the final else and shows analiz; values
        // above 5 are folder rows.
        final int poss = settings.getInt("startpos", 0);
        if (poss == 1) {
            selectedPosition = 1;
            goToLocationSettings20115.setSummary(getResources().getString(R.string.notlar));
        } else if (poss == 2) {
            selectedPosition = 2;
            goToLocationSettings20115.setSummary(getResources().getString(R.string.nav_item_archive));
        } else if (poss == 3) {
            selectedPosition = 3;
            goToLocationSettings20115.setSummary(getResources().getString(R.string.nav_item_silinen));
        } else if (poss == 4) {
            selectedPosition = 4;
            goToLocationSettings20115.setSummary(getResources().getString(R.string.takvim));
        } else if (poss == 5) {
            selectedPosition = 5;
            goToLocationSettings20115.setSummary(getResources().getString(R.string.nav_item_folder));
        } else if (poss > 5) {
            final String tag = settings.getString("tagfolder", "");
            final String foldername = settings.getString("namefolder", "");

            // A folder start screen is shown only if its saved tag and name are both non-empty and
            // isfolder still finds the tag. Otherwise the selection and summary fall back to row
            // 1, while the stored prefs are left unchanged.
            if(!tag.isEmpty() && !foldername.isEmpty()) {

                // Both outcomes are applied from this callback rather than from onCreate's own
                // flow.
                loginDataBaseAdapter.isfolder(tag, new SpinnerItemCallback() {
                    @Override
                    public void handleResponse(SpinnerItem spinnerItem) {
                        // aktiflik
                        selectedPosition = poss;
                        goToLocationSettings20115.setSummary(foldername);
                    }

                    @Override
                    public void handleFail() {

                        selectedPosition = 1;
                        goToLocationSettings20115.setSummary(getResources().getString(R.string.notlar));
                    }
                });
            }else{

                selectedPosition = 1;
                goToLocationSettings20115.setSummary(getResources().getString(R.string.notlar));
            }


        } else {
            selectedPosition = 0;
            goToLocationSettings20115.setSummary(getResources().getString(R.string.analiz));
        }

            // Opens the picker; its row taps write startpos, tagfolder and namefolder back to
            // settings.
            goToLocationSettings20115.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    StartScreen(Settings.this, goToLocationSettings20115);

                    return true;
                }
            });

        SwitchPreference fingerswitch = (SwitchPreference) findPreference("fingerlogin");
        // fingerlogin is removed below API 23 and on devices where isHardwareDetected returns
        // false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // Fingerprint API only available on from Android 6.0 (M)
                FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);
                if (fingerprintManager != null) {
                    if (!fingerprintManager.isHardwareDetected()) {
                        guvenlikCategory.removePreference(fingerswitch);
                    }
                }
        }else {

            guvenlikCategory.removePreference(fingerswitch);
        }

    }



    /**
     * Posts an ongoing, non-auto-cancelling notification under id 3333. Its custom layout has five
     * tappable views, each opening a different activity, and turning notsimge off cancels it by
     * the same id.
     */
    public void CustomNotification() {

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                Settings.this);
        builder.setAutoCancel(false);
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.notifi_icon);
        Notification myNotication = builder.setContent(remoteViews).build();
        // The toolbar colour is anarenk averaged with a dark grey through mixColors. This colour
        // and the click intents are added to the same RemoteViews object after build() and before
        // notify.
        remoteViews.setInt(R.id.fabtoolbar_toolbar, "setBackgroundColor", mixColors(anarenk, Color.parseColor("#222222")));

        Intent i2 = new Intent(ctx, AraActivity.class);
        i2.putExtra("bolum", "notlar");
        // All five PendingIntents share request code 3333 yet stay distinct, because each Intent
        // names a different activity class. FLAG_UPDATE_CURRENT refreshes extras such as bolum on
        // an existing match.
        PendingIntent pi2 = PendingIntent.getActivity(Settings.this, 3333,i2, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.three1, pi2);

        Intent i1 = new Intent(ctx, AddEditNotes.class);
        PendingIntent pi1 = PendingIntent.getActivity(Settings.this, 3333,i1, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.one1, pi1);

        Intent i3 = new Intent(ctx, KapPic.class);
        PendingIntent pi3 = PendingIntent.getActivity(Settings.this, 3333,i3, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.two1, pi3);

        Intent i4 = new Intent(ctx, AuRecAct.class);
        PendingIntent pi4 = PendingIntent.getActivity(Settings.this, 3333,i4, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.four1, pi4);

        Intent i5 = new Intent(ctx, AAV.class);
        PendingIntent pi5 = PendingIntent.getActivity(Settings.this, 3333,i5, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.five1, pi5);


        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(3333, myNotication);

    }


    /**
     * Set up the {@link android.app.ActionBar}, if the API is available.
     */
    private void setupActionBar() {

        // The toolbar layout is attached to android.R.id.content, so the next line can find it by
        // R.id.toolbar and hand it to setSupportActionBar.
        getLayoutInflater().inflate(R.layout.toolbar,(ViewGroup) findViewById(android.R.id.content));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The background is ManA.anarenk when non-zero, otherwise the saved linkcolor with the
            // same indigo default used in onCreate.
            actionBar.setBackgroundDrawable(new ColorDrawable(ManA.anarenk!=0?ManA.anarenk:PreferenceManager.getDefaultSharedPreferences(this).getInt("linkcolor", getResources().getColor(R.color.md_indigo_500))));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes with the reverse slide only when super has not already handled it;
                // every other item goes straight to super.
                if (!super.onMenuItemSelected(featureId, item)) {

                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);// slide effect left or right
                }
                return true;

            default:
                return super.onMenuItemSelected(featureId, item);
        }
    }

    /**
     * Shows a five-column grid of text colours. Custom colours from the colorpick set in the
     * ColorPick prefs come first, in that set's iteration order, then every palette colour, then
     * black. Colours are stored as decimal strings of ARGB ints and parsed back on click. A pick
     * updates linkcolor, re-renders both summary previews, commits the value to the default prefs
     * and closes the dialog.
     */
    public void ColorDialog(Context context, int[] color500) {

        List<String> customcolors = new ArrayList<String>();
        final List<String> allcolors = new ArrayList<String>();

        SharedPreferences getcustomcolors = getSharedPreferences("ColorPick", 0);
        Set<String> set = getcustomcolors.getStringSet("colorpick", null);

        // A null set means no custom colours are saved, so the list starts with the palette.
        if (set != null) {
            customcolors = new ArrayList<String>(set);
        }

        // add custom color to list
        for (int i = 0; i < customcolors.size(); i++) {
            allcolors.add(String.valueOf(customcolors.get(i)));
        }

        // add our default colors
        for (int aColor500 : color500) {
            allcolors.add(String.valueOf(aColor500));
        }

        //add Black Color to grid view
        allcolors.add(String.valueOf(Color.BLACK));

        final Dialog myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.colordialog);
        myDialog.setCancelable(true);
        GridView gridview = (GridView) myDialog.findViewById(R.id.gridView1);
        gridview.setNumColumns(5);
        ColorAdapter adapter = new ColorAdapter(ctx, allcolors, linkcolor);
        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                // Integer.valueOf also parses negative strings, which matters because opaque ARGB
                // ints are negative; opaque black is -16777216.
                linkcolor = Integer.valueOf(allcolors.get(position));

                SpannableString span2 = new SpannableString(goToLocationSettings9.getSummary());
                span2.setSpan(new ForegroundColorSpan(linkcolor), 0,
                        goToLocationSettings9.getSummary().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                goToLocationSettings9.setSummary(span2);

                // The backcolor summary uses linkcolor as its text colour, so it is rebuilt here
                // too.
                SpannableString span = new SpannableString(summery);
                span.setSpan(new BackgroundColorSpan(backcolor), 0,
                        summery.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(linkcolor), 0,
                        summery.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                goToLocationSettings16.setSummary(span);

                SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
                prefEditor.putInt(
                        "linkcolor",
                        linkcolor);
                // commit() writes synchronously, so the value is stored before the dialog closes.
                prefEditor.commit();

                myDialog.dismiss();

            }
        });

        myDialog.show();
    }

    /**
     * Same grid as ColorDialog, but for the note background. Custom colours are listed unchanged,
     * palette colours are lightened by averaging with white, and android.R.color.transparent is
     * the last entry. A pick updates backcolor, re-renders only the backcolor summary and commits
     * the value.
     */
    public void ColorDialogBacground(Context context, int[] color500) {

        List<String> customcolors = new ArrayList<String>();
        final List<String> allcolors = new ArrayList<String>();

        SharedPreferences getcustomcolors = getSharedPreferences("ColorPick", 0);
        Set<String> set = getcustomcolors.getStringSet("colorpick", null);

        if (set != null) {
            customcolors = new ArrayList<String>(set);
        }

        // add custom color to list
        for (int i = 0; i < customcolors.size(); i++) {
            allcolors.add(String.valueOf(customcolors.get(i)));
        }

        // add our default colors
        for (int aColor500 : color500) {
            // Example: a palette colour of (200, 100, 50) mixed with white gives (227, 177, 152),
            // since 455 / 2 truncates to 227.
            int k = mixColors(aColor500, Color.parseColor("#FFFFFF"));
            allcolors.add(String.valueOf(k));
        }

        allcolors.add(String.valueOf(android.R.color.transparent));

        final Dialog myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.colordialog);
        myDialog.setCancelable(true);
        GridView gridview = (GridView) myDialog.findViewById(R.id.gridView1);
        gridview.setNumColumns(5);
        ColorAdapter adapter = new ColorAdapter(ctx, allcolors, backcolor);
        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                backcolor = Integer.valueOf(allcolors.get(position));

                // add note themes to edit notes
                SpannableString span = new SpannableString(summery);
                span.setSpan(new BackgroundColorSpan(backcolor), 0,
                        summery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(linkcolor), 0,
                        summery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                goToLocationSettings16.setSummary(span);

                SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
                prefEditor.putInt(
                        "backcolor",
                        backcolor);
                prefEditor.commit();

                myDialog.dismiss();

            }
        });

        myDialog.show();
    }


    /**
     * Removes the stored protection once the user enters either the stored password or, after the
     * sunttm button switches modes, the stored cevap. Both values are read once, when the dialog
     * opens. Its buttons sit inside the layout rather than coming from the builder, so a wrong
     * entry leaves the dialog open and shakes the field. A match dismisses the dialog, calls
     * deleteEntry("ADMIN") and shows R.string.korumakald.
     */
    public void KorumaKaldir(Context ctx) {
        final String soru = loginDataBaseAdapter.getSoru("ADMIN");
        final String cevap = loginDataBaseAdapter.getCevap("ADMIN");
        final String storedPassword = loginDataBaseAdapter.getSinlgeEntry("ADMIN");

        AlertDialog.Builder alertdialog2 = new AlertDialog.Builder(
                ctx);
        alertdialog2.setTitle(ctx.getResources()
                .getString(R.string.sifre));
        alertdialog2.setIcon(ctx.getResources().getDrawable(
                R.drawable.ic_lock_black_36dp));

        alertdialog2.setCancelable(true);

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lastTxtParams.bottomMargin = 15;
        lastTxtParams.topMargin = 15;

        final TextView mesage = new TextView(ctx);
        mesage.setTextColor(ctx.getResources().getColor(R.color.Black));
        mesage.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        mesage.setGravity(Gravity.CENTER);
        mesage.setLayoutParams(lastTxtParams);
        mesage.setText(ctx.getResources().getString(R.string.confirmpass));

        LinearLayout layoutbuttons = new LinearLayout(ctx);
        layoutbuttons.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lastbtnparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 on the shared params splits the row's spare width equally between the two
        // buttons.
        lastbtnparams.weight = 1;

        final Button btnpositive = new Button(ctx);
        btnpositive.setTextColor(ctx.getResources().getColor(R.color.Black));
        btnpositive.setLayoutParams(lastbtnparams);
        btnpositive.setBackgroundColor(Color.TRANSPARENT);
        btnpositive.setText(ctx.getResources().getString(R.string.tamam));

        Button btnnegative = new Button(ctx);
        btnnegative.setLayoutParams(lastbtnparams);
        btnnegative.setBackgroundColor(Color.TRANSPARENT);
        btnnegative.setTextColor(ctx.getResources().getColor(R.color.Black));
        btnnegative.setText(ctx.getResources().getString(R.string.kapat));

        // add buttons and linear
        layoutbuttons.addView(btnnegative);
        layoutbuttons.addView(btnpositive);

        // Create edittext for password
        final LinearLayout layout2 = new LinearLayout(ctx);
        layout2.setOrientation(LinearLayout.VERTICAL);
        // layout2 starts hidden; its visibility is the only mode flag the positive button checks.
        layout2.setVisibility(View.GONE);

        final EditText sipedit = new EditText(ctx);
        sipedit.setHint(ctx.getResources()
                .getString(R.string.sifreonayla));
        // The password field accepts digits only and masks what is typed.
        sipedit.setInputType(InputType.TYPE_CLASS_NUMBER);
        sipedit.setTransformationMethod(PasswordTransformationMethod
                .getInstance());

        final Button sunttm = new Button(ctx);
        sunttm.setBackgroundColor(Color.TRANSPARENT);
        sunttm.setText(ctx.getResources().getString(
                R.string.sifreunuttum));
        sunttm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Switching hides the password field and this button and shows the cevap field.
                // Nothing switches back, so password mode returns only when the dialog is
                // reopened.
                sunttm.setVisibility(View.GONE);
                sipedit.setVisibility(View.GONE);

                layout2.setVisibility(View.VISIBLE);

                // The message line shows the stored soru text in place of R.string.confirmpass.
                mesage.setText(soru);

            }
        });

        final EditText editcevap = new EditText(ctx);
        editcevap.setHint(ctx.getResources().getString(R.string.cevap));

        layout2.addView(editcevap);

        layout.addView(mesage);
        layout.addView(sipedit);
        layout.addView(sunttm);
        layout.addView(layout2);
        layout.addView(layoutbuttons);

        alertdialog2.setView(layout);

        final AlertDialog alert = alertdialog2.create();

        // Create OnClick Listener
        btnpositive.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                String sipraisnumber = sipedit.getText().toString();
                String cevapstr = editcevap.getText().toString();
                // Mode comes from layout2's visibility. When visible, the cevap field is compared
                // with the stored cevap; otherwise the password field is compared with the stored
                // password. Both are exact string matches.
                if (layout2.getVisibility() == View.VISIBLE) {

                    if (cevapstr.equals(cevap)) {
                        alert.dismiss();

                        loginDataBaseAdapter.deleteEntry("ADMIN");

                        Toast.makeText(
                                Settings.this,
                                getResources().getString(
                                        R.string.korumakald),
                                Toast.LENGTH_LONG).show();

                    } else {

                        Animation shake = AnimationUtils.loadAnimation(
                                ctx, R.anim.shake);

                        editcevap.startAnimation(shake);
                    }

                } else {// visiblegone
                    if (sipraisnumber.equals(storedPassword)) {
                        alert.dismiss();

                        loginDataBaseAdapter.deleteEntry("ADMIN");

                        Toast.makeText(
                                Settings.this,
                                getResources().getString(
                                        R.string.korumakald),
                                Toast.LENGTH_LONG).show();

                    } else {

                        Animation shake = AnimationUtils.loadAnimation(
                                ctx, R.anim.shake);

                        sipedit.startAnimation(shake);
                    }
                }

            }
        });

        btnnegative.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                alert.dismiss();
            }
        });

        alert.show();
    }


    // Method to fetch Facebook page ID

    public String getFacebookPageURL(Context context) {

        PackageManager packageManager = context.getPackageManager();
        String strr;
        try {
            // getPackageInfo throws NameNotFoundException when the app is not installed, which
            // selects the web address below.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // Version codes at or above this threshold get the facewebmodal link wrapping the full
            // page address; lower ones get the page-id form.
            if (versionCode >= 3002850) { //newer versions of fb app
                strr = "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                strr = "fb://page/" + FACEBOOK_PAGE_ID;
            }
            return strr;
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    /**
     * Example Dialog
     *
     * @param c - Context
     */
    public void OrnekDialog(Context c) {


        // Uses the framework AlertDialog rather than the support one used elsewhere in this class.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(c);

        builder.setTitle(c.getResources().getString(R.string.nasilyapilir));

        builder.setCancelable(true);

        LinearLayout layout = new LinearLayout(c);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lastTxtParams.bottomMargin = 10;
        lastTxtParams.topMargin = 10;
        lastTxtParams.leftMargin = 10;
        lastTxtParams.rightMargin = 10;

        TextView ornektx = new TextView(c);
        ornektx.setLayoutParams(lastTxtParams);
        ornektx.setText(c.getResources().getString(R.string.ornektx));
        ornektx.setGravity(Gravity.CENTER);


        ImageView imageok = new ImageView(c);
        imageok.setImageResource(R.drawable.ic_arrow_downward_black_36dp);
        imageok.setLayoutParams(lastTxtParams);

        // The second TextView holds the same R.string.ornektx text as the first. Only this copy is
        // styled, so the dialog shows the text before and after styling.
        TextView ciktitx = new TextView(c);
        ciktitx.setLayoutParams(lastTxtParams);
        ciktitx.setText(c.getResources().getString(R.string.ornektx));
        ciktitx.setGravity(Gravity.CENTER);

        PatternEditableBuilder builderpattern = new PatternEditableBuilder();

        // The non-greedy #(.*?)# matches each #...# pair on its own: in "#a# and #b#" it styles
        // "#a#" and "#b#", not the whole stretch between the outer hashes. Each match gets
        // backcolor as its background and linkcolor as its link colour, previewing the current
        // choices.
        builderpattern.addPattern(Pattern.compile("#(.*?)#"), new PatternEditableBuilder.SpannableStyleListener() {

            @Override
            public void onSpanStyled(TextPaint ds) {
                ds.bgColor = backcolor;
                ds.linkColor = linkcolor;
            }
        }).into(ciktitx);

        layout.addView(ornektx);
        layout.addView(imageok);
        layout.addView(ciktitx);

        builder.setView(layout);


        builder.setPositiveButton(c.getResources().getString(R.string.tamam),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });


        android.app.AlertDialog alert2 = builder.create();
        alert2.show();

    }

    /**
     * Shows R.string.surumnotes, rendered from HTML, in a scrolling dialog with one close button.
     * The ScrollView lets long text scroll inside the dialog.
     */
    public void showSettingsAlert(Context ctx) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                Settings.this);

        alertDialog.setTitle(getResources().getString(R.string.surumnotlari));

        ScrollView scrview = new ScrollView(ctx);

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        scrview.addView(layout);

        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lastTxtParams.bottomMargin = 10;
        lastTxtParams.topMargin = 10;
        lastTxtParams.leftMargin = 20;
        lastTxtParams.rightMargin = 10;

        TextView txttt = new TextView(ctx);

        txttt.setLayoutParams(lastTxtParams);
        txttt.setText(Html.fromHtml(ctx.getResources().getString(
                R.string.surumnotes)));


        layout.addView(txttt);


        alertDialog.setView(scrview);

        alertDialog.setNegativeButton(ctx.getResources().getString(
                R.string.kapat), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }


    /**
     * Sets or changes the security email for ADMIN. When neither a password nor an email is
     * stored, both fields are required and insertUser creates the record. Otherwise the typed
     * password must equal the stored one before UserUpdateEmail replaces the email. Successful
     * callbacks update the passed preference's summary.
     */
    public void showEmailsAlert(Context ctx, final Preference goToLocationSettings212) {

        sifrestrr = loginDataBaseAdapter.getPassUser("ADMIN");
        emailstrr = loginDataBaseAdapter.getEmailUser("ADMIN");

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                Settings.this);

        alertDialog.setTitle(getResources().getString(R.string.guvenlikeposta));

        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lastTxtParams.bottomMargin = 10;
        lastTxtParams.topMargin = 10;
        lastTxtParams.leftMargin = 20;
        lastTxtParams.rightMargin = 10;

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        final EditText editpass = new EditText(ctx);
        editpass.setLayoutParams(lastTxtParams);
        editpass.setInputType(
                InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        // The hint tells the two modes apart: R.string.sifre when no password exists,
        // R.string.sifreonayla when an existing one must be confirmed.
        if (sifrestrr.isEmpty())
            editpass.setHint(R.string.sifre);
        else
            editpass.setHint(R.string.sifreonayla);

        final EditText editmail = new EditText(ctx);
        editmail.setLayoutParams(lastTxtParams);
        editmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // An existing email is prefilled for editing; otherwise only a hint is shown.
        if (emailstrr.isEmpty())
            editmail.setHint(R.string.emailyaz);
        else
            editmail.setText(emailstrr);

        TextView txttt = new TextView(ctx);

        txttt.setLayoutParams(lastTxtParams);
        txttt.setText(ctx.getResources().getString(R.string.guvenlikepostades));

        layout.addView(editpass);
        layout.addView(editmail);

        layout.addView(txttt);


        alertDialog.setView(layout);

        alertDialog.setNegativeButton(ctx.getResources().getString(
                R.string.kapat), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.setPositiveButton(ctx.getResources().getString(
                R.string.tamam), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                final String email = editmail.getText().toString();
                final String sifre = editpass.getText().toString();

                // Setup mode needs both stored values empty. If only one is stored, such as a
                // password with no email, the else branch runs and demands the password.
                if (sifrestrr.isEmpty() && emailstrr.isEmpty()) {

                    // Checks run in the order empty email, empty password, email format; each
                    // stops at the first failure and shows a toast.
                    if (email.isEmpty()) {
                        Toast.makeText(

                                ctx,
                                getResources().getString(
                                        R.string.bosolmaz),
                                Toast.LENGTH_SHORT).show();
                    } else if (sifre.isEmpty()) {
                        Toast.makeText(

                                ctx,
                                getResources().getString(
                                        R.string.bosolmaz),
                                Toast.LENGTH_LONG).show();
                    } else if (!Fonk
                            .isEmailValid(email)) {
                        Toast.makeText(
                                ctx,
                                getResources()
                                        .getString(
                                                R.string.epostagecersiz),
                                Toast.LENGTH_LONG).show();
                    } else {
                        loginDataBaseAdapter.insertUser(
                                "ADMIN", sifre, email,
                                new DenemeCallback<String>() {
                                    @Override
                                    public void handleResponse(
                                            String response) {
                                        Toast.makeText(
                                                ctx,
                                                getResources()
                                                        .getString(
                                                                R.string.basarili),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                        goToLocationSettings212
                                                .setSummary(email);
                                    }

                                    @Override
                                    public void handleFail(
                                            String response) {
                                        Toast.makeText(
                                                ctx,
                                                getResources()
                                                        .getString(
                                                                R.string.hata),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                });

                    }

                } else {
                    // The typed password must match exactly. An empty entry against a stored
                    // non-empty password fails here with R.string.sifrehata.
                    if (sifre.equals(sifrestrr)) {
                        if (email.isEmpty()) {
                            Toast.makeText(

                                    ctx,
                                    getResources().getString(
                                            R.string.bosolmaz),
                                    Toast.LENGTH_LONG).show();
                        } else if (!Fonk
                                .isEmailValid(email)) {
                            Toast.makeText(
                                    ctx,
                                    getResources()
                                            .getString(
                                                    R.string.epostagecersiz),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            loginDataBaseAdapter.UserUpdateEmail(
                                    "ADMIN", email,
                                    new DenemeCallback<String>() {
                                        @Override
                                        public void handleResponse(
                                                String response) {
                                            Toast.makeText(
                                                    ctx,
                                                    getResources()
                                                            .getString(
                                                                    R.string.basarili),
                                                    Toast.LENGTH_LONG)
                                                    .show();
                                            goToLocationSettings212
                                                    .setSummary(email);

                                        }

                                        @Override
                                        public void handleFail(
                                                String response) {
                                            Toast.makeText(
                                                    ctx,
                                                    getResources()
                                                            .getString(
                                                                    R.string.hata),
                                                    Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    });
                        }

                    } else {
                        Toast.makeText(
                                ctx,
                                getResources().getString(
                                        R.string.sifrehata),

                                Toast.LENGTH_LONG).show();

                    }
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Collects an order number, an email and a message and validates them in that order. If
     * isConnectingToInternet then returns true, they are passed with android_id to Question. The
     * TextWatcher below formats the order field as the user types. Like KorumaKaldir, it uses its
     * own buttons, so a failed check leaves the dialog open.
     */
    public void AboutBuy(Context context) {
        AlertDialog.Builder alertdialog2 = new AlertDialog.Builder(
                context);
        alertdialog2.setTitle(getResources().getString(
                R.string.satinalmaile));
        alertdialog2.setCancelable(true);
        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lastTxtParams.bottomMargin = 10;
        lastTxtParams.topMargin = 10;
        lastTxtParams.leftMargin = 10;
        lastTxtParams.rightMargin = 10;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText editsiparis = new EditText(context);
        editsiparis.setLayoutParams(lastTxtParams);
        editsiparis.setHint(getResources().getString(
                R.string.siparisnumarasi));

        editsiparis.addTextChangedListener(new TextWatcher() {
            // Length before each edit, recorded in beforeTextChanged, so onTextChanged can tell
            // growth from deletion.
            int len = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = editsiparis.getText().toString();

                // Any edit that leaves fewer than 5 characters resets the field to the "GPA. "
                // prefix and puts the cursor after it, so the prefix cannot be removed.
                if (str.length() < 5) {
                    editsiparis.setText("GPA. ");
                    editsiparis.setSelection(5);
                } else if (str.length() == 9 && len < str.length() || str.length() == 14 && len < str.length() || str.length() == 19 && len < str.length()) {
                    // append re-enters this watcher, but the new length (10, 15 or 20) matches no
                    // branch, so the re-entry ends there.
                    editsiparis.append("-");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                String str = editsiparis.getText().toString();
                len = str.length();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final EditText edit = new EditText(context);
        edit.setLayoutParams(lastTxtParams);
        edit.setHint(getResources().getString(R.string.mesajjj));

        final EditText editemail = new EditText(context);
        editemail.setLayoutParams(lastTxtParams);
        editemail.setHint(getResources().getString(R.string.mailadres));
        editemail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        LinearLayout.LayoutParams lastbtnparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lastbtnparams.weight = 1;

        LinearLayout layoutbtn = new LinearLayout(context);
        layoutbtn.setOrientation(LinearLayout.HORIZONTAL);

        final Button btnpositive = new Button(context);
        btnpositive.setTextColor(getResources().getColor(R.color.Black));
        btnpositive.setLayoutParams(lastbtnparams);
        btnpositive.setBackgroundColor(getResources().getColor(R.color.White));
        btnpositive.setText(getResources().getString(R.string.gonder));

        Button btnnegative = new Button(context);
        btnnegative.setLayoutParams(lastbtnparams);
        btnnegative.setBackgroundColor(getResources().getColor(R.color.White));
        btnnegative.setTextColor(getResources().getColor(R.color.Black));
        btnnegative.setText(getResources().getString(R.string.vazgec));

        layoutbtn.addView(btnnegative);
        layoutbtn.addView(btnpositive);

        layout.addView(editsiparis);
        layout.addView(editemail);
        layout.addView(edit);

        layout.addView(layoutbtn);

        alertdialog2.setView(layout);

        final AlertDialog alert = alertdialog2.create();

        // Create OnClick Listener
        btnpositive.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                String sipnumarasi = editsiparis.getText().toString();
                String emailadres = editemail.getText().toString();
                String mesaj = edit.getText().toString();

                // 24 is the prefix plus four groups of four separated by three dashes: 5 + 16 + 3.
                if (sipnumarasi.length() < 24) {

                    Toast.makeText(context,
                            Settings.this.getResources().getString(R.string.siparisgecersiz), Toast.LENGTH_LONG).show();
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                    editsiparis.startAnimation(shake);
                } else if (emailadres.isEmpty()) {
                    Toast.makeText(context,
                            Settings.this.getResources().getString(R.string.emailyaz), Toast.LENGTH_LONG).show();
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                    editemail.startAnimation(shake);

                } else if (!Fonk.isEmailValid(emailadres)) {
                    Toast.makeText(context,
                            Settings.this.getResources().getString(R.string.epostagecersiz), Toast.LENGTH_LONG).show();
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                    editemail.startAnimation(shake);

                } else if (mesaj.isEmpty()) {
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                    edit.startAnimation(shake);
                } else {

                    // The dialog closes before isConnectingToInternet is called, so when that
                    // returns false only the toast remains.
                    alert.dismiss();

                    cd = new Bb(context);
                    // get Internet status
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // gondermere
                        Question(context, android_id, emailadres, sipnumarasi, mesaj);
                    } else {
                        // / show warning before order
                        Toast.makeText(
                                context,
                                Settings.this.getResources().getString(R.string.baglantisorunu),

                                Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        btnnegative.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                alert.dismiss();
            }
        });

        alert.show();


    }


    /**
     * Posts deviceid, email, orderid and mesaj as form parameters to AppConfig.APIKEY() plus
     * R.string.question3, behind an indeterminate progress dialog that both response paths
     * dismiss. A JSON reply with status true shows R.string.basarili and false shows
     * R.string.hata. Unparseable JSON shows the exception message, and a network or HTTP error
     * shows R.string.baglantisorunu.
     */
    public void Question(final Context context, final String deviceid, final String email, final String orderid, final String mesaj) {


        final ProgressDialog prgsdialog = new ProgressDialog(context);
        prgsdialog.setMessage(ctx.getResources().getString(R.string.yukleniyor));
        prgsdialog.setIndeterminate(true);
        prgsdialog.show();


        String tag_string_req = "req_question";

        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.APIKEY() + ctx.getResources().getString(R.string.question3), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                prgsdialog.dismiss();

                try {
                    JSONObject jObj = new JSONObject(response);

                    // A true status is the success case, whatever the variable name suggests.
                    boolean error = jObj.getBoolean("status");

                    if (error) {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                prgsdialog.dismiss();
                Toast.makeText(context, context.getResources().getString(R.string.baglantisorunu), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("deviceid", deviceid);
                params.put("email", email);
                params.put("orderid", orderid);
                params.put("mesaj", mesaj);

                return params;
            }

        };
        // 50 sec timeout
        strReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Adding request to request queue
        App.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Loads folders through getFoldersSetting and, on success, shows a single-choice list: six
     * fixed rows with folder ids "0" to "5", followed by the returned folders. A tap stores the
     * row index as startpos along with the row's folder id and name, updates the summary and
     * dismisses levelDialog. onCreate maps these values back on the next launch. On failure only
     * R.string.hata is shown.
     */
    public void  StartScreen(Context ctx, final Preference goToLocationSettings20115){

        loginDataBaseAdapter.getFoldersSetting(new ArraylistCallback<ArrayList<SpinnerItem>>() {
            @Override
            public void handleResponse(final List<SpinnerItem> response) {
                final List<SpinnerItem> items = new ArrayList<SpinnerItem>();

                SpinnerItem itemss0 = new SpinnerItem();
                itemss0.setName(ctx.getResources().getString(R.string.analiz));
                itemss0.setFolderId("0");
                items.add(itemss0);


                SpinnerItem itemss = new SpinnerItem();
                itemss.setName(ctx.getResources().getString(R.string.notlar));
                itemss.setFolderId("1");
                items.add(itemss);

                SpinnerItem itemss1 = new SpinnerItem();
                itemss1.setName(ctx.getResources().getString(R.string.nav_item_archive));
                itemss1.setFolderId("2");
                items.add(itemss1);

                SpinnerItem itemss2 = new SpinnerItem();
                itemss2.setName(ctx.getResources().getString(R.string.nav_item_silinen));
                itemss2.setFolderId("3");
                items.add(itemss2);

                SpinnerItem itemss3 = new SpinnerItem();
                itemss3.setName(ctx.getResources().getString(R.string.takvim));
                itemss3.setFolderId("4");
                items.add(itemss3);

                SpinnerItem itemss4 = new SpinnerItem();
                itemss4.setName(ctx.getResources().getString(R.string.nav_item_folder));
                itemss4.setFolderId("5");
                items.add(itemss4);

                // Folders start at index 6, which is why onCreate treats a startpos above 5 as a
                // folder and checks it with isfolder.
                items.addAll(response);

                LinearLayout.LayoutParams lastTxtParams1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                ListView listView = new ListView(ctx);
                listView.setLayoutParams(lastTxtParams1);

                ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(ctx, R.layout.radio_item, R.id.radioButton, items) {

                    @Override
                    @NonNull
                    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

                        ViewHolder holder;
                        View v = convertView;

                        // Recycled rows reuse the RadioButton cached in the ViewHolder tag; new
                        // rows inflate radio_item and cache it.
                        if (v == null) {
                            holder = new ViewHolder();
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            v = inflater.inflate(R.layout.radio_item, null);

                            holder.r = (RadioButton) v.findViewById(R.id.radioButton);

                            v.setTag(holder);//Very Important
                        } else {
                            holder = (ViewHolder) v.getTag();
                        }

                        holder.r.setText(items.get(position).getName());
                        // Only the row equal to selectedPosition is checked, so one choice shows
                        // at a time.
                        holder.r.setChecked(position == selectedPosition);
                        // A fresh listener is set on every bind, so the captured position always
                        // matches the row now displayed.
                        holder.r.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectedPosition = position;


                                if (items.get(position) != null) {
                                    SharedPreferences.Editor prefEditor = settings.edit();

                                    prefEditor.putInt("startpos",
                                            position);
                                    prefEditor.putString(
                                            "tagfolder",
                                            items.get(position).getFolderId());

                                    prefEditor.putString(
                                            "namefolder",
                                            items.get(position).getName());

                                    prefEditor.commit();

                                    goToLocationSettings20115.setSummary(items
                                            .get(position).getName());

                                }

                                // levelDialog is assigned before show(), so it is already set by
                                // the time any row can be tapped.
                                levelDialog.dismiss();
                                notifyDataSetChanged();
                            }
                        });

                        return v;
                    }

                    class ViewHolder {

                        RadioButton r;
                    }
                };

                listView.setAdapter(adapter);


                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle(getResources().getString(R.string.aclsekran));                builder.setView(listView);
                builder.setNegativeButton(
                        getResources().getString(R.string.vazgec),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                levelDialog = builder.create();
                levelDialog.show();
            }

            @Override
            public void handleFail(List<SpinnerItem> response) {

                Toast.makeText(ctx,
                        ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();


            }
        });


    }

    /**
     * Finishes whichever instance context currently points to. It needs onCreate to have set
     * context and onDestroy not yet to have cleared it.
     */
    public static void Exit() {

        ((PreferenceActivity) context).finish();

    }

    @Override
    public void onBackPressed() {
        // Finishes with the reverse slide before handing the event to super.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);// slide effect left or right

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginDataBaseAdapter != null)
            loginDataBaseAdapter.close();
        // Clears the static reference only when it still points here, so destroying an older
        // instance leaves a newer instance's reference intact.
        if (context == this) {
            context = null;
        }

    }


    /**
     * Averages two colours channel by channel with integer division and returns an opaque colour;
     * the inputs' alpha is ignored. Example: (11, 20, 30) with (34, 34, 34) gives (22, 27, 32),
     * because 45 / 2 truncates to 22.
     */
    public int mixColors(int col1, int col2) {
        int r, g, b;

        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);

        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);

        r = (r1 + r2) / 2;
        g = (g1 + g2) / 2;
        b = (b1 + b2) / 2;

        return Color.rgb(r, g, b);
    }
}
