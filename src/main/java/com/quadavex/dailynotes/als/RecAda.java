/*
 * Binds checklist items to RecyclerView rows, prefixing each title with a bullet and applying the
 * font, size and color given at construction. When the check_specify preference is on, text
 * between # signs gets colors from preferences, and occurrences of the search string are wrapped
 * in % markers and given a fixed dark red background. Checked items are drawn gray and struck
 * through, with a checked box. Toplamislem counts totals over any list.
 */
package com.quadavex.dailynotes.als;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavex.dailynotes.R;

import java.util.List;
import java.util.regex.Pattern;

public class RecAda extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ALItem> worldpopulationlist = null;
    private Context mContext;
    private String search_str;
    private Typeface tf;
    private boolean backizin;
    private int textsize;
    private int textcolor;
    private SharedPreferences mSharedPreferences;

    public RecAda(Context context,
                  List<ALItem> worldpopulationlist2, Typeface typeface, int textsizei, int textcolor, String search_str) {

        this.mContext = context;
        this.worldpopulationlist = worldpopulationlist2;
        this.tf = typeface;
        this.textsize = textsizei;
        this.textcolor = textcolor;
        this.search_str = search_str;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Read once here, so a later change to check_specify only affects a new adapter.
        backizin = mSharedPreferences.getBoolean("check_specify", true);
    }

    /**
     * Only the list and text color can change after construction; font, size and search string
     * stay fixed.
     */
    public void Yenile(List<ALItem> worldpopulationlist2, int textcolor) {
        this.worldpopulationlist = worldpopulationlist2;
        this.textcolor = textcolor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return worldpopulationlist.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int position) {

        ViewHolder holder = (ViewHolder)viewHolderBase;

        String name = worldpopulationlist.get(position).getTitle();
        int select_int = worldpopulationlist.get(position).getSelect();

        // Example: title "Buy milk" becomes "•  Buy milk".
        String item_text = getEmijoByUnicode() + "  " + name;

        holder.title.setText(item_text);
        if(backizin) {
            // For example, search "milk" turns the text into "•  Buy %milk%". String.replace
            // matches literally and case-sensitively and wraps every occurrence.
            if (search_str!= null && !search_str.isEmpty()) {
                // Wrap search matches in % so the pattern below highlights them
                holder.title.setText(item_text.replace(search_str, "%"+search_str+"%"));
            }
            // Colors for #...# spans are read from default preferences on every bind, falling back
            // to a fixed red background and the indigo resource.
            final int backcolor = mSharedPreferences.getInt("backcolor", Color.parseColor("#E57373"));
            final int linkcolor = mSharedPreferences.getInt("linkcolor",mContext.getResources().getColor(R.color.md_indigo_500));
            // Both patterns are non-greedy, so "#a# and #b#" yields two spans rather than one.
            new PatternEditableBuilder()
                    .addPattern(Pattern.compile("#(.*?)#"), new PatternEditableBuilder.SpannableStyleListener() {
                        @Override
                        public void onSpanStyled(TextPaint ds) {
                            ds.bgColor = backcolor;
                            ds.linkColor = linkcolor;
                        }
                    })
                    .addPattern(Pattern.compile("%(.*?)%"), new PatternEditableBuilder.SpannableStyleListener() {
                        @Override
                        public void onSpanStyled(TextPaint ds) {
                            ds.bgColor = Color.parseColor("#B71C1C");
                            ds.linkColor = Color.parseColor("#E0E0E0");
                        }
                    })
                    .into(holder.title);
        }

        // 0 means unchecked. Any other value is drawn struck through and gray. Clearing the
        // strike-through flag also removes strike-through left on a recycled view.
        if(select_int == 0){
            holder.title.setPaintFlags(holder.title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.title.setTextColor(textcolor);
            holder.img2.setImageResource(R.drawable.checkbox_not);
        } else {
            holder.title.setPaintFlags(holder.title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.title.setTextColor(Color.GRAY);
            holder.img2.setImageResource(R.drawable.checkbox_icon);
        }

        holder.title.setTypeface(tf);
        holder.title.setTextSize(textsize);
    }

    /**
     * Returns {total, checked, unchecked}, where only a select value of 1 counts as checked. For
     * example, selects 1, 0, 2 give {3, 1, 2}, and an empty list gives {0, 0, 0}.
     */
    public int[] Toplamislem(List<ALItem> worldpopulationlist2) {

        int isaretli = 0;
        int isaretlidegil = 0;
        int toplam = 0;

        for (int i = 0; i < worldpopulationlist2.size(); i++) {

            if ((worldpopulationlist2.get(i).getSelect() == 1)) {
                isaretli++;
            } else {
                isaretlidegil++;
            }
            toplam++;
        }
        return new int[]{toplam, isaretli, isaretlidegil};
    }

    /**
     * Builds a one-character string from code point 0x2022, the bullet, used as each row's prefix.
     */
    public static String getEmijoByUnicode()
    {
        return new String(Character.toChars(0x2022));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView attaches it later.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.lis_it_vi,parent,false);
        ViewHolder holder = ViewHolder.newInstance(itemView);
        return holder;
    }
}
