/*
 * Handles a fired reminder in one of two ways, chosen by its row id. The id 111000 runs the
 * automatic backup. In that case exportDB copies the notes database to external storage once the
 * configured period has passed since the last recorded backup, and the same id is then rescheduled
 * one period ahead. Any other id is looked up as a calendar row, and a high-priority notification
 * is built from the row's title, note, lock value and attachments, with dismiss and snooze actions
 * aimed at AnsActCal. doReminderWork stores the backup strings and file name prefix in fields
 * before exportDB reads them.
 */
package com.quadavex.dailynotes.reminder;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spannable;
import android.util.Log;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.MyTagHandler;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.YedA;
import com.quadavex.dailynotes.als.DecodeBitmap;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.fragment.ViNCalNPS;
import com.quadavex.dailynotes.fragment.ViNCalVi;
import com.quadavex.dailynotes.fragment.ViNoCalAli;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/*
bu sinif alarm veya hatirlaticidan gelen istege uygun notification gosterir
 */
public class ReminderServiceCal extends WakeReminderIntentService {

    Cursor cursor;
    Intent notificationIntent;
    Notification myNotication;
    Notification myNotication2;
    NotificationCompat.Builder builder;
    NotificationManager manager;
    NotificationManager manager2;
    Spannable spannable;
    String title = "Title";
    /**
     * Holds the CALENDER_KILIT column of the row, not a time. The single-space value is what later
     * checks treat as unlocked, and any other value hides both the note text and the picture
     * preview.
     */
    String dateTime = " ";
    String note = "Note";
    String htmlnote;
    /**
     * Column names of the calendar row, looked up through getColumnIndex on the cursor.
     */
    public static final String CALENDER_TITLE = "calender_title";
    public static final String CALENDER_NOTE = "calender_note";
    public static final String CALENDER_PHOTO = "calender_photo";
    public static final String CALENDER_VIDEO = "calender_video";
    public static final String CALENDER_SES = "calender_ses";
    public static final String CALENDER_RENK = "calender_renk";
    public static final String CALENDER_TARIH = "calender_tarih";
    /**
     * Extra key under which the row id is passed to the viewer activities.
     */
    String CALENDER_ROW_ID = "calender_id";
    public static final String CALENDER_KILIT = "calender_kilit";
    /**
     * Alarm ringtone started when prefSyncFrequency is "1". It is held in a static field rather
     * than on the instance.
     */
    public static Ringtone r;
    String photos;
    /**
     * Pattern for the backup timestamp, with every field joined by underscores. A time of 14:05:09
     * ends as 14_05_09, and the caller appends one more underscore.
     */
    public static final String DATE_TIME_FORMAT = "yyyy_MM_dd_HH_mm_ss";
    String dosyaadi;
    String yedeklemestr;
    String fileName;
    String auto;
    private SharedPreferences sp;
    private SharedPreferences mSharedPreferences;
    /**
     * Backup interval in seconds, read from the preference key period with a default of 86400 (one
     * day).
     */
    int period;

    public ReminderServiceCal() {
        super("ReminderService");
    }

