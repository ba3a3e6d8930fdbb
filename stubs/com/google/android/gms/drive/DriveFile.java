// Stand-in for the Google Drive Android API's DriveFile (com.google.android.gms.drive): a file in
// the stand-in's local Drive folder.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.File;

public class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;

    public interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }

    private final DriveId id;

    DriveFile(DriveId id) {
        this.id = id;
    }

    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, DownloadProgressListener listener) {
        DriveContents contents = null;
        if (client.isConnected()) {
            File file = id.toFile(client.getContext());
            if (file.isFile()) {
                contents = new DriveContents(file);
                long length = file.length();
                // Everything is already on the device, so the download is whole at once.
                if (listener != null && length > 0) {
                    listener.onProgress(length, length);
                }
            }
        }
        return new PendingResult<DriveApi.DriveContentsResult>(DriveApi.contentsResult(contents));
    }
}
