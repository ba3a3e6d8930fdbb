// Stand-in for Google Places' Place (com.google.android.gms.location.places): the name, address
// and position of a place, as the app's own picker (kutup.PlaceAct) fills it and hands it back
// in the "place" extra.
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Unlike the Places API, where Place is an interface whose objects come only from the API, this
 * stub is a plain Parcelable class built through its public constructor.
 */
public class Place implements Parcelable {
    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    public Place(CharSequence name, CharSequence address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name != null ? name.toString() : null);
        dest.writeString(address != null ? address.toString() : null);
        dest.writeDouble(latLng.latitude);
        dest.writeDouble(latLng.longitude);
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            String name = in.readString();
            String address = in.readString();
            return new Place(name, address, new LatLng(in.readDouble(), in.readDouble()));
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
