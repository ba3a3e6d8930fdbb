/*
 * Shows an analysis screen: a colored header card with the sizes of the app's external folder and
 * database file, and a four-column grid of nine category tiles that open AnActivity. onCreateView
 * builds the tiles without counts, attaches the adapter and runs the backup-age check in
 * Bilgilendirme, which may queue a warning notification through NotifiAddGdrive. Each onResume
 * re-measures the storage sizes and starts Fold_Size, which reads the per-category counts off the
 * UI thread and hands a rebuilt tile list to the adapter. The theme color read from preferences is
 * shared by the header, the adapter and the tile backgrounds.
 */
package com.quadavex.dailynotes.analyze;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnFragment extends Fragment {
    TextView textView_data, textView_folder;
    LinearLayout page2_cardview;
    /**
     * Static, so these labels can be reached without a fragment reference; each onCreateView
     * overwrites them with the newest views.
     */
    public static TextView textView_total, textView_today;
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    List<Fold> arraylist;
    RecyclerView recyclerView;
    Fold_Adapter fold_adapter;
    Context context;
    SharedPreferences settings;
    /**
     * Millisecond timestamps read from preferences in Bilgilendirme; each is 0 when its key has
     * never been stored.
     */
    long firstdownload, datalastbackup, filelastbackup;

    int anarenk;
    int anaacikstrk;
    /**
     * Warning text for the backup notification; it stays empty when no warning applies, and only a
     * non-empty value queues a notification.
     */
    String bildirimyazi = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.analyze_layout, container, false);
        context = getActivity();
        settings = context.getSharedPreferences(context.getResources().getString(R.string.pref), 0);
        // Theme color chosen by the user, with a fixed default when none is stored; it colors the
        // header card and is passed to the adapter for tiles without their own color.
        anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        // Lighter variant made by averaging each channel with a light gray through mixColors.
        anaacikstrk = mixColors(anarenk, Color.parseColor("#d3d6db"));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_ekleme);
        textView_total = (TextView) rootView.findViewById(R.id.textview_total);
        textView_today = (TextView) rootView.findViewById(R.id.textview_today);
        page2_cardview = (LinearLayout) rootView.findViewById(R.id.page2_cardview);
        page2_cardview.setBackgroundColor(anarenk);
        textView_data = (TextView) rootView.findViewById(R.id.textView_data);
        textView_folder = (TextView) rootView.findViewById(R.id.textView_folder);
        page2_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        // Four tiles per row, so the nine tiles fill two full rows plus one tile on a third.
        GridLayoutManager MyLayoutManager2 = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(MyLayoutManager2);

        // Initial tiles carry size -1 and size_bool false, so no counts show until Fold_Size
        // delivers them; the first four use color 0, which makes the adapter paint them with the
        // theme color.
        arraylist = new ArrayList<>();
        arraylist.add(new Fold(getResources().getString(R.string.soneklen), R.drawable.last_add_white_48dp, false, true, 0, "last", -1));
        arraylist.add(new Fold(getResources().getString(R.string.sonduz), R.drawable.last_update_white_48dp, false, true, 0, "last", -1));
        arraylist.add(new Fold(getResources().getString(R.string.cokokunan), R.drawable.ic_visibility_white_48dp, false, true, 0, "last", -1));
        arraylist.add(new Fold(getResources().getString(R.string.hatirlaticilar), R.drawable.ic_access_alarm_white_48dp, false, true, 0, "last", -1));
        arraylist.add(new Fold(getResources().getString(R.string.not), R.drawable.ic_event_note_white_36dp, false, true, getResources().getColor(R.color.md_red_600), "not", -1));
        arraylist.add(new Fold(getResources().getString(R.string.fotonot), R.drawable.ic_insert_photo_white_48dp, false, true, getResources().getColor(R.color.md_orange_600), "photo", -1));
        arraylist.add(new Fold(getResources().getString(R.string.videonote), R.drawable.ic_local_movies_white_36dp, false, true, getResources().getColor(R.color.md_purple_600), "video", -1));
        arraylist.add(new Fold(getResources().getString(R.string.sesnote), R.drawable.ic_mic_white_48dp, false, true, getResources().getColor(R.color.md_green_600), "voice", -1));
        arraylist.add(new Fold(getResources().getString(R.string.liste), R.drawable.ic_list_white_48dp, false, true, getResources().getColor(R.color.md_blue_600), "shoplist", -1));
        fold_adapter = new Fold_Adapter(context, arraylist, anarenk, new Fold_Adapter.MyAdapterListener() {
            @Override
            public void ViewOnClick(View v, int position) {


                try {
                    Intent An_intent = new Intent(context, AnActivity.class);
                    // AnActivity receives a 1-based index: the first tile sends 1 and the notes
                    // tile sends 5. The tile's section key and color are sent along with it.
                    An_intent.putExtra("an_secim", position + 1);
                    An_intent.putExtra("bolum", arraylist.get(position).getBolum());
                    An_intent.putExtra("color", arraylist.get(position).getColorr());
                    startActivity(An_intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Shown instead of opening a screen when the click position does not match a
                    // tile in the list.
                    Toast.makeText(context, getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                }

            }
        });
        recyclerView.setAdapter(fold_adapter);
        // Stops touches from being split between children, so two tiles cannot be tapped at once
        // and start two activities.
        recyclerView.setMotionEventSplittingEnabled(false);

        // Runs on every view creation, so the warning can be queued again each time the screen is
        // rebuilt.
        Bilgilendirme();
        return rootView;
    }


    //Son yedekleme zamanları kıyaslanır, yedekleme gecikmişse uyarı bildirimi eklenir.
    public void Bilgilendirme() {
        // All three default to 0 when the key is absent; 0 is treated below as "never happened".
        firstdownload = settings.getLong("firstdownload", 0);
        datalastbackup = settings.getLong("datalastbackup", 0);
        filelastbackup = settings.getLong("filelastbackup", 0);
        // Thresholds in milliseconds: 86,400,000 is one day, giving 604,800,000 for seven days and
        // 259,200,000 for three. Both products fit in int range before they are widened to long.
        long zaman = 86400000 * 7;
        long ilkzaman = 86400000 * 3;

        long nowtime = new Date().getTime();
        // Nothing is checked until the first-download time is known and more than three days old.
        // Example: an install from four days ago with no backups recorded gives the combined
        // file-and-data warning.
        if (firstdownload != 0 && (nowtime - firstdownload) > ilkzaman) {
            if (datalastbackup == 0 && filelastbackup == 0) {
                bildirimyazi = context.getResources().getString(R.string.uzun_file_data);

                Log.d("AnFragment", "Data and File LastBackup sıfır");
            } else if ((nowtime - datalastbackup) > zaman && (nowtime - filelastbackup) > zaman) {
                bildirimyazi = context.getResources().getString(R.string.uzun_file_data);

                Log.d("AnFragment", "Data and File LastBackup");
            } else {

                // Reached when the two backups are not both zero and not both older than seven
                // days, where a zero counts as older. Each test then picks a single-part warning.
                // Example: a data backup eight days ago and a file backup two days ago pass the
                // first two tests and choose uzun_data.
                if (datalastbackup == 0) {
                    bildirimyazi = context.getResources().getString(R.string.uzun_data);

                    Log.d("AnFragment", "Data LastBackup sıfır");
                } else if (filelastbackup == 0) {
                    bildirimyazi = context.getResources().getString(R.string.uzun_file);

                    Log.d("AnFragment", "File LastBackup sıfır");
                } else if ((nowtime - datalastbackup) > zaman) {
                    bildirimyazi = context.getResources().getString(R.string.uzun_data);

                    Log.d("AnFragment", "Data LastBackup");
                } else if ((nowtime - filelastbackup) > zaman) {
                    bildirimyazi = context.getResources().getString(R.string.uzun_file);
                    Log.d("AnFragment", "File LastBackup");
                }
            }

        }
        if (!bildirimyazi.isEmpty()) {
            try {
                // The id "GdriveId" keys the notification row, so NotifiAddGdrive can replace an
                // earlier warning rather than add a second one.
                new NotifiAddGdrive().execute("GdriveId", bildirimyazi);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        Log.d("AnFragment", bildirimyazi);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {

        // Sizes and counts are read again on each resume, so changes made in other screens show
        // when the user returns.
        showWrite();
        new Fold_Size().execute();

        super.onResume();
    }

    /**
     * Fills the header's two size labels only when storage write permission is granted; otherwise
     * the labels keep their layout text.
     */
    public void showWrite() {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            File sd = Environment.getExternalStorageDirectory();
            File dir = new File(sd.getAbsolutePath() + "/DailyNotes");
            long Filesize;
            if (dir.exists()) {
                // Bytes become whole kilobytes, and from 1024 Kb on, whole megabytes. For example,
                // 2,500,000 bytes gives 2441 Kb, shown as "2 Mb" because integer division drops
                // the remainder.
                Filesize = getFolderSize(dir) / 1024;

                String value;
                if (Filesize >= 1024) {
                    value = (Filesize / 1024) + " Mb";
                } else {
                    value = Filesize + " Kb";
                }
                textView_folder.setText(value);

            }

            // Database file under the system data directory; getFolderSize returns its length
            // because it is a plain file, not a folder.
            String currentDBPath = "//data//com.quadavex.dailynotes//databases//" + "MyNotes";
            File backupDB = new File(
                    Environment.getDataDirectory(), currentDBPath);
            if (backupDB.exists()) {
                Filesize = getFolderSize(backupDB) / 1024;
                String value;
                if (Filesize >= 1024) {
                    value = (Filesize / 1024) + " Mb";
                } else {
                    value = Filesize + " Kb";
                }
                textView_data.setText(value);
            }
        }


    }
    /**
     * Sums file lengths recursively: a file yields its own length, a directory yields the total of
     * its children, and null yields 0.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if (f != null) {
            if (f.isDirectory()) {
                for (File file : f.listFiles()) {
                    size += getFolderSize(file);
                }
            } else {
                size = f.length();
            }
        }
        return size;
    }



    //Asenkron Dosya Boyutunu Hesaplama
    public class Fold_Size extends AsyncTask<String, Void, int[]> {


        /**
         * Created together with the task on the thread that constructs it, so the fragment must
         * still be attached then. It is opened in doInBackground and closed in onPostExecute on
         * both return paths.
         */
        final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(getActivity());
        long not_size = 0, photo_size = 0, video_size = 0, ses_size = 0, shoplist_size = 0, reminder_size = 0;

        @Override
        protected int[] doInBackground(String... password) {
            loginDataBaseAdapter.open();

            try {
                // If any count throws IllegalStateException, the counts not yet read stay 0 and
                // their tiles show no badge.
                not_size = loginDataBaseAdapter.Fold_Not_Size();
                photo_size = loginDataBaseAdapter.Fold_Photo_Size();
                video_size = loginDataBaseAdapter.Fold_Video_Size();
                ses_size = loginDataBaseAdapter.Fold_Ses_Size();
                shoplist_size = loginDataBaseAdapter.Fold_Shoplist_Size();
                reminder_size = loginDataBaseAdapter.Fold_Reminder_Size();

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            //Boyutlar int array döndürülüyor.
            return new int[]{(int) not_size, (int) photo_size, (int) video_size, (int) ses_size, (int) shoplist_size, (int) reminder_size};
        }

        @Override
        protected void onPostExecute(int result[]) {

            // The screen may have been left while the counts ran; the tiles are then not built.
            if (!isAdded()) {
                loginDataBaseAdapter.close();
                return;
            }

            // Rebuilds all nine tiles in the same order as onCreateView, so click positions still
            // map to the same sections, and shows a badge only for non-zero counts. The reminder
            // count is result[5] but fills the fourth tile, because the array order differs from
            // the tile order.
            arraylist = new ArrayList<>();
            arraylist.add(new Fold(getResources().getString(R.string.soneklen), R.drawable.last_add_white_48dp, false, true, 0, "last", -1));
            arraylist.add(new Fold(getResources().getString(R.string.sonduz), R.drawable.last_update_white_48dp, false, true, 0, "last", -1));
            arraylist.add(new Fold(getResources().getString(R.string.cokokunan), R.drawable.ic_visibility_white_48dp, false, true, 0, "last", -1));
            arraylist.add(new Fold(getResources().getString(R.string.hatirlaticilar), R.drawable.ic_access_alarm_white_48dp, result[5] != 0, true, 0, "last", result[5]));
            arraylist.add(new Fold(getResources().getString(R.string.not), R.drawable.ic_event_note_white_36dp, result[0] != 0, true, getResources().getColor(R.color.md_red_600), "not", result[0]));
            arraylist.add(new Fold(getResources().getString(R.string.fotonot), R.drawable.ic_insert_photo_white_48dp, result[1] != 0, true, getResources().getColor(R.color.md_orange_600), "photo", result[1]));
            arraylist.add(new Fold(getResources().getString(R.string.videonote), R.drawable.ic_local_movies_white_36dp, result[2] != 0, true, getResources().getColor(R.color.md_purple_600), "video", result[2]));
            arraylist.add(new Fold(getResources().getString(R.string.sesnote), R.drawable.ic_mic_white_48dp, result[3] != 0, true, getResources().getColor(R.color.md_green_600), "voice", result[3]));
            arraylist.add(new Fold(getResources().getString(R.string.liste), R.drawable.ic_list_white_48dp, result[4] != 0, true, getResources().getColor(R.color.md_blue_600), "shoplist", result[4]));

            // The new list is handed to the adapter, which redraws every tile.
            if (fold_adapter != null)
                fold_adapter.Yenile(arraylist);


            loginDataBaseAdapter.close();

        }


    }

    /**
     * Stores a backup-warning row in the background, taking the notification id as argument [0]
     * and the message text as [1]. The title, the timestamp and the database helper are set up
     * when the task is constructed, so getActivity() must be non-null at that moment.
     */
    public class NotifiAddGdrive extends AsyncTask<String, Void, Void> {
        final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(getActivity());
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT);
        Date now = new Date();
        String uyari = getActivity().getResources().getString(R.string.uyari);


        @Override // Asenkron başlıyor Arka Planda gerçekleşecek olan işlemler
        protected Void doInBackground(String... password) {

            //Notification Databasede yer alıp almadığı kontrol ediliyor
            loginDataBaseAdapter.open();
            // An existing row with this id is deleted first, so the insert does not leave two
            // warnings with the same id.
            boolean bool = loginDataBaseAdapter.getGdriveNotifi(password[0]);
            if (bool) {
                loginDataBaseAdapter.DeleteNotification(password[0]);
            }
            // The timestamp is the time the task object was created, not the time the background
            // work ran.
            loginDataBaseAdapter.InsertNotification(password[0], uyari, password[1], "", "", "com.quadavex.dailynotes.YedA", "bilgi", "false", formatter.format(now));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Closed on the UI thread after the insert finishes, pairing with the open in
            // doInBackground.
            loginDataBaseAdapter.close();
        }
    }

    /**
     * Averages two colors channel by channel and returns a fully opaque result; for example, red
     * values 0 and 255 give 127 after integer division.
     */
    public int mixColors(int col1, int col2) {
        int red1 = Color.red(col1);
        int green1 = Color.green(col1);
        int blue1 = Color.blue(col1);
        int red2 = Color.red(col2);
        int green2 = Color.green(col2);
        int blue2 = Color.blue(col2);
        int red3 = (red1 + red2) / 2;
        int green3 = (green1 + green2) / 2;
        int blue3 = (blue1 + blue2) / 2;
        return Color.rgb(red3, green3, blue3);
    }
}