    @Override
    void doReminderWork(Intent intent) {

        // Bundle.getLong returns 0 when row_id is absent, so a missing extra is treated as row 0.
        // getExtras itself must not be null here.
        Long rowId = intent.getExtras().getLong("row_id");
        // Narrowed to int for the comparison with the backup id and for use as exportDB's
        // notification id.
        final int id = (int) rowId.longValue();
        final Random rand = new Random();
        // Request code and notification id, from 0 to 999, drawn afresh for each reminder.
        final int notifId = rand.nextInt(1000);

        // Default preferences hold user settings such as the sound mode and the backup notice. The
        // named store holds the backup period and the last backup time.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sp = getSharedPreferences(getString(R.string.pref), Context.MODE_PRIVATE);
        final Date now = new Date();

        // 111000 is the id of the recurring auto-backup alarm rather than a calendar row.
        if (id == 111000) {
            //otomatik yedekleme işlemi
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT);
            // Timestamp prefix. exportDB appends the auto string to it to form the backup file
            // name.
            fileName = formatter.format(now) + "_";
            yedeklemestr = getResources().getString(R.string.yedeklemestr);
            dosyaadi = getResources().getString(R.string.dosyaadi);
            auto = getResources().getString(R.string.auto);
            period = sp.getInt("period", 86400);
            long lastbackup = sp.getLong("lastbackup", 0);
            Date lastdate = new Date(lastbackup);
            // Backup is due once last + period has passed. With the default 86400 seconds the
            // window is 86,400,000 ms, and because lastbackup defaults to 0 the first run always
            // backs up.
            if (lastdate.getTime() + (period * 1000) < now.getTime()) {
                exportDB(this, id, now.getTime());
            }
            Log.v("shuffTest", String.valueOf(now.getTime()));

            // Reschedules the backup one period after now, whether or not a backup ran. The old
            // 111000 alarm is cancelled before the new one is set.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now.getTime() + (period * 1000));
            new RemManCal(this).CancelReminder(Long.valueOf("111000"));
            new RemManCal(this).setReminderAuto(Long.valueOf("111000"), calendar);

        } else {
            final DatabaseConnector dbHelper = new DatabaseConnector(this);
            dbHelper.open();
            // Cursor over the calendar row with this id. A null or empty result falls through to
            // the branch that only closes resources.
            cursor = dbHelper.GetCalender(rowId);

            if (cursor != null && cursor.getCount() != 0) {

                cursor.moveToFirst();


                int dateTimeColumnIndex = cursor.getColumnIndex(CALENDER_KILIT);
                dateTime = cursor.getString(dateTimeColumnIndex);

                int titleColumnIndex = cursor.getColumnIndex(CALENDER_TITLE);
                title = cursor.getString(titleColumnIndex);

                int noteColumnIndex = cursor.getColumnIndex(CALENDER_NOTE);
                int photoColumnIndex = cursor.getColumnIndex(CALENDER_PHOTO);
                int videoColumnIndex = cursor.getColumnIndex(CALENDER_VIDEO);
                int sesColumnIndex = cursor.getColumnIndex(CALENDER_SES);
                int renkColumnIndex = cursor.getColumnIndex(CALENDER_RENK);
                int tarihColumnIndex = cursor.getColumnIndex(CALENDER_TARIH);
                photos = cursor.getString(photoColumnIndex);

                // Tag is the first ten characters of the tarih column, or the whole value if it is
                // shorter. A 16-character value yields its first 10, and a 7-character one stays
                // as it is.
                String tag = cursor.getString(tarihColumnIndex).substring(0, Math.min(cursor.getString(tarihColumnIndex).length(), 10));

                // A lock value other than a single space replaces the note with a fixed string
                // resource, so the text is not shown.
                if (!dateTime.equals(" ")) {
                    note = getString(R.string.yazisifre);
                } else {
                    String n = cursor.getString(noteColumnIndex);
                    // Notes over 200 characters are cut to 200 and given "...", so a 250-character
                    // note shows 203 characters. A note of exactly 200 characters stays whole.
                    if (n.length() > 200) {
                        note = n.substring(0, Math.min(n.length(), 200)) + "...";
                    } else {
                        note = cursor.getString(noteColumnIndex);
                    }
                }

                // The viewer is chosen by the first non-empty attachment: photo, then video, then
                // sound. Notes with none go to ViNoCalAli when renk is non-zero, and otherwise to
                // ViNCalNPS as a plain note. eklemeturu tells ViNCalNPS which kind to show.
                if (!cursor.getString(photoColumnIndex).equals("")) {
                    notificationIntent = new Intent(this, ViNCalNPS.class);
                    notificationIntent.putExtra(CALENDER_ROW_ID, rowId);
                    notificationIntent.putExtra("tag", tag);
                    notificationIntent.putExtra("eklemeturu", "photo");
                } else if (!cursor.getString(videoColumnIndex).equals("")) {
                    notificationIntent = new Intent(this, ViNCalVi.class);
                    notificationIntent.putExtra(CALENDER_ROW_ID, rowId);
                    notificationIntent.putExtra("tag", tag);
                } else if (!cursor.getString(sesColumnIndex).equals("")) {
                    notificationIntent = new Intent(this, ViNCalNPS.class);
                    notificationIntent.putExtra(CALENDER_ROW_ID, rowId);
                    notificationIntent.putExtra("tag", tag);
                    notificationIntent.putExtra("eklemeturu", "ses");
                } else {
                    if (cursor.getInt(renkColumnIndex) != 0) {
                        notificationIntent = new Intent(this, ViNoCalAli.class);
                        notificationIntent.putExtra(CALENDER_ROW_ID, rowId);
                        notificationIntent.putExtra("tag", tag);
                    } else {
                        notificationIntent = new Intent(this, ViNCalNPS.class);
                        notificationIntent.putExtra(CALENDER_ROW_ID, rowId);
                        notificationIntent.putExtra("tag", tag);
                        notificationIntent.putExtra("eklemeturu", "note");
                    }
                }

                // A non-zero renk means the note is parsed as HTML with MyTagHandler after its
                // <br/> tags are removed. Otherwise the text is wrapped in a grey font tag before
                // parsing.
                if (cursor.getInt(renkColumnIndex) != 0) {
                    note = note.replace("<br/>", "");
                    spannable = (Spannable) Html.fromHtml(note, null, new MyTagHandler());
                } else {
                    htmlnote = "<font color='#808080'>" + note + "</font>";
                    spannable = (Spannable) Html.fromHtml(htmlnote, null, new MyTagHandler());
                }
                // FLAG_ONE_SHOT lets the content intent fire only once.
                final PendingIntent pi = PendingIntent.getActivity(this, notifId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                builder.setAutoCancel(true);
                builder.setContentTitle(title);
                builder.setContentText(spannable);
                // Big text style shows the full parsed note. It is replaced below by a picture
                // style when a photo applies.
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(spannable));
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setContentIntent(pi);
                // A value of "1" plays the default alarm ringtone directly, outside the
                // notification. Any other value attaches the default notification sound to the
                // builder instead.
                String gelen = mSharedPreferences.getString("prefSyncFrequency", "0");
                if (gelen.equals("1")) {
                    Uri notification = RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_ALARM);
                    r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    if (r != null) {
                        r.play();
                    }
                } else {
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.setSound(soundUri);
                }
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
                builder.setSmallIcon(R.drawable.app_icon);
                // The picture preview is used only for unlocked notes that have photos. The photos
                // value is split on '-' and the first name is looked up under DailyNotes/Media on
                // external storage. If that file exists, the big text style is swapped for a big
                // picture.
                if (photos != null && !photos.isEmpty() && dateTime.equals(" ")) {
                    try {
                        String[] separated = photos.split("-");
                        List<String> photosss = new ArrayList<>(Arrays.asList(separated));
                        File fdelete2 = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + photosss.get(0));
                        if (fdelete2.exists()) {

                            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();

                            Bitmap myBitmap = DecodeBitmap.decodeFile(fdelete2);

                            notiStyle.bigPicture(myBitmap);
                            builder.setStyle(notiStyle);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Both actions share this intent and request code, and only the action string
                // differs. That difference is enough to make the two pending intents distinct, and
                // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing one.
                Intent answerIntent = new Intent(this, AnsActCal.class);

                answerIntent.setAction(getResources().getString(R.string.dissmis));
                answerIntent.putExtra("id", rowId);
                // The note's plain text, with its markup removed, travels to AnsActCal along with
                // the notification id.
                answerIntent.putExtra("desc", spannable.toString());
                answerIntent.putExtra("photos", photos);
                answerIntent.putExtra("notifi_id", notifId);
                PendingIntent pendingIntentYes = PendingIntent.getActivity(this, notifId, answerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(0, getResources().getString(R.string.dissmis), pendingIntentYes);

                answerIntent.setAction(getResources().getString(R.string.snooze));
                PendingIntent pendingIntentNo = PendingIntent.getActivity(this, notifId, answerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(0, getResources().getString(R.string.snooze), pendingIntentNo);

                builder.build();

                // API 16 and later use build(); older platforms use getNotification().
                if (Build.VERSION.SDK_INT >= 16) {
                    myNotication = builder.build();
                } else {
                    myNotication = builder.getNotification();
                }
                manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.notify(notifId, myNotication);
                // The cursor is closed before the update. dbHelper is closed by the callback on
                // success or failure, not here, so the connection stays open until UpdateAlarmCal
                // reports back with this row and an empty string.
                cursor.close();
                dbHelper.UpdateAlarmCal(rowId, "", new DenemeCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        dbHelper.close();
                    }

                    @Override
                    public void handleFail(String response) {
                        dbHelper.close();
                    }
                });
            } else {
                // Row not found: the cursor is released if one was returned, and the database is
                // closed.
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.close();
            }
        }
    }

