/*
 * Shows four tiles for backing up to and restoring from Google Drive: the notes database, and a
 * files.zip archive under DailyNotesBackup on external storage. A tile click opens a Drive picker
 * through startIntentSenderForResult. onActivityResult then routes the chosen folder or file, by
 * request code, to an upload or download method. That method gets DriveContents through the shared
 * mGoogleApiClient and hands them to an AsyncTask, which copies bytes on a background thread and
 * reports back on the UI thread. The client comes from the Backup object built in onCreate,
 * started there and stopped in onDestroy, and each picker does nothing while it is not connected.
 * Successful uploads store a timestamp in shared preferences and, when an object id was passed in,
 * delete a notification row through NotifiDelete.
 */
package com.quadavex.dailynotes.als;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.YedA;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.OpenFileActivityBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Gdrive extends ActionBarActivity {
    /**
     * Drive client read from backup after it is started. Every picker and Drive call in this
     * activity goes through it, and the picker methods first check that it is non-null and
     * connected.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * These request codes are matched in onActivityResult by the literals 2 to 5, not by these
     * fields. Changing a value here without changing the matching case there would send results to
     * the wrong branch.
     */
    int REQUEST_CODE_PICKER = 2;
    int REQUEST_CODE_SELECT = 3;
    int REQUEST_CODE_PICKER_ZIP = 4;
    int REQUEST_CODE_SELECT_ZIP = 5;
    /**
     * Optional id from the launching intent's extras. When it is non-null, either upload task
     * deletes the matching notification row after Drive confirms the new file.
     */
    String mesage_objectid =null;
    /**
     * Folder picker cached and shared by openFolderPicker and openFolderPickerZip.
     * onActivityResult clears it for codes 2 and 4, whatever the result, so the next folder pick
     * builds a fresh one.
     */
    private IntentSender intentPicker;
    private Backup backup;
    private String TAG = "drive_backup";
    LinearLayout drivelayout;
    Toolbar toolbar;
    /**
     * anarenk is the theme colour read from preferences, and anakoyu is that colour averaged with
     * #222222 by mixColors. textcolor tints the tile text and icons.
     */
    int anakoyu,anarenk,textcolor;
    TextView mTitle,mSubTitle;
    SharedPreferences sp;
    /**
     * Pattern used by DownloadData for local restore file names and by both upload tasks for Drive
     * titles. It gives year, month, day, hour, minute and second, separated by underscores.
     */
    public static final String DATE_TIME_FORMAT = "yyyy_MM_dd_HH_mm_ss";
    Typeface tf;
    String font;
    /**
     * array and imagearray are parallel: index i gives the label and icon of tile i. onItemClick
     * uses the same index 0 to 3 to choose the action.
     */
    String [] array ;
    int [] imagearray;
    int screenHeight;
    GridView listview;
    ArrayAdapter<String> adapter;
    /**
     * Returns a new GDrBa on each call. onCreate calls it once and keeps the result in backup, so
     * other code should use that field rather than call this again.
     */
    @NonNull
    public Backup getBackup() {
        return new GDrBa();
    }
    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gdrive);

        //uygulamadan gelen degerler
        Bundle gelen = getIntent().getExtras();
        if (gelen != null) {
            mesage_objectid = gelen.getString("mesage_objectid");
        }

        //Shared prefden alınan degerler
        sp = this.getSharedPreferences(getResources().getString(R.string.pref), 0);
        anarenk=sp.getInt("anarenk",Color.parseColor("#3E50B4"));
        textcolor=sp.getInt("textcolor",Color.BLACK);
        font=sp.getString("font","roboto/Roboto-Regular.ttf");
        tf  = Typeface.createFromAsset(getAssets(), font);
        array = new String[]{
                getResources().getString(R.string.drivebackup),
                getResources().getString(R.string.driverestore),
                getResources().getString(R.string.drivebackupzip),
                getResources().getString(R.string.driverestorezip)};
        imagearray=new int[]{R.drawable.ic_backup_black_48dp,R.drawable.ic_cloud_download_black_48dp,R.drawable.zip_icon_large,R.drawable.ic_restore_black_48dp};
        // Averages each channel with #222222. With the default #3E50B4 (62, 80, 180) this gives
        // (48, 57, 107).
        anakoyu=mixColors(anarenk,Color.parseColor("#222222"));
        Display display = getWindowManager().getDefaultDisplay();
        // Stored for the tile height in the adapter below.
        screenHeight = display.getHeight();
        // connectClient skips a null backup, so backup must be assigned before it. getClient is
        // read only after start has run.
        backup = getBackup();
        backup.init(this);
        connectClient();
        mGoogleApiClient = backup.getClient();

        //giriş layout nesneleri
        drivelayout=(LinearLayout) findViewById(R.id.drivelayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        listview = (GridView) findViewById(R.id.listgdrive);
        //giriş layout nesneleri bitiş

        // toolbar ekleme
        setSupportActionBar(toolbar);
        assert getSupportActionBar()!= null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar arrow finishes with the same slide animation that onBackPressed uses.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gdrive.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setTypeface(tf);
        mTitle.setText(getString(R.string.app_name));
        mSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_subtitle);
        mSubTitle.setTypeface(tf);
        mSubTitle.setText(getResources().getString(R.string.googledrive));

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(anarenk));

        // setStatusBarColor and setNavigationBarColor exist only from API 21. The status bar gets
        // the same darkened mix as anakoyu, and the navigation bar gets the plain theme colour.
        if(Build.VERSION.SDK_INT >= 21) { getWindow().setStatusBarColor(mixColors(anarenk, Color.parseColor("#222222"))); getWindow().setNavigationBarColor(anarenk); }

        drivelayout.setBackgroundColor(getResources().getColor(R.color.stroke));

        // getView reuses convertView when one is given, but it looks up both child views on every
        // call. It then fills them from array and imagearray at the same position.
        adapter = new ArrayAdapter<String>(this, R.layout.list_item_gdrive,array) {
            LayoutInflater inflater = LayoutInflater.from(Gdrive.this);
            TextView tx;
            ImageView image;
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_gdrive, null);
                }
                tx = (TextView) convertView.findViewById(R.id.itemtext);
                image = (ImageView) convertView.findViewById(R.id.itemimage);
                tx.setText(array[position]);
                tx.setTextColor(textcolor);
                tx.setTypeface(tf);
                image.setImageResource(imagearray[position]);
                // A LightingColorFilter with textcolor as both multiplier and addend pushes the
                // icon's pixels toward textcolor, so icons match the label colour.
                image.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                // Each tile is screenHeight / 2.5 pixels high, truncated to int; on a 1920 px
                // display that is 768 px.
                convertView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, (int) (screenHeight/ 2.5F)));
                return convertView;
            }
        };
        listview.setAdapter(adapter);
        // Positions 0 and 2 open a folder picker for upload, and positions 1 and 3 open a file
        // picker for restore.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        openFolderPicker();
                        break;
                    case 1:
                        openFilePicker();
                        break;
                    case 2:
                        // The zip upload needs files.zip to exist locally before a folder is
                        // chosen. Otherwise a toast is shown and no picker opens. Restoring a zip
                        // needs no local file.
                        File sd = Environment.getExternalStorageDirectory();
                        File fileszip = new File(sd.getAbsolutePath() + "/DailyNotesBackup/files.zip");
                        if (fileszip.exists()) {
                            openFolderPickerZip();
                        }else{
                            Toast.makeText(Gdrive.this, getResources().getString(R.string.dosyabulunmar), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 3:
                        openFilePickerZip();
                        break;
                }
            }
        });

        // The flag defaults to false, so its first read means a first visit. It is committed as
        // true before the dialog is shown, so the warning list appears only once per preference
        // file.
        boolean isThisFirstTime = sp.getBoolean("DriveUyari", false);
        if (!isThisFirstTime) {
            SharedPreferences.Editor prefEditor = sp.edit();
            prefEditor.putBoolean("DriveUyari",true);
            prefEditor.commit();
            uyarigoogledrive(Gdrive.this);
        }

    }
    /**
     * Builds a Drive picker that only offers folders. The chosen folder comes back in
     * onActivityResult as EXTRA_RESPONSE_DRIVE_ID.
     */
    private IntentSender buildIntent() {
        return Drive.DriveApi.newOpenFileActivityBuilder().setMimeType(new String[] { DriveFolder.MIME_TYPE }).build(mGoogleApiClient);
    }

    /**
     * Starts the backup client. It does nothing before backup is assigned.
     */
    public void connectClient() {
        if (backup != null) {
            backup.start();
        }
    }

    /**
     * Stops the backup client. onDestroy calls it, and it does nothing when backup is null.
     */
    public void disconnectClient() {
        if (backup != null) {
            backup.stop();
        }
    }

    /**
     * Toasts here use the application context, so they can still appear after the activity
     * finishes.
     */
    private void showSuccessDialog() {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
    }

    private void showErrorDialog() {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
    }

    /**
     * The client is stopped before the activity is torn down by super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        disconnectClient();
        super.onDestroy();
    }

    /**
     * Restores the database backup. It shows a non-cancelable spinner, then opens the file
     * read-only with no progress listener. On success it gives the contents to DownloadData, which
     * writes them to a new local file.
     */
    private void downloadFromDrive(DriveFile file) {
        final ProgressDialog mProgressBar = new ProgressDialog(this);
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setMessage(getResources().getString(R.string.yukleniyor));
        mProgressBar.setCancelable(false);
        mProgressBar.show();
        file.open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, null).setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
            @Override
            public void onResult(@NonNull DriveApi.DriveContentsResult result) {
                if (!result.getStatus().isSuccess()) {
                    mProgressBar.dismiss();
                    showErrorDialog();
                    return;
                }
                DriveContents contents = result.getDriveContents();
                DownloadData downloaddata = new DownloadData();
                // The task takes over the spinner and dismisses it in onPostExecute once the copy
                // ends. A failed open dismisses it above and shows the error toast.
                downloaddata.DownloadDataLoad(mProgressBar);
                downloaddata.execute(contents);
            }
        });
    }

    /**
     * A null folder id does nothing. newDriveContents yields empty contents; UploadData fills them
     * with the database bytes and then creates the Drive file in the chosen folder.
     */
    private void uploadToDrive(final DriveId mFolderDriveId) {
        if (mFolderDriveId != null) {
            final DriveFolder folder = mFolderDriveId.asDriveFolder();
            Drive.DriveApi.newDriveContents(mGoogleApiClient)
                    .setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
                        @Override
                        public void onResult(@NonNull DriveApi.DriveContentsResult result) {
                            // A failure here happens before any progress dialog exists, so only a
                            // log line and the error toast follow.
                            if (!result.getStatus().isSuccess()) {
                                Log.e(TAG, "Error while trying to create new file contents");
                                showErrorDialog();
                                return;
                            }else{
                                final DriveContents driveContents = result.getDriveContents();
                                UploadData updatedata = new UploadData();
                                updatedata.UploadData2(driveContents,folder);
                                updatedata.execute();
                                return;
                            }
                        }
                    });
        }
    }

    /**
     * Zip version of uploadToDrive. It has the same null check and failure handling, but UploadZip
     * fills the contents from files.zip.
     */
    private void uploadToDriveZip(final DriveId mFolderDriveId) {
        if (mFolderDriveId != null) {
            final DriveFolder folder = mFolderDriveId.asDriveFolder();
            Drive.DriveApi.newDriveContents(mGoogleApiClient)
                    .setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
                        @Override
                        public void onResult(DriveApi.DriveContentsResult result) {
                            if (!result.getStatus().isSuccess()) {
                                Log.e(TAG, "Error while trying to create new file contents");
                                showErrorDialog();
                                return;
                            }else {
                                final DriveContents driveContents = result.getDriveContents();
                                UploadZip updatedata = new UploadZip();
                                updatedata.UploadZipLoad(driveContents, folder);
                                updatedata.execute();
                                return;
                            }
                        }
                    });
        }
    }

    /**
     * Zip restore with a horizontal bar that shows download percent. The dialog is dismissed here
     * when opening fails, and by DownloadZip once the copy ends.
     */
    private void downloadFromDriveZip(DriveFile file) {
        final ProgressDialog mProgressBar = new ProgressDialog(this);
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressBar.setCancelable(false);
        mProgressBar.setProgress(0);
        mProgressBar.show();
        file.open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, new DriveFile.DownloadProgressListener() {
            @Override
            public void onProgress(long bytesDownloaded, long bytesExpected) {
                // Percent of bytes received; for example, 512000 of 2048000 bytes gives
                // 512000*100/2048000 = 25. The long multiplication avoids int overflow for large
                // files.
                int progress = (int)(bytesDownloaded*100/bytesExpected);
                mProgressBar.setProgress(progress);
            }
        }).setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
            @Override
            public void onResult(DriveApi.DriveContentsResult result) {
                if (!result.getStatus().isSuccess()) {
                    mProgressBar.dismiss();
                    showErrorDialog();
                    return;
                }
                DriveContents contents = result.getDriveContents();
                DownloadZip downloaddata = new DownloadZip();
                downloaddata.DownloadZipLoad(mProgressBar);
                downloaddata.execute(contents);
            }
        });
    }

    /**
     * Opens a file picker limited to application/zip. The result arrives under
     * REQUEST_CODE_SELECT_ZIP, and nothing happens while the client is not connected.
     */
    private void openFilePickerZip() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            IntentSender intentSender = Drive.DriveApi
                    .newOpenFileActivityBuilder()
                    .setMimeType( new String[] {
                            "application/zip"
                    })
                    .build(mGoogleApiClient);
            try {
                startIntentSenderForResult(
                        intentSender, REQUEST_CODE_SELECT_ZIP, null, 0, 0, 0);
                Toast.makeText(this, getResources().getString(R.string.zipyuklemek), Toast.LENGTH_SHORT).show();
            } catch (IntentSender.SendIntentException e) {
                Log.e(TAG, "Unable to send intent", e);
                showErrorDialog();
            }
        }
    }

    /**
     * Shares the cached intentPicker with openFolderPicker. Only the request code, 4 here, tells
     * onActivityResult to upload the zip rather than the database.
     */
    private void openFolderPickerZip() {
        try {if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {

                if (intentPicker == null) {
                    intentPicker = buildIntent();
                }
                startIntentSenderForResult(intentPicker, REQUEST_CODE_PICKER_ZIP, null, 0, 0, 0);
                Toast.makeText(this, getResources().getString(R.string.drivefolderselect), Toast.LENGTH_SHORT).show();
            }
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Unable to send intent", e);
            showErrorDialog();
        }
    }

    /**
     * Opens a file picker limited to application/x-sqlite3, the MIME type the database upload
     * sets. The result arrives under REQUEST_CODE_SELECT.
     */
    private void openFilePicker() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            IntentSender intentSender = Drive.DriveApi
                    .newOpenFileActivityBuilder()
                    .setMimeType( new String[] {
                            "application/x-sqlite3"
                    })
                    .build(mGoogleApiClient);
            try {
                startIntentSenderForResult(
                        intentSender, REQUEST_CODE_SELECT, null, 0, 0, 0);
                Toast.makeText(this, getResources().getString(R.string.datayuklemek), Toast.LENGTH_SHORT).show();
            } catch (IntentSender.SendIntentException e) {
                Log.e(TAG, "Unable to send intent", e);
                showErrorDialog();
            }
        }
    }

    /**
     * Folder picker for the database upload. The result arrives under REQUEST_CODE_PICKER, which
     * is 2.
     */
    private void openFolderPicker() {
        try {if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {

                if (intentPicker == null) {
                    intentPicker = buildIntent();
                }
                startIntentSenderForResult(intentPicker, REQUEST_CODE_PICKER, null, 0, 0, 0);
                Toast.makeText(this, getResources().getString(R.string.drivefolderselect), Toast.LENGTH_SHORT).show();
            }
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Unable to send intent", e);
            showErrorDialog();
        }
    }

    /**
     * Routes picker results by request code. Every branch acts only on RESULT_OK, so a cancelled
     * picker changes nothing apart from clearing the cached folder picker.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // None of the pickers in this class use code 1. On RESULT_OK it starts the backup
            // client again.
            case 1:
                if (resultCode == RESULT_OK) {
                    backup.start();
                }
                break;
            case 2:
                intentPicker = null;
                if (resultCode == RESULT_OK) {
                    DriveId mFolderDriveId =data.getParcelableExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID);
                    uploadToDrive(mFolderDriveId);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    DriveId driveId = data.getParcelableExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID);
                    // The selected id is turned into a DriveFile and restored through
                    // downloadFromDrive.
                    final DriveFile file = driveId.asDriveFile();
                    downloadFromDrive(file);
                }
                break;
            case 4:
                intentPicker = null;
                if (resultCode == RESULT_OK) {
                    DriveId mFolderDriveId =data.getParcelableExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID);
                    uploadToDriveZip(mFolderDriveId);
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    // DownloadZip overwrites DailyNotesBackup/files.zip, so a Yes/No dialog comes
                    // first. The Drive id is read from data only when Yes is pressed, and No just
                    // closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.uyari));
                    builder.setMessage(getResources().getString(R.string.uyarizip));
                    builder.setCancelable(false);
                    builder.setNegativeButton(getString(R.string.hayir), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DriveId driveId = data.getParcelableExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID);
                            final DriveFile file = driveId.asDriveFile();
                            downloadFromDriveZip(file);
                        }
                    });
                    AlertDialog alert2 = builder.create();
                    alert2.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Averages two colours channel by channel with integer division. Color.rgb makes the result
     * fully opaque, so the alpha of both inputs is dropped.
     */
    public int mixColors(int col1, int col2){
        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);
        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);
        int r3 = (r1 + r2)/2;
        int g3 = (g1 + g2)/2;
        int b3 = (b1 + b2)/2;
        return Color.rgb(r3, g3, b3);
    }

    /**
     * Copies a downloaded database backup into a new timestamped file under DailyNotesBackup on
     * external storage, leaving the live database untouched. failed carries the outcome from the
     * background thread to onPostExecute.
     */
    public class DownloadData extends AsyncTask<DriveContents, Integer, Void> {
        ProgressDialog dialogprgs;
        String fileName;
        boolean failed;
        /**
         * Must be called before execute, because onPostExecute dismisses dialogprgs.
         */
        void DownloadDataLoad(ProgressDialog dialogprgs){
            this.dialogprgs = dialogprgs;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(@NonNull DriveContents... result) {
            InputStream input=result[0].getInputStream();
            try {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT);
                    Date now = new Date();
                    // The name is the timestamp pattern followed by _G_Drive, with no extension.
                    // onPostExecute appends it to the success message.
                    fileName = formatter.format(now)+"_G_Drive";
                    File sd = Environment.getExternalStorageDirectory();
                    // The DailyNotesBackup directory must already exist. Otherwise
                    // FileNotFoundException is caught below, and onPostExecute reports the error.
                    File dir = new File (sd.getAbsolutePath()+"/DailyNotesBackup/"+fileName);
                    OutputStream output = new FileOutputStream(dir);
                    try {
                        try {
                            // Copies in 4 KB chunks; read returns -1 at end of stream, and each
                            // chunk writes only the read bytes.
                            byte[] buffer = new byte[4 * 1024]; // or other buffer size
                            int read;

                            while ((read = input.read(buffer)) != -1) {
                                output.write(buffer, 0, read);
                            }

                            output.flush();
                        } finally {
                            try {
                                output.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        // An IOException while copying marks the task failed and deletes the
                        // partly written file.
                        e.printStackTrace();
                        failed = true;
                        dir.delete();
                    }
                } finally {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {
            dialogprgs.dismiss();
            // A failed copy keeps the screen open and says so.
            if (failed) {
                showErrorDialog();
                return;
            }
            // On success the activity closes with the slide animation, and a snackbar names the
            // restored file.
            Gdrive.this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            YedA.CustomSnackbar(getResources().getString(R.string.geriyuklemeliste)+fileName);

        }
    }

    /**
     * Writes the downloaded archive to DailyNotesBackup/files.zip, replacing any existing file,
     * since FileOutputStream truncates it. The dialog comes from downloadFromDriveZip through
     * DownloadZipLoad.
     */
    public class DownloadZip extends AsyncTask<DriveContents, Integer, Void> {
        ProgressDialog dialogprgs;
        boolean failed;
        void DownloadZipLoad(ProgressDialog dialogprgs){
            this.dialogprgs = dialogprgs;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(@NonNull DriveContents... result) {
            InputStream input=result[0].getInputStream();
            try {
                try {
                    File sd = Environment.getExternalStorageDirectory();
                    File dir = new File (sd.getAbsolutePath()+"/DailyNotesBackup/files.zip");
                    OutputStream output = new FileOutputStream(dir);
                    try {
                        try {
                            // Same copy loop as DownloadData, with an 8 KB buffer.
                            byte[] buffer = new byte[8 * 1024]; // or other buffer size
                            int read;

                            while ((read = input.read(buffer)) != -1) {
                                output.write(buffer, 0, read);

                            }

                            output.flush();
                        } finally {
                            try {
                                output.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy deletes files.zip, so any earlier archive at that path is
                        // gone as well.
                        failed = true;
                        dir.delete();
                    }
                } finally {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {
            dialogprgs.dismiss();
            // A failed copy keeps the screen open and says so.
            if (failed) {
                showErrorDialog();
                return;
            }
            // On success it shows the success toast and closes the activity.
            Toast.makeText(Gdrive.this, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
            Gdrive.this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Fills the Drive contents with the local database bytes on a background thread. Then, on the
     * UI thread, it creates the titled file in the chosen folder. The contents and folder come
     * from UploadData2, which must be called before execute.
     */
    public class UploadData extends AsyncTask<Void, Integer, Void> {
        /**
         * The dialog is built when the task is constructed, which happens in the newDriveContents
         * callback. onPreExecute shows it and the createFile callback dismisses it.
         */
        ProgressDialog dialogprgs = new ProgressDialog(Gdrive.this);
        DriveContents driveContents;
        DriveFolder folder;
        boolean failed;
        void UploadData2(DriveContents driveContents, DriveFolder folder){
            this.driveContents = driveContents;
            this.folder = folder;
        }
        @Override
        protected void onPreExecute() {
            dialogprgs.setMessage(getResources().getString(R.string.yukleniyor));
            dialogprgs.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprgs.setCancelable(false);
            dialogprgs.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... result) {
            OutputStream outputStream = driveContents.getOutputStream();
            try {

                File data = Environment.getDataDirectory();
                // Resolved against the data directory; java.io.File collapses the doubled slashes,
                // giving data/com.quadavex.dailynotes/databases/MyNotes under it.
                String currentDBPath = "//data//com.quadavex.dailynotes//databases//MyNotes";
                File currentDB = new File(data, currentDBPath);
                if (currentDB.exists()) {
                    FileInputStream in = new FileInputStream(currentDB);
                    byte[] buf = new byte[1024];
                    int len;
                    if (in != null) {
                        //Writing data to outputstream
                        try {
                            // Copies 1 KB at a time until read returns 0 or -1.
                            while ((len = in.read(buf)) > 0) {
                                outputStream.write(buf, 0, len);
                            }
                        } catch (IOException e) {
                            failed = true;
                            e.printStackTrace();
                        }

                    }
                }
            } catch (FileNotFoundException e) {
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            dialogprgs.setMessage(String.valueOf(progress[0]));
            dialogprgs.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // A failed read is reported here on the UI thread, and nothing is uploaded.
            if (failed) {
                dialogprgs.dismiss();
                showErrorDialog();
                return;
            }
            // The title is the timestamp pattern followed by _D_Notes. The file is starred and
            // typed application/x-sqlite3, the type openFilePicker filters on for restore.
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT);
            final Date now = new Date();
            String fileName = formatter.format(now)+"_D_Notes";
            MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                    .setTitle(fileName)
                    .setMimeType("application/x-sqlite3")
                    .setStarred(true).build();
            // createFile commits the filled contents as a new file in the folder. Its callback
            // runs later, so the dialog stays up until Drive answers.
            folder.createFile(mGoogleApiClient, changeSet, driveContents)
                    .setResultCallback(new ResultCallback<DriveFolder.DriveFileResult>() {
                        @Override
                        public void onResult(@NonNull DriveFolder.DriveFileResult result) {
                            if (!result.getStatus().isSuccess()) {
                                Log.d(TAG, "Error while trying to create the file");
                                showErrorDialog();
                                dialogprgs.dismiss();
                                return;
                            }else{
                                showSuccessDialog();
                                // This runs only after a successful upload. mesage_objectid comes
                                // from the launching intent and is null when none was passed;
                                // then there is no notification row to delete.
                                if (mesage_objectid != null) {
                                    new NotifiDelete(mesage_objectid).execute();
                                }
                                // Stores the upload time in epoch milliseconds under
                                // datalastbackup, only after Drive confirms the file.
                                SharedPreferences.Editor prefEditor = sp.edit();
                                prefEditor.putLong("datalastbackup",now.getTime());
                                prefEditor.commit();
                                dialogprgs.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Same flow as UploadData, but it reads DailyNotesBackup/files.zip with a 4 KB buffer. It also
     * titles and types the Drive file as a zip.
     */
    public class UploadZip extends AsyncTask<Void, Integer, Void> {
        ProgressDialog dialogprgs = new ProgressDialog(Gdrive.this);
        DriveContents driveContents;
        DriveFolder folder;
        boolean failed;
        void UploadZipLoad(DriveContents driveContents, DriveFolder folder){
            this.driveContents = driveContents;
            this.folder = folder;
        }
        @Override
        protected void onPreExecute() {
            dialogprgs.setMessage(getResources().getString(R.string.yukleniyor));
            dialogprgs.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprgs.setCancelable(false);
            dialogprgs.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... result) {
            OutputStream outputStream = driveContents.getOutputStream();
            try {
                File sd = Environment.getExternalStorageDirectory();
                File fileszip = new File(sd.getAbsolutePath() + "/DailyNotesBackup/files.zip");
                // When files.zip is missing no bytes are written and failed stays false;
                // onItemClick checks for the file before this task starts.
                if (fileszip.exists()){
                    FileInputStream in = new FileInputStream(fileszip);

                    byte[] buf = new byte[4096];
                    int len;
                    if (in != null) {
                        //Writing data to outputstream
                        try {
                            while ((len = in.read(buf)) > 0) {
                                outputStream.write(buf, 0, len);
                            }
                        } catch (IOException e) {
                            failed = true;
                            e.printStackTrace();
                        }

                    }
                }
            } catch (FileNotFoundException e) {
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            dialogprgs.setMessage(String.valueOf(progress[0]));
            dialogprgs.setProgress(progress[0]);

        }

        @Override
        protected void onPostExecute(Void result) {
            // A failed read is reported here on the UI thread, and nothing is uploaded.
            if (failed) {
                dialogprgs.dismiss();
                showErrorDialog();
                return;
            }
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT);
            final Date now = new Date();
            // The title is the timestamp pattern followed by _D_Files.zip, so Drive shows it with
            // a zip extension.
            String fileName = formatter.format(now)+"_D_Files.zip";
            MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                    .setTitle(fileName)
                    .setMimeType("application/zip")
                    .setStarred(true).build();
            folder.createFile(mGoogleApiClient, changeSet, driveContents)
                    .setResultCallback(new ResultCallback<DriveFolder.DriveFileResult>() {
                        @Override
                        public void onResult(DriveFolder.DriveFileResult result) {
                            if (!result.getStatus().isSuccess()) {
                                Log.d(TAG, "Error while trying to create the file");
                                showErrorDialog();
                                dialogprgs.dismiss();
                                return;
                            }else{
                                showSuccessDialog();
                                if (mesage_objectid != null) {
                                    new NotifiDelete(mesage_objectid).execute();
                                }
                                SharedPreferences.Editor prefEditor = sp.edit();
                                // The zip upload time goes under filelastbackup, separate from the
                                // database upload time.
                                prefEditor.putLong("filelastbackup",now.getTime());
                                prefEditor.commit();
                                dialogprgs.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Deletes one notification row by object id off the UI thread. The database is opened in
     * doInBackground and closed in onPostExecute, so it stays open until the task finishes.
     */
    public class NotifiDelete extends AsyncTask<Void, Void, Long> {
        final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(Gdrive.this);
        /**
         * Starts at -1 and is then replaced by whatever DeleteNotification returns. onPostExecute
         * only logs that value.
         */
        long dogrulama = -1;
        String objectid;
        public NotifiDelete(String objectid) {
            this.objectid = objectid;
        }
        @Override
        protected Long doInBackground(Void... params) {
            loginDataBaseAdapter.open();
            dogrulama = loginDataBaseAdapter.DeleteNotification(objectid);
            return dogrulama;
        }

        @Override
        protected void onPostExecute(final Long dogrulama) {
            Log.d("Gdrive",String.valueOf(dogrulama));
            loginDataBaseAdapter.close();
        }

    }

    /**
     * Calls finish and sets the slide animation before super.onBackPressed, so back leaves with
     * the same transition as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    /**
     * Shows a non-cancelable dialog listing four warning lines, each with the icon of the tile at
     * the same position. Only the OK button closes it. onCreate calls it once, on the first visit.
     */
    public void uyarigoogledrive (Context ctx){
        final String[] values = {
                getResources().getString(R.string.listuyari1),
                getResources().getString(R.string.listuyari2),
                getResources().getString(R.string.listuyari3),
                getResources().getString(R.string.listuyari4)};

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getResources().getString(R.string.inf));
        builder.setCancelable(false);
        ListView listuari = new ListView(ctx);
        // The adapter is built with this activity rather than ctx. The list text is fixed to
        // black, while the icons still take textcolor.
        ArrayAdapter<String> uyariAdapter = new ArrayAdapter<String>(this, R.layout.list_item_drive_uyari, values){
            LayoutInflater inflater = LayoutInflater.from(Gdrive.this);
            TextView tx;
            ImageView image;
            @Override
            public View getView (int position ,View convertView,ViewGroup parent){
                if(convertView==null){
                    convertView= inflater.inflate(R.layout.list_item_drive_uyari,null);
                }
                tx=(TextView) convertView.findViewById(R.id.itemtext);
                image = (ImageView) convertView.findViewById(R.id.itemimage);
                tx.setText(values[position]);
                tx.setTextColor(Color.BLACK);
                // values and imagearray both hold four entries, so every position indexes both.
                image.setImageResource(imagearray[position]);
                image.setColorFilter(new LightingColorFilter(textcolor, textcolor));
                return convertView;
            }
        };
        listuari.setAdapter(uyariAdapter);


        builder.setView(listuari);
        builder.setPositiveButton(ctx.getResources().getString(R.string.tamam), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
