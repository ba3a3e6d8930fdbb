/*
 * Lists downloadable note backgrounds, each row showing uploader, download count, a thumbnail and
 * either a menu or a lock. Tapping the menu of a usable row opens a popup whose entries depend on
 * whether the file already exists under DailyNotes/Wallpaper on external storage. Downloading runs
 * SaveWallpaperAsync, which fetches and writes the JPEG off the main thread and then calls
 * UpdateDow on the main thread to post the new count and patch the matching list item. Applying
 * stores the file name under "notbackwall" in the app's preference file. Locked rows beyond the
 * first two only open a premium dialog.
 */
package com.quadavex.dailynotes.als;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quadavex.dailynotes.App;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.back.NotBackPop;
import com.quadavex.dailynotes.kutup.AppConfig;
import com.quadavex.dailynotes.util.Bb;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list passed in must be non-null because getCount reads its size directly. Callbacks capture
 * positions, so UpdateDow patches whichever item sits at that position in the current list when
 * its reply arrives.
 */
class NoteBackAda extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;

    private List<NotBackPop> worldpopulationlist = null;
    /**
     * Set on each download tap and read right after; shared by all rows rather than kept per item.
     */
    private Bb cd;
    private Boolean isInternetPresent = false;
    private Typeface tf;
    private DisplayImageOptions options;
    public static final String DATE_TIME_FORMAT = "dd-MM-yyyy HH:mm:ss";

    NoteBackAda(Context context,
                List<NotBackPop> worldpopulationlist2) {
        this.context = context;
        this.worldpopulationlist = worldpopulationlist2;
        inflater = LayoutInflater.from(context);

        // One option set serves every thumbnail. The placeholder drawable shows while loading, for
        // an empty URI and on failure, and resetViewBeforeLoading clears a recycled row so it
        // never briefly shows the previous thumbnail; images are cached both in memory and on
        // disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_photo_black_48dp)
                .showImageForEmptyUri(R.drawable.ic_photo_black_48dp)
                .showImageOnFail(R.drawable.ic_photo_black_48dp)
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.NONE_SAFE)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    }

    /**
     * Swaps in a new list by reference and redraws; later changes to that list only appear after
     * another notify.
     */
    public void Yenile(List<NotBackPop> worldpopulationlist2) {
        this.worldpopulationlist = worldpopulationlist2;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return worldpopulationlist.size();
    }

    @Override
    public NotBackPop getItem(int position) {
        return worldpopulationlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final NoteBackAda.ViewHolder holder;
        // A row is inflated only when no recycled view is offered, and its child views are cached
        // in the tag so later binds skip the lookups.
        if (view == null) {
            holder = new NoteBackAda.ViewHolder();
            view = inflater.inflate(R.layout.notback_item, null);

            holder.usernametx = (TextView) view.findViewById(R.id.textyukleyen);
            holder.downtx = (TextView) view.findViewById(R.id.textView11);
            holder.image = (ImageView) view.findViewById(R.id.imagenoteback);
            holder.lock = (ImageView) view.findViewById(R.id.imagenotebacklock);
            holder.menu = (ImageView) view.findViewById(R.id.imagenotebackmenu);
            holder.p = (ProgressBar) view.findViewById(R.id.nbaritem);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Captured as finals so the listeners built below keep this row's data even after the view
        // is recycled for another position.
        final String url = getItem(position).getUrl();
        final String small = getItem(position).getSmall();
        final String lockstr = getItem(position).getStatus();
        final String name = getItem(position).getName();
        final String objectid = getItem(position).getObjectId();
        final int sayiint = getItem(position).getDownload();

        holder.usernametx.setText(getItem(position).getUsername());
        holder.downtx.setText(String.valueOf(getItem(position).getDownload()));

        // Status "1" marks an unlocked item. Because views are recycled, every branch sets both
        // the lock icon visibility and the menu listener; otherwise a row would keep the previous
        // item's state.
        if(lockstr.equals("1")) {
            holder.lock.setVisibility(View.GONE);
            holder.menu.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(view.getContext(), view);
                    MenuInflater inflater = popup.getMenuInflater();

                    // The menu is chosen at click time, not bind time, so a download finished
                    // since binding already gets the apply menu. Example: if
                    // <external>/DailyNotes/Wallpaper/a.jpg exists for name "a.jpg", apply_menu is
                    // inflated, else down_menu.
                    File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + name);
                    if (fdelete2.exists()) {
                        inflater.inflate(R.menu.apply_menu, popup.getMenu());
                    } else {
                        inflater.inflate(R.menu.down_menu, popup.getMenu());
                    }

                    popup.setOnMenuItemClickListener(new NoteBackAda.MyMenuItemClickListener(context, position, url, name, objectid, sayiint));
                    popup.show();
                }
            });
        } else {
            // The first two items stay usable even when locked
            if(position == 0 || position == 1) {
                holder.lock.setVisibility(View.GONE);
                holder.menu.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(view.getContext(), view);
                        MenuInflater inflater = popup.getMenuInflater();

                        // Same click-time menu choice as for unlocked items.
                        File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Wallpaper/" + name);
                        if (fdelete2.exists()) {
                            inflater.inflate(R.menu.apply_menu, popup.getMenu());
                        } else {
                            inflater.inflate(R.menu.down_menu, popup.getMenu());
                        }

                        popup.setOnMenuItemClickListener(new NoteBackAda.MyMenuItemClickListener(context, position, url, name, objectid, sayiint));
                        popup.show();
                    }
                });
            } else {
                // Locked rows show the lock icon and send the menu tap to the premium dialog
                // instead of a popup.
                holder.lock.setVisibility(View.VISIBLE);
                holder.menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProD(context);
                    }
                });
            }
        }

        // The tag holds the URL of the last completed load, so a recycled view already showing
        // this thumbnail is not reloaded. A failed or unfinished load leaves the tag as it was, so
        // the next bind tries again.
        if (holder.image.getTag() == null
                || !holder.image.getTag().equals(small)) {


            final ViewHolder itemHolder = holder;

            ImageLoader.getInstance().displayImage(small, holder.image,
                    options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // Every load starts the bar at 0 and makes it visible.
                            itemHolder.p.setProgress(0);
                            itemHolder.p.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            itemHolder.p.setVisibility(View.GONE);
                            // Sets the placeholder directly, in addition to the showImageOnFail
                            // option.
                            itemHolder.image.setImageResource(R.drawable.ic_photo_black_48dp);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {

                            itemHolder.p.setVisibility(View.GONE);
                            // The tag is written only on success, which is what lets the check
                            // above skip reloads.
                            itemHolder.image.setTag(small);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view,
                                                     int current, int total) {
                            // Turns bytes into a percentage; for example, 512 of 2048 gives 25.
                            itemHolder.p.setProgress(Math.round(100.0f * current / total));
                        }
                    }
            );
        }

        return view;
    }

    /**
     * Child views of one row. Inside this adapter the name ViewHolder resolves to this inner
     * class, not to the package-level RecyclerView holder.
     */
    public class ViewHolder {
        ProgressBar p;
        TextView downtx;
        TextView usernametx;
        ImageView image;
        ImageView lock;
        ImageView menu;
    }

    /**
     * Shows a premium prompt that back presses and outside taps cannot dismiss; its single button
     * only closes it.
     */
    private void ProD(final Context ctx) {

        AlertDialog.Builder alertdialog2 = new AlertDialog.Builder(ctx);
        alertdialog2.setTitle(ctx.getResources().getString(R.string.premiumyukselt));
        alertdialog2.setMessage(ctx.getResources().getString(R.string.moredescrip));

        alertdialog2.setIcon(ctx.getResources().getDrawable(R.drawable.premium_icon));
        alertdialog2.setCancelable(false);

        alertdialog2.setNegativeButton(ctx.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog alert = alertdialog2.create();
        alert.show();
    }

    /**
     * Holds one row's values for its popup. The action is picked by comparing the clicked item's
     * title with the localized strings indir and uygula, so the menu titles must use those same
     * strings.
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        String url;
        String name;
        String objectid;
        int sayiit;
        Context ctx;
        private int position;

        MyMenuItemClickListener(Context ctx, int positon, String url, String name, String obje, int sayiit) {
            this.ctx = ctx;
            position = positon;
            this.url = url;
            this.name = name;
            objectid = obje;
            this.sayiit = sayiit;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (menuItem.getTitle().equals(ctx.getResources().getString(R.string.indir))) {
                // Connectivity is checked at tap time; when there is none, only a toast appears
                // and nothing downloads.
                cd = new Bb(ctx);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    SaveWallpaperAsync savewall = new SaveWallpaperAsync(ctx, objectid, sayiit, position);
                    // Order matters: doInBackground reads args[0] as the image URL and args[1] as
                    // the file name.
                    savewall.execute(url, name);
                } else {
                    Toast.makeText(ctx, ctx.getString(R.string.baglantisorunu), Toast.LENGTH_SHORT).show();
                }

            } else if (menuItem.getTitle().equals(ctx.getResources().getString(R.string.uygula))) {
                // Mode 0 opens the named preference file privately, and commit writes
                // synchronously before the toast.
                SharedPreferences sp = context.getSharedPreferences(context.getResources().getString(R.string.pref), 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("notbackwall", name);
                editor.commit();
                Toast.makeText(ctx, ctx.getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            }

            // Returning false reports the click as not consumed.
            return false;
        }
    }

    /**
     * onPreExecute shows a blocking dialog on the main thread, doInBackground downloads and saves,
     * and onPostExecute dismisses the dialog and reports. bmImg is the only success signal passed
     * from the background work to the main thread.
     */
    private class SaveWallpaperAsync extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        URL ImageUrl;
        private Context context;
        String objectId;
        Bitmap bmImg = null;
        int sayi;
        int position;

        SaveWallpaperAsync(Context context2, String objectid, int sayit, int pos) {
            this.context = context2;
            objectId = objectid;
            sayi = sayit;
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits for the result.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getResources().getString(R.string.indiriliyor));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            InputStream is = null;

            try {
                // A malformed URL or a connection error is an IOException and leaves bmImg null;
                // decodeStream also returns null for data it cannot decode.
                ImageUrl = new URL(args[0]);
                HttpURLConnection conn = (HttpURLConnection) ImageUrl
                        .openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of 4, which halves memory and drops
                // alpha.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bmImg = BitmapFactory.decodeStream(is, null, options);

            } catch (IOException e) {
                e.printStackTrace();

            }
            // If the download failed, bmImg is null and saving stops before any file is created.
            // onPostExecute reports that case.
            try {
                File filepath = Environment.getExternalStorageDirectory();

                File dir = new File(filepath.getAbsolutePath()
                        + "/DailyNotes/Wallpaper/");
                if (!dir.exists()) {
                    // mkdirs also creates missing parent folders. If it fails, opening the output
                    // stream below throws and the catch reports a failure.
                    dir.mkdirs();
                }

                String fileName = args[1];
                File file = new File(dir, fileName);
                // Canonical paths resolve ".." and links, so the name must stay inside the folder;
                // for example, "../x.jpg" resolves to the DailyNotes folder, fails the prefix
                // check and is reported as an error. The trailing separator keeps a sibling such
                // as "Wallpaper2" from passing.
                String dirPath = dir.getCanonicalPath() + File.separator;
                if (!file.getCanonicalPath().startsWith(dirPath)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                if (bmImg == null) {
                    throw new IOException("No image to save");
                }
                // Quality 100 is the highest JPEG setting. If compress or flush throws, the inner
                // finally closes the stream and deletes the partial file before the outer catch
                // clears bmImg.
                FileOutputStream fos = new FileOutputStream(file);
                boolean saved = false;
                try {
                    bmImg.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    saved = true;
                } finally {
                    fos.close();
                    if (!saved) {
                        file.delete();
                    }
                }

                // Asks the media scanner to index the new file as image/jpeg without waiting for a
                // callback.
                MediaScannerConnection.scanFile(context,
                        new String[]{file.getPath()},
                        new String[]{"image/jpeg"}, null);

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while saving is reported as a failed download, even when the image
                // itself was fetched.
                bmImg = null;
            } finally {
                // The input stream is closed here whether decoding or saving failed.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The file name is returned in every case and is what the success dialog stores when
            // the user applies it.
            return args[1];
        }

        @Override
        protected void onPostExecute(final String args) {

            // Success is judged by bmImg, which is cleared when saving fails. The dialog is dismissed in
            // both branches before anything else is shown.
            if (bmImg == null) {
                Toast.makeText(context, context.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

            } else {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                // The count is posted only after a successful save.
                UpdateDow(context, objectId, position);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle(context.getResources().getString(R.string.basarili));
                alertDialogBuilder.setMessage(context.getResources().getString(R.string.basariylaindi));
                alertDialogBuilder
                        .setCancelable(false)
                        .setNegativeButton(context.getResources().getString(R.string.vazgec),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(context.getResources().getString(R.string.uygula),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // Same preference write as the menu's apply entry, using
                                        // the saved file name.
                                        SharedPreferences sp = context.getSharedPreferences(context.getResources().getString(R.string.pref), 0);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString("notbackwall", args);
                                        editor.commit();
                                        Toast.makeText(context, context.getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                    }
                                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                // A new task instance is needed each time because an AsyncTask runs only once.
                new NoteBack.GetNotes().execute();
            }
        }
    }

    /**
     * Posts objectid to the endpoint built from AppConfig.APIKEY() plus a string resource. A JSON
     * reply whose "status" is true carries the new total in "download", which is written into the
     * item at position and redrawn. Status false shows the error toast, unparsable JSON shows the
     * parser message, and a network failure shows the connection toast.
     */
    private void UpdateDow(final Context ctx, final String objectid, final int position) {

        String tag_string_req = "req_download";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.APIKEY() + ctx.getResources().getString(R.string.downupdate3), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jObj = new JSONObject(response);
                    // A true status is treated as success.
                    Boolean error = jObj.getBoolean("status");

                    if (error) {
                        int download = jObj.getInt("download");
                        // Reads the item from the list held when the reply arrives, not when the
                        // request was made.
                        NotBackPop mapp = getItem(position);
                        mapp.setDownload(download);
                        notifyDataSetChanged();

                        Toast.makeText(ctx, ctx.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ctx, ctx.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ctx, ctx.getResources().getString(R.string.baglantisorunu), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends these params form-encoded in the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("objectid", objectid);
                return params;
            }
        };
        // Each attempt waits up to 50 seconds, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        App.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}
