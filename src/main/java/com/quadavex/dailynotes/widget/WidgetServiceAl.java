package com.quadavex.dailynotes.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Same pattern as WidgetService, except that the factories it returns are ListProviderAl
 * instances.
 */
public class WidgetServiceAl extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {

		intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);

		// The factory gets the whole intent, widget id extra included.
		return (new ListProviderAl(this.getApplicationContext(), intent));
	}

}
