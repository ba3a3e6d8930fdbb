/*
 * Builds a folder picker for one note from a ready SpinnerItem list, with a search box that
 * filters through the adapter. Tapping a folder writes its id to the note with UpdateFolder2 and
 * reports the id and icon. The neutral button, present only when the note already has a folder,
 * writes an empty id and reports "" and 0. The positive button only calls handleNaturale. Each
 * write opens the connector and closes it in both the success and the failure callback, and a null
 * callback simply drops the result.
 */
package com.quadavex.dailynotes.kutup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.menu.FoAdapSimp;
import com.quadavex.dailynotes.menu.SpinnerItem;

import java.util.List;

public class FoldDialog {


    /**
     * folderid is the note's current folder and may be null, empty or the text "null"; rowid is
     * the note row that UpdateFolder2 changes.
     */
    public static void CreateAlertDialogWithRadioButtonGroup(Context context,
                                                             List<SpinnerItem> listdataheader,
                                                             String folderid, long rowid, FoldDialogCallback foldDialogCallback) {

        final Context context2 = context;
        List<SpinnerItem> listDataHeader = listdataheader;

        String folderid1 = folderid;
        long rowID = rowid;


        final DatabaseConnector databasee2 = new DatabaseConnector(context2);


        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(context2.getResources().getString(R.string.klasorsec));
        builderSingle.setIcon(R.drawable.ic_folder_black_48dp);
        // Not cancelable, so only a button or a list tap closes it.
        builderSingle.setCancelable(false);


        LinearLayout layout = new LinearLayout(context2);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);


        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int margin = 25;
        // Margins are in pixels: 25 above and below the empty-list label.
        lastTxtParams.setMargins(0, margin, 0, margin);


        final TextView txt = new TextView(context2);
        txt.setVisibility(View.GONE);
        txt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txt.setGravity(Gravity.CENTER);
        txt.setLayoutParams(lastTxtParams);
        txt.setText(context2.getResources().getString(R.string.hicklasryk));

        final SearchView searchView = new SearchView(context2);
        searchView.setQueryHint(Html.fromHtml("<font color = #808080>" + context2.getResources().getString(R.string.ara) + "</font>"));
        searchView.setIconified(true);
        searchView.clearFocus();

        final ListView exlistview = new ListView(context2);

        final FoAdapSimp arrayAdapter = new FoAdapSimp(context2, listDataHeader);
        exlistview.setAdapter(arrayAdapter);

        // Label visibility is set once from the full list; filtering never changes it.
        if (listDataHeader.size() == 0) {
            txt.setVisibility(View.VISIBLE);
        } else {
            txt.setVisibility(View.GONE);
        }


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                arrayAdapter.filter(newText);
                // Returning false leaves SearchView's default handling in place.
                return false;
            }
        });

        layout.addView(searchView);
        layout.addView(txt);
        layout.addView(exlistview);


        builderSingle.setView(layout);


        builderSingle.setPositiveButton(context2.getResources().getString(R.string.yeniklasor), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (foldDialogCallback != null) {
                    // The picker only hands off here and closes; creating the folder is up to the
                    // caller.
                    foldDialogCallback.handleNaturale();
                }

                dialog.dismiss();

            }
        });

        builderSingle.setNegativeButton(context2.getResources().getString(R.string.kapat), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        // Offer removal from the folder only when the note already has one
        if (folderid1 != null) {
            // A stored text "null" counts as no folder, like null or empty.
            if (!folderid1.isEmpty() && !folderid1.equals("null")) {
                builderSingle.setNeutralButton(context2.getResources().getString(R.string.remove), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        databasee2.open();
                        // An empty id detaches the note; the button closes the dialog by itself.
                        databasee2.UpdateFolder2(rowID, "", new DenemeCallback<String>() {
                            @Override
                            public void handleResponse(String response) {

                                databasee2.close();

                                if (foldDialogCallback != null) {

                                    // Empty id and icon 0 signal that the note now has no folder.
                                    foldDialogCallback.handleResponse("", 0);

                                }
                            }

                            @Override
                            public void handleFail(String response) {

                                databasee2.close();

                                if (foldDialogCallback != null) {
                                    foldDialogCallback.handleFail();
                                }

                            }
                        });
                    }
                });
            }
        }

        // Created before the list listener is set, since list taps do not dismiss an AlertDialog
        // on their own and the listener needs this reference.
        final AlertDialog alert = builderSingle.create();
        exlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                // The tapped folder's id is read once, so the same value reaches both
                // UpdateFolder2 and the callback.
                final String folid = listDataHeader.get(i).getFolderId();

                databasee2.open();
                databasee2.UpdateFolder2(rowID, folid, new DenemeCallback<String>() {
                    @Override
                    public void handleResponse(String response) {

                        databasee2.close();
                        if (foldDialogCallback != null) {
                            foldDialogCallback.handleResponse(folid, listDataHeader.get(i).getDrawableResID());

                        }
                    }

                    @Override
                    public void handleFail(String response) {

                        databasee2.close();
                        if (foldDialogCallback != null) {
                            foldDialogCallback.handleFail();
                        }


                    }
                });

                // Dismissed right after UpdateFolder2 is called, not from its callbacks.
                alert.dismiss();
            }
        });

        alert.show();
    }
}
