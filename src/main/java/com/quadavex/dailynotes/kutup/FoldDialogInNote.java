/*
 * Shows a non-cancelable folder picker straight away with a spinner, then loads folders in an
 * AsyncTask and gives each a path built from its ancestors' names. A further 200 ms after loading,
 * the spinner is hidden and the list, empty label and search filter are wired up. Tapping a row
 * passes that SpinnerItem to the callback and closes the dialog. The close button reports
 * handleFail.
 */
package com.quadavex.dailynotes.kutup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.menu.SpinnerItem;
import com.quadavex.dailynotes.menu.TolFolAd;

import java.util.ArrayList;
import java.util.List;

public class FoldDialogInNote {



    public static void FoldersDialog(Context ctx, SpinnerItemCallback spinnerItemCallback) {

        final Context context = ctx;
        final SpinnerItemCallback spinnerItemCallback1 = spinnerItemCallback;

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(context.getResources().getString(R.string.klasorsec));
        builderSingle.setIcon(R.drawable.ic_folder_black_48dp);
        builderSingle.setCancelable(false);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);


        LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int margin = 25;
        lastTxtParams.setMargins(0, margin, 0, margin);


        // Fills the parent, so the list and spinner stacked in the FrameLayout share the same
        // area.
        LinearLayout.LayoutParams lastTxtParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        final int margin2 = 25;
        lastTxtParams.setMargins(0, margin2, 0, margin2);

        final TextView txt = new TextView(context);
        txt.setVisibility(View.GONE);
        txt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txt.setGravity(Gravity.CENTER);
        txt.setLayoutParams(lastTxtParams);
        txt.setText(context.getResources().getString(R.string.hicklasryk));

        SearchView searchView = new SearchView(context);
        searchView.setQueryHint(Html.fromHtml("<font color = #808080>" + context.getResources().getString(R.string.ara) + "</font>"));
        searchView.setIconified(true);
        searchView.clearFocus();


        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(lastTxtParams2);


        final ListView exlistview = new ListView(context);
        // Added after the list, so the spinner draws over it until onPostExecute hides it.
        ProgressBar progressBar = new ProgressBar(context);

        frameLayout.addView(exlistview);
        frameLayout.addView(progressBar);

        layout.addView(searchView);
        layout.addView(txt);
        layout.addView(frameLayout);


        builderSingle.setView(layout);


        builderSingle.setNegativeButton(context.getResources().getString(R.string.kapat), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Closing reports handleFail; the button dismisses the dialog by itself.
                if (spinnerItemCallback1 != null) {
                    spinnerItemCallback1.handleFail();
                }
            }
        });

        final AlertDialog alert = builderSingle.create();
        // Shown before the task starts, so the spinner is visible while folders load.
        alert.show();


        // Loads the folders in the background and builds each one's parent path
        class FoldersDialog extends AsyncTask<Void, List<SpinnerItem>, List<SpinnerItem>> {


            private DatabaseConnector databasee2 = new DatabaseConnector(context);
            private List<SpinnerItem> listDataHeader = new ArrayList<SpinnerItem>();

            private List<SpinnerItem> listpopup = new ArrayList<>();
            private String path = "";
            /**
             * altid holds the parent row id being followed; it is a task field that is reused and
             * overwritten for each folder.
             */
            private int altid = 0;

            @Override
            protected List<SpinnerItem> doInBackground(Void... params) {

                databasee2.open();

                listDataHeader = databasee2.getFolders(context, 1, true, null);

                listpopup = new ArrayList<>();

                for (int i = 0; i < listDataHeader.size(); ++i) {


                    path = "/";


                    // Parent id 0 marks a top-level folder, which gets an empty path rather than
                    // "/".
                    if (listDataHeader.get(i).getFolderAltId() == 0) {


                        SpinnerItem td = new SpinnerItem();

                        td.setRowId(listDataHeader.get(i).getRowId());
                        td.setFolderId(listDataHeader.get(i).getFolderId());
                        td.setDrawableResID(listDataHeader.get(i).getDrawableResID());
                        td.setFolderColor(listDataHeader.get(i).getFolderColor());
                        td.setFolderSize(listDataHeader.get(i).getFolderSize());
                        td.setFolderAltId(listDataHeader.get(i).getFolderAltId());
                        td.setName(listDataHeader.get(i).getName());
                        td.setFolderPath("");

                        listpopup.add(td);


                    } else {


                        // Walks upward: find the row whose row id equals altid, prepend its name,
                        // move to its parent and rescan from the start (k = -1 becomes 0 after
                        // ++k). Take A (row 1, parent 0), B (row 2, parent 1) and C (row 3, parent
                        // 2): C's walk gives "/B/", then "/A/B/", and ends when the scan finds no
                        // row with id 0. If no row matches, the path stays "/".
                        altid = listDataHeader.get(i).getFolderAltId();

                        int hops = 0;
                        for (int k = 0; k < listDataHeader.size(); ++k) {


                            if (altid == listDataHeader.get(k).getRowId()) {

                               path = "/" + listDataHeader.get(k).getName() + path;

                                altid = listDataHeader.get(k).getFolderAltId();

                                // One hop per folder at most, so a folder moved under its own subfolder ends the walk.
                                if (++hops < listDataHeader.size()) k = -1;

                            }
                        }

                        // Same copy as the top-level branch, but carrying the computed path with
                        // its trailing '/'.
                        SpinnerItem td = new SpinnerItem();
                        td.setRowId(listDataHeader.get(i).getRowId());
                        td.setFolderId(listDataHeader.get(i).getFolderId());
                        td.setDrawableResID(listDataHeader.get(i).getDrawableResID());
                        td.setFolderColor(listDataHeader.get(i).getFolderColor());
                        td.setFolderSize(listDataHeader.get(i).getFolderSize());
                        td.setFolderAltId(listDataHeader.get(i).getFolderAltId());
                        td.setName(listDataHeader.get(i).getName());
                        td.setFolderPath(path);


                        listpopup.add(td);


                    }

                }

                // The built list, not the raw query result, goes to onPostExecute on the main
                // thread.
                return listpopup;
            }


            @Override
            protected void onPostExecute(final List<SpinnerItem> listDataHeader) {
                final Handler handler = new Handler();
                // The Handler is created in onPostExecute and so posts to the main thread; the
                // list appears 200 ms after loading ends.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);

                        // A new adapter over the built list; its filter is what the search box
                        // drives.
                        final TolFolAd arrayAdapter = new TolFolAd(context, listDataHeader);
                        exlistview.setAdapter(arrayAdapter);

                        // The label is shown only when the loaded list is empty; filtering never
                        // changes it.
                        if (listDataHeader.size() == 0) {
                            txt.setVisibility(View.VISIBLE);
                        } else {
                            txt.setVisibility(View.GONE);
                        }


                        exlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {


                                if (spinnerItemCallback1 != null) {
                                    // listDataHeader here is the onPostExecute parameter, which
                                    // shadows the task field, so the item handed over carries its
                                    // folder path.
                                    spinnerItemCallback1.handleResponse(listDataHeader.get(i));

                                }



                                // List taps do not close an AlertDialog on their own, hence the
                                // explicit dismiss.
                                alert.dismiss();
                            }
                        });


                                    // Search is wired only after loading, so text typed earlier
                                    // filters nothing until the next change.
                                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {


                               arrayAdapter.filter(newText);
                                return false;
                            }
                        });


                    }
                }, 200);
            }
        }

        FoldersDialog foldersDialog = new FoldersDialog();
        foldersDialog.execute();
    }



}
