/*
 * Shows a list of notifications in a RecyclerView: locally stored ones come from
 * DatabaseConnector, and online ones are fetched with a Volley POST when isConnectingToInternet
 * reports a connection. Load builds one shared list, wordpopulation2, that mixes Baslik section
 * headers with Mesage items and hands it to MAdapter. The adapter's callbacks route taps to
 * ViewOnClickk, which opens the referenced note, calendar entry, URL or class; to ViewOnLongClick,
 * which copies text; and to imageDeleteOnClick, which removes an item with an undo window. The
 * click handlers and the two AsyncTasks all find items by their position in that one list.
 */
package com.quadavex.dailynotes.analyze;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadavex.dailynotes.App;
import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.ViNPh;
import com.quadavex.dailynotes.ViNoS;
import com.quadavex.dailynotes.ViNoVi;
import com.quadavex.dailynotes.ViewNote;
import com.quadavex.dailynotes.als.VNA;
import com.quadavex.dailynotes.fragment.ViNCalNPS;
import com.quadavex.dailynotes.fragment.ViNCalVi;
import com.quadavex.dailynotes.fragment.ViNoCalAli;
import com.quadavex.dailynotes.kutup.AppConfig;
import com.quadavex.dailynotes.util.Bb;
import com.quadavex.dailynotes.util.ProConnecter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MActivity extends ActionBarActivity {

    Bb cd;
    Boolean isInternetPresent = false;
    /**
     * These names are used both as cursor column names when reading a note and as Intent extra
     * keys for the screen that opens it.
     */
    public static final String ROW_ID = "row_id";
    public static final String TITLE = "title";
    public static final String PHOTO = "photo";
    public static final String VIDEO = "video";
    public static final String SES = "ses";
    public static final String RENK = "renk";

    /**
     * The calendar column names play the same double role for calendar entries; only
     * CALENDER_ROW_ID is also used as an extra key.
     */
    public static final String CALENDER_ROW_ID = "calender_id";
    public static final String CALENDER_TARIH = "calender_tarih";
    public static final String CALENDER_PHOTO = "calender_photo";
    public static final String CALENDER_VIDEO = "calender_video";
    public static final String CALENDER_SES = "calender_ses";
    public static final String CALENDER_RENK = "calender_renk";


    Toolbar toolbar;
    /**
     * anarenk is the theme color read from preferences; anakoyu and anaacik are derived from it in
     * onCreate by mixColors.
     */
    int anarenk, anakoyu, anaacik;

    SharedPreferences settings;
    List<Mesage> localnotifi;
    List<Mesage> onlinenotifi;
    Intent notificationIntent;
    RecyclerView recyclerView;
    ProConnecter pdbconnecter;

    DatabaseConnector databaseConnector;

    CoordinatorLayout coordinatorLayout;
    Snackbar snackbardelete;

    MAdapter adapter;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds Baslik header objects and Mesage items in display order, so an index here is also the
     * adapter position.
     */
    List<Object> wordpopulation2;

    TextView textView1;
    View adlayout;

    /**
     * Holds the timer of the most recent delete tap so the snackbar's undo action can cancel that
     * timer before it fires.
     */
    Timer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mactivity);

        settings = getSharedPreferences(getResources().getString(R.string.pref), 0);
        // The preference value falls back to #3E50B4 when no color has been saved.
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));

        // Averaging with #222222 gives a darker shade and averaging with white gives a lighter
        // one; see mixColors for the numbers.
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));

        //Opens the database
        databaseConnector = new DatabaseConnector(this);
        databaseConnector.open();

        // The snackbar from imageDeleteOnClick is attached to this layout.
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setSubtitle(getResources().getString(R.string.bildirimler));
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null; //null check
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(anarenk));

        // Window.setStatusBarColor and setNavigationBarColor exist only from API 21, so older
        // devices keep their default bar colors.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        LinearLayoutManager MyLayoutManager2 = new LinearLayoutManager(this);
        MyLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(MyLayoutManager2);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        textView1 = (TextView) findViewById(R.id.textView1);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.Black);
        // A pull-to-refresh reruns Load, which rebuilds the list and the adapter from scratch
        // rather than patching the current list.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Load(MActivity.this);

            }
        });

        Load(this);

        adlayout = findViewById(R.id.adlayout);

        AdView adView = (AdView) findViewById(R.id.adView);

        // Ad requests from the emulator and from the listed device ID are marked as test devices.
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build();


        pdbconnecter = new ProConnecter(this);
        // Ads are hidden only when getPro("ADMIN") returns exactly "1"; any other value shows the
        // ad view and loads an ad.
        if (pdbconnecter.getPro("ADMIN").equals("1")) {
            adView.setVisibility(View.GONE);

        } else {
            if (adlayout != null) adlayout.setBackgroundColor(getResources().getColor(R.color.stroke));
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest2);
        }

    }

    /**
     * Builds the list in two stages. The local part is shown at once, and the online part is
     * inserted at the top when the response arrives. With 2 local and 3 online messages, the list
     * goes from [local header, l1, l2] to [online header, o1, o2, o3, local header, l1, l2].
     */
    public void Load(Context ctx) {

        // A fresh list on every call keeps a refresh from duplicating entries left over from the
        // previous load.
        wordpopulation2 = new ArrayList<>();

        localnotifi = databaseConnector.getAllNotification();

        // The header is added only when at least one local notification exists, so an empty
        // section gets no title.
        if (localnotifi.size() > 0) {
            Baslik baslik = new Baslik();
            baslik.setTitle(getResources().getString(R.string.localbildirim));
            wordpopulation2.add(0, baslik);
        }
        wordpopulation2.addAll(localnotifi);

        // A new adapter is created on each Load. All three callbacks pass an adapter position,
        // which is used directly as an index into wordpopulation2.
        adapter = new MAdapter(this, wordpopulation2, anaacik, new MAdapter.MyAdapterListener() {
            @Override
            public void ViewOnClick(View v, int position) {
                ViewOnClickk(position);
            }

            @Override
            public void ImageCopyClick(View v, int position) {
                ViewOnLongClick(position);
            }

            @Override
            public void ImageDeleteOnClick(View v, int position) {
                imageDeleteOnClick(position);
            }
        });

        recyclerView.setAdapter(adapter);
        // With splitting off, one multi-touch gesture is not spread across several rows.
        recyclerView.setMotionEventSplittingEnabled(false);
        // Any touch on the list dismisses a showing delete snackbar. Returning false leaves the
        // event unconsumed, so scrolling and row clicks still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (snackbardelete != null) {
                    if (snackbardelete.isShown()) {
                        snackbardelete.dismiss();
                    }
                }
                return false;
            }
        });


        cd = new Bb(ctx);
        isInternetPresent = cd.isConnectingToInternet();

        // With no connection, only the spinner is stopped and the local list stays as built above.
        if (isInternetPresent) {
            onlinenotifi = new ArrayList<>();
            // Tag used to cancel the request
            String tag_string_req = "req_mesage";
            // The response listener runs on the main thread, so it can edit wordpopulation2 and
            // the adapter directly.
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    AppConfig.APIKEY() + getResources().getString(R.string.notifiphp), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    try {
                        JSONObject jObj = new JSONObject(response);
                        // A true "status" value takes the parsing branch. A false value shows the
                        // server's "text" message as a toast and leaves the list unchanged.
                        Boolean error = jObj.getBoolean("status");
                        String text = jObj.getString("text");

                        if (error) {
                            JSONArray products = jObj.getJSONArray("mesage");

                            for (int i = 0; i < products.length(); i++) {
                                // Each array entry becomes a Mesage with section "notifi" that is
                                // already marked read. ViewOnClickk therefore never starts a
                                // read-status update for online items.
                                JSONObject c = products.getJSONObject(i);
                                Mesage map = new Mesage();

                                map.setRowId(c.getInt("id"));
                                map.setObjectid(c.getString("objectid"));
                                map.setTitle(c.getString("title"));
                                map.setDesc(c.getString("description"));
                                map.setUrl(c.getString("url"));
                                map.setImage(c.getString("imgurl"));
                                map.setCreated(c.getString("createdAt"));
                                map.setClassName(c.getString("classname"));
                                map.setBolum("notifi");
                                map.setIsread("true");
                                onlinenotifi.add(map);
                            }

                            // Online items go in at indexes 0 and 1 onward, ahead of the local
                            // section. adapter.Refresh then receives the same list object the
                            // adapter already holds.
                            if (onlinenotifi.size() > 0) {
                                Baslik baslik = new Baslik();
                                baslik.setTitle(getResources().getString(R.string.onlinebildirim));
                                wordpopulation2.add(0, baslik);
                                wordpopulation2.addAll(1, onlinenotifi);
                                adapter.Refresh(wordpopulation2);
                            }

                            // The refresh spinner is stopped in every outcome: success, false
                            // status, JSON error, network error, and offline.
                            if (mSwipeRefreshLayout.isShown()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                            // The empty-state text is updated only in this success branch; other
                            // outcomes leave its visibility as it was.
                            if (wordpopulation2.size() == 0) {
                                textView1.setVisibility(View.VISIBLE);
                            } else {
                                textView1.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
                            if (mSwipeRefreshLayout.isShown()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
                        if (mSwipeRefreshLayout.isShown()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //Error
                    Toast.makeText(ctx, getResources().getString(R.string.baglantisorunu), Toast.LENGTH_SHORT).show();
                    if (mSwipeRefreshLayout.isShown()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("mdaily", "mdaily");

                    return params;
                }
            };
            // Adding request to request queue
            strReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
            // The policy set above gives a 50000 ms timeout with one retry and a multiplier of
            // 1.0, so Volley's retry may wait up to 100000 ms. The tag identifies this request in
            // the shared queue.
            App.getInstance().addToRequestQueue(strReq, tag_string_req);
        } else {
            if (mSwipeRefreshLayout.isShown()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

    }


    /**
     * Casts the item at position to Mesage and picks a target by its getBolum value: "note",
     * "calendar", "notifi" or "bilgi". Any other value only logs.
     */
    public void ViewOnClickk(int position) {
        Mesage mesage = (Mesage) wordpopulation2.get(position);

        if (mesage != null && mesage.getBolum().equals("note")) {

            try {
                String objectid = mesage.getObjectid();
                // objectid holds the database row id as text; a non-numeric value throws
                // NumberFormatException, caught below with an error toast.
                long rowId = Long.valueOf(objectid);

                Cursor cursor = databaseConnector.GetOneNote(rowId);
                if (cursor != null && cursor.getCount() != 0) {

                    cursor.moveToFirst();
                    String photos = cursor.getString(cursor.getColumnIndex(PHOTO));
                    String video = cursor.getString(cursor.getColumnIndex(VIDEO));
                    String ses = cursor.getString(cursor.getColumnIndex(SES));
                    int alisveris = cursor.getInt(cursor.getColumnIndex(RENK));
                    Log.d("MActivity", mesage.getBolum() + " - " + String.valueOf(rowId) + " - " + photos);
                    // The checks run in a fixed order: photo, then video, then ses, then a nonzero
                    // RENK, then a plain note. A note with both a photo and a video therefore
                    // opens ViNPh.
                    if (photos != null && !photos.equals("")) {
                        notificationIntent = new Intent(this, ViNPh.class);
                        notificationIntent.putExtra(ROW_ID, rowId);
                        notificationIntent.putExtra("bolum", 1);
                        notificationIntent.putExtra(PHOTO, photos);
                    } else if (video != null && !video.equals("")) {
                        notificationIntent = new Intent(this, ViNoVi.class);
                        notificationIntent.putExtra(ROW_ID, rowId);
                        notificationIntent.putExtra("bolum", 1);
                        notificationIntent.putExtra(VIDEO, video);
                    } else if (ses != null && !ses.equals("")) {

                        notificationIntent = new Intent(this, ViNoS.class);
                        notificationIntent.putExtra(ROW_ID, rowId);
                        notificationIntent.putExtra("bolum", 1);
                        notificationIntent.putExtra(SES, ses);

                    } else if (alisveris != 0) {
                        notificationIntent = new Intent(this, VNA.class);
                        notificationIntent.putExtra(ROW_ID, rowId);
                        notificationIntent.putExtra("bolum", 1);
                        notificationIntent.putExtra(RENK, alisveris);
                    } else {
                        notificationIntent = new Intent(this, ViewNote.class);
                        notificationIntent.putExtra(ROW_ID, rowId);
                        notificationIntent.putExtra("bolum", 1);
                    }

                    startActivity(notificationIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.notbulunamiyor), Toast.LENGTH_SHORT).show();
                }
                // The cursor is closed whether or not a row was found, after its values have been
                // read into locals.
                if (cursor != null) {
                    cursor.close();
                }

                // The read flag is updated even when the note was not found. The task gets the
                // list position so it can refresh that row when it finishes.
                if (mesage.getIsread().equals("false")) {
                    //ReadDataTask
                    NotifiUpdateRead notifiUpdateRead = new NotifiUpdateRead(mesage.getRowId(), "true", position);
                    notifiUpdateRead.execute();
                }
            } catch (NumberFormatException e) {
                Log.e("MActivity", e.getMessage());
                Toast.makeText(this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
            }

        } else if (mesage != null && mesage.getBolum().equals("calendar")) {

            try {
                String objectid = mesage.getObjectid();
                long rowId = Long.valueOf(objectid);

                Cursor cursor = databaseConnector.GetOneNoteCalendar(rowId);
                if (cursor != null && cursor.getCount() != 0) {

                    cursor.moveToFirst();
                    String photos = cursor.getString(cursor.getColumnIndex(CALENDER_PHOTO));
                    String video = cursor.getString(cursor.getColumnIndex(CALENDER_VIDEO));
                    String ses = cursor.getString(cursor.getColumnIndex(CALENDER_SES));
                    String tarih = cursor.getString(cursor.getColumnIndex(CALENDER_TARIH));
                    int alisveris = cursor.getInt(cursor.getColumnIndex(CALENDER_RENK));

                    // The tag is the first 10 characters of tarih, or all of it when shorter. A
                    // 16-character value keeps its first 10 characters, and a 6-character value is
                    // passed unchanged.
                    String tag = tarih.substring(0, Math.min(tarih.length(), 10));

                    // Photo, ses and plain entries all open ViNCalNPS and differ only in the
                    // "eklemeturu" extra. Video and nonzero-RENK entries open their own screens
                    // without that extra.
                    if (photos != null && !photos.equals("")) {
                        notificationIntent = new Intent(this, ViNCalNPS.class);
                        notificationIntent.putExtra(CALENDER_ROW_ID, rowId);
                        notificationIntent.putExtra("tag", tag);
                        notificationIntent.putExtra("eklemeturu", "photo");
                    } else if (video != null && !video.equals("")) {
                        notificationIntent = new Intent(this, ViNCalVi.class);
                        notificationIntent.putExtra(CALENDER_ROW_ID, rowId);
                        notificationIntent.putExtra("tag", tag);
                    } else if (ses != null && !ses.equals("")) {

                        notificationIntent = new Intent(this, ViNCalNPS.class);
                        notificationIntent.putExtra(CALENDER_ROW_ID, rowId);
                        notificationIntent.putExtra("tag", tag);
                        notificationIntent.putExtra("eklemeturu", "ses");

                    } else if (alisveris != 0) {
                        notificationIntent = new Intent(this, ViNoCalAli.class);
                        notificationIntent.putExtra(CALENDER_ROW_ID, rowId);
                        notificationIntent.putExtra("tag", tag);
                    } else {
                        notificationIntent = new Intent(this, ViNCalNPS.class);
                        notificationIntent.putExtra(CALENDER_ROW_ID, rowId);
                        notificationIntent.putExtra("tag", tag);
                        notificationIntent.putExtra("eklemeturu", "note");
                    }

                    startActivity(notificationIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } else {
                    Toast.makeText(this, getResources().getString(R.string.notbulunamiyor), Toast.LENGTH_SHORT).show();
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (mesage.getIsread().equals("false")) {
                    //ReadDataTask
                    NotifiUpdateRead notifiUpdateRead = new NotifiUpdateRead(mesage.getRowId(), "true", position);
                    notifiUpdateRead.execute();
                }

            } catch (NumberFormatException e) {
                Log.e("MActivity", e.getMessage());
                Toast.makeText(this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
            }
        } else if (mesage != null && mesage.getBolum().equals("notifi")) {
            // A non-empty URL wins and is opened with ACTION_VIEW by whatever app handles it. The
            // class name is tried only when the URL is null or empty.
            if (mesage.getUrl() != null && !mesage.getUrl().isEmpty()) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mesage.getUrl())));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {

                if (mesage.getClassName() != null && !mesage.getClassName().isEmpty()) {
                    try {
                        // The class is loaded by its fully qualified name at runtime; an unknown
                        // name is only logged, so the tap does nothing visible.
                        Class<?> c = Class.forName(mesage.getClassName());
                        Intent intent = new Intent(this, c);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    } catch (ClassNotFoundException e) {
                        Log.e("MActivity", e.getMessage());
                    }
                }
            }

        } else if (mesage != null && mesage.getBolum().equals("bilgi")) {

            // Unlike "notifi", this branch does not check the class name first. It passes the
            // objectid as "mesage_objectid" and finishes this screen before starting the target.
            try {
                Class<?> c = Class.forName(mesage.getClassName());
                Intent intent = new Intent(this, c);
                intent.putExtra("mesage_objectid", mesage.getObjectid());
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            } catch (ClassNotFoundException e) {
                Log.e("MActivity", e.getMessage());
            }

        } else {
            Log.d("MActivity", "null");
        }

    }

    /**
     * Copies the title and description joined by a blank line. It is reached through the adapter's
     * ImageCopyClick callback.
     */
    public void ViewOnLongClick(int position) {

        Mesage mesage = (Mesage) wordpopulation2.get(position);
        // API levels below 11 lack ClipData, so the older android.text clipboard takes plain text
        // directly.
        if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(mesage.getTitle() + "\n\n" + mesage.getDesc());
        } else {

            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText(getResources().getString(R.string.panoya), mesage.getTitle() + "\n\n" + mesage.getDesc());
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(this, getResources().getString(R.string.panoya), Toast.LENGTH_SHORT).show();

    }

    /**
     * Removes the item from the list at once but delays the database delete, so the snackbar's
     * undo can put the item back. The final locals keep this tap's item, position and timer for
     * the callbacks.
     */
    public void imageDeleteOnClick(final int position) {

        final Mesage mesage = (Mesage) wordpopulation2.get(position);

        final Timer deleteTimer = new Timer();
        // Only the latest timer is kept in the field, so the undo action cancels whichever timer
        // was scheduled most recently.
        timer = deleteTimer;
        snackbardelete = Snackbar
                .make(coordinatorLayout, mesage.getDesc(), Snackbar.LENGTH_LONG)
                .setDuration(2000)
                .setActionTextColor(anaacik)
                .setAction(getResources().getString(R.string.gerial), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        // Undo reinserts the same Mesage object at its old index, restoring the
                        // list to its state before the tap.
                        wordpopulation2.add(position, mesage);
                        adapter.notifyItemInserted(position);

                    }
                });

        snackbardelete.show();
        // Runs on the Timer's own thread 3 s after the tap, one second after the 2000 ms snackbar
        // hides. Undo cancels this tap's timer before it fires, so an undone item is not
        // deleted from the database.
        deleteTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The AsyncTask is started from the Timer's thread rather than the main thread.
                NotifiDelete notifiDeleteTask = new NotifiDelete(mesage.getObjectid(), position);
                notifiDeleteTask.execute();
                // Cancelling after the task has run ends this Timer's background thread, which
                // would otherwise stay alive.
                deleteTimer.cancel();
                // The field is cleared only if it still points to this timer, so a timer set by a
                // later tap is not lost.
                if (timer == deleteTimer) {
                    timer = null;
                }
            }
        }, 3 * 1000);

        // Removal happens right after scheduling, at tap time. Later positions shift down by one
        // immediately.
        wordpopulation2.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate. The AsyncTasks below open and close their own
        // separate connectors.
        if (databaseConnector != null) {
            databaseConnector.close();
        }
        super.onDestroy();
    }

    /**
     * Deletes a notification by objectid on a background thread. It uses its own
     * DatabaseConnector, opened in doInBackground and closed in onPostExecute.
     */
    public class NotifiDelete extends AsyncTask<Void,Void,Long> {

        final  DatabaseConnector loginDataBaseAdapter=new DatabaseConnector(MActivity.this);
        long dogrulama = -1;
        String objectid;
        int position;

        NotifiDelete(String objectid, int position){
            this.objectid = objectid;
            this.position = position;
        }

        @Override
        protected Long doInBackground(Void... params) {

            loginDataBaseAdapter.open();
            dogrulama=loginDataBaseAdapter.DeleteNotification(objectid);
            return dogrulama;
        }
        @Override
        protected void onPostExecute(Long result){
            // A result of -1 or 0 is treated as a failed delete and shows the error toast.
            if (result == -1 || result == 0) {
                Toast.makeText(MActivity.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
            } else {
                // Only the exact objectid "GdriveId" writes the current time in milliseconds to
                // both "datalastbackup" and "filelastbackup". commit writes the change
                // synchronously.
                if (objectid.equals("GdriveId")){
                    Date tarih = new Date();
                    SharedPreferences sp = getSharedPreferences(getString(R.string.pref),0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong("datalastbackup",tarih.getTime());
                    editor.putLong("filelastbackup",tarih.getTime());
                    editor.commit();
                }
            }
            Log.d("MActiivty",String.valueOf(result));
            loginDataBaseAdapter.close();
        }
    }

    /**
     * Writes the read flag for one notification row in the background, then updates the matching
     * list item on the main thread.
     */
    public class NotifiUpdateRead extends AsyncTask<Void,Void,Long> {

        final  DatabaseConnector loginDataBaseAdapter=new DatabaseConnector(MActivity.this);
        long dogrulama = -1;
        long rowid;
        String isread;
        int position;

        NotifiUpdateRead(long rowid, String isread, int position){
            this.rowid = rowid;
            this.isread = isread;
            this.position = position;
        }

        @Override
        protected Long doInBackground(Void... params) {

            loginDataBaseAdapter.open();
            dogrulama=loginDataBaseAdapter.UpdateNotifiRead(rowid,isread);
            return dogrulama;
        }
        @Override
        protected void onPostExecute(Long result){
            // Only -1 counts as failure here, unlike NotifiDelete, where 0 also fails.
            if (result == -1) {
                Toast.makeText(MActivity.this, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
            } else {
                // The item is found again by the position saved at tap time and edited in place,
                // so only that row is redrawn.
                Mesage mesage = (Mesage) wordpopulation2.get(position);
                mesage.setIsread(isread);
                wordpopulation2.set(position, mesage);
                adapter.notifyItemChanged(position);
            }
            Log.d("MActiivty",String.valueOf(result));
            loginDataBaseAdapter.close();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    /**
     * Averages the two colors channel by channel with integer division, and Color.rgb returns a
     * fully opaque result. For #3E50B4 (62,80,180) and #222222 (34,34,34), the result is
     * (48,57,107). For the same color with white, the result is (158,167,217), since 317/2
     * truncates to 158.
     */
    public int mixColors (int col1, int col2) {

        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);

        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);

        int r3 = (r1 + r2) / 2;
        int g3 = (g1 + g2) / 2;
        int b3 = (b1 + b2) / 2;

        int mixed = Color.rgb(r3, g3, b3);

        return mixed;
    }
}
