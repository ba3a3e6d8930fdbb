/*
 * Reports whether external storage is currently mounted by comparing its state with MEDIA_MOUNTED.
 */
package com.quadavex.dailynotes.reminder;

import android.os.Environment;

class StorageUtils {
    static boolean checkExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
