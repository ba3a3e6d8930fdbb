/*
 * Binds a list of YedTo rows to list items. Row views are reused through a ViewHolder kept in each
 * view's tag. Yenile swaps the list reference and asks the list to redraw; a null list counts as
 * empty. The font and text colour are fixed at construction and applied on every bind, and the row
 * icon is tinted with the same colour.
 */
package com.quadavex.dailynotes;

import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The list of backups in YedA: each row shows the backup's name and, when known, its date, in
 * the user's font and text colour.
 */
public class YedAda extends BaseAdapter {
	private final LayoutInflater inflater;
	private ArrayList<YedTo> list;
	private final Typeface tf;
	private final int textcolor;
	/**
	 * One formatter per adapter, with a medium date and a short time in the device locale.
	 */
	private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

	public YedAda(YedA activity, ArrayList<YedTo> list, Typeface tf, int textcolor) {
		this.inflater = LayoutInflater.from(activity);
		this.list = list;
		this.tf = tf;
		this.textcolor = textcolor;
	}

	/**
	 * Shows the given list; YedA passes its own list after adding or removing a row.
	 */
	public void Yenile(ArrayList<YedTo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows instead of an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	public YedTo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay with a row when Yenile changes the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates the layout and looks up its views. Recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yed_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.yed_name);
			holder.date = (TextView) convertView.findViewById(R.id.yed_date);
			holder.icon = (ImageView) convertView.findViewById(R.id.yed_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		YedTo item = list.get(position);
		holder.name.setText(item.getName());
		holder.name.setTypeface(tf);
		holder.name.setTextColor(textcolor);
		// A date of 0 means unknown. The date view is hidden explicitly because a recycled row may
		// still show an earlier row's date.
		if (item.getDate() != 0) {
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setText(dateFormat.format(new Date(item.getDate())));
			holder.date.setTypeface(tf);
			holder.date.setTextColor(textcolor);
		} else {
			holder.date.setVisibility(View.GONE);
		}
		// LightingColorFilter multiplies each channel by textcolor and then adds textcolor, so a
		// black icon comes out exactly in textcolor.
		holder.icon.setColorFilter(new LightingColorFilter(textcolor, textcolor));
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView date;
		ImageView icon;
	}
}
