// Stand-in for the Google Drive Android API entry point (com.google.android.gms.drive.Drive).
// The Drive service is not rebuilt: this stand-in keeps "Drive" files in a local folder on the
// device (files/drive in the app's private storage), picked through DrivePickerActivity.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.io.File;

public final class Drive {
    public static final Api API = new Api("Drive.API");
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }

    /** The local folder that stands for the user's Drive. */
    static File root(Context context) {
        File root = new File(context.getFilesDir(), "drive");
        if (!root.isDirectory()) {
            root.mkdirs();
        }
        return root;
    }

    /** The mime type recorded for a stand-in file, or null for a folder or an unknown file. */
    static String mimeTypeOf(File file) {
        if (file.isDirectory()) {
            return DriveFolder.MIME_TYPE;
        }
        File side = sideFile(file);
        if (!side.isFile()) {
            return null;
        }
        try {
            java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader(side));
            try {
                return r.readLine();
            } finally {
                r.close();
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Hidden file beside a stand-in file that keeps its mime type. */
    static File sideFile(File file) {
        return new File(file.getParentFile(), "." + file.getName() + ".mime");
    }
}
