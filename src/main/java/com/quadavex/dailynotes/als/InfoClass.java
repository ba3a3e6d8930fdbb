/*
 * Builds and shows a dialog listing title/description pairs. Each list row is the title in bold
 * over its description, or a dash when the description is missing. A close button under the list
 * dismisses the dialog.
 */
package com.quadavex.dailynotes.als;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadavex.dailynotes.R;

public class InfoClass {

    /**
     * descvalues is read at the same positions as titlevalues, so it must be at least as long. The
     * row count comes only from titlevalues.
     */
    public static void InfoDialog(Context ctx, final String[] titlevalues, final String[] descvalues) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        ListView listview = new ListView(ctx);

        // With a plain layout resource, ArrayAdapter expects menu_item_black's root to be a
        // TextView, which getView casts to.
        ArrayAdapter<String> adapterrrr = new ArrayAdapter<String>(ctx, R.layout.menu_item_black, titlevalues) {

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {

                TextView textView = (TextView) super.getView(position, convertView, parent);

                // Rows live in a ListView, so they need AbsListView layout params and not
                // LinearLayout ones.
                AbsListView.LayoutParams lastbtnparams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(lastbtnparams);

                // A description counts as missing when it is null, empty, or the literal text
                // "null"; a missing one shows "-" below the title.
                if (descvalues[position] != null && !descvalues[position].isEmpty() && !descvalues[position].equals("null")) {
                    textView.setText(Html.fromHtml("<b><font color = '#000000'>" + titlevalues[position] + "<font/></b><br/><font color = '#000000'>" + descvalues[position] + "<font/>"));
                } else {
                    textView.setText(Html.fromHtml("<b><font color = '#000000'>" + titlevalues[position] + "<font/></b><br/>-"));
                }
                // Rows are drawn in their disabled state, so they act as plain text.
                textView.setEnabled(false);
                return textView;
            }
        };

        listview.setAdapter(adapterrrr);

        LinearLayout.LayoutParams lastbtnparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final Button btnpositive = new Button(ctx);
        btnpositive.setTextColor(ctx.getResources().getColor(R.color.Black));
        btnpositive.setLayoutParams(lastbtnparams);
        btnpositive.setBackgroundResource(android.R.color.transparent);
        btnpositive.setText(ctx.getResources().getString(R.string.kapat));

        layout.addView(listview);
        layout.addView(btnpositive);

        builder.setView(layout);

        // The dialog is created before the button listener is set, so the click handler can
        // capture it and dismiss it.
        final AlertDialog alert = builder.create();

        btnpositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }
}
