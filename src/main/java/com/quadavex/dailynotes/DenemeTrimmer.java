package com.quadavex.dailynotes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quadavex.dailynotes.fragment.AdENoCalVi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * The video step after AraActivity. It keeps the whole video or the chosen start-end range,
 * writes it to DailyNotes/Media under a new name, puts that name in isim and opens the editor:
 * AEV for notes ("notlar"), fragment.AdENoCalVi for the calendar or a folder ("calendar").
 */
public class DenemeTrimmer extends ActionBarActivity {

    /** File name under DailyNotes/Media of the last kept video; the editors read and clear it. */
    public static String isim;

    String path, bolum, tag, folderid, pro;
    long durationMs = 0;
    CheckBox whole;
    SeekBar startBar, endBar;
    TextView rangeText;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.denemetrimmer);

        Intent intent = getIntent();
        path = intent.getStringExtra("EXTRA_VIDEO_PATH");
        bolum = intent.getStringExtra("bolum");
        tag = intent.getStringExtra("tag");
        folderid = intent.getStringExtra("folderid");
        pro = intent.getStringExtra("pro");

        if (path == null || !new File(path).exists()) {
            Toast.makeText(this, getString(R.string.toast_cannot_retrieve_selected_video), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        SharedPreferences settings = getSharedPreferences(getString(R.string.pref), 0);
        int anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
        int anakoyu = mixColors(anarenk, Color.parseColor("#222222"));
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(anakoyu);
            getWindow().setNavigationBarColor(anarenk);
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (d != null) durationMs = Long.parseLong(d);
        } catch (RuntimeException e) {
            durationMs = 0;
        } finally {
            release(retriever);
        }

        ((ImageView) findViewById(R.id.trimthumb)).setImageBitmap(
                ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND));

        whole = (CheckBox) findViewById(R.id.trimwhole);
        startBar = (SeekBar) findViewById(R.id.trimstart);
        endBar = (SeekBar) findViewById(R.id.trimend);
        rangeText = (TextView) findViewById(R.id.trimrange);
        // The bars count whole seconds. Without a known length only the whole video can be kept.
        int seconds = (int) (durationMs / 1000);
        startBar.setMax(seconds);
        endBar.setMax(seconds);
        endBar.setProgress(seconds);
        whole.setEnabled(seconds > 0);
        whole.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                showRange();
            }
        });
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // The start stays before the end.
                if (bar == startBar && value >= endBar.getProgress()) startBar.setProgress(Math.max(0, endBar.getProgress() - 1));
                if (bar == endBar && value <= startBar.getProgress()) endBar.setProgress(Math.min(endBar.getMax(), startBar.getProgress() + 1));
                if (fromUser) whole.setChecked(false);
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        startBar.setOnSeekBarChangeListener(listener);
        endBar.setOnSeekBarChangeListener(listener);
        showRange();

        Button cancel = (Button) findViewById(R.id.trimcancel);
        Button save = (Button) findViewById(R.id.trimsave);
        cancel.setBackgroundColor(anakoyu);
        save.setBackgroundColor(anarenk);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveTask().execute();
            }
        });

        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.yukleniyor));
        progress.setCancelable(false);

        AdView adView = (AdView) findViewById(R.id.adView);
        if ("1".equals(pro)) {
            adView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.adlayout).setBackgroundColor(anarenk);
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
        }
    }

    void showRange() {
        startBar.setEnabled(whole.isEnabled());
        endBar.setEnabled(whole.isEnabled());
        if (whole.isChecked()) {
            rangeText.setText(time(0) + " - " + time(durationMs / 1000));
        } else {
            rangeText.setText(time(startBar.getProgress()) + " - " + time(endBar.getProgress()));
        }
    }

    static String time(long s) {
        return String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
    }

    private class SaveTask extends AsyncTask<Void, Void, String> {
        long startMs, endMs;
        boolean all;

        @Override
        protected void onPreExecute() {
            all = whole.isChecked() || durationMs == 0;
            startMs = startBar.getProgress() * 1000L;
            endMs = endBar.getProgress() * 1000L;
            progress.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/");
            if (!dir.exists()) dir.mkdirs();
            String name = AEV.getToken(10);
            File out = new File(dir, name);
            boolean ok = all ? copy(new File(path), out) : cut(path, out, startMs, endMs);
            if (!ok) {
                out.delete();
                return null;
            }
            return name;
        }

        @Override
        protected void onPostExecute(String name) {
            if (!isFinishing()) progress.dismiss();
            if (name == null) {
                Toast.makeText(DenemeTrimmer.this, getString(R.string.nb_trim_fail), Toast.LENGTH_LONG).show();
                return;
            }
            isim = name;
            Intent next;
            if ("calendar".equals(bolum)) {
                next = new Intent(DenemeTrimmer.this, AdENoCalVi.class);
                if (tag != null) next.putExtra("tag", tag);
                if (folderid != null) next.putExtra("folderid", folderid);
                next.putExtra("secim", "0");
                next.putExtra("eklemeturu", "video");
            } else {
                // AEV takes a call without extras as a new note.
                next = new Intent(DenemeTrimmer.this, AEV.class);
            }
            startActivity(next);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }
    }

    static boolean copy(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies the audio and video samples from the key frame before startMs up to endMs into a new
     * MP4, without re-encoding.
     */
    static boolean cut(String src, File dst, long startMs, long endMs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(dst.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int count = extractor.getTrackCount();
            int[] tracks = new int[count];
            int size = 1024 * 1024;
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    tracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        size = Math.max(size, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                } else {
                    tracks[i] = -1;
                }
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(src);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            release(retriever);
            if (rotation != null) muxer.setOrientationHint(Integer.parseInt(rotation));

            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(size);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long first = -1;
            muxer.start();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                if (info.size < 0 || time > endMs * 1000) break;
                if (first < 0) first = time;
                info.presentationTimeUs = time - first;
                info.flags = extractor.getSampleFlags();
                int track = tracks[extractor.getSampleTrackIndex()];
                if (track >= 0) muxer.writeSampleData(track, buffer, info);
                extractor.advance();
            }
            muxer.stop();
            return first >= 0;
        } catch (Exception e) {
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // nothing is left to free
        }
    }

    public int mixColors(int col1, int col2) {
        return Color.rgb((Color.red(col1) + Color.red(col2)) / 2, (Color.green(col1) + Color.green(col2)) / 2,
                (Color.blue(col1) + Color.blue(col2)) / 2);
    }
}
