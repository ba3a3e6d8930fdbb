// Stand-in for the Google Drive Android API's DriveId (com.google.android.gms.drive): names a file
// or folder by its path inside the stand-in's local Drive folder ("" is the root).
package com.google.android.gms.drive;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class DriveId implements Parcelable {
    /**
     * Unlike a real Drive ID, this is a path, so moving or renaming the file on the device changes
     * what the id names.
     */
    private final String path;

    DriveId(String path) {
        this.path = path;
    }

    DriveId child(String name) {
        return new DriveId(path.length() == 0 ? name : path + "/" + name);
    }

    File toFile(Context context) {
        File root = Drive.root(context);
        return path.length() == 0 ? root : new File(root, path);
    }

    public DriveFolder asDriveFolder() {
        return new DriveFolder(this);
    }

    public DriveFile asDriveFile() {
        return new DriveFile(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DriveId && ((DriveId) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "DriveId:" + path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<DriveId> CREATOR = new Creator<DriveId>() {
        @Override
        public DriveId createFromParcel(Parcel in) {
            return new DriveId(in.readString());
        }

        @Override
        public DriveId[] newArray(int size) {
            return new DriveId[size];
        }
    };
}
