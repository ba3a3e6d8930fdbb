package com.quadavex.dailynotes.kutup;

import android.util.Patterns;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small checks and helpers.
 */
public class Fonk {

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Closes a stream or channel if there is one; a failing close is only logged. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
