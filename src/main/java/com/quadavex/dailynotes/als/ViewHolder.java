/*
 * Holds the title text and checkbox image of one RecyclerView row; newInstance looks both up by id
 * once, so RecAda can rebind without searching the view tree.
 */
package com.quadavex.dailynotes.als;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavex.dailynotes.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    ImageView img2;

    public ViewHolder(View itemView,TextView title,ImageView img2) {
        super(itemView);
        this.title = title;
        this.img2 = img2;

    }
    static ViewHolder newInstance(View view) {
        TextView title = (TextView) view.findViewById(R.id.item_name);
        ImageView img2 = (ImageView) view.findViewById(R.id.imageView2);
        return new ViewHolder(view,title,img2);
    }
}
