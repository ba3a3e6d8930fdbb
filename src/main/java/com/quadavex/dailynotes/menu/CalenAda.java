/*
 * Drives a month-view calendar grid. refreshDays2 fills the static dayString list with one
 * "yyyy-MM-dd" string per cell, covering whole weeks: the previous month's last days come before
 * the 1st and the next month's first days follow the month's end. getView renders each cell from
 * that list and asks filter for the notes whose date text contains the cell's date, drawing them
 * as up to eight coloured dots or a count badge. The constructor must set the calendar to the 1st
 * and assign df and items before refreshDays2 runs.
 */
package com.quadavex.dailynotes.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.TodoCal;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

class CalenAda extends BaseAdapter {
	private Context mContext;

	private java.util.Calendar month;
	private GregorianCalendar pmonth;
	private int renk;
	private int anarenk;
	private List<TodoCal> worldpopulationlist = null;
	private String select_day = "";
	private int koyurenk;
	private DateFormat df;
	private String curentDateString;
	private int textcolor;
	private ArrayList<String> items;
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd";
	private Typeface tf;
	/**
	 * Static, so all instances share one list: each constructor replaces it, and every adapter's
	 * getCount and getView read the newest one.
	 */
	public static List<String> dayString;
	/**
	 * Grid column, 1 to 7, of the month's 1st, used by getView to grey out the leading cells.
	 */
	private int firstDay = 0;

	CalenAda(Context c, List<TodoCal> worldpopulationlist,
			GregorianCalendar monthCalendar, int renk, int koyurenk,
			Typeface tf, int textcolor, int ilkday, int anarenk) {

		this.dayString = new ArrayList<String>();
		java.util.Locale.setDefault(java.util.Locale.getDefault());
		// month is the caller's own calendar object, so setting its day to 1 below also changes
		// the caller's calendar.
		this.month = monthCalendar;

		// Cloned before the day is forced to 1, so curentDateString keeps the calendar's original
		// day as the highlighted date.
		GregorianCalendar selectedDate = (GregorianCalendar) monthCalendar
				.clone();
		mContext = c;
		this.month.set(java.util.Calendar.DAY_OF_MONTH, 1);
		this.worldpopulationlist = worldpopulationlist;
		this.items = new ArrayList<String>();
		this.renk = renk;
		this.koyurenk = koyurenk;
		this.tf = tf;
		this.textcolor = textcolor;
		this.anarenk = anarenk;
		this.df = new SimpleDateFormat(DATE_TIME_FORMAT,
				java.util.Locale.getDefault());
		this.curentDateString = df.format(selectedDate.getTime());
		refreshDays2(ilkday);
	}

	public void setItems(ArrayList<String> items) {
		// Pads one-character entries in place, so "7" becomes "07"; the caller's list itself is
		// changed and kept.
		for (int i = 0; i != items.size(); i++) {
			if (items.get(i).length() == 1)
				items.set(i, "0" + items.get(i));
		}
		this.items = items;
	}

	@Override
	public int getCount() {
		return dayString.size();
	}

	@Override
	public Object getItem(int position) {
		return dayString.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	void UbdateList(List<TodoCal> wrlistesi)

	{
		worldpopulationlist = wrlistesi;

		notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView,

	ViewGroup parent) {

		View v = convertView;
		if (convertView == null)

		{

			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = vi.inflate(R.layout.calendar_item, null);

		}
		TextView dayView = (TextView) v.findViewById(R.id.date);
		TextView ust_text = (TextView) v.findViewById(R.id.text_ust);
		dayView.setTypeface(tf);
		ust_text.setTypeface(tf);
		FrameLayout itemlayout = (FrameLayout) v.findViewById(R.id.itemlayout);
		GridLayout ll = (GridLayout) v.findViewById(R.id.gridlayout);

		String[] separatedTime = dayString.get(position).split("-");

		// Strips leading zeros from the day part, so "07" is shown as "7".
		String gridvalue = separatedTime[2].replaceFirst("^0*", "");

		// Cells before the 1st's column hold previous-month days, which are always above 1. The
		// 1st itself, at position firstDay - 1, has day 1 and is not greyed.
		if ((Integer.parseInt(gridvalue) > 1) && (position < firstDay)) {

			dayView.setTextColor(Color.GRAY);
			dayView.setClickable(false);
			dayView.setFocusable(false);

		} else if ((Integer.parseInt(gridvalue) < 12) && (position > 28)) {

			// Past position 28, a current-month cell holds at least day 24 (position 29 with the
			// 1st in column 7). A day below 12 there can therefore only be from the next month.
			dayView.setTextColor(Color.GRAY);
			dayView.setClickable(false);
			dayView.setFocusable(false);
		} else {

			dayView.setTextColor(textcolor);
		}
		dayView.setText(gridvalue);

		// The constructor's date takes precedence over a selected day and is shown as white text
		// on koyurenk.
		if (dayString.get(position).equals(curentDateString)) {
			dayView.setTextColor(Color.WHITE);
			itemlayout.setBackgroundColor(koyurenk);
		} else if (!select_day.isEmpty()
				&& select_day.equals(dayString.get(position))) {

			itemlayout.setBackgroundColor(renk);
		} else {
			itemlayout.setBackgroundColor(Color.WHITE);
		}

		String date = dayString.get(position);
		DrawerItem drweritem = filter(date);

		// When worldpopulationlist is null, filter leaves the count at 0 and the colour list null,
		// and the dot loop below then runs zero times.
		int note_size = drweritem.getNotSize();
		ArrayList<Integer> arraycolor = drweritem.getArrayColor();

		if (note_size > 8) {

			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.oval_image);
			drawable.setColorFilter(anarenk, PorterDuff.Mode.SRC_ATOP);

			ust_text.setVisibility(View.VISIBLE);
			ust_text.setBackgroundDrawable(drawable);
			ust_text.setTextColor(Color.WHITE);

			ust_text.setText(String.valueOf(note_size));
		} else {
			ust_text.setVisibility(View.GONE);
		}
		// Recycled cells keep their old dots, so the grid is emptied before it is refilled.
		ll.removeAllViews();
		final int column = 4;
		final int row = 2;
		ll.setColumnCount(column);
		ll.setRowCount(row);
		int c = 0, r = 0;

		for (int i = 0; i < (note_size > 8 ? 8 : note_size); i++) {

			// Dots fill four per row; at i = 4 the column wraps to 0 and the row becomes 1.
			if (c == column) {
				c = 0;
				r++;
			}

			ImageView oImageView = new ImageView(mContext);
			// A colour of 0 uses the plain dot drawable without a tint.
			if (arraycolor.get(i) != 0) {
				Drawable myDrawable = mContext.getResources().getDrawable(
						R.drawable.dot_red);

				myDrawable.setColorFilter(arraycolor.get(i),
						PorterDuff.Mode.SRC_ATOP);

				oImageView.setImageDrawable(myDrawable);
			} else {
				oImageView.setImageResource(R.drawable.dot_red);
			}

			GridLayout.LayoutParams param = new GridLayout.LayoutParams();
			param.height = (int) mContext.getResources().getDimension(
					R.dimen.besdip);
			param.width = (int) mContext.getResources().getDimension(
					R.dimen.besdip);
			param.rightMargin = (int) mContext.getResources().getDimension(
					R.dimen.ikidip);
			param.topMargin = (int) mContext.getResources().getDimension(
					R.dimen.ikidip);
			param.bottomMargin = (int) mContext.getResources().getDimension(
					R.dimen.ikidip);
			param.setGravity(Gravity.CENTER);
			param.columnSpec = GridLayout.spec(c);

			param.rowSpec = GridLayout.spec(r);
			oImageView.setLayoutParams(param);

			c++;
			ll.addView(oImageView);
		}

		return v;
	}

