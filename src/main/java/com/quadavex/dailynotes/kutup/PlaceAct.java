/*
 * Lets the user pick a place from a typed query or from the device position, and both paths start
 * a FindPlaces task. Its result replaces the places list and the adapter's row strings in the same
 * order, so a tapped row's position indexes the matching Place. The location button asks for fine
 * location permission first and carries on through onRequestPermissionsResult. Tapping a row
 * returns that Place and closes the activity.
 */
package com.quadavex.dailynotes.kutup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.quadavex.dailynotes.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Place picker. It lists the places that the device's Geocoder finds for a typed address, or for
 * the device's last known location, and finishes with CommonStatusCodes.SUCCESS and the chosen
 * Place in the "place" extra.
 */
public class PlaceAct extends ActionBarActivity {

    private static final int REQUEST_LOCATION = 41;
    EditText searchtext;
    /**
     * Kept parallel to the adapter's rows; onPostExecute changes both together.
     */
    final List<Place> places = new ArrayList<Place>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_act);
        searchtext = (EditText) findViewById(R.id.placesearch);
        // Backed by a mutable ArrayList because onPostExecute calls clear and add on the adapter,
        // which would fail on a fixed array.
        adapter = new ArrayAdapter<String>(this, R.layout.menu_item_black, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.placelist);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // position maps directly into places, because the adapter holds one row for each
                // Place in the same order.
                result.putExtra("place", places.get(position));
                setResult(CommonStatusCodes.SUCCESS, result);
                finish();
            }
        });
        findViewById(R.id.placesearchbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input starts no lookup.
                String query = searchtext.getText().toString().trim();
                if (!query.isEmpty()) new FindPlaces(query, null).execute();
            }
        });
        findViewById(R.id.placemylocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(PlaceAct.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PlaceAct.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                } else {
                    MyLocation();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refusal, or an empty result from an interrupted request, only shows a toast; the
        // activity stays open for typed searches.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MyLocation();
        } else {
            Toast.makeText(this, getString(R.string.izinnot), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("MissingPermission")
    void MyLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) best = location;
        }
        if (best == null) {
            Toast.makeText(this, getString(R.string.konum_yok), Toast.LENGTH_SHORT).show();
            return;
        }
        new FindPlaces(null, best).execute();
    }

    /**
     * Looks the address or the location up with the Geocoder. A location that has no address is
     * still offered, named by its coordinates.
     */
    class FindPlaces extends AsyncTask<Void, Void, List<Place>> {
        final String query;
        final Location location;

        FindPlaces(String query, Location location) {
            this.query = query;
            this.location = location;
        }

        /**
         * Runs off the main thread because Geocoder lookups block; the callers set exactly one of
         * query and location.
         */
        @Override
        protected List<Place> doInBackground(Void... params) {
            List<Place> found = new ArrayList<Place>();
            List<Address> addresses = null;
            try {
                Geocoder geocoder = new Geocoder(PlaceAct.this, Locale.getDefault());
                // Asks for up to five results either way; an I/O or argument error is printed and
                // treated as no results.
                addresses = query != null ? geocoder.getFromLocationName(query, 5)
                        : geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (addresses != null) {
                for (Address address : addresses) {
                    // An address without coordinates cannot become a Place, so it is skipped.
                    if (!address.hasLatitude() || !address.hasLongitude()) continue;
                    StringBuilder lines = new StringBuilder();
                    // getMaxAddressLineIndex is inclusive and is -1 when there are no lines, which
                    // leaves lines empty; the lines "Main St 1" and "Springfield" join into "Main
                    // St 1, Springfield".
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        if (lines.length() > 0) lines.append(", ");
                        lines.append(address.getAddressLine(i));
                    }
                    // The feature name is preferred as the title; without one, the joined lines
                    // serve as both name and address.
                    String name = address.getFeatureName() != null ? address.getFeatureName() : lines.toString();
                    found.add(new Place(name, lines.toString(), new LatLng(address.getLatitude(), address.getLongitude())));
                }
            }
            // Only a device-location lookup gets this fallback; a typed query with no usable
            // results returns an empty list.
            if (found.isEmpty() && location != null) {
                // Locale.US keeps a dot as the decimal point, so the comma between the values
                // stays unambiguous, as in "41.01234, 28.97654".
                String name = String.format(Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude());
                found.add(new Place(name, name, new LatLng(location.getLatitude(), location.getLongitude())));
            }
            return found;
        }

        @Override
        protected void onPostExecute(List<Place> found) {
            // Runs on the main thread, so both lists can be changed here safely from the UI; each
            // lookup replaces the earlier results.
            places.clear();
            places.addAll(found);
            adapter.clear();
            // Each row shows the name on one line and the address below it.
            for (Place place : found) adapter.add(place.getName() + "\n" + place.getAddress());
            if (found.isEmpty()) Toast.makeText(PlaceAct.this, getString(R.string.konum_yok), Toast.LENGTH_SHORT).show();
        }
    }
}
