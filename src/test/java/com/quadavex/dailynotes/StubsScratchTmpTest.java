package com.quadavex.dailynotes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.caladbolg.Caladbolg;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StubsScratchTmpTest {
    Bitmap got; Exception err; Uri loaded; int picked = -1; int pickedAlpha;

    public static class Host extends android.support.v7.app.AppCompatActivity implements Caladbolg.ColorPickerCallback {
        int rgb = -1, alpha = -1; boolean cancelled;
        @Override protected void onCreate(android.os.Bundle b) { setTheme(R.style.AppTheme); super.onCreate(b); }
        public void onPickColor(int rgb, int alpha) { this.rgb = rgb; this.alpha = alpha; }
        public void onCancel() { cancelled = true; }
    }

    @Test
    public void crop() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageView v = new CropImageView(a);
        a.setContentView(v);
        Bitmap src = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        File f = new File(a.getCacheDir(), "x.png");
        FileOutputStream o = new FileOutputStream(f); src.compress(Bitmap.CompressFormat.PNG, 100, o); o.close();
        v.setOnSetImageUriCompleteListener((view, uri, e) -> { loaded = uri; err = e; });
        v.setOnGetCroppedImageCompleteListener((view, b, e) -> { got = b; err = e; });
        v.setImageUriAsync(Uri.fromFile(f));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(err); assertNotNull(loaded);
        v.setAspectRatio(1, 1);
        v.getCroppedImageAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, got.getWidth()); assertEquals(100, got.getHeight());
        v.rotateImage(90);
        v.setFixedAspectRatio(false);
        v.setCropShape(CropImageView.CropShape.OVAL);
        v.getCroppedImageAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, got.getWidth()); assertEquals(200, got.getHeight());
        assertEquals(0, Color.alpha(got.getPixel(0, 0)));
        assertEquals(Color.RED, got.getPixel(50, 100));
        v.measure(0, 0); v.layout(0, 0, 400, 400);
        v.draw(new android.graphics.Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void color() {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        Caladbolg c = Caladbolg.newInstance(0x803E50B4);
        c.show(h.getSupportFragmentManager(), "caladbolg");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) c.getDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF3E50B4, h.rgb); assertEquals(0x80, h.alpha);
    }
}
