package com.quadavex.dailynotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quadavex.dailynotes.als.AAV;
import com.quadavex.dailynotes.als.VNA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NbShotTmpTest {
    static void shot(Activity a, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/nbshots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity aav = Robolectric.buildActivity(AAV.class).setup().get();
        ((android.widget.EditText) aav.findViewById(R.id.item_name)).setText("milk");
        aav.findViewById(R.id.image_ekle).performClick();
        ((android.widget.EditText) aav.findViewById(R.id.item_name)).setText("bread");
        aav.findViewById(R.id.image_ekle).performClick();
        ((android.widget.EditText) aav.findViewById(R.id.editText1)).setText("Shopping");
        aav.findViewById(R.id.fabtoolbar_fab).performClick();
        shot(aav, "aav");
        aav.findViewById(R.id.one_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatabaseConnector db = new DatabaseConnector(RuntimeEnvironment.getApplication()); db.open();
        android.database.Cursor c = db.GetOneNote(1); c.moveToFirst();
        int renk = c.getInt(c.getColumnIndex("renk"));
        VNA vna = Robolectric.buildActivity(VNA.class, new Intent().putExtra("row_id", 1L).putExtra("bolum", 1).putExtra("renk", renk)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v7.widget.RecyclerView) vna.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        vna.findViewById(R.id.fabtoolbar_fab).performClick();
        shot(vna, "vna");
        shot(Robolectric.buildActivity(AESK.class, new Intent().putExtra("isim", "x")).setup().get(), "aesk");
        shot(Robolectric.buildActivity(KapPic.class).setup().get(), "kappic");
        shot(Robolectric.buildActivity(AraActivity.class, new Intent().putExtra("bolum", "notlar")).setup().get(), "ara");
        shot(Robolectric.buildActivity(ProfilPicture.class).setup().get(), "profil");
    }
}
