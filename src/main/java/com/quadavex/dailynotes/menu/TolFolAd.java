/*
 * Adapter that shows a list of SpinnerItem folders, each row with an icon, name, size and an
 * optional path, and narrows that list by a search string. The constructor keeps a full copy of
 * the items, and filter refills the live list from that copy, so the list the caller passed in is
 * itself cleared and refilled.
 */
package com.quadavex.dailynotes.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.quadavex.dailynotes.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TolFolAd extends BaseAdapter implements SpinnerAdapter {
	private List<SpinnerItem> listpopulation;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Snapshot of all items taken in the constructor; filter always searches this copy, so items
	 * added to the caller's list later are not found by it.
	 */
	private ArrayList<SpinnerItem> arraylist2;

	public TolFolAd(Context context, List<SpinnerItem> listpopulation2) {
		this.context = context;
		this.listpopulation = listpopulation2;
		this.arraylist2 = new ArrayList<SpinnerItem>();
		arraylist2.addAll(this.listpopulation);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listpopulation.size();
	}

	@Override
	public SpinnerItem getItem(int position) {
		return listpopulation.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports ID 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new row inflates once and caches its views in a ViewHolder tag; recycled rows reuse
		// those views.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.folder_item_simple, parent, false);
			holder.txtrank = (TextView) convertView.findViewById(R.id.Textspn);
			holder.txtsize = (TextView) convertView.findViewById(R.id.textsize);
			holder.img = ((ImageView) convertView.findViewById(R.id.imagespn));
			holder.txtpath = (TextView) convertView
					.findViewById(R.id.text_folderpath);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The icon is decoded again on every bind; when decoding yields null, the error icon is
		// shown instead.
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				getItem(position).getDrawableResID());
		if (bm != null) {
			holder.img.setImageBitmap(bm);
		} else {
			holder.img.setImageResource(R.drawable.ic_error_black_18dp);
		}

		if (getItem(position).getName() != null) {
			holder.txtrank.setText(getItem(position).getName());
		} else {
			holder.txtrank.setText("");
		}
		// Makes the size text visible again on a row where it was hidden.
		if (!holder.txtsize.isShown()) {
			holder.txtsize.setVisibility(View.VISIBLE);
		}
		holder.txtsize.setText(String.valueOf(getItem(position).getFolderSize()));

		String folder_path = listpopulation.get(position).getFolderPath();

		// The path view is optional in the layout, so txtpath may be null; the path shows only
		// when it is non-empty and is hidden otherwise, so a recycled row does not keep an older
		// path.
		if (holder.txtpath != null && folder_path != null
				&& !folder_path.isEmpty()) {

			holder.txtpath.setVisibility(View.VISIBLE);

			String PATH = context.getResources().getString(R.string.folder_path)
					+ " " + folder_path;

			holder.txtpath.setText(PATH);

		} else if (holder.txtpath != null) {
			holder.txtpath.setVisibility(View.GONE);
		}

		return convertView;

	}

//    Filter for Search     
	 public void filter(String charText) {
	 // Both sides are lowercased with the default locale, so matching ignores case; an empty query
	 // restores every item.
	 charText = charText.toLowerCase(Locale.getDefault());
	 listpopulation.clear();
	 if (charText.length() == 0) {
	 listpopulation.addAll(arraylist2);
	 }
	 else
	 {
		 for (SpinnerItem wp : arraylist2) 
	     {
	        // Matches against the name and path joined with no separator, so a query can span
	        // both: name "ab" with path "cd" matches "bc".
	        if ((wp.getName()+(wp.getFolderPath()!=null?wp.getFolderPath():"")).toLowerCase(Locale.getDefault()).contains(charText)) 
	        {
	        	listpopulation.add(wp);
	        }
	     }
	 }
	 notifyDataSetChanged();
	 }
	 
	 public class ViewHolder {

			TextView txtrank;
			TextView txtsize;
			TextView txtpath;
			ImageView img;
		}


}
