/*
 * Feeds a RecyclerView a mixed list of Baslik headers and Mesage entries, giving each kind its own
 * layout and holder. getItemViewType picks the kind with instanceof, onCreateViewHolder inflates
 * baslik or mes_item, and onBindViewHolder copies fields into the holder's views. For entries, the
 * isread and bolum values choose the background, whether the delete icon shows and where the image
 * is loaded from. Each entry holder sends taps on its delete icon, its copy icon and the whole row
 * to the MyAdapterListener with the row's adapter position. Refresh swaps in a new list and
 * redraws every row.
 */
package com.quadavex.dailynotes.analyze;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavex.dailynotes.MyTextView;
import com.quadavex.dailynotes.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class MAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Color int used as the highlight in both background selectors built for entry rows.
     */
    private int acikrenk;
    private static final int TYPE_BASLIK = 1;
    private static final int TYPE_ITEM = 2;
    private Context context;
    /**
     * Holds the caller's list itself rather than a copy, and every position indexes straight into
     * it, so item i is the row at position i.
     */
    private List<Object> worldpopulationlist = new ArrayList<>();
    private MyAdapterListener onClickListener;
    MAdapter(Context context, List<Object> worldpopulationlist, int acikrenk, MyAdapterListener onlistener) {
        this.context = context;
        this.worldpopulationlist=worldpopulationlist;
        this.acikrenk=acikrenk;
        this.onClickListener=onlistener;
    }

    /**
     * Any object that is neither a Baslik nor a Mesage maps to -1.
     */
    @Override
    public int getItemViewType(int position) {
        return worldpopulationlist.get(position) instanceof Baslik ? TYPE_BASLIK : worldpopulationlist.get(position) instanceof Mesage ? TYPE_ITEM : -1;
    }

    /**
     * Reports zero rows when a null list was passed in.
     */
    @Override
    public int getItemCount() {
        return worldpopulationlist!=null?worldpopulationlist.size():0;
    }
    /**
     * Inflates without attaching to the parent, because RecyclerView adds the row view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_BASLIK:
                layout = R.layout.baslik;
                view = LayoutInflater.from(parent.getContext()).inflate(layout, parent,
                        false);
                viewHolder = new AltKatHolder(view);
                break;
            case TYPE_ITEM:
                layout = R.layout.mes_item;
                view = LayoutInflater.from(parent.getContext()).inflate(layout, parent,
                        false);
                viewHolder = new MHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * The locals start null and are filled only in the branch that matches the holder's type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String baslik=null;
        String aciklama=null;
        String image=null;
        String bolum=null;
        String isread=null;
        String date=null;
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case TYPE_BASLIK:
                Baslik group = (Baslik) worldpopulationlist.get(position);
                if (group!= null) {
                    baslik = group.getTitle();
                    if (baslik!= null) {
                        ((AltKatHolder) holder).title.setText(baslik);
                    }
                }
                break;
            case TYPE_ITEM:
                Mesage message = (Mesage) worldpopulationlist.get(position);
                if (message != null) {
                    baslik = message.getTitle();
                    aciklama = message.getDesc();
                    image = message.getImage();
                    bolum = message.getBolum();
                    isread=message.getIsread();
                    date=message.getCreated();
                    // Null or empty text is set to the empty string so that a reused row does not
                    // keep the previous entry's text.
                    if (baslik!= null&&!baslik.isEmpty()) {
                        ((MHolder) holder).title.setText(baslik);
                    } else {
                        ((MHolder) holder).title.setText("");
                    }
                    if (aciklama!= null&&!aciklama.isEmpty()) {
                        ((MHolder) holder).description.setText(aciklama);
                    } else {
                        ((MHolder) holder).description.setText("");
                    }
                    if (date!= null&&!date.isEmpty()) {
                        ((MHolder) holder).date.setText(date);
                    } else {
                        ((MHolder) holder).date.setText("");
                    }
                    // Read and unread items swap the card and highlight backgrounds between normal and pressed states
                    StateListDrawable listDrawable = new StateListDrawable();
                    // The pressed state is added first because a StateListDrawable uses the first
                    // state set that matches, and the empty set matches every state.
                    listDrawable.addState(new int[]{android.R.attr.state_pressed},new ColorDrawable(acikrenk));
                    listDrawable.addState(new int[] {  }, context.getResources().getDrawable(R.drawable.card));

                    StateListDrawable listDrawableRead = new StateListDrawable();
                    listDrawableRead.addState(new int[]{android.R.attr.state_pressed},context.getResources().getDrawable(R.drawable.card));
                    listDrawableRead.addState(new int[] {  }, new ColorDrawable(acikrenk));

                    // When isread is "true" the row rests on the card drawable and shows acikrenk
                    // while pressed. Any other value gives the reverse.
                    if(isread.equals("true"))
                    {
                        ((MHolder) holder).layout.setBackgroundDrawable(listDrawable);
                    }else
                    {
                        ((MHolder) holder).layout.setBackgroundDrawable(listDrawableRead);
                    }

                    // Only note, calendar and bilgi entries show the delete icon, and any other
                    // bolum hides it.
                    if(bolum.equals("note")||bolum.equals("calendar")||bolum.equals("bilgi"))
                    {
                        ((MHolder) holder).imageDelete.setVisibility(View.VISIBLE);
                    }else
                    {
                        ((MHolder) holder).imageDelete.setVisibility(View.GONE);
                    }

                    // A null or empty image hides the picture. Otherwise it is made visible again,
                    // since a reused row may have hidden it for an earlier entry.
                    if (image != null) {
                        if (!image.isEmpty()) {
                            ((MHolder) holder).imaage.setVisibility(View.VISIBLE);
                            if(bolum.equals("note")||bolum.equals("calendar")){
                                // Local media: the file name is the part before the first '-'
                                String[] bol=image.split("-");
                                // split drops trailing empty strings, so bol is empty only when
                                // image is made of '-' characters alone, for example "--", and in
                                // that case the picture is hidden.
                                if(bol.length>0) {
                                    // For image "abc.jpg-1" this looks up DailyNotes/Media/abc.jpg
                                    // under external storage.
                                    File file = new File(Environment.getExternalStorageDirectory() + "/DailyNotes/Media/" + bol[0]);
                                    if (file.exists()) {
                                        // fit() resizes to the view's measured bounds and
                                        // centerCrop() fills them, cropping any overflow.
                                        // ARGB_4444 stores each pixel in half the memory of
                                        // ARGB_8888.
                                        RequestCreator creator = Picasso.with(context).load(file).fit().config(Bitmap.Config.ARGB_4444).centerCrop();
                                        // A failed load shows notimage, the same picture shown
                                        // when the file is missing.
                                        creator.error(R.drawable.notimage);
                                        creator.into(((MHolder) holder).imaage);
                                    } else {
                                        ((MHolder) holder).imaage.setImageResource(R.drawable.notimage);
                                    }
                                }else{
                                    ((MHolder) holder).imaage.setVisibility(View.GONE);
                                }
                            }else{
                                // Other sections pass image to Picasso as a location string and
                                // set no error image.
                                RequestCreator creator = Picasso.with(context).load(image).fit().config(Bitmap.Config.ARGB_4444).centerCrop();
                                creator.into(((MHolder) holder).imaage);
                            }
                        } else {
                            ((MHolder) holder).imaage.setVisibility(View.GONE);
                        }
                    } else {
                        ((MHolder) holder).imaage.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
    /**
     * Replaces the list reference and rebinds every row, so the view learns of the new data.
     */
    void Refresh(List<Object> worldpopulationlist)
    {
        this.worldpopulationlist=worldpopulationlist;
        notifyDataSetChanged();
    }

    /**
     * Header holder, in which title is the only bound view.
     */
    private class AltKatHolder extends RecyclerView.ViewHolder {
        MyTextView title;
        AltKatHolder(View itemView) {
            super(itemView);
            title = (MyTextView) itemView.findViewById(R.id.text_title);
        }
    }

    /**
     * Entry holder whose listeners are set once here, and each tap reads the holder's current
     * adapter position.
     */
    private class MHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;
        ImageView imaage;
        ImageView imageDelete;
        ImageView imageCopy;
        TextView date;
        LinearLayout layout;
        View itemview;
        MHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.mtext_title);
            description = (TextView) view.findViewById(R.id.mtext_desc);
            imaage = (ImageView) view.findViewById(R.id.mimage);
            imageDelete = (ImageView) view.findViewById(R.id.imageDelete);
            imageCopy = (ImageView) view.findViewById(R.id.imageCopy);
            date = (TextView) view.findViewById(R.id.mtext_date);
            layout = (LinearLayout) view.findViewById(R.id.m_layout);
            // itemView is the inherited row root, so taps outside the two icons, which have their
            // own listeners, go to ViewOnClick.
            itemview=itemView;
            imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or the data has changed since the last layout.
                    onClickListener.ImageDeleteOnClick(v,MHolder.this.getAdapterPosition());
                }
            });
            imageCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.ImageCopyClick(v,MHolder.this.getAdapterPosition());
                }
            });
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.ViewOnClick(v,MHolder.this.getAdapterPosition());
                }
            });
        }
    }
    /**
     * Callbacks for entry rows only, since header rows have no click handling.
     */
    public interface MyAdapterListener {
        void ImageDeleteOnClick(View v, int position);
        void ImageCopyClick(View v, int position);
        void ViewOnClick(View v, int position);
    }
}
