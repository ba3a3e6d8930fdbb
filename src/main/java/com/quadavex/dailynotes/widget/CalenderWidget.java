/*
 * Rebuilds each calendar widget instance on every update. It sets a title with today's date in
 * medium format, binds the list to WidgetService, and wires one PendingIntent to the title and, as
 * a template, to the list rows.
 */
package com.quadavex.dailynotes.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.quadavex.dailynotes.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Today's calendar entries in a list, filled by WidgetService and ListProvider. A tap on the
 * header or a row opens CalenderListActivity.
 */
public class CalenderWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_calender);
			views.setTextViewText(R.id.widget_cal_title, context.getString(R.string.takvim) + " - "
					+ DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()));
			Intent svcIntent = new Intent(context, WidgetService.class);
			svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// Putting the extras into the data URI makes each widget id's intent distinct, so the
			// system does not reuse one bound adapter for all instances.
			svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
			views.setRemoteAdapter(appWidgetId, R.id.widget_cal_list, svcIntent);
			views.setEmptyView(R.id.widget_cal_list, R.id.widget_cal_empty);
			// Using appWidgetId as the request code keeps one PendingIntent per instance;
			// FLAG_UPDATE_CURRENT replaces the extras of an existing one.
			PendingIntent pi = PendingIntent.getActivity(context, appWidgetId,
					new Intent(context, CalenderListActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.widget_cal_title, pi);
			views.setPendingIntentTemplate(R.id.widget_cal_list, pi);
			appWidgetManager.updateAppWidget(appWidgetId, views);
			// Forces the rows to be fetched again through WidgetService on every update, even when
			// the views are unchanged.
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_cal_list);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
