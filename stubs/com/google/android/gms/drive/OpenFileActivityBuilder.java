// Stand-in for the Google Drive Android API's OpenFileActivityBuilder
// (com.google.android.gms.drive): build() gives an IntentSender that opens DrivePickerActivity
// on the stand-in's local Drive folder.
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;

public class OpenFileActivityBuilder {
    public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";

    private String[] mimeTypes = new String[0];

    OpenFileActivityBuilder() {
    }

    public OpenFileActivityBuilder setMimeType(String[] mimeTypes) {
        this.mimeTypes = mimeTypes.clone();
        return this;
    }

    public IntentSender build(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("Client must be connected");
        }
        Intent intent = new Intent(client.getContext(), DrivePickerActivity.class);
        intent.putExtra(DrivePickerActivity.EXTRA_MIME_TYPES, mimeTypes);
        // One PendingIntent per set of mime types, so a kept sender keeps its own filter.
        return PendingIntent.getActivity(client.getContext(), Arrays.hashCode(mimeTypes), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender();
    }
}
