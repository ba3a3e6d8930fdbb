/*
 * Builds the navigation drawer as an expandable list of six fixed group headers and keeps their
 * note counts current. onCreateView stores the activity, the adapter and the header list in static
 * fields. That lets the static RefreshSayilar be called from anywhere to reload counts from
 * DatabaseConnector and push them into the adapter and the analysis dashboard's two text views.
 * Group taps are mapped to screen indices for ManA.selectItem. onDestroyView clears the adapter
 * and context, so a later RefreshSayilar returns early.
 */
package com.quadavex.dailynotes.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.ManA;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.analyze.AnFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Navigation drawer: Notes, Archive, Trash and Folders with their counts, then Analysis and
 * Calendar. A tap shows the screen through ManA.selectItem; the arrow on Folders opens FoChan.
 */
public class FraDra extends Fragment {

	/**
	 * Static so RefreshSayilar can reach it without an instance; null before onCreateView and
	 * after onDestroyView.
	 */
	public static ExAd listAdapter;

	static Context ctx;

	static List<DrawerItem> headers;

	/**
	 * Shared child map handed to the adapter and to every UpdateAll call; nothing in this class
	 * puts entries into it.
	 */
	static HashMap<DrawerItem, List<SpinnerItem>> children = new HashMap<DrawerItem, List<SpinnerItem>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fradra, container, false);
		ctx = getActivity();
		SharedPreferences settings = ctx.getSharedPreferences(getString(R.string.pref), Context.MODE_PRIVATE);
		// Theme and text colours come from the app preferences, with defaults when unset; the
		// header background uses the theme colour as it is, while the adapter gets it at alpha 60.
		int anarenk = settings.getInt("anarenk", Color.parseColor("#3E50B4"));
		int textcolor = settings.getInt("textcolor", Color.BLACK);
		Typeface tf = Typeface.createFromAsset(ctx.getAssets(), settings.getString("font", "roboto/Roboto-Regular.ttf"));
		layout.findViewById(R.id.drawer_header).setBackgroundColor(anarenk);

		// titles and icons are parallel arrays: index i of each builds header i, so their order
		// fixes the group positions the click listener switches on.
		String[] titles = {getString(R.string.notlar), getString(R.string.nav_item_archive),
				getString(R.string.nav_item_silinen), getString(R.string.nav_item_folder),
				getString(R.string.analiz), getString(R.string.takvim)};
		int[] icons = {R.drawable.nav_notes, R.drawable.nav_archive, R.drawable.nav_trash,
				R.drawable.nav_folder, R.drawable.nav_analysis, R.drawable.nav_calendar};
		headers = new ArrayList<DrawerItem>();
		for (int i = 0; i < titles.length; i++) {
			DrawerItem item = new DrawerItem();
			item.setTitle(titles[i]);
			item.setDesc("");
			item.setIcon(icons[i]);
			headers.add(item);
		}

		listAdapter = new ExAd(ctx, headers, children, Color.argb(60, Color.red(anarenk),
				Color.green(anarenk), Color.blue(anarenk)), tf, null, textcolor, new ExAd.MyAdapterListener() {
			@Override
			public void ViewOnClick(View v, int position) {
				startActivity(new Intent(ctx, FoChan.class));
			}
		});
		ExpandableListView list = (ExpandableListView) layout.findViewById(R.id.expandableListView);
		list.setAdapter(listAdapter);
		list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Group positions 0 to 3 pass through unchanged, 4 becomes selectItem index 6, and
				// 5 becomes index 4 with today's date as yyyy-MM-dd, so a tap on the sixth header
				// sends (4, today).
				if (groupPosition == 5) {
					ManA.selectItem(4, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "", 0L);
				} else if (groupPosition == 4) {
					ManA.selectItem(6, "", "", 0L);
				} else {
					ManA.selectItem(groupPosition, "", "", 0L);
				}
				// Returning true consumes the tap, so a click never expands or collapses a group.
				return true;
			}
		});
		RefreshSayilar();
		return layout;
	}

	/**
	 * Recounts the notes for the drawer and the dashboard's totals. Safe before any drawer exists.
	 */
	public static void RefreshSayilar() {
		if (ctx == null) {
			return;
		}
		DatabaseConnector db = new DatabaseConnector(ctx);
		db.open();
		// The counts array is passed whole to the adapter; this method reads slot 5 for the
		// dashboard total and slot 6 for today's figure.
		int[] counts = db.allsizeNote();
		db.close();
		if (listAdapter != null) {
			listAdapter.UpdateAll(headers, children, counts);
		}
		if (AnFragment.textView_total != null) {
			AnFragment.textView_total.setText(String.valueOf(counts[5]));
		}
		if (AnFragment.textView_today != null) {
			AnFragment.textView_today.setText(String.valueOf(counts[6]));
		}
	}

	@Override
	public void onDestroyView() {
		// Clearing the statics makes RefreshSayilar return at once until the drawer is built
		// again.
		listAdapter = null;
		ctx = null;
		super.onDestroyView();
	}
}
