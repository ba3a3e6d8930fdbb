/*
 * Keeps two Base64-encoded strings and turns each into UTF-8 text on request; the decoded APIKEY1
 * text is the start of the address that Em posts to.
 */
package com.quadavex.dailynotes.kutup;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class AppConfig {

    public static  String APIKEY1 = "aHD1vNluI3y7wi2iHEkjpM6ex0JwYfRktH7uMGdtmF5ccZAnKu==";
    public static  String PPKEY1 = "aHR0cDovL2RhaWx5LW5vdGUuY29tLz91cmw9ZGFpbHlub3Rlcy9wcml2YWN5LXBvbGljeS5odG1s";

public static String APIKEY ()
{
    String API = "";
    String utf8 = "UTF-8";
    // Flag 0 is Base64.DEFAULT; if UTF-8 were unsupported, the catch leaves API as the empty
    // string.
    byte[] t2OBinary1 = Base64.decode(APIKEY1,0);
    try {
        API = new String(t2OBinary1, utf8);

    } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
    }
    return API;
}

    public static String PPKEY ()
    {
        String APIK = "";
        String utf8 = "UTF-8";
        byte[] t2OBinary1 = Base64.decode(PPKEY1,0);
        try {
            APIK = new String(t2OBinary1, utf8);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return APIK;
    }


}
