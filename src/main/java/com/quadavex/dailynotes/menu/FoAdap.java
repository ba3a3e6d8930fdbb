/*
 * Binds a list of SpinnerItem folders to rows inflated from folder_item, showing each one's icon,
 * name, size, optional path and colour strip. Taps on a row or on its delete icon go to a
 * MyAdapterListener together with the row's position. The constructor and Yenile keep two lists:
 * listpopulation is the very list handed in, and getCount and getView read it; arraylist is a
 * separate copy taken at that moment. filter rebuilds listpopulation from that copy, so it can
 * narrow and restore the visible rows without losing entries, and it changes the caller's list in
 * place.
 */
package com.quadavex.dailynotes.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavex.dailynotes.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class FoAdap extends BaseAdapter {

    private Context context;
    private List<SpinnerItem> listpopulation;
    private LayoutInflater inflater;
    private int deletegone=0; //0->visible 8->gone
    /**
     * Snapshot that filter matches against; it only changes when the constructor or Yenile copies
     * listpopulation again.
     */
    private ArrayList<SpinnerItem> arraylist;
    private MyAdapterListener onClickListener;

    FoAdap(Context context, List<SpinnerItem> sourceArray, int delete, MyAdapterListener onClickListener) {
        this.context=context;
        this.listpopulation=sourceArray;
        this.onClickListener=onClickListener;
        this.deletegone=delete;
        inflater=LayoutInflater.from(context);
        arraylist = new ArrayList<>();
        arraylist.addAll(listpopulation);
    }

    /**
     * Swaps in the new list and retakes the snapshot before notifying, so a later filter works on
     * the new entries rather than the old ones.
     */
    public void Yenile(List<SpinnerItem> population){
        this.listpopulation=population;
        arraylist = new ArrayList<>();
        arraylist.addAll(listpopulation);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listpopulation.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row looks up its views; a recycled row reuses the ViewHolder
        // stored in its tag, so findViewById runs once per row view.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.folder_item,parent,false);
            viewHolder.txtrank=(TextView)convertView.findViewById(R.id.Textspn);
            viewHolder.txtsize=(TextView)convertView.findViewById(R.id.textsize);
            viewHolder.txtpath=(TextView)convertView.findViewById(R.id.text_folderpath);
            viewHolder.img=(ImageView)convertView.findViewById(R.id.imagespn);
            viewHolder.imgdelete=(ImageView)convertView.findViewById(R.id.imageView4);
            viewHolder.view_color=convertView.findViewById(R.id.view_color);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        final int foldericonid=listpopulation.get(position).getDrawableResID();
        String foldername=listpopulation.get(position).getName();
        int folder_color=listpopulation.get(position).getFolderColor();
        int folder_size=listpopulation.get(position).getFolderSize();
        final String folder_path=listpopulation.get(position).getFolderPath();
        // Only a delete value of exactly 0 shows the delete icon; any other value, such as 8,
        // hides it.
        if(deletegone==0){
            viewHolder.imgdelete.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.imgdelete.setVisibility(View.GONE);
        }
        // BitmapFactory returns null when the resource cannot be decoded as a bitmap, so such rows
        // show the error icon instead of an empty image.
        Bitmap bm=BitmapFactory.decodeResource(context.getResources(), foldericonid);
        if(bm!=null){
            viewHolder.img.setImageBitmap(bm);
        }
        else{
            viewHolder.img.setImageResource(R.drawable.ic_error_black_18dp);
        }
        viewHolder.txtsize.setText(String.valueOf(folder_size));
        viewHolder.txtsize.setTextColor(Color.BLACK);
        // A null or empty path hides the path line; otherwise the line reads as the folder_path
        // string, a space, then the path.
        if(folder_path != null && !folder_path.isEmpty()){
            viewHolder.txtpath.setVisibility(View.VISIBLE);
            final String PATH = context.getResources().getString(R.string.folder_path) +" ";
            viewHolder.txtpath.setText(PATH+folder_path);
        }else{viewHolder.txtpath.setVisibility(View.GONE);}

        viewHolder.txtrank.setText(foldername);
        // As ARGB ints, 0 is fully transparent and -1 is opaque white, so both cases paint the
        // strip plain white.
        if(folder_color != 0 && folder_color!= -1){
            viewHolder.view_color.setBackgroundColor(folder_color);
        }else{
            viewHolder.view_color.setBackgroundColor(Color.WHITE);
        }
        // Set the click listeners
        viewHolder.imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.DeleteOnClick(v, position);
            }
        });

        // Both listeners are set again on every bind because a recycled row would otherwise keep
        // listeners that report the position of the item it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.ViewOnClick(v, position);
            }
        });
        return convertView;
    }


    public class ViewHolder{
        TextView txtrank, txtsize, txtpath;
        ImageView img,imgdelete;
        View view_color;
    }

    public interface MyAdapterListener {
        void DeleteOnClick(View v, int position);
        void ViewOnClick(View v, int position);
    }

    // Filters the list by name; returns true when nothing matches
    public boolean filter(String charText) {
        // The query must not be null, since toLowerCase is called on it first. Matching is a
        // case-insensitive substring test in the default locale against the snapshot; for example
        // "wo" keeps "Work" and "Homework" but drops "Home". An empty query restores every entry,
        // and the return value is true when no rows remain.
        boolean empty;
        charText = charText.toLowerCase(Locale.getDefault());
        listpopulation.clear();
        if (charText.length() == 0) {
            listpopulation.addAll(arraylist);
            empty = listpopulation.size() == 0;
        }
        else {
            for (SpinnerItem wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listpopulation.add(wp);
                }
            }
            empty = listpopulation.size() == 0;
        }
        notifyDataSetChanged();
        return empty;
    }

    // Averages two colors
    public int mixColors(int color1, int color2) {
        // extract the red, green and blue components from each color
        int r1 = Color.red(color1), g1 = Color.green(color1), b1 = Color.blue(color1);
        // Each channel is averaged with integer division, which rounds down, and alpha is dropped,
        // so the result is always opaque; black and white give rgb(127, 127, 127).
        int r2 = Color.red(color2), g2 = Color.green(color2), b2 = Color.blue(color2);
        // average out the components
        int r3 = (r1+r2)/2, g3 = (g1+g2)/2, b3 = (b1+b2)/2;
        // return the combined color
        return Color.rgb(r3, g3, b3);
    }
}
