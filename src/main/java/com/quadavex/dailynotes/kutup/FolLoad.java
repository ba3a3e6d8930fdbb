/*
 * Resets folders to the built-in defaults off the main thread: it deletes every folder row,
 * inserts one per entry of R.array.folders_array, then opens WelAct with a fade transition. The
 * context must be an Activity, because the transition is applied through a cast.
 */
package com.quadavex.dailynotes.kutup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.quadavex.dailynotes.DatabaseConnector;
import com.quadavex.dailynotes.R;
import com.quadavex.dailynotes.WelAct;

public class FolLoad {

    public static void FolLoadss(final Context context) {


        final Context context1 = context;

        // Recreates the default folders, then opens the welcome screen
        class BackgroundTask extends AsyncTask<Void, Void, Void> {

            /**
             * Field initializers run on the calling thread when the task is built, so resources
             * are read before the background work starts.
             */
            private DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(context1);
            private String[] titles = context1.getResources().getStringArray(R.array.folders_array);
            private int[] color_folder_array = context1.getResources().getIntArray(R.array.color_folder_array);
            /**
             * Entries pair by index with titles, and titles sets the loop length. This array and
             * color_folder_array therefore need at least as many entries as folders_array, or the
             * loop throws ArrayIndexOutOfBoundsException.
             */
            private int[] flag = new int[]{R.drawable.shoping_filled, R.drawable.basketball_filled, R.drawable.chess_filled, R.drawable.book_filled,
                    R.drawable.mask_filled, R.drawable.swim_filled

            };


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... params) {

                loginDataBaseAdapter.open();
                loginDataBaseAdapter.DeleteAllFolderLog();

                for (int i = 0; i < titles.length; i++) {
                    loginDataBaseAdapter.InsertFolderLog(titles[i], flag[i], 0, color_folder_array[i], null);

                }


                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // Opened in doInBackground and closed here on the main thread, after all inserts
                // are done.
                loginDataBaseAdapter.close();

                Intent i = new Intent(context1, WelAct.class);
                context1.startActivity(i);
                ((Activity) context1).overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
            }
        }

        BackgroundTask backgroundTask = new BackgroundTask();
        backgroundTask.execute();


    }

}