	void setSelected(String date) {
		this.select_day = date;

		notifyDataSetChanged();
	}

	void refreshDays2(int ilkday) {
		// clear items
		items.clear();
		dayString.clear();
		java.util.Locale.setDefault(java.util.Locale.getDefault());
		// Cloned before getMaxP, which moves pmonth back one month to read that month's length.
		pmonth = (GregorianCalendar) month.clone();
		// Column of the 1st, from 1 to 7, in the week that starts on the day ilkday picks:
		// wraps so that, with Monday first, a month starting on Sunday puts the 1st in column 7.
		firstDay = (month.get(java.util.Calendar.DAY_OF_WEEK) + ilkday + 6) % 7 + 1;
		// allocating whole weeks from the 1st's column to the month's last day.
		int mnthlength = (firstDay - 1 + month.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7 * 7;
		int maxP = getMaxP(); // previous months maximum day 31,30....
		// The first cell shows previous-month day calMaxP + 1. For example, a 30-day previous
		// month with firstDay 4 gives calMaxP 27, so the cells show 28, 29, 30 and then the 1st.
		// With firstDay 1, day maxP + 1 rolls over to this month's 1st under the calendar's
		// default lenient handling.
		int calMaxP = maxP - (firstDay - 1);

		Log.d("ILKDAY", String.valueOf(ilkday));

		GregorianCalendar pmonthmaxset = (GregorianCalendar) pmonth.clone();
		// setting the start date as previous month's required date.
		pmonthmaxset.set(java.util.Calendar.DAY_OF_MONTH, calMaxP + 1);

		// One cell per day across whole weeks; for example, firstDay 4 and a 31-day month give (3
		// + 31 + 6) / 7 * 7 = 35 cells.
		for (int n = 0; n < mnthlength; n++) {

			String itemvalue = df.format(pmonthmaxset.getTime());
			pmonthmaxset.add(java.util.Calendar.DATE, 1);

			dayString.add(itemvalue);

		}

	}

	/**
	 * Matches by substring, so any stored date text that contains the cell's "yyyy-MM-dd" counts.
	 * Colours are inserted at index 0, so they come out in reverse list order.
	 */
	public DrawerItem filter(String charText) {

		ArrayList<Integer> arrayinteger = new ArrayList<Integer>();
		DrawerItem drwitem = new DrawerItem();

		int count = 0;
		if (worldpopulationlist != null) {

			for (int k = 0; k < worldpopulationlist.size(); k++) {
				if (worldpopulationlist.get(k).getTarih() != null) {

					if (worldpopulationlist.get(k).getTarih()
							.contains(charText)) {
						count += 1;

						arrayinteger
								.add(0,
										worldpopulationlist.get(k)
												.getNoteColor() != 0 ? worldpopulationlist
												.get(k).getNoteColor() : 0);
					}
				}
			}

			drwitem.setNotSize(count);
			drwitem.setArrayColor(arrayinteger);

		}
		return drwitem;
	}

	private int getMaxP() {
		int maxP;

		// January has no earlier month in its year, so pmonth jumps to the last month of the
		// previous year.
		if (month.get(java.util.Calendar.MONTH) == month
				.getActualMinimum(java.util.Calendar.MONTH)) {

			pmonth.set((month.get(java.util.Calendar.YEAR) - 1), month
					.getActualMaximum(java.util.Calendar.MONTH), 1);
		} else {

			// This cannot overflow the day, because pmonth was cloned from month after month's day
			// was set to 1.
			pmonth.set(java.util.Calendar.MONTH,
					month.get(java.util.Calendar.MONTH) - 1);
		}
		maxP = pmonth.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);

		return maxP;
	}

}
