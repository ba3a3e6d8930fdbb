/*
 * Reads, adds and deletes note locations off the UI thread. Each static method builds a local
 * AsyncTask that opens its own DatabaseConnector in doInBackground and runs one query there. In
 * onPostExecute it hands the outcome to the optional callback and then closes the connector. The
 * connector therefore opens on the background thread and closes only after the callback has run on
 * the UI thread. Calls share no state, and each uses a separate connector.
 */
package com.quadavex.dailynotes.kutup;

import android.content.Context;
import android.os.AsyncTask;

import com.quadavex.dailynotes.DatabaseConnector;

public class GetLoc {

	// Get Value
	public static void getLoc(final Context context, final String noteid,
			final String bolum, final LocationCallback callback) {
		class GetLocation extends AsyncTask<Void, Void, ModuleLocation> {

			private final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(
					context);

			private ModuleLocation moduleLocation = null;

			@Override
			protected ModuleLocation doInBackground(Void... params) {
				loginDataBaseAdapter.open();

				moduleLocation = loginDataBaseAdapter.getNoteLocation(noteid,
						bolum);

				return moduleLocation;
			}

			@Override
			protected void onPostExecute(ModuleLocation result) {
				if (callback != null)
					callback.handleResponse(result);

				loginDataBaseAdapter.close();
			}
		}
		new GetLocation().execute();
	}

	public static void AddLoc(final Context context,
			final ModuleLocation moduleLocation, final SearchCallback callback) {

		class AddLocation extends AsyncTask<Void, Void, Long> {

			private final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(
					context);
			private long dogrulama = -1;

			@Override
			protected Long doInBackground(Void... params) {
				loginDataBaseAdapter.open();

				// if Insert after Delete
				loginDataBaseAdapter.DeleteLocation(moduleLocation.getNoteId(),
						moduleLocation.getBolum());

				// Deleting by the same note id and bolum before inserting makes this add replace
				// the pair's stored location rather than sit beside it.
				dogrulama = loginDataBaseAdapter
						.InsertLocation(moduleLocation);
				return dogrulama;
			}

			@Override
			protected void onPostExecute(Long result) {

				// An InsertLocation result of -1 is reported as false and any other row id as
				// true; for example, a return of 5 gives handleResponse(true).
				if (result != -1) {
					if (callback != null)// We have result to send back
						callback.handleResponse(true);
				} else {
					if (callback != null)
						callback.handleResponse(false);
				}
				loginDataBaseAdapter.close();

			}
		}

		new AddLocation().execute();

	}

	public static void DeleteLoc(final Context context,
			final ModuleLocation moduleLocation, final SearchCallback callback) {

		class DeleteLoc extends AsyncTask<Void, Void, Long> {

			private final DatabaseConnector loginDataBaseAdapter = new DatabaseConnector(
					context);
			private long dogrulama = -1;

			@Override
			protected Long doInBackground(Void... params) {
				loginDataBaseAdapter.open();

				dogrulama = loginDataBaseAdapter.DeleteLocation(
						moduleLocation.getNoteId(), moduleLocation.getBolum());

				return dogrulama;
			}

			@Override
			protected void onPostExecute(Long result) {

				// Only -1 from DeleteLocation counts as failure, so a delete that returns 0 still
				// reports true.
				if (result != -1) {
					if (callback != null)// We have result to send back
						callback.handleResponse(true);
				} else {
					if (callback != null)
						callback.handleResponse(false);
				}
				loginDataBaseAdapter.close();

			}
		}

		new DeleteLoc().execute();

	}

}
