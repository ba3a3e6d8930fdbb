/*
 * Supplies the rows of a widget checklist: it loads the ALItem entries for one list id from
 * DatabaseConnector and turns each into a RemoteViews row. The sort key and direction are read
 * from preferences on each reload, so a changed sort shows after the next onDataSetChanged. The
 * constructor loads the data at once, so getCount is correct even before the host calls
 * onDataSetChanged.
 */
package com.quadavex.dailynotes.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.als.ALItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the sticky-note widget's checklist: one per item of the list keyed by "alisveris" (the
 * note's renk), ticked when the item is selected.
 */
class ListProviderAl implements RemoteViewsService.RemoteViewsFactory {
    private List<ALItem> items = new ArrayList<ALItem>();
    private Context context;
    /**
     * List id taken from the intent, 0 when the extra is absent.
     */
    private int alisveris;
    private int textcolor;

    ListProviderAl(Context context, Intent intent) {
        this.context = context;
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        alisveris = intent.getIntExtra("alisveris", 0);
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.pref), Context.MODE_PRIVATE);
        // Read once, so a text colour changed later in preferences only shows after the factory is
        // created again.
        textcolor = settings.getInt("textcolor", Color.BLACK);
        onDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.pref), Context.MODE_PRIVATE);
        DatabaseConnector dbConnector = new DatabaseConnector(context);
        dbConnector.open();
        // With no sort settings saved, items are ordered by item_position ascending.
        items = dbConnector.getAllitem(alisveris, settings.getString("itemkey", "item_position"), settings.getString("ascdesc", "ASC"));
        dbConnector.close();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_al_row);
        ALItem item = items.get(position);
        // A getSelect() value of 1 counts as ticked; any other value is unticked.
        boolean checked = item.getSelect() == 1;
        row.setTextViewText(R.id.item_text, item.getTitle());
        row.setTextColor(R.id.item_text, checked ? Color.GRAY : textcolor);
        // setPaintFlags replaces all flags, so the unticked case sets ANTI_ALIAS_FLAG alone, which
        // clears a strike-through left from an earlier row.
        row.setInt(R.id.item_text, "setPaintFlags", checked ? Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG : Paint.ANTI_ALIAS_FLAG);
        row.setImageViewResource(R.id.item_check, checked ? R.drawable.checkbox_icon : R.drawable.checkbox_not);
        // Merged with the widget's template, which opens the note.
        row.setOnClickFillInIntent(R.id.item_layout, new Intent());
        return row;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }
}
