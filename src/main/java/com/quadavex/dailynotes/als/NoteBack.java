/*
 * Shows the wallpaper images kept in a DailyNotes/Wallpaper folder on external storage as
 * thumbnails, and a grid of note backgrounds fetched from a server. On start, a posted refresh
 * runs GetNotes2, which scans the folder, rebuilds the thumbnail row, then calls Load to post the
 * server request. Tapping a thumbnail opens a dialog that saves the file name as the chosen
 * background or deletes the file and rescans with GetNotes. The static fields are shared by the
 * static dialog, task and insertPhoto, so onCreate must have run first. Toolbar and bar colours
 * come from the saved "anarenk" theme colour.
 */
package com.quadavex.dailynotes.als;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadavex.dailynotes.App;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.WallPic;
import com.quadavex.dailynotes.back.NotBackPop;
import com.quadavex.dailynotes.kutup.AppConfig;
import com.quadavex.dailynotes.util.Bb;
import com.quadavex.dailynotes.util.ProConnecter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteBack extends ActionBarActivity {
    /**
     * Assigned in onCreate and read by every static helper, so it always refers to the most
     * recently created instance.
     */
    static Context ctx;

    /**
     * Holds one thumbnail view per decodable file in the wallpaper folder. It is emptied before
     * each rescan.
     */
    static LinearLayout myGallery;

    int anaacik;
    int anakoyu;
    String font;
    Typeface tf;
    SharedPreferences sp;
    Toolbar toolbar;
    TextView mTitle;
    TextView mSubTitle;
    int anarenk;
    int textcolor;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Filled by Load with one entry per server item.
     */
    ExpandableHeightGridView gridview;
    /**
     * This view and yuklutxt are hidden when the folder lists no files.
     */
    static View vieww;
    /**
     * Replaced with a new list at each Load call, so repeated loads do not append to earlier
     * results.
     */
    List<NotBackPop> wordpopulation = null;
    NoteBackAda adapter;
    Bb connectionDetector;
    Boolean isInternetPresent = false;
    static TextView yuklutxt;
    ProConnecter pdbconnecter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.noteback_layout);

        // Must be set before anything here that uses the static helpers.
        ctx = this;

        pdbconnecter = new ProConnecter(ctx);

        sp = getSharedPreferences(getString(R.string.pref), Context.MODE_PRIVATE);

        anarenk = sp.getInt("anarenk", Color.parseColor("#3E50B4"));
        textcolor = sp.getInt("textcolor", Color.BLACK);
        font = sp.getString("font", "roboto/Roboto-Regular.ttf");
        tf = Typeface.createFromAsset(getAssets(), font);
        // Each RGB channel is averaged with a fixed colour. The default #3E50B4 (62,80,180) mixed
        // with #222222 gives (48,57,107) for the status bar.
        anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        anaacik = mixColors(anarenk, Color.parseColor("#FFFFFF"));



        toolbar = (Toolbar) findViewById(R.id.toolbar);


        gridview = (ExpandableHeightGridView) findViewById(R.id.gridview10);
        gridview.setExpanded(true);

        yuklutxt = (TextView) findViewById(R.id.textView9);
        vieww = findViewById(R.id.viewww);

        vieww.setBackgroundColor(anarenk);

        setSupportActionBar(toolbar);

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Leaves with the same left-to-right slide used by onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setTypeface(tf);
        mTitle.setText(getString(R.string.app_name));

        mSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_subtitle);
        mSubTitle.setTypeface(tf);
        mSubTitle.setText(getResources().getString(R.string.notbackwall));

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(anarenk));

        // These window colour setters exist only from Lollipop on, so older devices keep their
        // default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }

        myGallery = (LinearLayout) findViewById(R.id.mygallery);


        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.Black);
        // A pull runs the whole path again: folder scan, then server load.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new GetNotes2().execute();
            }
        });

        // Posted so it runs once the layout is attached. It shows the spinner and starts the first
        // folder scan, which ends by calling Load.
        mSwipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {

                mSwipeRefreshLayout.setRefreshing(true);

                new GetNotes2().execute();

            }
        });

    }


    /**
     * Offers three actions for one wallpaper file, identified only by its name within the
     * wallpaper folder.
     */
    private static void CustomDialog(final String name) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getResources().getString(R.string.arkaplan));

        builder.setPositiveButton(ctx.getResources().getString(R.string.uygula),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sp2 = ctx.getSharedPreferences(ctx.getResources().getString(R.string.pref),
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor edits = sp2.edit();

                        // Only the bare file name is stored, so whatever reads "notbackwall" must
                        // join it with the wallpaper folder.
                        edits.putString("notbackwall", name);
                        // commit writes at once, so the preference is saved before the success
                        // toast.
                        edits.commit();
                        Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                    }
                });
        builder.setNegativeButton(ctx.getResources().getString(R.string.kapat),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                });

        builder.setNeutralButton(ctx.getResources().getString(R.string.sil),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Built the same way as the scanning tasks' folder path, so the name maps
                        // back to the file that produced the thumbnail.
                        File filepathhhh = new File(
                                Environment.getExternalStorageDirectory()
                                        + "/DailyNotes/Wallpaper/"
                                        + name);

                        if (filepathhhh.exists()) {
                            filepathhhh.delete();

                        }

                        // Only the local row is rebuilt here; the server grid is left as it is.
                        new GetNotes().execute();
                    }

                });

        final AlertDialog alert2 = builder.create();

        alert2.show();

    }

    /**
     * Static so the static dialog can start it. It rescans the folder and updates the row, but
     * does not call Load.
     */
    public static class GetNotes extends AsyncTask<Object, Object, File[]> {

        File filepathhhh = new File(Environment.getExternalStorageDirectory()
                + "/DailyNotes/Wallpaper/");

        @Override
        protected File[] doInBackground(Object... param) {
            // Creates the folder if needed; when it already exists this just returns false.
            filepathhhh.mkdirs();

            // Lists every entry, subfolders included; entries that do not decode as images are
            // dropped when insertPhoto returns null.
            return filepathhhh.listFiles();
        }

        @Override
        protected void onPostExecute(File[] filez) {
            // listFiles() gives null when the folder cannot be read
            if (filez == null) {
                filez = new File[0];
            }

            // Cleared first so a rescan replaces the thumbnails instead of adding duplicates.
            myGallery.removeAllViews();
            for (File filename : filez) {
                View v = NoteBack.insertPhoto(filename.getAbsolutePath(), filename.getName());
                if (v != null) {
                    myGallery.addView(v);
                }
            }
            // Visibility follows the number of entries listed, counting those that produced no
            // thumbnail.
            if (filez.length == 0) {

                yuklutxt.setVisibility(View.GONE);
                vieww.setVisibility(View.GONE);
            } else {
                yuklutxt.setVisibility(View.VISIBLE);
                vieww.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An inner class so it can call the activity's Load after the same folder scan as GetNotes.
     */
    public class GetNotes2 extends AsyncTask<Object, Object, File[]> {

        File filepathhhh = new File(Environment.getExternalStorageDirectory()
                + "/DailyNotes/Wallpaper/");

        @Override
        protected File[] doInBackground(Object... param) {

            if (!filepathhhh.exists()) {
                filepathhhh.mkdirs();
            }

            return filepathhhh.listFiles();
        }

        @Override
        protected void onPostExecute(File[] filez) {
            // listFiles() gives null when the folder cannot be read
            if (filez == null) {
                filez = new File[0];
            }

            myGallery.removeAllViews();
            for (File filename : filez) {
                View v = NoteBack.insertPhoto(filename.getAbsolutePath(), filename.getName());
                if (v != null) {
                    myGallery.addView(v);
                }
            }
            if (filez.length == 0) {

                yuklutxt.setVisibility(View.GONE);
                vieww.setVisibility(View.GONE);
            } else {
                yuklutxt.setVisibility(View.VISIBLE);
                vieww.setVisibility(View.VISIBLE);
            }

            // The server request starts only after the local row is built, so it runs after every
            // GetNotes2 scan, on start and on each pull.
            Load();

        }
    }

    /**
     * Returns a fixed-size frame holding one thumbnail that opens CustomDialog for this file when
     * tapped, or null when decoding fails.
     */
    static View insertPhoto(final String path, final String name) {
        Bitmap bm = decodeSampledBitmapFromUri(path, 250, 430);
        final LinearLayout layout;
        if (bm != null) {

            layout = new LinearLayout(ctx);
            // Sizes are in pixels: the 250-wide image plus 10 px margins on each side fills the
            // 270-wide frame, and the frame is 20 px taller than the image.
            layout.setLayoutParams(new LinearLayout.LayoutParams(270, 450));
            layout.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(250, 430);
            lastTxtParams.leftMargin = 10;
            lastTxtParams.rightMargin = 10;

            ImageView imageView = new ImageView(ctx);
            imageView.setLayoutParams(lastTxtParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.drawable.card);
            imageView.setImageBitmap(bm);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CustomDialog(name);
                }
            });

            layout.addView(imageView);

        } else {
            // decodeFile gives null for unreadable or non-image files; the scanning tasks skip
            // such entries.
            layout = null;
        }
        return layout;
    }

    /**
     * Makes two passes: the first reads only the image size, the second decodes at the reduced
     * scale computed from it.
     */
    public static Bitmap decodeSampledBitmapFromUri(String path, int reqWidth, int reqHeight) {

        Bitmap bm;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(path, options);


        return bm;
    }

    /**
     * Scales by the shorter side. A 1000-wide, 2000-high image with a 250x430 target takes the
     * else branch: round(1000/250) = 4. A 2000-wide, 1000-high image gives round(1000/430) = 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image that fits within both limits keeps scale 1, and so does a failed bounds read,
        // where both sizes are 0 or less.
        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Checks connectivity through Bb and, when online, posts one request. The request fills the
     * grid from the JSON "notebacks" array, or shows a toast; every outcome stops the refresh
     * spinner.
     */
    public void Load() {

        connectionDetector = new Bb(ctx);
        isInternetPresent = connectionDetector.isConnectingToInternet();

        if (isInternetPresent) {

            // Read once before the request is sent; the response listener uses this value for
            // every item.
            final String porstr = pdbconnecter.getPro("ADMIN");


            //tag used to cancel the request
            String tag_string_req = "req_noteback";

            wordpopulation = new ArrayList<>();

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    AppConfig.APIKEY() + getResources().getString(R.string.noteback3), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    try {

                        JSONObject jObj = new JSONObject(response);

                        // Despite the variable name, a true "status" is the success case that
                        // fills the grid.
                        Boolean error = jObj.getBoolean("status");

                        if (error) {

                            // Each item must carry every key read below; one missing key throws
                            // JSONException, which ends parsing for the whole response and shows
                            // its message.
                            JSONArray products = jObj.getJSONArray("notebacks");

                            for (int i = 0; i < products.length(); i++) {
                                JSONObject item = products.getJSONObject(i);
                                NotBackPop pop = new NotBackPop();

                                pop.setObjectId(item.getString("objectid"));
                                pop.setUsername(item.getString("username"));
                                pop.setCreated(item.getString("createdAt"));
                                pop.setDownload(item.getInt("download"));
                                pop.setUrl(item.getString("url"));
                                pop.setSmall(item.getString("small"));
                                pop.setName(item.getString("name"));

                                //ADMIN
                                if (porstr.equals("1")) {
                                    // All items get the same status: "1" when the ADMIN value is
                                    // "1", otherwise "0".
                                    pop.setStatus("1");
                                    //USER
                                } else {
                                    pop.setStatus("0");

                                }
                                wordpopulation.add(pop);
                            }
                            // A new adapter replaces the grid's previous content.
                            adapter = new NoteBackAda(NoteBack.this, wordpopulation);
                            gridview.setAdapter(adapter);

                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {

                            Toast.makeText(ctx,
                                    getResources().getString(R.string.hata),
                                    Toast.LENGTH_SHORT).show();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();

                        Toast.makeText(ctx,
                                e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Toast.makeText(ctx,
                            getResources().getString(R.string.baglantisorunu),
                            Toast.LENGTH_SHORT).show();
                    mSwipeRefreshLayout.setRefreshing(false);

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters
                    Map<String, String> params = new HashMap<>();

                    // The only parameter posted is this fixed name.
                    params.put("name", "dailynotes");

                    return params;
                }
            };
            // Adding request to request queue
            strReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
            // The retry policy sets a 50000 ms timeout, one retry and a backoff multiplier of 1.
            // The tag lets queued requests of this screen be cancelled together.
            App.getInstance().addToRequestQueue(strReq, tag_string_req);
        } else {
            // When offline, no request is made and the spinner started by the refresh is stopped
            // here.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.baglantisorunu), Toast.LENGTH_LONG).show();
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.custom_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The custom item opens WallPic only when the ADMIN value is "1"; otherwise it shows the
        // premium dialog.
        if (item.getItemId() == R.id.menu_custom) {

            if (pdbconnecter.getPro("ADMIN").equals("1")) {
                Intent intent = new Intent(
                        this,
                        WallPic.class);

                this.startActivity(intent);

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                ProD(this);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    /**
     * Not cancelable and given only a cancel button, so that button is the only way to close it.
     */
    public void ProD(Context ctx) {
        android.support.v7.app.AlertDialog.Builder alertdialog2 = new android.support.v7.app.AlertDialog.Builder(
                ctx);
        alertdialog2.setTitle(ctx.getResources().getString(R.string.premiumyukselt));
        alertdialog2.setMessage(ctx.getResources().getString(R.string.customdescrip));
        alertdialog2.setIcon(ctx.getResources().getDrawable(R.drawable.premium_icon));
        alertdialog2.setCancelable(false);

        alertdialog2.setNegativeButton(ctx.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int id) {
                        dialogInterface.dismiss();
                    }
                });


        android.support.v7.app.AlertDialog alert = alertdialog2.create();
        alert.show();
    }

    /**
     * Stays false until the first onResume.
     */
    boolean acilis = false;
    @Override
    protected void onResume() {
        // The first resume follows onCreate, which already starts a scan, so only later resumes
        // rescan the folder, for example on returning from WallPic. They do not reload the server
        // list.
        if (!acilis) {
            acilis = true;
        } else {
            new GetNotes().execute();
        }
        super.onResume();
    }

    /**
     * Averages each channel with integer division and returns an opaque colour. Mixing (62,80,180)
     * with white gives (317/2, 335/2, 435/2) = (158,167,217).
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
}
