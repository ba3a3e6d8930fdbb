/*
 * Supplies the rows of a home-screen widget list with the to-do entries for one date, loaded
 * through DatabaseConnector. The constructor reads the "ADMIN" entry, the text colour preference
 * and today's date as yyyy-MM-dd, then loads the list; onDataSetChanged reloads for that same
 * stored date. getViewAt builds each row from the list: title, note text or a lock icon, a
 * background tinted by the note colour, and an icon for the kind of attachment. The connection
 * opened in the constructor stays open until onDestroy.
 */
package com.quadavex.dailynotes.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.MyTagHandler;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.TodoCal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class ListProvider implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Replaced on every reload; getCount and getViewAt read whatever list the last load returned.
     */
    private List<TodoCal> worldpopulationlist2 = null;
    private Context context = null;
    private DatabaseConnector loginDataBaseAdapter;
    private String storedPassword, tag;
    private int textcolor;

    ListProvider(Context context, Intent intent) {
        this.context = context;
        intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        loginDataBaseAdapter = new DatabaseConnector(context);
        loginDataBaseAdapter.open();
        // Compared with "NOT EXIST" in getViewAt to decide whether note content may be shown.
        storedPassword = loginDataBaseAdapter.getSinlgeEntry("ADMIN");


        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.pref), Context.MODE_PRIVATE);
        textcolor = settings.getInt("textcolor", Color.BLACK);

        // The date key is fixed when the factory is built, so later reloads keep querying that
        // day.
        SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date simdi = new Date();
        tag = dateFormat3.format(simdi);

        // Loads once immediately so that the list is filled before the host asks for counts or
        // rows.
        onDataSetChanged();
    }

    private void populateListItem(String tag) {

        // Opens its own short-lived connection for each load, separate from the one held in
        // loginDataBaseAdapter.
        DatabaseConnector mDbHelper = new DatabaseConnector(context);
        mDbHelper.open();
        worldpopulationlist2 = mDbHelper.getAllToDosByTagg(tag);
        mDbHelper.close();

    }


    /**
     * Per-channel average of two colours, used here to lighten note colours; red (255,0,0) with
     * white gives (255,127,127).
     */
    public static int mixColors(int col1, int col2) {
        final int r1 = Color.red(col1);
        final int g1 = Color.green(col1);
        final int b1 = Color.blue(col1);
        final int r2 = Color.red(col2);
        final int g2 = Color.green(col2);
        final int b2 = Color.blue(col2);

        final int r3 = (r1 + r2) / 2;
        final int g3 = (g1 + g2) / 2;
        final int b3 = (b1 + b2) / 2;

        return Color.rgb(r3, g3, b3);
    }

    @Override
    public int getCount() {
        return worldpopulationlist2.size();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, which hasStableIds reports as stable.
        return position;
    }

    /*
    *Similar to getView of Adapter where instead of View
    *we return RemoteViews
    *
    */
    @Override
    public RemoteViews getViewAt(int position) {
        final RemoteViews remoteView = new RemoteViews(
                context.getPackageName(), R.layout.list_row);
        TodoCal listItem = worldpopulationlist2.get(position);
        remoteView.setTextViewText(R.id.heading, listItem.getTitle());
        remoteView.setTextColor(R.id.heading, textcolor);
        String klt = listItem.getKilit();
        int alisveris = listItem.getRenk();
        String notestring = listItem.getNote();
        int note_color = listItem.getNoteColor();

        // Plain-text preview cut to at most 100 characters; shorter notes are used whole.
        String upToNCharacters = notestring.substring(0, Math.min(notestring.length(), 100));
        // Content is shown only when the item's lock value is a single space and the stored entry
        // is "NOT EXIST"; otherwise the text is hidden and the lock image shown.
        if (klt != null && klt.equals(" ") && storedPassword.equals("NOT EXIST")) {
            remoteView.setViewVisibility(R.id.imagelock, View.GONE);
            remoteView.setViewVisibility(R.id.content, View.VISIBLE);
            remoteView.setTextColor(R.id.content, textcolor);


            // A nonzero renk makes the whole note be parsed as HTML with MyTagHandler instead of
            // using the 100-character preview.
            if (alisveris != 0) {
                Spannable spannable = (Spannable) Html.fromHtml(notestring, null, new MyTagHandler());

                remoteView.setTextViewText(R.id.content, spannable);


            } else {
                remoteView.setTextViewText(R.id.content, upToNCharacters);

            }

        } else {
            remoteView.setViewVisibility(R.id.content, View.GONE);
            remoteView.setViewVisibility(R.id.imagelock, View.VISIBLE);

        }

        // A nonzero note colour is blended halfway toward white; 0 leaves plain white.
        if (note_color != 0) {
            remoteView.setInt(R.id.listrowlayout, "setBackgroundColor", mixColors(note_color, Color.WHITE));
        } else {
            remoteView.setInt(R.id.listrowlayout, "setBackgroundColor", Color.WHITE);
        }

        // Icon priority is photo, then video, then sound, then a nonzero renk, then the default
        // note icon.
        if (!listItem.getPhoto().equals("")) {
            remoteView.setImageViewResource(R.id.imageView, R.drawable.ic_photo_black_48dp);
        } else if (!listItem.getVideo().equals("")) {
            remoteView.setImageViewResource(R.id.imageView, R.drawable.ic_local_movies_black_48dp);
        } else if (!listItem.getSes().equals("")) {
            remoteView.setImageViewResource(R.id.imageView, R.drawable.ic_mic_black_48dp);
        } else if (listItem.getRenk() != 0) {
            remoteView.setImageViewResource(R.id.imageView, R.drawable.ic_list_black_48dp);
        } else {
            remoteView.setImageViewResource(R.id.imageView, R.drawable.ic_event_note_black_48dp);
        }
        // The fill-in intent carries no extras, so a tap only fires whatever pending-intent
        // template the collection view has, if any.
        Intent notificationIntent = new Intent();


        remoteView.setOnClickFillInIntent(R.id.listrowlayout, notificationIntent);
        return remoteView;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null uses the default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the same list_row layout.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {

    }

    /**
     * Reloads with the date key stored at construction.
     */
    @Override
    public void onDataSetChanged() {
        populateListItem(tag);
    }

    @Override
    public void onDestroy() {
        // Closes the connection opened in the constructor.
        if (loginDataBaseAdapter != null) {
            loginDataBaseAdapter.close();
        }
    }
}
