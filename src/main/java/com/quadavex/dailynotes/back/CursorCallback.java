/*
 * Callback pair that receives a database cursor on success or on failure.
 */
package com.quadavex.dailynotes.back;

import android.database.Cursor;

public interface CursorCallback<T>{
     void handleResponse(Cursor cursor);
     void handleFail(Cursor cursor);
}
