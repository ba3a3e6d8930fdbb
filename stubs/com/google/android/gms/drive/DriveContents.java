// Stand-in for the Google Drive Android API's DriveContents (com.google.android.gms.drive): the
// bytes of a stand-in file, read from or written to a file on the device.
package com.google.android.gms.drive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {
    private final File file;

    DriveContents(File file) {
        this.file = file;
    }

    File getFile() {
        return file;
    }

    public InputStream getInputStream() {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public OutputStream getOutputStream() {
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
