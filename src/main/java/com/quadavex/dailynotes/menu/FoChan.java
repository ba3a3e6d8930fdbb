/*
 * Shows the folder list and lets the user add, edit, move to top level, reorder and delete
 * folders. A background task loads every folder through DatabaseConnector, builds each one's
 * parent path by following folderAltId links, and gives the list to an FoAdap whose row clicks
 * open the edit dialog or the delete flow. Each successful change starts BackgroundTaskRefresh,
 * which rebuilds the same list and hands it to the existing adapter, so the first load must have
 * set adapter before any refresh runs. The add and edit dialogs share the myDialog field and the
 * secileicon and secilencolor pick fields, which their save and close paths reset to 0. Deleting
 * first collects the chosen folder and all its descendants through Folderss, then asks for
 * confirmation before removing them in one call.
 */
package com.quadavex.dailynotes.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.ManA;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.back.DenemeCallback;
import com.quadavex.dailynotes.fragment.Path;
import com.quadavex.dailynotes.kutup.ArraylongCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views, color arrays, loaded folder list and dialog picks that the load tasks, the two
 * folder dialogs and the search box all read and write.
 */
public class FoChan extends ActionBarActivity{
    ListView listview;
    /**
     * Created by BackgroundTask2 when the first load finishes and then reused by every refresh and
     * every search; it is null until then.
     */
    FoAdap adapter;
    /**
     * colors500 supplies the swatches offered in both the add and the edit dialog.
     */
    int[] colors500, colors900;
    /**
     * Empty-state view, shown when the loaded list is empty or when a search filter reports it.
     * Being static, one reference is shared across instances of this class.
     */
    public static LinearLayout nonotlayout;
    LinearLayout folderlayout;
    /**
     * Folder list with computed paths, replaced by a new list on each load on the task's
     * background thread; the row click handlers index into whatever list it holds at click time.
     */
    List<SpinnerItem> listpopup;
    Toolbar toolbar;
    /**
     * Icon resource id picked in a dialog; 0 means no icon, and the add dialog will not save while
     * it is 0.
     */
    int secileicon = 0;
    int secilencolor = -1;
    /**
     * Latest search text, kept so that BackgroundTaskRefresh can apply the filter again to the
     * reloaded list.
     */
    String search = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folderschange);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.nav_item_folder_change));
        // setSupportActionBar has to come before the getSupportActionBar calls below, which return
        // null without an installed action bar.
        setSupportActionBar(toolbar);

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Action bar and system bar colors come from static fields on ManA rather than from the
        // theme.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ManA.anarenk));

        // setStatusBarColor and setNavigationBarColor only exist from API 21 on, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setStatusBarColor(ManA.anakoyu);
            getWindow().setNavigationBarColor(ManA.anarenk);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Calling overridePendingTransition right after finish replaces the close
                // animation with a slide to the right; onBackPressed does the same.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        colors500 = getResources().getIntArray(R.array.color_sections_500);
        colors900 = getResources().getIntArray(R.array.color_sections_new_900);

        nonotlayout = (LinearLayout) findViewById(R.id.nonotlayout);

        folderlayout = (LinearLayout) findViewById(R.id.folderlayout);
        listview = (ListView) findViewById(R.id.folderlistview);

        // Loads the folders off the main thread; the list view gets its adapter only once this
        // task finishes.
        new BackgroundTask2().execute();
    }

    /**
     * Deletes a folder together with every folder nested under it. The database read and the
     * descendant walk run in DeleteOparation's background step; the confirmation dialog, the
     * delete call and the reload all follow on the main thread.
     */
    public void DeleteFolderAndAltFolder(final SpinnerItem spinnerItem){

        // Its database connection is opened in doInBackground and used again from the dialog
        // buttons, so one instance carries the whole delete from lookup to close.
        class DeleteOparation extends AsyncTask<String, ArrayList<SpinnerItem>, ArrayList<SpinnerItem>>{
            private DatabaseConnector database = new DatabaseConnector(FoChan.this);
            /**
             * Shadows the method parameter; the constructor stores the same folder here.
             */
            private SpinnerItem spinnerItem;
            /**
             * Starts with the selected folder and is then replaced by the full list that Folderss
             * passes to its callback.
             */
            private ArrayList<SpinnerItem> row_array;

            DeleteOparation(SpinnerItem spinnerItem){
                this.spinnerItem = spinnerItem;
                row_array = new ArrayList<>();
            }

            @Override
            protected ArrayList<SpinnerItem> doInBackground(String... params) {
                // This connection is closed in the deleteFolder callbacks or when the dialog is
                // declined or cancelled, not in this method.
                database.open();
                // All folders are read once here, and Folderss walks this in-memory list instead
                // of querying per level.
                final List<com.quadavex.dailynotes.menu.SpinnerItem> listpop = database.getFolders(FoChan.this, 1, true, null);
                final ArrayList<Path> folderid_array = new ArrayList<>();

                // Seed level for the walk: Folderss matches children against this row id, so the
                // selected folder is the first parent searched.
                folderid_array.add(new Path(spinnerItem.getRowId(), spinnerItem.getFolderId()));
                // Putting the selected folder in first keeps it at the head of the returned list,
                // ahead of all its descendants.
                row_array.add(spinnerItem);

                // Folderss calls the callback on this same thread before it returns, so row_array
                // already holds the full list when it is returned below.
                Folderss(listpop, row_array, folderid_array, new ArraylongCallback<SpinnerItem>() {
                    @Override
                    public void handleResponse(ArrayList<SpinnerItem> rowidarray) {
                        row_array = rowidarray;
                    }
                });

                return row_array;
            }

            @Override
            protected void onPostExecute(final ArrayList<SpinnerItem> result) {
                AlertDialog.Builder alert = new AlertDialog.Builder(FoChan.this);
                alert.setTitle(getResources().getString(R.string.sil));

                LinearLayout layout = new LinearLayout(FoChan.this);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lastTxtParams.bottomMargin = 15;
                lastTxtParams.topMargin = 15;

                TextView mesage = new TextView(FoChan.this);

                mesage.setTextColor(getResources().getColor(R.color.Black));
                mesage.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                mesage.setGravity(Gravity.CENTER);
                mesage.setLayoutParams(lastTxtParams);

                // More than one entry means subfolders were found, so the message warns that they
                // are deleted too. Example: a folder with one child gives a list of 2 and the
                // subfolder message.
                if (result != null && result.size() > 1) {
                    mesage.setText(getResources().getString(R.string.foldersaltdelete));
                }
                else
                {
                    mesage.setText(getResources().getString(R.string.foldersil));
                }

                // The dialog lists every folder that will be removed, shown through FoAdapSimp.
                final ListView exlistview = new ListView(FoChan.this);
                FoAdapSimp arrayAdapter = new FoAdapSimp(FoChan.this, result);
                exlistview.setAdapter(arrayAdapter);

                layout.addView(mesage);
                layout.addView(exlistview);

                alert.setView(layout);

                alert.setPositiveButton(FoChan.this.getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The whole list, the selected folder plus all descendants, goes to
                        // deleteFolder in one call; on success the screen reloads.
                        database.deleteFolder(result, new DenemeCallback<String>() {
                            @Override
                            public void handleResponse(String response) {
                                // The connection is closed before the reload starts, since
                                // BackgroundTaskRefresh opens its own.
                                database.close();
                                Toast.makeText(FoChan.this, getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                new BackgroundTaskRefresh().execute();
                            }

                            @Override
                            public void handleFail(String response) {
                                Toast.makeText(FoChan.this, FoChan.this.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                                database.close();
                            }
                        });
                    }
                });
                // Every way out of the dialog closes the connection opened in doInBackground:
                // success or failure of the delete, the No button, or a cancel.
                alert.setNegativeButton(FoChan.this.getResources().getString(R.string.hayir), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        database.close();
                    }
                }).show().setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        database.close();
                    }
                });
            }
        }

        new DeleteOparation(spinnerItem).execute();
    }

    /**
     * Collects all descendants of the folders in yedek_array, one nesting level per call, and
     * gives gelen_array plus them to callback. Each call scans listpop for folders whose
     * folderAltId equals a current row id, copies them and queues their paths for the next call;
     * recursion stops when a level finds no children. Example: A (row 5), B (row 7, alt 5) and C
     * (row 9, alt 7), started from A, give [A,B], then [A,B,C], then a call with no new paths that
     * reports [A,B,C].
     */
    public void Folderss(List<com.quadavex.dailynotes.menu.SpinnerItem> listpop,
                         ArrayList<com.quadavex.dailynotes.menu.SpinnerItem> gelen_array,
                         ArrayList<Path> yedek_array,
                         ArraylongCallback callback)
    {

        // Parents for the next level: the paths of the children found in this call.
        ArrayList<Path> array_yedek = new ArrayList<>();
        // Copies of the children found at this level only.
        ArrayList<com.quadavex.dailynotes.menu.SpinnerItem> array = new ArrayList<>();

        if (yedek_array != null && yedek_array.size() != 0) { // boş değilse
            for (int t = 0; t < yedek_array.size(); t++){ // dinamik dizi indisine göre döngüye al
                for (int i = 0; i < listpop.size(); i++) {// veri tabanı boyutu kadar döngüye al
                    if (yedek_array.get(t).getRowId() == listpop.get(i).getFolderAltId()) {
                        // A new SpinnerItem is filled field by field, so the returned items are
                        // separate objects from the listpop entries.
                        com.quadavex.dailynotes.menu.SpinnerItem td = new com.quadavex.dailynotes.menu.SpinnerItem();
                        td.setRowId(listpop.get(i).getRowId());
                        td.setName(listpop.get(i).getName());
                        td.setFolderId(listpop.get(i).getFolderId());
                        td.setDrawableResID(listpop.get(i).getDrawableResID());
                        td.setFolderColor(listpop.get(i).getFolderColor());
                        td.setFolderSize(listpop.get(i).getFolderSize());
                        td.setFolderAltId(listpop.get(i).getFolderAltId());
                        array.add(td);

                        array_yedek.add(new Path(listpop.get(i).getRowId(), listpop.get(i).getFolderId())); // sonraki turda alt klasörleri aranacak klasörler
                    }
                }
            }
            // Earlier levels go in front, so the list stays ordered by depth: selected folder,
            // then children, then grandchildren.
            array.addAll(0, gelen_array);
            // The next call searches below the children just found and carries the combined list
            // forward as gelen_array.
            Folderss(listpop, array, array_yedek, callback);
        }else {
            // Reached when the last level found no children or the seed list was null or empty;
            // the gathered list goes to the callback, and is dropped when callback is null.
            if (callback!= null)
            callback.handleResponse(gelen_array);
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }
    /**
     * Colors each TextView inside each tab black; the typeface is left as it was. It treats child
     * 0 of the TabLayout as the container of the tab views, so it must run after
     * setupWithViewPager has created the tabs.
     */
    private void changeTabsFont(TabLayout tb) {
        ViewGroup vg = (ViewGroup) tb.getChildAt(0);

        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView)tabViewChild).setTextColor(Color.BLACK);
                }
            }
        }
    }
    /**
     * Reloads the folders and their paths into a new listpopup and gives it to the existing
     * adapter instead of making a new one. Successful adds, edits, moves, deletes and sort changes
     * start it. It needs adapter to be set, which BackgroundTask2 does when the first load ends.
     */
    class BackgroundTaskRefresh extends AsyncTask<Void, Void, Void> {
        DatabaseConnector database;
        /**
         * Rebuilt for each folder: it starts as "/" and grows leftward with each parent name
         * found.
         */
        String path = "";
        /**
         * Row id of the parent currently being looked for while walking up.
         */
        int altid = 0;

        BackgroundTaskRefresh(){
            database = new DatabaseConnector(FoChan.this);
        }
        @Override
        protected Void doInBackground(Void... params) {
            // Opened here and closed in onPostExecute, so the connection spans the main-thread
            // update as well.
            database.open();
            // A new list is built each time, so this task never changes the list already given to
            // the adapter.
            listpopup = new ArrayList<>();
            List<SpinnerItem> listpop = database.getFolders(FoChan.this, 1, true, null);
            SpinnerItem td;
            for (int i = 0; i < listpop.size(); i++) {

                path = "/";
                // folderAltId 0 marks a top-level folder, which gets an empty path rather than
                // "/".
                if (listpop.get(i).getFolderAltId() == 0) {
                    td = new SpinnerItem();
                    td.setRowId(listpop.get(i).getRowId());
                    td.setFolderId(listpop.get(i).getFolderId());
                    td.setDrawableResID(listpop.get(i).getDrawableResID());
                    td.setFolderColor(listpop.get(i).getFolderColor());
                    td.setFolderSize(listpop.get(i).getFolderSize());
                    td.setFolderAltId(listpop.get(i).getFolderAltId());
                    td.setName(listpop.get(i).getName());
                    td.setFolderPath("");
                    listpopup.add(td);
                } else {
                    // Walks up the parent chain by row id, putting each matched parent's name in
                    // front. After each match the scan starts again from the top of listpop, so
                    // a parent is found wherever it sits in the list. Example: for C (alt
                    // 7), with B (row 7, "Work", alt 5) and then A (row 5, "Home") further down
                    // listpop, path goes from "/" to "/Work/" to "/Home/Work/".
                    altid = listpop.get(i).getFolderAltId();

                    int hops = 0;
                    // If no row matches altid, the loop runs out and path keeps what was found so
                    // far, which is just "/" when no parent exists.
                    for (int k = 0; k < listpop.size(); k++) {
                        if (altid ==  listpop.get(k).getRowId()){
                            path = "/" + listpop.get(k).getName() + path;
                            altid = listpop.get(k).getFolderAltId();
                            // One hop per folder at most, so a folder moved under its own subfolder ends the walk.
                            if (++hops < listpop.size()) k = -1;
                        }
                    }
                    td = new SpinnerItem();
                    td.setRowId(listpop.get(i).getRowId());
                    td.setFolderId(listpop.get(i).getFolderId());
                    td.setDrawableResID(listpop.get(i).getDrawableResID());
                    td.setFolderColor(listpop.get(i).getFolderColor());
                    td.setFolderSize(listpop.get(i).getFolderSize());
                    td.setFolderAltId(listpop.get(i).getFolderAltId());
                    td.setName(listpop.get(i).getName());
                    td.setFolderPath(path);
                    listpopup.add(td);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Yenile hands the new list to the adapter; adapter would still be null here if
            // BackgroundTask2 had not finished.
            adapter.Yenile(listpopup);

            // The empty-state view follows the full reloaded list before any filter is applied.
            if(listpopup.size() == 0) {
                nonotlayout.setVisibility(View.VISIBLE);
            }
            else
            {
                nonotlayout.setVisibility(View.GONE);
            }

            // The reloaded list arrives unfiltered, so the last search text is applied again; its
            // result is not used here, so the empty-state view still follows the full list size.
            if (search != null && !search.isEmpty()){
                adapter.filter(search);
            }
            database.close();
        }
    }

    /**
     * The add or edit dialog built most recently. WizardPagerAdapter looks its pages up here, so
     * each dialog method assigns it before giving the pager its adapter.
     */
    Dialog myDialog;
    /**
     * Builds the new-folder dialog. color500 holds icon resource ids and colors200 holds the color
     * swatches. Saving needs a non-empty name and a picked icon. If no color is picked,
     * secilencolor keeps what it held: -1 at start, or 0 after an earlier save attempt or a
     * closed edit dialog.
     */
    public void ColorDialog(final Context context, final int[] color500, int[] colors200) {
        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.folderdialog);
        myDialog.setCancelable(true);

        // Both pages are views already in the folderdialog layout; with two pages and an offscreen
        // limit of 1, neither page is dropped while swiping.
        WizardPagerAdapter adapter = new WizardPagerAdapter();
        ViewPager viewPager = (ViewPager) myDialog.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) myDialog.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager, once the tab views exist.
        changeTabsFont(tabLayout);

        final TextView title = (TextView) myDialog.findViewById(R.id.dialogtitle);
        title.setTextColor(Color.BLACK);
        title.setText(context.getResources().getString(R.string.yeniklasor));

        final EditText edittext = (EditText) myDialog.findViewById(R.id.editText);
        edittext.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
            // The title mirrors the typed name and falls back to the new-folder label when the box
            // is cleared.
            public void afterTextChanged(Editable s) {

                String texttt = edittext.getText().toString();
                if (texttt.isEmpty()){
                    title.setText(getResources().getString(R.string.yeniklasor));
                }
                else
                {
                    title.setText(texttt);
                }
            }
        });

        final Button btn = (Button) myDialog.findViewById(R.id.button7);
        btn.setText(getResources().getString(R.string.kaydet));
        Button btnkpt = (Button) myDialog.findViewById(R.id.buttonkapat);
        btnkpt.setText(getResources().getString(R.string.vazgec));

        GridView gridview = (GridView) myDialog.findViewById(R.id.gridView1);
        gridview.setNumColumns(4);
        GridView gridview_color = (GridView) myDialog.findViewById(R.id.gridView_color);
        gridview_color.setNumColumns(4);

        final ImageView iconimg = (ImageView) myDialog.findViewById(R.id.imageView5);

        // IcAdap is given the icon resource ids, so a grid position maps straight to
        // color500[position] in the click handler.
        IcAdap adapter2 = new IcAdap(FoChan.this, color500);
        gridview.setAdapter(adapter2);

        final List<Integer> Renkcolors = new ArrayList<>();

        // Boxed into a list so the click handler can read a swatch by its grid position.
        for (int color : colors200) {
            Renkcolors.add(color);
        }

        ColorAdapterFolder adapter4 = new ColorAdapterFolder(context, Renkcolors, Color.GRAY);
        gridview_color.setAdapter(adapter4);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                secileicon = color500[position];
                iconimg.setImageResource(secileicon);
            }
        });
        gridview_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The pick is also previewed as the title background, with white text over it.
                secilencolor = Renkcolors.get(position);
                title.setTextColor(Color.WHITE);
                title.setBackgroundColor(Renkcolors.get(position));
            }
        });

        btnkpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here leaves secileicon and secilencolor as picked, since this dialog
                // sets no dismiss listener.
                myDialog.dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name =  edittext.getText().toString();
                // The name is checked before the icon, so an empty name gets the shake even when
                // no icon is picked either.
                if (name.isEmpty()){
                    Toast.makeText(FoChan.this, getResources().getString(R.string.bosolmaz), Toast.LENGTH_SHORT).show();
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                    edittext.startAnimation(shake);
                }
                else if (secileicon == 0){
                    Toast.makeText(FoChan.this, getResources().getString(R.string.iconsec), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // A separate connection for each save, closed in whichever callback runs.
                    final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(FoChan.this);
                    loginDataBaseAdapter.open();
                    loginDataBaseAdapter.InsertFolder2(name, secileicon, secilencolor, 0, new DenemeCallback<String>() {
                        @Override
                        public void handleResponse(String response) {
                            // Both results clear the picks, so the next new folder needs a fresh
                            // icon choice before it can be saved.
                            secilencolor = 0;
                            secileicon = 0;
                            loginDataBaseAdapter.close();
                            new BackgroundTaskRefresh().execute();
                        }

                        @Override
                        public void handleFail(String response) {
                            secilencolor = 0;
                            secileicon = 0;
                            Toast.makeText(context, FoChan.this.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                            loginDataBaseAdapter.close();
                        }
                    });
                    // The dismiss follows the insert call directly and does not wait for its
                    // callback.
                    myDialog.dismiss();
                }
            }
        });
        myDialog.show();
    }

    /**
     * Offers six sort choices, stores the picked index under "folorder" in the app's preferences
     * and then reloads the list.
     */
    public void Siralama(final Context ctx){
        final SharedPreferences settings = getSharedPreferences(ctx.getResources().getString(R.string.pref), 0);
        // The stored index preselects that choice; with nothing stored, 0 preselects the first
        // option.
        int folorder = settings.getInt("folorder", 0);

        // The array position is the value stored: 0 and 1 for the olus pair, 2 and 3 for alf, 4
        // and 5 for not, each pair asagi first, then yukari.
        final String[] items = new String[]{getResources().getString(R.string.olus_asagi),
                getResources().getString(R.string.olus_yukari),
                getResources().getString(R.string.alf_asagi),
                getResources().getString(R.string.alf_yukari),
                getResources().getString(R.string.not_asagi),
                getResources().getString(R.string.not_yukari)};
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ctx);
        builder.setTitle(getResources().getString(R.string.siralama));

        builder.setSingleChoiceItems(items, folorder, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                SharedPreferences.Editor prefEditor = settings.edit();
                prefEditor.putInt("folorder", item);
                // commit writes the setting before the reload task below is started.
                prefEditor.commit();

                // The reload reads the folders from the database again after the new setting is
                // stored.
                new BackgroundTaskRefresh().execute();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.vazgec), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        final android.support.v7.app.AlertDialog levelDialog = builder.create();
        levelDialog.show();
    }

    /**
     * Edit dialog for an existing folder, built on the same layout as the add dialog but seeded
     * with the folder's icon, name and color. Save needs only a non-empty name and sends folderid,
     * name, icon and color to UpdateFolderNameIcon2. Nested folders also get a button that moves
     * them to the top level. Any close of the dialog clears both picks through the dismiss
     * listener.
     */
    public void ColorDialogChange(final Context context, final int[] color500, int foldericon,
                                  final String foldername, final String folderid,
                                  final int folderaltid, final int[] colors500, int fol_color) {

        // Seeding the picks means that saving without touching the grids keeps the folder's
        // current icon and color.
        secileicon = foldericon;
        // -1 is also the int value of Color.WHITE (0xFFFFFFFF), so a white folder and an unset one
        // both become 0 here.
        if (fol_color == 0 || fol_color == -1){
            secilencolor = 0;
        }else{
            secilencolor = fol_color;
        }

        myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.folderdialog);
        myDialog.setCancelable(true);
        // Runs on every close, including after Save and after the move button, so the add dialog
        // opened afterwards starts with icon 0 and color 0.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                secilencolor = 0;
                secileicon = 0;
            }
        });

        WizardPagerAdapter adapterpager = new WizardPagerAdapter();
        ViewPager viewPager = (ViewPager) myDialog.findViewById(R.id.viewpager);
        // A limit of 2 also keeps both pages in place.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapterpager);

        TabLayout tabLayout = (TabLayout) myDialog.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        changeTabsFont(tabLayout);

        final TextView title = (TextView) myDialog.findViewById(R.id.dialogtitle);
        title.setVisibility(View.VISIBLE);
        title.setText(context.getResources().getString(R.string.folderupdate));
        // Color 0 is a fully transparent background, so it gets black text like white does; any
        // other color gets white text. Example: a red folder shows white text on red.
        title.setTextColor(secilencolor == Color.WHITE || secilencolor == 0 || secilencolor == -1 ? Color.BLACK:Color.WHITE);
        title.setBackgroundColor(secilencolor);

        final EditText edittext = (EditText) myDialog.findViewById(R.id.editText);
        edittext.setVisibility(View.VISIBLE);
        edittext.setText(foldername);
        edittext.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
            public void afterTextChanged(Editable s) {

                String texttt = edittext.getText().toString();
                if (texttt.isEmpty()){
                    title.setText(context.getResources().getString(R.string.folderupdate));
                }
                else
                {
                    title.setText(texttt);
                }
            }
        });
        final Button btn = (Button) myDialog.findViewById(R.id.button7);
        btn.setVisibility(View.VISIBLE);
        Button btnhomefolder = (Button) myDialog.findViewById(R.id.buttonhome);
        Button btnkpt = (Button) myDialog.findViewById(R.id.buttonkapat);
        btnkpt.setVisibility(View.VISIBLE);

        GridView gridview = (GridView) myDialog.findViewById(R.id.gridView1);
        gridview.setNumColumns(4);
        GridView gridview_color = (GridView) myDialog.findViewById(R.id.gridView_color);
        gridview_color.setNumColumns(4);

        final ImageView iconimg = (ImageView) myDialog.findViewById(R.id.imageView5);
        iconimg.setVisibility(View.VISIBLE);
        // decodeResource gives null when the id does not decode to a bitmap, and the error icon is
        // shown in that case.
        Bitmap bm=BitmapFactory.decodeResource(context.getResources(), secileicon);
        if (bm != null){
            iconimg.setImageBitmap(bm);
        }
        else
        {
            iconimg.setImageResource(R.drawable.ic_error_black_18dp);
        }

        IcAdap adapter2 = new IcAdap(context, color500);
        gridview.setAdapter(adapter2);

        final List<Integer> Renkcolors = new ArrayList<>();

        for (int color : colors500) {
            Renkcolors.add(color);
        }

        // Gets the folder's stored color as passed in, not the value normalised into secilencolor
        // above.
        final ColorAdapterFolder adapter4 = new ColorAdapterFolder(context, Renkcolors, fol_color);
        gridview_color.setAdapter(adapter4);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                secileicon = color500[position];
                Bitmap bm=BitmapFactory.decodeResource(context.getResources(), secileicon);
                iconimg.setImageBitmap(bm);
            }
        });
        gridview_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The picked swatch becomes the color saved and is previewed in the title at once.
                secilencolor = (int) Renkcolors.get(position);
                title.setBackgroundColor((int) Renkcolors.get(position));
                title.setTextColor(Color.WHITE);
                adapter4.updatePos(secilencolor, Renkcolors);
            }
        });

        btnkpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // Only nested folders get the move button. It sets the parent to 0, the value both load
        // tasks treat as top level.
        if (folderaltid != 0) {
            btnhomefolder.setVisibility(View.VISIBLE);
            btnhomefolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A connection of its own for the move, closed in either callback.
                    final DatabaseConnector databaseConnector = new DatabaseConnector(context);
                    databaseConnector.open();
                    databaseConnector.UpdateAltFolder(folderid, 0, new DenemeCallback<String>() {
                        @Override
                        public void handleResponse(String response) {
                            databaseConnector.close();
                            Toast.makeText(context, FoChan.this.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                            new BackgroundTaskRefresh().execute();
                        }

                        @Override
                        public void handleFail(String line) {
                            Toast.makeText(context, FoChan.this.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                            databaseConnector.close();
                        }
                    });
                    // Dismissing also fires the listener that clears the picks, which the move
                    // does not use.
                    myDialog.dismiss();
                }
            });
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name =  edittext.getText().toString();
                // Unlike the add dialog there is no icon check, since secileicon starts as the
                // folder's current icon.
                if (name.isEmpty()){

                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                    edittext.startAnimation(shake);
                }
                else
                {
                    final DatabaseConnector database = new DatabaseConnector(context);
                    database.open();
                    // The update is keyed by the folder's string id, not its row id.
                    database.UpdateFolderNameIcon2(folderid, name, secileicon, secilencolor, new DenemeCallback<String>() {
                        @Override
                        public void handleResponse(String response) {
                            Toast.makeText(context, context.getResources().getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                            secilencolor = 0;
                            secileicon = 0;
                            database.close();
                            new BackgroundTaskRefresh().execute();
                        }

                        @Override
                        public void handleFail(String response) {
                            secilencolor = 0;
                            secileicon = 0;
                            Toast.makeText(context, context.getResources().getString(R.string.hata), Toast.LENGTH_SHORT).show();
                            database.close();
                        }
                    });
                    // The dismiss listener then clears the picks; the update call has already
                    // received their values.
                    myDialog.dismiss();
                }
            }
        });
        myDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menu_add opens the add dialog with the icon ids from Icons.icons() and colors500 as
        // swatches; every item, handled or not, is passed on to the superclass afterwards.
        switch (item.getItemId()) {
            case R.id.menu_add:
                ColorDialog(this, Icons.icons(), colors500);
                break;
            case R.id.menu_orderby:
                Siralama(this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = null;
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }

        if (searchView != null) {
            // Ties the SearchView to this activity's searchable configuration held by the
            // SearchManager.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        assert searchView != null;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Stored even before the adapter exists, so that BackgroundTaskRefresh can apply
                // it after each reload.
                search = newText;
                if (adapter != null) {
                    // A true result from filter shows the empty-state layout and false hides it.
                    if (adapter.filter(newText)) {
                        nonotlayout.setVisibility(View.VISIBLE);
                    } else {
                        nonotlayout.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Averages two colors channel by channel with integer division and returns an opaque color;
     * the alpha of both inputs is ignored. Example: 0xFFFF0000 and 0xFF0000FF give red (255+0)/2 =
     * 127, green 0 and blue 127.
     */
    public int mixColors(int col1, int col2){
        int r1 = Color.red(col1);
        int g1 = Color.green(col1);
        int b1 = Color.blue(col1);

        int r2 = Color.red(col2);
        int g2 = Color.green(col2);
        int b2 = Color.blue(col2);

        int r3 = (r1 + r2) / 2;
        int g3 = (g1 + g2) / 2;
        int b3 = (b1 + b2) / 2;

        return android.graphics.Color.rgb(r3, g3, b3);
    }

    /**
     * First load: builds listpopup the same way BackgroundTaskRefresh does, then creates the
     * adapter with its row click handlers and attaches it to the list view.
     */
    private class BackgroundTask2 extends AsyncTask<Void, Void, Void> {
        DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(FoChan.this);
        String path = "";
        int altid = 0;
        @Override
        protected Void doInBackground(Void... params) {
            // Opened here and closed at the end of onPostExecute.
            loginDataBaseAdapter.open();
            listpopup = new ArrayList<>();
            SpinnerItem td;

            List<SpinnerItem> listpop = loginDataBaseAdapter.getFolders(FoChan.this, 1, true, null);
            for (int i = 0; i < listpop.size(); i++) {

                path = "/";
                if (listpop.get(i).getFolderAltId() == 0) {
                    td = new SpinnerItem();
                    td.setRowId(listpop.get(i).getRowId());
                    td.setFolderId(listpop.get(i).getFolderId());
                    td.setDrawableResID(listpop.get(i).getDrawableResID());
                    td.setFolderColor(listpop.get(i).getFolderColor());
                    td.setFolderSize(listpop.get(i).getFolderSize());
                    td.setFolderAltId(listpop.get(i).getFolderAltId());
                    td.setName(listpop.get(i).getName());
                    td.setFolderPath("");
                    listpopup.add(td);
                } else {
                    // Same upward walk over parent row ids as in BackgroundTaskRefresh.
                    altid = listpop.get(i).getFolderAltId();

                    int hops = 0;
                    for (int k = 0; k < listpop.size(); k++) {
                        if (altid ==  listpop.get(k).getRowId()){
                            path = "/" + listpop.get(k).getName() + path;
                            altid = listpop.get(k).getFolderAltId();
                            // One hop per folder at most, so a folder moved under its own subfolder ends the walk.
                            if (++hops < listpop.size()) k = -1;
                        }
                    }
                    td = new com.quadavex.dailynotes.menu.SpinnerItem();
                    td.setRowId(listpop.get(i).getRowId());
                    td.setFolderId(listpop.get(i).getFolderId());
                    td.setDrawableResID(listpop.get(i).getDrawableResID());
                    td.setFolderColor(listpop.get(i).getFolderColor());
                    td.setFolderSize(listpop.get(i).getFolderSize());
                    td.setFolderAltId(listpop.get(i).getFolderAltId());
                    td.setName(listpop.get(i).getName());
                    td.setFolderPath(path);
                    listpopup.add(td);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The handlers read the listpopup field at click time, so after a refresh they index
            // the newer list.
            adapter = new FoAdap(FoChan.this, listpopup, 0, new FoAdap.MyAdapterListener() {
                @Override
                public void ViewOnClick(View v, int position){
                    // The edit dialog opens with the row's icon, name, folder id, parent id and
                    // color, plus colors500 as the swatch set.
                    ColorDialogChange(FoChan.this, Icons.icons(), listpopup.get(position).getDrawableResID(),
                            listpopup.get(position).getName(),
                            listpopup.get(position).getFolderId(),
                            listpopup.get(position).getFolderAltId(),
                            colors500, listpopup.get(position).getFolderColor());
                }

                @Override
                public void DeleteOnClick(View v, int position){
                    // Starts the delete flow for this row's folder and all folders nested under
                    // it.
                    DeleteFolderAndAltFolder(listpopup.get(position));
                }
            });

            // The empty-state view is set from the loaded count; no search filter is applied on
            // this first load.
            listview.setAdapter(adapter);
            if(listpopup.size() == 0) {
                nonotlayout.setVisibility(View.VISIBLE);
            }
            else
            {
                nonotlayout.setVisibility(View.GONE);
            }
            loginDataBaseAdapter.close();
        }
    }

    /**
     * Two-page pager for the folder dialogs: page 0 is the icon grid and page 1 the color grid.
     */
    class WizardPagerAdapter extends PagerAdapter {
        /**
         * Returns views that already sit in myDialog's layout instead of inflating new ones; resId
         * stays 0 for any other position, which a count of 2 never requests.
         */
        public Object instantiateItem(View collection, int position) {
            int resId = 0;
            switch (position) {
                case 0:
                    resId = R.id.gridView1;
                    break;
                case 1:
                    resId = R.id.gridView_color;
                    break;
            }
            return myDialog.findViewById(resId);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An identity check suffices because instantiateItem returns the page view itself as
            // its key.
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles: the icon label for page 0 and the color label for page 1.
            return position == 0 ? FoChan.this.getString(R.string.icon):position == 1 ? FoChan.this.getString(R.string.color):FoChan.this.getString(R.string.textcolor);
        }
    }
}
