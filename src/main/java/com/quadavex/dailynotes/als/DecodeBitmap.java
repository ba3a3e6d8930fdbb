package com.quadavex.dailynotes.als;

import android.graphics.Bitmap;

import com.quadavex.dailynotes.ProfilPicture;

import java.io.File;
import java.io.IOException;

/**
 * The downsampling image decode, shared with ProfilPicture.decodeFile (one body serves both).
 */
public class DecodeBitmap {

    public static Bitmap decodeFile(File f) throws IOException {
        return ProfilPicture.decodeFile(f);
    }
}
