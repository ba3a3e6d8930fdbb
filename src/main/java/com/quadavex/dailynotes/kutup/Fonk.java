package com.quadavex.dailynotes.kutup;

import android.util.Patterns;

/**
 * Small checks.
 */
public class Fonk {

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
