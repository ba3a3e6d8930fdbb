package com.quadavex.dailynotes.menu;

import android.content.Context;

import java.util.List;

/**
 * The folder list adapter TolFolAd under the name most callers use; filter() narrows the caller's
 * own list in place, so click positions index that list.
 */
public class FoAdapSimp extends TolFolAd {

    public FoAdapSimp(Context context, List<SpinnerItem> listpopulation) {
        super(context, listpopulation);
    }
}
