/*
 * Applies the user's saved link settings to a TextView. It reads a set of link-type names and a
 * link colour from the default shared preferences, turns each chosen name into its Linkify flag,
 * and sets the combined flags as the view's auto-link mask.
 */
package com.quadavex.dailynotes.als;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.widget.TextView;

import com.quadavex.dailynotes.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AutoLinkClass {

    public static void AutoLink(Context context, TextView tx) {
        SharedPreferences mSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // If "linktypeas" has never been saved, this is null and the view is left unchanged,
        // colour included.
        Set<String> set = mSharedPreferences.getStringSet("linktypeas", null);
        int linkcolor = mSharedPreferences.getInt("linkcolor", context.getResources().getColor(R.color.md_indigo_500));
        if (set != null) {
            List<String> Xshared = new ArrayList<>(set);
            // Each call adds its flag only if that name is in the set, for example {"web","phone"}
            // gives WEB_URLS | PHONE_NUMBERS. An empty set gives 0, which turns auto-linking off
            // but still applies the colour.
            tx.setAutoLinkMask(Autolinkkk(Xshared, "email") | Autolinkkk(Xshared, "web") | Autolinkkk(Xshared, "phone") | Autolinkkk(Xshared, "map"));
            tx.setLinkTextColor(linkcolor);
        }
    }

    /**
     * Returns the Linkify flag for link when list2 contains it, and 0 for a missing name or one it
     * does not know.
     */
    private static int Autolinkkk(List<String> list2, String link) {
        int result;
        if (link.equals("email") && list2.contains(link)) {
            result = Linkify.EMAIL_ADDRESSES;
        } else if (link.equals("web") && list2.contains(link)) {
            result = Linkify.WEB_URLS;
        } else if (link.equals("phone") && list2.contains(link)) {
            result = Linkify.PHONE_NUMBERS;
        } else if (link.equals("map") && list2.contains(link)) {
            result = Linkify.MAP_ADDRESSES;
        } else {
            result = 0;
        }
        return result;
    }

}
