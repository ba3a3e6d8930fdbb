/*
 * Renders a list of labels paired with icon resources, one row per position, and highlights a
 * single row. The row whose index equals deger gets the anaacik background with black text and a
 * black icon, while every other row gets a transparent background with white text and a white
 * icon. Yenile only stores a new index, so the change shows when rows are next drawn.
 */
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ArrayAdapter extends android.widget.ArrayAdapter<String> {

    private int[] images;
    private String[] items;
    Context c;
    LayoutInflater inflater;
    int deger=0;
    int anaacik = 0;

    /**
     * Labels and icons are read by the same position, so images must be at least as long as items.
     */
    public ArrayAdapter(Context context, String[] items, int[] images,int deger,int anaacik) {
        super(context, android.R.layout.select_dialog_item, items);
        this.images = images;
        this.items = items;
        c = context;
        this.deger = deger;
        this.anaacik = anaacik;
        inflater=LayoutInflater.from(context);
    }
    public void Yenile(int deger){
        this.deger = deger;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.li_d_it,null);
        TextView textview = (TextView) view.findViewById(R.id.textView1);
        ImageView img = (ImageView) view.findViewById(R.id.imageView1);

        if(position == deger){
            view.setBackgroundColor(anaacik);;
            textview.setTextColor(0xFF000000);
            // LightingColorFilter multiplies each channel by the first color and adds the second,
            // so black/black turns every pixel black and white/white turns it white.
            img.setColorFilter(new LightingColorFilter(0xFF000000, 0xFF000000));
        }else{
            view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            textview.setTextColor(0xFFFFFFFF);
            img.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFFFFFFFF));
        }


        textview.setText(items[position]);
        img.setImageResource(images[position]);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);



        return view;
    }
}
