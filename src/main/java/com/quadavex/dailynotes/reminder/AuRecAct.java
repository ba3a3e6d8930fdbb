/*
 * Records microphone audio to an AAC file in MPEG-4 format, and once recording stops cleanly it
 * starts the next screen with the file's name and finishes. A single floating button toggles
 * state: a null recorder means idle, and a non-null recorder means recording. When idle, a tap
 * checks both permissions and then either asks for them or starts; when recording, a tap stops.
 * StartRecording, StopRecording and onDestroy share recorder, file and isim. Each of them that
 * ends a recording releases the recorder and sets it to null, so the next tap starts over. A
 * Handler reposts the ticker every second to show the elapsed time.
 */
package com.quadavex.dailynotes.reminder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.dailynotes.AEP;
import com.quadavex.dailynotes.AESK;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.fragment.AEdNCalNPS;

import java.io.File;
import java.io.IOException;

/**
 * Voice recorder. It records from the microphone into DailyNotes/Media under a new name and hands
 * that name on as "isim": to AESK when it was started without extras, otherwise to the calendar
 * editor AEdNCalNPS with the "tag" or "folderid" it got.
 */
public class AuRecAct extends ActionBarActivity {

    /**
     * Request code that ties onRequestPermissionsResult back to the request made from the record
     * button.
     */
    private static final int REQUEST_RECORD = 21;

    MediaRecorder recorder;
    File file;
    String isim;
    FloatingActionButton recordbutton;
    TextView statustext, timetext;
    long startTime;
    final Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms until StopRecording or onDestroy removes it; for example, 125 s
     * elapsed shows 02:05.
     */
    final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long sec = (SystemClock.elapsedRealtime() - startTime) / 1000;
            timetext.setText(String.format("%02d:%02d", sec / 60, sec % 60));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au_rec);
        int anarenk = getSharedPreferences(getString(R.string.pref), 0).getInt("anarenk", Color.parseColor("#3E50B4"));
        statustext = (TextView) findViewById(R.id.textstatus);
        timetext = (TextView) findViewById(R.id.texttime);
        recordbutton = (FloatingActionButton) findViewById(R.id.recordbutton);
        recordbutton.setBackgroundTintList(ColorStateList.valueOf(anarenk));
        recordbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    // The microphone is needed for the source and storage for the output file; if
                    // either is missing, both are requested and recording waits for the result
                    // callback.
                    if (ActivityCompat.checkSelfPermission(AuRecAct.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(AuRecAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(AuRecAct.this, new String[]{Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_RECORD);
                    } else {
                        StartRecording();
                    }
                } else {
                    StopRecording();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_RECORD) return;
        // Any denied entry aborts with a message; an empty result array neither starts recording
        // nor warns.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (grantResults.length > 0) StartRecording();
    }

    void StartRecording() {
        // Creates the output folder on external storage on first use.
        File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media");
        if (!dir.exists()) dir.mkdirs();
        // The token from AEP.getToken(10) is used as the file name as it is, with no extension
        // added, and later becomes the isim extra.
        isim = AEP.getToken(10);
        file = new File(dir, isim);
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then output format, then encoder and file,
            // then prepare before start; calls out of order throw IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            file.delete();
            Toast.makeText(this, getString(R.string.hata), Toast.LENGTH_SHORT).show();
            return;
        }
        // Timer and UI switch to the recording state only after start has succeeded.
        startTime = SystemClock.elapsedRealtime();
        handler.post(ticker);
        statustext.setText(getString(R.string.kayit_yapiliyor));
        recordbutton.setImageResource(R.drawable.ic_action_pause);
    }

    /**
     * Ends the recording and opens the editor that stores it. A recording too short to be written
     * (stop throws) is dropped.
     */
    void StopRecording() {
        // The ticker is removed first, so the time display stops at the moment of the stop tap.
        handler.removeCallbacks(ticker);
        boolean ok = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, which
            // is the case the ok flag catches.
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        // Release runs whether or not stop succeeded.
        recorder.release();
        recorder = null;
        if (!ok) {
            file.delete();
            statustext.setText(getString(R.string.kayit_hazir));
            recordbutton.setImageResource(R.drawable.ic_mic_white_48dp);
            Toast.makeText(this, getString(R.string.hata), Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle extras = getIntent().getExtras();
        Intent intent;
        // A launch without extras goes to AESK with only isim. Any extras route to AEdNCalNPS as a
        // "ses" entry with secim "0", copying tag and folderid, which are null when the caller did
        // not set them.
        if (extras == null) {
            intent = new Intent(this, AESK.class);
        } else {
            intent = new Intent(this, AEdNCalNPS.class);
            intent.putExtra("eklemeturu", "ses");
            intent.putExtra("secim", "0");
            intent.putExtra("tag", extras.getString("tag"));
            intent.putExtra("folderid", extras.getString("folderid"));
        }
        intent.putExtra("isim", isim);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // finish takes the recorder off the back stack, so going back from the editor skips it.
        finish();
    }

    /**
     * Leaving while recording drops the unfinished file.
     */
    @Override
    protected void onDestroy() {
        // Only a recording still in progress is stopped here; after a clean StopRecording,
        // recorder is null and the saved file is kept.
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            if (file != null) file.delete();
        }
        super.onDestroy();
    }
}
