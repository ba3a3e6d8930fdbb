/*
 * Resolves this app's launcher activity through the package manager and starts it under
 * Robolectric. It then collects the text of every visible TextView in its window and renders that
 * window into a 1080x1920 PNG. If the launcher query matches nothing, ManA is started instead. The
 * main looper is drained before the view tree is read. The tree is measured and laid out at a
 * fixed size before drawing, so the bitmap holds a full-size screen.
 */
package com.quadavex.dailynotes;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the launcher activity that the manifest names, prints the texts its first screen shows
 * and writes a screenshot to target/start.png (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launcherShowsItsFirstScreen() throws Exception {
        // Setting the package limits the match to this app's own launcher entries. The same intent
        // is handed to buildActivity, so the started activity's getIntent() returns it.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // With no match the test still runs, against ManA. With several matches, the first
        // resolved entry wins.
        String name = found.isEmpty() ? ManA.class.getName() : found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // Runs work already posted to the main thread, so the texts read below are those of the
        // settled first screen.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Started " + name + "; visible texts:");
        for (String t : texts) {
            System.out.println("  " + t);
        }
        // Fails when no visible view on the screen shows non-empty text.
        assertFalse(texts.isEmpty());

        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        // Creates target/ when it is absent. The relative path resolves against the working
        // directory the test runs in.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Depth-first walk in child order. It stops at any view that is not VISIBLE, so texts inside a
     * GONE or INVISIBLE container are left out even when the children themselves are visible.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
