/*
 * Adapts navigation drawer rows for an expandable list. Each group is a DrawerItem from the header
 * list, and its children come from the map entry for that same item. getGroupView fills an
 * inflated or recycled row with the item's title, description and icon. It also shows a note count
 * from notlar for the first four rows, a highlight for the row held in pos, and a next arrow on
 * row 3 whose clicks go to the listener. UpdateAll and UpdatePos swap in new data or a new
 * highlighted row and redraw.
 */
package com.quadavex.dailynotes.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavex.dailynotes.R;

import java.util.HashMap;
import java.util.List;

public class ExAd extends BaseExpandableListAdapter {

	/**
	 * Per adapter, so it is released together with the adapter when the drawer view is destroyed.
	 */
	private Context _context;
	private List<DrawerItem> _listDataHeader;
	/**
	 * Keyed by DrawerItem, which keeps Object's identity equals and hashCode. Lookups therefore
	 * find a child list only with the exact instances held in the header list.
	 */
	private HashMap<DrawerItem, List<SpinnerItem>> _listDataChild;
	/**
	 * Entry i feeds the count on row i for rows 0 to 3, so a non-null array needs at least four
	 * entries.
	 */
	private int notlar[];
	private Typeface tf;
	private int renk;
	private int textcolor;
	private MyAdapterListener onClickListener;

	/**
	 * Index of the highlighted row; any value above 3 highlights nothing.
	 */
	private int pos = 0;

	ExAd(Context context, List<DrawerItem> listDataHeader,
			HashMap<DrawerItem, List<SpinnerItem>> listChildData, int renk,
			Typeface tf, int not[], int textcolor,MyAdapterListener onlistener) {
		_context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.renk = renk;
		this.tf = tf;
		this.notlar = not;
		this.textcolor = textcolor;
		this.onClickListener=onlistener;
	}

	public interface MyAdapterListener {
	    
		public void ViewOnClick(View v, int position);
	}

	void UpdateAll(List<DrawerItem> listDataHeader,
			HashMap<DrawerItem, List<SpinnerItem>> listChildData, int not[]) {

		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.notlar = not;

		notifyDataSetChanged();
	}

	public void UpdatePos(int pos) {

		this.pos = pos;

		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Child rows are not inflated or filled here; the given convertView is returned as is.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A group with no map entry reports 0 children.
		return this._listDataChild
				.get(this._listDataHeader.get(groupPosition)) != null ? this._listDataChild
				.get(this._listDataHeader.get(groupPosition)).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which shift when UpdateAll swaps the lists, so hasStableIds
		// returns false.
		return groupPosition;
	}

	@Override
	public View getGroupView(final int position, boolean isExpanded, View itemView,
			ViewGroup parent) {

		DrawerItem headerTitle = (DrawerItem) getGroup(position);

		if (itemView == null) {
			LayoutInflater infalInflater = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = infalInflater.inflate(R.layout.nav_drawer_row, null);

		}

		TextView txtrank = (TextView) itemView.findViewById(R.id.title);
		TextView txtsayi = (TextView) itemView.findViewById(R.id.textView2);

		TextView txtpop = (TextView) itemView.findViewById(R.id.textView1);
		ImageView imgflag = (ImageView) itemView.findViewById(R.id.imageView1);

		ImageView imgsettings = (ImageView) itemView
				.findViewById(R.id.imageView13);

		// Only row 3 gets the next arrow and a click listener that passes its position to the
		// parent; other rows hide the arrow.
		if (position == 3) {
			imgsettings.setVisibility(View.VISIBLE);
			imgsettings.setImageResource(R.drawable.ic_navigate_next_black_48dp);
			imgsettings.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if ( onClickListener != null)  {
						// Click event has occurred-Lets pass it to the parent
						// context
                        onClickListener.ViewOnClick(view, position);
						
					}
					
				}
			});

		} else {

			imgsettings.setVisibility(View.GONE);
		}

		txtsayi.setTypeface(tf);
		txtsayi.setTextColor(Color.BLACK);

		// Rows 0 to 3 show their own notlar entry, so row 2 shows notlar[2]. Rows past 3, or a
		// null array, hide the count.
		if (notlar != null && position == 0) {

			String notsayisi = String.valueOf(notlar[0]);

			txtsayi.setVisibility(TextView.VISIBLE);
			txtsayi.setText(notsayisi);
		} else if (notlar != null && position == 1) {
			String notsayisi = String.valueOf(notlar[1]);

			txtsayi.setVisibility(TextView.VISIBLE);
			txtsayi.setText(notsayisi);
		}

		else if (notlar != null && position == 2) {
			String notsayisi = String.valueOf(notlar[2]);

			txtsayi.setVisibility(TextView.VISIBLE);
			txtsayi.setText(notsayisi);

		} else if (notlar != null && position == 3) {
			String notsayisi = String.valueOf(notlar[3]);

			txtsayi.setVisibility(TextView.VISIBLE);
			txtsayi.setText(notsayisi);

		} else {
			txtsayi.setVisibility(TextView.GONE);
		}

		// A pos of 4 or more leaves every row transparent, since no row in 0 to 3 can match it.
		if (pos <= 3) {

			if (pos == position) {

				itemView.setBackgroundColor(renk);
			} else {
				itemView.setBackgroundColor(Color.TRANSPARENT);
			}

		} else {

			itemView.setBackgroundColor(Color.TRANSPARENT);
		}

		txtrank.setTypeface(tf);
		txtrank.setTextColor(textcolor);

		txtpop.setTypeface(tf);

		txtrank.setText(headerTitle.getTitle());

		txtpop.setText(headerTitle.getDesc());
		// LightingColorFilter multiplies each channel by textcolor and then adds textcolor,
		// tinting both icons toward that colour.
		imgsettings.setColorFilter(new LightingColorFilter(textcolor, textcolor));
		imgflag.setColorFilter(new LightingColorFilter(textcolor, textcolor));
		imgflag.setImageResource(headerTitle.getIcon());

		return itemView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

}