    /**
     * Copies the database file to external storage when write permission is granted, and otherwise
     * posts a notification that opens YedA. It expects fileName, auto, yedeklemestr and dosyaadi
     * to be set already by doReminderWork. id serves as both request code and notification id, and
     * now is stored as lastbackup after a copy.
     */
    private void exportDB(Context context, int id, long now) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Intent notificationIntent = new Intent(context, YedA.class);
            PendingIntent pi = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            builder = new NotificationCompat.Builder(context);
            builder.setAutoCancel(true);
            builder.setContentTitle(getResources().getString(R.string.yedekhatanotifi));
            builder.setContentText(getResources().getString(R.string.depoizninotifi));
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(getResources().getString(R.string.depoizninotifi)));
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(soundUri);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
            builder.setSmallIcon(R.drawable.app_icon);
            builder.setContentIntent(pi);
            builder.build();
            if (Build.VERSION.SDK_INT >= 16) {
                myNotication2 = builder.build();
            } else {
                myNotication2 = builder.getNotification();
            }
            manager2 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager2.notify(id, myNotication2);
        } else {
            try {
                File sd = Environment.getExternalStorageDirectory();
                File data = Environment.getDataDirectory();

                // If storage is not writable or the database file is missing, nothing is copied
                // and lastbackup is not updated, so the next alarm tries again.
                if (sd.canWrite()) {

                    // Path under the platform data directory to this app's MyNotes database.
                    String currentDBPath = "//data//com.quadavex.dailynotes//databases//MyNotes";

                    File currentDB = new File(data, currentDBPath);

                    if (currentDB.exists()) {

                        // Create the new directory if it doesn't exist already
                        File dir = new File(sd.getAbsolutePath() + "/DailyNotesBackup/");

                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The name is the timestamp prefix, ending in an underscore, followed by
                        // the auto string.
                        File backupDB = new File(dir, fileName + auto);

                        FileChannel src = null;
                        FileChannel dst = null;
                        try {
                            src = new FileInputStream(currentDB).getChannel();
                            dst = new FileOutputStream(backupDB).getChannel();
                            // Copies the whole file in one transferFrom call, from position 0 to
                            // the source's current size.
                            dst.transferFrom(src, 0, src.size());
                        } finally {
                            // The nested finally closes dst even if closing src throws.
                            try {
                                if (src != null) src.close();
                            } finally {
                                if (dst != null) dst.close();
                            }
                        }

                        // check_otobil decides whether a successful backup is announced, and it is
                        // off by default.
                        boolean otoyedekbildirm = mSharedPreferences.getBoolean("check_otobil", false);

                        if (otoyedekbildirm) {
                            Intent notificationIntent = new Intent(context, YedA.class);
                            PendingIntent pi = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                            builder = new NotificationCompat.Builder(context);
                            builder.setAutoCancel(true);
                            builder.setContentTitle(getResources().getString(R.string.otoyedek));
                            builder.setContentText(yedeklemestr + "\n" + dosyaadi + fileName + auto);
                            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(yedeklemestr + "\n" + dosyaadi + fileName + auto));
                            builder.setDefaults(Notification.DEFAULT_ALL);
                            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            builder.setSound(soundUri);
                            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
                            builder.setSmallIcon(R.drawable.app_icon);
                            builder.setContentIntent(pi);
                            builder.build();
                            myNotication2 = builder.getNotification();
                            manager2 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            manager2.notify(id, myNotication2);
                            Log.v("shuffTest", "yapildi bildirim var");
                        } else {
                            Log.v("shuffTest", "yapildi bildirim yok");
                        }

                        // Recorded only after the copy succeeds. commit writes synchronously, so
                        // the next run sees the new value.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putLong("lastbackup", now);
                        editor.commit();
                    }
                }
            } catch (Exception e) {
                // Any failure while copying is printed, and lastbackup stays unchanged.
                e.printStackTrace();
            }
        }
    }
}
